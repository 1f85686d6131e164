/*
 * Holds a status code and a list of rows that each carry one path string.
 */
package com.garvevio.d.beautifuknock.bean;

import java.util.List;

/**
 * Answer of bannerManager/queryList: the home banner's image paths.
 */
public class HomeBannerBean {
    private int status;
    private List<InfoBean> info;

    public int getStatus() {
        return status;
    }

    public List<InfoBean> getInfo() {
        return info;
    }

    public static class InfoBean {
        /**
         * null unless assigned, so check it before loading.
         */
        private String path;

        public String getPath() {
            return path;
        }
    }
}
