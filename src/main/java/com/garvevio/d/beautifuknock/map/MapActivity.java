package com.garvevio.d.beautifuknock.map;

import android.Manifest;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationListener;
import com.amap.api.maps2d.AMap;
import com.amap.api.maps2d.CameraUpdateFactory;
import com.amap.api.maps2d.MapView;
import com.amap.api.maps2d.model.BitmapDescriptorFactory;
import com.amap.api.maps2d.model.LatLng;
import com.amap.api.maps2d.model.Marker;
import com.amap.api.maps2d.model.MarkerOptions;
import com.google.gson.Gson;
import com.garvevio.d.beautifuknock.R;
import com.garvevio.d.beautifuknock.activity.BaseActivity;
import com.garvevio.d.beautifuknock.bean.LocationBean;
import com.garvevio.d.beautifuknock.network.HttpUrls;
import com.garvevio.d.beautifuknock.service.GdLocationService;
import com.garvevio.d.beautifuknock.util.CommonUtils;
import com.garvevio.d.beautifuknock.util.LogUtils;
import com.garvevio.d.beautifuknock.util.ToastUtils;
import com.garvevio.d.beautifuknock.view.HeadView;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;

/**
 * 附近美容师 (首页"附近", extra type="all"): 地图上标出每位美容师, 标记里写着离用户的距离; 用户位置由 GdLocationService 定位
 */
public class MapActivity extends BaseActivity implements AMapLocationListener {
    private static final int REQUECT_CODE_LOCATION = 3;

    private HeadView mMap_head;
    private MapView mMap_view;
    private AMap aMap;
    private GdLocationService locationService;

    /** 用户的位置, 定位成功前为 null */
    private LatLng userPlace;
    private Marker userMarker;
    private boolean failShown;
    /** 美容师的标记, 用户位置变化时更新距离 */
    final List<Marker> markers = new ArrayList<>();

    @Override
    protected void initViews() {
        setContentView(R.layout.activity_map);
        setTheme();
        mMap_head = CommonUtils.f(this, R.id.map_head);
        mMap_view = CommonUtils.f(this, R.id.map_view);
    }

    @Override
    protected void initEvent() {
        mMap_head.setBackground(R.color.main_bg);
        mMap_head.setTitle(getString(R.string.map_nearby));
        mMap_head.setHeadListener(new HeadView.HeadListener() {
            @Override
            public void left() {
                finish();
            }
        });
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mMap_view.onCreate(savedInstanceState);
        aMap = mMap_view.getMap();
        getNetData();
        startLocation();
    }

    private void startLocation() {
        locationService = new GdLocationService(getApplicationContext());
        locationService.registerListener(this);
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
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                locationService.start();
            } else {
                ToastUtils.show(getString(R.string.map_permission_denied));
            }
        }
    }

    /** 所有美容师的位置 */
    private void getNetData() {
        OkHttpUtils.post().url(HttpUrls.HTTP + HttpUrls.QUERYLISTLOCATION).build().execute(new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
                ToastUtils.show(getString(R.string.check_net));
            }

            @Override
            public void onResponse(String response, int id) {
                LogUtils.e("美容师位置:" + response);
                LocationBean bean = new Gson().fromJson(response, LocationBean.class);
                if (bean != null && bean.getStatus() == 200 && bean.getInfo() != null) {
                    setMarkers(bean.getInfo());
                } else {
                    ToastUtils.show(getString(R.string.get_data_error));
                }
            }
        });
    }

    private void setMarkers(List<LocationBean.InfoBean> list) {
        for (Marker marker : markers) {
            marker.remove();
        }
        markers.clear();
        for (LocationBean.InfoBean info : list) {
            LatLng place = new LatLng(info.getLat(), info.getLng());
            markers.add(aMap.addMarker(new MarkerOptions().position(place).title(info.getName()).snippet(getDistanceText(place))));
        }
        if (userPlace == null && !markers.isEmpty()) {
            aMap.moveCamera(CameraUpdateFactory.newLatLngZoom(markers.get(0).getPosition(), 13));
        }
    }

    private String getDistanceText(LatLng place) {
        if (userPlace == null) {
            return getString(R.string.map_locating);
        }
        return getString(R.string.map_distance, MapUtils.getDistanceText(userPlace, place));
    }

    @Override
    public void onLocationChanged(AMapLocation location) {
        if (location == null) {
            return;
        }
        if (location.getErrorCode() != 0) {
            LogUtils.e("定位失败:" + location.getErrorCode() + " " + location.getErrorInfo());
            if (userPlace == null && !failShown) {
                failShown = true;
                ToastUtils.show(getString(R.string.map_location_fail));
            }
            return;
        }
        boolean first = userPlace == null;
        userPlace = new LatLng(location.getLatitude(), location.getLongitude());
        if (userMarker == null) {
            userMarker = aMap.addMarker(new MarkerOptions().position(userPlace).title(getString(R.string.map_me))
                    .icon(BitmapDescriptorFactory.defaultMarker(BitmapDescriptorFactory.HUE_AZURE)));
        } else {
            userMarker.setPosition(userPlace);
        }
        for (Marker marker : markers) {
            marker.setSnippet(getDistanceText(marker.getPosition()));
        }
        if (first) {
            aMap.moveCamera(CameraUpdateFactory.newLatLngZoom(userPlace, 13));
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        mMap_view.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
        mMap_view.onPause();
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        mMap_view.onSaveInstanceState(outState);
    }

    @Override
    protected void onDestroy() {
        locationService.unregisterListener(this);
        locationService.stop();
        mMap_view.onDestroy();
        super.onDestroy();
    }
}
