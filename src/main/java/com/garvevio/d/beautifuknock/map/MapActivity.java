/*
 * Marks every beautician returned by the server on the map, and each marker's snippet shows the
 * distance to the user. The server list and the location fixes arrive independently. setMarkers
 * labels markers with the distance if a fix exists, or with a locating text otherwise, and
 * onUserPlace relabels every marker on each fix. The camera goes to the first beautician only
 * while there is no fix, and to the user on the first fix.
 */
package com.garvevio.d.beautifuknock.map;

import android.os.Bundle;

import com.amap.api.maps2d.CameraUpdateFactory;
import com.amap.api.maps2d.MapView;
import com.amap.api.maps2d.model.LatLng;
import com.amap.api.maps2d.model.Marker;
import com.amap.api.maps2d.model.MarkerOptions;
import com.google.gson.Gson;
import com.garvevio.d.beautifuknock.R;
import com.garvevio.d.beautifuknock.bean.LocationBean;
import com.garvevio.d.beautifuknock.network.HttpUrls;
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
public class MapActivity extends BaseMapActivity {
    private HeadView mMap_head;
    private MapView mMap_view;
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
        startMap(mMap_view, savedInstanceState);
        getNetData();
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
        // Old markers are removed from the map before the list is cleared, so a repeated reply
        // does not leave duplicates.
        for (Marker marker : markers) {
            marker.remove();
        }
        markers.clear();
        for (LocationBean.InfoBean info : list) {
            LatLng place = new LatLng(info.getLat(), info.getLng());
            markers.add(aMap.addMarker(new MarkerOptions().position(place).title(info.getName()).snippet(getDistanceText(place))));
        }
        // Once a fix exists, the camera stays where onUserPlace put it. An empty list moves
        // nothing.
        if (userPlace == null && !markers.isEmpty()) {
            aMap.moveCamera(CameraUpdateFactory.newLatLngZoom(markers.get(0).getPosition(), 13));
        }
    }

    private String getDistanceText(LatLng place) {
        // Before the first fix the snippet reads map_locating, and onUserPlace replaces it later.
        if (userPlace == null) {
            return getString(R.string.map_locating);
        }
        return getString(R.string.map_distance, MapUtils.getDistanceText(userPlace, place));
    }

    @Override
    protected void onLocationFailed() {
        // Failure here is only a toast, and the markers keep their locating text.
        ToastUtils.show(getString(R.string.map_location_fail));
    }

    @Override
    protected void onUserPlace(boolean first) {
        for (Marker marker : markers) {
            marker.setSnippet(getDistanceText(marker.getPosition()));
        }
        // The first fix recenters on the user at zoom 13, replacing a view that may already have
        // moved to the first beautician.
        if (first) {
            aMap.moveCamera(CameraUpdateFactory.newLatLngZoom(userPlace, 13));
        }
    }
}
