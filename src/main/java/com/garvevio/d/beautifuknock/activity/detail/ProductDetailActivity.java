/*
 * Shows one product's details, with at most three of its comments below them, and lets the user
 * buy it at once or add it to the shopping cart. The product id comes from the launching intent
 * and drives three requests: product detail, comment list, and whether the product is already in
 * the cart. Product fields live in an inflated header view that later becomes the header of the
 * comment list. A shared Handler counts one message from each of the two loading requests and
 * hides the progress dialog once both have reported, whether they succeeded or failed.
 */
package com.garvevio.d.beautifuknock.activity.detail;

import android.content.Intent;
import android.graphics.Color;
import android.os.Handler;
import android.os.Message;
import android.support.design.widget.CollapsingToolbarLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.Toolbar;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.jcodecraeer.xrecyclerview.XRecyclerView;
import com.garvevio.d.beautifuknock.R;
import com.garvevio.d.beautifuknock.activity.BaseActivity;
import com.garvevio.d.beautifuknock.activity.LoginActivity;
import com.garvevio.d.beautifuknock.activity.ShoppingActivity;
import com.garvevio.d.beautifuknock.activity.order.ConfirmProductOrderActivity;
import com.garvevio.d.beautifuknock.adapter.CommentAdapter;
import com.garvevio.d.beautifuknock.app.AppConstants;
import com.garvevio.d.beautifuknock.bean.CommentBean;
import com.garvevio.d.beautifuknock.bean.HttpBean;
import com.garvevio.d.beautifuknock.bean.ProductBean;
import com.garvevio.d.beautifuknock.util.CommonUtils;
import com.garvevio.d.beautifuknock.util.ImageLoader;
import com.garvevio.d.beautifuknock.util.LogUtils;
import com.garvevio.d.beautifuknock.util.StatusBarUtils;
import com.garvevio.d.beautifuknock.util.StringUtils;
import com.garvevio.d.beautifuknock.util.ToastUtils;
import com.garvevio.d.beautifuknock.util.UiUtils;
import com.garvevio.d.dialoglibrary.CommodityDialog;
import com.garvevio.d.dialoglibrary.CommonDialog;
import com.garvevio.d.dialoglibrary.ProgressDialog;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Call;

public class ProductDetailActivity extends BaseActivity {

    private TextView mCommoditydetails_name;
    private TextView mCommoditydetails_price;
    private TextView mCommoditydetails_capacity;
    private TextView mCommoditydetails_origin;
    private TextView mCommoditydetails_shelf_life;
    private TextView mCommoditydetails_effect;
    private TextView mCommoditydetails_applicable;
    private TextView mCommoditydetails_method;

    private XRecyclerView rv;
    private LinearLayout projectdetails_down_ll;

    private View head;
    private ImageView iv_head;
    /**
     * Set from the product response and reused by the add-to-cart dialog to show the product
     * image.
     */
    private String iv_head_url;
    /**
     * Holds the formatted market-price label built in set(); stays null until the product response
     * arrives, so the add-to-cart dialog shows no price before then.
     */
    private String price;

    private String productID;
    private String shoppingCartIds;

    private ProgressDialog progressBar;
    private LinearLayout projectdetails_add;
    private TextView projectdetails_addshopping;

    /**
     * Message code sent once the product-detail request finishes, on success or failure.
     */
    private final int UP = 0;//加载数据
    /**
     * Message code sent once the comment request finishes and the list is built, or once that
     * request fails.
     */
    private final int DOWN = 1;//加载数据

    private TextView productdetails_shopping_num;//购物车数量
    private ImageView iv_car;//购物车

