/*
 * Stand-in for the shop's backend, which can't be had: the points mall (items to exchange for points, the
 * user's points, exchanges and their record) and the group buys (the offer with its open groups, whether new
 * groups may open, opening and joining a group, the user's groups, one group's detail and how many came together).
 */
package stubserver;

import com.google.gson.reflect.TypeToken;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.security.SecureRandom;
import java.time.LocalDateTime;
import java.time.LocalTime;
import java.time.ZoneId;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

public final class MallApi {

    private static final String GOODS = "/manager/client/goods";
    private static final String BILL = "/manager/client/bill";
    private static final String BASE = "/manager/client/base";
    /** New groups may open up to this day of the month. */
    private static final int LAST_OPEN_DAY = 10;
    private static final long HOUR = 3600_000L;
    private static final int PAY_BALANCE = 0;
    private static final int PAY_WECHAT = 1;
    private static final int PAY_ALIPAY = 2;
    private static final SecureRandom RANDOM = new SecureRandom();

    /**
     * An item of the points mall: a coupon worth price on the product name, for integral points; it fits the
     * catalogue item commId of commType (1 project, 3 product) and can be used for days days.
     */
    static class Exchange {
        int id;
        String name;
        String productName;
        String capacity;
        int integral;
        double price;
        int commType;
        int commId;
        int days;
    }

    /** A group-buy offer: fightPrice for groups of peopleNum that stay open hours long. */
    static class Fight {
        int id;
        String name;
        String imagePath;
        double fightPrice;
        double price;
        String payMatter;
        String forPeople;
        int peopleNum;
        int hours;
        List<SeedGroup> openGroups;
    }

    /** A group the data file opens, by people who are not users here. */
    static class SeedGroup {
        String nickName;
        String phone;
        String headPath;
        int openedHoursAgo;
        List<String> members;
    }

    static class Group {
        int id;
        Fight fight;
        long createDate;
        long endTime;
        /** The first one opened the group. */
        final List<Member> members = new ArrayList<>();
    }

    /** One person's bill in a group; counts once paid. */
    static class Member {
        int id;
        Group group;
        User user;
        String nickName;
        String phone;
        String headPath;
        String code;
        int payType;
        boolean paid;
        long createDate;
    }

    private MallApi() {
    }

    public static void register(StubServer s) {
        s.on(GOODS + "/exchangeManager/queryList", MallApi::exchangeList);
        s.on(GOODS + "/exchangeManager/queryDetail", MallApi::exchangeDetail);
        s.on(BASE + "/clientManager/queryIntegral", MallApi::queryIntegral);
        s.on(BILL + "/exchangeBillManager/exchange", MallApi::exchange);
        s.on(BILL + "/exchangeBillManager/record", MallApi::exchangeRecord);
        s.on(GOODS + "/fightManager/query", MallApi::fightQuery);
        s.on(BILL + "/fightBillManager/isOpen", MallApi::isOpen);
        s.on(BILL + "/fightBillManager/openGroup", MallApi::openGroup);
        s.on(BILL + "/fightBillManager/joinGroup", MallApi::joinGroup);
        s.on(BILL + "/fightBillManager/queryListByStatus", MallApi::groupList);
        s.on(BILL + "/fightBillManager/queryDetail", MallApi::groupDetail);
        s.on(BILL + "/fightBillManager/checkFight", MallApi::checkFight);
    }

    // ------------------------------------------------ points mall ------------------------------------------------

    private static Reply exchangeList(Map<String, String> form, StubServer server) {
        return Reply.ok(exchanges(server));
    }

    private static Reply exchangeDetail(Map<String, String> form, StubServer server) {
        Exchange item = exchange(server, form.get("id"));
        return item == null ? Reply.fail(Reply.FAILED, "商品不存在") : Reply.ok(item);
    }

    private static Reply queryIntegral(Map<String, String> form, StubServer server) {
        User user = server.store().user(form.get("id"));
        return user == null ? Reply.notLoggedIn() : Reply.ok(user.integral);
    }

