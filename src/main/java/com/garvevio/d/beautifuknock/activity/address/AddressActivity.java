/*
 * Lists the user's saved addresses and lets the user add, edit, delete or pick one. Every onResume
 * refetches the list through HttpTools.getAddressNetData, so the list is fresh after returning
 * from the add/edit screen, and a successful delete refetches as well. StatusHolder shows the
 * loading, error and empty states. When the "confirmprojectorderactivity" extra is "project" or
 * "product", tapping a row returns that address to the caller with result code 100 or 200 and
 * closes the screen. The shared AppConstants.DEFAULTADDRESS is set as rows bind and is recomputed
 * in onDestroy from the last loaded list.
 */
package com.garvevio.d.beautifuknock.activity.address;

import android.content.Intent;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.garvevio.d.beautifuknock.R;
import com.garvevio.d.beautifuknock.activity.BaseActivity;
import com.garvevio.d.beautifuknock.activity.order.ConfirmProductOrderActivity;
import com.garvevio.d.beautifuknock.activity.order.ConfirmProjectOrderActivity;
import com.garvevio.d.beautifuknock.app.AppConstants;
import com.garvevio.d.beautifuknock.bean.AddressBean;
import com.garvevio.d.beautifuknock.bean.HttpBean;
import com.garvevio.d.beautifuknock.callback.MCallBack;
import com.garvevio.d.beautifuknock.holder.StatusHolder;
import com.garvevio.d.beautifuknock.network.HttpTools;
import com.garvevio.d.beautifuknock.util.CommonUtils;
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

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Call;

//地址列表界面
public class AddressActivity extends BaseActivity {
    private RelativeLayout rl;
    private HeadView headView;
    private RecyclerView recyclerView;
    private StatusHolder statusHolder;
    /**
     * Last list from a status-200 reply; it stays null until then, and onDestroy uses that null to
     * leave DEFAULTADDRESS untouched.
     */
    private List<AddressBean.InfoBean> list;
    private CommonAdapter adapter;
    /**
     * Mode set by the caller. Only "project" and "product" make a row tap return a result; any
     * other value, or null, makes the tap do nothing.
     */
    private String flag;
    /**
     * Result codes passed to setResult: 100 when picking for a project order, 200 (resultProduct)
     * when picking for a product order.
     */
    private final int resultProject = 100;
    private final int resultProduct = 200;
    private final int result3 = 300;


    @Override
    protected void initViews() {
        setContentView(R.layout.activity_address);
        setTheme();
    }

    @Override
    protected void initEvent() {
        // statusHolder is assigned here, and getNetData, which onResume calls, dereferences it.
        rl = (RelativeLayout) CommonUtils.f(this,R.id.address_rl);
        statusHolder = StatusHolder.getInstance();
        UiUtils.setPosition(statusHolder,rl);
        headView = (HeadView) CommonUtils.f(this,R.id.address_head);
        headView.setTitle(getString(R.string.address)).setHeadListener(new HeadView.HeadListener() {
            @Override
            public void left() {
               finish();
            }
        });
        flag = getIntent().getStringExtra("confirmprojectorderactivity");
    }

    @Override
    protected void onResume() {
        super.onResume();
       // Refetching on every resume is what shows changes made in AddressAddActivity once it
       // returns.
       getNetData();
    }

    private void getNetData()
    {
        // Loading state: doSomeThing hides it before parsing, and fail replaces it with the
        // no-network error.
        statusHolder.setIng();
        HttpTools.getAddressNetData(this, new MCallBack() {
            @Override
            public void doSomeThing(Object object) {
                statusHolder.setGone();
                // A null parse or a non-200 status leaves the previous list and adapter on screen
                // with no message.
                AddressBean httpBean = new Gson().fromJson(StringUtils.toString(object),AddressBean.class);
                if (httpBean != null)
                {
                    if (httpBean.getStatus() == 200)
                    {
                        list = httpBean.getInfo();
                        setRecyclerView(list);
                    }
                }
            }

            @Override
            public void fail() {
                statusHolder.setError().setIv(R.mipmap.nowifi256).setTv(getString(R.string.check_net));
            }
        });
    }

