/*
 * Shows a two-column grid of items for one category, chosen by the "type" string in the launching
 * Intent's "bundle" extra. initViews reads the title and type, and initEvent then picks a data
 * source: types "5", "7" and "8" reuse the list cached in AppConstants when it is present and
 * otherwise fetch it through HttpTools, while "4", "6" and a missing type show an empty list.
 * setSort wires the sales label and a sort popup so that each choice refetches the data by posting
 * a field/lift pair to a queryListSort endpoint. Loaded lists go to setRecyclerView, and the
 * shared statusHolder shows loading, error or empty states over the list container.
 */
package com.garvevio.d.beautifuknock.activity;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.google.gson.Gson;
import com.garvevio.d.beautifuknock.R;
import com.garvevio.d.beautifuknock.adapter.HomeAnimAdapter;
import com.garvevio.d.beautifuknock.app.AppConstants;
import com.garvevio.d.beautifuknock.bean.ClassifyBean;
import com.garvevio.d.beautifuknock.bean.ComboBean;
import com.garvevio.d.beautifuknock.bean.ProductListBean;
import com.garvevio.d.beautifuknock.callback.MCallBack;
import com.garvevio.d.beautifuknock.holder.ProjectSortHolder;
import com.garvevio.d.beautifuknock.holder.StatusHolder;
import com.garvevio.d.beautifuknock.network.HttpTools;
import com.garvevio.d.beautifuknock.util.CommonUtils;
import com.garvevio.d.beautifuknock.util.LogUtils;
import com.garvevio.d.beautifuknock.util.StringUtils;
import com.garvevio.d.beautifuknock.util.ToastUtils;
import com.garvevio.d.beautifuknock.util.UiUtils;
import com.garvevio.d.beautifuknock.view.CustomPopWindow;
import com.garvevio.d.beautifuknock.view.HeadView;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Call;

public class ClassifyListActivity extends BaseActivity {
    private HeadView mClassifylist_head;
    private LinearLayout mClassifylist_sort;
    private TextView mClassifylist_sort_text;
    private View mClassifylist_sort_img;
    private TextView mClassifylist_sales;
    private LinearLayout mClassifylist_screen;
    private TextView mClassifylist_screen_text;
    private View mClassifylist_screen_img;
    private String title;
    /**
     * Category code from the launching bundle: "5", "7" and "8" select the getNetData,
     * getProductNetData and getPackageNetData paths below, and null leaves the list empty.
     */
    private String type;
    private StatusHolder statusHolder;
    private RelativeLayout xrv_common_list_rl;
    private RecyclerView recyclerView;
    /**
     * Replaced with a new adapter on every setRecyclerView call rather than being updated in
     * place.
     */
    private HomeAnimAdapter animAdapter;
    /**
     * Reassigned on each tap of the sort row, and the option handlers hand it to the holder's
     * setYellow methods.
     */
    private CustomPopWindow mCustomPopWindow;
    private ImageView shop_iv;
    private TextView product_shopping_num;

    private void bindViews() {
        mClassifylist_head = (HeadView) findViewById(R.id.classifylist_head);
        mClassifylist_sort = (LinearLayout) findViewById(R.id.classifylist_sort);
        mClassifylist_sort_text = (TextView) findViewById(R.id.classifylist_sort_text);
        mClassifylist_sort_img = findViewById(R.id.classifylist_sort_img);
        mClassifylist_sales = (TextView) findViewById(R.id.classifylist_sales);
        mClassifylist_screen = (LinearLayout) findViewById(R.id.classifylist_screen);
        mClassifylist_screen_text = (TextView) findViewById(R.id.classifylist_screen_text);
        mClassifylist_screen_img = findViewById(R.id.classifylist_screen_img);
        recyclerView = CommonUtils.f(this,R.id.common_rv);
        xrv_common_list_rl = CommonUtils.f(this,R.id.common_rl);
        // The status overlay comes from StatusHolder.getInstance() and is reset with setData(null)
        // before UiUtils.setPosition places it on the list's RelativeLayout, so later setIng,
        // setError and setEmpty calls show over the grid.
        statusHolder = StatusHolder.getInstance();
        statusHolder.setData(null);
        UiUtils.setPosition(statusHolder,xrv_common_list_rl);

        // INVISIBLE rather than GONE keeps the screen filter's space in the layout, so the sort
        // and sales controls stay where they are.
        mClassifylist_screen.setVisibility(View.INVISIBLE);

        shop_iv = CommonUtils.f(this,R.id.product_shopping_iv);
        product_shopping_num = CommonUtils.f(this,R.id.product_shopping_num);
    }

