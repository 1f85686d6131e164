/*
 * Shows one recharge card and lets the user pick gifts, a payment option and optionally a
 * technician, then creates a recharge bill and starts payment. initEvent reads the card id from
 * the intent and fires two independent requests. getNetData fills in the card's name, price and
 * description, and give loads the gift list and the exact number of gifts to choose. The confirm
 * button runs submitRecharge, which relies on that gift list, posts the bill and passes the
 * returned info to pay. The field type follows the checked payment option, and beautican_id is
 * replaced by the value the technician list screen returns.
 */
package com.garvevio.d.beautifuknock.activity;

import android.content.Intent;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.garvevio.d.beautifuknock.R;
import com.garvevio.d.beautifuknock.activity.technician.TechnicianListActivity;
import com.garvevio.d.beautifuknock.app.AppConstants;
import com.garvevio.d.beautifuknock.bean.GiveBean;
import com.garvevio.d.beautifuknock.bean.HttpBean;
import com.garvevio.d.beautifuknock.bean.RechargeDetailBean;
import com.garvevio.d.beautifuknock.network.HttpUtils;
import com.garvevio.d.beautifuknock.pay.PayUtils;
import com.garvevio.d.beautifuknock.util.CommonUtils;
import com.garvevio.d.beautifuknock.util.LogUtils;
import com.garvevio.d.beautifuknock.util.StringUtils;
import com.garvevio.d.beautifuknock.util.ToastUtils;
import com.garvevio.d.beautifuknock.util.UiUtils;
import com.garvevio.d.beautifuknock.view.HeadView;
import com.garvevio.d.dialoglibrary.view.PayRadioGroup;
import com.garvevio.d.dialoglibrary.view.PayRadioPurified;
import com.zhy.adapter.recyclerview.CommonAdapter;
import com.zhy.adapter.recyclerview.base.ViewHolder;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.util.HashMap;
import java.util.List;

import okhttp3.Call;

/**
 * 充值详情页面
 */

public class RechargeDetailsActivity extends BaseActivity {


    private HeadView mRechargedetails_head;
    private TextView mRechargedetails_name;
    private TextView mRechargedetails_money;
    private TextView mRechargedetails_introduce;
    private TextView mRechargedetails_explain;
    private LinearLayout mRechargedetails_technician;
    private TextView mRechargedetails_technician_hint;
    private RecyclerView mRechargedetails_giveaways;
    private PayRadioGroup mRechargedetails_prgs;
    private PayRadioPurified mRechargedetails_prb1;
    private PayRadioPurified mRechargedetails_prb2;
    private PayRadioPurified mRechargedetails_prb3;
    private Button mRechargedetails_confirm;
    /**
     * Sent as payType. It is 2 for the first option (the starting value), 1 for the second and 3
     * for the third.
     */
    private int type = 2;

    /**
     * Gift rows from give()'s response; a row's flag marks it as chosen, and submitRecharge reads
     * these flags.
     */
    private List<GiveBean.InfoBean.ListBean> list;
    /**
     * Card id taken from the intent; it is sent to all three requests.
     */
    private int id;
    /**
     * Sent as beauticianId; it stays "0" unless the technician screen returns a choice.
     */
    private String beautican_id = "0";
    /**
     * Kept in a field so checkbox listeners built inside the adapter can refresh the whole list.
     */
    private CommonAdapter commonadapter;
    private LinearLayout rechargedetails_technician_ll;
    private TextView textView3;

    private void bindViews() {
        mRechargedetails_head = (HeadView) findViewById(R.id.rechargedetails_head);
        mRechargedetails_name = (TextView) findViewById(R.id.rechargedetails_name);
        mRechargedetails_money = (TextView) findViewById(R.id.rechargedetails_money);
        mRechargedetails_introduce = (TextView) findViewById(R.id.rechargedetails_introduce);
        mRechargedetails_explain = (TextView) findViewById(R.id.rechargedetails_explain);
        mRechargedetails_technician = (LinearLayout) findViewById(R.id.rechargedetails_technician);
        mRechargedetails_technician_hint = (TextView) findViewById(R.id.rechargedetails_technician_hint);
        mRechargedetails_giveaways = (RecyclerView) findViewById(R.id.rechargedetails_giveaways);
        mRechargedetails_prgs = (PayRadioGroup) findViewById(R.id.rechargedetails_prgs);
        mRechargedetails_prb1 = (PayRadioPurified) findViewById(R.id.rechargedetails_prb1);
        mRechargedetails_prb2 = (PayRadioPurified) findViewById(R.id.rechargedetails_prb2);
        mRechargedetails_prb3 = (PayRadioPurified) findViewById(R.id.rechargedetails_prb3);
        mRechargedetails_confirm = (Button) findViewById(R.id.rechargedetails_confirm);
        rechargedetails_technician_ll = (LinearLayout) CommonUtils.f(this, R.id.rechargedetails_technician_ll);
        textView3 = (TextView) CommonUtils.f(this, R.id.textView3);
    }