    /**
     * Each successful load builds a new adapter instead of updating the old one, and it also sets
     * the add button's listener again, replacing the earlier one.
     */
    private void setRecyclerView(List<AddressBean.InfoBean> tempList)
    {
        // setGone ran just before, so an empty list brings the status view back with an
        // empty-state message; the empty adapter is still attached below it.
        if (tempList.size() == 0)
        {
            statusHolder.setError().setIv(R.mipmap.wudingdan).setTv("暂无数据,请添加地址信息!");
        }
        recyclerView = (RecyclerView) CommonUtils.f(this,R.id.address_rv);
        recyclerView.setLayoutManager(new LinearLayoutManager(this,LinearLayoutManager.VERTICAL,false));
        recyclerView.setAdapter(adapter = new CommonAdapter<AddressBean.InfoBean>(this,R.layout.xv_address_item,tempList) {
            @Override
            protected void convert(  ViewHolder holder, final AddressBean.InfoBean item, int position) {
                TextView tv = holder.getView(R.id.address_address_isdefault);
                // isDefault 1 marks the default. Binding such a row also writes the shared
                // DEFAULTADDRESS, so that value changes only when the default row is actually
                // bound.
                if (item.getIsDefault() == 1)
                {
                    tv.setVisibility(View.VISIBLE);
                    //设置默认地址
                    AppConstants.DEFAULTADDRESS = item;
                }else {
                    tv.setVisibility(View.GONE);
                }
                holder.setText(R.id.address_address, StringUtils.romoveSpace(item.getAddress()))
                        .setText(R.id.address_name,item.getName())
                        .setText(R.id.address_phone, CommonUtils.setPhone(item.getPhone()));
                holder.getView(R.id.address_edit).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The edit screen gets mode "edit" plus every field as a string extra; the
                        // id and isDefault go through StringUtils.toString first.
                        Intent it = new Intent(AddressActivity.this,AddressAddActivity.class);
                        it.putExtra("address_edit_title","edit");
                        it.putExtra("address_edit_id", StringUtils.toString(item.getId()));
                        it.putExtra("address_edit_name", item.getName());
                        it.putExtra("address_edit_phone", item.getPhone());
                        it.putExtra("address_edit_address",item.getAddress());
                        it.putExtra("address_edit_isdefault", StringUtils.toString(item.getIsDefault()));
                        UiUtils.startActivity(it);
                    }
                });
                holder.getView(R.id.address_delete).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                       // Nothing is deleted until the user confirms in the dialog, whose confirm
                       // callback calls deleteAddress.
                       new CommonDialog(AddressActivity.this)
                               .setDisplay(true)
                               .setTip(getString(R.string.delete_address))
                               .setOk(getString(R.string.ok))
                               .setImageIcon(R.mipmap.image_cry)
                               .setPhoneListener(new CommonDialog.CallBackListener() {
                                   @Override
                                   public void onPhoneClick() {
                                       //删除地址
                                       deleteAddress(item);
                                   }
                               });
                    }
                });

                holder.getView(R.id.address_ll).setOnClickListener(new View.OnClickListener()
                {
                    @Override
                    public void onClick(View v)
                    {
                        //获取地址并返回
                        if ("project".equals(flag))
                        {
                            LogUtils.e("项目获取地址:"+item.toString());
                            // Only the extras matter here: setResult delivers this Intent to
                            // whichever activity started this one for a result.
                            Intent it = new Intent(AddressActivity.this,ConfirmProjectOrderActivity.class);
                            it.putExtra("confirmorderactivity_address_id", StringUtils.toString(item.getId()));
                            it.putExtra("confirmorderactivity_name", item.getName());
                            it.putExtra("confirmorderactivity_phone", item.getPhone());
                            it.putExtra("confirmorderactivity_address",item.getAddress());
                            // setResult has to come before finish for the caller to receive the
                            // chosen address.
                            setResult(resultProject,it);
                            finish();
                        }
                        if ("product".equals(flag))
                        {
                            LogUtils.e("产品获取地址:"+item.toString());
                            Intent it = new Intent(AddressActivity.this,ConfirmProductOrderActivity.class);
                            it.putExtra("confirmorderactivity_address_id", StringUtils.toString(item.getId()));
                            it.putExtra("confirmorderactivity_name", item.getName());
                            it.putExtra("confirmorderactivity_phone", item.getPhone());
                            it.putExtra("confirmorderactivity_address",item.getAddress());
                            setResult(resultProduct,it);
                            finish();
                        }

                    }
                });
            }

        });
        //添加地址

        CommonUtils.f(this,R.id.address_add).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Mode "add" is sent with no address fields, unlike the edit path.
                Intent it = new Intent(AddressActivity.this,AddressAddActivity.class);
                it.putExtra("address_edit_title","add");
                UiUtils.startActivity(it);
            }
        });
    }

    //删除地址
    private void deleteAddress(final AddressBean.InfoBean item)
    {
        // The map is only used for logging through outMap; the POST adds the client id and address
        // id directly.
        Map<String,String> params = new HashMap<>();
        params.put("clientId", CommonUtils.getUserId());
        params.put("id", StringUtils.toString(item.getId()));
        CommonUtils.outMap(params);
        OkHttpUtils
                .post()
                .url("http://203.0.113.10/mlqqm/manager/client/base/serviceAddressManager/deleteAddress")
                .addParams("clientId",CommonUtils.getUserId())
                .addParams("id",StringUtils.toString(item.getId()))
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        ToastUtils.show(getString(R.string.check_net));
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        HttpBean httpBean = new Gson().fromJson(response,HttpBean.class);
                        if (httpBean != null)
                        {
                            // Only a 200 reply refetches the list. Other statuses leave the
                            // deleted row on screen with no message, and only a network error
                            // shows a toast.
                            if (httpBean.getStatus() == 200)
                            {
                                LogUtils.e("删除地址:" +response);
                                //数据刷新
                              getNetData();
                            }
                        }
                    }
                });
    }

    @Override
    protected void onDestroy()
    {
        // DEFAULTADDRESS is recomputed from the whole last list, because the value set during
        // binding reflects only rows that were drawn.
        super.onDestroy();
        //地址列表未加载成功时保持原默认地址
        if (list == null)
        {
            return;
        }
        // Stays true unless a default is found. For example, isDefault values [0,1,0] set
        // DEFAULTADDRESS to the second entry and leave the loop, while [0,0] reach the end and
        // clear it to null.
        Boolean falg = true;
        //销毁时改变默认信息地址
        for (int i = 0 ; i < list.size() ; i ++)
        {
            if (list.get(i).getIsDefault() == 1)
            {
                //说明有默认地址
                AppConstants.DEFAULTADDRESS = list.get(i);
                falg = false;
                break;
            }
        }
        if (falg)
        {
            //说明没有默认地址
            AppConstants.DEFAULTADDRESS = null;
        }
    }
}
