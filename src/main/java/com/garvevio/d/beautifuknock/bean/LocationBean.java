/*
 * Wraps a status and a list of named points, each holding a latitude and a longitude as doubles
 * read through getters; LocationDetailBean reuses the InfoBean type for a single point.
 */
package com.garvevio.d.beautifuknock.bean;

import java.util.List;

/**
 * Answer of beauticianManager/queryListLocation: every beautician's name and place (lat, lng).
 */
public class LocationBean {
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
        private double lat;
        private double lng;

        public String getName() {
            return name;
        }

        public double getLat() {
            return lat;
        }

        public double getLng() {
            return lng;
        }
    }
}
