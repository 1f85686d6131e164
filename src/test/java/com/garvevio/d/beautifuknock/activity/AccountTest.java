/*
 * Drives the account screens end to end against the stub server. Each test fills form fields,
 * clicks, waits with TestEnv.settle, and then checks the latest toast, the login state saved in
 * SPUtils, or the user record stored by the server. SMS codes come from server.lastCode, so a code
 * request must be clicked before the code is read. setUp and tearDown give every test a fresh
 * server with the app's caches emptied.
 */
package com.garvevio.d.beautifuknock.activity;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;
import android.widget.TextView;

import com.garvevio.d.beautifuknock.R;
import com.garvevio.d.beautifuknock.TestEnv;
import com.garvevio.d.beautifuknock.util.SPUtils;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import stubserver.StubServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The account screens against the stub server: register, agreement, log in, forgotten password, unlock, change password. */
@RunWith(RobolectricTestRunner.class)
public class AccountTest {
    private StubServer server;

    @Before
    public void setUp() throws Exception {
        server = TestEnv.startServer();
    }

    @After
    public void tearDown() {
        TestEnv.stopServer();
    }

    /**
     * This only sets the text. Nothing reaches the network until a click, so no settle is needed
     * here.
     */
    static void type(Activity activity, int id, String text) {
        ((EditText) activity.findViewById(id)).setText(text);
    }

    /**
     * Every click is followed by settle, so assertions made afterwards see the server's reply and
     * the toast it caused.
     */
    static void click(Activity activity, int id) {
        activity.findViewById(id).performClick();
        TestEnv.settle();
    }

    /**
     * This returns only the latest toast, so each check must follow the click that produced its
     * toast.
     */
    static String toast() {
        return ShadowToast.getTextOfLatestToast();
    }

    static String string(int id) {
        return RuntimeEnvironment.getApplication().getString(id);
    }

    /**
     * Each call builds a fresh LoginActivity, so repeated log-ins in one test share no field
     * state.
     */
    private void logIn(String account, String password) {
        LoginActivity login = Robolectric.setupActivity(LoginActivity.class);
        type(login, R.id.login_user, account);
        type(login, R.id.login_pwd, password);
        click(login, R.id.login_btn);
    }

    @Test
    public void registerWithTheSmsCode() {
        RegActivity reg = Robolectric.setupActivity(RegActivity.class);
        type(reg, R.id.enroll_user, "13900000009");
        // The code request has to come first: lastCode reads what the server sent to this number.
        click(reg, R.id.enroll_code_btn);
        assertEquals(string(R.string.get_code_success), toast());
        String code = server.lastCode("13900000009");
        type(reg, R.id.enroll_pwd, "secret1");
        // The passwords differ on purpose, and the check expects the mismatch toast.
        type(reg, R.id.enroll_confirm_pwd, "secret2");
        type(reg, R.id.enroll_code, code);
        click(reg, R.id.enroll_btn);
        assertEquals(string(R.string.two_pwd), toast());

        type(reg, R.id.enroll_confirm_pwd, "secret1");
        // This picks a six-digit code that is sure to differ from the real one: 111111 if the
        // server sent 000000, otherwise 000000.
        type(reg, R.id.enroll_code, code.equals("000000") ? "111111" : "000000");
        click(reg, R.id.enroll_btn);
        assertEquals("验证码错误", toast());

        type(reg, R.id.enroll_code, code);
        click(reg, R.id.enroll_btn);
        assertEquals(string(R.string.reg_success), toast());
        assertTrue(reg.isFinishing());
        // The stored password must be the one typed in both fields, which shows the server saved
        // the final attempt.
        assertEquals("secret1", server.store().userByAccount("13900000009").password);
    }

