/*
 * Shows one beautician and the user on a map for an order. onCreate starts the map through
 * BaseMapActivity and requests the beautician's position, so two independent async results arrive
 * in either order. The server reply sets beauticianPlace and its marker, and location fixes set
 * userPlace. Both paths end in showDistance, which writes the distance only once both places
 * exist.
 */
package com.garvevio.d.beautifuknock.map;

import android.os.Bundle;
import android.widget.TextView;

import com.amap.api.maps2d.CameraUpdateFactory;
import com.amap.api.maps2d.MapView;
import com.amap.api.maps2d.model.LatLng;
import com.amap.api.maps2d.model.Marker;
import com.amap.api.maps2d.model.MarkerOptions;
import com.google.gson.Gson;
import com.garvevio.d.beautifuknock.R;
import com.garvevio.d.beautifuknock.bean.LocationDetailBean;
import com.garvevio.d.beautifuknock.network.HttpUrls;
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
public class DriveRouteActivity extends BaseMapActivity {
    private HeadView mRoute_head;
    private TextView mRoute_address;
    private TextView mRoute_distance;
    private MapView mRoute_map;

    /**
     * Null until the server reply arrives. The marker is set in the same step, so showDistance can
     * use it whenever this is non-null.
     */
    private LatLng beauticianPlace;
    private Marker beauticianMarker;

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
        // The endAddress extra goes through StringUtils.toString before it is formatted into
        // map_route_address.
        mRoute_address.setText(getString(R.string.map_route_address, StringUtils.toString(getIntent().getStringExtra("endAddress"))));
        // Placeholder text until showDistance or onLocationFailed replaces it.
        mRoute_distance.setText(getString(R.string.map_locating));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // mRoute_map must already be set by initViews here, because startMap calls onCreate and
        // getMap on it.
        startMap(mRoute_map, savedInstanceState);
        // The order_id extra is sent to the server as the id whose location is queried.
        getNetData(StringUtils.toString(getIntent().getStringExtra("order_id")));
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
                        // Any failure, including a null parse, another status or missing info,
                        // only shows get_data_error. The beautician then stays unmarked and no
                        // distance appears.
                        if (bean != null && bean.getStatus() == 200 && bean.getInfo() != null) {
                            beauticianPlace = new LatLng(bean.getInfo().getLat(), bean.getInfo().getLng());
                            beauticianMarker = aMap.addMarker(new MarkerOptions().position(beauticianPlace)
                                    .title(bean.getInfo().getName()));
                            // The camera moves to the beautician at zoom 14 when the reply
                            // arrives, even if it was already centered on the user.
                            aMap.moveCamera(CameraUpdateFactory.newLatLngZoom(beauticianPlace, 14));
                            showDistance();
                        } else {
                            ToastUtils.show(getString(R.string.get_data_error));
                        }
                    }
                });
    }

    @Override
    protected void onLocationFailed() {
        mRoute_distance.setText(getString(R.string.map_location_fail));
    }

    @Override
    protected void onUserPlace(boolean first) {
        // The user is centered only on the first fix, and only if the beautician is not known yet,
        // so the beautician view is not replaced.
        if (first && beauticianPlace == null) {
            aMap.moveCamera(CameraUpdateFactory.newLatLngZoom(userPlace, 14));
        }
        showDistance();
    }

    /** 美容师和用户的位置都有了才写距离 */
    private void showDistance() {
        if (beauticianPlace == null || userPlace == null) {
            return;
        }
        // The same text goes to the label and to the beautician marker's snippet, and is rewritten
        // on every new fix.
        String distance = getString(R.string.map_route_distance, MapUtils.getDistanceText(userPlace, beauticianPlace));
        mRoute_distance.setText(distance);
        beauticianMarker.setSnippet(distance);
    }
}
