/*
 * Binds shopping-cart entries to list rows inside ShoppingActivity and keeps each entry's selected
 * flag in step with its row checkbox and with the activity's select-all checkbox. Each row starts
 * in view mode, showing the count and the price. The edit link swaps in a quantity stepper and a
 * delete prompt, and the finish link sends the new count to the server through updateNum. Deleting
 * needs a confirmation dialog and then goes through deleteShopping, which asks the activity to
 * reload the cart on success. Selection lives in the InfoBean flag, so it survives row recycling
 * because convert restores each checkbox from it.
 */
package com.garvevio.d.beautifuknock.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.garvevio.d.beautifuknock.R;
import com.garvevio.d.beautifuknock.activity.ShoppingActivity;
import com.garvevio.d.beautifuknock.bean.HttpBean;
import com.garvevio.d.beautifuknock.bean.ShoppingBean;
import com.garvevio.d.beautifuknock.util.CommonUtils;
import com.garvevio.d.beautifuknock.util.ImageLoader;
import com.garvevio.d.beautifuknock.util.LogUtils;
import com.garvevio.d.beautifuknock.util.StringUtils;
import com.garvevio.d.beautifuknock.util.ToastUtils;
import com.garvevio.d.dialoglibrary.CommonDialog;
import com.garvevio.d.dialoglibrary.view.MinAddSubView;
import com.zhy.adapter.recyclerview.CommonAdapter;
import com.zhy.adapter.recyclerview.base.ViewHolder;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.builder.PostFormBuilder;
import com.zhy.http.okhttp.callback.StringCallback;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Call;

public class ShoppingAdapter extends CommonAdapter<ShoppingBean.InfoBean> {
    /**
     * Owning screen; the constructor needs the context to be a ShoppingActivity, otherwise the
     * cast throws ClassCastException.
     */
    private ShoppingActivity mActivity;
    /**
     * Holds the count of the row bound most recently; each convert call on an entry with product
     * data overwrites it.
     */
    private int num;

