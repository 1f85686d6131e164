/*
 * Stand-in for the shop's backend, which can't be had: a customer account as the stub server keeps it
 * (seeded from the "users" section of data.json, or made by registration).
 */
package stubserver;

import java.util.LinkedHashMap;
import java.util.Map;

public class User {

    public int id;
    /** The phone number the user registered with; also the login name. */
    public String account;
    public String password;
    public String nickName;
    public String headPath;
    public double balance;
    /** VIP level. */
    public int rank;
    /** Points. */
    public int integral;
    /** A locked account can't log in until it is unlocked with an SMS code. */
    public boolean locked;
    /** Set by login, cleared by log out. */
    public boolean online;

    /** The user as the login reply's info (UserBean.InfoBean) reads it. */
    public Map<String, Object> loginInfo() {
        Map<String, Object> info = new LinkedHashMap<>();
        info.put("id", id);
        info.put("account", account);
        info.put("nickName", nickName);
        info.put("headPath", headPath);
        return info;
    }
}
