/*
 * Wraps an answer status and a list of cards, each with id, money, rank, give text and a discount
 * factor.
 */
package com.garvevio.d.beautifuknock.bean;

import java.util.List;

/**
 * Answer of rechargeManager/queryListSmall and queryListNormal: the VIP cards on offer
 * (rank 0..8; discount 1.0 = none, 0.8 = 20% off).
 */
public class RechargeBean {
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
        private double money;
        private int rank;
        /**
         * Text, not a number, so it is shown as sent.
         */
        private String give;
        /**
         * A multiplier: with 0.8 a price of 200 becomes 200 × 0.8 = 160, and with 1.0 it stays
         * 200.
         */
        private double discount;

        public int getId() {
            return id;
        }

        public double getMoney() {
            return money;
        }

        public int getRank() {
            return rank;
        }

        public String getGive() {
            return give;
        }

        public double getDiscount() {
            return discount;
        }
    }
}
