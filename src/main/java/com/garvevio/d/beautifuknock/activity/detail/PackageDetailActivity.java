/*
 * Shows the details of one package and lets the user buy it. initViews sets the activity layout,
 * inflates a separate header view into a FrameLayout, hides the cart controls and wires the buy
 * button. initEvent then posts the "package_id" extra to the server. A reply with status 200
 * replaces mBean and calls set(), which fills the header and a horizontal list of service items.
 * The buy button reads mBean when clicked, so it sends the default bean's fields until a
 * successful reply arrives. The progress dialog shown at setup is hidden on a network error, on a
 * non-200 reply, or at the end of set().
 */
package com.garvevio.d.beautifuknock.activity.detail;

import android.content.Intent;
import android.graphics.Color;
import android.support.design.widget.CollapsingToolbarLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.garvevio.d.beautifuknock.R;
import com.garvevio.d.beautifuknock.activity.BaseActivity;
import com.garvevio.d.beautifuknock.activity.order.ConfirmPackageOrderActivity;
import com.garvevio.d.beautifuknock.bean.PackageBean;
import com.garvevio.d.beautifuknock.util.CommonUtils;
import com.garvevio.d.beautifuknock.util.ImageLoader;
import com.garvevio.d.beautifuknock.util.LogUtils;
import com.garvevio.d.beautifuknock.util.StatusBarUtils;
import com.garvevio.d.beautifuknock.util.StringUtils;
import com.garvevio.d.beautifuknock.util.ToastUtils;
import com.garvevio.d.beautifuknock.util.UiUtils;
import com.garvevio.d.dialoglibrary.EllipsisDialog;
import com.garvevio.d.dialoglibrary.ProgressDialog;
import com.zhy.adapter.recyclerview.CommonAdapter;
import com.zhy.adapter.recyclerview.base.ViewHolder;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Call;

/**
 * 套餐详情
 */
public class PackageDetailActivity extends BaseActivity {
    /**
     * Views from the inflated header layout, bound in bindViews and written only by set().
     */
    private TextView mProjectdetails_name;
    private TextView mProjectdetails_price;
    private TextView mProjectdetails_time_1;
    private TextView mProjectdetails_yuanjia;
    private ImageView mProjectdetails_ellipsis;
    private TextView mProjectdetails_content;
    private TextView mProjectdetails_time_2;
    private TextView mProjectdetails_names;
    private TextView mProjectdetails_effect;
    private TextView mProjectdetails_applicable;
    private TextView mProjectdetails_attention;
    private LinearLayout projectdetails_down_ll;
    private View head;
    private FrameLayout fl;
    private ProgressDialog progressDialog;
    private RecyclerView service_content_rv;
    private ImageView project_detail_iv;
    /**
     * Starts as an empty InfoBean so the buy click always has an object to read; it is swapped out
     * only by a status-200 reply.
     */
    private PackageBean.InfoBean mBean = new PackageBean.InfoBean();

    private void bindViews() {
        // Passing the content view as parent gives the header proper layout params, while
        // attachToRoot false leaves it detached until initViews adds it to the FrameLayout.
        head = LayoutInflater.from(this).inflate(R.layout.holderprojectdetail, (ViewGroup) findViewById(android.R.id.content), false);
        mProjectdetails_name = (TextView) head.findViewById(R.id.projectdetails_name);
        mProjectdetails_price = (TextView) head.findViewById(R.id.projectdetails_price);
        mProjectdetails_time_1 = (TextView) head.findViewById(R.id.projectdetails_time_1); //时长
        mProjectdetails_yuanjia = (TextView) head.findViewById(R.id.projectdetails_yuanjia); //原价
        mProjectdetails_ellipsis = (ImageView) head.findViewById(R.id.projectdetails_ellipsis);//省略号
        mProjectdetails_content = (TextView) head.findViewById(R.id.projectdetails_content);
        mProjectdetails_time_2 = (TextView) head.findViewById(R.id.projectdetails_time_2);
        mProjectdetails_names = (TextView) head.findViewById(R.id.projectdetails_names);
        mProjectdetails_effect = (TextView) head.findViewById(R.id.projectdetails_effect);
        mProjectdetails_applicable = (TextView) head.findViewById(R.id.projectdetails_applicable);
        mProjectdetails_attention = (TextView) head.findViewById(R.id.projectdetails_attention);
        projectdetails_down_ll = (LinearLayout) CommonUtils.f(head,R.id.projectdetails_down_ll);

        // The original-price line stays hidden; only the market price written in set() is shown.
        mProjectdetails_yuanjia.setVisibility(View.GONE);

        service_content_rv = (RecyclerView) CommonUtils.f(head,R.id.service_content_rv);

        // The whole duration row is hidden, which is why neither time view is filled with data.
        CommonUtils.f(head,R.id.projectdetails_time_ll).setVisibility(View.GONE);
    }

