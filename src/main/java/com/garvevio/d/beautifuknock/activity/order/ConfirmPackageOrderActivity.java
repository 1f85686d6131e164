/*
 * Builds the confirm screen for one or more packages before payment. initEvent parses packages
 * from intent extras into listPackage, adds the shared ConfirmOrderHolder view, hides the holder
 * rows this screen does not fill, and binds the list to a RecyclerView adapter. Picking a
 * technician or adding a package starts a child screen, and onActivityResult merges its result
 * back into beautican_id or listPackage. Submitting joins the package ids and passes them with
 * beautican_id to the holder, whose callback then opens the payment screen with the returned
 * message and the chosen pay type.
 */
package com.garvevio.d.beautifuknock.activity.order;

import android.content.Intent;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.garvevio.d.beautifuknock.R;
import com.garvevio.d.beautifuknock.activity.AddMoreActivity;
import com.garvevio.d.beautifuknock.activity.BaseActivity;
import com.garvevio.d.beautifuknock.activity.PaymentActivity;
import com.garvevio.d.beautifuknock.activity.technician.TechnicianListActivity;
import com.garvevio.d.beautifuknock.bean.ConfirmPackageBean;
import com.garvevio.d.beautifuknock.holder.ConfirmOrderHolder;
import com.garvevio.d.beautifuknock.util.CommonUtils;
import com.garvevio.d.beautifuknock.util.ImageLoader;
import com.garvevio.d.beautifuknock.util.LogUtils;
import com.garvevio.d.beautifuknock.util.StringUtils;
import com.garvevio.d.beautifuknock.util.ToastUtils;
import com.garvevio.d.beautifuknock.util.UiUtils;
import com.garvevio.d.beautifuknock.view.DividerItemDecoration;
import com.garvevio.d.beautifuknock.view.HeadView;
import com.zhy.adapter.recyclerview.CommonAdapter;
import com.zhy.adapter.recyclerview.base.ViewHolder;

import java.util.ArrayList;
import java.util.List;

/**
 * 套餐确认订单
 */

public class ConfirmPackageOrderActivity extends BaseActivity {

    private RecyclerView recyclerView;
    private CommonAdapter adapter;
    private ConfirmOrderHolder confirmOrderHolder;
    /**
     * Packages that are shown and submitted. The adapter is built on this same list, so items
     * appended later appear once notifyDataSetChanged is called.
     */
    private List<ConfirmPackageBean> listPackage = new ArrayList<>();
    /**
     * Request code for the add-package screen. Its result is accepted only together with result
     * code 100.
     */
    private final int requestCodeAddPackage = 9;
    private List<String> ids = new ArrayList<>();
    /**
     * Technician number sent with the order. It starts as "0" and is replaced by a passed-in or
     * picked number.
     */
    private String beautican_id = "0";
    /**
     * Request code for the technician picker. Its result is accepted only together with result
     * code 300.
     */
    private final int requestCodeTechnician = 10;
    /**
     * Technician number passed in from the order list. It is assigned only in the "more" branch,
     * so for a single package it stays null.
     */
    private String jsid;

    @Override
    protected void initViews() {
        setContentView(R.layout.activity_confirm_package_order);
        setTheme();
    }

