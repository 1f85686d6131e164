/*
 * Builds the order-confirmation screen for one or more service projects. Each project's details
 * are fetched, appended to a list shown in a RecyclerView, and added to a running VIP-price total.
 * The user then picks a technician, address, service time, extra projects and a coupon.
 * Sub-screens return their picks through onActivityResult, matched by the four request codes, and
 * the picks are stored as string ids that the submit button hands to the holder. The default
 * address is shared through the static AppConstants.DEFAULTADDRESS, which onResume fills by a
 * network request while it is still null.
 */
package com.garvevio.d.beautifuknock.activity.order;

import android.content.Intent;
import android.support.v7.widget.LinearLayoutManager;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.google.gson.Gson;
import com.garvevio.d.beautifuknock.R;
import com.garvevio.d.beautifuknock.activity.AddMoreActivity;
import com.garvevio.d.beautifuknock.activity.BaseActivity;
import com.garvevio.d.beautifuknock.activity.address.AddressActivity;
import com.garvevio.d.beautifuknock.activity.coupon.CouponScreenActivity;
import com.garvevio.d.beautifuknock.activity.technician.TechnicianListActivity;
import com.garvevio.d.beautifuknock.app.AppConstants;
import com.garvevio.d.beautifuknock.bean.AddressBean;
import com.garvevio.d.beautifuknock.bean.ProjectBean;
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

public class ConfirmProjectOrderActivity extends BaseActivity {

    /**
     * Projects on the order. An entry is appended on each successful detail response and removed
     * on a confirmed long-press. The ids and service minutes in this list feed the coupon screen,
     * the time lookup and submission.
     */
    private List<ProjectBean.InfoBean> list = new ArrayList<>();
    /**
     * Owns the inflated order layout and its views, and also runs the time lookup, payment setup
     * and submission. It is assigned in initEvent, after the first detail requests have been
     * started.
     */
    private ConfirmOrderHolder confirmOrderHolder;
    private CommonAdapter adapter;
    /**
     * Id of the project most recently returned by the add-project screen.
     */
    private String project_id;
    /**
     * Project id from the launching intent. The value "-1" means several ids arrive in the
     * "projectid_orderlist" extra instead.
     */
    private String projectid;
    /**
     * The "0" defaults mean nothing has been chosen yet. Submission sends these strings as they
     * are, so an order with no coupon carries "0".
     */
    private String address_id = "0";
    private String coupon_use_id = "0";
    /**
     * "0" means no technician has been chosen. The time-row click checks for this value to decide
     * whether to query times by technician.
     */
    private String beautican_id = "0";
    private String jsid;
    private final int requestCodeTechnician = 1;//选择技师
    private final int requestCodeAddress = 2; //选择地址
    private final int requestCodeAddProject = 3; //添加更多项目
    private final int requestCodeCoupon = 4; //选择优惠券
    /**
     * Running sum of VIP prices, raised by each detail response and lowered by each removal.
     * Example: projects at 98 and 158 give 256, and removing the first leaves 158.
     */
    private double total = 0d;

    @Override
    protected void initViews() {
        setContentView(R.layout.activity_confirm_project);
        setTheme();
    }

    @Override
    protected void onResume() {
        super.onResume();

        // Runs only while the shared default is unset. Once a default is found it stays set, so
        // later resumes skip the request.
        if (AppConstants.DEFAULTADDRESS == null) {
            //发请求，获取默认的收获地址
            HttpTools.getAddressNetData(this, new MCallBack() {
                @Override
                public void doSomeThing(Object object) {

                    AddressBean httpBean = new Gson().fromJson(StringUtils.toString(object), AddressBean.class);
                    if ((httpBean != null) && httpBean.getStatus() == 200) { //成功
                        List<AddressBean.InfoBean> li = httpBean.getInfo();

                        // An empty address list shows the add-address row and hides the customer
                        // row.
                        if (li.size() == 0) { //添加
                            //添加地址
                            confirmOrderHolder.getConfirmorder_ser_address_ll().setVisibility(View.VISIBLE);
                            confirmOrderHolder.getConfirmorder_name_ll().setVisibility(View.GONE);
                        } else {
                            // The loop does not stop at the first match, so if several entries
                            // have isDefault 1, the last one wins. If none match, the rows and
                            // address_id are left as they were.
                            for (int i = 0; i < li.size(); i++) {
                                if (li.get(i).getIsDefault() == 1) {
                                    AppConstants.DEFAULTADDRESS = li.get(i); //默认的地址
                                    address_id = StringUtils.toString(li.get(i).getId());
                                    confirmOrderHolder.getConfirmorder_name_ll().setVisibility(View.VISIBLE);
                                    confirmOrderHolder.getConfirmorder_ser_address_ll().setVisibility(View.GONE);
                                    confirmOrderHolder.getmConfirmorder_name().setText(StringUtils.addString("顾客姓名:", li.get(i).getName()));
                                    confirmOrderHolder.getmConfirmorder_phone().setText(li.get(i).getPhone());
                                    confirmOrderHolder.getmConfirmorder_addresss().setText(StringUtils.addString("顾客地址:",
                                            CommonUtils.getSplitResult(li.get(i).getAddress(), " ")));
                                }
                            }
                        }
                    }
                }

                @Override
                public void fail() {

                }
            });
        }
    }

