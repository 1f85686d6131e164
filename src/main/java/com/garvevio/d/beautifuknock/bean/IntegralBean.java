/*
 * One class serves two different lists, so each row carries the fields of both kinds. Every field
 * has no initializer, so any that are never assigned read as 0, 0.0 or null.
 */
package com.garvevio.d.beautifuknock.bean;

import java.util.List;

/**
 * Answer of exchangeManager/queryList (items to exchange for points) and exchangeBillManager/record
 * (the user's exchanges).
 */
public class IntegralBean {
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
        private String productName;
        /**
         * A String rather than a number, so it is shown as given.
         */
        private String capacity;
        /**
         * An int, separate from the double price.
         */
        private int integral;
        /**
         * A double, so format it before display.
         */
        private double price;

        public int getId() {
            return id;
        }

        public String getName() {
            return name;
        }

        public String getProductName() {
            return productName;
        }

        public String getCapacity() {
            return capacity;
        }

        public int getIntegral() {
            return integral;
        }

        public double getPrice() {
            return price;
        }
    }
}
