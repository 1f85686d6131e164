/*
 * Drives an order-confirmation screen for products, packages and projects. initView inflates the
 * layout and caches its widgets, refreshView stores the host Activity, and the public getters let
 * the owning screen fill in addresses, totals and hints. setPay records the chosen payment option
 * in payType, and the getTeacTime and getNullTeacTime dialog chains record the chosen service slot
 * in service. The three submit methods check those fields and the caller's ids, show a one-button
 * dialog for the first problem they find, and otherwise POST a form with OkHttpUtils. A 200
 * response goes to CallBack, or for projects opens PaymentActivity, so refreshView must run before
 * any method that builds a dialog or Intent from mActivity.
 */
package com.garvevio.d.beautifuknock.holder;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.garvevio.d.beautifuknock.R;
import com.garvevio.d.beautifuknock.activity.PaymentActivity;
import com.garvevio.d.beautifuknock.activity.RechargeListActivity;
import com.garvevio.d.beautifuknock.activity.address.AddressActivity;
import com.garvevio.d.beautifuknock.bean.OrderBean;
import com.garvevio.d.beautifuknock.bean.PackageConfirmOrderBean;
import com.garvevio.d.beautifuknock.bean.ProductOrderbean;
import com.garvevio.d.beautifuknock.bean.TeacTimeBean;
import com.garvevio.d.beautifuknock.network.HttpUtils;
import com.garvevio.d.beautifuknock.util.CommonUtils;
import com.garvevio.d.beautifuknock.util.LogUtils;
import com.garvevio.d.beautifuknock.util.StringUtils;
import com.garvevio.d.beautifuknock.util.TeacTimeUtil;
import com.garvevio.d.beautifuknock.util.ToastUtils;
import com.garvevio.d.beautifuknock.util.UiUtils;
import com.garvevio.d.beautifuknock.view.HeadView;
import com.garvevio.d.dialoglibrary.CalendarDialog;
import com.garvevio.d.dialoglibrary.CommonDialog;
import com.garvevio.d.dialoglibrary.TimeDialog;
import com.garvevio.d.dialoglibrary.bean.CalendarBean;
import com.garvevio.d.dialoglibrary.view.PayRadioGroup;
import com.garvevio.d.dialoglibrary.view.PayRadioPurified;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Call;

/**
 * Holder for the confirm-order layout, typed on Activity so that refreshView receives the screen
 * that hosts the dialogs and starts the next activities.
 */
public class ConfirmOrderHolder extends BaseHolder<Activity> {

    /**
     * Null until refreshView runs; every CommonDialog, CalendarDialog, TimeDialog and the
     * PaymentActivity or RechargeListActivity Intent uses it as its context.
     */
    private Activity mActivity;

    /**
     * Optional listener set through setCallBack. submitProduct and setPackageOrder check it for
     * null, so without one a successful response is simply not passed on.
     */
    private CallBack callBack;

    private HeadView mConfirmorder_head;
    private LinearLayout mConfirmorder_address;
    private TextView mConfirmorder_name;
    private TextView mConfirmorder_phone;
    private TextView mConfirmorder_addresss;


    private LinearLayout mConfirmorder_technician;
    private TextView mConfirmorder_technician_hint;


    private LinearLayout mConfirmorder_methodView;
    private LinearLayout mConfirmorder_method;
    private TextView mConfirmorder_method_hint;


    private LinearLayout mConfirmorder_timeView;
    private LinearLayout mConfirmorder_time;
    private TextView mConfirmorder_time_hint;


    private RecyclerView mConfirmorder_rv;


    private LinearLayout mConfirmorder_addBtn;
    private TextView mConfirmorder_addBtn_hint;


    private LinearLayout mConfirmorder_coupon;
    private TextView mConfirmorder_coupon_hint;


