/*
 * Stand-in for the shop's backend, which can't be had: the personal endpoints (profile, nick name, avatar
 * upload, system messages, the user's reviews, balance details, service addresses, photoelectric bookings).
 * Seeds the store lists "messages", "comments", "balanceDetails" and "addresses" from data.json; uploaded
 * avatars are kept in the store map "images" (path -> bytes), which the server serves under that path.
 */
package stubserver;

import com.google.gson.reflect.TypeToken;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Base64;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import javax.imageio.ImageIO;

public final class PersonalApi {

    private static final String BASE = "/manager/client/base";

    private PersonalApi() {
    }

    /** A photoelectric-centre booking (no user: the form has only a name and a phone). */
    public static class LightBooking {
        public int id;
        public String name;
        public String phone;
        public long createDate;
    }

    public static void register(StubServer s) {
        seed(s, "messages", new TypeToken<List<Message>>() { }.getType());
        seed(s, "reviews", new TypeToken<List<Comment>>() { }.getType());
        seed(s, "balanceDetails", new TypeToken<List<BalanceDetail>>() { }.getType());
        seed(s, "addresses", new TypeToken<List<Address>>() { }.getType());

        s.on(BASE + "/clientManager/baseInfo", PersonalApi::baseInfo);
        s.on(BASE + "/clientManager/updateNickName", PersonalApi::updateNickName);
        s.on(BASE + "/clientManager/updateHeadPath", PersonalApi::updateHeadPath);
        s.on(BASE + "/newsManager/queryUnreadNum", PersonalApi::unreadNum);
        s.on(BASE + "/newsManager/queryList", PersonalApi::messages);
        s.on(BASE + "/newsManager/read", PersonalApi::read);
        s.on("/manager/client/goods/commentManager/myComment", PersonalApi::myComment);
        s.on("/manager/beautician/base/balanceDetailManager/queryList", PersonalApi::balanceDetails);
        s.on(BASE + "/serviceAddressManager/queryList", PersonalApi::addresses);
        s.on(BASE + "/serviceAddressManager/addAddress", PersonalApi::addAddress);
        s.on(BASE + "/serviceAddressManager/updateAddress", PersonalApi::updateAddress);
        s.on(BASE + "/serviceAddressManager/deleteAddress", PersonalApi::deleteAddress);
        s.on(BASE + "/lightManager/add", PersonalApi::addLight);
    }

    /** Puts a data.json section into the store list of the same name and reserves its ids. */
    private static void seed(StubServer s, String name, Type type) {
        List<Object> rows = s.data(name, type);
        if (rows == null) {
            return;
        }
        s.store().list(name).addAll(rows);
        for (Object row : rows) {
            try {
                s.store().usedId(name, row.getClass().getField("id").getInt(row));
            } catch (ReflectiveOperationException e) {
                throw new IllegalStateException(e);
            }
        }
    }

    // ------------------------------------------------ profile ------------------------------------------------

    private static Reply baseInfo(Map<String, String> form, StubServer server) {
        User user = server.store().user(form.get("id"));
        if (user == null) {
            return Reply.notLoggedIn();
        }
        Map<String, Object> info = new LinkedHashMap<>();
        info.put("headPath", user.headPath);
        info.put("account", user.account);
        info.put("nickName", user.nickName);
        info.put("money", user.balance);
        info.put("rank", user.rank);
        return Reply.ok(info);
    }

    private static Reply updateNickName(Map<String, String> form, StubServer server) {
        User user = server.store().user(form.get("id"));
        if (user == null) {
            return Reply.notLoggedIn();
        }
        String nickName = form.get("nickName") == null ? "" : form.get("nickName").trim();
        if (nickName.length() < 2) {
            return Reply.fail(Reply.FAILED, "昵称不能少于2位");
        }
        user.nickName = nickName;
        return Reply.ok(null);
    }

