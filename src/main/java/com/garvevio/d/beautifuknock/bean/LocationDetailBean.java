package com.garvevio.d.beautifuknock.bean;

/**
 * Answer of beauticianManager/queryLocation (form field id): one beautician's place.
 */
public class LocationDetailBean {
    private int status;
    private LocationBean.InfoBean info;

    public int getStatus() {
        return status;
    }

    public LocationBean.InfoBean getInfo() {
        return info;
    }
}
