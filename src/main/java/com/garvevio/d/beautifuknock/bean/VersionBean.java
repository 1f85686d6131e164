package com.garvevio.d.beautifuknock.bean;

/**
 * Answer of AppVersion/query: the newest app version and where its apk is.
 */
public class VersionBean {
    private int status;
    private InfoBean info;

    public int getStatus() {
        return status;
    }

    public InfoBean getInfo() {
        return info;
    }

    public static class InfoBean {
        private String url;
        private String versionNum;

        public String getUrl() {
            return url;
        }

        public String getVersionNum() {
            return versionNum;
        }
    }
}
