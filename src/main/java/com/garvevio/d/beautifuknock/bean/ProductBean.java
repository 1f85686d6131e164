/*
 * Holds one product: status, then info with id, name, image, normal and VIP price, and the text
 * fields capacity, address, dateLength, effect, forPeople and useMethod. Everything is read-only
 * through getters and kept as strings or doubles, so nothing is parsed or checked here.
 */
package com.garvevio.d.beautifuknock.bean;

/**
 * Answer of productManager/queryDetail: one product.
 */
public class ProductBean {
    private int status;
    private InfoBean info;

    public int getStatus() {
        return status;
    }

    public InfoBean getInfo() {
        return info;
    }

    public static class InfoBean {
        private int id;
        private String name;
        private String imagePath;
        private double price;
        /**
         * Second price beside price; this class doesn't choose between them.
         */
        private double vipPrice;
        private String capacity;
        private String address;
        /**
         * Kept as a string, so it is shown as sent and never computed with.
         */
        private String dateLength;
        private String effect;
        private String forPeople;
        private String useMethod;

        public int getId() {
            return id;
        }

        public String getName() {
            return name;
        }

        public String getImagePath() {
            return imagePath;
        }

        public double getPrice() {
            return price;
        }

        public double getVipPrice() {
            return vipPrice;
        }

        public String getCapacity() {
            return capacity;
        }

        public String getAddress() {
            return address;
        }

        public String getDateLength() {
            return dateLength;
        }

        public String getEffect() {
            return effect;
        }

        public String getForPeople() {
            return forPeople;
        }

        public String getUseMethod() {
            return useMethod;
        }
    }
}