    /** imgStr is a Base64 image; it is kept and served under the new head path. */
    private static Reply updateHeadPath(Map<String, String> form, StubServer server) {
        User user = server.store().user(form.get("id"));
        if (user == null) {
            return Reply.notLoggedIn();
        }
        byte[] image = image(form.get("imgStr"));
        if (image == null) {
            return Reply.fail(Reply.FAILED, "图片格式不正确");
        }
        String path = "/upload/head/" + user.id + "-" + server.store().nextId("headImages") + ".jpg";
        server.store().<String, byte[]>map("images").put(path, image);
        user.headPath = path;
        return Reply.ok(path);
    }

    /** The bytes of a Base64 image the app uploads, or null when it is no image. */
    static byte[] image(String base64) {
        try {
            byte[] image = Base64.getMimeDecoder().decode(base64 == null ? "" : base64);
            return image.length == 0 || ImageIO.read(new ByteArrayInputStream(image)) == null ? null : image;
        } catch (IllegalArgumentException | IOException e) {
            return null;
        }
    }

    // ------------------------------------------------ messages ------------------------------------------------

    private static Reply unreadNum(Map<String, String> form, StubServer server) {
        User user = server.store().user(form.get("clientId"));
        if (user == null) {
            return Reply.notLoggedIn();
        }
        int unread = 0;
        for (Message message : server.store().<Message>list("messages")) {
            if (message.clientId == user.id && message.status == 0) {
                unread++;
            }
        }
        return Reply.ok(unread);
    }

    /** The user's messages, newest first. */
    private static Reply messages(Map<String, String> form, StubServer server) {
        User user = server.store().user(form.get("clientId"));
        if (user == null) {
            return Reply.notLoggedIn();
        }
        List<Message> mine = new ArrayList<>();
        for (Message message : server.store().<Message>list("messages")) {
            if (message.clientId == user.id) {
                mine.add(message);
            }
        }
        mine.sort((a, b) -> Long.compare(b.createDate, a.createDate));
        List<Map<String, Object>> info = new ArrayList<>();
        for (Message message : mine) {
            info.add(message.info());
        }
        return Reply.ok(info);
    }

    private static Reply read(Map<String, String> form, StubServer server) {
        for (Message message : server.store().<Message>list("messages")) {
            if (String.valueOf(message.id).equals(form.get("id"))) {
                message.status = 1;
                return Reply.ok(null);
            }
        }
        return Reply.fail(Reply.FAILED, "消息不存在");
    }

    // ------------------------------------------------ reviews and balance ------------------------------------------------

    /** The user's reviews in the order written. */
    private static Reply myComment(Map<String, String> form, StubServer server) {
        User user = server.store().user(form.get("clientId"));
        if (user == null) {
            return Reply.notLoggedIn();
        }
        List<Map<String, Object>> info = new ArrayList<>();
        for (Comment comment : server.store().<Comment>list("reviews")) {
            if (comment.clientId != user.id) {
                continue;
            }
            Map<String, Object> row = new LinkedHashMap<>();
            row.put("nickName", user.nickName);
            row.put("headPath", user.headPath);
            row.put("name", comment.name);
            row.put("imagePath", comment.imagePath);
            row.put("imagesPath", comment.imagesPath);
            row.put("content", comment.content);
            row.put("score", comment.score);
            row.put("createDate", comment.createDate);
            row.put("price", comment.price);
            row.put("vipPrice", comment.vipPrice);
            row.put("serviceTime", comment.serviceTime);
            row.put("beauticianName", comment.beauticianName);
            info.add(row);
        }
        return Reply.ok(info);
    }

    /** The user's balance changes, newest first. */
    private static Reply balanceDetails(Map<String, String> form, StubServer server) {
        User user = server.store().user(form.get("clientId"));
        if (user == null) {
            return Reply.notLoggedIn();
        }
        List<BalanceDetail> mine = new ArrayList<>();
        for (BalanceDetail detail : server.store().<BalanceDetail>list("balanceDetails")) {
            if (detail.clientId == user.id) {
                mine.add(detail);
            }
        }
        mine.sort((a, b) -> Long.compare(b.createDate, a.createDate));
        List<Map<String, Object>> info = new ArrayList<>();
        for (BalanceDetail detail : mine) {
            info.add(detail.info());
        }
        return Reply.ok(info);
    }

