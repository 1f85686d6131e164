/*
 * Computes the straight-line distance between two map points and formats it for display.
 */
package com.garvevio.d.beautifuknock.map;

import com.amap.api.maps2d.AMapUtils;
import com.amap.api.maps2d.model.LatLng;

import java.util.Locale;

public class MapUtils {


    /**
     * 两点之间的距离
     * @param star
     * @param end
     * @return
     */
    public static double getDistance(LatLng star, LatLng end) {
        return AMapUtils.calculateLineDistance(star, end);

    }

    /** 两点之间的距离, 不足 1 公里用米 ("850m"), 否则用公里 ("1.5km") */
    public static String getDistanceText(LatLng star, LatLng end) {
        double distance = getDistance(star, end);
        // Meters are truncated, not rounded: 999.9 gives "999m", while 1499 gives "1.5km".
        if (distance < 1000) {
            return (int) distance + "m";
        }
        // Locale.CHINA keeps a dot as the decimal separator.
        return String.format(Locale.CHINA, "%.1fkm", distance / 1000);
    }
}