    @Test
    public void agreementOpensInTheWebPage() {
        RegActivity reg = Robolectric.setupActivity(RegActivity.class);
        click(reg, R.id.enroll_agreement);
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        WebActivity web = Robolectric.buildActivity(WebActivity.class, intent).setup().get();
        // The agreement click starts WebActivity. The test builds it from that intent and checks
        // its title and the asset URL it loaded.
        assertEquals("用户协议", ((TextView) web.findViewById(R.id.head_title)).getText().toString());
        assertEquals("file:///android_asset/agreement.html",
                shadowOf((android.webkit.WebView) web.findViewById(R.id.web_webView)).getLastLoadedUrl());
    }

    @Test
    public void logInKeepsTheUser() {
        // An empty account gives the not-null toast. A wrong password gives the server's message
        // and leaves user_id at its default of 0.
        logIn("", "abc123");
        assertEquals(string(R.string.account_not_null), toast());
        logIn("13800000001", "wrong99");
        assertEquals("密码错误", toast());
        assertEquals(0, SPUtils.get("user_id", 0));

        LoginActivity login = Robolectric.setupActivity(LoginActivity.class);
        type(login, R.id.login_user, "13800000001");
        type(login, R.id.login_pwd, "abc123");
        click(login, R.id.login_btn);
        assertTrue(login.isFinishing());
        // A successful login closes the screen and saves the stub user's id 1, account, nickname
        // and head path in SPUtils.
        assertEquals(1, SPUtils.get("user_id", 0));
        assertEquals("13800000001", SPUtils.get("user_account", ""));
        assertEquals("小美", SPUtils.get("user_nickname", ""));
        assertEquals("/upload/head/1.png", SPUtils.get("user_head_path", ""));
    }

    @Test
    public void forgottenPasswordIsReset() {
        ForgetPwdActivity forget = Robolectric.setupActivity(ForgetPwdActivity.class);
        type(forget, R.id.forgetpwd_user, "13800000001");
        click(forget, R.id.forgetpwd_code_btn);
        type(forget, R.id.forgetpwd_code, server.lastCode("13800000001"));
        type(forget, R.id.forgetpwd_pwd, "newpass1");
        type(forget, R.id.forgetpwd_confirm_pwd, "newpass1");
        click(forget, R.id.forgetpwd_btn);
        assertEquals(string(R.string.update_pwd_success), toast());

        // Logging in with the new password shows the reset reached the server.
        logIn("13800000001", "newpass1");
        assertEquals(1, SPUtils.get("user_id", 0));
    }

    @Test
    public void lockedAccountIsUnlockedWithACode() {
        // With the right password the login still fails and user_id stays 0. This is the state the
        // unlock screen then clears.
        logIn("13800000002", "abc123");
        assertEquals(0, SPUtils.get("user_id", 0));

        UnlockActivity unlock = Robolectric.setupActivity(UnlockActivity.class);
        type(unlock, R.id.unlock_user, "13800000002");
        click(unlock, R.id.unlock_code_btn);
        type(unlock, R.id.unlock_code, server.lastCode("13800000002"));
        click(unlock, R.id.unlock_btn);
        assertEquals(string(R.string.unlock_success), toast());

        logIn("13800000002", "abc123");
        assertEquals(2, SPUtils.get("user_id", 0));
    }

    @Test
    public void passwordIsChangedWhileLoggedIn() {
        // TestEnv.login writes the user straight into SPUtils, skipping the login screen, so
        // UpdatePwdActivity sees a logged-in user.
        TestEnv.login("13800000001");
        UpdatePwdActivity update = Robolectric.setupActivity(UpdatePwdActivity.class);
        type(update, R.id.modifypwd_oldpwd, "notmine");
        type(update, R.id.modifypwd_newpwd, "newpass1");
        type(update, R.id.modifypwd_repeatpwd, "newpass1");
        click(update, R.id.modifypwd_btn);
        assertEquals(string(R.string.update_pwe_fail), toast());

        // Only the old-password field changes; the new and repeated passwords typed above stay in
        // place.
        type(update, R.id.modifypwd_oldpwd, "abc123");
        click(update, R.id.modifypwd_btn);
        assertEquals(string(R.string.update_pwd_success), toast());
        assertEquals("newpass1", server.store().userByAccount("13800000001").password);
    }
}
