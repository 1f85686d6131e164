/*
 * Fills a list of beauticians and, when a row's button is pressed, returns the chosen beautician's
 * id to the screen that opened this activity, then closes it. The constructor reads from the
 * launching intent which kind of order started the selection. convert fills each row and wires the
 * button so that this kind decides the result code sent back.
 */
package com.garvevio.d.beautifuknock.adapter;

import android.app.Activity;
import android.content.Intent;
import android.support.annotation.LayoutRes;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.garvevio.d.beautifuknock.R;
import com.garvevio.d.beautifuknock.activity.RechargeDetailsActivity;
import com.garvevio.d.beautifuknock.activity.order.ConfirmPackageOrderActivity;
import com.garvevio.d.beautifuknock.activity.order.ConfirmProjectOrderActivity;
import com.garvevio.d.beautifuknock.bean.BeauticianBean;
import com.garvevio.d.beautifuknock.util.ImageLoader;
import com.garvevio.d.beautifuknock.util.StringUtils;

import java.util.List;

public class TeacAnimAdapter extends BaseQuickAdapter<BeauticianBean.InfoBean, BaseViewHolder> {
    private String type;
    private Activity mActivity;
    /**
     * Result codes tell the caller which flow the choice belongs to: project 100, product 200,
     * package 300, recharge 400.
     */
    private final int resultProject = 100, resultProduct = 200, resultPackage = 300, resultRecharge = 400;


    public TeacAnimAdapter(Activity mActivity, @LayoutRes int layoutResId, @Nullable List<BeauticianBean.InfoBean> data) {
        super(layoutResId, data);
        this.mActivity = mActivity;
        // Read once per adapter; if the extra is absent, type stays null, none of the button
        // branches match, and a click returns nothing.
        type = mActivity.getIntent().getStringExtra("technicianlistactivity");
    }

    @Override
    protected void convert(BaseViewHolder helper, final BeauticianBean.InfoBean item) {


        ImageView iv_head = helper.getView(R.id.technicianlist_head);
        // The head image path is appended to the server base address.
        ImageLoader.disPlay("http://203.0.113.1/mlqqm" + item.getHeadPath(), iv_head);


        // Numeric fields pass through StringUtils.toString before display; the num field shows the
        // beautician's id.
        helper.setText(R.id.technicianlist_collection, StringUtils.toString(item.getCollects()))
                .setText(R.id.technicianlist_score, StringUtils.toString(item.getScore()))
                .setText(R.id.technicianlist_content, item.getIntroduce())
                .setText(R.id.technicianlist_name, item.getName())
                .setText(R.id.technicianlist_num, StringUtils.toString(item.getId()));

        final TextView technicianlist_btn = helper.getView(R.id.technicianlist_btn);
        // Return the chosen beautician to the calling screen
        technicianlist_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // setResult hands the Intent back to whichever activity started this one for a
                // result; the class named in the Intent does not route it, so the product case,
                // which also names ConfirmProjectOrderActivity, still reaches its caller and is
                // told apart by the result code. Only one branch can match, because type equals at
                // most one of the four strings.
                if ("project".equals(type)) {

                    Intent it = new Intent(mActivity, ConfirmProjectOrderActivity.class);
                    it.putExtra("xuanze_beautican_id", StringUtils.toString(item.getId()));
                    mActivity.setResult(resultProject, it);
                    mActivity.finish();
                }
                if ("product".equals(type)) {
                    Intent it = new Intent(mActivity, ConfirmProjectOrderActivity.class);
                    it.putExtra("xuanze_beautican_id", StringUtils.toString(item.getId()));
                    mActivity.setResult(resultProduct, it);
                    mActivity.finish();
                }
                if ("package".equals(type)) {
                    Intent it = new Intent(mActivity, ConfirmPackageOrderActivity.class);
                    it.putExtra("xuanze_beautican_id", StringUtils.toString(item.getId()));
                    mActivity.setResult(resultPackage, it);
                    mActivity.finish();
                }
                if ("recharge".equals(type)) {
                    Intent it = new Intent(mActivity, RechargeDetailsActivity.class);
                    it.putExtra("xuanze_beautican_id", StringUtils.toString(item.getId()));
                    mActivity.setResult(resultRecharge, it);
                    mActivity.finish();
                }
            }
        });
    }
}