    private void bindViews() {
        // Inflates the header with the content view as parent only so layout params resolve;
        // attachToRoot is false, so it is not shown until setRecycleView adds it to the list.
        head = LayoutInflater.from(this).inflate(R.layout.holderproductdetail, (ViewGroup) findViewById(android.R.id.content), false);
        mCommoditydetails_name = (TextView) head.findViewById(R.id.commoditydetails_name);
        mCommoditydetails_price = (TextView) head.findViewById(R.id.commoditydetails_price);
        mCommoditydetails_capacity = (TextView) head.findViewById(R.id.commoditydetails_capacity);
        mCommoditydetails_origin = (TextView) head.findViewById(R.id.commoditydetails_origin);
        mCommoditydetails_shelf_life = (TextView) head.findViewById(R.id.commoditydetails_shelf_life);
        mCommoditydetails_effect = (TextView) head.findViewById(R.id.commoditydetails_effect);
        mCommoditydetails_applicable = (TextView) head.findViewById(R.id.commoditydetails_applicable);
        mCommoditydetails_method = (TextView) head.findViewById(R.id.commoditydetails_method);

        // Lies inside the header and is shown only when the comment list is empty.
        projectdetails_down_ll = (LinearLayout) CommonUtils.f(head, R.id.productdetails_down_ll);//没数据的时候
    }

    @Override
    protected void initViews() {
        setContentView(R.layout.activity_project_detail);
        // Shown before any request starts; only the Handler hides it, after both loading requests
        // report.
        progressBar = new ProgressDialog(this);
        progressBar.setDisplay(true);
        bindViews();
        initView();
    }

    private void initView() {
        Toolbar toolbar = (Toolbar) findViewById(R.id.appbar_layout_toolbar);
        // Sets up the translucent status bar over the header image; the toolbar title is made
        // transparent so only the image and navigation icon show.
        StatusBarUtils.setTranslucentImageHeader(this, 0, toolbar);
        toolbar.setTitleTextColor(Color.TRANSPARENT);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        CollapsingToolbarLayout collapsingToolbarLayout = (CollapsingToolbarLayout) findViewById(R.id.collapse_layout);
        collapsingToolbarLayout.setTitle("");
        collapsingToolbarLayout.setCollapsedTitleTextColor(getResources().getColor(R.color.white));
        collapsingToolbarLayout.setExpandedTitleColor(getResources().getColor(R.color.white));
        // Overrides the white expanded color set on the line above, so the title is hidden while
        // expanded and white only when collapsed.
        collapsingToolbarLayout.setExpandedTitleColor(Color.TRANSPARENT);
    }

    @Override
    protected void initEvent() {

        // Every request on this screen sends this id, and a missing extra sends null. The detail
        // and comment requests run in parallel, and their replies may arrive in either order.
        productID = getIntent().getStringExtra("productdetailactivity_id_home");

        getNetdata(productID);
        getCommentData(productID);
        setShopping();
        // set() loads the product image into iv_head, so this field must be assigned before the
        // product response is handled.
        iv_head = (ImageView) CommonUtils.f(this, R.id.project_detail_iv);
    }