    @Override
    protected void initViews() {
        // The layout must be set before bindViews, because every view lookup returns null until
        // then.
        setContentView(R.layout.activity_classify_list);
        bindViews();
        setTheme();
        // 接受参数
        Bundle bundle = getIntent().getBundleExtra("bundle");
        // Without a bundle, title and type stay null; initEvent then shows an empty list and
        // onResume hides the cart icon.
        if(bundle!=null){
            title = bundle.getString("title");
            mClassifylist_head.setTitle(title);
            type = bundle.getString("type");
        }
        mClassifylist_head.setHeadListener(new HeadView.HeadListener() {
            @Override
            public void left() {
                finish();
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Only type "7" shows the cart icon, and the count is refreshed on every resume, so a
        // change made on another screen shows up when the user returns here.
        if("7".equals(type)){
            shop_iv.setVisibility(View.VISIBLE);
            shop_iv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    UiUtils.startActivity(new Intent(ClassifyListActivity.this,ShoppingActivity.class));
                }
            });
            CommonUtils.getShoppingCarNum(product_shopping_num);
        }else{
            shop_iv.setVisibility(View.INVISIBLE);
            product_shopping_num.setVisibility(View.INVISIBLE);
        }
    }

    @Override
    protected void initEvent() {
        // Switching on a null String throws a NullPointerException, hence the explicit null check
        // and the empty-list fallback.
        if(type!=null) {
            switch (type) {
                case "4":
                case "6":
                    // Types "4" and "6" remove the sort bar with GONE and pass an empty list,
                    // which triggers the empty-state overlay in setRecyclerView.
                    CommonUtils.f(this, R.id.xrv_classify_item_sort_ll).setVisibility(View.GONE);
                    setRecyclerView(new ArrayList<>());
                    break;
                case "5":
                    // A cached bean skips the network entirely; a fetch happens only while the
                    // AppConstants field is still null.
                    if(AppConstants.PROJECTBEAN ==null) {
                        getNetData(type);
                    }else{
                        setRecyclerView(AppConstants.PROJECTBEAN.getInfo());
                    }
                    break;
                case "7":
                    if(AppConstants.PRODUCTLISTBEAN ==null){
                        getProductNetData();
                    }else{
                        setRecyclerView(AppConstants.PRODUCTLISTBEAN.getInfo());
                    }
                    break;
                case "8":
                    if(AppConstants.COMBOBEAN ==null) {
                        getPackageNetData();
                    }else{
                        setRecyclerView(AppConstants.COMBOBEAN.getInfo());
                    }
                    break;
                default:
                    break;
            }
        }else{
            setRecyclerView(new ArrayList());
        }

        // Runs for every type, even when the sort bar is gone; its handlers do nothing for types
        // other than "5", "7" and "8".
        setSort();
    }