    private LinearLayout mConfirmorder_zhifu;
    private TextView mConfirmorder_zhifu_hint;
    private PayRadioGroup mConfirmorder_prgs;
    private PayRadioPurified mZhifu_prb1;
    private PayRadioPurified mZhifu_prb2;
    private PayRadioPurified mZhifu_prb3;
    private EditText mConfirmorder_explanatory;
    private TextView mConfirmorder_total;
    private Button mConfirmorder_submit;

    /**
     * Starts at 0. setPay's listener sets it to 2, 1 or 0 for the first, second and third radio,
     * and it is sent as the payType form field. submitProduct and submitPackage show the
     * pay-method prompt while it is 0, and submitProject's prompt tests for -1.
     */
    private int payType = 0;

    private LinearLayout confirmorder_ser_address_ll;//地址布局

    public LinearLayout getConfirmorder_ser_address_ll() {
        return confirmorder_ser_address_ll;
    }

    public void setConfirmorder_ser_address_ll(LinearLayout confirmorder_ser_address_ll) {
        this.confirmorder_ser_address_ll = confirmorder_ser_address_ll;
    }

    private LinearLayout confirmorder_name_ll;//收货人布局

    public LinearLayout getConfirmorder_name_ll() {
        return confirmorder_name_ll;
    }

    public void setConfirmorder_name_ll(LinearLayout confirmorder_name_ll) {
        this.confirmorder_name_ll = confirmorder_name_ll;
    }

    private LinearLayout remark_ll;

    private String addressId;

    private String calendar_time;

    /**
     * Server-format service slot, built as TeacTimeUtil.Format(year, month, day) plus a space and
     * the picked time. It stays empty until a time dialog confirms with button 2 and is reset to
     * empty by button 1. submitProject will not submit while it is empty.
     */
    private String service = "";

    /**
     * Looks up every widget by id in the inflated view; the last three go through CommonUtils.f.
     * The getters return null until this has run on the view from initView.
     */
    private void bindViews(View view) {
        mConfirmorder_head = (HeadView) view.findViewById(R.id.confirmorder_head);
        mConfirmorder_address = (LinearLayout) view.findViewById(R.id.confirmorder_address);
        mConfirmorder_name = (TextView) view.findViewById(R.id.confirmorder_name);
        mConfirmorder_phone = (TextView) view.findViewById(R.id.confirmorder_phone);
        mConfirmorder_addresss = (TextView) view.findViewById(R.id.confirmorder_addresss);
        mConfirmorder_technician = (LinearLayout) view.findViewById(R.id.confirmorder_technician);
        mConfirmorder_technician_hint = (TextView) view.findViewById(R.id.confirmorder_technician_hint);
        mConfirmorder_methodView = (LinearLayout) view.findViewById(R.id.confirmorder_methodView);
        mConfirmorder_method = (LinearLayout) view.findViewById(R.id.confirmorder_method);
        mConfirmorder_method_hint = (TextView) view.findViewById(R.id.confirmorder_method_hint);
        mConfirmorder_timeView = (LinearLayout) view.findViewById(R.id.confirmorder_timeView);
        mConfirmorder_time = (LinearLayout) view.findViewById(R.id.confirmorder_time);
        mConfirmorder_time_hint = (TextView) view.findViewById(R.id.confirmorder_time_hint);
        mConfirmorder_rv = (RecyclerView) view.findViewById(R.id.confirmorder_rv);
        mConfirmorder_addBtn = (LinearLayout) view.findViewById(R.id.confirmorder_addBtn);
        mConfirmorder_addBtn_hint = (TextView) view.findViewById(R.id.confirmorder_addBtn_hint);
        mConfirmorder_coupon = (LinearLayout) view.findViewById(R.id.confirmorder_coupon);
        mConfirmorder_coupon_hint = (TextView) view.findViewById(R.id.confirmorder_coupon_hint);
        mConfirmorder_zhifu = (LinearLayout) view.findViewById(R.id.confirmorder_zhifu);
        mConfirmorder_zhifu_hint = (TextView) view.findViewById(R.id.confirmorder_zhifu_hint);
        mConfirmorder_prgs = (PayRadioGroup) view.findViewById(R.id.confirmorder_prgs);
        mZhifu_prb1 = (PayRadioPurified) view.findViewById(R.id.zhifu_prb1);
        mZhifu_prb2 = (PayRadioPurified) view.findViewById(R.id.zhifu_prb2);
        mZhifu_prb3 = (PayRadioPurified) view.findViewById(R.id.zhifu_prb3);
        mConfirmorder_explanatory = (EditText) view.findViewById(R.id.confirmorder_explanatory);
        mConfirmorder_total = (TextView) view.findViewById(R.id.confirmorder_total);
        mConfirmorder_submit = (Button) view.findViewById(R.id.confirmorder_submit);
        confirmorder_ser_address_ll = (LinearLayout) CommonUtils.f(view, R.id.confirmorder_ser_address_ll);
        confirmorder_name_ll = (LinearLayout) CommonUtils.f(view, R.id.confirmorder_name_ll);
        remark_ll = (LinearLayout) CommonUtils.f(view, R.id.remark_ll);
    }


