package com.garvevio.d.beautifuknock.bean;

import java.util.List;

/**
 * Answer of aboutManager/aboutProject: projects the user may like.
 */
public class InterestedBean {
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
        private String imagePath;
        private double price;
        private double vipPrice;
        private int buySecond;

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

        public int getBuySecond() {
            return buySecond;
        }
    }
}
