/*
 * Shared base for the map screens. startMap wires up the MapView, the location permission and
 * GdLocationService, and the lifecycle overrides forward to the MapView. Each good fix from
 * onLocationChanged is kept in userPlace and moves a single blue user marker. The fix is then
 * reported to the subclass through onUserPlace. Failures before any fix are reported once through
 * onLocationFailed.
 */
package com.garvevio.d.beautifuknock.map;

import android.Manifest;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationListener;
import com.amap.api.maps2d.AMap;
import com.amap.api.maps2d.MapView;
import com.amap.api.maps2d.model.BitmapDescriptorFactory;
import com.amap.api.maps2d.model.LatLng;
import com.amap.api.maps2d.model.Marker;
import com.amap.api.maps2d.model.MarkerOptions;
import com.garvevio.d.beautifuknock.R;
import com.garvevio.d.beautifuknock.activity.BaseActivity;
import com.garvevio.d.beautifuknock.service.GdLocationService;
import com.garvevio.d.beautifuknock.util.LogUtils;
import com.garvevio.d.beautifuknock.util.ToastUtils;

/**
 * 地图页面: MapView 的生命周期, 定位权限和 GdLocationService 定位, 地图上用户自己的标记
 */
public abstract class BaseMapActivity extends BaseActivity implements AMapLocationListener {
    /**
     * Request code that ties onRequestPermissionsResult back to the permission request made in
     * startMap.
     */
    private static final int REQUECT_CODE_LOCATION = 3;

    private MapView mapView;
    protected AMap aMap;
    private GdLocationService locationService;

    /** 用户的位置, 定位成功前为 null */
    protected LatLng userPlace;
    private Marker userMarker;
    /**
     * Keeps onLocationFailed to a single call even when failed fixes keep arriving.
     */
    private boolean failShown;

    /** 第一次定位失败时 */
    protected abstract void onLocationFailed();

    /** 用户位置有了或变了; first: 第一次 */
    protected abstract void onUserPlace(boolean first);

    /** 在 onCreate 里调用: 建好地图, 开始定位 */
    protected void startMap(MapView view, Bundle savedInstanceState) {
        // Subclasses must call this from onCreate, because onResume, onPause, onSaveInstanceState
        // and onDestroy all use mapView, and onDestroy also uses locationService.
        mapView = view;
        mapView.onCreate(savedInstanceState);
        aMap = mapView.getMap();
        locationService = new GdLocationService(getApplicationContext());
        locationService.registerListener(this);
        // Only fine location is checked. If it is granted, locating starts at once; otherwise it
        // starts from the permission result.
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED) {
            locationService.start();
        } else {
            ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.ACCESS_FINE_LOCATION,
                    Manifest.permission.ACCESS_COARSE_LOCATION}, REQUECT_CODE_LOCATION);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (requestCode == REQUECT_CODE_LOCATION) {
            // Only the first result, fine location, is checked. On denial a toast is shown and
            // locating never starts, so neither onUserPlace nor onLocationFailed is called.
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                locationService.start();
            } else {
                ToastUtils.show(getString(R.string.map_permission_denied));
            }
        }
    }

    @Override
    public void onLocationChanged(AMapLocation location) {
        if (location == null) {
            return;
        }
        // A nonzero error code is a failed fix. After a good fix it is only logged, so the last
        // known place stays in use.
        if (location.getErrorCode() != 0) {
            LogUtils.e("定位失败:" + location.getErrorCode() + " " + location.getErrorInfo());
            if (userPlace == null && !failShown) {
                failShown = true;
                onLocationFailed();
            }
            return;
        }
        // Worked case: the first good fix sees userPlace null, creates the marker and passes
        // first=true. Later fixes move the same marker and pass false.
        boolean first = userPlace == null;
        userPlace = new LatLng(location.getLatitude(), location.getLongitude());
        if (userMarker == null) {
            userMarker = aMap.addMarker(new MarkerOptions().position(userPlace).title(getString(R.string.map_me))
                    .icon(BitmapDescriptorFactory.defaultMarker(BitmapDescriptorFactory.HUE_AZURE)));
        } else {
            userMarker.setPosition(userPlace);
        }
        onUserPlace(first);
    }

    @Override
    protected void onResume() {
        super.onResume();
        mapView.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
        mapView.onPause();
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        mapView.onSaveInstanceState(outState);
    }

    @Override
    protected void onDestroy() {
        // Location updates are stopped before mapView.onDestroy, since onLocationChanged works on
        // the map's markers.
        locationService.unregisterListener(this);
        locationService.stop();
        mapView.onDestroy();
        super.onDestroy();
    }
}
