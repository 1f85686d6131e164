/*
 * Shows the user's shopping cart as loaded from the server, and lets them check out or delete the
 * items they have ticked. When the cart is empty it shows a grid of suggested products instead.
 * initEvent binds the views, wires up the header, then calls getNetData, whose successful response
 * replaces shopList and rebuilds the list through setList. The checkout button and the header's
 * delete button both scan shopList for items whose flag is true. Checkout passes those items to
 * ConfirmProductOrderActivity as encoded strings, while delete posts their ids and then reloads
 * the cart. Suggestions are cached in AppConstants.NOCARBEAN, so later empty carts reuse them
 * instead of fetching again.
 */
package com.garvevio.d.beautifuknock.activity;

import android.content.Intent;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.google.gson.Gson;
import com.garvevio.d.beautifuknock.R;
import com.garvevio.d.beautifuknock.activity.detail.ProductDetailActivity;
import com.garvevio.d.beautifuknock.activity.order.ConfirmProductOrderActivity;
import com.garvevio.d.beautifuknock.adapter.ShoppingAdapter;
import com.garvevio.d.beautifuknock.app.AppConstants;
import com.garvevio.d.beautifuknock.bean.HttpBean;
import com.garvevio.d.beautifuknock.bean.NoCarBean;
import com.garvevio.d.beautifuknock.bean.ShoppingBean;
import com.garvevio.d.beautifuknock.holder.StatusHolder;
import com.garvevio.d.beautifuknock.util.CommonUtils;
import com.garvevio.d.beautifuknock.util.ImageLoader;
import com.garvevio.d.beautifuknock.util.LogUtils;
import com.garvevio.d.beautifuknock.util.StringUtils;
import com.garvevio.d.beautifuknock.util.ToastUtils;
import com.garvevio.d.beautifuknock.util.UiUtils;
import com.garvevio.d.beautifuknock.view.HeadView;
import com.garvevio.d.dialoglibrary.CommonDialog;
import com.zhy.adapter.recyclerview.CommonAdapter;
import com.zhy.adapter.recyclerview.base.ViewHolder;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Call;

public class ShoppingActivity extends BaseActivity {


    private StatusHolder statusHolder;
    private Button shoppingcart_btn;
    private RelativeLayout rl;
    private RecyclerView rv;
    private LinearLayout empty_shopping, shopping_down;
    private HeadView headView;
    private CheckBox shoppingcart_select;
    private ShoppingAdapter shoppingAdapter;
    /**
     * Holds the cart as last loaded; each successful load in getNetData swaps in a new list object
     * rather than filling this one. The per-item flags are what the checkout and delete handlers
     * read to find the selected items.
     */
    private List<ShoppingBean.InfoBean> shopList = new ArrayList<>();

    @Override
    protected void initViews() {
        setContentView(R.layout.activity_shopping);
        setTheme();
    }

    @Override
    protected void initEvent() {
        init();
        setTitle();
        getNetData();
    }