    // ------------------------------------------------ addresses ------------------------------------------------

    private static Reply addresses(Map<String, String> form, StubServer server) {
        User user = server.store().user(form.get("clientId"));
        if (user == null) {
            return Reply.notLoggedIn();
        }
        List<Map<String, Object>> info = new ArrayList<>();
        for (Address address : server.store().<Address>list("addresses")) {
            if (address.clientId == user.id) {
                info.add(address.info());
            }
        }
        return Reply.ok(info);
    }

    private static Reply addAddress(Map<String, String> form, StubServer server) {
        User user = server.store().user(form.get("clientId"));
        if (user == null) {
            return Reply.notLoggedIn();
        }
        Address address = new Address();
        address.id = server.store().nextId("addresses");
        address.clientId = user.id;
        Reply refused = fill(address, form, server);
        if (refused != null) {
            return refused;
        }
        server.store().<Address>list("addresses").add(address);
        return Reply.ok(null);
    }

    private static Reply updateAddress(Map<String, String> form, StubServer server) {
        User user = server.store().user(form.get("clientId"));
        if (user == null) {
            return Reply.notLoggedIn();
        }
        Address address = find(server, user, form.get("id"));
        if (address == null) {
            return Reply.fail(Reply.FAILED, "地址不存在");
        }
        Address changed = new Address();
        changed.clientId = user.id;
        Reply refused = fill(changed, form, server);
        if (refused != null) {
            return refused;
        }
        address.name = changed.name;
        address.phone = changed.phone;
        address.address = changed.address;
        address.isDefault = changed.isDefault;
        return Reply.ok(null);
    }

    private static Reply deleteAddress(Map<String, String> form, StubServer server) {
        User user = server.store().user(form.get("clientId"));
        if (user == null) {
            return Reply.notLoggedIn();
        }
        Address address = find(server, user, form.get("id"));
        if (address == null) {
            return Reply.fail(Reply.FAILED, "地址不存在");
        }
        server.store().<Address>list("addresses").remove(address);
        return Reply.ok(null);
    }

    /** Sets the form's fields on the address; a new default clears the user's other defaults. Null when valid. */
    private static Reply fill(Address address, Map<String, String> form, StubServer server) {
        String name = trim(form.get("name"));
        String phone = trim(form.get("phone"));
        String place = trim(form.get("address"));
        if (name.isEmpty() || place.isEmpty()) {
            return Reply.fail(Reply.FAILED, "请填写完整的地址信息");
        }
        if (!phone.matches("\\d{11}")) {
            return Reply.fail(Reply.FAILED, "手机号格式不正确");
        }
        address.name = name;
        address.phone = phone;
        address.address = place;
        address.isDefault = "1".equals(trim(form.get("isDefault"))) ? 1 : 0;
        if (address.isDefault == 1) {
            for (Address other : server.store().<Address>list("addresses")) {
                if (other.clientId == address.clientId) {
                    other.isDefault = 0;
                }
            }
        }
        return null;
    }

    private static Address find(StubServer server, User user, String id) {
        for (Address address : server.store().<Address>list("addresses")) {
            if (address.clientId == user.id && String.valueOf(address.id).equals(trim(id))) {
                return address;
            }
        }
        return null;
    }

    // ------------------------------------------------ photoelectric centre ------------------------------------------------

    private static Reply addLight(Map<String, String> form, StubServer server) {
        String name = trim(form.get("name"));
        String phone = trim(form.get("phone"));
        if (name.isEmpty()) {
            return Reply.fail(Reply.FAILED, "请填写姓名");
        }
        if (!phone.matches("\\d{11}")) {
            return Reply.fail(Reply.FAILED, "手机号格式不正确");
        }
        LightBooking booking = new LightBooking();
        booking.id = server.store().nextId("lightBookings");
        booking.name = name;
        booking.phone = phone;
        booking.createDate = System.currentTimeMillis();
        server.store().<LightBooking>list("lightBookings").add(booking);
        return Reply.ok(null);
    }

    private static String trim(String value) {
        return value == null ? "" : value.trim();
    }
}
