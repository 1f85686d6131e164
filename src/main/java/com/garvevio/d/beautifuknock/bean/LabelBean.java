package com.garvevio.d.beautifuknock.bean;

import java.util.List;

/**
 * Answer of labelManager/queryList: the catalogue tabs; each tab's list is posted to interfacePath
 * with its type.
 */
public class LabelBean {
    private int status;
    private List<InfoBean> info;

    public int getStatus() {
        return status;
    }

    public List<InfoBean> getInfo() {
        return info;
    }

    public static class InfoBean {
        private String name;
        private String interfacePath;
        private int type;

        public String getName() {
            return name;
        }

        public String getInterfacePath() {
            return interfacePath;
        }

        public int getType() {
            return type;
        }
    }
}