    @Override
    protected void initEvent() {
        projectid = getIntent().getStringExtra("projectid");
        if ("-1".equals(projectid)) { //多个项目时
            // Example: "12,15" starts two requests. Each response appends to the list, so the list
            // follows the order in which responses arrive, not the order of the ids.
            String[] str = getIntent().getStringExtra("projectid_orderlist").split(",");

            for (int i = 0; i < str.length; i++) {
                getNetdata(str[i]);
            }

            //添加技师
            jsid = getIntent().getStringExtra("xzjsid");

            LogUtils.e("xz_jsid" + jsid);

        } else {
            getNetdata(projectid);
        }
        // The holder's content view is added into this container, which is why the holder must
        // exist before any of its getters below are used.
        LinearLayout linearLayout = (LinearLayout) CommonUtils.f(this, R.id.confirm_project_ll);

        confirmOrderHolder = new ConfirmOrderHolder();

        confirmOrderHolder.setData(this);
        linearLayout.addView(confirmOrderHolder.getContentView());

        //技师相关信息
        if (!"0".equals(jsid) && !StringUtils.isEmpty(jsid)) {
            beautican_id = jsid;
            confirmOrderHolder.getmConfirmorder_technician_hint().setText(StringUtils.addString(jsid, "号技师"));
        }
        // A cached default address is shown at once, with no request.
        if (AppConstants.DEFAULTADDRESS != null) {
            LogUtils.e("~~~~");
            //显示 有地址的布局
            confirmOrderHolder.getConfirmorder_name_ll().setVisibility(View.VISIBLE);
            confirmOrderHolder.getConfirmorder_ser_address_ll().setVisibility(View.GONE);
            AddressBean.InfoBean item = AppConstants.DEFAULTADDRESS;
            address_id = StringUtils.toString(item.getId());
            confirmOrderHolder.getmConfirmorder_name().setText(StringUtils.addString("顾客姓名:", item.getName()));
            confirmOrderHolder.getmConfirmorder_phone().setText(item.getPhone());

            confirmOrderHolder.getmConfirmorder_addresss().setText(StringUtils.addString("顾客地址:",
                    CommonUtils.getSplitResult(item.getAddress(), " ")));
        }

        confirmOrderHolder.getmConfirmorder_head().setTitle(getString(R.string.order_ok))
                .setHeadListener(new HeadView.HeadListener() {
                    @Override
                    public void left() {
                        finish();
                    }
                });

        //选择技师按钮
        confirmOrderHolder.getmConfirmorder_technician().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The date comes from the time hint text. The placeholder text means no time has
                // been chosen, so an empty date is sent. Otherwise only the part before the first
                // space is kept, e.g. "day slot" becomes "day".
                String date = confirmOrderHolder.getmConfirmorder_time_hint().getText().toString();
                LogUtils.e("选择日期:" + date);

                if ("请选择服务时间".equals(date)) {
                    date = "";
                } else {
                    String[] dateStr = date.split(" ");
                    date = dateStr[0];
                }
                LogUtils.e("选择日期:" + date);
                Intent it = new Intent(UiUtils.getContext(), TechnicianListActivity.class);
                it.putExtra("technicianlistactivity", "project");
                it.putExtra("technicianlistactivitydate", date);
                startActivityForResult(it, requestCodeTechnician); //选择技师
            }
        });
        confirmOrderHolder.getmConfirmorder_addBtn_hint().setText(R.string.add_project);
        confirmOrderHolder.getmConfirmorder_address()
                .setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        //选择地址
                        Intent it = new Intent(ConfirmProjectOrderActivity.this,
                                AddressActivity.class);
                        it.putExtra("confirmprojectorderactivity", "project");
                        startActivityForResult(it, requestCodeAddress);
                    }
                });

        //服务时间
        confirmOrderHolder.getmConfirmorder_timeView().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // This local total shadows the price field and counts service minutes instead.
                // Example: projects of 60 and 90 minutes give 150, which is passed as "150".
                int total = 0;

                for (int i = 0; i < list.size(); i++) {
                    total = total + list.get(i).getServiceTime();
                }

                LogUtils.e("服务时长:" + total);
                //选择时间
                if (!"0".equals(beautican_id)) {
                    //按技师查询日期和时间
                    confirmOrderHolder.getBeauticanTime(StringUtils.toString(total), beautican_id);
                } else {
                    //不按技师查询日期时间
                    confirmOrderHolder.getNullTeacTime();

                }
            }
        });

        //行业服务隐藏
        confirmOrderHolder.getmConfirmorder_methodView().setVisibility(View.GONE);

        //添加
        confirmOrderHolder.getmConfirmorder_addBtn().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The cap counts only projects already in the list, so at four entries no add
                // screen opens.
                if (list.size() >= 4) {
                    ToastUtils.show(getString(R.string.most_four));
                } else {
                    //添加服务项目
                    Intent it = new Intent(UiUtils.getContext(), AddMoreActivity.class);
                    it.putExtra("addmoreactivitytype", "1");
                    it.putExtra("orderdetail", "oneplus");
                    startActivityForResult(it, requestCodeAddProject); //添加
                }
            }
        });

        //优惠券按钮
        confirmOrderHolder.getmConfirmorder_coupon().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // The id string keeps a trailing comma, e.g. ids 3 and 8 give "3,8,".
                String pids = "";
                for (int i = 0; i < list.size(); i++) {
                    pids = pids + list.get(i).getId() + ",";
                }

                Intent it = new Intent(UiUtils.getContext(), CouponScreenActivity.class);
                it.putExtra("couponscreenactivitytype", "1");
                it.putExtra("product_ids", pids);
                startActivityForResult(it, requestCodeCoupon);

            }
        });
        //设置支付方式
        confirmOrderHolder.setPay();
        confirmOrderHolder.getmConfirmorder_submit().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Builds the same comma-ended id string and the same minute sum as the coupon and
                // time handlers. It then submits them together with the chosen address, technician
                // and coupon ids, each of which is "0" if never picked.
                String pids = "";
                int total = 0;
                for (int i = 0; i < list.size(); i++) {
                    pids = pids + list.get(i).getId() + ",";

                    total = total + list.get(i).getServiceTime();
                }

                confirmOrderHolder.submitProject(address_id, beautican_id, pids, StringUtils.toString(total),
                        coupon_use_id);
            }
        });

    }

    /**
     * Called after every successful detail response. Each call installs a new layout manager and a
     * new adapter over the same list, and replaces the adapter field.
     */
    private void setRecycleView() {
        confirmOrderHolder.getmConfirmorder_rv().setLayoutManager(new LinearLayoutManager(this,
                LinearLayoutManager.VERTICAL
                , false));

        confirmOrderHolder.getmConfirmorder_rv().setAdapter(
                adapter = new CommonAdapter<ProjectBean.InfoBean>(this,
                        R.layout.xv_confirmorder_project_item, list) {

                    @Override
                    protected void convert(ViewHolder holder, final ProjectBean.InfoBean item,
                                           int position) {
                        // Each row shows the image, name, service minutes, VIP price and market
                        // price of its project.
                        ImageView iv = holder.getView(R.id.confirmorder_image);
                        ImageLoader.disPlayWithHttp(item.getImagePath(), iv);

                        holder
                                .setText(R.id.confirmorder_product_name, item.getName())
                                .setText(R.id.confirmorder_progect_time,
                                        StringUtils.addString("服务时长", item.getServiceTime(), "分钟"))
                                .setText(R.id.confirmorder_progect_price_name,
                                        StringUtils.addString("VIP价: ￥", item.getVipPrice()))
                                .setText(R.id.confirmorder_progect_yuanjia,
                                        StringUtils.addString("市场价: ￥", item.getPrice())
                                );

                        //长按移除
                        holder.getView(R.id.confirmorder_ll)
                                .setOnLongClickListener(new View.OnLongClickListener() {
                                    @Override
                                    public boolean onLongClick(View v) {

                                        new CommonDialog(ConfirmProjectOrderActivity.this)
                                                .setDisplay(true) //显示
                                                .setTip("您确认要移除改项目?")
                                                .setOk("移除")
                                                .setPhoneListener(
                                                        new CommonDialog.CallBackListener() {
                                                            @Override
                                                            public void onPhoneClick() {
                                                                list.remove(item);
                                                                total = total - item.getVipPrice();
                                                                confirmOrderHolder.getmConfirmorder_total().setText(StringUtils.addString("￥", total));

                                                                if (adapter != null) {
                                                                    adapter.notifyDataSetChanged();
                                                                }
                                                                ToastUtils.show("移除成功!");
                                                            }
                                                        });
                                        // Returning false reports the long click as not consumed.
                                        return false;
                                    }
                                });
                    }
                });
    }

    /**
     * Posts the project id and waits for the response. On status 200 it adds the project's VIP
     * price to total, updates the total label, appends the project to the list and rebuilds the
     * RecyclerView. A network error only shows a toast, and a null bean or other status changes
     * nothing.
     */
    public void getNetdata(String id) {
        Map<String, String> params = new HashMap<>();
        params.put("id", id);
        CommonUtils.outMap(params);
        OkHttpUtils
                .post()
                .url("http://203.0.113.10/mlqqm/manager/client/goods/projectManager/queryDetail")
                .params(params)
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        ToastUtils.show(getString(R.string.check_net));
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        LogUtils.e("获取项目数据:" + response);

                        ProjectBean bean = new Gson().fromJson(response, ProjectBean.class);
                        if ((bean != null) && (bean.getStatus() == 200)) { //成功

                            //详情
                            total = total + bean.getInfo().getVipPrice();
                            confirmOrderHolder.getmConfirmorder_total().setText(StringUtils.addString("￥", total));
                            list.add(bean.getInfo());

                            setRecycleView();
                        }
                    }
                });
    }


    /**
     * Each request code accepts only its own result code: 100 for coupon, technician and address,
     * and 300 for an added project. Any other result, or a null intent, leaves the current choices
     * unchanged.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        LogUtils.e("返回数据:requestCode:" + requestCode + "resultCode" + resultCode);

        //优惠卷
        if (requestCode == requestCodeCoupon) {
            if (resultCode == 100) {
                if (data != null) {
                    // Replaces the previous coupon choice. The hint shows the coupon name returned
                    // with it.
                    coupon_use_id = data.getStringExtra("coupon_use_id");
                    String name = data.getStringExtra("coupon_use_name");
                    LogUtils.e("选择优惠券:coupon_use_id" + coupon_use_id + "name:" + name);
                    confirmOrderHolder.getmConfirmorder_coupon_hint().setText(StringUtils.addString(name));
                }
            }
        }

        //添加服务项目
        if (requestCode == requestCodeAddProject) {
            if (resultCode == 300) {
                if (data != null) {
                    //刷新数据
                    project_id = data.getStringExtra("add_project_id");
                    // An added project goes through the same detail request, so it also raises the
                    // total and joins the list.
                    getNetdata(project_id);
                }
            }
        }

        if (requestCode == requestCodeTechnician) {
            if (resultCode == 100) {
                if (data != null) {
                    // Overrides any technician preset from the launching intent, and later time
                    // lookups query by this id.
                    beautican_id = data.getStringExtra("xuanze_beautican_id");
                    confirmOrderHolder.getmConfirmorder_technician_hint().setText(StringUtils.addString(beautican_id,
                            "号技师"));
                }
            }
        }

        if (requestCode == requestCodeAddress) {
            if (resultCode == 100) {
                if (data != null) {
                    //显示选择的地址
                    confirmOrderHolder.getConfirmorder_name_ll().setVisibility(View.VISIBLE);

                    confirmOrderHolder.getConfirmorder_ser_address_ll().setVisibility(View.GONE);

                    // The picked address is used for this order only. AppConstants.DEFAULTADDRESS
                    // is not changed.
                    address_id = data.getStringExtra("confirmorderactivity_address_id");

                    confirmOrderHolder.getmConfirmorder_name().setText(StringUtils.addString("顾客姓名:",
                            data.getStringExtra("confirmorderactivity_name")));

                    confirmOrderHolder.getmConfirmorder_phone().setText(data
                            .getStringExtra("confirmorderactivity_phone"));

                    confirmOrderHolder.getmConfirmorder_addresss().setText(StringUtils.addString("顾客地址:",
                            CommonUtils.getSplitResult(data
                                    .getStringExtra("confirmorderactivity_address"), " ")));
                }
            }
        }


    }
}
