/*
 * Covers the app's start and its main screen under Robolectric, with a stub server running for
 * each test. SplashActivity finishes at once and hands off to GuideActivity or MainActivity,
 * depending on the stored "toWhere" flag. launch builds whichever of the two the splash intent
 * names, and openMain sets the flag first so the main screen opens. The tests then check the tabs,
 * the double back to exit, the storage permission result and the version check. The version tests
 * edit the server's "version" record and rely on pause().resume() running the check again.
 */
package com.garvevio.d.beautifuknock.activity;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;

import com.garvevio.d.beautifuknock.R;
import com.garvevio.d.beautifuknock.TestEnv;
import com.garvevio.d.beautifuknock.fragment.CenterFragment;
import com.garvevio.d.beautifuknock.fragment.ClassifyFragment;
import com.garvevio.d.beautifuknock.fragment.HomeFragment;
import com.garvevio.d.beautifuknock.fragment.OrderFragment;
import com.garvevio.d.beautifuknock.fragment.YuyueFragment;
import com.garvevio.d.beautifuknock.util.SPUtils;
import com.garvevio.d.dialoglibrary.DownLoadDialog;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The app's start from the launcher and the main screen: guide, tabs, back to exit, storage permission, update check. */
@RunWith(RobolectricTestRunner.class)
public class MainScreenTest {

    @Before
    public void setUp() throws Exception {
        TestEnv.startServer();
    }

    @After
    public void tearDown() {
        TestEnv.stopServer();
    }

    /**
     * Pops the next started intent from Robolectric's queue.
     */
    static Intent next() {
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    /** Opens the launcher activity and the screen it opens next. */
    static ActivityController<?> launch() {
        // The launcher intent comes from the manifest, so the first assertion checks that
        // SplashActivity is the entry point.
        Intent launcher = RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName());
        assertEquals(SplashActivity.class.getName(), launcher.getComponent().getClassName());
        assertTrue(Robolectric.buildActivity(SplashActivity.class, launcher).setup().get().isFinishing());
        Intent next = next();
        // Builds whichever activity the splash intent names; other targets are treated as
        // GuideActivity.
        ActivityController<?> controller = next.getComponent().getClassName().equals(MainActivity.class.getName())
                ? Robolectric.buildActivity(MainActivity.class, next) : Robolectric.buildActivity(GuideActivity.class, next);
        controller.setup();
        // Settles after setup so the replies to startup requests, the version check among them,
        // arrive before the caller asserts.
        TestEnv.settle();
        return controller;
    }

    /** The main screen as the launcher opens it once the guide was seen. */
    @SuppressWarnings("unchecked")
    public static ActivityController<MainActivity> openMain() {
        // With the flag set, the splash routes to MainActivity, which the unchecked cast depends
        // on.
        SPUtils.put("toWhere", "true");
        return (ActivityController<MainActivity>) launch();
    }

    /**
     * Finds the fragment in main_frag that is not hidden, asserting that at most one is shown;
     * returns null when none is.
     */
    public static Class<?> shownTab(MainActivity main) {
        Class<?> shown = null;
        for (Fragment fragment : main.getSupportFragmentManager().getFragments()) {
            if (fragment.getId() == R.id.main_frag && !fragment.isHidden()) {
                assertNull(shown);
                shown = fragment.getClass();
            }
        }
        return shown;
    }

    @Test
    public void firstStartShowsTheGuideThenTheMainScreenAndNextStartTheMainScreenAtOnce() {
        GuideActivity guide = (GuideActivity) launch().get();
        ViewPager pages = guide.findViewById(R.id.vp_guide);
        ViewGroup grey = guide.findViewById(R.id.ll_point_group);
        View red = guide.findViewById(R.id.view_red_point);
        View start = guide.findViewById(R.id.btn_start);
        // Pages 1 to 3: the start button stays invisible until the last page, and the red dot's
        // left margin must match the left edge of that page's grey dot.
        for (int page = 1; page < 4; page++) {
            assertEquals(View.INVISIBLE, start.getVisibility());
            pages.setCurrentItem(page, false);
            shadowOf(Looper.getMainLooper()).idle();
            assertTrue(grey.getChildAt(page).getLeft() > 0);
            assertEquals(grey.getChildAt(page).getLeft(), ((RelativeLayout.LayoutParams) red.getLayoutParams()).leftMargin);
        }
        assertEquals(View.VISIBLE, start.getVisibility());
        start.performClick();
        assertTrue(guide.isFinishing());
        assertEquals(MainActivity.class.getName(), next().getComponent().getClassName());

        // The second launch in the same test goes straight to MainActivity, because finishing the
        // guide stored the flag.
        assertTrue(launch().get() instanceof MainActivity);
    }

