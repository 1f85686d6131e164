/*
 * Builds a product order confirmation screen. The product list comes from intent extras, either
 * one "##"-separated record or several records joined by "===". A ConfirmOrderHolder supplies the
 * views and sends the order. Clicks start the address, technician, add-product and coupon screens,
 * each with its own request code, and onActivityResult writes their replies into address_id,
 * beautican_id, listData and coupon_use_id. On submit those fields go to the holder, and the
 * holder's success callback opens PaymentActivity with the server reply. onResume fetches the
 * address list into the static AppConstants.DEFAULTADDRESS, which initEvent reads to pre-fill the
 * address block.
 */
package com.garvevio.d.beautifuknock.activity.order;

import android.content.Intent;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.google.gson.Gson;
import com.garvevio.d.beautifuknock.R;
import com.garvevio.d.beautifuknock.activity.AddMoreActivity;
import com.garvevio.d.beautifuknock.activity.BaseActivity;
import com.garvevio.d.beautifuknock.activity.PaymentActivity;
import com.garvevio.d.beautifuknock.activity.address.AddressActivity;
import com.garvevio.d.beautifuknock.activity.coupon.CouponScreenActivity;
import com.garvevio.d.beautifuknock.activity.technician.TechnicianListActivity;
import com.garvevio.d.beautifuknock.app.AppConstants;
import com.garvevio.d.beautifuknock.bean.AddressBean;
import com.garvevio.d.beautifuknock.bean.ConfirmProductBean;
import com.garvevio.d.beautifuknock.bean.ProductBean;
import com.garvevio.d.beautifuknock.callback.MCallBack;
import com.garvevio.d.beautifuknock.holder.ConfirmOrderHolder;
import com.garvevio.d.beautifuknock.network.HttpTools;
import com.garvevio.d.beautifuknock.util.CommonUtils;
import com.garvevio.d.beautifuknock.util.ImageLoader;
import com.garvevio.d.beautifuknock.util.LogUtils;
import com.garvevio.d.beautifuknock.util.StringUtils;
import com.garvevio.d.beautifuknock.util.ToastUtils;
import com.garvevio.d.beautifuknock.util.UiUtils;
import com.garvevio.d.beautifuknock.view.HeadView;
import com.garvevio.d.dialoglibrary.DeliveryDialog;
import com.garvevio.d.dialoglibrary.view.MinAddSubView;
import com.zhy.adapter.recyclerview.CommonAdapter;
import com.zhy.adapter.recyclerview.base.ViewHolder;

import java.util.ArrayList;
import java.util.List;

/**
 * 确认订单页面
 * *****
 * 参加接受参数:  productdetailactivity_single_id single 单个商品
 * "confirmProductBean"  有五个参数##隔开
 * productdetailactivity_single_id more多个商品 productdetailactivity_id_orderlist 商品以===分开，每个中以##分开
 * productdetailactivity_ids购物车中商品的id,提交订单时传给服务器
 */

public class ConfirmProductOrderActivity extends BaseActivity {
    /**
     * Created in initEvent; every later view lookup, the submit call and the payment type go
     * through it.
     */
    private ConfirmOrderHolder confirmOrderHolder;
    /**
     * Stays "0" until a default address is found in initEvent or an address screen result arrives,
     * and is passed unchanged to submitProduct.
     */
    private String address_id = "0";
    /**
     * Stays "0" unless the "xzjsid" extra or a technician result replaces it.
     */
    private String beautican_id = "0";
    /**
     * Delivery choice index from DeliveryDialog; it also indexes the two-label array st, so it
     * starts at 0 and the expected values are 0 and 1.
     */
    private int ways;
    /**
     * Wraps the same listData instance, so appending to listData and calling notifyDataSetChanged
     * is enough to show a new row.
     */
    private CommonAdapter adapter;
    /**
     * Stays "0" when no coupon is picked.
     */
    private String coupon_use_id = "0";
    private String product_id, firstId;

    private List<ProductBean.InfoBean> listProductBean = new ArrayList<>();
    /**
     * The order's products, shared by the list adapter, the four-item limit, the coupon screen and
     * the submit id string.
     */
    private List<ConfirmProductBean> listData = new ArrayList<>();
    /**
     * Cart ids from the "more" path; an empty string when absent so submit never receives null.
     */
    private String shoppingIds = "";//购物车来的id

