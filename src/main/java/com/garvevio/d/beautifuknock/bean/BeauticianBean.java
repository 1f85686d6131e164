/*
 * Holds a status code and a list of beautician rows. Every field is read-only except isCollect,
 * which the screen can change in memory.
 */
package com.garvevio.d.beautifuknock.bean;

import java.util.List;

/**
 * Answer of the beautician lists (beauticianManager/queryList, queryListSort, queryScreen,
 * clientCollectManager/collectList); isCollect 1 = collected by the user.
 */
public class BeauticianBean {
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
        private String headPath;
        /**
         * A double, so format it before display.
         */
        private double score;
        private String introduce;
        /**
         * The count of collects, kept apart from isCollect, which is this user's own state;
         * setIsCollect does not change it.
         */
        private int collects;
        private int isCollect;

        public int getId() {
            return id;
        }

        public String getName() {
            return name;
        }

        public String getHeadPath() {
            return headPath;
        }

        public double getScore() {
            return score;
        }

        public String getIntroduce() {
            return introduce;
        }

        public int getCollects() {
            return collects;
        }

        public int getIsCollect() {
            return isCollect;
        }

        /**
         * The only setter, so a screen can change a row's collect state in memory without reading
         * the list again.
         */
        public void setIsCollect(int isCollect) {
            this.isCollect = isCollect;
        }
    }
}
