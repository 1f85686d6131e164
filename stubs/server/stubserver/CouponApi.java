/*
 * Stand-in for the shop's backend, which can't be had: the coupon endpoints (the coupons that fit an order,
 * my coupons, giving a coupon to a friend, the new-user coupon).
 */
package stubserver;

import com.google.gson.reflect.TypeToken;

import java.time.LocalDate;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public final class CouponApi {

    private static final String CLIENT_COUPON = "/manager/client/personal/clientCouponManager";
    private static final String COLLAR_COUPON = "/manager/client/coupon/collarCouponManager";

    private CouponApi() {
    }

    public static void register(StubServer s) {
        s.on(CLIENT_COUPON + "/clientCouponScreen", CouponApi::screen);
        s.on(CLIENT_COUPON + "/queryList", CouponApi::queryList);
        s.on(CLIENT_COUPON + "/giveFriend", CouponApi::giveFriend);
        s.on(COLLAR_COUPON + "/isNewCoupon", CouponApi::isNewCoupon);
        s.on(COLLAR_COUPON + "/newCoupon", CouponApi::newCoupon);
    }

    /** The user's coupons that can be used today on items of commType ("1" project, "3" product) in commIds ("12,15,"). */
    private static Reply screen(Map<String, String> form, StubServer server) {
        User user = server.store().user(form.get("clientId"));
        if (user == null) {
            return Reply.notLoggedIn();
        }
        int kind = OrderApi.toInt(form.get("commType"), -1);
        List<Integer> itemIds = OrderApi.ids(form.get("commIds"));
        LocalDate today = server.today();
        List<Object> info = new ArrayList<>();
        for (Coupon coupon : coupons(server)) {
            if (coupon.clientId == user.id && coupon.usable(today) && coupon.fits(kind, itemIds)) {
                info.add(coupon.info(today));
            }
        }
        return Reply.ok(info);
    }

    /** All the user's coupons; the app sorts them into unused / used / expired by status. */
    private static Reply queryList(Map<String, String> form, StubServer server) {
        User user = server.store().user(form.get("clientId"));
        if (user == null) {
            return Reply.notLoggedIn();
        }
        LocalDate today = server.today();
        List<Object> info = new ArrayList<>();
        for (Coupon coupon : coupons(server)) {
            if (coupon.clientId == user.id) {
                info.add(coupon.info(today));
            }
        }
        return Reply.ok(info);
    }

    /** Moves an unused giftable coupon (id) of the user to the account of a friend. */
    private static Reply giveFriend(Map<String, String> form, StubServer server) {
        User user = server.store().user(form.get("clientId"));
        if (user == null) {
            return Reply.notLoggedIn();
        }
        Coupon coupon = find(server, OrderApi.toInt(form.get("id"), 0));
        if (coupon == null || coupon.clientId != user.id) {
            return Reply.fail(Reply.FAILED, "优惠券不存在");
        }
        if (coupon.type != Coupon.GIFTABLE || coupon.status(server.today()) != Coupon.UNUSED) {
            return Reply.fail(Reply.FAILED, "该优惠券不能赠送");
        }
        User friend = server.store().userByAccount(form.get("account"));
        if (friend == null) {
            return Reply.fail(Reply.FAILED, "该账号不存在");
        }
        if (friend.id == user.id) {
            return Reply.fail(Reply.FAILED, "不能赠送给自己");
        }
        coupon.clientId = friend.id;
        coupon.source = "闺蜜赠送";
        return Reply.ok(true);
    }

    /** true while the user has not claimed the new-user coupons. */
    private static Reply isNewCoupon(Map<String, String> form, StubServer server) {
        User user = server.store().user(form.get("clientId"));
        if (user == null) {
            return Reply.notLoggedIn();
        }
        return Reply.ok(!claimed(server).containsKey(user.id));
    }

    /** Gives the user the "newUserCoupon" coupons, once. */
    private static Reply newCoupon(Map<String, String> form, StubServer server) {
        User user = server.store().user(form.get("clientId"));
        if (user == null) {
            return Reply.notLoggedIn();
        }
        Map<Integer, Long> claimed = claimed(server);
        if (claimed.containsKey(user.id)) {
            return Reply.fail(Reply.FAILED, "您已领取过新人优惠券");
        }
        List<NewUserCoupon> gifts = server.data("newUserCoupon", new TypeToken<List<NewUserCoupon>>() { }.getType());
        for (NewUserCoupon gift : gifts == null ? new ArrayList<NewUserCoupon>() : gifts) {
            give(server, user, gift.name, gift.commName, gift.money, gift.type, gift.source, gift.days, gift.commType,
                    gift.commIds);
        }
        claimed.put(user.id, Payments.now(server));
        return Reply.ok(true);
    }

    /**
     * Gives the user an unused coupon, usable from the server's day for days days on items of commType in commIds
     * (null or empty: every item of the kind).
     */
    static void give(StubServer server, User user, String name, String commName, double money, int type, String source,
                     int days, int commType, List<Integer> commIds) {
        LocalDate today = server.today();
        List<Coupon> coupons = coupons(server); // seeded first, so that the new id follows the data file's
        Coupon coupon = new Coupon();
        coupon.id = server.store().nextId("coupons");
        coupon.clientId = user.id;
        coupon.name = name;
        coupon.commName = commName;
        coupon.money = money;
        coupon.type = type;
        coupon.status = Coupon.UNUSED;
        coupon.source = source;
        coupon.startTime = today.toString();
        coupon.endTime = today.plusDays(days - 1).toString();
        coupon.commType = commType;
        coupon.commIds = commIds == null ? new ArrayList<Integer>() : commIds;
        coupons.add(coupon);
    }

    // ------------------------------------------------ for the bills ------------------------------------------------

    /**
     * The user's coupon with this id when it can be used today on a bill of this kind with these items,
     * else null.
     */
    static Coupon usable(StubServer server, User user, int couponId, int kind, List<Integer> itemIds) {
        Coupon coupon = find(server, couponId);
        if (coupon == null || coupon.clientId != user.id || !coupon.usable(server.today()) || !coupon.fits(kind, itemIds)) {
            return null;
        }
        return coupon;
    }

    /** The coupons the server keeps, seeded from the data file's "coupons" on first use. */
    static List<Coupon> coupons(StubServer server) {
        Store store = server.store();
        List<Coupon> coupons = store.list("coupons");
        Map<String, Boolean> seeded = store.map("seeded");
        if (!seeded.containsKey("coupons")) {
            seeded.put("coupons", true);
            List<Coupon> data = server.data("coupons", new TypeToken<List<Coupon>>() { }.getType());
            if (data != null) {
                for (Coupon coupon : data) {
                    if (coupon.commIds == null) {
                        coupon.commIds = new ArrayList<>();
                    }
                    store.usedId("coupons", coupon.id);
                    coupons.add(coupon);
                }
            }
        }
        return coupons;
    }

    private static Coupon find(StubServer server, int id) {
        for (Coupon coupon : coupons(server)) {
            if (coupon.id == id) {
                return coupon;
            }
        }
        return null;
    }

    /** The users who claimed the new-user coupons, with when. */
    private static Map<Integer, Long> claimed(StubServer server) {
        return server.store().map("newCouponClaimed");
    }

    /** One coupon of the "newUserCoupon" section: valid from the day it is claimed for days days. */
    private static class NewUserCoupon {
        String name;
        String commName;
        double money;
        int type;
        String source;
        int days;
        int commType;
        List<Integer> commIds;
    }
}
