/*
 * Shows one tab of coupons from the shared AppConstants.COUPONBEAN, chosen by the "index"
 * argument. initEvents binds the list and the status holder. setRecyclerView then filters the
 * coupons by status and fills the list with a slide-in adapter, showing the empty state when
 * nothing matches.
 */
package com.garvevio.d.beautifuknock.fragment;

import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.RelativeLayout;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.garvevio.d.beautifuknock.R;
import com.garvevio.d.beautifuknock.adapter.MyCouponAdapter;
import com.garvevio.d.beautifuknock.app.AppConstants;
import com.garvevio.d.beautifuknock.bean.CouponBean;
import com.garvevio.d.beautifuknock.holder.StatusHolder;
import com.garvevio.d.beautifuknock.util.CommonUtils;
import com.garvevio.d.beautifuknock.util.UiUtils;

import java.util.ArrayList;
import java.util.List;

public class MyCouponFragment extends BaseFragment {

    private int index;
    private RecyclerView recyclerView;
    private RelativeLayout xrv_common_list_rl;
    private StatusHolder statusHolder;
    private MyCouponAdapter myCouponAdapter;
    private List<CouponBean.InfoBean> couponList;

    @Override
    public int getLayoutId() {
        return R.layout.rv_coupon;
    }

    @Override
    protected void initEvents(View view) {
        // Without arguments, index stays 0, so the status-0 coupons are shown.
        if (getArguments() != null) {
            index = getArguments().getInt("index");
        }
        statusHolder = StatusHolder.getInstance();
        recyclerView = (RecyclerView) CommonUtils.f(view, R.id.common_rv);
        xrv_common_list_rl = (RelativeLayout) CommonUtils.f(view, R.id.common_rl);
        UiUtils.setPosition(statusHolder, xrv_common_list_rl);
        // Nothing is listed while the shared coupon data is still null, and the list is then left
        // without an adapter.
        if (AppConstants.COUPONBEAN != null) {
            setRecyclerView(AppConstants.COUPONBEAN.getInfo());
        }
    }

    private void setRecyclerView(List<CouponBean.InfoBean> infoBeen) {
        // Filtering happens only once per fragment; later calls reuse couponList. Each coupon goes
        // to the bucket matching its status. For example, statuses 0, 2, 0 with index 0 give two
        // coupons. An index other than 0, 1 or 2 keeps the empty list created first, and coupons
        // with any other status are dropped.
        if (couponList == null) {
            couponList = new ArrayList<>();
            List<CouponBean.InfoBean> infoBeen0 = new ArrayList<>();
            List<CouponBean.InfoBean> infoBeen1 = new ArrayList<>();
            List<CouponBean.InfoBean> infoBeen2 = new ArrayList<>();
            for (int i = 0; i < infoBeen.size(); i++) {
                if (infoBeen.get(i).getStatus() == 0) {
                    infoBeen0.add(infoBeen.get(i));
                }
                if (infoBeen.get(i).getStatus() == 1) {
                    infoBeen1.add(infoBeen.get(i));
                }
                if (infoBeen.get(i).getStatus() == 2) {
                    infoBeen2.add(infoBeen.get(i));
                }
            }

            if (index == 0) {
                couponList = infoBeen0;
            }
            if (index == 1) {
                couponList = infoBeen1;
            }
            if (index == 2) {
                couponList = infoBeen2;
            }
        }

        // The empty state is shown, but the adapter is still set, with no rows.
        if (couponList.size() == 0) {
            statusHolder.setEmpty()
                    .setIv(R.mipmap.wudingdan)
                    .setTv("暂无优惠券");
        }
        recyclerView.setLayoutManager(new LinearLayoutManager(UiUtils.getContext(), LinearLayoutManager.VERTICAL, false));
        recyclerView.setAdapter(myCouponAdapter = new MyCouponAdapter(getActivity(), R.layout.fragment_mycoupon_item, couponList, index));
        myCouponAdapter.openLoadAnimation(BaseQuickAdapter.SLIDEIN_LEFT);
        // isFirstOnly(false) replays the slide-in animation each time a row is shown, not only the
        // first time it appears.
        myCouponAdapter.isFirstOnly(false);
    }
}
