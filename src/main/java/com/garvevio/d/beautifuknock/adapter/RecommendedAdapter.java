/*
 * Binds recommended projects to home-page rows that show the name, member price and struck-through
 * original price, and opens the project detail screen when a row is tapped.
 */
package com.garvevio.d.beautifuknock.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.garvevio.d.beautifuknock.R;
import com.garvevio.d.beautifuknock.activity.detail.ProjectDetailActivity;
import com.garvevio.d.beautifuknock.bean.RecommendedBean;
import com.garvevio.d.beautifuknock.util.CommonUtils;
import com.garvevio.d.beautifuknock.util.ImageLoader;
import com.garvevio.d.beautifuknock.util.StringUtils;
import com.garvevio.d.beautifuknock.util.UiUtils;
import com.zhy.adapter.recyclerview.CommonAdapter;
import com.zhy.adapter.recyclerview.base.ViewHolder;

import java.util.List;

public class RecommendedAdapter extends CommonAdapter<RecommendedBean.InfoBean> {


    public RecommendedAdapter(Context context, int layoutId, List<RecommendedBean.InfoBean> datas) {
        super(context, layoutId, datas);
    }

    @Override
    protected void convert(ViewHolder holder, final RecommendedBean.InfoBean item, int position) {

        // The price fields show the VIP price and the original price, each prefixed with a yuan
        // sign.
        holder.setText(R.id.home_item2_name, item.getName())
                .setText(R.id.home_item2_price, StringUtils.toString("￥" + item.getVipPrice()))
                .setText(R.id.home_item2_yuanjia, StringUtils.toString("￥" + item.getPrice()));

        ImageView iv = (ImageView) holder.getView(R.id.home_item2_image);
        ImageLoader.disPlayWithHttp(item.getImagePath(), iv);

        TextView tv_home_item2_yuanjia = (TextView) holder.getView(R.id.home_item2_yuanjia);
        // Strikes through the original price so that it reads as the pre-discount figure.
        CommonUtils.setTextDeleteline(tv_home_item2_yuanjia);

        LinearLayout layout = (LinearLayout) holder.getView(R.id.home_item2_ll);
        // The whole row is the tap target. The project id is sent as a string under
        // projectdetailactivity_id.
        layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                Intent it = new Intent(UiUtils.getContext(), ProjectDetailActivity.class);
                it.putExtra("projectdetailactivity_id", StringUtils.toString(item.getId()));

                UiUtils.startActivity(it);
            }
        });
    }
}