    @Override
    protected void initViews() {
        setContentView(R.layout.activity_confirm_product_order);
        setTheme();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs on every resume, so an address added on another screen is fetched again.
        HttpTools.getAddressNetData(this, new MCallBack() {
            @Override
            public void doSomeThing(Object object) {
                Gson gson = new Gson();
                AddressBean httpBean = gson.fromJson(StringUtils.toString(object), AddressBean.class);
                // Gson may return null, and any status other than 200 leaves both the views and
                // the static untouched.
                if (httpBean != null && httpBean.getStatus() == 200) {
                    List<AddressBean.InfoBean> li = httpBean.getInfo();
                    // With no saved addresses, the add-address row is shown and the customer name
                    // row is hidden.
                    if (li.size() == 0) {
                        confirmOrderHolder.getConfirmorder_ser_address_ll().setVisibility(View.VISIBLE);
                        confirmOrderHolder.getConfirmorder_name_ll().setVisibility(View.GONE);
                    } else {
                        // Every entry is checked, so if several have isDefault == 1 the last one
                        // becomes the default; if none has it, the previous static value stays.
                        for (int i = 0; i < li.size(); i++) {
                            if (li.get(i).getIsDefault() == 1) {
                                AppConstants.DEFAULTADDRESS = li.get(i);//默认地址
                            }
                        }
                    }
                }
            }

            // A failed request changes nothing on screen.
            @Override
            public void fail() {

            }
        });

    }

    /**
     * These codes tell onActivityResult which screen replied.
     */
    private final int requestCodeCoupon = 5, requestCodeAddProduct = 6, requestCodeTechnician = 7, requestCodeAddress = 8;
    private double total = 0;