    @Override
    protected void initViews() {
        setContentView(R.layout.activity_recharge_details);
        setTheme();
        bindViews();
    }

    @Override
    protected void initEvent() {

        // A missing extra yields 0, and that 0 is still sent as the id to every request.
        id = getIntent().getIntExtra("recharge_id", 0);
        getNetData(id);
        mRechargedetails_head.setTitle(getString(R.string.recharge_detail)).setHeadListener(new HeadView.HeadListener() {
            @Override
            public void left() {
                finish();
            }
        });
        // give reads the id field set above, so it must run after that assignment; its response
        // may arrive before or after getNetData's.
        give();
        mRechargedetails_explain.setText("使用说明:\n" +
                "·本卡无价格门槛使用\n" +
                "·本卡不在产品商城、组合商城使用\n" +
                "·客户热线：400-000-0000");
        mRechargedetails_prb3.setPayView(false);
        mRechargedetails_prgs.setOnCheckedChangeListener(new PayRadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(PayRadioGroup group, int checkedId) {
                // The checked option's id is turned into the payment code. An id outside these
                // three leaves type unchanged.
                switch (checkedId) {
                    case R.id.rechargedetails_prb1:
                        type = 2;
                        break;
                    case R.id.rechargedetails_prb2:
                        type = 1;
                        break;
                    case R.id.rechargedetails_prb3:
                        type = 3;
                        break;
                }
                // Each child is cast to PayRadioPurified, so the group may hold only that type.
                // Every child receives the checked id so it can set its own image.
                for (int i = 0; i < group.getChildCount(); i++) {
                    ((PayRadioPurified) group.getChildAt(i)).setChangeImg(checkedId);
                }
            }
        });

