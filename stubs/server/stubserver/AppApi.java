/*
 * Stand-in for the shop's backend, which can't be had: the app's own endpoints (the newest version for the update
 * check, with the apk file it names, and feedback).
 */
package stubserver;

import com.google.gson.JsonObject;

import java.net.URI;
import java.nio.charset.StandardCharsets;
import java.util.LinkedHashMap;
import java.util.Map;

public final class AppApi {

    private AppApi() {
    }

    public static void register(StubServer s) {
        s.on("/manager/client/base/AppVersion/query", AppApi::version);
        s.on("/manager/client/base/feedbackManager/add", AppApi::feedback);
    }

    /** The newest version of the client (sign=client) from the data file's "version": {url, versionNum}. */
    private static Reply version(Map<String, String> form, StubServer server) {
        if (!"client".equals(form.get("sign"))) {
            return Reply.fail(Reply.FAILED, "未知的客户端");
        }
        JsonObject version = server.data().getAsJsonObject("version");
        Map<String, Object> info = new LinkedHashMap<>();
        info.put("url", version.get("url").getAsString());
        info.put("versionNum", version.get("versionNum").getAsString());
        return Reply.ok(info);
    }

    /** Keeps the user's (clientId) feedback text (content) in the store list "feedback". */
    private static Reply feedback(Map<String, String> form, StubServer server) {
        User user = server.store().user(form.get("clientId"));
        if (user == null) {
            return Reply.notLoggedIn();
        }
        String content = form.get("content");
        if (content == null || content.trim().isEmpty()) {
            return Reply.fail(Reply.FAILED, "请填写反馈内容");
        }
        Map<String, Object> feedback = new LinkedHashMap<>();
        feedback.put("id", server.store().nextId("feedback"));
        feedback.put("clientId", user.id);
        feedback.put("account", user.account);
        feedback.put("content", content.trim());
        feedback.put("createDate", Payments.now(server));
        server.store().list("feedback").add(feedback);
        return Reply.ok(true);
    }

    /**
     * The file at the path after the context when it is the apk that "version" names: a small stand-in
     * (no real app build is had), else null.
     */
    static byte[] apk(StubServer server, String endpoint) {
        JsonObject version = server.data().getAsJsonObject("version");
        if (version == null || !URI.create(version.get("url").getAsString()).getPath().equals("/mlqqm" + endpoint)) {
            return null;
        }
        return ("Stand-in apk of version " + version.get("versionNum").getAsString() + "\n").getBytes(StandardCharsets.UTF_8);
    }
}
