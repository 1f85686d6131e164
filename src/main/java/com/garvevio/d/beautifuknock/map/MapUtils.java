package com.garvevio.d.beautifuknock.map;

import com.amap.api.maps2d.AMapUtils;
import com.amap.api.maps2d.model.LatLng;

public class MapUtils {


    /**
     * 两点之间的距离
     * @param star
     * @param end
     * @return
     */
    public static double getDistance(LatLng star, LatLng end) {
        float distance = AMapUtils.calculateLineDistance(star, end);

        return distance;

    }
}
