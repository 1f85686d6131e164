package com.garvevio.d.beautifuknock.map;

import android.Manifest;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.widget.TextView;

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
import com.garvevio.d.beautifuknock.bean.LocationDetailBean;
import com.garvevio.d.beautifuknock.network.HttpUrls;
import com.garvevio.d.beautifuknock.service.GdLocationService;
import com.garvevio.d.beautifuknock.util.CommonUtils;
import com.garvevio.d.beautifuknock.util.LogUtils;
import com.garvevio.d.beautifuknock.util.StringUtils;
import com.garvevio.d.beautifuknock.util.ToastUtils;
import com.garvevio.d.beautifuknock.view.HeadView;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import okhttp3.Call;

/**
 * 技师定位 (订单列表"技师定位", extra order_id = 美容师 id, endAddress = 服务地址):
 * 地图上标出美容师的位置和用户的位置, 写出服务地址和美容师离用户的距离
 */
public class DriveRouteActivity extends BaseActivity implements AMapLocationListener {
    private static final int REQUECT_CODE_LOCATION = 3;

    private HeadView mRoute_head;
    private TextView mRoute_address;
    private TextView mRoute_distance;
    private MapView mRoute_map;
    private AMap aMap;
    private GdLocationService locationService;

    private LatLng beauticianPlace;
    private Marker beauticianMarker;
    private LatLng userPlace;
    private Marker userMarker;
    private boolean failShown;

    @Override
    protected void initViews() {
        setContentView(R.layout.activity_drive_route);
        setTheme();
        mRoute_head = CommonUtils.f(this, R.id.route_head);
        mRoute_address = CommonUtils.f(this, R.id.route_address);
        mRoute_distance = CommonUtils.f(this, R.id.route_distance);
        mRoute_map = CommonUtils.f(this, R.id.route_map);
    }

    @Override
    protected void initEvent() {
        mRoute_head.setBackground(R.color.main_bg);
        mRoute_head.setTitle(getString(R.string.map_route));
        mRoute_head.setHeadListener(new HeadView.HeadListener() {
            @Override
            public void left() {
                finish();
            }
        });
        mRoute_address.setText(getString(R.string.map_route_address, StringUtils.toString(getIntent().getStringExtra("endAddress"))));
        mRoute_distance.setText(getString(R.string.map_locating));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mRoute_map.onCreate(savedInstanceState);
        aMap = mRoute_map.getMap();
        getNetData(StringUtils.toString(getIntent().getStringExtra("order_id")));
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

    /** 美容师的位置 */
    private void getNetData(String beauticianId) {
        OkHttpUtils.post().url(HttpUrls.HTTP + HttpUrls.QUERYLOCATION).addParams("id", beauticianId).build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        ToastUtils.show(getString(R.string.check_net));
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        LogUtils.e("技师位置:" + response);
                        LocationDetailBean bean = new Gson().fromJson(response, LocationDetailBean.class);
                        if (bean != null && bean.getStatus() == 200 && bean.getInfo() != null) {
                            beauticianPlace = new LatLng(bean.getInfo().getLat(), bean.getInfo().getLng());
                            beauticianMarker = aMap.addMarker(new MarkerOptions().position(beauticianPlace)
                                    .title(bean.getInfo().getName()));
                            aMap.moveCamera(CameraUpdateFactory.newLatLngZoom(beauticianPlace, 14));
                            showDistance();
                        } else {
                            ToastUtils.show(getString(R.string.get_data_error));
                        }
                    }
                });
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
                mRoute_distance.setText(getString(R.string.map_location_fail));
            }
            return;
        }
        userPlace = new LatLng(location.getLatitude(), location.getLongitude());
        if (userMarker == null) {
            userMarker = aMap.addMarker(new MarkerOptions().position(userPlace).title(getString(R.string.map_me))
                    .icon(BitmapDescriptorFactory.defaultMarker(BitmapDescriptorFactory.HUE_AZURE)));
            if (beauticianPlace == null) {
                aMap.moveCamera(CameraUpdateFactory.newLatLngZoom(userPlace, 14));
            }
        } else {
            userMarker.setPosition(userPlace);
        }
        showDistance();
    }

    /** 美容师和用户的位置都有了才写距离 */
    private void showDistance() {
        if (beauticianPlace == null || userPlace == null) {
            return;
        }
        String distance = getString(R.string.map_route_distance, MapUtils.getDistanceText(userPlace, beauticianPlace));
        mRoute_distance.setText(distance);
        beauticianMarker.setSnippet(distance);
    }

    @Override
    protected void onResume() {
        super.onResume();
        mRoute_map.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
        mRoute_map.onPause();
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        mRoute_map.onSaveInstanceState(outState);
    }

    @Override
    protected void onDestroy() {
        locationService.unregisterListener(this);
        locationService.stop();
        mRoute_map.onDestroy();
        super.onDestroy();
    }
}
