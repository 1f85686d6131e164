/*
 * Binds category list rows from a list of ClassifyBean.InfoBean into one shared row layout. The
 * index passed to the constructor picks one of three presentations: 0 for projects, 1 for
 * packages, 2 for products. For each row, the chosen branch fills in the name, price and image,
 * adjusts the price labels, and attaches a click listener. The listener opens the matching detail
 * screen with the item id as a string extra. Since index is fixed for an adapter instance, every
 * row in one list takes the same branch.
 */
package com.garvevio.d.beautifuknock.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.ImageView;

import com.garvevio.d.beautifuknock.R;
import com.garvevio.d.beautifuknock.activity.detail.PackageDetailActivity;
import com.garvevio.d.beautifuknock.activity.detail.ProductDetailActivity;
import com.garvevio.d.beautifuknock.activity.detail.ProjectDetailActivity;
import com.garvevio.d.beautifuknock.bean.ClassifyBean;
import com.garvevio.d.beautifuknock.util.ImageLoader;
import com.garvevio.d.beautifuknock.util.StringUtils;
import com.garvevio.d.beautifuknock.util.UiUtils;
import com.zhy.adapter.recyclerview.CommonAdapter;
import com.zhy.adapter.recyclerview.base.ViewHolder;

import java.util.List;

public class ClassifyAdapter extends CommonAdapter<ClassifyBean.InfoBean> {

    /**
     * Set once in the constructor. A value other than 0, 1 or 2 matches no branch in convert, so
     * rows are left as the layout inflated them.
     */
    private int index;

    public ClassifyAdapter(int index, Context context, int layoutId, List<ClassifyBean.InfoBean> datas) {
        super(context, layoutId, datas);
        this.index = index;
    }

    @Override
    protected void convert(ViewHolder holder, ClassifyBean.InfoBean infoBean, int position) {
        /*index决定条目按项目、套餐还是产品展示*/
        if (index == 0) {
            // Project rows show the VIP price as the main price and the regular price in the
            // original-price field. This branch leaves the label text and the original-price
            // visibility as the layout defines them.
            holder.setText(R.id.classifylist_name, infoBean.getName());
            holder.setText(R.id.classifylist_price, StringUtils.toString(infoBean.getVipPrice()))
                    .setText(R.id.classifylist_yuanjia, StringUtils.toString(infoBean.getPrice()));

            ImageView iv = (ImageView) holder.getView(R.id.classifylist_image);
            ImageLoader.disPlayWithHttp(infoBean.getImagePath(), iv);

            holder.getView(R.id.classifylist_item).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    /*启动得到项目详情*/
                    Intent it = new Intent(UiUtils.getContext(), ProjectDetailActivity.class);
                    // Each detail screen reads its own extra key, so this key must match
                    // ProjectDetailActivity. The package and product branches use different keys
                    // for their screens.
                    it.putExtra("projectdetailactivity_id", StringUtils.toString(infoBean.getId()));
                    UiUtils.startActivity(it);
                }
            });

        }
        if (index == 1) {

            holder.setText(R.id.classifylist_name, infoBean.getName());
            // Packages show their regular price rather than the VIP price, under a fixed
            // package-price label.
            holder.setText(R.id.classifylist_price, StringUtils.toString(infoBean.getPrice()));
            holder.setText(R.id.classifylist_vip, "套餐价");
            // The original-price field is hidden because packages have only the one price shown.
            holder.getView(R.id.classifylist_yuanjia).setVisibility(View.GONE);

            /*图片*/
            ImageView iv = (ImageView) holder.getView(R.id.classifylist_image);
            ImageLoader.disPlayWithHttp(StringUtils.toString(infoBean.getImagePath()), iv);

            /*设置启动详情的意图*/
            holder.getView(R.id.classifylist_item).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    /*启动套餐详情*/
                    Intent it = new Intent(UiUtils.getContext(), PackageDetailActivity.class);
                    // PackageDetailActivity reads the id under this key.
                    it.putExtra("package_id", StringUtils.toString(infoBean.getId()));
                    UiUtils.startActivity(it);
                }
            });

        }
        if (index == 2) {
            holder.setText(R.id.classifylist_name, infoBean.getName());
            // Products show the VIP price under a fixed product-price label, with the
            // original-price field hidden as for packages.
            holder.setText(R.id.classifylist_price, StringUtils.toString(infoBean.getVipPrice()));
            holder.setText(R.id.classifylist_vip, "产品价");
            holder.getView(R.id.classifylist_yuanjia).setVisibility(View.GONE);
            ImageView iv = (ImageView) holder.getView(R.id.classifylist_image);
            ImageLoader.disPlayWithHttp(infoBean.getImagePath(), iv);

            /*设置这样的点击事件*/
            holder.getView(R.id.classifylist_item).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    /*启动产品详情*/
                    Intent it = new Intent(UiUtils.getContext(), ProductDetailActivity.class);
                    // ProductDetailActivity reads the id under this key, the same key
                    // HomeAnimAdapter uses for product rows.
                    it.putExtra("productdetailactivity_id_home", StringUtils.toString(infoBean.getId()));
                    UiUtils.startActivity(it);

                }
            });

        }

    }

}