    @Override
    protected void initEvent() {
        // The type extra decides how the package extras are parsed. Any other value leaves
        // listPackage empty.
        String type = getIntent().getStringExtra("packagedetailactivitytype");
        if ("single".equals(type)) {//单个套餐确认
            // Expects at least four "##"-separated fields, with the fourth converted to an
            // integer. With fewer fields, indexing datas[3] throws ArrayIndexOutOfBoundsException.
            String[] datas = getIntent().getStringExtra("packagedetailactivityid").split("##");
            ConfirmPackageBean confirmPackageBean = new ConfirmPackageBean(datas[0], datas[1], datas[2], StringUtils.toInteger(datas[3]));
            listPackage.add(confirmPackageBean);
        } else if ("more".equals(type)) {//订单列表多个套餐确认
            jsid = getIntent().getStringExtra("xzjsid");//从列表过来的时候有这个
            // Packages are separated by "===" and each part splits like the single case. For
            // example, "a##b##c##1===d##e##f##2" yields two beans.
            String[] msg = getIntent().getStringExtra("packageid_orderlist").split("===");
            for (int i = 0; i < msg.length; i++) {
                String[] p = msg[i].split("##");
                ConfirmPackageBean confirmPackageBean = new ConfirmPackageBean(p[0], p[1], p[2], StringUtils.toInteger(p[3]));
                listPackage.add(confirmPackageBean);
            }
        }
        LinearLayout linearLayout = (LinearLayout) CommonUtils.f(this, R.id.confirm_package_ll);
        confirmOrderHolder = new ConfirmOrderHolder();
        // The holder gets this activity through setData before its content view is added and its
        // child views are configured below.
        confirmOrderHolder.setData(this);
        linearLayout.addView(confirmOrderHolder.getContentView());
        // The passed technician is taken only when it is neither "0" nor empty; otherwise
        // beautican_id stays "0". A value of 7 makes the hint read "7号技师".
        if (!"0".equals(jsid) && !StringUtils.isEmpty(jsid)) {//订单列表过来的有技师号的时候
            beautican_id = jsid;
            confirmOrderHolder.getmConfirmorder_technician_hint().setText(StringUtils.addString(jsid, "号技师"));
        }
        setPackageData();
        confirmOrderHolder.getmConfirmorder_head().setTitle(getString(R.string.order_ok)).setHeadListener(new HeadView.HeadListener() {
            @Override
            public void left() {
                finish();
            }
        });
        confirmOrderHolder.getmConfirmorder_addBtn_hint().setText(R.string.add_package);
        // Opens the technician picker with the "package" mode extra. The choice comes back through
        // onActivityResult under requestCodeTechnician.
        confirmOrderHolder.getmConfirmorder_technician().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent it = new Intent(UiUtils.getContext(), TechnicianListActivity.class);
                it.putExtra("technicianlistactivity", "package");
                startActivityForResult(it, requestCodeTechnician);
            }
        });
        // Hides the holder's address, time, method, coupon, one payment option and remark rows on
        // this package screen.
        setGone();
        confirmOrderHolder.getmConfirmorder_addBtn().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Caps the order at four packages. Once the list reaches four, the add screen is
                // not opened and only a toast is shown.
                if (listPackage.size() >= 4) {
                    ToastUtils.show("一次最多只能添加4个套餐!");
                } else {
                    Intent it = new Intent(UiUtils.getContext(), AddMoreActivity.class);
                    // Opens the add screen in mode "2". Its pick returns under
                    // requestCodeAddPackage.
                    it.putExtra("addmoreactivitytype", "2");
                    startActivityForResult(it, requestCodeAddPackage);
                }
            }
        });
        confirmOrderHolder.setPay();
        confirmOrderHolder.getmConfirmorder_submit().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Builds a comma-joined id string that keeps a trailing comma. For example, ids A
                // and B give "A,B,".
                String pids = "";
                for (int i = 0; i < listPackage.size(); i++) {
                    pids += listPackage.get(i).getId() + ",";
                }
                confirmOrderHolder.submitPackage(beautican_id, pids);
            }
        });
        // Runs after a successful submit. The holder's returned object, as a string, goes to the
        // payment screen together with the holder's current pay type.
        confirmOrderHolder.setCallBack(new ConfirmOrderHolder.CallBack() {
            @Override
            public void success(Object object) {//处理提交之后
                LogUtils.e("套餐处理提交之后回调:" + StringUtils.toString(object));
                Intent it = new Intent(UiUtils.getContext(), PaymentActivity.class);
                it.putExtra("packageconfirmsg", StringUtils.toString(object));
                it.putExtra("type", "packagecon");
                it.putExtra("paytype", StringUtils.toString(confirmOrderHolder.getPayType()));
                UiUtils.startActivity(it);
            }
        });
    }

    private void setGone() {
        confirmOrderHolder.getmConfirmorder_address().setVisibility(View.GONE);
        confirmOrderHolder.getmConfirmorder_timeView().setVisibility(View.GONE);
        confirmOrderHolder.getmConfirmorder_methodView().setVisibility(View.GONE);
        confirmOrderHolder.getmConfirmorder_coupon().setVisibility(View.GONE);
        confirmOrderHolder.getmZhifu_prb3().setVisibility(View.GONE);
        confirmOrderHolder.getRemark_ll().setVisibility(View.GONE);
    }

    /**
     * Binds listPackage to a vertical list with dividers. Each row shows the name, the price
     * prefixed with "￥", and an image loaded from a fixed server prefix plus the item's image
     * path.
     */
    private void setPackageData() {
        recyclerView = confirmOrderHolder.getmConfirmorder_rv();
        recyclerView.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));
        recyclerView.addItemDecoration(new DividerItemDecoration(this, LinearLayoutManager.VERTICAL));
        recyclerView.setAdapter(adapter = new CommonAdapter<ConfirmPackageBean>(this, R.layout.rv_package_item, listPackage) {
            @Override
            protected void convert(ViewHolder holder, ConfirmPackageBean item, int position) {
                holder.setText(R.id.package_item_tv1, item.getName())
                        .setText(R.id.package_item_tv2, StringUtils.addString("￥", item.getMoney()));
                ImageView iv = holder.getView(R.id.package_item_iv);
                ImageLoader.disPlay(StringUtils.addString("http://203.0.113.10/mlqqm", item.getPriUrl()), iv);
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Appends the returned package. The four-item limit is checked only before the add screen
        // is opened, and the extra must split into four "##" fields like the initial ones.
        if (requestCode == requestCodeAddPackage && resultCode == 100 && data != null) {//添加套餐后返回的数据
            String[] datas = data.getStringExtra("add_packagedetailactivityid").split("##");
            ConfirmPackageBean confirmPackageBean = new ConfirmPackageBean(datas[0], datas[1], datas[2], StringUtils.toInteger(datas[3]));
            listPackage.add(confirmPackageBean);
            if (adapter != null) {
                adapter.notifyDataSetChanged();
            }
        }
        // Replaces the technician number with the pick and updates the hint. Result code 300 marks
        // a completed pick, so a cancelled picker changes nothing.
        if (requestCode == requestCodeTechnician && resultCode == 300 && data != null) {//技师号
            beautican_id = data.getStringExtra("xuanze_beautican_id");
            confirmOrderHolder.getmConfirmorder_technician_hint().setText(StringUtils.addString(beautican_id, "号技师"));
        }
    }
}
