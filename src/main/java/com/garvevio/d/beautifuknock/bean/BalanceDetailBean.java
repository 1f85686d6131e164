/*
 * Holds one parsed answer: a status code and a list of balance-change rows, with getters only.
 */
package com.garvevio.d.beautifuknock.bean;

import java.util.List;

/**
 * Answer of balanceDetailManager/queryList: the balance changes (status 0 in, else out).
 */
public class BalanceDetailBean {
    private int status;
    /**
     * null unless assigned, because it has no initializer.
     */
    private List<InfoBean> info;

    public int getStatus() {
        return status;
    }

    public List<InfoBean> getInfo() {
        return info;
    }

    public static class InfoBean {
        private String source;
        private int status;
        /**
         * A double, so sums over several rows can carry binary rounding error; round or format the
         * result before showing it.
         */
        private double money;
        private String name;
        /**
         * Kept as a long, so timestamps past the int range still fit.
         */
        private long createDate;

        public String getSource() {
            return source;
        }

        public int getStatus() {
            return status;
        }

        public double getMoney() {
            return money;
        }

        public String getName() {
            return name;
        }

        public long getCreateDate() {
            return createDate;
        }
    }
}