    /** Takes the item's points from the user, gives the coupon and records the exchange under a new code. */
    private static Reply exchange(Map<String, String> form, StubServer server) {
        User user = server.store().user(form.get("clientId"));
        if (user == null) {
            return Reply.notLoggedIn();
        }
        Exchange item = exchange(server, form.get("exchangeId"));
        if (item == null) {
            return Reply.fail(Reply.FAILED, "商品不存在");
        }
        if (user.integral < item.integral) {
            return Reply.fail(Reply.POINTS_TOO_LOW, "积分不足");
        }
        user.integral -= item.integral;
        CouponApi.give(server, user, item.name, item.productName, item.price, 1, "积分兑换", item.days, item.commType,
                Collections.singletonList(item.commId));
        int id = server.store().nextId("exchangeRecords");
        Map<String, Object> record = new LinkedHashMap<>();
        record.put("id", id);
        record.put("clientId", user.id);
        record.put("exchangeId", item.id);
        record.put("code", code("DH", server, id));
        record.put("name", item.name);
        record.put("productName", item.productName);
        record.put("capacity", item.capacity);
        record.put("integral", item.integral);
        record.put("price", item.price);
        record.put("createDate", now(server));
        server.store().<Map<String, Object>>list("exchangeRecords").add(record);
        Map<String, Object> info = new LinkedHashMap<>();
        info.put("code", record.get("code"));
        info.put("integral", item.integral);
        info.put("money", item.price);
        return Reply.ok(info);
    }

    /** The user's exchanges, newest first. */
    private static Reply exchangeRecord(Map<String, String> form, StubServer server) {
        User user = server.store().user(form.get("clientId"));
        if (user == null) {
            return Reply.notLoggedIn();
        }
        List<Map<String, Object>> mine = new ArrayList<>();
        for (Map<String, Object> record : server.store().<Map<String, Object>>list("exchangeRecords")) {
            if (record.get("clientId").equals(user.id)) {
                mine.add(0, record);
            }
        }
        return Reply.ok(mine);
    }

    private static List<Exchange> exchanges(StubServer server) {
        List<Exchange> items = server.data("exchanges", new TypeToken<List<Exchange>>() { }.getType());
        return items == null ? new ArrayList<Exchange>() : items;
    }

    private static Exchange exchange(StubServer server, String id) {
        for (Exchange item : exchanges(server)) {
            if (String.valueOf(item.id).equals(id)) {
                return item;
            }
        }
        return null;
    }

    // ------------------------------------------------ group buys ------------------------------------------------

    /** The offer on sale (the first of the data file) with its groups, newest first. */
    private static Reply fightQuery(Map<String, String> form, StubServer server) {
        Fight fight = fight(server);
        if (fight == null) {
            return Reply.fail(Reply.FAILED, "暂无拼团商品");
        }
        long now = now(server);
        List<Group> newestFirst = new ArrayList<>(groups(server));
        newestFirst.sort((a, b) -> Long.compare(b.createDate, a.createDate));
        List<Map<String, Object>> list = new ArrayList<>();
        for (Group group : newestFirst) {
            Member leader = group.members.get(0);
            if (group.fight.id != fight.id || !leader.paid) {
                continue;
            }
            Map<String, Object> item = new LinkedHashMap<>();
            item.put("id", group.id);
            item.put("headPath", leader.headPath);
            item.put("nickName", leader.nickName);
            item.put("phone", leader.phone);
            item.put("peopleNum", paidCount(group));
            item.put("endTime", group.endTime);
            item.put("status", status(group, now));
            list.add(item);
        }
        Map<String, Object> info = new LinkedHashMap<>();
        info.put("id", fight.id);
        info.put("name", fight.name);
        info.put("imagePath", fight.imagePath);
        info.put("fightPrice", fight.fightPrice);
        info.put("price", fight.price);
        info.put("payMatter", fight.payMatter);
        info.put("forPeople", fight.forPeople);
        info.put("list", list);
        return Reply.ok(info);
    }

    /** info true: no new group may open today (after the 10th of the month). */
    private static Reply isOpen(Map<String, String> form, StubServer server) {
        return Reply.ok(closedToday(server));
    }