    @Override
    public View initView() {
        // Inflates activity_confirm_order and binds it before returning, so the fields are ready
        // as soon as the view is handed back.
        View view = UiUtils.inflate(R.layout.activity_confirm_order);
        bindViews(view);
        return view;
    }

    @Override
    public void refreshView(Activity activity) {
        // Only keeps the Activity; nothing on screen is redrawn here.
        mActivity = activity;
    }


    /**
     * 设置支付方式
     */
    public void setPay() {
        // Shows the radio group and loads the zffs string array, which is indexed 0 to 2 for prb1
        // to prb3. The array needs at least three entries, or checking a radio throws
        // ArrayIndexOutOfBoundsException.
        mConfirmorder_prgs.setVisibility(View.VISIBLE);
        final String[] pays = UiUtils.getStringArray(R.array.zffs);
        mConfirmorder_prgs.setOnCheckedChangeListener(new PayRadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(PayRadioGroup radioGroup, int viewId) {
                switch (viewId) {
                    case R.id.zhifu_prb1:
                        mConfirmorder_zhifu_hint.setText(pays[0]);
                        // The first radio maps to type 2 and the third maps to 0, so index order
                        // and type code do not line up; keep these three cases in step with the
                        // array order.
                        payType = 2;
                        break;

                    case R.id.zhifu_prb2:
                        mConfirmorder_zhifu_hint.setText(pays[1]);
                        payType = 1;
                        break;

                    case R.id.zhifu_prb3:
                        mConfirmorder_zhifu_hint.setText(pays[2]);
                        payType = 0;
                        break;
                }

                // Passes the checked id to every child so each radio can swap its own image. The
                // cast assumes every child of the group is a PayRadioPurified, otherwise it throws
                // ClassCastException.
                for (int i = 0; i < radioGroup.getChildCount(); i++) {
                    ((PayRadioPurified) radioGroup.getChildAt(i)).setChangeImg(viewId);
                }
            }
        });
    }


    /**
     * Makes the address row open AddressActivity. No result is requested, so the chosen address
     * has to reach this holder through the caller.
     */
    public void setAddress() {
        mConfirmorder_address.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                UiUtils.startActivity(new Intent(UiUtils.getContext(), AddressActivity.class));
            }
        });
    }

    /**
     * Checks run in this order: address, beautician (only when ways is 1), then payType. An empty
     * beauticianId is first turned into "0", so with ways 1 an empty id shows the beautician
     * prompt, while with ways 2 it passes and "0" is sent.
     */
    public void submitProduct(String address_id, String beauticianId, String pids, final int ways, String coupon_use_id, String shoppingCartIds) {
        if (StringUtils.isEmpty(beauticianId))
            beauticianId = "0";
        // "0" is the marker for no address. A null address_id does not equal "0", so it passes
        // this check.
        if ("0".equals(address_id)) {
            new CommonDialog(mActivity)
                    .setDisplay(true)
                    .setImageIcon(R.mipmap.image_cry)
                    .setTip("请选择服务地址!")
                    .setOk("确认")
                    .setGone()
                    .getCancel().setVisibility(View.GONE);
        } else if ("0".equals(beauticianId) && "1".equals(StringUtils.toString(ways))) {
            // Reached only when ways, turned into a string, is exactly "1" and no beautician was
            // chosen; any other delivery mode may go ahead with the default "0".
            new CommonDialog(mActivity)
                    .setDisplay(true)
                    .setImageIcon(R.mipmap.image_cry)
                    .setTip("请选择美容师!")
                    .setOk("确认")
                    .setGone()
                    .getCancel().setVisibility(View.GONE);
        } else if (payType == 0) {
            new CommonDialog(mActivity)
                    .setDisplay(true)
                    .setImageIcon(R.mipmap.image_cry)
                    .setTip("请选择支付方式!")
                    .setOk("确认")
                    .setGone()
                    .getCancel().setVisibility(View.GONE);
        } else {
            // All form values are strings. payType and ways are turned into strings, and the
            // remark is read from the EditText at submit time, not when it was typed.
            Map<String, String> params = new HashMap<>();
            params.put("clientId", CommonUtils.getUserId());
            params.put("beauticianId", beauticianId);//美容师id (为`0`时是默认美容师)
            params.put("addressId", address_id);//地址id
            params.put("productIds", pids);//产品id
            params.put("payType", StringUtils.toString(payType));//支付类型 (`0`：余额；`1`：微信；`2`:支付宝)
            params.put("clientCouponId", coupon_use_id);//优惠券id
            params.put("expressMode", StringUtils.toString(ways));//快递方式
            params.put("remark", CommonUtils.getText(mConfirmorder_explanatory));//备注信息
            params.put("ip", HttpUtils.getIPAddress(true));//用户终端ip地址
            params.put("shoppingCartIds", shoppingCartIds);//购物车id
            CommonUtils.outMap(params);
            // The request runs asynchronously; this method returns before either callback below
            // fires.
            OkHttpUtils.post().url("http://203.0.113.42/mlqqm/manager/client/bill/productBillManager/addBill")
                    .params(params).build().execute(new StringCallback() {
                @Override
                public void onError(Call call, Exception e, int id) {
                    // A transport failure shows the same check_net toast as a non-200 status
                    // below, so the user cannot tell the two apart.
                    ToastUtils.show(context.getString(R.string.check_net));
                }

                @Override
                public void onResponse(String response, int id) {
                    LogUtils.e("提交产品订单:" + response);
                    // Parsed only to read the status code. On 200 the raw response string, not the
                    // bean, is given to callBack. A body that is not valid JSON makes Gson throw
                    // here.
                    ProductOrderbean productOrderbean = new Gson().fromJson(response, ProductOrderbean.class);
                    if (productOrderbean.getStatus() == 200) {
                        if (callBack != null) {
                            callBack.success(response);
                        }
                    } else {
                        ToastUtils.show(context.getString(R.string.check_net));
                    }
                }
            });
        }
    }

    /**
     * Checks login before payment. No address or time is needed, and an empty beauticianId is sent
     * as "0".
     */
    public void submitPackage(String beauticianId, String packageIds) {
        if (StringUtils.isEmpty(beauticianId))
            beauticianId = "0";
        if (CommonUtils.notLoginState()) {
            // When not logged in, only the login prompt is shown and nothing is sent.
            CommonUtils.toLogin(mActivity).setTip("您还没有登录呢!");
        } else {
            if (payType == 0) {
                new CommonDialog(mActivity)
                        .setDisplay(true)
                        .setImageIcon(R.mipmap.image_cry)
                        .setTip("请选择支付方式!")
                        .setOk("确认")
                        .setGone()
                        .getCancel().setVisibility(View.GONE);
            } else {
                Map<String, String> params = new HashMap<>();
                params.put("clientId", CommonUtils.getUserId());
                params.put("beauticianId", beauticianId);//美容师id
                params.put("packageIds", packageIds);//套餐id
                params.put("payType", StringUtils.toString(payType));//支付类型(0：`余额`；1：`微信`；2:`支付宝`)
                params.put("ip", HttpUtils.getIPAddress(true));//用户终端ip地址

                CommonUtils.outMap(params);
                // Like the product request, but the body carries packageIds and no address, coupon
                // or remark. The reply is handled by setPackageOrder.
                OkHttpUtils.post().url("http://203.0.113.42/mlqqm/manager/client/bill/packagerBillManager/addBill")
                        .params(params).build().execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        ToastUtils.show(context.getString(R.string.check_net));
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        LogUtils.e("提交套餐订单:" + response);
                        setPackageOrder(response);
                    }
                });
            }
        }
    }

    /**
     * Public so a caller holding a package-order response can reuse it: status 200 passes the raw
     * string to callBack, any other status shows check_net.
     */
    public void setPackageOrder(String response) {
            PackageConfirmOrderBean packageConfirmOrderBean = new Gson().fromJson(response, PackageConfirmOrderBean.class);
            if (packageConfirmOrderBean.getStatus() == 200) {
                if (callBack != null) {
                    callBack.success(response);
                }
            } else {
                ToastUtils.show(context.getString(R.string.check_net));
            }
     }

    /**
     * Checks address, then the service field, then projectIds, then payType against -1. The slot
     * test reads the field set by the time dialogs, not the serviceTime parameter, so a slot must
     * be confirmed in a time dialog first.
     */
    public void submitProject(final String addressId, String beautican_id, String projectIds, final String serviceTime, final String coupon_use_id) {

        if (StringUtils.isEmpty(beautican_id))
            beautican_id = "0";
        if ("0".equals(addressId)) {
            new CommonDialog(mActivity)
                    .setDisplay(true)
                    .setImageIcon(R.mipmap.image_cry)
                    .setTip("请选择服务地址!")
                    .setOk("确认")
                    .setGone()
                    .getCancel().setVisibility(View.GONE);
        } else if (StringUtils.isEmpty(service)) {
            // Shown while service is empty, which covers the case where no time dialog has
            // confirmed and the case where button 1 cleared the choice.
            new CommonDialog(mActivity)
                    .setDisplay(true)
                    .setImageIcon(R.mipmap.image_cry)
                    .setTip("请选择预约时间!")
                    .setOk("确认")
                    .setGone()
                    .getCancel().setVisibility(View.GONE);
        } else if (StringUtils.isEmpty(projectIds)) {
            new CommonDialog(mActivity)
                    .setDisplay(true)
                    .setImageIcon(R.mipmap.image_cry)
                    .setTip("请选择预约项目!")
                    .setOk("确认")
                    .setGone()
                    .getCancel().setVisibility(View.GONE);
        } else if (payType == -1) {
            new CommonDialog(mActivity)
                    .setDisplay(true)
                    .setImageIcon(R.mipmap.image_cry)
                    .setTip("请选择支付方式!")
                    .setOk("确认")
                    .setGone()
                    .getCancel().setVisibility(View.GONE);
        } else {
            // Two time values go out: pactServiceTime is the slot picked in the dialog (service),
            // and serviceTime is whatever the caller passed in.
            HashMap<String, String> params = new HashMap<>();
            params.put("clientId", CommonUtils.getUserId());//	消费者id
            params.put("beauticianId", beautican_id);//	美容师id (为`0`时是默认美容师)
            params.put("addressId", addressId);//	地址id
            params.put("projectIds", projectIds);//	项目id
            params.put("payType", StringUtils.toString(payType));//	支付类型
            params.put("clientCouponId", coupon_use_id);//	优惠券id
            params.put("pactServiceTime", service);//	服务时间
            params.put("ip", HttpUtils.getIPAddress(true));//	用户终端ip地址
            params.put("serviceTime", serviceTime);//	可预约时间
            params.put("remark", CommonUtils.getText(mConfirmorder_explanatory));//	备注信息
            CommonUtils.outMap(params);
            OkHttpUtils.post().url("http://203.0.113.42/mlqqm/manager/client/bill/projectBillManager/addBill")
                    .params(params).build().execute(new StringCallback() {
                @Override
                public void onError(Call call, Exception e, int id) {
                    ToastUtils.show(context.getString(R.string.check_net));
                }

                @Override
                public void onResponse(String response, int id) {
                    LogUtils.e("提交项目订单:" + response);
                    OrderBean orderBean = new Gson().fromJson(response, OrderBean.class);
                    // The outcome is handled by setProjectData, which is public so it can also be
                    // called with an already parsed response.
                    setProjectData(orderBean, response);
                }
            });
        }
    }

    /**
     * Status 200 opens PaymentActivity with the raw response, the type tag "projectcon" and
     * getPayType() as read now, not as it was at submit. Status 13 shows the server message with a
     * recharge button. Any other status shows submit_fail.
     */
    public void setProjectData(OrderBean orderBean, String response) {
        if (orderBean.getStatus() == 200) {
            Intent it = new Intent(mActivity, PaymentActivity.class);
            it.putExtra("bill_all_message", response);
            it.putExtra("bill_paytype", getPayType());
            it.putExtra("type", "projectcon");
            UiUtils.startActivity(it);
        } else if (orderBean.getStatus() == 13) {
            // The dialog's OK button is labelled torecharge, and its phone listener opens
            // RechargeListActivity from mActivity.
            new CommonDialog(mActivity).setDisplay(true).setOk(context.getString(R.string.torecharge)).setTip(orderBean.getMessage())
                    .setPhoneListener(new CommonDialog.CallBackListener() {
                        @Override
                        public void onPhoneClick() {
                            UiUtils.startActivity(new Intent(mActivity, RechargeListActivity.class));
                        }
                    });
        } else {
            ToastUtils.show(context.getString(R.string.submit_fail));
        }
    }

    /**
     * Inside the calendar listeners below, the String parameter also named way hides this field.
     */
    int way;
    /**
     * Display text of the slot chosen in getTeacTime, year-month-day (way) followed by the time.
     * Buttons 0 and 1 reset it to empty.
     */
    String end = "";

    /**
     * Opens a calendar, and for each picked date opens a TimeDialog with the slot tags
     * TeacTimeUtil.getTags gives for that formatted date. getBeauticanTime calls this right after
     * building TeacTimeUtil from the fetched start time and slot list.
     */
    public void getTeacTime() {
        // Final so the time listener can show this same calendar again when the user steps back.
        final CalendarDialog calendarDialog = new CalendarDialog(mActivity);
        calendarDialog.setDisplay(true).setCalendarListener(new CalendarDialog.CalendarListener() {
            @Override
            public void onCalendarClick(CalendarBean calendar, String way) {
                List<String> list = TeacTimeUtil.getTags(TeacTimeUtil.Format(calendar.getYear(), calendar.getMonth(), calendar.getDay()));
                LogUtils.e("展示技师可选日期：" + list);
                // Records the picked day as year-month-day with way in brackets. Month and day are
                // joined as given, with no padding.
                calendar_time = calendar.getYear() + "-" + calendar.getMonth() + "-" + calendar.getDay() + " (" + way + ")";
                new TimeDialog(mActivity).setDisplay(true)
                        .setData(list)
                        .setCalendar(calendar, way)
                        .setTimeListener(new TimeDialog.TimeListener() {
                            @Override
                            public void onTimeClick(int btn, String time) {
                                // Button 0 steps back to the calendar, 1 clears the choice and
                                // restores the hint, 2 confirms. Any other value changes nothing.
                                switch (btn) {
                                    case 0:
                                        end = "";
                                        calendarDialog.setDisplay(true);
                                        break;

                                    case 1:
                                        service = "";
                                        end = "";
                                        mConfirmorder_time_hint.setText("请选择服务时间");
                                        break;

                                    case 2:

                                        // 用于网络请求使用 (数字)
                                        service = TeacTimeUtil.Format(calendar.getYear(), calendar.getMonth(), calendar.getDay()) + " " + time;
                                        // From here the slot also satisfies submitProject's time
                                        // check.
                                        LogUtils.e("服务时间:" + service);

                                        // 用于前端控件展示使用
                                        end = calendar.getYear() + "-" + calendar.getMonth() + "-" + calendar.getDay() + " (" + way + ")" + time;
                                        // The label shows the readable form, while service keeps
                                        // the Format-based form that is sent to the server.
                                        mConfirmorder_time_hint.setText(end);
                                        break;

                                }
                            }
                        });
            }
        });
    }

    /**
     * 默认技师选择服务时间
     */
    public void getNullTeacTime() {
        // Same calendar-then-time flow as getTeacTime, but the tags come from
        // TeacTimeUtil.getNullTags(calendar) and the list goes in through setNUllData. Unlike
        // getTeacTime, it never reads or resets the end field.
        final CalendarDialog calendarDialog = new CalendarDialog(mActivity);
        calendarDialog.setDisplay(true)
                .setCalendarListener(new CalendarDialog.CalendarListener() {
                    @Override
                    public void onCalendarClick(CalendarBean calendar, String way) {
                        List<String> list = TeacTimeUtil.getNullTags(calendar);
                        LogUtils.e("默认技师选择时间:" + list);
                        calendar_time = calendar.getYear() + "-" + calendar.getMonth() + "-" + calendar.getDay() + "(" + way + ")";
                        new TimeDialog(mActivity)
                                .setDisplay(true)
                                .setCalendar(calendar, way)
                                .setNUllData(list)
                                .setTimeListener(new TimeDialog.TimeListener() {
                                    @Override
                                    public void onTimeClick(int btn, String time) {
                                        LogUtils.e("btn" + btn + "time:" + time);
                                        // Same button meaning as in getTeacTime: 0 goes back, 1
                                        // clears, 2 confirms. Going back here keeps any slot
                                        // already chosen.
                                        switch (btn) {

                                            case 0:
                                                calendarDialog.setDisplay(true);
                                                break;

                                            case 1:
                                                service = "";
                                                mConfirmorder_time_hint.setText("请选择服务时间");
                                                break;

                                            case 2:
                                                // The label text is local here, so the end field
                                                // keeps whatever getTeacTime last stored.
                                                String end2 = calendar.getYear() + "-" + calendar.getMonth() + "-" + calendar.getDay() + " (" + way + ")" + time;
                                                mConfirmorder_time_hint.setText(end2);

                                                // Same server format as in getTeacTime, so
                                                // submitProject treats a slot picked here and one
                                                // picked there alike.
                                                service = TeacTimeUtil.Format(calendar.getYear(), calendar.getMonth(), calendar.getDay()) + " " + time;
                                                LogUtils.e("服务时间:" + service);
                                                break;

                                        }
                                    }
                                });
                    }
                });
    }

    /**
     * 获取技师空闲时间段
     */
    public void getBeauticanTime(String timeLength, String beautican_id) {
        // Asks for a beautician's free periods for the given length. On status 200 it builds
        // TeacTimeUtil from the returned start time and list and then opens getTeacTime; any other
        // status shows parse_error and opens no dialog.
        HashMap<String, String> params = new HashMap<>();
        params.put("timeLength", timeLength);//	时间长度
        params.put("beauticianId", beautican_id);//	美容师id
        CommonUtils.outMap(params);
        OkHttpUtils.post().url("http://203.0.113.42/mlqqm/manager/client/base/beauticianTimeManager/queryList")
                .params(params).build().execute(new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
                ToastUtils.show(context.getString(R.string.check_net));
            }

            @Override
            public void onResponse(String response, int id) {
                LogUtils.e("获取技师时间段:" + response);
                TeacTimeBean timeBean = new Gson().fromJson(response, TeacTimeBean.class);
                if (timeBean.getStatus() == 200) {
                    List<TeacTimeBean.InfoBean.ListBean> list = timeBean.getInfo().getList();
                    // The new object is not stored; the next line opens the dialog right after
                    // building it.
                    new TeacTimeUtil(timeBean.getInfo().getStartTime(), list);
                    getTeacTime();
                } else {
                    ToastUtils.show(context.getString(R.string.parse_error));
                }
            }
        });
    }

    public LinearLayout getRemark_ll() {
        return remark_ll;
    }

    /**
     * These getters hand out the bound widgets so the owning screen can fill, show or hide
     * sections; each returns null before initView has run.
     */
    public HeadView getmConfirmorder_head() {
        return mConfirmorder_head;
    }

    public LinearLayout getmConfirmorder_address() {
        return mConfirmorder_address;
    }

    public TextView getmConfirmorder_name() {
        return mConfirmorder_name;
    }

    public TextView getmConfirmorder_phone() {
        return mConfirmorder_phone;
    }

    public TextView getmConfirmorder_addresss() {
        return mConfirmorder_addresss;
    }

    public LinearLayout getmConfirmorder_technician() {
        return mConfirmorder_technician;
    }

    public TextView getmConfirmorder_technician_hint() {
        return mConfirmorder_technician_hint;
    }

    public LinearLayout getmConfirmorder_methodView() {
        return mConfirmorder_methodView;
    }

    public LinearLayout getmConfirmorder_method() {
        return mConfirmorder_method;
    }

    public TextView getmConfirmorder_method_hint() {
        return mConfirmorder_method_hint;
    }

    public LinearLayout getmConfirmorder_timeView() {
        return mConfirmorder_timeView;
    }

    public LinearLayout getmConfirmorder_time() {
        return mConfirmorder_time;
    }

    public TextView getmConfirmorder_time_hint() {
        return mConfirmorder_time_hint;
    }

    public RecyclerView getmConfirmorder_rv() {
        return mConfirmorder_rv;
    }

    public LinearLayout getmConfirmorder_addBtn() {
        return mConfirmorder_addBtn;
    }

    public TextView getmConfirmorder_addBtn_hint() {
        return mConfirmorder_addBtn_hint;
    }

    public LinearLayout getmConfirmorder_coupon() {
        return mConfirmorder_coupon;
    }

    public TextView getmConfirmorder_coupon_hint() {
        return mConfirmorder_coupon_hint;
    }

    public LinearLayout getmConfirmorder_zhifu() {
        return mConfirmorder_zhifu;
    }

    public TextView getmConfirmorder_zhifu_hint() {
        return mConfirmorder_zhifu_hint;
    }

    public PayRadioGroup getmConfirmorder_prgs() {
        return mConfirmorder_prgs;
    }

    public PayRadioPurified getmZhifu_prb1() {
        return mZhifu_prb1;
    }

    public PayRadioPurified getmZhifu_prb2() {
        return mZhifu_prb2;
    }

    public PayRadioPurified getmZhifu_prb3() {
        return mZhifu_prb3;
    }

    public EditText getmConfirmorder_explanatory() {
        return mConfirmorder_explanatory;
    }

    public TextView getmConfirmorder_total() {
        return mConfirmorder_total;
    }

    public Button getmConfirmorder_submit() {
        return mConfirmorder_submit;
    }


    // 回调
    public interface CallBack {
        /**
         * Receives the raw JSON response string of a successful product or package order.
         */
        void success(Object obj);
    }

    /**
     * Passing null is allowed; success responses are then silently ignored.
     */
    public void setCallBack(CallBack callBack) {
        this.callBack = callBack;
    }

    /**
     * Read by setProjectData when it builds the PaymentActivity Intent, so it reflects the radio
     * checked when the response arrives.
     */
    public int getPayType() {
        return payType;
    }
}
