/*
 * Holds the answer status and one beautician with id, name, head image path and score, all
 * read-only through getters.
 */
package com.garvevio.d.beautifuknock.bean;

/**
 * Answer of beauticianManager/recommend: the recommended beautician.
 */
public class TechnicanBean {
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
        private String headPath;
        /**
         * Score as a double, so fractional scores like 4.5 are kept.
         */
        private double score;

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
    }
}
