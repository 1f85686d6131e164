/*
 * Holds a status code and a list of bill rows that mix bill, beautician and service fields. Only
 * beauticianName has a setter.
 */
package com.garvevio.d.beautifuknock.bean;

import java.util.List;

/**
 * Answer of billManager/queryAllOrStatus: the user's bills (commType 1 project, 3 product;
 * status 0 unpaid .. 4 reviewed; beauticianId 0 = none chosen).
 */
public class HomeOrderBean {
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
        private String code;
        private String name;
        private String imagePath;
        /**
         * A double, so format it before display.
         */
        private double money;
        private int status;
        /**
         * An int code, so compare it with the values in the class comment.
         */
        private int commType;
        /**
         * Kept apart from beauticianName, so a screen can tell whether a beautician is set without
         * checking the name string.
         */
        private int beauticianId;
        private String beauticianName;
        private String beauticianPhone;
        private String serviceAddress;
        /**
         * A long, so timestamps past the int range still fit.
         */
        private long pactServiceTime;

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

        public double getMoney() {
            return money;
        }

        public int getStatus() {
            return status;
        }

        public int getCommType() {
            return commType;
        }

        public int getBeauticianId() {
            return beauticianId;
        }

        public String getBeauticianName() {
            return beauticianName;
        }

        /**
         * The only setter, so a screen can change the shown name in memory without reading the
         * bills again.
         */
        public void setBeauticianName(String beauticianName) {
            this.beauticianName = beauticianName;
        }

        public String getBeauticianPhone() {
            return beauticianPhone;
        }

        public String getServiceAddress() {
            return serviceAddress;
        }

        public long getPactServiceTime() {
            return pactServiceTime;
        }
    }
}
