/*
 * Holds a status code and a list of review rows, read through getters only.
 */
package com.garvevio.d.beautifuknock.bean;

import java.util.List;

/**
 * Answer of commentManager/queryListByCommId: the reviews of a project or product
 * (imagesPath holds the review's image paths joined with ",").
 */
public class CommentBean {
    private int status;
    private List<InfoBean> info;

    public int getStatus() {
        return status;
    }

    public List<InfoBean> getInfo() {
        return info;
    }

    public static class InfoBean {
        private String account;
        private String headPath;
        /**
         * A double, so a rating widget that takes a float needs a cast.
         */
        private double score;
        private String content;
        private long createDate;
        /**
         * Example: "a.jpg,b.jpg".split(",") gives two paths, but splitting an empty string gives
         * one empty entry rather than none, so check for empty and null first.
         */
        private String imagesPath;
        private String beauticianName;

        public String getAccount() {
            return account;
        }

        public String getHeadPath() {
            return headPath;
        }

        public double getScore() {
            return score;
        }

        public String getContent() {
            return content;
        }

        /**
         * A long, so timestamps past the int range still fit.
         */
        public long getCreateDate() {
            return createDate;
        }

        public String getImagesPath() {
            return imagesPath;
        }

        public String getBeauticianName() {
            return beauticianName;
        }
    }
}
