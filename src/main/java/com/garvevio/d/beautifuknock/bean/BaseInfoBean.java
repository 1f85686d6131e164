/*
 * Holds one parsed answer whose info is a single profile object rather than a list.
 */
package com.garvevio.d.beautifuknock.bean;

/**
 * Answer of clientManager/baseInfo: the user's profile, balance and VIP rank.
 */
public class BaseInfoBean {
    private int status;
    /**
     * null unless assigned, so check it before calling its getters.
     */
    private InfoBean info;

    public int getStatus() {
        return status;
    }

    public InfoBean getInfo() {
        return info;
    }

    public static class InfoBean {
        private String headPath;
        private String account;
        private String nickName;
        /**
         * A double, so the amount may carry binary rounding and should be formatted before
         * display.
         */
        private double money;
        /**
         * A plain int that the shown code does not limit to any range.
         */
        private int rank;

        public String getHeadPath() {
            return headPath;
        }

        public String getAccount() {
            return account;
        }

        public String getNickName() {
            return nickName;
        }

        public double getMoney() {
            return money;
        }

        public int getRank() {
            return rank;
        }
    }
}
