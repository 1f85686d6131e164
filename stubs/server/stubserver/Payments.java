/*
 * Stand-in for the shop's backend, which can't be had: what the bill areas share about money. The pay strings
 * handed to the app for WeChat and Alipay (neither host is reached: a bill paid that way stays unpaid until the
 * host's notification, which only tests play through notifyPaid), balance changes with their "balanceDetails"
 * rows, and the server's clock in milliseconds.
 */
package stubserver;

import com.google.gson.JsonObject;

import java.io.UnsupportedEncodingException;
import java.math.BigDecimal;
import java.math.RoundingMode;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.security.SecureRandom;
import java.time.Instant;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.LocalTime;
import java.time.ZoneId;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.TreeMap;

public final class Payments {

    public static final int BALANCE = 0;
    public static final int WECHAT = 1;
    public static final int ALIPAY = 2;

    /** balanceDetails status: money in, money out. */
    public static final int INCOME = 0;
    public static final int SPENDING = 1;

    private static final Random RANDOM = new SecureRandom();

    private Payments() {
    }

    /** Money rounded to cents. */
    public static double round(double money) {
        return BigDecimal.valueOf(money).setScale(2, RoundingMode.HALF_UP).doubleValue();
    }

    /** The server's now in ms: its date (which may be set) at the real time of day. */
    public static long now(StubServer server) {
        return LocalDateTime.of(server.today(), LocalTime.now()).atZone(ZoneId.systemDefault()).toInstant().toEpochMilli();
    }

    /** The day of a time in ms. */
    public static LocalDate day(long millis) {
        return Instant.ofEpochMilli(millis).atZone(ZoneId.systemDefault()).toLocalDate();
    }

    /** A new number for a payment, e.g. "PAY20240105000012". */
    public static String payNo(StubServer server) {
        return "PAY" + server.today().toString().replace("-", "") + String.format("%06d", server.store().nextId("payNo"));
    }

    /**
     * Changes the user's balance and adds its row to the store list "balanceDetails".
     */
    public static void moveBalance(StubServer server, User user, int status, double money, String source, String name) {
        user.balance = round(status == INCOME ? user.balance + money : user.balance - money);
        BalanceDetail row = new BalanceDetail();
        row.id = server.store().nextId("balanceDetails");
        row.clientId = user.id;
        row.source = source;
        row.status = status;
        row.money = round(money);
        row.name = name;
        row.createDate = now(server);
        server.store().list("balanceDetails").add(row);
    }

    /**
     * The string the app hands to the pay host: for WeChat a JSON object with the fields of a PayReq
     * (appid, partnerid, prepayid, package, noncestr, timestamp, sign), for Alipay an order string.
     */
    public static String payString(StubServer server, int payType, String payNo, double money, String subject) {
        JsonObject settings = server.data().getAsJsonObject("payment");
        if (payType == WECHAT) {
            Map<String, String> request = new TreeMap<>();
            request.put("appid", settings.get("wechatAppId").getAsString());
            request.put("partnerid", settings.get("wechatPartnerId").getAsString());
            request.put("prepayid", payNo);
            request.put("package", "Sign=WXPay");
            request.put("noncestr", nonce());
            request.put("timestamp", String.valueOf(System.currentTimeMillis() / 1000));
            request.put("sign", sign(request, settings.get("wechatKey").getAsString()));
            return StubServer.GSON.toJson(request);
        }
        Map<String, String> order = new TreeMap<>();
        order.put("app_id", settings.get("alipayAppId").getAsString());
        order.put("method", "alipay.trade.app.pay");
        order.put("charset", "utf-8");
        order.put("out_trade_no", payNo);
        order.put("total_amount", BigDecimal.valueOf(round(money)).setScale(2, RoundingMode.HALF_UP).toPlainString());
        order.put("subject", subject);
        order.put("timestamp", String.valueOf(System.currentTimeMillis() / 1000));
        order.put("sign", sign(order, settings.get("alipayKey").getAsString()));
        StringBuilder text = new StringBuilder();
        for (Map.Entry<String, String> entry : order.entrySet()) {
            if (text.length() > 0) {
                text.append('&');
            }
            text.append(entry.getKey()).append('=').append(encode(entry.getValue()));
        }
        return text.toString();
    }

    /**
     * The pay host's notification that a payment went through, which only tests send (in place of WeChat or
     * Alipay). Marks the bill or recharge with this pay number paid and books its money; false when none waits.
     */
    public static boolean notifyPaid(StubServer server, String payNo) {
        synchronized (server) {
            List<Map<String, Object>> bills = server.store().list("bills");
            for (Map<String, Object> bill : bills) {
                if (payNo.equals(bill.get("payNo")) && !Boolean.TRUE.equals(bill.get("paid"))) {
                    bill.put("paid", true);
                    bill.put("status", OrderApi.WAITING);
                    return true;
                }
            }
            List<Map<String, Object>> recharges = server.store().list("rechargeBills");
            for (Map<String, Object> recharge : recharges) {
                if (payNo.equals(recharge.get("payNo")) && !Boolean.TRUE.equals(recharge.get("paid"))) {
                    RechargeApi.paid(server, recharge);
                    return true;
                }
            }
            return false;
        }
    }

    private static String nonce() {
        StringBuilder text = new StringBuilder();
        for (int i = 0; i < 16; i++) {
            text.append(Integer.toHexString(RANDOM.nextInt(16)));
        }
        return text.toString();
    }

    /** MD5 of "k1=v1&k2=v2...&key=KEY" over the sorted fields, upper-case hex. */
    private static String sign(Map<String, String> sorted, String key) {
        StringBuilder text = new StringBuilder();
        for (Map.Entry<String, String> entry : sorted.entrySet()) {
            text.append(entry.getKey()).append('=').append(entry.getValue()).append('&');
        }
        text.append("key=").append(key);
        try {
            byte[] digest = MessageDigest.getInstance("MD5").digest(text.toString().getBytes(StandardCharsets.UTF_8));
            StringBuilder hex = new StringBuilder();
            for (byte b : digest) {
                hex.append(String.format("%02X", b & 0xff));
            }
            return hex.toString();
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }

    private static String encode(String value) {
        try {
            return URLEncoder.encode(value, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            throw new IllegalStateException(e);
        }
    }
}
