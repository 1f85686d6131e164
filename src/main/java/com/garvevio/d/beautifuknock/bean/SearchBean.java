/*
 * Wraps an answer status and a list of matches, each with an id, a name and a type code. The id
 * alone doesn't say which kind of item it is, so it is read together with commType.
 */
package com.garvevio.d.beautifuknock.bean;

import java.util.List;

/**
 * Answer of searchManager/queryLike: matches by name (commType 1 project, 2 package, 3 product).
 */
public class SearchBean {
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
        private int commType;

        public int getId() {
            return id;
        }

        public String getName() {
            return name;
        }

        public int getCommType() {
            return commType;
        }
    }
}
