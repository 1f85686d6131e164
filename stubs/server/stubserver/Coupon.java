/*
 * Stand-in for the shop's backend, which can't be had: a coupon of one user as the stub server keeps it
 * (seeded from the "coupons" section of data.json, or given by newCoupon; moved by giveFriend).
 */
package stubserver;

import java.time.LocalDate;
import java.time.ZoneId;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class Coupon {

    public static final int UNUSED = 0;
    public static final int USED = 1;
    public static final int EXPIRED = 2;
    /** The type that can be given to a friend. */
    public static final int GIFTABLE = 4;

    public int id;
    public int clientId;
    public String name;
    /** What it is for, as the app shows it after "仅限". */
    public String commName;
    public double money;
    public int type;
    /** UNUSED or USED as stored; an unused coupon past its end day reads as EXPIRED. */
    public int status;
    public String source;
    /** First and last day it can be used, yyyy-MM-dd. */
    public String startTime;
    public String endTime;
    /** The kind of item it fits: 0 any, 1 projects, 3 products (the app's commType). */
    public int commType;
    /** The items it fits; empty = every item of its kind. */
    public List<Integer> commIds = new ArrayList<>();

    /** The status as the app reads it on the server's day. */
    public int status(LocalDate today) {
        if (status == UNUSED && today.isAfter(LocalDate.parse(endTime))) {
            return EXPIRED;
        }
        return status;
    }

    /** True when it can be used today. */
    public boolean usable(LocalDate today) {
        return status(today) == UNUSED && !today.isBefore(LocalDate.parse(startTime));
    }

    /** True when it fits a bill of this kind holding any of these items. */
    public boolean fits(int kind, List<Integer> itemIds) {
        if (commType != 0 && commType != kind) {
            return false;
        }
        if (commIds == null || commIds.isEmpty()) {
            return true;
        }
        for (int itemId : itemIds) {
            if (commIds.contains(itemId)) {
                return true;
            }
        }
        return false;
    }

    /** The coupon as CouponBean.InfoBean reads it. */
    public Map<String, Object> info(LocalDate today) {
        Map<String, Object> info = new LinkedHashMap<>();
        info.put("id", id);
        info.put("name", name);
        info.put("commName", commName);
        info.put("money", money);
        info.put("type", type);
        info.put("status", status(today));
        info.put("source", source);
        info.put("startTime", millis(startTime));
        info.put("endTime", millis(endTime));
        return info;
    }

    private static long millis(String day) {
        return LocalDate.parse(day).atStartOfDay(ZoneId.systemDefault()).toInstant().toEpochMilli();
    }
}