    // 设置排序
    private void setSort(){

        // Highlights sales, resets the arrow to sj2 and records SORT = 0; the sales field code
        // differs per endpoint: "2" for projects, "8" for packages and "5" for products, always
        // with lift "1".
        mClassifylist_sales.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mClassifylist_sales.setTextColor(Color.parseColor("#ffCFA958"));
                mClassifylist_sort_text.setTextColor(Color.parseColor("#ff000000"));
                mClassifylist_sort_img.setBackgroundResource(R.mipmap.sj2);
                ProjectSortHolder.SORT = 0;
                if("5".equals(type)) {
                    getNetDataSort("2", "1");
                }else if("8".equals(type)){
                    // "field": 8 按照销量排序
                    getPackageNetDataSort("8","1");
                }else if("7".equals(type)){
                    getProductNetDataSort("5","1");
                }
            }
        });



        // Each tap inflates a fresh product_sort view and popup, so the holder and its three
        // listeners are rebuilt every time.
        final LinearLayout ll = CommonUtils.f(this,R.id.classifylist_sort);
        ll.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                View contentView = LayoutInflater.from(ClassifyListActivity.this).inflate(R.layout.product_sort, null);
                 final ProjectSortHolder projectSortHolder = new ProjectSortHolder(contentView);
                // 弹出排序窗口
                mCustomPopWindow = new CustomPopWindow.PopupWindowBuilder(ClassifyListActivity.this)
                        .setView(contentView)
                        .enableOutsideTouchableDissmiss(true)
                        .size(ViewGroup.LayoutParams.MATCH_PARENT,ViewGroup.LayoutParams.WRAP_CONTENT)
                        .create()
                        .showAsDropDown(ll);
                // Option 1 reloads the default unsorted list through the same fetch that initEvent
                // uses, but it bypasses the AppConstants cache.
                projectSortHolder.getmProduct_sort_ll1().setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        mClassifylist_sort_text.setTextColor(Color.parseColor("#ffCFA958"));
                        mClassifylist_sales.setTextColor(Color.parseColor("#ff000000"));
                        mClassifylist_sort_img.setBackgroundResource(R.mipmap.sj1);
                        if("5".equals(type)) {
                            getNetData(type);
                        }else if("8".equals(type)){
                            getPackageNetData();
                        }else if("7".equals(type)){
                            getProductNetData();
                        }
                        projectSortHolder.setYellow1(mCustomPopWindow);
                        // SORT is static, so the choice is shared across ProjectSortHolder
                        // instances: 0 means sales, and 1 to 3 mean the popup options.
                        ProjectSortHolder.SORT = 1;
                    }
                });

                // Options 2 and 3 use the same field per type ("1" for projects, "3" for packages,
                // "4" for products) and differ only in lift: "1" here, "0" in option 3. For
                // example, products post field=4, lift=1 here and field=4, lift=0 below.
                projectSortHolder.getmProduct_sort_ll2().setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        mClassifylist_sort_text.setTextColor(Color.parseColor("#ffCFA958"));
                        mClassifylist_sales.setTextColor(Color.parseColor("#ff000000"));
                        mClassifylist_sort_img.setBackgroundResource(R.mipmap.sj1);
                        if("5".equals(type)) {
                            getNetDataSort("1", "1");
                        }else if("8".equals(type)){
                            getPackageNetDataSort("3","1");
                        }else if("7".equals(type)){
                            getProductNetDataSort("4","1");
                        }
                        projectSortHolder.setYellow2(mCustomPopWindow);
                        ProjectSortHolder.SORT = 2;
                    }
                });

                projectSortHolder.getmProduct_sort_ll3().setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        mClassifylist_sort_text.setTextColor(Color.parseColor("#ffCFA958"));
                        mClassifylist_sales.setTextColor(Color.parseColor("#ff000000"));
                        mClassifylist_sort_img.setBackgroundResource(R.mipmap.sj1);

                        if("5".equals(type)) {
                            getNetDataSort("1", "0");
                        }else if("8".equals(type)){
                            getPackageNetDataSort("3","0");
                        }else if("7".equals(type)){
                            getProductNetDataSort("4","0");
                        }
                        projectSortHolder.setYellow3(mCustomPopWindow);
                        ProjectSortHolder.SORT = 3;
                    }
                });
            }
        });
    }

    // 获取项目
    public void getNetData(String type){
        // Shows the loading state; on success it parses the string form of the callback object
        // into ClassifyBean and displays its info list, and on failure it shows the no-network
        // image and text.
        statusHolder.setIng();
        HttpTools.getProjectData(this, new MCallBack() {
            @Override
            public void doSomeThing(Object object) {
                statusHolder.setGone();
                ClassifyBean bean = new Gson().fromJson(StringUtils.toString(object), ClassifyBean.class);
                setRecyclerView(bean.getInfo());
            }

            @Override
            public void fail() {
                statusHolder.setError().setIv(R.mipmap.nowifi256).setTv("暂无网络!");
            }
        });
    }

    // 项目排序
    public void getNetDataSort(String field, String lift){
        statusHolder.setIng();
        Map<String,String> params = new HashMap<>();
        // Only the project sort sends a fixed type of "1"; the package and product sorts post just
        // field and lift.
        params.put("type","1");
        params.put("field",field);
        params.put("lift",lift);
        OkHttpUtils.post()
                .url("http://203.0.113.1/mlqqm/manager/client/goods/projectManager/queryListSort")
                .params(params)
                .build()
                .execute(new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
                statusHolder.setError().setIv(R.mipmap.nowifi256).setTv("无网络!");
                ToastUtils.show(getString(R.string.check_net));
            }

            @Override
            public void onResponse(String response, int id) {
                statusHolder.setGone();
                LogUtils.e("项目列表" + response);
                ClassifyBean bean = new Gson().fromJson(response,ClassifyBean.class);
                // The grid is replaced only for a non-null bean with status 200 and a non-null
                // info list; any other status leaves the previous items on screen.
                if (bean != null) {
                    if(bean.getStatus()==200){
                        if(bean.getInfo()!=null){
                            setRecyclerView(bean.getInfo());
                        }
                    }
                }else{
                    // Gson returns null for an empty response body, which is the case that reaches
                    // this toast.
                    ToastUtils.show(getString(R.string.get_data_error));
                }
            }
        });
    }

    // 获取套餐
    public void getPackageNetData(){
        statusHolder.setIng();
        HttpTools.getPackageData(this, new MCallBack() {
            @Override
            public void doSomeThing(Object object) {
                statusHolder.setGone();
                ComboBean bean = new Gson().fromJson(StringUtils.toString(object), ComboBean.class);
                setRecyclerView(bean.getInfo());
            }

            @Override
            public void fail() {
                statusHolder.setError().setIv(R.mipmap.nowifi256).setTv("暂无网络!");
            }
        });
    }

    public void getPackageNetDataSort(String field, String lift) {
        statusHolder.setIng();
        Map<String,String> params = new HashMap<>();
        params.put("field",field);
        params.put("lift",lift);
        CommonUtils.outMap(params);
        OkHttpUtils.post()
                .url("http://203.0.113.1/mlqqm/manager/client/goods/packageManager/queryListSort")
                .params(params)
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        statusHolder.setError().setIv(R.mipmap.net_error).setTv("无网络!");
                        ToastUtils.show(getString(R.string.check_net));
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        statusHolder.setGone();
                        ComboBean bean = new Gson().fromJson(response,ComboBean.class);
                        // Unlike the project sort, a null bean or a non-200 status shows no toast
                        // and silently keeps the old list.
                        if(bean!=null) {
                            if (bean.getStatus() == 200) {
                                if(bean.getInfo()!=null) {
                                    setRecyclerView(bean.getInfo());
                                }
                            }
                        }
                    }
                });
    }


    /**
     * Follows the same loading/parse/error pattern as getPackageNetData, but it parses
     * ProductListBean.
     */
    public void getProductNetData(){
        statusHolder.setIng();
        HttpTools.getProductData(this, new MCallBack() {
            @Override
            public void doSomeThing(Object object) {
                statusHolder.setGone();
                ProductListBean bean = new Gson().fromJson(StringUtils.toString(object), ProductListBean.class);
                setRecyclerView(bean.getInfo());
            }

            @Override
            public void fail() {
                statusHolder.setError().setIv(R.mipmap.net_error).setTv("暂无网络!");
            }
        });
    }


    public void getProductNetDataSort(String field, String lift) {
        statusHolder.setIng();
        Map<String,String> params = new HashMap<>();
        params.put("field",field);
        params.put("lift",lift);
        CommonUtils.outMap(params);
        OkHttpUtils.post()
                .url("http://203.0.113.1/mlqqm/manager/client/goods/productManager/queryListSort")
                .params(params)
                .build()
                .execute(new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
                statusHolder.setError().setIv(R.mipmap.nowifi256).setTv("无网络!");
                ToastUtils.show(getString(R.string.check_net));
            }

            @Override
            public void onResponse(String response, int id) {
                statusHolder.setGone();
                LogUtils.e("排序:" + response);
                ProductListBean bean = new Gson().fromJson(response,ProductListBean.class);
                if(bean!=null) {
                    if (bean.getStatus() == 200) {
                        if(bean.getInfo()!=null) {
                            // Typed as the product InfoBean list before being passed to the
                            // raw-typed setRecyclerView.
                            List<ProductListBean.InfoBean> list = bean.getInfo();
                            setRecyclerView(list);
                        }
                    }
                }
            }
        });
    }

    // 设置列表
    public void setRecyclerView(List list){
        // An empty list shows the empty-state overlay but still installs an adapter, so old items
        // are cleared; hiding the overlay is left to the callers, which call setGone before
        // parsing.
        if(list.size()==0){
            // 设置空数据
            statusHolder.setEmpty().setIv(R.mipmap.nomore).setTv("暂无数据");
        }
        // A new layout manager and adapter are set on every call, so the grid returns to the top
        // whenever the data or sort order changes.
        recyclerView.setLayoutManager(new GridLayoutManager(UiUtils.getContext(), 2, GridLayoutManager.VERTICAL, false));
        recyclerView.setAdapter(animAdapter = new HomeAnimAdapter(R.layout.xrv_classifylist_item, list));
        // ALPHAIN fades items in, and isFirstOnly(false) replays that animation each time an item
        // scrolls back into view, not only on its first appearance.
        animAdapter.openLoadAnimation(BaseQuickAdapter.ALPHAIN);
        animAdapter.isFirstOnly(false);
    }

}
