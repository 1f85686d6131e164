/*
 * Holds a status code and a list of rows, each with an account, a name and a creation time.
 */
package com.garvevio.d.beautifuknock.bean;

import java.util.List;

/**
 * Answer of projectBillManager/dynamic: the latest bookings shown on the home screen.
 */
public class DynamicBean {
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
        /**
         * A long, so timestamps past the int range still fit.
         */
        private long createDate;
        private String name;

        public String getAccount() {
            return account;
        }

        public long getCreateDate() {
            return createDate;
        }

        public String getName() {
            return name;
        }
    }
}
