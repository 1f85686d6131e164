/*
 * Holds a status code and a list of group-buy bill rows, each with its own status separate from
 * the answer's status.
 */
package com.garvevio.d.beautifuknock.bean;

import java.util.List;

/**
 * Answer of fightBillManager/queryListByStatus: the user's group-buy bills (status 2, 3 or 5).
 */
public class GroupOrderBean {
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
        /**
         * A String, so it is kept as text rather than a number.
         */
        private String code;
        private String name;
        private String imagePath;
        /**
         * fightPrice and price are kept side by side, as in FightBean.
         */
        private double fightPrice;
        private double price;
        private long createDate;
        /**
         * A long, so timestamps past the int range still fit.
         */
        private long endTime;
        /**
         * The row's own status, distinct from the answer's status field.
         */
        private int status;

        public int getId() {
            return id;
        }

        public String getCode() {
            return code;
        }

        public String getName() {
            return name;
        }

        public String getImagePath() {
            return imagePath;
        }

        public double getFightPrice() {
            return fightPrice;
        }

        public double getPrice() {
            return price;
        }

        public long getCreateDate() {
            return createDate;
        }

        public long getEndTime() {
            return endTime;
        }

        public int getStatus() {
            return status;
        }
    }
}
