/*
 * Stand-in for the shop's backend, which can't be had: the state the stub server keeps in memory
 * (users, SMS codes, and whatever the areas add through list/map/nextId).
 */
package stubserver;

import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;

public class Store {

    private final Map<Integer, User> users = new LinkedHashMap<>();
    /** Codes sent and not used yet, per phone. */
    private final Map<String, String> codes = new HashMap<>();
    /** The last code sent to each phone, as the phone shows it. */
    private final Map<String, String> inbox = new HashMap<>();
    private final Map<String, List<Object>> lists = new HashMap<>();
    private final Map<String, Map<Object, Object>> maps = new HashMap<>();
    private final Map<String, Integer> ids = new HashMap<>();
    private final Random random = new SecureRandom();

    Store(List<User> seeded) {
        for (User user : seeded) {
            users.put(user.id, user);
        }
    }

    // ------------------------------------------------ users ------------------------------------------------

    /** The user with this id (as the client sends it in clientId or id), or null. */
    public User user(String id) {
        if (id == null) {
            return null;
        }
        try {
            return users.get(Integer.parseInt(id.trim()));
        } catch (NumberFormatException e) {
            return null;
        }
    }

    /** The user whose account (phone) this is, or null. */
    public User userByAccount(String account) {
        if (account == null) {
            return null;
        }
        for (User user : users.values()) {
            if (account.trim().equals(user.account)) {
                return user;
            }
        }
        return null;
    }

    public List<User> users() {
        return new ArrayList<>(users.values());
    }

    /** Adds a user with the next free id and returns it. */
    public User addUser(User user) {
        int id = 1;
        for (int used : users.keySet()) {
            id = Math.max(id, used + 1);
        }
        user.id = id;
        users.put(id, user);
        return user;
    }

    // ------------------------------------------------ SMS codes ------------------------------------------------

    /** Makes a new random 6-digit code for the phone, "sends" it (stdout) and keeps it. */
    public String sendCode(String phone) {
        String code = String.format("%06d", random.nextInt(1000000));
        codes.put(phone, code);
        inbox.put(phone, code);
        System.out.println("SMS to " + phone + ": " + code);
        return code;
    }

    /** True when code is the one sent to the phone and not used yet; a matching code is used up. */
    public boolean useCode(String phone, String code) {
        if (phone == null || code == null || !code.trim().equals(codes.get(phone))) {
            return false;
        }
        codes.remove(phone);
        return true;
    }

    /** The last code sent to the phone, or null. */
    public String lastCode(String phone) {
        return inbox.get(phone);
    }

    // ------------------------------------------------ room for the areas ------------------------------------------------

    /** A named list an area keeps (made empty on first use), e.g. list("addresses"). */
    @SuppressWarnings("unchecked")
    public <T> List<T> list(String name) {
        List<Object> list = lists.get(name);
        if (list == null) {
            list = new ArrayList<>();
            lists.put(name, list);
        }
        return (List<T>) list;
    }

    /** A named map an area keeps (made empty on first use). */
    @SuppressWarnings("unchecked")
    public <K, V> Map<K, V> map(String name) {
        Map<Object, Object> map = maps.get(name);
        if (map == null) {
            map = new LinkedHashMap<>();
            maps.put(name, map);
        }
        return (Map<K, V>) map;
    }

    /** The next id of a named sequence: 1, 2, 3, ... */
    public int nextId(String name) {
        Integer last = ids.get(name);
        int next = last == null ? 1 : last + 1;
        ids.put(name, next);
        return next;
    }

    /** Marks an id of a named sequence as taken (e.g. by data.json), so that nextId goes past it. */
    public void usedId(String name, int id) {
        Integer last = ids.get(name);
        if (last == null || last < id) {
            ids.put(name, id);
        }
    }
}
