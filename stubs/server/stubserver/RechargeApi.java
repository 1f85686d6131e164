/*
 * Stand-in for the shop's backend, which can't be had: the recharge endpoints (the VIP cards of the data file's
 * "rechargeCards" by rank, a card, its gifts, and the recharge bill, which waits unpaid for the pay host).
 */
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public final class RechargeApi {

    private static final String RECHARGE = "/manager/client/recharge";

    private RechargeApi() {
    }

    public static void register(StubServer s) {
        s.on(RECHARGE + "/rechargeManager/queryListNormal", RechargeApi::queryListNormal);
        s.on(RECHARGE + "/rechargeManager/queryListSmall", RechargeApi::queryListSmall);
        s.on(RECHARGE + "/rechargeManager/queryDetail", RechargeApi::queryDetail);
        s.on(RECHARGE + "/rechargeRuleManager/queryByRId", RechargeApi::queryByRId);
        s.on("/manager/client/bill/rechargeBill/insert", RechargeApi::insert);
    }

    /** The VIP cards for a user of this rank: the cards of that rank and above. */
    private static Reply queryListNormal(Map<String, String> form, StubServer server) {
        int rank = OrderApi.toInt(form.get("rank"), 0);
        List<Object> info = new ArrayList<>();
        for (JsonObject card : Catalogue.list(server, "rechargeCards")) {
            if (forRank(card, rank)) {
                info.add(info(card));
            }
        }
        return Reply.ok(info);
    }

    /** The small top-ups of this rank, which keep the rank's discount. */
    private static Reply queryListSmall(Map<String, String> form, StubServer server) {
        int rank = OrderApi.toInt(form.get("rank"), 0);
        List<Object> info = new ArrayList<>();
        for (JsonObject card : Catalogue.list(server, "rechargeCards")) {
            if (isSmall(card) && card.get("rank").getAsInt() == rank) {
                info.add(info(card));
            }
        }
        return Reply.ok(info);
    }

    private static Reply queryDetail(Map<String, String> form, StubServer server) {
        JsonObject card = Catalogue.find(server, "rechargeCards", OrderApi.toInt(form.get("id"), 0));
        if (card == null) {
            return Reply.fail(Reply.FAILED, "充值卡不存在");
        }
        return Reply.ok(info(card));
    }

    /** The gifts of a card: how many there are, how many to choose, and the list. */
    private static Reply queryByRId(Map<String, String> form, StubServer server) {
        JsonObject card = Catalogue.find(server, "rechargeCards", OrderApi.toInt(form.get("rId"), 0));
        if (card == null) {
            return Reply.fail(Reply.FAILED, "充值卡不存在");
        }
        List<Object> list = new ArrayList<>();
        for (JsonObject gift : gifts(card)) {
            Map<String, Object> item = new LinkedHashMap<>();
            item.put("id", gift.get("id").getAsInt());
            item.put("name", gift.get("name").getAsString());
            item.put("num", gift.get("num").getAsInt());
            list.add(item);
        }
        Map<String, Object> info = new LinkedHashMap<>();
        info.put("num", list.size());
        info.put("choose", choose(card));
        info.put("list", list);
        return Reply.ok(info);
    }

    /**
     * A recharge bill of a card the user may buy, with the chosen gifts (rules "a,b,") and beautician;
     * payType 1 WeChat or 2 Alipay. The answer's info is the pay string; the bill waits unpaid.
     */
    private static Reply insert(Map<String, String> form, StubServer server) {
        User user = server.store().user(form.get("clientId"));
        if (user == null) {
            return Reply.notLoggedIn();
        }
        JsonObject card = Catalogue.find(server, "rechargeCards", OrderApi.toInt(form.get("rechargeId"), 0));
        if (card == null) {
            return Reply.fail(Reply.FAILED, "充值卡不存在");
        }
        int rank = card.get("rank").getAsInt();
        if (isSmall(card) ? rank != user.rank : rank < user.rank) {
            return Reply.fail(Reply.FAILED, "该充值卡不适用于您的会员等级");
        }
        int payType = OrderApi.toInt(form.get("payType"), -1);
        if (payType != Payments.WECHAT && payType != Payments.ALIPAY) {
            return Reply.fail(Reply.FAILED, "请选择微信或支付宝支付");
        }
        List<Object> chosen = new ArrayList<>();
        for (int giftId : OrderApi.ids(form.get("rules"))) {
            JsonObject gift = null;
            for (JsonObject offered : gifts(card)) {
                if (offered.get("id").getAsInt() == giftId) {
                    gift = offered;
                }
            }
            if (gift == null) {
                return Reply.fail(Reply.FAILED, "赠品不存在");
            }
            Map<String, Object> item = new LinkedHashMap<>();
            item.put("id", giftId);
            item.put("name", gift.get("name").getAsString());
            item.put("num", gift.get("num").getAsInt());
            chosen.add(item);
        }
        if (chosen.size() != choose(card)) {
            return Reply.fail(Reply.FAILED, "请选择" + choose(card) + "件赠品!");
        }
        int beauticianId = OrderApi.toInt(form.get("beauticianId"), 0);
        if (beauticianId != 0 && Catalogue.find(server, "beauticians", beauticianId) == null) {
            return Reply.fail(Reply.FAILED, "美容师不存在");
        }
        double money = card.get("money").getAsDouble();
        Map<String, Object> bill = new LinkedHashMap<>();
        int id = server.store().nextId("rechargeBills");
        bill.put("id", id);
        bill.put("clientId", user.id);
        bill.put("rechargeId", card.get("id").getAsInt());
        bill.put("rank", rank);
        bill.put("small", isSmall(card));
        bill.put("money", money);
        bill.put("gifts", chosen);
        bill.put("beauticianId", beauticianId);
        bill.put("payType", payType);
        bill.put("payNo", Payments.payNo(server));
        bill.put("paid", false);
        bill.put("createDate", Payments.now(server));
        server.store().list("rechargeBills").add(bill);
        return Reply.ok(Payments.payString(server, payType, (String) bill.get("payNo"), money, name(rank)));
    }

    /** Books a paid recharge: the money on the balance, the card's rank when higher. */
    static void paid(StubServer server, Map<String, Object> recharge) {
        recharge.put("paid", true);
        User user = server.store().user(String.valueOf(recharge.get("clientId")));
        if (user == null) {
            return;
        }
        int rank = ((Number) recharge.get("rank")).intValue();
        user.rank = Math.max(user.rank, rank);
        Payments.moveBalance(server, user, Payments.INCOME, ((Number) recharge.get("money")).doubleValue(), "充值", name(rank));
    }

    private static boolean forRank(JsonObject card, int rank) {
        return !isSmall(card) && card.get("rank").getAsInt() >= rank;
    }

    private static boolean isSmall(JsonObject card) {
        return card.has("small") && card.get("small").getAsBoolean();
    }

    private static String name(int rank) {
        return "V" + rank + "会员卡";
    }

    /** The card as RechargeBean.InfoBean / RechargeDetailBean.InfoBean read it. */
    private static Map<String, Object> info(JsonObject card) {
        Map<String, Object> info = new LinkedHashMap<>();
        info.put("id", card.get("id").getAsInt());
        info.put("money", card.get("money").getAsDouble());
        info.put("rank", card.get("rank").getAsInt());
        info.put("give", card.get("give").getAsString());
        info.put("discount", card.get("discount").getAsDouble());
        return info;
    }

    private static List<JsonObject> gifts(JsonObject card) {
        List<JsonObject> gifts = new ArrayList<>();
        JsonObject rules = card.getAsJsonObject("rules");
        JsonArray list = rules == null ? null : rules.getAsJsonArray("list");
        if (list != null) {
            for (JsonElement gift : list) {
                gifts.add(gift.getAsJsonObject());
            }
        }
        return gifts;
    }

    private static int choose(JsonObject card) {
        JsonObject rules = card.getAsJsonObject("rules");
        return rules == null || !rules.has("choose") ? 0 : rules.get("choose").getAsInt();
    }
}
