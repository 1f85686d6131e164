/*
 * Binds the home screen's mixed list into one shared row layout. Each element is a project
 * (ClassifyBean.InfoBean), a package (ComboBean.InfoBean) or a product (ProductListBean.InfoBean).
 * convert tests the element's type and fills in the name, a yuan-prefixed price, the buyer count,
 * the label and the image. It then attaches a click listener that opens the matching detail screen
 * with the id as a string extra. The extra keys match those ClassifyAdapter uses for the same
 * screens, and elements of any other type are left unbound.
 */
package com.garvevio.d.beautifuknock.adapter;

import android.content.Intent;
import android.support.annotation.LayoutRes;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.garvevio.d.beautifuknock.R;
import com.garvevio.d.beautifuknock.activity.detail.PackageDetailActivity;
import com.garvevio.d.beautifuknock.activity.detail.ProductDetailActivity;
import com.garvevio.d.beautifuknock.activity.detail.ProjectDetailActivity;
import com.garvevio.d.beautifuknock.bean.ClassifyBean;
import com.garvevio.d.beautifuknock.bean.ComboBean;
import com.garvevio.d.beautifuknock.bean.ProductListBean;
import com.garvevio.d.beautifuknock.util.ImageLoader;
import com.garvevio.d.beautifuknock.util.StringUtils;
import com.garvevio.d.beautifuknock.util.UiUtils;

import java.util.List;

/**
 * The Object element type lets one list mix the three bean classes; the instanceof checks in
 * convert choose the binding.
 */
public class HomeAnimAdapter extends BaseQuickAdapter<Object,
        BaseViewHolder> {


    public HomeAnimAdapter(@LayoutRes int layoutResId, @Nullable List<Object> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(BaseViewHolder holder, Object object) {
        if(object instanceof ClassifyBean.InfoBean){
            final ClassifyBean.InfoBean item= (ClassifyBean.InfoBean) object;
            // Project rows show the VIP price first and the regular price as the original. The
            // buyer count is followed by a fixed suffix, so a getBuySecond of 12 displays as
            // "12人购买".
            holder.setText(R.id.classifylist_name,item.getName())
                    .setText(R.id.classifylist_price,"￥"+item.getVipPrice())
                    .setText(R.id.classifylist_yuanjia,"￥"+item.getPrice())
                    .setText(R.id.classifylist_num, item.getBuySecond()+"人购买");
            /*vip标签隐藏*/
            holder.getView(R.id.classifylist_vip).setVisibility(View.GONE);
            // Every branch sets both the label and the original-price visibility, because rows of
            // different types share recycled holders. A product row reused for a project must show
            // the original price again.
            holder.getView(R.id.classifylist_yuanjia).setVisibility(View.VISIBLE);
            ImageView imageView = (ImageView) holder.getView(R.id.classifylist_image);
            ImageLoader.disPlayWithHttp(item.getImagePath(), imageView);
            LinearLayout ll = (LinearLayout) holder.getView(R.id.classifylist_item);
            /*点击进入项目详情*/
            ll.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    /*启动得到项目详情*/
                    Intent it = new Intent(UiUtils.getContext(), ProjectDetailActivity.class);
                    it.putExtra("projectdetailactivity_id", StringUtils.toString(item.getId()));
                    UiUtils.startActivity(it);
                }
            });
        }

        if(object instanceof ComboBean.InfoBean){
            /*套餐*/
            final ComboBean.InfoBean item= (ComboBean.InfoBean) object;
            // Packages show their regular price, not a VIP price.
            holder.setText(R.id.classifylist_name,item.getName())
                    .setText(R.id.classifylist_price,"￥"+item.getPrice())
                    .setText(R.id.classifylist_num, item.getBuySecond()+"人购买");
            holder.setText(R.id.classifylist_vip,"套餐价");
            // Made visible explicitly, since a recycled project row has the label hidden.
            holder.getView(R.id.classifylist_vip).setVisibility(View.VISIBLE);
            TextView tv_yuanjia = (TextView) holder.getView(R.id.classifylist_yuanjia);
            tv_yuanjia.setVisibility(View.GONE);
            ImageView imageView = (ImageView) holder.getView(R.id.classifylist_image);
            // Package image paths are relative, so the server base is prepended; projects and
            // products go through disPlayWithHttp instead.
            ImageLoader.disPlay("http://203.0.113.10/mlqqm"+item.getImagePath(), imageView);

            LinearLayout ll = (LinearLayout) holder.getView(R.id.classifylist_item);
            ll.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    /*点击进入套餐详情*/
                    Intent it = new Intent(UiUtils.getContext(), PackageDetailActivity.class);
                    // PackageDetailActivity reads the id under this key.
                    it.putExtra("package_id", StringUtils.toString(item.getId()));
                    UiUtils.startActivity(it);
                }
            });
        }
        if(object instanceof ProductListBean.InfoBean){
            /*产品*/
            final ProductListBean.InfoBean item= (ProductListBean.InfoBean) object;
            holder.setText(R.id.classifylist_name,item.getName())
                    .setText(R.id.classifylist_price,"￥"+item.getVipPrice())
                    .setText(R.id.classifylist_num, item.getBuySecond()+"人购买");
            holder.setText(R.id.classifylist_vip,"产品价");
            holder.getView(R.id.classifylist_vip).setVisibility(View.VISIBLE);
            TextView tv_yuanjia = (TextView) holder.getView(R.id.classifylist_yuanjia);
            // Hidden explicitly, since a recycled project row may have left it visible.
            tv_yuanjia.setVisibility(View.GONE);
            ImageView imageView = (ImageView) holder.getView(R.id.classifylist_image);
            ImageLoader.disPlayWithHttp(item.getImagePath(), imageView);
            /*点击产品进入详情*/
            holder.getView(R.id.classifylist_item).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    /*启动产品详情*/
                    Intent it = new Intent(UiUtils.getContext(), ProductDetailActivity.class);
                    // ProductDetailActivity reads the id under this key, shared with
                    // ClassifyAdapter's product rows.
                    it.putExtra("productdetailactivity_id_home", StringUtils.toString(item.getId()));
                    UiUtils.startActivity(it);
                }
            });
        }

    }


}
