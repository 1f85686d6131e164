/*
 * Holds the login result: status and message, then the user's id, head image, account and
 * nickname, all read-only through getters.
 */
package com.garvevio.d.beautifuknock.bean;

/**
 * Answer of loginManager/login: the user who logged in.
 */
public class UserBean {
    private int status;
    /**
     * Server text beside status; null until set.
     */
    private String message;
    private InfoBean info;

    public int getStatus() {
        return status;
    }

    public String getMessage() {
        return message;
    }

    public InfoBean getInfo() {
        return info;
    }

    public static class InfoBean {
        /**
         * Numeric user id, separate from the account string below.
         */
        private int id;
        private String headPath;
        private String account;
        private String nickName;

        public int getId() {
            return id;
        }

        public String getHeadPath() {
            return headPath;
        }

        public String getAccount() {
            return account;
        }

        public String getNickName() {
            return nickName;
        }
    }
}