        mRechargedetails_confirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                submitRecharge();

            }
        });
        rechargedetails_technician_ll.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(RechargeDetailsActivity.this, TechnicianListActivity.class);
                intent.putExtra("technicianlistactivity", "recharge");
                // Request code 1 is what onActivityResult checks before it accepts a technician.
                startActivityForResult(intent, 1);
            }
        });
    }

    /**
     * Posts the id as a string. On status 200 with non-null info, the name becomes "V" plus the
     * rank plus the card suffix (rank 3 gives "V3会员卡"), and the money is prefixed with a yuan
     * sign.
     */
    public void getNetData(int id) {

        HashMap<String, String> params = new HashMap<>();
        params.put("id", StringUtils.toString(id));
        OkHttpUtils.post().url("http://203.0.113.10/mlqqm/manager/client/recharge/rechargeManager/queryDetail")
                .params(params).build().execute(new StringCallback() {
            // Failures are ignored, so the views keep their layout text.
            @Override
            public void onError(Call call, Exception e, int id) {
            }

            @Override
            public void onResponse(String response, int id) {
                LogUtils.e("充值详情:" + response);
                RechargeDetailBean rechargeBean = new Gson().fromJson(response, RechargeDetailBean.class);
                if (rechargeBean.getStatus() == 200 && rechargeBean.getInfo() != null) {
                    rechargeBean.getInfo().getDiscount();
                    mRechargedetails_name.setText("V" + rechargeBean.getInfo().getRank() + "会员卡");
                    mRechargedetails_money.setText("￥" + rechargeBean.getInfo().getMoney());
                    mRechargedetails_introduce.setText(rechargeBean.getInfo().getGive());
                }
            }
        });
    }

    /**
     * Builds a comma-terminated id string from the flagged gifts and counts them: flagged ids 5
     * and 8 give "5,8," and a count of 2.
     */
    private void submitRecharge() {
        String rules = "";
        int index = 0;

        for (int i = 0; i < list.size(); i++) {
            if (list.get(i).getFlag()) {
                rules += list.get(i).getId() + ",";
                index++;
            }
        }
        // The count must equal choose exactly. With choose 2, ticking one gift shows the toast and
        // posts nothing; with choose 0, submitting with no gifts passes.
        if (index != choose) {
            ToastUtils.show("请选择" + choose + "件赠品!");
            return;
        }

        HashMap<String, String> params = new HashMap<>();
        params.put("clientId", CommonUtils.getUserId());
        params.put("beauticianId", beautican_id);
        params.put("payType", StringUtils.toString(type));
        params.put("rechargeId", StringUtils.toString(id));
        params.put("rules", rules);
        // The device IP from HttpUtils.getIPAddress(true) is sent with the bill.
        params.put("ip", HttpUtils.getIPAddress(true));
        CommonUtils.outMap(params);
        OkHttpUtils.post().url("http://203.0.113.10/mlqqm/manager/client/bill/rechargeBill/insert")
                .params(params).build().execute(new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {

            }

            @Override
            public void onResponse(String response, int id) {
                LogUtils.e("充值提交:" + response);
                HttpBean httpBean = new Gson().fromJson(response, HttpBean.class);
                // On status 200, the bill's info is converted to a string and becomes the order
                // data for pay; any other status or a null parse shows the failure string.
                if (httpBean!=null&& httpBean.getStatus() == 200) {
                    pay(StringUtils.toString(httpBean.getInfo()));

                } else {
                    ToastUtils.show(getString(R.string.fail));
                }
            }
        });
    }

    /**
     * 支付
     */
    private void pay(String info) {

        // Type 1 sets the shared AppConstants.WXPAY value to "1" before genPayReq. Type 2 calls
        // alipay with a callback. Type 3 matches neither case, so no payment call starts.
        switch (type) {
            case 1:
                AppConstants.WXPAY = "1";
                PayUtils.getInstance().genPayReq(this, info);
                break;
            case 2:
                PayUtils.getInstance().alipay(this, info).setCallBack(new PayUtils.CallBack() {
                    @Override
                    public void success() {
                        // On success, MainActivity is opened with rech_paysuccessactivity set to
                        // "true"; the fail callback does nothing.
                        Intent it = new Intent(RechargeDetailsActivity.this, MainActivity.class);
                        it.putExtra("rech_paysuccessactivity", "true");
                        UiUtils.startActivity(it);

                    }

                    @Override
                    public void fail() {

                    }
                });
                break;
        }
    }

    /**
     * The number of gifts that must be picked, taken from give()'s response; it is 0 until that
     * response arrives.
     */
    int choose;

    /**
     * Asks for the card's gift rules by rId. On status 200 it stores choose and list and then
     * builds the checkbox list.
     */
    private void give() {
        HashMap<String, String> params = new HashMap<>();
        params.put("rId", StringUtils.toString(id));

        OkHttpUtils.post().url("http://203.0.113.10/mlqqm/manager/client/recharge/rechargeRuleManager/queryByRId")
                .addParams("rId", StringUtils.toString(id)).build().execute(new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {

            }

            @Override
            public void onResponse(String response, int id) {
                LogUtils.e("充值赠送列表:" + response);
                final GiveBean giveBean = new Gson().fromJson(response, GiveBean.class);
                if (giveBean != null && giveBean.getStatus() == 200) {
                    int sunNum = giveBean.getInfo().getNum();
                    choose = giveBean.getInfo().getChoose();
                    list = giveBean.getInfo().getList();
                    setGiveList(sunNum, choose);


                }
            }


        });

    }


    private void setGiveList(int sunNum, final int choose) {
        // The header shows the total and the required count; for example, sunNum 5 and choose 2
        // give "赠品选择(5/2)".
        textView3.setText("赠品选择(" + sunNum + "/" + choose + ")");
        // Every flag is cleared first, so no gift starts out chosen whatever the server sent.
        for (int i = 0; i < list.size(); i++) {
            list.get(i).setFlag(false);
        }
        mRechargedetails_giveaways.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));
        // The adapter is stored in commonadapter within the same expression, so listeners created
        // in convert can call notifyDataSetChanged on it.
        mRechargedetails_giveaways.setAdapter(commonadapter = new CommonAdapter<GiveBean.InfoBean.ListBean>(this, R.layout.rechargegiveaway_item, list) {
            @Override
            protected void convert(ViewHolder holder, final GiveBean.InfoBean.ListBean item, final int position) {
                final CheckBox checkBox = holder.getView(R.id.rechargegiveaway_checkBox);
                checkBox.setText(item.getName() + " x" + item.getNum());
                // The tag is set before setChecked on purpose. If a recycled checkbox still holds
                // a listener from an earlier position, that listener sees its old position differ
                // from the new tag and does nothing.
                checkBox.setTag(position);
                checkBox.setChecked(item.getFlag());

                checkBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                    @Override
                    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                        // Acts only when this listener's position matches the view's current tag,
                        // which ignores changes made during rebinding.
                        int p = (int) buttonView.getTag();
                        if (position == p) {
                            if (isChecked) {
                                item.setFlag(true);

                                if (commonadapter != null) {

                                    commonadapter.notifyDataSetChanged();
                                }

                                // Recounts every flagged row after this tick, including the one
                                // just set.
                                int index = 0;
                                for (int i = 0; i < list.size(); i++) {
                                    if (list.get(i).getFlag()) {
                                        index++;

                                    }
                                }
                                // Too many gifts selected: undo this one
                                if (index > choose) {
                                    // Unchecking here re-enters this listener with isChecked
                                    // false, which clears the flag again. For example, with choose
                                    // 2 and two gifts ticked, a third tick counts 3 and is
                                    // reverted.
                                    item.setFlag(false);

                                    checkBox.setChecked(false);


                                }
                            } else {
                                item.setFlag(false);
                            }
                        }
                    }
                });
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Accepts only request code 1 from the technician row and result code 400; other results
        // leave beautican_id unchanged.
        if (requestCode == 1 && resultCode == 400) {
            if (data != null) {
                beautican_id = data.getStringExtra("xuanze_beautican_id");
                // The returned id is stored for submitRecharge and shown in the hint with the
                // technician suffix.
                mRechargedetails_technician_hint.setText(beautican_id + "号技师");
            }
        }

    }
}