    @Override
    protected void initEvent() {
        String type = getIntent().getStringExtra("productdetailactivity_single_id");
        if ("single".equals(type)) {
            // The extra must split into at least five parts or indexing throws
            // ArrayIndexOutOfBoundsException. For example "a##b##c##2##d" gives five parts, and
            // the fourth, "2", is turned into an int by StringUtils.toInteger.
            String[] datas = getIntent().getStringExtra("confirmProductBean").split("##");
            ConfirmProductBean confirmProductBean = new ConfirmProductBean(datas[0], datas[1], datas[2], StringUtils.toInteger(datas[3]), datas[4]);
            listData.add(confirmProductBean);
        } else if ("more".equals(type)) {
            // jsid is set only on the "more" path, so on the "single" path it stays null.
            jsid = getIntent().getStringExtra("xzjsid");
            shoppingIds = getIntent().getStringExtra("productdetailactivity_ids");
            if (shoppingIds == null) {
                shoppingIds = "";
            }
            // For example "a##b##c##1##d===e##f##g##3##h" splits into two records, and each record
            // becomes one ConfirmProductBean in listData.
            String[] allDatas = getIntent().getStringExtra("productdetailactivity_id_orderlist").split("===");
            for (int i = 0; i < allDatas.length; i++) {
                String[] simpledatas = allDatas[i].split("##");
                ConfirmProductBean confirmProductBean = new ConfirmProductBean(simpledatas[0], simpledatas[1], simpledatas[2], StringUtils.toInteger(simpledatas[3]), simpledatas[4]);
                listData.add(confirmProductBean);
            }
        }
        FrameLayout frameLayout = CommonUtils.f(this, R.id.confirm_product_fl);
        confirmOrderHolder = new ConfirmOrderHolder();
        // The holder must be built and attached before any of its getters below are used.
        confirmOrderHolder.setData(this);
        frameLayout.addView(confirmOrderHolder.getContentView());
        // A jsid of "12" sets beautican_id to "12" and the hint to "12号技师"; a jsid of "0" or an
        // empty one keeps the default.
        if (!"0".equals(jsid) && !StringUtils.isEmpty(jsid)) {
            beautican_id = jsid;
            confirmOrderHolder.getmConfirmorder_technician_hint().setText(StringUtils.addString(jsid, "号技师"));
        }
        // Reads the static set by an earlier address fetch; when it is null the address block
        // keeps its layout defaults.
        if (AppConstants.DEFAULTADDRESS != null) {
            confirmOrderHolder.getConfirmorder_ser_address_ll().setVisibility(View.GONE);
            confirmOrderHolder.getConfirmorder_name_ll().setVisibility(View.VISIBLE);
            AddressBean.InfoBean item = AppConstants.DEFAULTADDRESS;
            address_id = StringUtils.toString(item.getId());
            confirmOrderHolder.getmConfirmorder_name().setText(StringUtils.addString("顾客姓名:", item.getName()));
            confirmOrderHolder.getmConfirmorder_phone().setText(item.getPhone());
            confirmOrderHolder.getmConfirmorder_addresss().setText(StringUtils.addString("顾客地址:", CommonUtils.getSplitResult(item.getAddress(), " ")));
        }
        confirmOrderHolder.getmConfirmorder_head().setTitle(getString(R.string.order_ok))
                .setHeadListener(new HeadView.HeadListener() {
                    @Override
                    public void left() {
                        finish();
                    }
                });
        confirmOrderHolder.getmConfirmorder_addBtn_hint().setText(R.string.add_product);
        //选择服务地址
        confirmOrderHolder.getmConfirmorder_address().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent it = new Intent(UiUtils.getContext(), AddressActivity.class);
                it.putExtra("confirmprojectorderactivity", "product");
                startActivityForResult(it, requestCodeAddress);
            }
        });
        confirmOrderHolder.getmConfirmorder_technician().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent it = new Intent(UiUtils.getContext(), TechnicianListActivity.class);
                it.putExtra("technicianlistactivity", "product");
                startActivityForResult(it, requestCodeTechnician);
            }
        });
        // The time row is hidden here.
        confirmOrderHolder.getmConfirmorder_timeView().setVisibility(View.GONE);
        // Labels for delivery way 0 and way 1, shown in the method hint after a choice.
        final String[] st = {"邮费到付", "美容师携带"};
        confirmOrderHolder.getmConfirmorder_methodView().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                new DeliveryDialog(ConfirmProductOrderActivity.this).setDisplay(true).setDeliveryListener(new DeliveryDialog.DeliveryListener() {
                    @Override
                    public void onDeliveryClick(int way) {
                        ways = way;
                        confirmOrderHolder.getmConfirmorder_method_hint().setText(st[way]);
                    }
                });
            }
        });
        //设置产品
        setProductData();
        //添加产品
        addProductData();
        confirmOrderHolder.getmConfirmorder_coupon().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Each product id appears once, whatever its quantity: ids 3 and 5 give "3,5,",
                // with a trailing comma.
                String pids = "";
                for (int i = 0; i < listData.size(); i++) {
                    pids += listData.get(i).getId() + ",";
                }
                Intent it = new Intent(UiUtils.getContext(), CouponScreenActivity.class);
                it.putExtra("couponscreenactivitytype", "3");
                it.putExtra("product_ids", pids);
                startActivityForResult(it, requestCodeCoupon);
            }
        });

        confirmOrderHolder.getmZhifu_prb3().setVisibility(View.GONE);
        confirmOrderHolder.setPay();
        confirmOrderHolder.getmConfirmorder_submit().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Each id is repeated once per unit of quantity. Id 3 with num 2 and id 5 with num
                // 1 give "3,3,5,", and a product with num 0 is left out.
                String pids = "";
                for (int i = 0; i < listData.size(); i++) {
                    // getNum reflects any changes from the quantity stepper, because its listener
                    // writes back into the same bean.
                    for (int j = 0; j < listData.get(i).getNum(); j++) {
                        pids += listData.get(i).getId() + ",";
                    }
                }
                LogUtils.e("提交pids:" + pids + "shoppingIds:" + shoppingIds);

                confirmOrderHolder.submitProduct(address_id, beautican_id, pids, ways, coupon_use_id, shoppingIds);
            }
        });
        // The success object is the server's order reply. It is passed on as a string together
        // with the holder's chosen payment type.
        confirmOrderHolder.setCallBack(new ConfirmOrderHolder.CallBack() {
            @Override
            public void success(Object object) {
                LogUtils.e("产品订单:" + StringUtils.toString(object));
                Intent it = new Intent(UiUtils.getContext(), PaymentActivity.class);
                it.putExtra("productconfirmsg", StringUtils.toString(object));
                it.putExtra("type", "productcon");
                it.putExtra("paytype", StringUtils.toString(confirmOrderHolder.getPayType()));
                UiUtils.startActivity(it);
            }
        });
    }

    //添加产品数据
    private void addProductData() {
        confirmOrderHolder.getmConfirmorder_addBtn().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The limit counts rows in listData, not units, so four rows block adding even if
                // each has quantity 1.
                if (listData.size() >= 4) {
                    ToastUtils.show("一次最多只能添加4个产品!");
                } else {
                    Intent it = new Intent(UiUtils.getContext(), AddMoreActivity.class);
                    it.putExtra("addmoreactivitytype", "0");
                    startActivityForResult(it, requestCodeAddProduct);
                }
            }
        });
    }

    //设置产品数据
    private void setProductData() {
        RecyclerView rv = confirmOrderHolder.getmConfirmorder_rv();
        rv.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));
        // Rows are bound straight from listData, so row order matches submission order.
        adapter = new CommonAdapter<ConfirmProductBean>(this, R.layout.rv_con_product_item, listData) {
            @Override
            protected void convert(ViewHolder holder, final ConfirmProductBean item, int position) {
                //照片
                ImageView iv = holder.getView(R.id.con_product_image);
                ImageLoader.disPlayWithHttp(item.getPicUrl(), iv);

                MinAddSubView msv = holder.getView(R.id.scon_product_num);
                // Each bind sets the stepper from the bean, so recycled rows show the right
                // quantity.
                msv.setNum(item.getNum());
                msv.setAddSubListener(new MinAddSubView.AddSubListener() {
                    @Override
                    public void onAddSubClick(int sum) {
                        // Keeps the bean as the single source of truth for quantity used by
                        // submit.
                        item.setNum(sum);
                    }
                });
                holder.setText(R.id.scon_product_name, item.getName()).setText(R.id.scon_product_price, StringUtils.addString("￥", item.getMoney()));
            }
        };
        rv.setAdapter(adapter);

    }

    /**
     * Technician number from the "xzjsid" extra; null outside the "more" path.
     */
    private String jsid;

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        LogUtils.e("返回数据:requestCode:" + requestCode + "resultCode" + resultCode);
        // Every branch requires resultCode 200, not Activity.RESULT_OK, and non-null data;
        // otherwise the reply is ignored and earlier choices stay.
        if (requestCode == requestCodeCoupon && resultCode == 200 && data != null) {
            coupon_use_id = data.getStringExtra("coupon_use_id");
            String name = data.getStringExtra("coupon_use_name");
            LogUtils.e("选择优惠券:coupon_use_id" + coupon_use_id + "name:" + name);
            confirmOrderHolder.getmConfirmorder_coupon_hint().setText(StringUtils.addString(name));
        }
        if (requestCode == requestCodeAddProduct && resultCode == 200 && data != null) {
            // Same five-part "##" format as the "single" extra, with the same
            // ArrayIndexOutOfBoundsException if it has fewer parts.
            String[] datas = data.getStringExtra("add_confirmproductbean").split("##");
            ConfirmProductBean confirmProductBean = new ConfirmProductBean(datas[0], datas[1], datas[2], StringUtils.toInteger(datas[3]), datas[4]);
            // Appended without a duplicate check, so adding the same product twice gives two rows
            // and its id twice in both id strings.
            listData.add(confirmProductBean);
            if (adapter != null) {
                adapter.notifyDataSetChanged();
            }
        }
        if (requestCode == requestCodeTechnician && resultCode == 200 && data != null) {
            // Replaces any technician preselected from jsid.
            beautican_id = data.getStringExtra("xuanze_beautican_id");
            confirmOrderHolder.getmConfirmorder_technician_hint().setText(StringUtils.addString(beautican_id, "号技师"));
        }
        if (requestCode == requestCodeAddress && resultCode == 200 && data != null) {
            // A chosen address swaps the add-address row for the customer details row, the reverse
            // of the empty-list case in onResume.
            confirmOrderHolder.getConfirmorder_name_ll().setVisibility(View.VISIBLE);
            confirmOrderHolder.getConfirmorder_ser_address_ll().setVisibility(View.GONE);
            address_id = data.getStringExtra("confirmorderactivity_address_id");
            confirmOrderHolder.getmConfirmorder_name().setText(StringUtils.addString("顾客姓名:", data.getStringExtra("confirmorderactivity_name")));
            confirmOrderHolder.getmConfirmorder_phone().setText(data.getStringExtra("confirmorderactivity_phone"));
            confirmOrderHolder.getmConfirmorder_addresss().setText(StringUtils.addString("顾客地址:", CommonUtils.getSplitResult(data.getStringExtra("confirmorderactivity_address"), " ")));
        }

    }
}
