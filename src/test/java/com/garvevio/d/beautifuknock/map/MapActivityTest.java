/*
 * Drives the nearby map from the home page's button to a located user and checks each beautician
 * marker's title and snippet. The test starts the stub server and turns off the map's network, so
 * markers come from the server's beautician list. It grants the location permission before
 * starting the activity. It then checks the snippets twice, first before any location arrives and
 * again after a fixed location is passed straight to onLocationChanged.
 */
package com.garvevio.d.beautifuknock.map;

import android.Manifest;
import android.content.Intent;

import com.amap.api.location.AMapLocation;
import com.amap.api.maps2d.MapsInitializer;
import com.amap.api.maps2d.model.Marker;
import com.garvevio.d.beautifuknock.R;
import com.garvevio.d.beautifuknock.TestEnv;
import com.garvevio.d.beautifuknock.fragment.HomeFragmentTest;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static com.garvevio.d.beautifuknock.activity.IntegralMallTest.next;
import static com.garvevio.d.beautifuknock.activity.IntegralMallTest.start;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/**
 * The home page's "nearby" entry: a marker per beautician, her distance from the user once located. AMap draws
 * nothing under Robolectric and its location client never reports, so the test hands the screen a location.
 */
@RunWith(RobolectricTestRunner.class)
public class MapActivityTest {

    @Before
    public void setUp() throws Exception {
        TestEnv.startServer();
        // Without this the map would try to fetch tiles, which is not possible here; markers are
        // still added to map.markers.
        MapsInitializer.setNetworkEnable(false);
    }

    @After
    public void tearDown() {
        TestEnv.stopServer();
    }

    /**
     * Joins each marker as "title snippet; " in list order, so one string equality checks the
     * names, the distance texts and the marker order together.
     */
    private static String snippets(MapActivity map) {
        StringBuilder all = new StringBuilder();
        for (Marker marker : map.markers) {
            all.append(marker.getTitle()).append(' ').append(marker.getSnippet()).append("; ");
        }
        return all.toString();
    }

    @Test
    public void beauticiansMarkedWithTheirDistanceFromTheUser() {
        HomeFragmentTest.openMain().findViewById(R.id.home_nearby).performClick();
        // next() takes the intent the click launched. Its "type" extra must be "all" for the map
        // to list every beautician.
        Intent nearby = next();
        assertEquals("all", nearby.getStringExtra("type"));
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        MapActivity map = start(MapActivity.class, nearby);
        // Before a location exists, each snippet shows the locating placeholder instead of a
        // distance.
        assertEquals("王静 定位中...; 李娜 定位中...; 张敏 定位中...; 陈雪 定位中...; ", snippets(map));

        AMapLocation here = new AMapLocation("gps");
        here.setLatitude(31.2304);
        here.setLongitude(121.4737);
        map.onLocationChanged(here);
        // Markers keep their order. Distances under a kilometre are shown in whole metres (0m,
        // 812m) and larger ones in km with one decimal (2.6km, 3.2km).
        assertEquals("王静 距您0m; 李娜 距您812m; 张敏 距您2.6km; 陈雪 距您3.2km; ", snippets(map));
    }
}