    /** Opens a group of the offer on sale with the user as its first member. */
    private static Reply openGroup(Map<String, String> form, StubServer server) {
        User user = server.store().user(form.get("clientId"));
        if (user == null) {
            return Reply.notLoggedIn();
        }
        if (closedToday(server)) {
            return Reply.fail(Reply.FAILED, "每月" + LAST_OPEN_DAY + "号之后不能开团");
        }
        Fight fight = fight(server);
        if (fight == null) {
            return Reply.fail(Reply.FAILED, "暂无拼团商品");
        }
        List<Group> groups = groups(server);
        Group group = new Group();
        group.fight = fight;
        group.createDate = now(server);
        group.endTime = group.createDate + fight.hours * HOUR;
        Reply reply = pay(server, user, group, form.get("payType"), "开团");
        if (reply.status() == Reply.OK) {
            group.id = server.store().nextId("fightGroups");
            groups.add(group);
        }
        return reply;
    }

    /** Adds the user to an open group (id) of which they are not a member yet. */
    private static Reply joinGroup(Map<String, String> form, StubServer server) {
        User user = server.store().user(form.get("clientId"));
        if (user == null) {
            return Reply.notLoggedIn();
        }
        Group group = null;
        for (Group each : groups(server)) {
            if (String.valueOf(each.id).equals(form.get("id")) && each.members.get(0).paid) {
                group = each;
            }
        }
        if (group == null) {
            return Reply.fail(Reply.FAILED, "拼团不存在");
        }
        if (status(group, now(server)) != 2) {
            return Reply.fail(Reply.FAILED, "该团已结束");
        }
        for (Member member : group.members) {
            if (member.user == user && member.paid) {
                return Reply.fail(Reply.FAILED, "您已参加该团");
            }
        }
        return pay(server, user, group, form.get("payType"), "参团");
    }

    /** The user's paid group bills; status "9" all, else only the groups in that status (2, 3, 5). */
    private static Reply groupList(Map<String, String> form, StubServer server) {
        User user = server.store().user(form.get("clientId"));
        if (user == null) {
            return Reply.notLoggedIn();
        }
        String wanted = form.get("status");
        long now = now(server);
        List<Map<String, Object>> list = new ArrayList<>();
        for (Group group : groups(server)) {
            int status = status(group, now);
            if (!"9".equals(wanted) && !String.valueOf(status).equals(wanted)) {
                continue;
            }
            for (Member member : group.members) {
                if (member.user != user || !member.paid) {
                    continue;
                }
                Map<String, Object> item = new LinkedHashMap<>();
                item.put("id", member.id);
                item.put("code", member.code);
                item.put("name", group.fight.name);
                item.put("imagePath", group.fight.imagePath);
                item.put("fightPrice", group.fight.fightPrice);
                item.put("price", group.fight.price);
                item.put("createDate", member.createDate);
                item.put("endTime", group.endTime);
                item.put("status", status);
                list.add(0, item);
            }
        }
        return Reply.ok(list);
    }

    /** The home page's check of the user's group buys: how many of the user's paid bills are in full groups. */
    private static Reply checkFight(Map<String, String> form, StubServer server) {
        User user = server.store().user(form.get("clientId"));
        if (user == null) {
            return Reply.notLoggedIn();
        }
        long now = now(server);
        int done = 0;
        for (Group group : groups(server)) {
            for (Member member : group.members) {
                if (member.user == user && member.paid && status(group, now) == 3) {
                    done++;
                }
            }
        }
        return Reply.ok(done);
    }

    /** The group of one of the user's bills (fightBillDetailId): its members' photos and times. */
    private static Reply groupDetail(Map<String, String> form, StubServer server) {
        User user = server.store().user(form.get("clientId"));
        if (user == null) {
            return Reply.notLoggedIn();
        }
        for (Group group : groups(server)) {
            for (Member member : group.members) {
                if (member.user == user && String.valueOf(member.id).equals(form.get("fightBillDetailId"))) {
                    List<String> headPaths = new ArrayList<>();
                    for (Member each : group.members) {
                        if (each.paid) {
                            headPaths.add(each.headPath);
                        }
                    }
                    Map<String, Object> info = new LinkedHashMap<>();
                    info.put("name", group.fight.name);
                    info.put("code", member.code);
                    info.put("peopleNum", headPaths.size());
                    info.put("createDate", group.createDate);
                    info.put("endTime", group.endTime);
                    info.put("headPaths", headPaths);
                    return Reply.ok(info);
                }
            }
        }
        return Reply.fail(Reply.FAILED, "拼团不存在");
    }

