/*
 * Holds the parsed answer: the outer status and one info object whose name, point cost and price
 * are read through getters. Nothing in this class sets them.
 */
package com.garvevio.d.beautifuknock.bean;

/**
 * Answer of exchangeManager/queryDetail: one item to exchange for points.
 */
public class IntegralDetailBean {
    private int status;
    private InfoBean info;

    public int getStatus() {
        return status;
    }

    public InfoBean getInfo() {
        return info;
    }

    public static class InfoBean {
        private String name;
        /**
         * Points needed, kept as a whole number, unlike the double price.
         */
        private int integral;
        private double price;

        public String getName() {
            return name;
        }

        public int getIntegral() {
            return integral;
        }

        public double getPrice() {
            return price;
        }
    }
}