    private void init() {
        headView = CommonUtils.f(this, R.id.shopping_head);
        rv = CommonUtils.f(this, R.id.shopping_rv);
        rl = CommonUtils.f(this,R.id.shopping_rv_rl);
        empty_shopping = CommonUtils.f(this, R.id.empty_shopping);
        shopping_down = CommonUtils.f(this, R.id.shopping_down);
        statusHolder = StatusHolder.getInstance();
        // Places the shared loading/error/empty overlay inside the list's container, so getNetData
        // can switch its state.
        UiUtils.setPosition(statusHolder,rl);
        shoppingcart_select = CommonUtils.f(this, R.id.shoppingcart_select);
        shoppingcart_btn = CommonUtils.f(this, R.id.shoppingcart_btn);
        shoppingcart_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //获取状态为true数量
                int index = 0;
                // First pass only counts the selected items, so the limit and empty checks run
                // before any order string is built.
                for (int i = 0; i < shopList.size(); i++) {
                    if (shopList.get(i).getFlag()) {
                        index++;
                    }
                }
                // At most four items per order: ticking five shows this toast and nothing is sent,
                // and ticking none asks the user to choose.
                if (index > 4) {
                    ToastUtils.show("一次购买不能超出4个!");
                } else if (index == 0) {
                    ToastUtils.show("请选择产品!");
                } else {
                    String ids = "";
                    String shoppingIds = "";
                    for (int i = 0; i < shopList.size(); i++) {
                        if (shopList.get(i).getFlag()) {
                            // Cart entry ids are joined with a trailing comma, so entries 12 and
                            // 15 give "12,15,".
                            shoppingIds += shopList.get(i).getId() + ",";
                            ShoppingBean.InfoBean.PvBean pb = shopList.get(i).getPv();
                            // Each selected item becomes one record whose fields are image path,
                            // name, price, quantity and product id, separated by "##". The product
                            // id comes from the nested PvBean, not from the cart entry.
                            String message = StringUtils.addString(
                                    pb.getImagePath(), "##", pb.getName(), "##",
                                    StringUtils.toString(pb.getPrice()), "##", shopList.get(i).getNum(), "##",
                                    String.valueOf(pb.getId()));
                            // Records are chained with "===", including after the last one, so two
                            // items give "rec1===rec2===".
                            ids += message + "===";
                        }
                    }
                    LogUtils.e("购物车shoppingactivity_ids:" + shoppingIds);
                    LogUtils.e("购物车nums:" + ids);
                    Intent it = new Intent(UiUtils.getContext(), ConfirmProductOrderActivity.class);
                    it.putExtra("productdetailactivity_id_orderlist", ids);
                    // The literal "more" is sent in place of a single product id, for a multi-item
                    // order built from the cart.
                    it.putExtra("productdetailactivity_single_id", "more");
                    it.putExtra("productdetailactivity_ids", shoppingIds);
                    it.putExtra("xzjsid", "0"); //区分订单
                    UiUtils.startActivity(it);
                }

            }
        });
    }

    /**
     * Gives outside code, such as the adapter that receives this activity, access to the
     * select-all checkbox; this class itself never sets it up.
     */
    public CheckBox getShoppingcart_select(){
        return shoppingcart_select;
    }

    private void setTitle() {
        headView.setTitle(getString(R.string.shopping_car)).setBtn(R.mipmap.btn_delete_white).setHeadListener(new HeadView.HeadListener() {
            @Override
            public void left() {
                finish();
            }

            @Override
            public void right() {
                //弹框确认删除购物车
                String ids = "";
                // Collects the cart entry ids of the ticked items as a comma-terminated list, the
                // same format checkout uses.
                for (int i = 0; i < shopList.size(); i++) {
                    if (shopList.get(i).getFlag()) {
                        ids += shopList.get(i).getId() + ",";
                    }
                }
                if (!StringUtils.isEmpty(ids)) {
                    // Copied into a separate variable because ids is reassigned in the loop and so
                    // cannot be captured by the listener below.
                    String finalIds = ids;
                    new CommonDialog(ShoppingActivity.this)
                            .setDisplay(true)
                            .setImageIcon(R.mipmap.image_cry)
                            .setTip("您确认要移除这些产品吗?")
                            .setPhoneListener(new CommonDialog.CallBackListener() {
                                @Override
                                public void onPhoneClick() {
                                    // Deletion runs only after the user confirms in the dialog;
                                    // cancelling sends nothing.
                                    deleteAllShopping(finalIds);
                                }
                            })
                            .setOk("确认")
                            .setCancel("取消");
                } else {
                    ToastUtils.show("请选择要删除的产品!");
                }
            }
        });
    }

    //删除选中的购物车商品
    public void deleteAllShopping(String pIds) {
        Map<String, String> params = new HashMap<>();
        params.put("ids", pIds);
        CommonUtils.outMap(params);
        OkHttpUtils.post().url("http://203.0.113.10/mlqqm/manager/client/goods/shoppingCartManager/deleteList")
                .params(params)
                .build().execute(new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
                ToastUtils.show(getString(R.string.check_net));
            }

            @Override
            public void onResponse(String response, int id) {
                LogUtils.e("删除购物车数据:" + response);
                HttpBean httpBean = new Gson().fromJson(response, HttpBean.class);
                if (httpBean.getStatus() == 200) {
                    if("true".equals(httpBean.getInfo().toString())){
                        ToastUtils.show("移除成功!");
                        getNetData();
                    }
                }
            }
        });
    }

    /**
     * An empty cart shows the empty panel, hides the bottom checkout bar and the delete button,
     * and fills the suggestion grid, from the cache when present or else from the network. A
     * non-empty cart only hides the empty panel. In both cases a fresh adapter is bound to the
     * current shopList, because getNetData replaced the list object.
     */
    private void setList() {
        if (shopList.size() == 0) {
            empty_shopping.setVisibility(View.VISIBLE);
            shopping_down.setVisibility(View.GONE);
            headView.getRightbtn().setVisibility(View.INVISIBLE);
            if (AppConstants.NOCARBEAN == null) {
                getNoCar();
            } else {
                setAboutProduct(AppConstants.NOCARBEAN);
            }
        } else {
            empty_shopping.setVisibility(View.GONE);
        }
        rv.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));
        rv.setAdapter(shoppingAdapter = new ShoppingAdapter(this, R.layout.shoppingcart_item1, shopList));
    }

    //获取购物车商品
    public void getNetData() {
        statusHolder.setIng();
        OkHttpUtils
                .post()
                .url("http://203.0.113.10/mlqqm/manager/client/goods/shoppingCartManager/queryList")
                .addParams("clientId", CommonUtils.getUserId())
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        statusHolder.setError().setIv(R.mipmap.nowifi256).setTv("暂无网络");
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        statusHolder.setGone();
                        LogUtils.e("获取购物车数据:" + response);
                        ShoppingBean httpBean = new Gson().fromJson(response, ShoppingBean.class);
                        // Gson returns null for an empty body, so this check skips such responses
                        // instead of failing.
                        if (httpBean != null) {
                            if (httpBean.getStatus() == 200) {
                                shopList = httpBean.getInfo();
                                setList();
                            }
                        }
                    }
                });
    }

    /**
     * 获取个人中心感兴趣数据
     */
    private void getNoCar() {
        // Failures are ignored, which leaves the suggestion grid blank. A successful result is
        // stored in the shared cache before it is drawn, so the next empty cart does not call this
        // again.
        OkHttpUtils.post().url("http://203.0.113.10/mlqqm/manager/client/goods/aboutManager/aboutProduct").build().execute(new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {

            }

            @Override
            public void onResponse(String response, int id) {
                LogUtils.e("感兴趣列表:" + response);
                NoCarBean httpBean = new Gson().fromJson(response, NoCarBean.class);
                List<NoCarBean.InfoBean> list = httpBean.getInfo();
                AppConstants.NOCARBEAN = list;
                setAboutProduct(list);
            }
        });
    }

    private void setAboutProduct(List<NoCarBean.InfoBean> list) {
        RecyclerView shopping_null_rv = CommonUtils.f(this, R.id.shopping_null_rv);
        // Suggestions are laid out three per row.
        shopping_null_rv.setLayoutManager(new GridLayoutManager(this, 3));
        shopping_null_rv.setAdapter(new CommonAdapter<NoCarBean.InfoBean>(this, R.layout.rv_nocar_item, list) {
            @Override
            protected void convert(ViewHolder holder, final NoCarBean.InfoBean item, int position) {
                ImageView iv = holder.getView(R.id.nocar_image);
                ImageLoader.disPlayWithHttp(item.getImagePath(), iv);
                holder.setText(R.id.nocar_name, item.getName())
                        .setText(R.id.nocar_price, "￥" + item.getVipPrice())
                        .setText(R.id.nocar_yuanjia, "￥" + item.getPrice());
                holder.getView(R.id.nocar_item).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent it = new Intent(ShoppingActivity.this, ProductDetailActivity.class);
                        // Each tile opens ProductDetailActivity with that product's id, passed as
                        // a string.
                        it.putExtra("productdetailactivity_id_home", StringUtils.toString(item.getId()));
                        UiUtils.startActivity(it);
                    }
                });
            }
        });
    }
}
