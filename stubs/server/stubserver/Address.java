/*
 * Stand-in for the shop's backend, which can't be had: a service address of a user, kept in the store list
 * "addresses" (AddressBean.InfoBean as the app reads it, plus its owner).
 */
package stubserver;

import java.util.LinkedHashMap;
import java.util.Map;

public class Address {

    public int id;
    /** The user's id. */
    public int clientId;
    public String name;
    public String phone;
    /** "city street number", space-joined as the address form sends it. */
    public String address;
    /** 1 = the user's default address (at most one per user). */
    public int isDefault;

    /** The address as AddressBean.InfoBean reads it. */
    public Map<String, Object> info() {
        Map<String, Object> info = new LinkedHashMap<>();
        info.put("id", id);
        info.put("name", name);
        info.put("phone", phone);
        info.put("address", address);
        info.put("isDefault", isDefault);
        return info;
    }
}
