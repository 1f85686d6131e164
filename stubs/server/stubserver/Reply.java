/*
 * Stand-in for the shop's backend, which can't be had: the JSON answer every endpoint gives,
 * {"status":..., "message":..., "info":...} (200 ok, 8 not logged in, 13 balance too low, 15 not enough points).
 */
package stubserver;

import java.util.LinkedHashMap;
import java.util.Map;

public final class Reply {

    public static final int OK = 200;
    public static final int NOT_LOGGED_IN = 8;
    public static final int BALANCE_TOO_LOW = 13;
    public static final int POINTS_TOO_LOW = 15;
    /** Any other refusal; the client shows the message. */
    public static final int FAILED = 500;

    private final int status;
    private final String message;
    private final Object info;

    private Reply(int status, String message, Object info) {
        this.status = status;
        this.message = message;
        this.info = info;
    }

    public static Reply ok(Object info) {
        return new Reply(OK, "成功", info);
    }

    public static Reply fail(int status, String message) {
        return new Reply(status, message, null);
    }

    public static Reply notLoggedIn() {
        return fail(NOT_LOGGED_IN, "请先登录");
    }

    public int status() {
        return status;
    }

    public String message() {
        return message;
    }

    public Object info() {
        return info;
    }

    String toJson() {
        Map<String, Object> body = new LinkedHashMap<>();
        body.put("status", status);
        body.put("message", message);
        body.put("info", info);
        return StubServer.GSON.toJson(body);
    }
}
