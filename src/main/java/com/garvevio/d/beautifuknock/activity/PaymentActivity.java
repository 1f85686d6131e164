/*
 * Shows a payment confirmation screen for one of three order kinds, chosen by the "type" intent
 * extra. Each flow parses a JSON extra with Gson, shows the order's money as the total, adds a
 * summary row with the summed item counts and that money, lists the rows in a RecyclerView and
 * wires the pay button. The package and product flows pick a payment call from the string
 * "paytype" extra and hand the order string to PayUtils. The project flow keeps its pay type,
 * money, bill id and pay string in fields, which addYesBill and again_submit read when the button
 * is clicked. The bill id is then posted to confirm the order, and a status of 200 opens
 * PayResultActivity.
 */
package com.garvevio.d.beautifuknock.activity;

import android.content.Intent;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.google.gson.Gson;
import com.garvevio.d.beautifuknock.R;
import com.garvevio.d.beautifuknock.bean.HttpBean;
import com.garvevio.d.beautifuknock.bean.OrderBean;
import com.garvevio.d.beautifuknock.bean.PackageConfirmOrderBean;
import com.garvevio.d.beautifuknock.bean.ProductOrderbean;
import com.garvevio.d.beautifuknock.pay.PayUtils;
import com.garvevio.d.beautifuknock.util.CommonUtils;
import com.garvevio.d.beautifuknock.util.LogUtils;
import com.garvevio.d.beautifuknock.util.StringUtils;
import com.garvevio.d.beautifuknock.util.ToastUtils;
import com.garvevio.d.beautifuknock.util.UiUtils;
import com.garvevio.d.beautifuknock.view.HeadView;
import com.zhy.adapter.recyclerview.CommonAdapter;
import com.zhy.adapter.recyclerview.base.ViewHolder;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Call;

/**
 * 确认付款
 */
public class PaymentActivity extends BaseActivity {
   
    /**
     * Stays "0" unless confirProject runs; again_submit posts whatever value it holds.
     */
    private String billId="0";
    private String money;
    private HeadView mPayment_head;
    private TextView mPayment_total;
    private Button mPayment_btn;
    /**
     * Read from the int extra "bill_paytype" with a default of 0, so a missing extra leads
     * addYesBill to confirm directly without any payment call.
     */
    private int paytype;
    /**
     * Replaced in confirProject by the parsed bean's own list, which then also gets the summary
     * row and backs the adapter.
     */
    private List<OrderBean.InfoBean.ListBean> listData = new ArrayList<>();
    /**
     * Order string handed unchanged to both the genPayReq and the alipay call in addYesBill.
     */
    private String project_pay_info;//工程 支付字符串

    @Override
    protected void initViews() {
        // The layout must be set before bindViews, because findViewById only finds views in the
        // content view.
        setContentView(R.layout.activity_payment);
        bindViews();
        setTheme();
    }

    private void bindViews() {
        mPayment_head = (HeadView) findViewById(R.id.payment_head);
        mPayment_total = (TextView) findViewById(R.id.payment_total);
        mPayment_btn = (Button) findViewById(R.id.payment_btn);
    }

    @Override
    protected void initEvent() {
      
        // The three checks are independent, but one string matches at most one literal, so at most
        // one flow runs. Any other value, or null, leaves the list unset and the pay button
        // without a listener.
        String conType = getIntent().getStringExtra("type");
        if ("packagecon".equals(conType)) {
            conPackage();
        }
        if ("projectcon".equals(conType)) {
            confirProject();
        }
        if ("productcon".equals(conType)) {
            conProduct();
        }
        mPayment_head.setTitle(getString(R.string.payment)).
                setHeadListener(new HeadView.HeadListener() {
            @Override
            public void left() {
                finish();
            }
        });
    }


    /*************************************************  支付 确认 套餐  ************************************************************/

