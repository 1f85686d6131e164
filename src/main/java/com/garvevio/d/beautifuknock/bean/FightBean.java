/*
 * Holds one group-buy offer as a single info object, with its group rows in info.list. The groups'
 * status and the answer's status are separate fields.
 */
package com.garvevio.d.beautifuknock.bean;

import java.util.List;

/**
 * Answer of fightManager/query: the group-buy offer and its open groups
 * (a group's status 2 open, 3 done, 5 failed; endTime in ms).
 */
public class FightBean {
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
        private String imagePath;
        /**
         * fightPrice and price are both kept, so a screen can show the two prices side by side.
         */
        private double fightPrice;
        private double price;
        private String payMatter;
        private String forPeople;
        private List<ListBean> list;

        public String getName() {
            return name;
        }

        public String getImagePath() {
            return imagePath;
        }

        public double getFightPrice() {
            return fightPrice;
        }

        public double getPrice() {
            return price;
        }

        public String getPayMatter() {
            return payMatter;
        }

        public String getForPeople() {
            return forPeople;
        }

        public List<ListBean> getList() {
            return list;
        }

        public static class ListBean {
            private int id;
            private String headPath;
            private String nickName;
            private String phone;
            /**
             * An int count, read as given.
             */
            private int peopleNum;
            /**
             * Example: with endTime 90000 ms past System.currentTimeMillis(), the difference gives
             * 90 seconds left, and a negative difference means the time is up.
             */
            private long endTime;
            /**
             * Separate from the answer-level status at the top of the class.
             */
            private int status;

            public int getId() {
                return id;
            }

            public String getHeadPath() {
                return headPath;
            }

            public String getNickName() {
                return nickName;
            }

            public String getPhone() {
                return phone;
            }

            public int getPeopleNum() {
                return peopleNum;
            }

            public long getEndTime() {
                return endTime;
            }

            public int getStatus() {
                return status;
            }
        }
    }
}