    public ShoppingAdapter(Context context, int layoutId, List<ShoppingBean.InfoBean> datas) {
        super(context, layoutId, datas);
        this.mActivity = (ShoppingActivity) context;
        // Select items up to the first one without product data
        for (int i = 0; i < datas.size() && datas.get(i).getPv() != null; i++) {
            // With entries [product, product, no product, product], only the first two start
            // selected; a list whose first entry has no product data starts with nothing selected.
            datas.get(i).setFlag(true);
        }


        // The select-all checkbox overwrites every entry's flag, including entries without product
        // data, then rebinds all rows so their checkboxes show the new flags; convert detaches
        // each row listener before setChecked, so the rebind does not trigger them.
        mActivity.getShoppingcart_select().setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                LogUtils.e("getShoppingcart_select:" + isChecked);
                if (isChecked) {
                    for (int i = 0; i < datas.size(); i++) {
                        datas.get(i).setFlag(true);
                    }
                } else {
                    for (int i = 0; i < datas.size(); i++) {
                        datas.get(i).setFlag(false);
                    }
                }
                notifyDataSetChanged();
            }
        });
    }


    @Override
    protected void convert(ViewHolder holder, ShoppingBean.InfoBean item, int position) {
        // Entries whose product data is null are skipped entirely, so their row views keep
        // whatever an earlier binding set.
        if (item.getPv() != null) {
            LogUtils.e("点击:" + position + "  " + item.getFlag());
            final TextView shoppingcart_price = (TextView) holder.getView(R.id.shoppingcart_price);
            final MinAddSubView addSubView = (MinAddSubView) holder.getView(R.id.shoppingcart_num);
            final TextView shoppingcart_num_tv = (TextView) holder.getView(R.id.shoppingcart_num_tv);
            final TextView shoppingcart_edit_finish = (TextView) holder.getView(R.id.shoppingcart_edit_finish);
            final TextView tv_edit = (TextView) holder.getView(R.id.shoppingcart_edit);
            final CheckBox shoppingcart_checkbox = holder.getView(R.id.shoppingcart_checkbox);
            // Detach the listener of a recycled row before restoring the checked state
            shoppingcart_checkbox.setOnCheckedChangeListener(null);
            shoppingcart_checkbox.setChecked(item.getFlag());
            // The tag records the position this view is bound for; the listener below writes to
            // the item only when the tag matches the captured position.
            shoppingcart_checkbox.setTag(position);
            shoppingcart_checkbox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                    int p = (int) buttonView.getTag();
                    if (p == position) {
                        if (isChecked) {
                            item.setFlag(true);
                        } else {
                            item.setFlag(false);
                        }
                    }
                }
            });


            // Count and price come from the entry itself, so the count shown is the last one the
            // server confirmed, because updateNum changes the entry only after a successful
            // response.
            shoppingcart_num_tv.setText(StringUtils.addString("X", item.getNum()));
            shoppingcart_price.setText(StringUtils.addString("￥", item.getPv().getPrice()));
            holder.setText(R.id.shoppingcart_name, item.getPv().getName());
            ImageView iv = holder.getView(R.id.shoppingcart_image);
            // The product's image path is appended to the server base address to form the image
            // URL.
            ImageLoader.disPlay(StringUtils.addString("http://203.0.113.1/mlqqm", item.getPv().getImagePath()), iv);
            num = item.getNum();
            // A recycled row may have been left in edit mode for another item: back to view mode.
            tv_edit.setVisibility(View.VISIBLE);
            shoppingcart_edit_finish.setVisibility(View.GONE);
            shoppingcart_price.setVisibility(View.VISIBLE);
            addSubView.setVisibility(View.GONE);
            shoppingcart_num_tv.setTextColor(Color.GRAY);
            shoppingcart_num_tv.setOnClickListener(null);
            // Entering edit mode hides the price in favour of the stepper, which starts at the
            // current count, and turns the count label into a red delete trigger.
            tv_edit.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    tv_edit.setVisibility(View.GONE);
                    shoppingcart_edit_finish.setVisibility(View.VISIBLE);
                    shoppingcart_price.setVisibility(View.GONE);
                    addSubView.setVisibility(View.VISIBLE);
                    addSubView.setNum(item.getNum());
                    shoppingcart_num_tv.setText("删除");
                    shoppingcart_num_tv.setTextColor(Color.RED);

                    shoppingcart_num_tv.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // The callback passed to setPhoneListener runs deleteShopping with
                            // this entry's id; nothing is sent until that dialog callback fires.
                            new CommonDialog(mActivity).setDisplay(true).setImageIcon(R.mipmap.image_cry).setTip("您确认要移除这些产品吗?").setPhoneListener(new CommonDialog.CallBackListener() {
                                @Override
                                public void onPhoneClick() {
                                    deleteShopping(StringUtils.toString(item.getId()), item);
                                }
                            }).setOk("确认").setCancel("取消");
                        }
                    });

                    // Finishing an edit restores view mode, shows the stepper's value at once and
                    // sends it to the server; the entry's own count changes only after the server
                    // confirms, so after a failed update the next rebind shows the old count
                    // again.
                    shoppingcart_edit_finish.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            tv_edit.setVisibility(View.VISIBLE);
                            shoppingcart_edit_finish.setVisibility(View.GONE);
                            shoppingcart_price.setVisibility(View.VISIBLE);
                            addSubView.setVisibility(View.GONE);
                            shoppingcart_num_tv.setText(StringUtils.addString("X", addSubView.getNum()));
                            shoppingcart_num_tv.setTextColor(Color.GRAY);
                            shoppingcart_num_tv.setOnClickListener(null);
                            updateNum(item, item.getId(), addSubView.getNum());
                        }
                    });
                }

            });
        }
    }


    /**
     * Posts the ids under the "ids" form key. On status 200 with info reading "true", it shows a
     * success toast and calls the activity's getNetData, which refreshes the list because the
     * adapter removes nothing itself. A network failure shows the check-network string, and any
     * other response is only logged.
     */
    public void deleteShopping(String pIds, final ShoppingBean.InfoBean item) {

        Map<String, String> params = new HashMap<>();
        params.put("ids", pIds);
        CommonUtils.outMap(params);
        OkHttpUtils
                .post()
                .url("http://203.0.113.1/mlqqm/manager/client/goods/shoppingCartManager/deleteList")
                .params(params)
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        ToastUtils.show(mContext.getString(R.string.check_net));
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        LogUtils.e("删除购物车数据:" + response);
                        Gson gson = new Gson();
                        HttpBean httpBean = gson.fromJson(response, HttpBean.class);
                        if (httpBean.getStatus() == 200) {
                            String result = httpBean.getInfo().toString();
                            if ("true".equals(result)) {
                                ToastUtils.show("删除产品成功!");
                                mActivity.getNetData();
                            }
                        }
                    }
                });
    }

    /**
     * Sends one cart entry's new count. Only on status 200 with info "true" is the count written
     * into the entry so that later rebinds show it. Other responses leave the entry unchanged, and
     * network errors are ignored without a message. The num parameter shadows the field of the
     * same name, and the field is not touched here.
     */
    private void updateNum(final ShoppingBean.InfoBean item, int id, final int num) {
        Map<String, String> params = new HashMap<>();
        params.put("id", StringUtils.toString(id));
        params.put("num", StringUtils.toString(num));
        CommonUtils.outMap(params);
        OkHttpUtils
                .post()
                .url("http://203.0.113.1/mlqqm/manager/client/goods/shoppingCartManager/updateNum")
                .params(params)
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        LogUtils.e("更新购物车数据:" + response);
                        Gson gson = new Gson();
                        HttpBean httpBean = gson.fromJson(response, HttpBean.class);
                        if (httpBean != null) {
                            if (httpBean.getStatus() == 200) {
                                String result = httpBean.getInfo().toString();
                                if ("true".equals(result)) {
                                    item.setNum(num);
                                }
                            }
                        }
                    }
                });
    }
}