    private void setShopping() {
        ((TextView) CommonUtils.f(this, R.id.projectdetails_buy_tv)).setText(R.string.shopping);
        // Buy-now handler: logged-out users go to login; otherwise a single product is ordered
        // directly, with no cart ids.
        CommonUtils.f(this, R.id.projectdetails_buy).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (CommonUtils.notLoginState()) {
                    UiUtils.startActivity(new Intent(UiUtils.getContext(), LoginActivity.class));
                } else {
                    Intent it = new Intent(ProductDetailActivity.this, ConfirmProductOrderActivity.class);
                    // Joins image path, name, VIP price, a fixed quantity of "1" and product id
                    // with "##", e.g. "img.jpg##Cream##99##1##12". Until the detail response
                    // arrives, infoBean is an empty default bean, so these fields are whatever
                    // that bean holds.
                    String message = StringUtils.addString(infoBean.getImagePath(), "##", infoBean.getName(), "##", StringUtils.toString(infoBean.getVipPrice()), "##", "1", "##", String.valueOf(infoBean.getId()));
                    it.putExtra("confirmProductBean", message);
                    it.putExtra("productdetailactivity_single_id", "single");
                    it.putExtra("shoppingCartIds", "");
                    UiUtils.startActivity(it);
                }
            }
        });


        //跳转购物车
        projectdetails_add = (LinearLayout) CommonUtils.f(this, R.id.projectdetails_add);
        projectdetails_addshopping = (TextView) CommonUtils.f(this, R.id.projectdetails_addshopping);
        productdetails_shopping_num = (TextView) CommonUtils.f(this, R.id.productdetails_shopping_num);
        iv_car = (ImageView) CommonUtils.f(this, R.id.productdetails_shopping_iv);
        // The cart icon opens the cart whether or not the user is logged in.
        iv_car.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                UiUtils.startActivity(new Intent(ProductDetailActivity.this, ShoppingActivity.class));
            }
        });

    }

    /**
     * Runs again on every return to this screen, so the cart button state and cart count are
     * refreshed after login or after cart edits elsewhere. It relies on setShopping having already
     * assigned the cart views.
     */
    @Override
    protected void onResume() {
        super.onResume();
        isAddShopping();
        CommonUtils.getShoppingCarNum(productdetails_shopping_num);
    }

    /**
     * Posts the quantity chosen in the commodity dialog to the cart service; logged-out users only
     * get a dialog offering login.
     */
    private void addShopping(final int num) {

        if (CommonUtils.notLoginState()) {
            new CommonDialog(this).setDisplay(true).setOk("去登录").setTip("您还没有登录!").setPhoneListener(new CommonDialog.CallBackListener() {
                @Override
                public void onPhoneClick() {
                    UiUtils.startActivity(new Intent(UiUtils.getContext(), LoginActivity.class));
                }
            });
        } else {
            Map<String, String> params = new HashMap<>();
            params.put("clientId", CommonUtils.getUserId());
            params.put("productId", productID);
            params.put("num", StringUtils.toString(num));
            CommonUtils.outMap(params);
            OkHttpUtils.post().url("http://203.0.113.10/mlqqm/manager/client/goods/shoppingCartManager/add").params(params).build().execute(new StringCallback() {
                @Override
                public void onError(Call call, Exception e, int id) {
                    ToastUtils.show(getString(R.string.check_net));
                }

                @Override
                public void onResponse(String response, int id) {
                    LogUtils.e("添加购物车数据:" + response);
                    HttpBean bean = new Gson().fromJson(response, HttpBean.class);
                    // On success the cart count is reloaded, a success dialog closes itself after
                    // 1200 ms, and the add button is disabled with its label switched so the same
                    // product cannot be added again from this screen.
                    if (bean != null && bean.getStatus() == 200) {
                        CommonUtils.getShoppingCarNum(productdetails_shopping_num);
                        final CommonDialog cd = new CommonDialog(ProductDetailActivity.this).setDisplay(true).deleDown().setTip("恭喜你，加入购物车成功!").setImageIcon(R.mipmap.image_exchange_success);
                        UiUtils.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                cd.setDisplay(false);
                            }
                        }, 1200);
                        projectdetails_add.setEnabled(false);
                        projectdetails_addshopping.setText("已加入购物车");
                    } else if (bean != null) {
                        ToastUtils.show(StringUtils.toString(bean.getMessage()));
                    }
                }
            });
        }
    }

    /**
     * Decides what the add-to-cart button does. Logged out, it opens login; logged in, it asks the
     * server whether this product is already in the user's cart.
     */
    private void isAddShopping() {
        if (CommonUtils.notLoginState()) {
            projectdetails_add.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    UiUtils.startActivity(new Intent(UiUtils.getContext(), LoginActivity.class));
                }
            });
        } else {
            HashMap<String, String> params = new HashMap<>();
            params.put("clientId", CommonUtils.getUserId());
            params.put("productId", productID);
            CommonUtils.outMap(params);
            OkHttpUtils.post().url("http://203.0.113.10/mlqqm/manager/client/goods/shoppingCartManager/isAdd").params(params).build().execute(new StringCallback() {
                @Override
                public void onError(Call call, Exception e, int id) {
                    ToastUtils.show(getString(R.string.net_error));
                }

                @Override
                public void onResponse(String response, int id) {
                    LogUtils.e("判断是否加入购物车:" + response);
                    HttpBean httpBean = new Gson().fromJson(response, HttpBean.class);
                    // Any status other than 200 leaves the button as it was, including any
                    // listener set earlier.
                    if (httpBean.getStatus() == 200) {
                        // The info field is compared as text, so only a value whose toString is
                        // exactly "true" counts as already added.
                        if ("true".equals(httpBean.getInfo().toString())) {
                            projectdetails_add.setEnabled(false);
                            projectdetails_addshopping.setText("已加入购物车");
                        } else {
                            projectdetails_add.setEnabled(true);
                            // The button opens a quantity dialog showing the current price label
                            // and image; the chosen count is passed to addShopping.
                            projectdetails_add.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    final CommodityDialog cd = new CommodityDialog(ProductDetailActivity.this);
                                    cd.setDisplay(true).setPrice(price);
                                    ImageLoader.disPlayWithHttp(iv_head_url, cd.getImage());
                                    cd.setCommodityListener(new CommodityDialog.CommodityListener() {
                                        @Override
                                        public void onCommodityClick(int num) {
                                            addShopping(num);
                                        }
                                    });
                                }
                            });
                        }
                    }
                }
            });
        }
    }

    /**
     * Builds the comment list with at most three entries and puts the product header on top of it,
     * then reports DOWN to the Handler.
     */
    private void setRecycleView(List<CommentBean.InfoBean> list) {

        // An empty list shows the no-comments layout in the header; any entries hide it.
        if (list.size() == 0) {
            projectdetails_down_ll.setVisibility(View.VISIBLE);
        } else {
            projectdetails_down_ll.setVisibility(View.GONE);
        }

        List<CommentBean.InfoBean> listTemp = new ArrayList<>();
        // Copies entries until three are held. With five comments, indexes 0, 1 and 2 are added,
        // and the size check then breaks out. With two comments, both are added and the loop ends
        // normally.
        for (int i = 0; i < list.size(); i++) {
            listTemp.add(list.get(i));
            if (listTemp.size() >= 3) break;
        }
        rv = (XRecyclerView) CommonUtils.f(this, R.id.project_detail_rv);
        rv.setLoadingMoreEnabled(false);
        rv.setPullRefreshEnabled(false);
        LinearLayoutManager layoutManager = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);
        layoutManager.setSmoothScrollbarEnabled(true);
        layoutManager.setAutoMeasureEnabled(true);
        rv.setLayoutManager(layoutManager);
        rv.setHasFixedSize(true);
        // Nested scrolling is turned off and the layout manager auto-measures, so the list lays
        // out fully inside the collapsing layout instead of scrolling on its own.
        rv.setNestedScrollingEnabled(false);
        // The product fields live in this header, so they only appear once the comment request has
        // finished, on success or failure.
        rv.addHeaderView(head);
        rv.setAdapter(new CommentAdapter(this, R.layout.xrv_comment_item, listTemp));
        handler.sendEmptyMessage(DOWN);
    }

    /**
     * Loads the product by id. Success stores the bean and fills the header through set(), which
     * reports UP. Failure and non-200 replies report UP directly, so the Handler hears exactly one
     * UP from each call that reaches a callback.
     */
    public void getNetdata(String pid) {

        Map<String, String> params = new HashMap<>();
        params.put("id", pid);
        CommonUtils.outMap(params);
        // Only the id is sent here; the map above is just passed to outMap and not used in the
        // request.
        OkHttpUtils.post().url("http://203.0.113.10/mlqqm/manager/client/goods/productManager/queryDetail").addParams("id", pid).build().execute(new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
                ToastUtils.show(getString(R.string.check_net));
                handler.sendEmptyMessage(UP);
            }

            @Override
            public void onResponse(String response, int id) {
                LogUtils.e("设置产品:" + response);
                // A null parse result or a non-200 status keeps the default empty infoBean, so
                // buy-now then sends empty fields.
                ProductBean bean = new Gson().fromJson(response, ProductBean.class);
                if (bean != null && bean.getStatus() == 200) {
                    infoBean = bean.getInfo();
                    set();
                } else {
                    handler.sendEmptyMessage(UP);
                }
            }
        });
    }

    /**
     * Starts as an empty bean so the buy handler has an object to read before the detail response
     * arrives; getNetdata replaces it on success.
     */
    private ProductBean.InfoBean infoBean = new ProductBean.InfoBean();
    private String ProductBeanID;

    private void set() {
        ProductBean.InfoBean bean = infoBean;
        LogUtils.e("设置产品详情数据:"+bean.toString());
        // Wraps the name in brackets, e.g. "Cream" becomes "【 Cream 】"; a null name shows as
        // "null" through string concatenation.
        mCommoditydetails_name.setText("【 " + bean.getName() + " 】");
        mCommoditydetails_price.setText(StringUtils.addString("市场价: ￥" + bean.getPrice()));
        mCommoditydetails_capacity.setText(bean.getCapacity());
        mCommoditydetails_origin.setText(bean.getAddress());
        mCommoditydetails_shelf_life.setText(bean.getDateLength());
        mCommoditydetails_effect.setText(bean.getEffect());
        mCommoditydetails_applicable.setText(bean.getForPeople());
        mCommoditydetails_method.setText(bean.getUseMethod());
        iv_head_url = bean.getImagePath();
        price = StringUtils.addString("市场价: ￥" + bean.getPrice());
        ImageLoader.disPlayWithHttp(bean.getImagePath(), iv_head);
        // Makes the header image open a larger view of the same URL.
        CommonUtils.clickBig(bean.getImagePath(), iv_head);

        ProductBeanID = StringUtils.toString(bean.getId());

        // Signals that the product half of loading is done; see the Handler below.
        handler.sendEmptyMessage(UP);
    }

    /**
     * Requests comments for this product with type fixed at "3". Success and non-200 both end in
     * setRecycleView, which reports DOWN, and network errors report DOWN directly.
     */
    private void getCommentData(String id) {
        Map<String, String> params = new HashMap<>();
        params.put("id", id);
        params.put("type", "3");
        CommonUtils.outMap(params);
        OkHttpUtils.post().url("http://203.0.113.10/mlqqm/manager/client/goods/commentManager/queryListByCommId").params(params).build().execute(new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
                ToastUtils.show(getString(R.string.check_net));
                handler.sendEmptyMessage(DOWN);
            }

            @Override
            public void onResponse(String response, int id) {
                LogUtils.e("评论列表:" + response);
                CommentBean commentBean = new Gson().fromJson(response, CommentBean.class);
                if (commentBean != null && commentBean.getStatus() == 200) {
                    List<CommentBean.InfoBean> list = commentBean.getInfo();
                    // Also stores the full, untrimmed comment list in a shared static so other
                    // screens can read every comment, not only the three shown here.
                    AppConstants.LISTCOMMENT = commentBean.getInfo();
                    setRecycleView(list);
                } else {
                    setRecycleView(new ArrayList<CommentBean.InfoBean>());
                }
            }
        });
    }

    /**
     * Counts completion messages from the two loading requests. The counter is shared across both,
     * so the dialog hides on the second message, whichever request sends it. Later messages push
     * the counter past two and change nothing.
     */
    private Handler handler = new Handler() {
        int flag = 0;

        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case UP:
                case DOWN:
                    flag++;
                    // With one UP and one DOWN, the counter goes 1 then 2 and the dialog is
                    // hidden. Any further message takes it to 3 or more and the check no longer
                    // matches.
                    if (flag == 2) {
                        progressBar.setDisplay(false);
                    }
                    break;
                default:
                    break;
            }
        }
    };
}