    private void conPackage() {
        // The extra must hold the JSON; a missing extra makes fromJson return null, and the
        // getInfo call below then throws.
        String result = getIntent().getStringExtra("packageconfirmsg");
        PackageConfirmOrderBean packageConfirmOrderBean = new Gson().fromJson(result, PackageConfirmOrderBean.class);
        PackageConfirmOrderBean.InfoBean ib = packageConfirmOrderBean.getInfo();
        mPayment_total.setText(StringUtils.toString(ib.getMoney()));
        final String os = ib.getOrderStr();
        final String pt = getIntent().getStringExtra("paytype");

        List<PackageConfirmOrderBean.InfoBean.ListBean> lb = ib.getList();
        // Adds up getNum of every parsed row. For example, rows with counts 2 and 3 give a summary
        // row showing x5 and the order's total money.
        int sum = 0;
        for (int i = 0; i < lb.size(); i++) {
            sum += lb.get(i).getNum();
        }
        // Appended to the bean's own list after the loop, so the summary row is always last and
        // its count is not part of the sum.
        lb.add(new PackageConfirmOrderBean.InfoBean.ListBean("共计消费", sum, ib.getMoney()));

        RecyclerView rv = CommonUtils.f(this, R.id.rv_pay);
        rv.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));
        // Each row, the summary included, shows its name, "x" followed by its count, and its
        // money.
        rv.setAdapter(new CommonAdapter<PackageConfirmOrderBean.InfoBean.ListBean>(this, R.layout.rv_payment_item, lb) {
            @Override
            protected void convert(ViewHolder holder, PackageConfirmOrderBean.InfoBean.ListBean item, int position) {
                holder.setText(R.id.payment_pname, item.getName())
                        .setText(R.id.payment_pnum,StringUtils.addString("x" + item.getNum()))
                        .setText(R.id.payment_pprice,StringUtils.toString(item.getMoney()));

            }
        });

        mPayment_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // equals is called on the literal, so a null "paytype" matches neither branch. "1"
                // calls genPayReq and sets no result handling here. "2" calls alipay, and its
                // callback opens PayResultActivity with "alipaymentactivity" set to success or
                // fail.
                if ("1".equals(pt)) {
                    PayUtils.getInstance().genPayReq(PaymentActivity.this, os);

                }
                if ("2".equals(pt)) {
                    PayUtils.getInstance().alipay(PaymentActivity.this, os).setCallBack(new PayUtils.CallBack() {
                        @Override
                        public void success() {
                            Intent it = new Intent(PaymentActivity.this, PayResultActivity.class);
                            it.putExtra("alipaymentactivity", "success");
                            UiUtils.startActivity(it);
                        }

                        @Override
                        public void fail() {
                            Intent it = new Intent(PaymentActivity.this, PayResultActivity.class);
                            it.putExtra("alipaymentactivity", "fail");
                            UiUtils.startActivity(it);
                        }
                    });

                }
            }
        });

    }

    /*************************************************  支付 确认 产品消费  ************************************************************/
    private void conProduct() {
        // Same steps as conPackage, but the JSON comes from "productconfirmsg" and is parsed into
        // ProductOrderbean.
        String result = getIntent().getStringExtra("productconfirmsg");
        ProductOrderbean productOrderbean = new Gson().fromJson(result, ProductOrderbean.class);
        ProductOrderbean.InfoBean ib = productOrderbean.getInfo();
        mPayment_total.setText(StringUtils.toString(ib.getMoney()));

        final String os = ib.getOrderStr();
        final String pt = getIntent().getStringExtra("paytype");

        List<ProductOrderbean.InfoBean.ListBean> lb = ib.getList();
        int sum=0;
        for (int i = 0; i < lb.size(); i++) {
            sum+=lb.get(i).getNum();
        }
        // The summary row holds the summed counts and the order total, added last so it renders at
        // the bottom.
        lb.add(new ProductOrderbean.InfoBean.ListBean("共计消费",sum,ib.getMoney()));

        RecyclerView rv = CommonUtils.f(this, R.id.rv_pay);
        rv.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));
        rv.setAdapter(new CommonAdapter<ProductOrderbean.InfoBean.ListBean>(this, R.layout.rv_payment_item, lb) {
            @Override
            protected void convert(ViewHolder holder, ProductOrderbean.InfoBean.ListBean item, int position) {
                holder.setText(R.id.payment_pname, item.getName())
                        .setText(R.id.payment_pnum,StringUtils.addString("x" + item.getNum()))
                        .setText(R.id.payment_pprice,StringUtils.toString(item.getMoney()));

            }
        });

        mPayment_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Same dispatch as the package flow: "1" calls genPayReq, "2" calls alipay and
                // routes its result to PayResultActivity.
                if ("1".equals(pt)) {
                    PayUtils.getInstance().genPayReq(PaymentActivity.this, os);

                }
                if ("2".equals(pt)) {
                    PayUtils.getInstance().alipay(PaymentActivity.this, os).setCallBack(new PayUtils.CallBack() {
                        @Override
                        public void success() {
                            Intent it = new Intent(PaymentActivity.this, PayResultActivity.class);
                            it.putExtra("alipaymentactivity", "success");
                            UiUtils.startActivity(it);
                        }

                        @Override
                        public void fail() {
                            Intent it = new Intent(PaymentActivity.this, PayResultActivity.class);
                            it.putExtra("alipaymentactivity", "fail");
                            UiUtils.startActivity(it);
                        }
                    });

                }
            }
        });
    }


    /**********************************************确认订单 项目********************************************************/

    private void confirProject() {
        // Unlike the other two flows, the pay type here is an int extra read into a field, because
        // addYesBill switches on it later on click.
        paytype = getIntent().getIntExtra("bill_paytype", 0);
        String message = getIntent().getStringExtra("bill_all_message");
        final OrderBean orderBean = new Gson().fromJson(message, OrderBean.class);
        // money, billId and project_pay_info are stored in fields rather than locals so that
        // addYesBill and again_submit can read them after this method returns.
        money = StringUtils.toString(orderBean.getInfo().getMoney());
        billId = StringUtils.toString(orderBean.getInfo().getId());
        project_pay_info = StringUtils.toString(orderBean.getInfo().getOrderStr());
        mPayment_total.setText(money);

        listData = orderBean.getInfo().getList();
        int sum=0;
        for (int i = 0; i <  listData.size(); i++) {
            sum+= listData.get(i).getNum();
        }
        // Summary row added after summing, so its count equals the total of the parsed rows only.
        listData.add(new OrderBean.InfoBean.ListBean("共计消费",sum,orderBean.getInfo().getMoney()));
        RecyclerView rv = CommonUtils.f(this, R.id.rv_pay);
        rv.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));
        rv.setAdapter(new CommonAdapter<OrderBean.InfoBean.ListBean>(this, R.layout.rv_payment_item, listData) {

            @Override
            protected void convert(ViewHolder holder, OrderBean.InfoBean.ListBean item, int position) {
                holder.setText(R.id.payment_pname, item.getName())
                        .setText(R.id.payment_pnum,StringUtils.addString("x" + item.getNum()))
                        .setText(R.id.payment_pprice,StringUtils.toString(item.getMoney()));
            }
        });

        mPayment_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The project flow does not pay inline; the click goes through addYesBill, which
                // uses the stored paytype.
                addYesBill();
            }
        });


    }

    /*************************************************  支付 确认订单 项目  ************************************************************/
    private void addYesBill() {

        // Values other than 0, 1 and 2 match no case, so nothing happens. Case 0 confirms at once.
        // Case 1 calls genPayReq only. Case 2 confirms only after the alipay callback reports
        // success.
        switch (paytype) {
            case 0://不需要充值，直接确定结束

                again_submit ();
                break;
            case 1://微信充值
                PayUtils.getInstance().genPayReq(this, project_pay_info);

                break;
            case 2://支付宝充值
                PayUtils.getInstance().alipay(this, project_pay_info).setCallBack(new PayUtils.CallBack() {
                    @Override
                    public void success() {
                        // 支付成功后再确认订单
                        again_submit ();
                    }

                    @Override
                    public void fail() {
                        Intent it = new Intent(PaymentActivity.this, PayResultActivity.class);
                        it.putExtra("alipaymentactivity", "fail");
                        UiUtils.startActivity(it);
                    }
                });
                break;
        }
    }

    private void again_submit (){
        Map<String, String> params = new HashMap<>();
        params.put("billId", billId);
        CommonUtils.outMap(params);
        // Posts billId as a form parameter. A network error shows the check_net toast. A response
        // is parsed into HttpBean, and only status 200 opens PayResultActivity with "success"; a
        // null bean or any other status shows nothing.
        OkHttpUtils.post().url("http://203.0.113.42/mlqqm/manager/client/bill/projectBillManager/addYesBill")
                .addParams("billId", billId)
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        ToastUtils.show(getString(R.string.check_net));
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        LogUtils.e("确认订单:" + response);
                        HttpBean bean = new Gson().fromJson(response, HttpBean.class);
                        if (bean != null) {
                            if (bean.getStatus() == 200) {
                                Intent it = new Intent(PaymentActivity.this, PayResultActivity.class);
                                it.putExtra("alipaymentactivity", "success");
                                UiUtils.startActivity(it);
                            }
                        }
                    }
                });
    }


}
