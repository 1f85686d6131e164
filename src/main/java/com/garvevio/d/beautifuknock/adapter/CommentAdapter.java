/*
 * Renders the comment rows of a detail screen. Each row shows the commenter's account passed
 * through CommonUtils.setPhone, the beautician, the text, a formatted time, a rating, an avatar
 * and an optional horizontal strip of attached images. One row carries a header and one a footer,
 * and each has a button that opens CommentListActivity. The header's count comes from
 * AppConstants.LISTCOMMENT rather than from this adapter's own list. Attached image URLs arrive as
 * one comma-separated string, which is split and bound through a nested CommonAdapter.
 */
package com.garvevio.d.beautifuknock.adapter;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.TextView;

import com.garvevio.d.beautifuknock.R;
import com.garvevio.d.beautifuknock.activity.CommentListActivity;
import com.garvevio.d.beautifuknock.app.AppConstants;
import com.garvevio.d.beautifuknock.bean.CommentBean;
import com.garvevio.d.beautifuknock.util.CommonUtils;
import com.garvevio.d.beautifuknock.util.ImageLoader;
import com.garvevio.d.beautifuknock.util.LogUtils;
import com.garvevio.d.beautifuknock.util.StringUtils;
import com.garvevio.d.beautifuknock.util.UiUtils;
import com.zhy.adapter.recyclerview.CommonAdapter;
import com.zhy.adapter.recyclerview.base.ViewHolder;

import java.util.Arrays;
import java.util.List;

public class CommentAdapter extends CommonAdapter<CommentBean.InfoBean> {
    public CommentAdapter(Context context, int layoutId, List datas) {
        super(context, layoutId, datas);
    }

    @Override
    protected void convert(ViewHolder holder, CommentBean.InfoBean infoBean, int position) {
        /*减去列表前面的两个条目*/
        position = position - 2;
        LinearLayout ll_head = (LinearLayout) holder.getView(R.id.detail_item_head);
        LinearLayout ll_foot = (LinearLayout) holder.getView(R.id.detail_item_foot);
        LinearLayout ll_commoditydetails = (LinearLayout) holder.getView(R.id.commoditydetails_see_btn);
        TextView ll_commoditydetails_see = (TextView) holder.getView(R.id.commoditydetails_see_head);

        // The count reflects the shared AppConstants.LISTCOMMENT list even where its size differs
        // from mDatas.
        holder.setText(R.id.commoditydetails_num, "用户评论(" + AppConstants.LISTCOMMENT.size() + ")");

        // Both header and footer visibility are set on every bind, because a recycled holder may
        // still show a header or footer from an earlier row.
        if (position==0){
            ll_head.setVisibility(View.VISIBLE);
            setHead(ll_commoditydetails_see);
        } else {
            ll_head.setVisibility(View.GONE);
        }
        if(position==mDatas.size()-1){
            ll_foot.setVisibility(View.VISIBLE);
            toAllComment(ll_commoditydetails);
        } else {
            ll_foot.setVisibility(View.GONE);
        }

        // The creation date is formatted by CommonUtils.getTime with the given year-to-seconds
        // pattern.
        holder.setText(R.id.commentlist_name, CommonUtils.setPhone(infoBean.getAccount()))
                .setText(R.id.commentlist_technician, infoBean.getBeauticianName())
                .setText(R.id.commentlist_content, infoBean.getContent())
                .setText(R.id.commentlist_time, CommonUtils.getTime(infoBean.getCreateDate(), "yyyy-MM-dd HH:mm:ss"));

        RatingBar ratingBar = (RatingBar) holder.getView(R.id.commentlist_rating);
        // RatingBar takes a float, so the score is cast.
        ratingBar.setRating((float) infoBean.getScore());
        ImageView iv = (ImageView) holder.getView(R.id.commentlist_image);
        ImageLoader.disPlayWithHttp(StringUtils.toString(infoBean.getHeadPath()), iv);

        /*设置图片信息Imager*/
        if (infoBean.getImagesPath() != null && infoBean.getImagesPath().length() > 0) {
            final String[] listImageUrl = infoBean.getImagesPath().split(",");
            List<String> listImage = Arrays.asList(listImageUrl);
            /*得到image信息*/
            RecyclerView rv = (RecyclerView) holder.getView(R.id.commentlist_rv);
            // Horizontal layout so the attached images sit in a single scrolling row.
            rv.setLayoutManager(new LinearLayoutManager(mContext, LinearLayoutManager.HORIZONTAL, false));
            rv.setAdapter(new CommonAdapter<String>(mContext, R.layout.rv_image_item, listImage) {
                @Override
                protected void convert(ViewHolder holder, String s, int position) {
                    // An empty entry, such as one from two adjacent commas, still gets a cell, but
                    // nothing is loaded or made clickable in it.
                    if (!StringUtils.isEmpty(s)) {
                        ImageView comment_iv = (ImageView) holder.getView(R.id.comment_iv);
                        ImageLoader.disPlayWithHttp(s, comment_iv);
                        CommonUtils.clickBig(s, comment_iv);
                    }
                }
            });
        } else {
            ((RecyclerView) holder.getView(R.id.commentlist_rv)).setAdapter(null);
        }


    }

    /**
     * The listener is attached each time the header row is bound and opens the full comment list.
     */
    private void setHead(TextView ll_commoditydetails_see) {
        ll_commoditydetails_see.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                LogUtils.e("查看头布局去全部评论");
                UiUtils.startActivity(new Intent(UiUtils.getContext(),CommentListActivity.class));
            }
        });

    }

    /**
     * The footer button opens the same full comment list as the header button.
     */
    private void toAllComment(LinearLayout ll_commoditydetails) {
        ll_commoditydetails.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                LogUtils.e("脚布局去全部评论");
                UiUtils.startActivity(new Intent(UiUtils.getContext(),CommentListActivity.class));
            }
        });
    }
}
