/*
 * Wraps an answer status and a list of reviews; each entry joins the writer's nickname and head
 * image, the reviewed item's name, images, prices and service time, and the review's text, score
 * and date.
 */
package com.garvevio.d.beautifuknock.bean;

import java.util.List;

/**
 * Answer of commentManager/myComment: the reviews the user wrote.
 */
public class MyEvaluateBean {
    private int status;
    private List<InfoBean> info;

    public int getStatus() {
        return status;
    }

    public List<InfoBean> getInfo() {
        return info;
    }

    public static class InfoBean {
        private String nickName;
        private String headPath;
        private String name;
        private String imagePath;
        /**
         * A single string, separate from imagePath; nothing here splits it into several paths.
         */
        private String imagesPath;
        private String content;
        private double score;
        /**
         * Creation time as a long; no unit or conversion is applied here.
         */
        private long createDate;
        private double price;
        private double vipPrice;
        private int serviceTime;
        private String beauticianName;

        public String getNickName() {
            return nickName;
        }

        public String getHeadPath() {
            return headPath;
        }

        public String getName() {
            return name;
        }

        public String getImagePath() {
            return imagePath;
        }

        public String getImagesPath() {
            return imagesPath;
        }

        public String getContent() {
            return content;
        }

        public double getScore() {
            return score;
        }

        public long getCreateDate() {
            return createDate;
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

        public String getBeauticianName() {
            return beauticianName;
        }

        /**
         * The only field with a setter, so the beautician name can be replaced after parsing while
         * every other field keeps its parsed value.
         */
        public void setBeauticianName(String beauticianName) {
            this.beauticianName = beauticianName;
        }
    }
}