    @Override
    protected void initViews() {
        // This must come first, because every activity-level lookup below and in initView searches
        // this layout.
        setContentView(R.layout.activity_project_detail);

        project_detail_iv = (ImageView) CommonUtils.f(this, R.id.project_detail_iv);
        progressDialog = new ProgressDialog(this);
        progressDialog.setDisplay(true);
        initView();
        // bindViews runs after setContentView because it inflates against android.R.id.content.
        bindViews();

        LinearLayout ll = (LinearLayout) CommonUtils.f(this,R.id.projectdetails_add);//添加购物车
        ll.setVisibility(View.GONE);
        RelativeLayout ll_car = (RelativeLayout) CommonUtils.f(this,R.id.projectdetails_cart);//购物车
        ll_car.setVisibility(View.GONE);
        TextView textView = (TextView) CommonUtils.f(this,R.id.projectdetails_buy_tv);
        textView.setText("立即购买");
        LinearLayout ll_buy = (LinearLayout) CommonUtils.f(this,R.id.projectdetails_buy);
        ll_buy.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Packs four fields into one "##"-separated extra; for example, image "a.jpg",
                // name "Spa", price 99 and id 7 give "a.jpg##Spa##99##7".
                String msg = mBean.getImagePath()+"##"+mBean.getName()+"##"+mBean.getPrice()
                        +"##"+mBean.getId();
                Intent intent = new Intent(UiUtils.getContext(), ConfirmPackageOrderActivity.class);
                intent.putExtra("packagedetailactivityid",msg);
                intent.putExtra("packagedetailactivitytype","single");//单买package
                UiUtils.startActivity(intent);
            }
        });

        fl = (FrameLayout) CommonUtils.f(this,R.id.project_detail_fl);
        // The header becomes visible only here, once it is added to the FrameLayout.
        fl.addView(head);
    }

    private void initView() {
        //透明状态栏
        Toolbar toolbar = (Toolbar) findViewById(R.id.appbar_layout_toolbar);
        // Makes the status bar translucent so the header image can extend beneath it.
        StatusBarUtils.setTranslucentImageHeader(this, 0, toolbar);
        //设置toolbar 的标题颜色透明。
        toolbar.setTitleTextColor(Color.TRANSPARENT);
        //返回按钮关闭页面
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        //设置 CollapsingToolbarLayout 标题 与 颜色。
        CollapsingToolbarLayout collapsingToolbarLayout = (CollapsingToolbarLayout) findViewById(R.id.collapse_layout);
        collapsingToolbarLayout.setTitle("套餐详情");
        collapsingToolbarLayout.setCollapsedTitleTextColor(getResources().getColor(R.color.white));
        collapsingToolbarLayout.setExpandedTitleColor(getResources().getColor(R.color.white));
        // This overrides the white set just above, so the expanded title is invisible and only the
        // collapsed title shows in white.
        collapsingToolbarLayout.setExpandedTitleColor(Color.TRANSPARENT);
    }

    @Override
    protected void initEvent() {
        // The package id comes from the launching screen's "package_id" extra and is sent
        // unchanged as the request's id.
        String id = getIntent().getStringExtra("package_id");
        getNetdata(id);
    }

    public void getNetdata(String projectId) {
        Map<String,String> params = new HashMap<>();
        params.put("id",projectId);
        // The map is only logged; the request below adds the id again on its own.
        CommonUtils.outMap(params);
        OkHttpUtils.post().url("http://203.0.113.1/mlqqm/manager/client/goods/packageManager/queryDetail").
                addParams("id",projectId).build().execute(new
                StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        // On a network failure the dialog is dismissed and a connectivity toast is
                        // shown, leaving the header empty.
                        progressDialog.setDisplay(false);
                        ToastUtils.show(getString(R.string.check_net));
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        // Gson returns null for an empty body, which the check below treats like a
                        // failed status.
                        PackageBean bean = new Gson().fromJson(response, PackageBean.class);
                        // A status other than 200 only hides the dialog, with no message, and
                        // keeps the previous mBean.
                        if (bean!=null && bean.getStatus()==200){//获取信息正常
                            mBean = bean.getInfo();
                            set();
                        } else {
                            progressDialog.setDisplay(false);
                        }
                    }
                });
    }

    /**
     * Copies the reply in mBean into the header views and builds the service list; it runs only
     * from a successful response.
     */
    private void set() {
        PackageBean.InfoBean bean = mBean;
        LogUtils.e("设置套餐详情数据:"+bean.toString());
        // Wraps the name in brackets; the name "Spa" displays as "【 Spa 】".
        mProjectdetails_name.setText("【 "+bean.getName()+" 】");
        mProjectdetails_price.setText(StringUtils.toString("市场价: ￥"+bean.getPrice()));
        ImageLoader.disPlayWithHttp(bean.getImagePath(),project_detail_iv);
        // Registers a tap on the header image that enlarges the same image URL.
        CommonUtils.clickBig(bean.getImagePath(),project_detail_iv);
        // INVISIBLE rather than GONE, so the view keeps its space in the layout.
        mProjectdetails_time_2.setVisibility(View.INVISIBLE);

        //服务内容字段
        List<PackageBean.InfoBean.ImagesBean> inList = bean.getImages();
        // The count in the heading is the number of service images; three entries display
        // "服务内容(3)".
        mProjectdetails_content.setText("服务内容("+inList.size()+")");
        // Service items scroll sideways in one row.
        service_content_rv.setLayoutManager(new LinearLayoutManager(this,LinearLayoutManager.HORIZONTAL,false));
        service_content_rv.setAdapter(new CommonAdapter<PackageBean.InfoBean.ImagesBean>(this,R.layout.rv_service_item,inList) {
            @Override
            protected void convert(ViewHolder holder, PackageBean.InfoBean.ImagesBean item, int position) {
                ImageView service_item_iv = holder.getView(R.id.service_item_iv);
                ImageLoader.disPlayWithHttp(item.getImagePath(),service_item_iv);
                CommonUtils.clickBig(item.getImagePath(),service_item_iv);
                // The label is the 1-based position, so the first item shows "1".
                holder.setText(R.id.service_item_tv_name,item.getName())
                        .setText(R.id.service_item_tv_id,(position+1)+"");

            }
        });

        mProjectdetails_names.setText(StringUtils.toString(bean.getEquippedProject()));
        mProjectdetails_effect.setText(bean.getEffect());
        mProjectdetails_applicable.setText(bean.getForPeople());
        mProjectdetails_attention.setText(bean.getPayMatter());

        mProjectdetails_ellipsis.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Each tap builds and shows a new dialog instance.
                new EllipsisDialog(PackageDetailActivity.this).setDisplay(true);
            }
        });

        // The dialog is hidden only after every view has been filled, so the user never sees a
        // half-filled page.
        progressDialog.setDisplay(false);
    }




}