    /**
     * Makes the user's bill in the group and pays it: by balance at once (13 when too low), by WeChat or
     * Alipay the reply carries the pay string and the bill waits unpaid.
     */
    private static Reply pay(StubServer server, User user, Group group, String payTypeText, String source) {
        int payType;
        try {
            payType = Integer.parseInt(payTypeText);
        } catch (NumberFormatException e) {
            payType = -1;
        }
        if (payType != PAY_BALANCE && payType != PAY_WECHAT && payType != PAY_ALIPAY) {
            return Reply.fail(Reply.FAILED, "支付方式错误");
        }
        double money = group.fight.fightPrice;
        if (payType == PAY_BALANCE && user.balance < money) {
            return Reply.fail(Reply.BALANCE_TOO_LOW, "余额不足");
        }
        Member member = new Member();
        member.id = server.store().nextId("fightBills");
        member.group = group;
        member.user = user;
        member.nickName = user.nickName;
        member.phone = user.account;
        member.headPath = user.headPath;
        member.code = code("PT", server, member.id);
        member.payType = payType;
        member.createDate = now(server);
        group.members.add(member);
        if (payType != PAY_BALANCE) {
            return Reply.ok(Payments.payString(server, payType, member.code, money, group.fight.name));
        }
        Payments.moveBalance(server, user, Payments.SPENDING, money, source, group.fight.name);
        member.paid = true;
        return Reply.ok(member.code);
    }

    private static Fight fight(StubServer server) {
        List<Fight> fights = server.data("fights", new TypeToken<List<Fight>>() { }.getType());
        return fights == null || fights.isEmpty() ? null : fights.get(0);
    }

    /** The groups, made from the data file on first use (on the server's clock of that moment). */
    private static List<Group> groups(StubServer server) {
        Store store = server.store();
        List<Group> groups = store.list("fightGroups");
        Map<String, Object> state = store.map("mall");
        if (state.containsKey("seeded")) {
            return groups;
        }
        state.put("seeded", true);
        long now = now(server);
        Fight fight = fight(server);
        for (SeedGroup seed : fight == null || fight.openGroups == null
                ? Collections.<SeedGroup>emptyList() : fight.openGroups) {
            Group group = new Group();
            group.id = store.nextId("fightGroups");
            group.fight = fight;
            group.createDate = now - seed.openedHoursAgo * HOUR;
            group.endTime = group.createDate + fight.hours * HOUR;
            group.members.add(seedMember(store, group, seed.nickName, seed.phone, seed.headPath));
            for (String headPath : seed.members) {
                group.members.add(seedMember(store, group, null, null, headPath));
            }
            groups.add(group);
        }
        return groups;
    }

    private static Member seedMember(Store store, Group group, String nickName, String phone, String headPath) {
        Member member = new Member();
        member.id = store.nextId("fightBills");
        member.group = group;
        member.nickName = nickName;
        member.phone = phone;
        member.headPath = headPath;
        member.paid = true;
        member.createDate = group.createDate;
        return member;
    }

    private static int paidCount(Group group) {
        int count = 0;
        for (Member member : group.members) {
            if (member.paid) {
                count++;
            }
        }
        return count;
    }

    /** 3 full, 5 ended before it was full, else 2 open. */
    private static int status(Group group, long now) {
        if (paidCount(group) >= group.fight.peopleNum) {
            return 3;
        }
        return now >= group.endTime ? 5 : 2;
    }

    private static boolean closedToday(StubServer server) {
        return server.today().getDayOfMonth() > LAST_OPEN_DAY;
    }

    // ------------------------------------------------ helpers ------------------------------------------------

    /** The server's now: its date at the machine's time of day, in ms. */
    static long now(StubServer server) {
        return LocalDateTime.of(server.today(), LocalTime.now()).atZone(ZoneId.systemDefault()).toInstant().toEpochMilli();
    }

    /** A bill code: prefix, the server's date and the bill's number, e.g. PT201801050007. */
    private static String code(String prefix, StubServer server, int id) {
        return prefix + server.today().format(DateTimeFormatter.BASIC_ISO_DATE) + String.format("%04d", id);
    }

}
