/*
 * Stand-in for the shop's backend, which can't be had: a system message to a user, kept in the store list
 * "messages" (MessageBean.InfoBean as the app reads it, plus its addressee).
 */
package stubserver;

import java.util.LinkedHashMap;
import java.util.Map;

public class Message {

    public int id;
    public int clientId;
    public String content;
    /** Milliseconds since the epoch. */
    public long createDate;
    /** 0 unread, 1 read. */
    public int status;

    /** The message as MessageBean.InfoBean reads it. */
    public Map<String, Object> info() {
        Map<String, Object> info = new LinkedHashMap<>();
        info.put("id", id);
        info.put("content", content);
        info.put("createDate", createDate);
        info.put("status", status);
        return info;
    }
}
