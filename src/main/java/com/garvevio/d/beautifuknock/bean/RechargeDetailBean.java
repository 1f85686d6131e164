/*
 * Holds one card: status, then rank, money, give text and discount, the same values as a
 * RechargeBean entry but without the id.
 */
package com.garvevio.d.beautifuknock.bean;

/**
 * Answer of rechargeManager/queryDetail: one VIP card.
 */
public class RechargeDetailBean {
    private int status;
    private InfoBean info;

    public int getStatus() {
        return status;
    }

    public InfoBean getInfo() {
        return info;
    }

    public static class InfoBean {
        private int rank;
        private double money;
        private String give;
        /**
         * Same factor as in RechargeBean: 0.9 takes 10% off.
         */
        private double discount;

        public int getRank() {
            return rank;
        }

        public double getMoney() {
            return money;
        }

        public String getGive() {
            return give;
        }

        public double getDiscount() {
            return discount;
        }
    }
}
