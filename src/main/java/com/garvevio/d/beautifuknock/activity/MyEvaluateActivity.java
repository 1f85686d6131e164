/*
 * Lists the current user's comments in the reverse of the server's order, each with commenter,
 * service, prices, rating and optional images. initEvent places a shared StatusHolder over the
 * layout, wires the header and calls getData. getData shows a loading state and posts the user id,
 * then either shows an error state or hides the holder and builds the list in setList. Each row
 * can hold its own horizontal image list.
 */
package com.garvevio.d.beautifuknock.activity;

import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.RelativeLayout;

import com.google.gson.Gson;
import com.garvevio.d.beautifuknock.R;
import com.garvevio.d.beautifuknock.bean.MyEvaluateBean;
import com.garvevio.d.beautifuknock.holder.StatusHolder;
import com.garvevio.d.beautifuknock.util.CommonUtils;
import com.garvevio.d.beautifuknock.util.ImageLoader;
import com.garvevio.d.beautifuknock.util.LogUtils;
import com.garvevio.d.beautifuknock.util.StringUtils;
import com.garvevio.d.beautifuknock.util.UiUtils;
import com.garvevio.d.beautifuknock.view.HeadView;
import com.zhy.adapter.recyclerview.CommonAdapter;
import com.zhy.adapter.recyclerview.base.ViewHolder;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;

import okhttp3.Call;

public class MyEvaluateActivity extends BaseActivity {

    private RecyclerView rv;
    /**
     * Starts empty and is replaced as a whole by the server's info list in onResponse.
     */
    private List<MyEvaluateBean.InfoBean> list = new ArrayList<>();
    private RelativeLayout myevaluate_rl;
    private RecyclerView rv_list;
    /**
     * Obtained through getInstance, cleared with setData(null) and placed in myevaluate_rl; it
     * switches between the loading, error, empty and hidden states.
     */
    private StatusHolder statusHolder;


    @Override
    protected void initViews() {
        setContentView(R.layout.activity_my_evaluate);
        setTheme();
    }

    @Override
    protected void initEvent() {

        myevaluate_rl = CommonUtils.f(this, R.id.myevaluate_rl);
        statusHolder = StatusHolder.getInstance();
        statusHolder.setData(null);
        UiUtils.setPosition(statusHolder, myevaluate_rl);

        rv = CommonUtils.f(this, R.id.myevaluate_rv);
        ((HeadView) CommonUtils.f(this, R.id.eval_head)).setTitle("我的评论")
                .setHeadListener(new HeadView.HeadListener() {
                    @Override
                    public void left() {
                        finish();
                    }
                });
        getData();
    }

    private void getData() {
        statusHolder.setIng();
        HashMap<String, String> map = new HashMap<>();
        map.put("clientId", CommonUtils.getUserId());
        // The map only goes to CommonUtils.outMap; the request itself sends clientId through
        // addParams.
        CommonUtils.outMap(map);
        OkHttpUtils.post()
                .url("http://203.0.113.1/mlqqm/manager/client/goods/commentManager/myComment")
                .addParams("clientId", CommonUtils.getUserId())
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        // A failure shows the error image and text, and the list is left as it
                        // was.
                        statusHolder.setError()
                                .setIv(R.mipmap.net_error)
                                .setTv("无网络!");
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        // The holder is hidden before parsing, so a non-200 status leaves neither
                        // a status view nor a new list on screen.
                        statusHolder.setGone();
                        LogUtils.e("我的评论:" + response);
                        MyEvaluateBean myEvaluateBean = new Gson().fromJson(response, MyEvaluateBean.class);
                        if (myEvaluateBean.getStatus() == 200) {
                            list = myEvaluateBean.getInfo();
                            setList();
                        }
                    }
                });


    }

    private void setList() {
        // An empty result shows the empty state, and the adapter is still set below with an empty
        // list.
        if (list.size() == 0) {
            statusHolder.setEmpty()
                    .setIv(R.mipmap.wudingdan)
                    .setTv("暂无评论!");
        }
        List<MyEvaluateBean.InfoBean> listTemp = new ArrayList<>();
        // Copies in reverse order: server items [A, B, C] are displayed as C, B, A.
        for (int i = list.size() - 1; i >= 0; i--) {
            listTemp.add(list.get(i));
        }
        rv.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));
        rv.setAdapter(new CommonAdapter<MyEvaluateBean.InfoBean>(this, R.layout.rv_evaluate_item, listTemp) {
            @Override
            protected void convert(ViewHolder holder, MyEvaluateBean.InfoBean item, int position) {
                ImageView iv = (ImageView) holder.getView(R.id.evaluate_head);
                ImageLoader.disPlayWithHttp(item.getHeadPath(), iv);
                ImageView evaluate_pimage = (ImageView) holder.getView(R.id.evaluate_pimage);
                ImageLoader.disPlayWithHttp(item.getImagePath(), evaluate_pimage);
                // A row with no beautician name shows the fallback label. The item itself is
                // changed, so the label stays when the row is bound again.
                if (StringUtils.isEmpty(item.getBeauticianName())) item.setBeauticianName("快递");
                holder.setText(R.id.evaluate_name, item.getNickName())
                        .setText(R.id.evaluate_technician, item.getBeauticianName())
                        .setText(R.id.evaluate_time, CommonUtils.getTime(item.getCreateDate(), "yyyy-MM-dd HH:mm:ss"))
                        .setText(R.id.evaluate_pname, item.getName())
                        .setText(R.id.evaluate_ptime, "服务时长" + item.getServiceTime() + "分钟")
                        .setText(R.id.evaluate_pprice, "￥" + item.getVipPrice())
                        .setText(R.id.evaluate_pyuanjia, "￥" + item.getPrice())
                        .setText(R.id.evaluate_content, item.getContent());
                RatingBar rb = (RatingBar) holder.getView(R.id.evaluate_rating);
                // The score is cast to float for the RatingBar.
                rb.setRating((float) item.getScore());

                // rv_list is a field, so it holds the image list of the row bound most recently.
                rv_list = (RecyclerView) holder.getView(R.id.eval_images_rv);
                LogUtils.e(item.getName() + "评论图片:" + item.getImagesPath());
                // Rows without images hide their image list; otherwise each entry is loaded into
                // its own image, and CommonUtils.clickBig is attached to it.
                if (StringUtils.isEmpty(item.getImagesPath())) {
                    rv_list.setVisibility(View.GONE);
                } else {
                    rv_list.setVisibility(View.VISIBLE);
                    List<String> listImage = Arrays.asList(item.getImagesPath());
                    rv_list.setLayoutManager(new LinearLayoutManager(mContext, LinearLayoutManager.HORIZONTAL, false));
                    rv_list.setAdapter(new CommonAdapter<String>(mContext, R.layout.rv_image_item, listImage) {
                        @Override
                        protected void convert(ViewHolder holder, String bean, int position) {
                            ImageView iv = (ImageView) holder.getView(R.id.comment_iv);
                            ImageLoader.disPlayWithHttp(bean, iv);
                            CommonUtils.clickBig(bean, iv);
                        }
                    });
                }
            }
        });
    }
}
