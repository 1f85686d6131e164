/*
 * Stand-in for the shop's backend, which can't be had: the account endpoints (SMS codes, register, login,
 * forgotten password, unlock, change password, log out).
 */
package stubserver;

import java.util.Map;

public final class AccountApi {

    private static final String BASE = "/manager/client/base";

    private AccountApi() {
    }

    public static void register(StubServer s) {
        s.on(BASE + "/smsVerificationManager/sendVerification", AccountApi::sendVerification);
        s.on(BASE + "/smsVerificationManager/sendCode", AccountApi::sendCode);
        s.on(BASE + "/registerManager/register", AccountApi::register);
        s.on(BASE + "/loginManager/login", AccountApi::login);
        s.on(BASE + "/loginManager/forgetPassword", AccountApi::forgetPassword);
        s.on(BASE + "/loginManager/unlock", AccountApi::unlock);
        s.on(BASE + "/clientManager/updatePassword", AccountApi::updatePassword);
        s.on(BASE + "/loginManager/outLongin", AccountApi::logOut);
    }

    /** Code for registering: only to a phone that has no account yet. */
    private static Reply sendVerification(Map<String, String> form, StubServer server) {
        String phone = form.get("phone");
        if (!isPhone(phone)) {
            return Reply.fail(Reply.FAILED, "手机号格式不正确");
        }
        if (server.store().userByAccount(phone) != null) {
            return Reply.fail(Reply.FAILED, "该手机号已注册");
        }
        server.store().sendCode(phone);
        return Reply.ok(null);
    }

    /** Code for a forgotten password or an unlock: only to a phone that has an account. */
    private static Reply sendCode(Map<String, String> form, StubServer server) {
        String phone = form.get("phone");
        if (!isPhone(phone)) {
            return Reply.fail(Reply.FAILED, "手机号格式不正确");
        }
        if (server.store().userByAccount(phone) == null) {
            return Reply.fail(Reply.FAILED, "该手机号未注册");
        }
        server.store().sendCode(phone);
        return Reply.ok(null);
    }

    private static Reply register(Map<String, String> form, StubServer server) {
        Store store = server.store();
        String phone = form.get("phone");
        String password = form.get("password");
        if (!isPhone(phone)) {
            return Reply.fail(Reply.FAILED, "手机号格式不正确");
        }
        if (store.userByAccount(phone) != null) {
            return Reply.fail(Reply.FAILED, "该手机号已注册");
        }
        if (!isPassword(password)) {
            return Reply.fail(Reply.FAILED, "密码长度在6位到18位");
        }
        if (!store.useCode(phone, form.get("code"))) {
            return Reply.fail(Reply.FAILED, "验证码错误");
        }
        User user = new User();
        user.account = phone;
        user.password = password;
        user.nickName = phone;
        user.headPath = setting(server, "defaultHeadPath");
        store.addUser(user);
        return Reply.ok(null);
    }

    private static Reply login(Map<String, String> form, StubServer server) {
        User user = server.store().userByAccount(form.get("account"));
        if (user == null) {
            return Reply.fail(Reply.FAILED, "账号不存在");
        }
        if (!user.password.equals(form.get("password"))) {
            return Reply.fail(Reply.FAILED, "密码错误");
        }
        if (user.locked) {
            return Reply.fail(Reply.FAILED, "账号已锁定,请先解锁");
        }
        user.online = true;
        return Reply.ok(user.loginInfo());
    }

    private static Reply forgetPassword(Map<String, String> form, StubServer server) {
        Store store = server.store();
        String phone = form.get("phone");
        String password = form.get("password");
        User user = store.userByAccount(phone);
        if (user == null) {
            return Reply.fail(Reply.FAILED, "该手机号未注册");
        }
        if (!isPassword(password)) {
            return Reply.fail(Reply.FAILED, "密码长度在6位到18位");
        }
        if (!store.useCode(phone, form.get("code"))) {
            return Reply.fail(Reply.FAILED, "验证码错误");
        }
        user.password = password;
        return Reply.ok(null);
    }

    private static Reply unlock(Map<String, String> form, StubServer server) {
        Store store = server.store();
        String phone = form.get("phone");
        User user = store.userByAccount(phone);
        if (user == null) {
            return Reply.fail(Reply.FAILED, "该手机号未注册");
        }
        if (!store.useCode(phone, form.get("code"))) {
            return Reply.fail(Reply.FAILED, "验证码错误");
        }
        user.locked = false;
        return Reply.ok(null);
    }

    private static Reply updatePassword(Map<String, String> form, StubServer server) {
        User user = server.store().user(form.get("id"));
        if (user == null) {
            return Reply.notLoggedIn();
        }
        if (!user.password.equals(form.get("oldPassword"))) {
            return Reply.fail(Reply.FAILED, "原密码错误");
        }
        String password = form.get("newPassword");
        if (!isPassword(password)) {
            return Reply.fail(Reply.FAILED, "密码长度在6位到18位");
        }
        user.password = password;
        return Reply.ok(null);
    }

    private static Reply logOut(Map<String, String> form, StubServer server) {
        User user = server.store().user(form.get("id"));
        if (user == null) {
            return Reply.notLoggedIn();
        }
        user.online = false;
        return Reply.ok(null);
    }

    private static boolean isPhone(String phone) {
        return phone != null && phone.matches("\\d{11}");
    }

    private static boolean isPassword(String password) {
        return password != null && password.length() >= 6 && password.length() <= 18;
    }

    private static String setting(StubServer server, String name) {
        return server.data().getAsJsonObject("settings").get(name).getAsString();
    }
}
