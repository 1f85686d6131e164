/*
 * Wraps an answer status and a list of items with id, name, image, normal and VIP price.
 * RecommendProductBean extends it without changes, so recommended projects and products parse into
 * one shape.
 */
package com.garvevio.d.beautifuknock.bean;

import java.util.List;

/**
 * Answer of recommendManager/queryRecommendProject: recommended projects.
 */
public class RecommendedBean {
    private int status;
    /**
     * Null until set; the class never supplies an empty list.
     */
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
        private String imagePath;
        private double price;
        private double vipPrice;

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
    }
}
