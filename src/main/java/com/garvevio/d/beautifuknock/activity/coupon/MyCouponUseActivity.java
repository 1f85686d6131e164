/*
 * Shows a fixed list of coupon questions and answers in a vertical RecyclerView, under a header
 * whose left action closes the screen. Each entry is one string holding a question and its answer,
 * split apart when the row is bound, and only the last row shows an extra footer view.
 */
package com.garvevio.d.beautifuknock.activity.coupon;

import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.garvevio.d.beautifuknock.R;
import com.garvevio.d.beautifuknock.activity.BaseActivity;
import com.garvevio.d.beautifuknock.util.CommonUtils;
import com.garvevio.d.beautifuknock.view.HeadView;
import com.zhy.adapter.recyclerview.CommonAdapter;
import com.zhy.adapter.recyclerview.base.ViewHolder;

import java.util.ArrayList;
import java.util.List;

public class MyCouponUseActivity extends BaseActivity {
    @Override
    protected void initViews() {
        setContentView(R.layout.activity_my_coupon_use);
        setTheme();
    }

    @Override
    protected void initEvent() {
        HeadView headView = (HeadView) CommonUtils.f(this,R.id.my_coupon_use_head);
        headView.setTitle(getString(R.string.coupon_use));

        headView.setHeadListener(new HeadView.HeadListener() {
            @Override
            public void left() {
                finish();
            }
        });

        // The list is built after the header listener is set, once the layout from initViews is in
        // place.
        setRecycleView();
    }

    private void setRecycleView() {
        RecyclerView rv = (RecyclerView) CommonUtils.f(this, R.id.my_coupon_use_rv);
        rv.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));
        // Declared final because the anonymous adapter below reads its size to find the last row.
        final List<String> list = new ArrayList<>();
        // Each entry must keep the "##" separator with text on both sides, because the binder
        // reads parts 0 and 1.
        list.add("Q:优惠券是否可以叠加使用？##A:一个订单最多只能使用1张优惠券，优惠券可与其他折扣同时进行。");
        list.add("Q:取消订单后，优惠券会返还吗？##A:订单不可取消，如果顾客因个人原因违约预定的项目只能拨打客服热线400-000-0000进行预约时间上的变更。");
        list.add("Q:优惠券可以找零或体现吗？##A:优惠券不支持找零，不支持提现。");
        list.add("Q:优惠券为什么不可使用？##A:一个订单最多只能使用1张优惠券，优惠券可与其他折扣同时进行。");
        list.add("Q:如何获得美丽敲敲门优惠券？##A:某些优惠券使用是有时间规定的，请顾客一定要看清优惠券有效使用时间，部分优惠券只限定某些固定产品或者项目使用。");

        rv.setAdapter(new CommonAdapter<String>(this,R.layout.rv_coupon_use_item,list) {
            @Override
            protected void convert(ViewHolder holder, String o, int position) {
                // Part 0 of the split goes to the question view and part 1 to the answer view; the
                // same string is split twice.
                holder.setText(R.id.coupon_use_tv_q,o.split("##")[0]).setText(R.id.coupon_use_tv_a,o.split("##")[1]);
                // The footer is made visible only at the last position, which is 4 for these five
                // entries.
                if (position == list.size() - 1){
                    holder.getView(R.id.coupon_use_tv_foot).setVisibility(View.VISIBLE);
                }
            }
        });
    }
}
