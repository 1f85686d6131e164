/*
 * Holds one group buy as a single info object with a name, a people count, two times and a list of
 * photo paths.
 */
package com.garvevio.d.beautifuknock.bean;

import java.util.List;

/**
 * Answer of fightBillManager/queryDetail: one group buy and its members' photos.
 */
public class GroupBean {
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
        private int peopleNum;
        /**
         * createDate and endTime are longs, so timestamps past the int range still fit.
         */
        private long createDate;
        private long endTime;
        /**
         * Plain path strings rather than objects; null unless assigned.
         */
        private List<String> headPaths;

        public String getName() {
            return name;
        }

        public int getPeopleNum() {
            return peopleNum;
        }

        public long getCreateDate() {
            return createDate;
        }

        public long getEndTime() {
            return endTime;
        }

        public List<String> getHeadPaths() {
            return headPaths;
        }
    }
}
