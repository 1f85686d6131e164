/*
 * Drives the personal data screen against the stub server as user 13800000001. setUp starts the
 * server, logs in, opens the screen and settles, so the profile has loaded before each test. The
 * tests check the loaded fields, nickname edits saved into the server's user record, and the
 * password entry. They also check the avatar flow: permission request, album pick, crop, upload,
 * and then fetching the served image to check its size and colour. Native graphics mode makes
 * bitmaps hold real pixels, so the colour survives encoding on upload and decoding on fetch.
 */
package com.garvevio.d.beautifuknock.activity;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.widget.EditText;
import android.widget.ImageView;

import com.garvevio.d.beautifuknock.R;
import com.garvevio.d.beautifuknock.TestEnv;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import java.awt.image.BufferedImage;
import java.net.URL;

import javax.imageio.ImageIO;

import stubserver.StubServer;
import stubserver.User;

import static com.garvevio.d.beautifuknock.activity.AccountTest.string;
import static com.garvevio.d.beautifuknock.activity.AccountTest.toast;
import static com.garvevio.d.beautifuknock.activity.SettingsTest.next;
import static com.garvevio.d.beautifuknock.activity.SettingsTest.text;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertSame;
import static org.robolectric.Shadows.shadowOf;

/** Personal data (PersonalActivity, as the "me" tab starts it: no extras): profile, nick name, avatar, password. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class PersonalDataTest {
    /**
     * Lists the three permissions in the order the avatar tap requests them; the result arrays
     * passed below follow this same order.
     */
    private static final String[] PERMISSIONS = {Manifest.permission.WRITE_EXTERNAL_STORAGE,
            Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.CAMERA};
    private StubServer server;
    private User user;
    /**
     * Opened fresh in setUp for each test; a test that changes the user first must open a new
     * screen.
     */
    private PersonalActivity personal;

    @Before
    public void setUp() throws Exception {
        server = TestEnv.startServer();
        user = TestEnv.login("13800000001");
        personal = Robolectric.setupActivity(PersonalActivity.class);
        TestEnv.settle();
    }

    @After
    public void tearDown() {
        TestEnv.stopServer();
    }

    @Test
    public void profileLoadsAndNickNameIsSaved() {
        assertEquals("13800000001", text(personal, R.id.datum_phone));
        // The phone number is shown but cannot be edited.
        assertFalse(personal.findViewById(R.id.datum_phone).isEnabled());
        EditText name = personal.findViewById(R.id.datum_name);
        assertEquals("小美", name.getText().toString());

        // Editing the field and settling is enough to trigger the save check, with no button
        // click; one character is below the two-character minimum that the toast states.
        name.setText("美");
        TestEnv.settle();
        assertEquals("昵称不能少于2位!", toast());
        name.setText("小美美");
        TestEnv.settle();
        assertEquals(string(R.string.update_nickname_success), toast());
        // user is the stub server's own record, so a successful save shows up directly in it.
        assertEquals("小美美", user.nickName);

        personal.findViewById(R.id.datum_pwd).performClick();
        assertEquals(UpdatePwdActivity.class.getName(), next().getComponent().getClassName());
    }

    @Test
    public void profileWithoutANickNameLoadsAndOneCanBeGiven() {
        // Clearing the nickname and then opening a second screen covers a profile with none; the
        // field must load empty and still accept a new name.
        user.nickName = null;
        personal = Robolectric.setupActivity(PersonalActivity.class);
        TestEnv.settle();
        EditText name = personal.findViewById(R.id.datum_name);
        assertEquals("", name.getText().toString());
        name.setText("小美美");
        TestEnv.settle();
        assertEquals("小美美", user.nickName);
    }

    @Test
    public void avatarFromTheAlbumIsUploadedAndServed() throws Exception {
        personal.findViewById(R.id.datum_image).performClick();
        assertArrayEquals(PERMISSIONS, shadowOf(personal).getLastRequestedPermission().requestedPermissions);
        // The results come back with the request code the screen used; -1 marks the first
        // permission as denied and 0 marks a grant, and a denial brings the refusal toast.
        personal.onRequestPermissionsResult(2, PERMISSIONS, new int[]{-1, 0, 0});
        assertEquals("权限拒绝!", toast());

        // With all three granted, the screen shows the photo dialog, and tapping its album entry
        // starts a content pick for a result.
        personal.onRequestPermissionsResult(2, PERMISSIONS, new int[]{0, 0, 0});
        ShadowDialog.getLatestDialog().findViewById(com.garvevio.d.dialoglibrary.R.id.photo_album).performClick();
        ShadowActivity.IntentForResult album = shadowOf(personal).getNextStartedActivityForResult();
        assertEquals(Intent.ACTION_GET_CONTENT, album.intent.getAction());
        Uri photo = Uri.parse("content://media/external/images/media/7");
        // Returning the picked image's uri makes the screen start a crop on that same uri.
        shadowOf(personal).receiveResult(album.intent, Activity.RESULT_OK, new Intent().setData(photo));
        ShadowActivity.IntentForResult crop = shadowOf(personal).getNextStartedActivityForResult();
        assertEquals("com.android.camera.action.CROP", crop.intent.getAction());
        assertEquals(photo, crop.intent.getData());

        // A 150 by 150 solid red bitmap is returned as the crop's "data" extra; its size and
        // colour are checked again on the server's copy.
        Bitmap picked = Bitmap.createBitmap(150, 150, Bitmap.Config.ARGB_8888);
        picked.eraseColor(Color.RED);
        shadowOf(personal).receiveResult(crop.intent, Activity.RESULT_OK, new Intent().putExtra("data", picked));
        TestEnv.settle();
        assertEquals(string(R.string.upload_head_success), toast());
        assertSame(picked, ((BitmapDrawable) ((ImageView) personal.findViewById(R.id.datum_image)).getDrawable()).getBitmap());
        // The head path must differ from the earlier one, so the fetch below reads the new upload
        // and not an old file.
        assertNotEquals("/upload/head/1.png", user.headPath);
        BufferedImage served = ImageIO.read(new URL("http://127.0.0.1:" + server.port() + "/mlqqm" + user.headPath));
        assertEquals(150, served.getWidth());
        // Masking each channel to its top four bits tolerates lossy encoding: pure red 0xFF0000
        // masks to 0xF00000, and it still does if red drops as low as 0xF0 or green and blue rise
        // to 0x0F.
        assertEquals(0xF00000, served.getRGB(75, 75) & 0xF0F0F0);
    }
}