    @Test
    public void theFiveTabsSwitchAndBackTwiceEndsTheApp() {
        MainActivity main = openMain().get();
        assertEquals(HomeFragment.class, shownTab(main));
        RadioGroup tabs = main.findViewById(R.id.main_rg);
        Class<?>[] expected = {HomeFragment.class, ClassifyFragment.class, YuyueFragment.class, OrderFragment.class, CenterFragment.class};
        // The tabs are clicked in the order 1, 2, 3, 4 and then 0, so Home is reached again from a
        // different tab rather than being already shown.
        for (int tab : new int[]{1, 2, 3, 4, 0}) {
            tabs.getChildAt(tab).performClick();
            TestEnv.settle();
            assertEquals(expected[tab], shownTab(main));
        }

        // The first back press only shows the exit toast; the screen keeps running.
        back(main);
        assertEquals(main.getString(R.string.exit_app), ShadowToast.getTextOfLatestToast());
        assertFalse(main.isFinishing());
        // After 1900 ms, still inside the two-second window, a second back press finishes the
        // screen; the next idle lets the pending delayed work run out.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1900));
        back(main);
        assertTrue(main.isFinishing());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
    }

    @Test
    public void aSecondBackAfterTwoSecondsOnlyWarnsAgain() {
        MainActivity main = openMain().get();
        back(main);
        // After 2100 ms the window has passed; the toast is reset so that the next assertion sees
        // a fresh warning.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2100));
        ShadowToast.reset();
        back(main);
        assertEquals(main.getString(R.string.exit_app), ShadowToast.getTextOfLatestToast());
        assertFalse(main.isFinishing());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
    }

    private static void back(MainActivity main) {
        // Only the key-down event is dispatched, which is enough to trigger the back handling
        // checked above.
        main.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
    }

    @Test
    public void deniedStoragePermissionIsToldAndGrantedIsNot() {
        MainActivity main = openMain().get();
        // Opening the main screen asks for storage permission; the test answers that request with
        // its own code.
        String[] asked = shadowOf(main).getLastRequestedPermission().requestedPermissions;
        assertEquals(Manifest.permission.WRITE_EXTERNAL_STORAGE, asked[0]);
        int code = shadowOf(main).getLastRequestedPermission().requestCode;
        ShadowToast.reset();
        // Both results granted produce no toast.
        main.onRequestPermissionsResult(code, asked, new int[]{PackageManager.PERMISSION_GRANTED, PackageManager.PERMISSION_GRANTED});
        assertNull(ShadowToast.getLatestToast());
        // A denial in the second slot is enough for the "permission denied" toast.
        main.onRequestPermissionsResult(code, asked, new int[]{PackageManager.PERMISSION_GRANTED, PackageManager.PERMISSION_DENIED});
        assertEquals("权限拒绝!", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void aNewerServerVersionForcesTheUpdateAndAnEqualOneShowsNothing() {
        ActivityController<MainActivity> main = openMain();
        assertNull(ShadowDialog.getLatestDialog());

        // A server version of "1.0.1" makes the resumed screen show the download dialog.
        TestEnv.server.data().getAsJsonObject("version").addProperty("versionNum", "1.0.1");
        main.pause().resume();
        TestEnv.settle();
        DownLoadDialog dialog = (DownLoadDialog) ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        // The cancel button is gone and back does not dismiss the dialog, so the update is forced.
        assertEquals(View.GONE, dialog.getCancel().getVisibility());
        dialog.onBackPressed();
        main.pause().resume();
        TestEnv.settle();
        // Resuming again keeps the same dialog showing instead of opening a second one.
        assertTrue(dialog.isShowing() && ShadowDialog.getLatestDialog() == dialog);
        // Confirming runs the download to 100 percent and then starts an ACTION_VIEW intent with
        // the Android package archive MIME type.
        dialog.findViewById(R.id.down_confirm).performClick();
        TestEnv.settle();
        assertEquals(100, dialog.getProgress().getProgress());
        Intent install = next();
        assertEquals(Intent.ACTION_VIEW, install.getAction());
        assertEquals("application/vnd.android.package-archive", install.getType());
    }

    @Test
    public void anOlderServerVersionOrTheSameOneWrittenLongerShowsNothing() {
        ActivityController<MainActivity> main = openMain();
        // "0.9" and "0.10" are older and "1.0.0" counts as the same version; none of them opens a
        // dialog after a resume.
        for (String version : new String[]{"0.9", "1.0.0", "0.10"}) {
            TestEnv.server.data().getAsJsonObject("version").addProperty("versionNum", version);
            main.pause().resume();
            TestEnv.settle();
            assertNull(ShadowDialog.getLatestDialog());
        }
    }

    @Test
    public void theForcedUpdateShowsAgainWhenTheMainScreenIsOpenedAgain() {
        // Set before the first open, so that opening shows the forced dialog; destroying that
        // screen and opening another must show a new dialog.
        TestEnv.server.data().getAsJsonObject("version").addProperty("versionNum", "2.0");
        ActivityController<MainActivity> first = openMain();
        android.app.Dialog shown = ShadowDialog.getLatestDialog();
        first.pause().stop().destroy();
        openMain();
        assertTrue(ShadowDialog.getLatestDialog() != shown && ShadowDialog.getLatestDialog().isShowing());
    }
}
