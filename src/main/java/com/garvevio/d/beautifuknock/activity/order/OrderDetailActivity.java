/*
 * Shows one service order's details and lets the user add a project to it. initEvent reads the
 * intent extras and, for type "1", calls getDetailData, whose response goes to setData to fill the
 * views and build the project list. The add button opens AddMoreActivity for a result, and
 * onActivityResult asks for confirmation before calling addOrder. A successful addOrder leads to
 * getNetdata, which reloads the detail. mBillId and copyList are shared across these steps:
 * setData sets them, addOrder sends mBillId, and the add button checks the size of copyList.
 */
package com.garvevio.d.beautifuknock.activity.order;

import android.content.Intent;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.garvevio.d.beautifuknock.R;
import com.garvevio.d.beautifuknock.activity.AddMoreActivity;
import com.garvevio.d.beautifuknock.activity.BaseActivity;
import com.garvevio.d.beautifuknock.activity.MyWalletActivity;
import com.garvevio.d.beautifuknock.bean.HttpBean;
import com.garvevio.d.beautifuknock.bean.OrderDetailBean;
import com.garvevio.d.beautifuknock.bean.ProjectBean;
import com.garvevio.d.beautifuknock.util.CommonUtils;
import com.garvevio.d.beautifuknock.util.ImageLoader;
import com.garvevio.d.beautifuknock.util.LogUtils;
import com.garvevio.d.beautifuknock.util.StringUtils;
import com.garvevio.d.beautifuknock.util.ToastUtils;
import com.garvevio.d.beautifuknock.util.UiUtils;
import com.garvevio.d.beautifuknock.view.HeadView;
import com.garvevio.d.dialoglibrary.CommonDialog;
import com.garvevio.d.dialoglibrary.ProgressDialog;
import com.zhy.adapter.recyclerview.CommonAdapter;
import com.zhy.adapter.recyclerview.base.ViewHolder;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Call;

public class OrderDetailActivity extends BaseActivity {
    private HeadView mOrderdetails_head;
    private TextView mOrderdetails_state;
    private TextView mOrderdetails_countdown;
    private TextView mOrderdetails_technician;
    private TextView mOrderdetails_time;
    private RecyclerView mRv_orderdetails_projects;
    private LinearLayout mOrderdetails_addBtn;
    private TextView mOrderdetails_payment_state;
    private TextView mOrderdetails_order_amount;
    private TextView mOrderdetails_coupon;
    private TextView mOrderdetails_pay_amount;
    private TextView mOrderdetails_remarks;
    private TextView mOrderdetails_order_number;
    private TextView mOrderdetails_order_time;
    private String mBillId;
    private CommonAdapter adapter;
    /**
     * Indexed directly by the order's payType, so the server value must be 0 to 2; for example, 1
     * selects the second name.
     */
    private String[] payTypeNames = {"余额", "微信", "支付宝"};
    /**
     * Indexed directly by the order's status, so the value must be 0 to 4.
     */
    private final String[] status = {"未支付", "已支付", "正在服务", "已完成", "已评价"};
    private ProgressDialog progressDialog;
    private String type;
    /**
     * The project entries exactly as the server returns them, each carrying a quantity.
     */
    private List<OrderDetailBean.InfoBean.ListBean> list = new ArrayList<>();
    /**
     * One row per unit: each entry in list is repeated num times, so an entry with num 2 and
     * another with num 1 give three rows.
     */
    private List<OrderDetailBean.InfoBean.ListBean> copyList = new ArrayList<>();
    /**
     * Passed to startActivityForResult and checked again in onActivityResult to recognise the
     * add-project result.
     */
    private final int requestCodeAddProject = 1;
    private String onlyDeatil;
    private String add_project_id;
    private TextView tv_name;

