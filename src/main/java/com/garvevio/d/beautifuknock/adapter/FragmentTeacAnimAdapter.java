/*
 * Binds beautician cards for the appointment fragment: avatar, collect count, score, introduction,
 * name and id, plus a collect button and an appointment button. The collect button's state follows
 * the item's isCollect flag. Clicking it while uncollected calls collectBeautican, which posts the
 * client and beautician ids. On success it sets the flag on the item and disables the button, so
 * later rebinding shows the collected state. The appointment button opens TechnicianDetailActivity
 * with the beautician's photo path, score, name and id.
 */
package com.garvevio.d.beautifuknock.adapter;

import android.content.Intent;
import android.support.annotation.LayoutRes;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.google.gson.Gson;
import com.garvevio.d.beautifuknock.R;
import com.garvevio.d.beautifuknock.activity.LoginActivity;
import com.garvevio.d.beautifuknock.activity.technician.TechnicianDetailActivity;
import com.garvevio.d.beautifuknock.bean.BeauticianBean;
import com.garvevio.d.beautifuknock.bean.HttpBean;
import com.garvevio.d.beautifuknock.fragment.YuyueFragment;
import com.garvevio.d.beautifuknock.util.CommonUtils;
import com.garvevio.d.beautifuknock.util.ImageLoader;
import com.garvevio.d.beautifuknock.util.LogUtils;
import com.garvevio.d.beautifuknock.util.StringUtils;
import com.garvevio.d.beautifuknock.util.ToastUtils;
import com.garvevio.d.beautifuknock.util.UiUtils;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Call;

public class FragmentTeacAnimAdapter extends BaseQuickAdapter<BeauticianBean.InfoBean,
        BaseViewHolder> {

    private YuyueFragment mFragment;

    public FragmentTeacAnimAdapter(YuyueFragment fragment, @LayoutRes int layoutResId, @Nullable List<BeauticianBean.InfoBean> data) {
        super(layoutResId, data);
        this.mFragment = fragment;
    }

    @Override
    protected void convert(BaseViewHolder holder, final BeauticianBean.InfoBean item) {
        /*得到数据*/
        ImageView iv_head = holder.getView(R.id.item_yuyue_head);//头标
        // The head path is relative, so the server base is prepended before loading. The other
        // adapters pass their paths to disPlayWithHttp instead.
        ImageLoader.disPlay("http://203.0.113.10/mlqqm" + item.getHeadPath(), iv_head);
        /*填充数据到item*/
        holder.setText(R.id.yuyue_collection, StringUtils.toString(item.getCollects()))
                .setText(R.id.yuyue_score, StringUtils.toString(item.getScore()))
                .setText(R.id.yuyue_content, item.getIntroduce())
                .setText(R.id.yuyue_name, item.getName())
                .setText(R.id.yuyue_num, StringUtils.toString(item.getId()));
        /*判断是否被收藏,修改Text样式*/
        final int flag = item.getIsCollect();
        final TextView yuyue_collection_btn = holder.getView(R.id.yuyue_collection_btn);
        LogUtils.e("输出:" + item.getName() + item.getIsCollect());
        // Uncollected: the button is enabled, and a click starts the collect request for this
        // item, passing the button so the response can update it.
        if (flag == 0) {
            yuyue_collection_btn.setEnabled(true);
            yuyue_collection_btn.setText(mContext.getString(R.string.collect_beautican));
            /*点击添加收藏*/
            yuyue_collection_btn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    collectBeautican(yuyue_collection_btn, StringUtils.toString(item.getId()), item);
                }
            });
        }
        // Collected: the button is disabled, so the request cannot be sent again from this row.
        if (flag == 1) {
            yuyue_collection_btn.setText(mContext.getString(R.string.collected_beautican));
            yuyue_collection_btn.setEnabled(false);
        }
        holder.getView(R.id.yuyue_yy_btn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent it = new Intent(UiUtils.getContext(), TechnicianDetailActivity.class);
                it.putExtra("jsphoto", item.getHeadPath());
                // The score is passed in its own type rather than as a string, so the detail
                // screen must read it with the matching getter.
                it.putExtra("jslever", item.getScore());
                it.putExtra("jsname", item.getName());
                // The id travels as a string, like the ids in the other adapters' detail intents.
                it.putExtra("jsid", StringUtils.toString(item.getId()));
                UiUtils.startActivity(it);
            }
        });
    }

    /*请求网络加收藏*/
    private void collectBeautican(final TextView yuyue_collection_btn, final String beauticianId, final BeauticianBean.InfoBean item) {
        // A user who is not logged in is sent to LoginActivity, and no request is made.
        if (CommonUtils.notLoginState()) {
            UiUtils.startActivity(new Intent(UiUtils.getContext(), LoginActivity.class));
        } else {
            /*收藏*/
            Map<String, String> params = new HashMap<>();
            params.put("clientId", CommonUtils.getUserId());
            params.put("beauticianId", beauticianId);
            // The params map is only handed to CommonUtils.outMap. The request below adds the same
            // two values directly.
            CommonUtils.outMap(params);
            OkHttpUtils.post().url("http://203.0.113.10/mlqqm/manager/client/base/clientCollectManager/addCollect")
                    .addParams("clientId", CommonUtils.getUserId())
                    .addParams("beauticianId", beauticianId)
                    .build().execute(new StringCallback() {
                @Override
                public void onError(Call call, Exception e, int id) {
                    // On a network failure only a toast is shown. The item and button stay
                    // unchanged, so the user can tap again.
                    ToastUtils.show(mContext.getString(R.string.check_net));
                }

                @Override
                public void onResponse(String response, int id) {
                    HttpBean httpBean = new Gson().fromJson(response, HttpBean.class);
                    // Success requires both the parsed status to be 200 and the info field's
                    // string form to equal "true". Any other combination shows the server's
                    // message instead.
                    if (httpBean.getStatus() == 200 && "true".equals(StringUtils.toString(httpBean.getInfo()))) {
                        ToastUtils.show(mContext.getString(R.string.collect_success));
                        // Updating the item keeps the collected state when the row is rebound,
                        // since convert reads isCollect.
                        item.setIsCollect(1);
                        yuyue_collection_btn.setText(mContext.getString(R.string.collected_beautican));
                        yuyue_collection_btn.setEnabled(false);

                    } else {
                        ToastUtils.show(httpBean.getMessage());
                    }

                }
            });
        }
    }
}
