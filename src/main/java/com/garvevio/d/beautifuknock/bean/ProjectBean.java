/*
 * Holds one project: status, then info with id, name, image, normal and VIP price, service length,
 * the text fields equippedProject, effect, forPeople and payMatter, and a list of named images.
 * Its info matches PackageBean's plus vipPrice and serviceTime.
 */
package com.garvevio.d.beautifuknock.bean;

import java.util.List;

/**
 * Answer of projectManager/queryDetail: one project (serviceTime in minutes).
 */
public class ProjectBean {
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
        private double vipPrice;
        /**
         * Whole minutes, so 90 means an hour and a half; fractions can't be stored.
         */
        private int serviceTime;
        private String equippedProject;
        private String effect;
        private String forPeople;
        private String payMatter;
        /**
         * Null until set; each entry pairs a path with a name.
         */
        private List<ImagesBean> images;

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

        public int getServiceTime() {
            return serviceTime;
        }

        public String getEquippedProject() {
            return equippedProject;
        }

        public String getEffect() {
            return effect;
        }

        public String getForPeople() {
            return forPeople;
        }

        public String getPayMatter() {
            return payMatter;
        }

        public List<ImagesBean> getImages() {
            return images;
        }

        /**
         * A separate type from PackageBean.ImagesBean though the fields match, so a list of one
         * can't be assigned to the other.
         */
        public static class ImagesBean {
            private String imagePath;
            private String name;

            public String getImagePath() {
                return imagePath;
            }

            public String getName() {
                return name;
            }
        }
    }
}