    @Override
    protected void initEvent() {
        progressDialog = new ProgressDialog(this);
        // Only "1" triggers a load and only "3" hides the add button; any other value does
        // neither.
        type = getIntent().getStringExtra("orderdetailactivitytype");
        onlyDeatil = getIntent().getStringExtra("orderdetailactivity");
        if ("1".equals(type)) {
            progressDialog.setDisplay(true);
            // This id extra is read again in getNetdata to reload the same order after a project
            // is added.
            getDetailData(getIntent().getStringExtra("orderdetailactivityid"));
        } else if ("3".equals(type)) {
            // No detail request is made in this branch, so the views keep their layout defaults.
            mOrderdetails_addBtn.setVisibility(View.GONE);
        }
    }

    @Override
    protected void initViews() {
        // setContentView must come before bindViews, or findViewById has no hierarchy to search
        // and the fields stay null.
        setContentView(R.layout.activity_order_detail);
        setTheme();
        bindViews();
        mOrderdetails_head.setTitle(getString(R.string.order_detail)).setHeadListener(new HeadView.HeadListener() {
            @Override
            public void left() {
                finish();
            }
        });
    }

    /**
     * The map is built only to pass to CommonUtils.outMap; the request itself sends the id through
     * addParams. A response with status 200 goes to setData, and other statuses leave the screen
     * unchanged.
     */
    private void getDetailData(String id) {
        Map<String, String> map = new HashMap<>();
        map.put("id", id);
        CommonUtils.outMap(map);
        OkHttpUtils
                .post()
                .url("http://203.0.113.10/mlqqm/manager/client/bill/projectBillManager/queryDetail")
                .addParams("id", id)
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        // On failure only the progress dialog is hidden and no message is shown.
                        progressDialog.setDisplay(false);

                    }

