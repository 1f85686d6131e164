/*
 * Wraps an answer status and a list of messages, each with an id, text, creation time and its own
 * read state.
 */
package com.garvevio.d.beautifuknock.bean;

import java.util.List;

/**
 * Answer of newsManager/queryList: the user's system messages (status 0 unread, 1 read).
 */
public class MessageBean {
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
        private String content;
        /**
         * Creation time as a long; nothing here converts it.
         */
        private long createDate;
        /**
         * Per-message read state, separate from the answer's status field above.
         */
        private int status;

        public int getId() {
            return id;
        }

        public String getContent() {
            return content;
        }

        public long getCreateDate() {
            return createDate;
        }

        public int getStatus() {
            return status;
        }
    }
}
