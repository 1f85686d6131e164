/*
 * Stand-in for the shop's backend, which can't be had: one change of a user's balance, kept in the store list
 * "balanceDetails" (read by balanceDetailManager/queryList; every area that moves money adds one row).
 */
package stubserver;

import java.util.LinkedHashMap;
import java.util.Map;

public class BalanceDetail {

    public int id;
    public int clientId;
    /** What kind of change, e.g. "充值" or "消费". */
    public String source;
    /** 0 money in, 1 money out. */
    public int status;
    /** The amount, always positive. */
    public double money;
    /** What it was for, e.g. the card or the bill. */
    public String name;
    /** Milliseconds since the epoch. */
    public long createDate;

    /** The row as BalanceDetailBean.InfoBean reads it. */
    public Map<String, Object> info() {
        Map<String, Object> info = new LinkedHashMap<>();
        info.put("source", source);
        info.put("status", status);
        info.put("money", money);
        info.put("name", name);
        info.put("createDate", createDate);
        return info;
    }
}
