/*
 * Holds a status code and a list of coupon rows. Each row has its own status, separate from the
 * answer's status.
 */
package com.garvevio.d.beautifuknock.bean;

import java.util.List;

/**
 * Answer of clientCouponManager/queryList and clientCouponScreen: the user's coupons
 * (status 0 usable, 1 used, 2 expired; type 4 can be given to a friend).
 */
public class CouponBean {
    /**
     * The answer's status, not the same field as InfoBean.status.
     */
    private int status;
    private List<InfoBean> info;

    public int getStatus() {
        return status;
    }

    public List<InfoBean> getInfo() {
        return info;
    }

    public static class InfoBean {
        private int id;
        private String name;
        private String commName;
        /**
         * A double, so format it before display.
         */
        private double money;
        private int type;
        private int status;
        private String source;
        /**
         * startTime and endTime are longs, so timestamps past the int range still fit.
         */
        private long startTime;
        private long endTime;

        public int getId() {
            return id;
        }

        public String getName() {
            return name;
        }

        public String getCommName() {
            return commName;
        }

        public double getMoney() {
            return money;
        }

        public int getType() {
            return type;
        }

        public int getStatus() {
            return status;
        }

        public String getSource() {
            return source;
        }

        public long getStartTime() {
            return startTime;
        }

        public long getEndTime() {
            return endTime;
        }
    }
}
