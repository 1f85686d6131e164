/*
 * Stand-in for the shop's backend, which can't be had: the bill endpoints (project, product and package bills
 * the server prices itself, paying by balance or waiting for WeChat / Alipay, the orders list and its actions,
 * adding a project to a bill, finishing a bill for points, and reviews).
 *
 * The store list "bills" holds one Map per bill: id, code, commType (1 project, 2 package, 3 product), clientId,
 * account, name, imagePath, createDate (ms), goodsMoney, couponMoney, money (what the bill costs), clientCouponId,
 * clientCouponName, payType, payNo, paid, status (0 unpaid, 1 waiting, 2 in service / shipped, 3 to review,
 * 4 reviewed), beauticianId, beauticianName, beauticianPhone, addressId, serviceAddress, pactServiceTime (ms),
 * serviceTime (minutes), remark, expressMode, shoppingCartIds, deleted, and items (Maps: id, name, imagePath, price,
 * vipPrice, serviceTime, num, money). A review goes into the store list "reviews" as a Comment.
 */
package stubserver;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.ZoneId;
import java.time.format.DateTimeFormatter;
import java.time.format.DateTimeParseException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public final class OrderApi {

    public static final int PROJECT = 1;
    public static final int PACKAGE = 2;
    public static final int PRODUCT = 3;

    public static final int UNPAID = 0;
    public static final int WAITING = 1;
    public static final int IN_SERVICE = 2;
    public static final int TO_REVIEW = 3;
    public static final int REVIEWED = 4;

    private static final String BILL = "/manager/client/bill";
    /** The store list of the users' service addresses (kept by the address endpoints). */
    private static final String ADDRESSES = "addresses";
    private static final DateTimeFormatter PACT_TIME = DateTimeFormatter.ofPattern("y-M-d H:m:s");

    private OrderApi() {
    }

    public static void register(StubServer s) {
        s.on(BILL + "/projectBillManager/addBill", OrderApi::addProjectBill);
        s.on(BILL + "/productBillManager/addBill", OrderApi::addProductBill);
        s.on(BILL + "/packagerBillManager/addBill", OrderApi::addPackageBill);
        s.on(BILL + "/projectBillManager/addYesBill", OrderApi::addYesBill);
        s.on(BILL + "/billManager/queryAllOrStatus", OrderApi::queryAllOrStatus);
        s.on(BILL + "/projectBillManager/queryDetail", OrderApi::queryDetail);
        s.on(BILL + "/projectBillManager/upBill", OrderApi::upBill);
        s.on(BILL + "/projectBillManager/finishBill", (form, server) -> finishBill(form, server, PROJECT));
        s.on(BILL + "/productBillManager/finishBill", (form, server) -> finishBill(form, server, PRODUCT));
        s.on(BILL + "/billManager/deleteBill", OrderApi::deleteBill);
        s.on(BILL + "/billManager/buyAgain", OrderApi::buyAgain);
        s.on(BILL + "/projectBillManager/goComment", (form, server) -> goComment(form, server, PROJECT));
        s.on(BILL + "/productBillManager/goComment", (form, server) -> goComment(form, server, PRODUCT));
        s.on("/manager/client/goods/commentManager/submitBillComment", OrderApi::submitBillComment);
    }

    // ------------------------------------------------ making bills ------------------------------------------------

    /** Projects (projectIds "a,b,") at an address and a time, with or without a chosen beautician. */
    private static Reply addProjectBill(Map<String, String> form, StubServer server) {
        User user = server.store().user(form.get("clientId"));
        if (user == null) {
            return Reply.notLoggedIn();
        }
        List<Map<String, Object>> items = items(server, "projects", ids(form.get("projectIds")));
        if (items == null) {
            return Reply.fail(Reply.FAILED, "项目不存在");
        }
        if (items.isEmpty()) {
            return Reply.fail(Reply.FAILED, "请选择预约项目!");
        }
        JsonObject address = address(server, user, form.get("addressId"));
        if (address == null) {
            return Reply.fail(Reply.FAILED, "请选择服务地址!");
        }
        Long pact = pactTime(form.get("pactServiceTime"));
        if (pact == null) {
            return Reply.fail(Reply.FAILED, "请选择预约时间!");
        }
        Map<String, Object> bill = newBill(user, PROJECT, items);
        if (!beautician(server, bill, form.get("beauticianId"))) {
            return Reply.fail(Reply.FAILED, "美容师不存在");
        }
        bill.put("addressId", address.get("id").getAsInt());
        bill.put("serviceAddress", text(address, "address"));
        bill.put("pactServiceTime", pact);
        bill.put("remark", nonNull(form.get("remark")));
        return settle(server, user, bill, form.get("clientCouponId"), form.get("payType"));
    }

    /** Products (productIds, one id per unit) sent by express (expressMode 0) or carried by a beautician (1). */
    private static Reply addProductBill(Map<String, String> form, StubServer server) {
        User user = server.store().user(form.get("clientId"));
        if (user == null) {
            return Reply.notLoggedIn();
        }
        List<Map<String, Object>> items = items(server, "products", ids(form.get("productIds")));
        if (items == null) {
            return Reply.fail(Reply.FAILED, "产品不存在");
        }
        if (items.isEmpty()) {
            return Reply.fail(Reply.FAILED, "请选择产品!");
        }
        JsonObject address = address(server, user, form.get("addressId"));
        if (address == null) {
            return Reply.fail(Reply.FAILED, "请选择服务地址!");
        }
        int expressMode = toInt(form.get("expressMode"), 0);
        Map<String, Object> bill = newBill(user, PRODUCT, items);
        if (!beautician(server, bill, form.get("beauticianId"))) {
            return Reply.fail(Reply.FAILED, "美容师不存在");
        }
        if (expressMode == 1 && toInt(bill.get("beauticianId"), 0) == 0) {
            return Reply.fail(Reply.FAILED, "请选择美容师!");
        }
        bill.put("addressId", address.get("id").getAsInt());
        bill.put("serviceAddress", text(address, "address"));
        bill.put("expressMode", expressMode);
        bill.put("remark", nonNull(form.get("remark")));
        bill.put("shoppingCartIds", nonNull(form.get("shoppingCartIds")));
        Reply reply = settle(server, user, bill, form.get("clientCouponId"), form.get("payType"));
        if (reply.status() == 200) {
            CartApi.remove(server, form.get("shoppingCartIds"));
        }
        return reply;
    }

    /** Packages (packageIds "a,b,") with or without a chosen beautician; no coupon. */
    private static Reply addPackageBill(Map<String, String> form, StubServer server) {
        User user = server.store().user(form.get("clientId"));
        if (user == null) {
            return Reply.notLoggedIn();
        }
        List<Map<String, Object>> items = items(server, "packages", ids(form.get("packageIds")));
        if (items == null) {
            return Reply.fail(Reply.FAILED, "套餐不存在");
        }
        if (items.isEmpty()) {
            return Reply.fail(Reply.FAILED, "请选择套餐!");
        }
        Map<String, Object> bill = newBill(user, PACKAGE, items);
        if (!beautician(server, bill, form.get("beauticianId"))) {
            return Reply.fail(Reply.FAILED, "美容师不存在");
        }
        return settle(server, user, bill, form.get("clientCouponId"), form.get("payType"));
    }

    /**
     * Prices the bill (goods less the coupon), then pays it from the balance (payType 0; 13 when the balance is
     * too low) or gives it a pay string for WeChat (1) / Alipay (2) and leaves it unpaid; keeps it and answers
     * {id, money, orderStr, list[{name, num, money}]}.
     */
    private static Reply settle(StubServer server, User user, Map<String, Object> bill, String couponId, String payTypeText) {
        int payType = toInt(payTypeText, -1);
        if (payType != Payments.BALANCE && payType != Payments.WECHAT && payType != Payments.ALIPAY) {
            return Reply.fail(Reply.FAILED, "请选择支付方式!");
        }
        int kind = toInt(bill.get("commType"), 0);
        List<Integer> itemIds = new ArrayList<>();
        for (Map<String, Object> item : items(bill)) {
            itemIds.add(toInt(item.get("id"), 0));
        }
        Coupon coupon = null;
        int clientCouponId = toInt(couponId, 0);
        if (clientCouponId != 0) {
            coupon = CouponApi.usable(server, user, clientCouponId, kind, itemIds);
            if (coupon == null) {
                return Reply.fail(Reply.FAILED, "优惠券不可用");
            }
        }
        double goods = money(bill, "goodsMoney");
        double couponMoney = coupon == null ? 0 : Math.min(goods, coupon.money);
        double money = Payments.round(goods - couponMoney);
        boolean payNow = payType == Payments.BALANCE || money == 0;
        if (payNow && user.balance < money) {
            return Reply.fail(Reply.BALANCE_TOO_LOW, "余额不足,请先充值");
        }

        Store store = server.store();
        int id = store.nextId("bills");
        bill.put("id", id);
        bill.put("code", server.today().toString().replace("-", "") + String.format("%06d", id));
        bill.put("createDate", Payments.now(server));
        bill.put("couponMoney", Payments.round(couponMoney));
        bill.put("money", money);
        bill.put("clientCouponId", coupon == null ? 0 : coupon.id);
        bill.put("clientCouponName", coupon == null ? "" : coupon.name);
        bill.put("payType", payType);
        bill.put("payNo", Payments.payNo(server));
        String orderStr = "";
        if (payNow) {
            if (money > 0) {
                Payments.moveBalance(server, user, Payments.SPENDING, money, "余额支付", (String) bill.get("name"));
            }
            bill.put("paid", true);
            bill.put("status", WAITING);
        } else {
            orderStr = Payments.payString(server, payType, (String) bill.get("payNo"), money, (String) bill.get("name"));
            bill.put("paid", false);
            bill.put("status", UNPAID);
        }
        if (coupon != null) {
            coupon.status = Coupon.USED;
        }
        store.list("bills").add(bill);

        List<Object> list = new ArrayList<>();
        for (Map<String, Object> item : items(bill)) {
            Map<String, Object> line = new LinkedHashMap<>();
            line.put("name", item.get("name"));
            line.put("num", item.get("num"));
            line.put("money", item.get("money"));
            list.add(line);
        }
        Map<String, Object> info = new LinkedHashMap<>();
        info.put("id", id);
        info.put("money", money);
        info.put("orderStr", orderStr);
        info.put("list", list);
        return Reply.ok(info);
    }

    /** Confirms a project bill after payment (billId): true when it is paid, refused while it waits unpaid. */
    private static Reply addYesBill(Map<String, String> form, StubServer server) {
        Map<String, Object> bill = bill(server, form.get("billId"));
        if (bill == null) {
            return Reply.fail(Reply.FAILED, "订单不存在");
        }
        if (!Boolean.TRUE.equals(bill.get("paid"))) {
            return Reply.fail(Reply.FAILED, "订单未支付");
        }
        return Reply.ok(true);
    }

    // ------------------------------------------------ the orders ------------------------------------------------

    /**
     * The user's bills, newest first: status "9" all, else only that status. Nobody logged in has none (the orders
     * tab asks, and reads the login state itself, only when the answer is 200).
     */
    private static Reply queryAllOrStatus(Map<String, String> form, StubServer server) {
        User user = server.store().user(form.get("clientId"));
        if (user == null) {
            return Reply.ok(new ArrayList<Object>());
        }
        int status = toInt(form.get("status"), 9);
        List<Map<String, Object>> bills = new ArrayList<>(server.store().<Map<String, Object>>list("bills"));
        Collections.reverse(bills);
        List<Object> info = new ArrayList<>();
        for (Map<String, Object> bill : bills) {
            if (toInt(bill.get("clientId"), 0) != user.id || Boolean.TRUE.equals(bill.get("deleted"))) {
                continue;
            }
            int billStatus = status(server, bill);
            if (status != 9 && billStatus != status) {
                continue;
            }
            Map<String, Object> row = new LinkedHashMap<>();
            row.put("id", bill.get("id"));
            row.put("code", bill.get("code"));
            row.put("name", bill.get("name"));
            row.put("imagePath", bill.get("imagePath"));
            row.put("money", bill.get("money"));
            row.put("status", billStatus);
            row.put("commType", bill.get("commType"));
            row.put("beauticianId", bill.get("beauticianId"));
            row.put("beauticianName", bill.get("beauticianName"));
            row.put("beauticianPhone", bill.get("beauticianPhone"));
            row.put("serviceAddress", bill.get("serviceAddress"));
            row.put("pactServiceTime", bill.get("pactServiceTime"));
            info.add(row);
        }
        return Reply.ok(info);
    }

    /** One project bill (id) with its projects. */
    private static Reply queryDetail(Map<String, String> form, StubServer server) {
        Map<String, Object> bill = bill(server, form.get("id"));
        if (bill == null || toInt(bill.get("commType"), 0) != PROJECT) {
            return Reply.fail(Reply.FAILED, "订单不存在");
        }
        List<Object> list = new ArrayList<>();
        for (Map<String, Object> item : items(bill)) {
            Map<String, Object> line = new LinkedHashMap<>();
            line.put("id", item.get("id"));
            line.put("name", item.get("name"));
            line.put("imagePath", item.get("imagePath"));
            line.put("serviceTime", item.get("serviceTime"));
            line.put("price", item.get("price"));
            line.put("vipPrice", item.get("vipPrice"));
            line.put("num", item.get("num"));
            list.add(line);
        }
        Map<String, Object> info = new LinkedHashMap<>();
        info.put("id", bill.get("id"));
        info.put("code", bill.get("code"));
        info.put("name", bill.get("name"));
        info.put("money", bill.get("money"));
        info.put("status", status(server, bill));
        info.put("payType", bill.get("payType"));
        info.put("remark", bill.get("remark"));
        info.put("createDate", bill.get("createDate"));
        info.put("pactServiceTime", bill.get("pactServiceTime"));
        info.put("beauticianName", bill.get("beauticianName"));
        info.put("clientCouponName", bill.get("clientCouponName"));
        info.put("list", list);
        return Reply.ok(info);
    }

    /** Adds one project (projectId) to the user's paid project bill (billId), paid from the balance (13 when short). */
    private static Reply upBill(Map<String, String> form, StubServer server) {
        User user = server.store().user(form.get("clientId"));
        if (user == null) {
            return Reply.notLoggedIn();
        }
        Map<String, Object> bill = bill(server, form.get("billId"));
        if (bill == null || toInt(bill.get("clientId"), 0) != user.id || toInt(bill.get("commType"), 0) != PROJECT) {
            return Reply.fail(Reply.FAILED, "订单不存在");
        }
        int status = status(server, bill);
        if (status != WAITING && status != IN_SERVICE) {
            return Reply.fail(Reply.FAILED, "该订单不能加单");
        }
        List<Map<String, Object>> added = items(server, "projects", ids(form.get("projectId")));
        if (added == null || added.size() != 1) {
            return Reply.fail(Reply.FAILED, "项目不存在");
        }
        Map<String, Object> project = added.get(0);
        double money = money(project, "money");
        if (user.balance < money) {
            return Reply.fail(Reply.BALANCE_TOO_LOW, "余额不足,请先充值");
        }
        Payments.moveBalance(server, user, Payments.SPENDING, money, "余额支付", "追加项目:" + project.get("name"));
        addItem(bill, project);
        bill.put("goodsMoney", Payments.round(money(bill, "goodsMoney") + money));
        bill.put("money", Payments.round(money(bill, "money") + money));
        return Reply.ok(true);
    }

    /**
     * Finishes a bill (id): a project bill in service (or a package bill), a product bill waiting or shipped.
     * The user gets (int) money points; the bill waits for its review.
     */
    private static Reply finishBill(Map<String, String> form, StubServer server, int kind) {
        Map<String, Object> bill = bill(server, form.get("id"));
        int commType = bill == null ? 0 : toInt(bill.get("commType"), 0);
        if (bill == null || (kind == PRODUCT ? commType != PRODUCT : commType == PRODUCT)) {
            return Reply.fail(Reply.FAILED, "订单不存在");
        }
        int status = status(server, bill);
        if (status != IN_SERVICE && !(kind == PRODUCT && status == WAITING)) {
            return Reply.fail(Reply.FAILED, kind == PRODUCT ? "该订单不能确认收货" : "该订单不在服务中");
        }
        bill.put("status", TO_REVIEW);
        User user = server.store().user(String.valueOf(bill.get("clientId")));
        if (user != null) {
            user.integral += (int) money(bill, "money");
        }
        return Reply.ok(true);
    }

    /** Deletes a bill (commType, billId) that is unpaid or reviewed. */
    private static Reply deleteBill(Map<String, String> form, StubServer server) {
        Map<String, Object> bill = bill(server, form.get("billId"));
        if (bill == null || toInt(bill.get("commType"), 0) != toInt(form.get("commType"), -1)) {
            return Reply.fail(Reply.FAILED, "订单不存在");
        }
        int status = status(server, bill);
        if (status != UNPAID && status != REVIEWED) {
            return Reply.fail(Reply.FAILED, "订单未完成,不能删除");
        }
        bill.put("deleted", true);
        return Reply.ok(true);
    }

    /** The items of a bill (commType, billId), one entry per unit, as the catalogue lists them now. */
    private static Reply buyAgain(Map<String, String> form, StubServer server) {
        Map<String, Object> bill = bill(server, form.get("billId"));
        if (bill == null || toInt(bill.get("commType"), 0) != toInt(form.get("commType"), -1)) {
            return Reply.fail(Reply.FAILED, "订单不存在");
        }
        String section = section(toInt(bill.get("commType"), 0));
        List<Object> info = new ArrayList<>();
        for (Map<String, Object> item : items(bill)) {
            JsonObject entry = Catalogue.find(server, section, toInt(item.get("id"), 0));
            if (entry == null) {
                continue;
            }
            for (int i = 0; i < toInt(item.get("num"), 1); i++) {
                Map<String, Object> row = new LinkedHashMap<>();
                row.put("id", entry.get("id").getAsInt());
                row.put("name", text(entry, "name"));
                row.put("imagePath", text(entry, "imagePath"));
                row.put("price", number(entry, "price"));
                row.put("vipPrice", vipPrice(entry));
                row.put("buySecond", (int) number(entry, "buySecond"));
                info.add(row);
            }
        }
        return Reply.ok(info);
    }

    // ------------------------------------------------ reviews ------------------------------------------------

    /** What a bill (id) to review holds: its beautician (beauticianId 0 = none) and its items. */
    private static Reply goComment(Map<String, String> form, StubServer server, int kind) {
        Map<String, Object> bill = bill(server, form.get("id"));
        int commType = bill == null ? 0 : toInt(bill.get("commType"), 0);
        if (bill == null || (kind == PRODUCT ? commType != PRODUCT : commType == PRODUCT)) {
            return Reply.fail(Reply.FAILED, "订单不存在");
        }
        int beauticianId = toInt(bill.get("beauticianId"), 0);
        JsonObject beautician = beauticianId == 0 ? null : Catalogue.find(server, "beauticians", beauticianId);
        List<Object> list = new ArrayList<>();
        for (Map<String, Object> item : items(bill)) {
            Map<String, Object> line = new LinkedHashMap<>();
            line.put("id", item.get("id"));
            line.put("name", item.get("name"));
            line.put("imagePath", item.get("imagePath"));
            list.add(line);
        }
        Map<String, Object> info = new LinkedHashMap<>();
        info.put("beauticianId", beauticianId);
        info.put("headPath", beautician == null ? "" : text(beautician, "headPath"));
        info.put("name", beautician == null ? "" : text(beautician, "name"));
        info.put("list", list);
        return Reply.ok(info);
    }

    /**
     * The user's review of a bill waiting for it (billId, commType, beauticianId, score for the beautician,
     * json = [{id, score, content, picUrl}] one per item, picUrl a Base64 photo or empty): each item's review is kept
     * in "reviews" and its photo served under the review's imagesPath; the bill is reviewed.
     */
    private static Reply submitBillComment(Map<String, String> form, StubServer server) {
        User user = server.store().user(form.get("clientId"));
        if (user == null) {
            return Reply.notLoggedIn();
        }
        Map<String, Object> bill = bill(server, form.get("billId"));
        if (bill == null || toInt(bill.get("clientId"), 0) != user.id
                || toInt(bill.get("commType"), 0) != toInt(form.get("commType"), -1)) {
            return Reply.fail(Reply.FAILED, "订单不存在");
        }
        if (status(server, bill) != TO_REVIEW) {
            return Reply.fail(Reply.FAILED, "该订单不能评价");
        }
        List<JsonObject> comments = new ArrayList<>();
        try {
            for (JsonElement element : JsonParser.parseString(nonNull(form.get("json"))).getAsJsonArray()) {
                comments.add(element.getAsJsonObject());
            }
        } catch (RuntimeException e) {
            return Reply.fail(Reply.FAILED, "评价内容有误");
        }
        if (comments.isEmpty()) {
            return Reply.fail(Reply.FAILED, "请填写评价");
        }
        List<byte[]> photos = new ArrayList<>();
        for (JsonObject comment : comments) {
            if (item(bill, comment.has("id") ? comment.get("id").getAsInt() : 0) == null) {
                return Reply.fail(Reply.FAILED, "评价的商品不在订单中");
            }
            String picUrl = comment.has("picUrl") && !comment.get("picUrl").isJsonNull()
                    ? comment.get("picUrl").getAsString() : "";
            byte[] photo = picUrl.isEmpty() ? null : PersonalApi.image(picUrl);
            if (!picUrl.isEmpty() && photo == null) {
                return Reply.fail(Reply.FAILED, "图片格式不正确");
            }
            photos.add(photo);
        }
        long now = Payments.now(server);
        for (int i = 0; i < comments.size(); i++) {
            JsonObject comment = comments.get(i);
            Map<String, Object> item = item(bill, comment.get("id").getAsInt());
            int id = server.store().nextId("reviews");
            boolean photo = photos.get(i) != null;
            Comment review = new Comment();
            review.id = id;
            review.clientId = user.id;
            review.account = user.account;
            review.headPath = user.headPath;
            review.commType = toInt(bill.get("commType"), 0);
            review.commId = toInt(item.get("id"), 0);
            review.name = (String) item.get("name");
            review.imagePath = (String) item.get("imagePath");
            review.price = ((Number) item.get("price")).doubleValue();
            review.vipPrice = ((Number) item.get("vipPrice")).doubleValue();
            review.serviceTime = toInt(item.get("serviceTime"), 0);
            review.beauticianName = (String) bill.get("beauticianName");
            review.score = comment.has("score") ? comment.get("score").getAsDouble() : 5;
            review.content = comment.has("content") ? comment.get("content").getAsString() : "";
            review.imagesPath = photo ? "/upload/comment/" + id + ".jpg" : "";
            if (photo) {
                server.store().<String, byte[]>map("images").put(review.imagesPath, photos.get(i));
            }
            review.createDate = now;
            server.store().list("reviews").add(review);
        }
        bill.put("status", REVIEWED);
        bill.put("commented", true);
        return Reply.ok(true);
    }

    // ------------------------------------------------ helpers ------------------------------------------------

    /**
     * The bill's status on the server's day: a paid project bill is in service from its service day on, a paid
     * product or package bill is shipped / in service from the day after it was made.
     */
    private static int status(StubServer server, Map<String, Object> bill) {
        int status = toInt(bill.get("status"), UNPAID);
        if (status == WAITING) {
            LocalDate today = server.today();
            boolean started = toInt(bill.get("commType"), 0) == PROJECT
                    ? !Payments.day(((Number) bill.get("pactServiceTime")).longValue()).isAfter(today)
                    : Payments.day(((Number) bill.get("createDate")).longValue()).isBefore(today);
            if (started) {
                status = IN_SERVICE;
                bill.put("status", status);
            }
        }
        return status;
    }

    private static Map<String, Object> newBill(User user, int kind, List<Map<String, Object>> items) {
        Map<String, Object> bill = new LinkedHashMap<>();
        bill.put("commType", kind);
        bill.put("clientId", user.id);
        bill.put("account", user.account);
        bill.put("items", new ArrayList<Map<String, Object>>());
        bill.put("beauticianId", 0);
        bill.put("beauticianName", "");
        bill.put("beauticianPhone", "");
        bill.put("addressId", 0);
        bill.put("serviceAddress", "");
        bill.put("pactServiceTime", 0L);
        bill.put("serviceTime", 0);
        bill.put("remark", "");
        bill.put("goodsMoney", 0.0);
        bill.put("deleted", false);
        bill.put("commented", false);
        for (Map<String, Object> item : items) {
            addItem(bill, item);
        }
        double goods = 0;
        for (Map<String, Object> item : items(bill)) {
            goods += money(item, "money");
        }
        bill.put("goodsMoney", Payments.round(goods));
        return bill;
    }

    /** Adds one unit of an item to the bill (a new line or one more of a line), and renames the bill. */
    private static void addItem(Map<String, Object> bill, Map<String, Object> unit) {
        Map<String, Object> line = item(bill, toInt(unit.get("id"), 0));
        if (line == null) {
            line = new LinkedHashMap<>(unit);
            items(bill).add(line);
        } else {
            line.put("num", toInt(line.get("num"), 0) + toInt(unit.get("num"), 1));
            line.put("money", Payments.round(money(line, "vipPrice") * toInt(line.get("num"), 0)));
        }
        bill.put("serviceTime", toInt(bill.get("serviceTime"), 0) + toInt(unit.get("serviceTime"), 0) * toInt(unit.get("num"), 1));
        StringBuilder name = new StringBuilder();
        for (Map<String, Object> item : items(bill)) {
            if (name.length() > 0) {
                name.append('、');
            }
            name.append(item.get("name"));
        }
        bill.put("name", name.toString());
        bill.put("imagePath", items(bill).get(0).get("imagePath"));
    }

    /**
     * The catalogue entries of these ids as bill lines (a repeated id counts one more unit), or null when one is
     * not in the section.
     */
    private static List<Map<String, Object>> items(StubServer server, String section, List<Integer> ids) {
        Map<String, Object> bill = new LinkedHashMap<>();
        bill.put("items", new ArrayList<Map<String, Object>>());
        for (int id : ids) {
            JsonObject entry = Catalogue.find(server, section, id);
            if (entry == null) {
                return null;
            }
            Map<String, Object> unit = new LinkedHashMap<>();
            unit.put("id", id);
            unit.put("name", text(entry, "name"));
            unit.put("imagePath", text(entry, "imagePath"));
            unit.put("price", number(entry, "price"));
            unit.put("vipPrice", vipPrice(entry));
            unit.put("serviceTime", (int) number(entry, "serviceTime"));
            unit.put("num", 1);
            unit.put("money", vipPrice(entry));
            addItem(bill, unit);
        }
        return items(bill);
    }

    @SuppressWarnings("unchecked")
    private static List<Map<String, Object>> items(Map<String, Object> bill) {
        return (List<Map<String, Object>>) bill.get("items");
    }

    private static Map<String, Object> item(Map<String, Object> bill, int id) {
        for (Map<String, Object> item : items(bill)) {
            if (toInt(item.get("id"), 0) == id) {
                return item;
            }
        }
        return null;
    }

    /** The bill with this id that is not deleted, or null. */
    private static Map<String, Object> bill(StubServer server, String id) {
        int billId = toInt(id, 0);
        for (Map<String, Object> bill : server.store().<Map<String, Object>>list("bills")) {
            if (toInt(bill.get("id"), 0) == billId && !Boolean.TRUE.equals(bill.get("deleted"))) {
                return bill;
            }
        }
        return null;
    }

    /** Puts the chosen beautician (id "0" or none = the shop chooses) on the bill; false when there is no such one. */
    private static boolean beautician(StubServer server, Map<String, Object> bill, String idText) {
        int id = toInt(idText, 0);
        if (id == 0) {
            return true;
        }
        JsonObject beautician = Catalogue.find(server, "beauticians", id);
        if (beautician == null) {
            return false;
        }
        bill.put("beauticianId", id);
        bill.put("beauticianName", text(beautician, "name"));
        bill.put("beauticianPhone", text(beautician, "phone"));
        return true;
    }

    /** The user's service address with this id from the store list "addresses", or null. */
    private static JsonObject address(StubServer server, User user, String idText) {
        int id = toInt(idText, 0);
        for (Object entry : server.store().list(ADDRESSES)) {
            JsonObject address = StubServer.GSON.toJsonTree(entry).getAsJsonObject();
            if (address.has("id") && address.get("id").getAsInt() == id
                    && (!address.has("clientId") || address.get("clientId").getAsInt() == user.id)) {
                return address;
            }
        }
        return null;
    }

    /** "yyyy-MM-dd H:MM:00" in ms, or null. */
    private static Long pactTime(String text) {
        if (text == null || text.trim().isEmpty()) {
            return null;
        }
        try {
            return LocalDateTime.parse(text.trim(), PACT_TIME).atZone(ZoneId.systemDefault()).toInstant().toEpochMilli();
        } catch (DateTimeParseException e) {
            return null;
        }
    }

    private static String section(int kind) {
        return kind == PROJECT ? "projects" : kind == PRODUCT ? "products" : "packages";
    }

    /** The member price, or the price where the entry has none (packages). */
    static double vipPrice(JsonObject entry) {
        return entry.has("vipPrice") ? number(entry, "vipPrice") : number(entry, "price");
    }

    private static double number(JsonObject entry, String name) {
        return entry.has(name) && !entry.get(name).isJsonNull() ? entry.get(name).getAsDouble() : 0;
    }

    private static String text(JsonObject entry, String name) {
        return entry.has(name) && !entry.get(name).isJsonNull() ? entry.get(name).getAsString() : "";
    }

    private static double money(Map<String, Object> map, String name) {
        Object value = map.get(name);
        return value instanceof Number ? ((Number) value).doubleValue() : 0;
    }

    private static String nonNull(String text) {
        return text == null ? "" : text;
    }

    /** The ids of a list like "12,15," (an entry that is no number reads as -1). */
    static List<Integer> ids(String text) {
        List<Integer> ids = new ArrayList<>();
        if (text == null) {
            return ids;
        }
        for (String part : text.split(",")) {
            if (!part.trim().isEmpty()) {
                ids.add(toInt(part, -1));
            }
        }
        return ids;
    }

    static int toInt(Object value, int fallback) {
        if (value instanceof Number) {
            return ((Number) value).intValue();
        }
        if (value == null) {
            return fallback;
        }
        try {
            return Integer.parseInt(value.toString().trim());
        } catch (NumberFormatException e) {
            return fallback;
        }
    }

    private static double toDouble(String value, double fallback) {
        try {
            return value == null ? fallback : Double.parseDouble(value.trim());
        } catch (NumberFormatException e) {
            return fallback;
        }
    }
}