                    @Override
                    public void onResponse(String response, int id) {
                        LogUtils.e("获取订单详情:" + response);
                        // The body must be JSON matching OrderDetailBean; getStatus is read before
                        // getInfo is used.
                        OrderDetailBean orderDetailBean = new Gson().fromJson(response, OrderDetailBean.class);
                        if (orderDetailBean.getStatus() == 200) {
                            OrderDetailBean.InfoBean bean = orderDetailBean.getInfo();
                            setData(bean);
                        }
                    }
                });
    }

    private void setData(OrderDetailBean.InfoBean item) {
        // An empty beautician name is replaced by a placeholder label on the bean itself before it
        // is displayed.
        if (StringUtils.isEmpty(item.getBeauticianName())) {
            item.setBeauticianName("随机技师");
        }
        //绑定数据
        mOrderdetails_technician.setText(item.getBeauticianName());
        mOrderdetails_time.setText(CommonUtils.getTime(item.getPactServiceTime(), "yyyy-MM-dd HH:mm"));
        mOrderdetails_order_number.setText(item.getCode());
        mOrderdetails_order_time.setText(CommonUtils.getTime(item.getCreateDate(), "yyyy-MM-dd HH:mm"));
        mOrderdetails_remarks.setText(item.getRemark());
        mOrderdetails_order_amount.setText("￥" + item.getMoney());
        tv_name.setText(item.getName());
        // The coupon text is written only when a name exists, so otherwise the view keeps whatever
        // the layout gave it.
        if (!StringUtils.isEmpty(item.getClientCouponName())) {
            mOrderdetails_coupon.setText(item.getClientCouponName());
        }
        mOrderdetails_payment_state.setText(payTypeNames[item.getPayType()]);
        mOrderdetails_state.setText(status[item.getStatus()]);
        // Kept as a string for addOrder, which sends it as billId.
        mBillId = String.valueOf(item.getId());
        //项目列表
        list = item.getList();
        // A new list is built on every call, so the reload after adding a project replaces any row
        // getNetdata appended with the server's current list.
        copyList = new ArrayList<>();
        for (int i = 0; i < list.size(); i++) {
            // j runs from 1 to num inclusive: num 3 adds the same object three times, and num 0
            // adds nothing.
            for (int j = 1; j <= list.get(i).getNum(); j++) {
                copyList.add(list.get(i));
            }
        }
        mRv_orderdetails_projects.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));
        // Each setData installs a new adapter bound to the newly built copyList.
        mRv_orderdetails_projects.setAdapter(adapter = new CommonAdapter<OrderDetailBean.InfoBean.ListBean>(this, R.layout.rv_order_detail_item, copyList) {
            @Override
            protected void convert(ViewHolder holder, OrderDetailBean.InfoBean.ListBean bean, int position) {
                ImageView iv = holder.getView(R.id.rv_order_detail_image);
                // The server returns a relative image path, which is joined to the base address
                // here.
                ImageLoader.disPlay("http://203.0.113.10/mlqqm" + bean.getImagePath(), iv);
                holder.setText(R.id.rv_order_detail_name, bean.getName())
                        .setText(R.id.rv_order_detail_price, String.valueOf(bean.getVipPrice()))
                        .setText(R.id.rv_order_detail_yuanjia, String.valueOf(bean.getPrice()))
                        .setText(R.id.rv_order_detail_time, bean.getServiceTime() + "分钟");
            }
        });
        // Hides the dialog shown in initEvent once the views are filled.
        progressDialog.setDisplay(false);
        //设置加单监听
        mOrderdetails_addBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Counts units rather than distinct projects: one project with num 3 plus one with
                // num 1 already makes 4, so the add is refused.
                if (copyList.size() >= 4) {
                    ToastUtils.show("加单后不能超过4个项目!");
                } else {
                    Intent it = new Intent(UiUtils.getContext(), AddMoreActivity.class);
                    it.putExtra("addmoreactivitytype", "1");
                    it.putExtra("orderdetail", "add");
                    // The chosen project comes back through onActivityResult.
                    startActivityForResult(it, requestCodeAddProject);
                }
            }
        });

    }

    /**
     * Sends billId (set by setData), clientId and projectId. Status 200 with info "true" continues
     * to getNetdata, status 13 offers a top-up, and any other status does nothing.
     */
    private void addOrder(final String projectId) {
        Map<String, String> map = new HashMap<>();
        map.put("billId", mBillId);
        map.put("clientId", CommonUtils.getUserId());
        map.put("projectId", projectId);
        CommonUtils.outMap(map);
        OkHttpUtils
                .post()
                .url("http://203.0.113.10/mlqqm/manager/client/bill/projectBillManager/upBill")
                .params(map)
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        ToastUtils.show(getString(R.string.check_net));
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        LogUtils.e("加单:" + response);
                        HttpBean httpBean = new Gson().fromJson(response, HttpBean.class);
                        if (httpBean.getStatus() == 200) {
                            // info is compared through its string form, so only a value whose
                            // toString is exactly "true" counts as success.
                            if (httpBean.getInfo().toString().equals("true")) {
                                getNetdata(projectId);
                            }
                        } else if (httpBean.getStatus() == 13) {
                            // Status 13 opens a dialog whose confirm action goes to the wallet
                            // screen.
                            CommonDialog cd = new CommonDialog(OrderDetailActivity.this);
                            cd.setDisplay(true).setTip("余额不足,去充值?").setPhoneListener(new CommonDialog.CallBackListener() {
                                @Override
                                public void onPhoneClick() {
                                    UiUtils.startActivity(new Intent(UiUtils.getContext(), MyWalletActivity.class));
                                }
                            }).setOk("确认").setCancel("取消");
                        }

                    }
                });
    }

    /**
     * Fetches the added project's details, turns them into a ListBean row, appends it to copyList,
     * then reloads the whole order.
     */
    public void getNetdata(final String projectId) {
        Map<String, String> map = new HashMap<>();
        map.put("id", projectId);
        CommonUtils.outMap(map);
        OkHttpUtils
                .post()
                .url("http://203.0.113.10/mlqqm/manager/client/goods/projectManager/queryDetail")
                .params(map)
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        ToastUtils.show(getString(R.string.check_net));
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        LogUtils.e("项目加单:" + response);
                        ProjectBean bean = new Gson().fromJson(response, ProjectBean.class);
                        // A null result, which Gson returns for an empty body, is ignored without
                        // any message.
                        if (null != bean) {
                            if (bean.getStatus() == 200) {
                                ProjectBean.InfoBean infoBean = bean.getInfo();
                                OrderDetailBean.InfoBean.ListBean addBean = new OrderDetailBean.InfoBean.ListBean();
                                // If info is null, an empty bean is still appended, and the reload
                                // that follows replaces copyList anyway.
                                if (null != infoBean) {
                                    addBean.setName(infoBean.getName());
                                    addBean.setId(infoBean.getId());
                                    addBean.setImagePath(infoBean.getImagePath());
                                    addBean.setServiceTime(infoBean.getServiceTime());
                                    addBean.setPrice(infoBean.getPrice());
                                    addBean.setVipPrice(infoBean.getVipPrice());
                                }
                                copyList.add(addBean);
                                // The reload uses the intent's id, not mBillId, so the two must
                                // refer to the same order.
                                getDetailData(getIntent().getStringExtra("orderdetailactivityid"));
                            }
                        }
                    }
                });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        LogUtils.e("requestCode:" + requestCode + "resultCode:" + resultCode);
        // Only result code 400 from the add screen is handled; cancelling or any other code leaves
        // the order unchanged.
        if (requestCode == requestCodeAddProject && resultCode == 400) {
            if (null != data) {
                // Stored in a field so the dialog callback can read it later.
                add_project_id = data.getStringExtra("add_project_id");
                CommonDialog commonDialog = new CommonDialog(this);
                commonDialog.setDisplay(true).setTip("加单项目成功，将会扣除余额,是否追加项目?").setPhoneListener(new CommonDialog.CallBackListener() {
                    @Override
                    public void onPhoneClick() {
                        // The upBill request is sent only after the user confirms in this dialog.
                        addOrder(add_project_id);
                    }
                }).setOk("支付").setCancel("取消");
            }
        }
    }


    /**
     * Must run after setContentView; initEvent and setData both use these fields.
     */
    private void bindViews() {
        mOrderdetails_head = (HeadView) findViewById(R.id.orderdetails_head);
        mOrderdetails_state = (TextView) findViewById(R.id.orderdetails_state);
        mOrderdetails_countdown = (TextView) findViewById(R.id.orderdetails_countdown);
        mOrderdetails_technician = (TextView) findViewById(R.id.orderdetails_technician);
        mOrderdetails_time = (TextView) findViewById(R.id.orderdetails_time);
        mRv_orderdetails_projects = (RecyclerView) findViewById(R.id.rv_orderdetails_projects);
        mOrderdetails_addBtn = (LinearLayout) findViewById(R.id.orderdetails_addBtn);
        mOrderdetails_payment_state = (TextView) findViewById(R.id.orderdetails_payment_state);
        mOrderdetails_order_amount = (TextView) findViewById(R.id.orderdetails_order_amount);
        mOrderdetails_coupon = (TextView) findViewById(R.id.orderdetails_coupon);
        mOrderdetails_pay_amount = (TextView) findViewById(R.id.orderdetails_pay_amount);
        mOrderdetails_remarks = (TextView) findViewById(R.id.orderdetails_remarks);
        mOrderdetails_order_number = (TextView) findViewById(R.id.orderdetails_order_number);
        mOrderdetails_order_time = (TextView) findViewById(R.id.orderdetails_order_time);
        // This one view is looked up through CommonUtils.f rather than findViewById.
        tv_name = (TextView) CommonUtils.f(this, R.id.orderdetails_name);
    }
}
