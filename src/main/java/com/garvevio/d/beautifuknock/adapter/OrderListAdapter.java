/*
 * Binds each order in the user's order list to a row and wires its two action buttons and detail
 * area to what the order's type and status allow. commType picks the flow: 1 is a project served
 * by a technician and 3 is a shipped product. status, 0 to 4, picks the button labels and actions.
 * Clicks show dialogs, start other screens or post to the order server. When a delete or finish
 * call returns a response, the owning fragment reloads its list with the status filter given to
 * the constructor.
 */
package com.garvevio.d.beautifuknock.adapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.text.Html;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.garvevio.d.beautifuknock.R;
import com.garvevio.d.beautifuknock.activity.MainActivity;
import com.garvevio.d.beautifuknock.activity.MyEvaluateActivity;
import com.garvevio.d.beautifuknock.activity.order.ConfirmProductOrderActivity;
import com.garvevio.d.beautifuknock.activity.order.ConfirmProjectOrderActivity;
import com.garvevio.d.beautifuknock.activity.order.EvaluationListActivity;
import com.garvevio.d.beautifuknock.activity.order.OrderDetailActivity;
import com.garvevio.d.beautifuknock.bean.ClassifyBean;
import com.garvevio.d.beautifuknock.bean.HomeOrderBean;
import com.garvevio.d.beautifuknock.bean.ProductListBean;
import com.garvevio.d.beautifuknock.fragment.OrderListFragment;
import com.garvevio.d.beautifuknock.map.DriveRouteActivity;
import com.garvevio.d.beautifuknock.util.CommonUtils;
import com.garvevio.d.beautifuknock.util.ImageLoader;
import com.garvevio.d.beautifuknock.util.LogUtils;
import com.garvevio.d.beautifuknock.util.StringUtils;
import com.garvevio.d.beautifuknock.util.ToastUtils;
import com.garvevio.d.beautifuknock.util.UiUtils;
import com.garvevio.d.dialoglibrary.CommonDialog;
import com.garvevio.d.dialoglibrary.GradDialog;
import com.zhy.adapter.recyclerview.CommonAdapter;
import com.zhy.adapter.recyclerview.base.ViewHolder;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Call;

/**
 * Holds its screen and fragment so that click handlers can build dialogs on the activity and ask
 * the fragment to reload.
 */
public class OrderListAdapter extends CommonAdapter<HomeOrderBean.InfoBean> {


    /**
     * Status labels indexed by the order's status code. convert replaces this array per row:
     * commType 1 gets the service-flow labels and commType 3 the shipping-flow labels. So the same
     * code reads differently by type, e.g. status 2 is in progress for a project and shipped for a
     * product.
     */
    String[] status = {"未支付", "待服务", "进行中", "待评价", "交易完成"};
    private MainActivity mActivity;
    private OrderListFragment mOrderListFragment;
    /**
     * Status filter of the list this adapter shows. It is passed back to the fragment's
     * getNetData, so a reload after a delete or finish fetches the same tab.
     */
    private String mStatus;


    public OrderListAdapter(OrderListFragment orderListFragment, String status, Context context, int layoutId, List<HomeOrderBean.InfoBean> datas) {
        super(context, layoutId, datas);
        // The context must be a MainActivity, or this cast throws ClassCastException; every dialog
        // below is built on it.
        mActivity = (MainActivity) context;
        mOrderListFragment = orderListFragment;
        mStatus = status;
    }

    @Override
    protected void convert(ViewHolder holder, final HomeOrderBean.InfoBean item, int position) {

        LogUtils.e("设置订单列表数据:" + item.toString());


        // Shown again for each row because a recycled row may have hidden it below, when its
        // earlier order had no technician.
        holder.getView(R.id.orderlist_num).setVisibility(View.VISIBLE);
        // A beautician id of 0 means no technician is assigned yet, so the number is hidden and
        // the name becomes a placeholder label. setBeauticianName changes the bean itself, so the
        // label stays on the item after binding.
        if (item.getCommType() == 1) {
            status = new String[]{"未支付", "待服务", "进行中", "待评价", "交易完成"};
            holder.getView(R.id.orderlist_time_view).setVisibility(View.VISIBLE);
            if (item.getBeauticianId() == 0) {
                holder.getView(R.id.orderlist_num).setVisibility(View.GONE);
                item.setBeauticianName("随机技师");
            }
        }

        // Product orders hide the appointment-time row, and an id of 0 shows the courier label
        // instead of a technician.
        if (item.getCommType() == 3) {
            status = new String[]{"未支付", "待发货", "已发货", "待评价", "交易完成"};
            holder.getView(R.id.orderlist_time_view).setVisibility(View.GONE);
            if (item.getBeauticianId() == 0) {
                holder.getView(R.id.orderlist_num).setVisibility(View.GONE);
                item.setBeauticianName("快递");
            }
        }

        // status[item.getStatus()] needs a status from 0 to 4; any other value throws
        // ArrayIndexOutOfBoundsException. The service time is formatted with the pattern
        // yyyy-MM-dd HH:mm.
        holder.setText(R.id.orderlist_num, StringUtils.toString(item.getBeauticianId()))
                .setText(R.id.orderlist_name, StringUtils.toString(item.getBeauticianName()))
                .setText(R.id.orderlist_order_no, StringUtils.addString("订单编号:", item.getCode()))
                .setText(R.id.orderlist_state, status[item.getStatus()])
                .setText(R.id.orderlist_time, CommonUtils.getTime(item.getPactServiceTime(), "yyyy-MM-dd HH:mm"))
                .setText(R.id.orderlist_address, StringUtils.romoveSpace(item.getServiceAddress()))
                .setText(R.id.orderlist_project, item.getName())
                .setText(R.id.orderlist_sum_money, "￥" + item.getMoney());

        final ImageView iv = (ImageView) holder.getView(R.id.orderlist_image);
        ImageLoader.disPlayWithHttp(item.getImagePath(), iv);

        TextView tv2 = (TextView) holder.getView(R.id.orderlist_btn2);

        // A recycled row comes without the buttons and detail action of the order it showed
        // before; the statuses below set their own.
        holder.setText(R.id.orderlist_btn1, "").setText(R.id.orderlist_btn2, "");
        holder.getView(R.id.orderlist_btn1).setVisibility(View.VISIBLE);
        holder.getView(R.id.orderlist_btn1).setOnClickListener(null);
        tv2.setOnClickListener(null);
        holder.getView(R.id.orderlist_detail_ll).setOnClickListener(null);

        // Status 1: product orders get remind-shipping and confirm-receipt, and project orders get
        // technician location and contact. commType is compared as text, so "3" and "1" match the
        // int values 3 and 1.
        if (item.getStatus() == 1) {
            if ("3".equals(String.valueOf(item.getCommType()))) {
                holder.setText(R.id.orderlist_btn1, "提醒发货");
                holder.getView(R.id.orderlist_btn1).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // With no technician phone on the order, the dialog offers the fixed
                        // service line instead; otherwise it dials the phone stored on the order.
                        if (StringUtils.isEmpty(item.getBeauticianPhone())) {
                            new CommonDialog(mActivity).setDisplay(true).setImageIcon(R.mipmap.image_service_phone).setTip("是否拨打电话?")
                                    .setPhoneListener(new CommonDialog.CallBackListener() {
                                        @Override
                                        public void onPhoneClick() {
                                            CommonUtils.dial("400-555-0100");
                                        }
                                    }).setOk("好的").setCancel("取消");
                        } else {
                            new CommonDialog(mActivity).setPhoneListener(new CommonDialog.CallBackListener() {
                                @Override
                                public void onPhoneClick() {
                                    CommonUtils.dial(item.getBeauticianPhone());
                                }
                            }).setDisplay(true).setImageIcon(R.mipmap.image_service_phone).setTip("您是否需要联系技师?").setOk("是的").setCancel("取消");
                        }
                    }
                });

                holder.setText(R.id.orderlist_btn2, "确认收货");
                holder.getView(R.id.orderlist_btn2).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                        // The points shown equal the order money cut to an int, e.g. money 88.9
                        // gives 88, wrapped in a red font tag that Html.fromHtml renders.
                        String tips = "确认后可获得<font color='#ff0000'> " + (int) (item.getMoney()) + " </font>积分";

                        new GradDialog(mActivity).setDisplay(true).setmGrab_image(R.mipmap.image_confirmorder)
                                .setmGrab_close_image(R.mipmap.btn_close_gray)
                                .setmGrab_sec_tip(Html.fromHtml(tips)).setPhoneListener(new GradDialog.CallBackListener() {
                            @Override
                            public void onPhoneClick() {
                                // Posts the product finish call; its response triggers the list
                                // reload.
                                yesProductOrder(item.getId());
                            }
                        });
                    }
                });
            }
            if ("1".equals(String.valueOf(item.getCommType()))) {
                holder.setText(R.id.orderlist_btn1, "技师定位");
                // btn1 locates the technician and btn2 contacts them. The contact dialog falls
                // back to the service line when the order has no phone.
                holder.setText(R.id.orderlist_btn2, "联系技师");

                holder.getView(R.id.orderlist_btn2).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                        if (StringUtils.isEmpty(item.getBeauticianPhone())) {
                            new CommonDialog(mActivity).setDisplay(true).setTip("是否拨打客服电话")
                                    .setPhoneListener(new CommonDialog.CallBackListener() {
                                        @Override
                                        public void onPhoneClick() {
                                            CommonUtils.dial("400-555-0100");
                                        }
                                    }).setOk("好的").setCancel("取消");
                        } else {
                            new CommonDialog(mActivity).setPhoneListener(new CommonDialog.CallBackListener() {
                                @Override
                                public void onPhoneClick() {
                                    CommonUtils.dial(item.getBeauticianPhone());
                                }
                            }).setDisplay(true).setImageIcon(R.mipmap.image_service_phone).setTip("您是否需要联系技师?").setOk("是的").setCancel("取消");
                        }
                    }
                });

                holder.getView(R.id.orderlist_btn1).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Without an assigned technician there is nothing to locate, so only a
                        // toast is shown.
                        if (item.getBeauticianId() == 0) {
                            ToastUtils.show("技师未定,请稍等~");
                        } else {

                            Intent it = new Intent(UiUtils.getContext(), DriveRouteActivity.class);
                            // The key is order_id, but the value is the technician id.
                            // DriveRouteActivity also gets the service address as the end of the
                            // route.
                            it.putExtra("order_id", String.valueOf(item.getBeauticianId()));
                            it.putExtra("endAddress",item.getServiceAddress());
                            UiUtils.startActivity(it);
                        }


                    }

                });
            }
        }

        // Status 2: product orders hide btn1 and offer only confirm-receipt, and project orders
        // get add-on order and confirm order.
        if (item.getStatus() == 2) {
            if ("3".equals(String.valueOf(item.getCommType()))) {

                // Hidden only in this case; the reset above shows it again when the row is reused.
                holder.getView(R.id.orderlist_btn1).setVisibility(View.GONE);

                holder.setText(R.id.orderlist_btn2, "确认收货");

                holder.getView(R.id.orderlist_btn2).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                        String tips = "确认后可获得<font color='#ff0000'> " + (int) (item.getMoney()) + " </font>积分";

                        new GradDialog(mActivity).setDisplay(true).setmGrab_image(R.mipmap.image_confirmorder)
                                .setmGrab_close_image(R.mipmap.btn_close_gray)
                                .setmGrab_sec_tip(Html.fromHtml(tips)).setPhoneListener(new GradDialog.CallBackListener() {
                            @Override
                            public void onPhoneClick() {
                                yesProductOrder(item.getId());
                            }
                        });
                    }
                });


            } else if ("1".equals(String.valueOf(item.getCommType()))) {
                holder.setText(R.id.orderlist_btn1, "追加订单");
                holder.setText(R.id.orderlist_btn2, "确认订单");

                // The add-on goes through the order detail screen, with the id and type as
                // strings. These are the same extras the detail area uses.
                holder.getView(R.id.orderlist_btn1).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent it = new Intent(UiUtils.getContext(), OrderDetailActivity.class);
                        it.putExtra("orderdetailactivityid", String.valueOf(item.getId()));
                        it.putExtra("orderdetailactivitytype", String.valueOf(item.getCommType()));
                        UiUtils.startActivity(it);
                    }
                });
            }

            // tv2 is the orderlist_btn2 view, so this listener replaces any listener set on that
            // button above for status 2. It picks the finish endpoint by commType: products go to
            // yesProductOrder and projects to yesOrder. For any other type the click does nothing.
            tv2.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    if ("3".equals(String.valueOf(item.getCommType()))) {
                        String tips = "确认后可获得<font color='#ff0000'> " + (int) (item.getMoney()) + " </font>积分";

                        new GradDialog(mActivity).setDisplay(true).setmGrab_image(R.mipmap.image_confirmorder)
                                .setmGrab_close_image(R.mipmap.btn_close_gray)
                                .setmGrab_sec_tip(Html.fromHtml(tips)).setPhoneListener(new GradDialog.CallBackListener() {
                            @Override
                            public void onPhoneClick() {
                                yesProductOrder(item.getId());
                            }
                        });
                    } else if ("1".equals(String.valueOf(item.getCommType()))) {

                        String tips = "确认后可获得<font color='#ff0000'> " + (int) (item.getMoney()) + " </font>积分";

                        new GradDialog(mActivity).setDisplay(true).setmGrab_image(R.mipmap.image_confirmorder).setmGrab_close_image(R.mipmap.btn_close_gray).setmGrab_sec_tip(Html.fromHtml(tips)).setPhoneListener(new GradDialog.CallBackListener() {
                            @Override
                            public void onPhoneClick() {
                                yesOrder(item.getId());
                            }
                        });
                    }
                }
            });

        }

        // Status 3 awaits review. Buy-again re-orders the same items, and review opens the
        // evaluation list for this order's id and type.
        if (item.getStatus() == 3) {
            holder.setText(R.id.orderlist_btn1, "再次购买");
            holder.getView(R.id.orderlist_btn1).setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    buyAgain(StringUtils.toString(item.getCommType()), StringUtils.toString(item.getId()));
                }
            });

            holder.setText(R.id.orderlist_btn2, "去评价");
            TextView tv = (TextView) holder.getView(R.id.orderlist_btn2);
            tv.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    Intent it = new Intent(UiUtils.getContext(), EvaluationListActivity.class);
                    it.putExtra("id", String.valueOf(item.getId()));
                    it.putExtra("type", String.valueOf(item.getCommType()));
                    UiUtils.startActivity(it);
                }
            });

        }


        // Status 4 is finished. View-reviews opens the user's review screen with no order extras,
        // and delete asks first and then posts the delete.
        if (item.getStatus() == 4) {
            holder.setText(R.id.orderlist_btn1, "查看评价");
            holder.setText(R.id.orderlist_btn2, "删除订单");

            holder.getView(R.id.orderlist_btn1).setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    UiUtils.startActivity(new Intent(UiUtils.getContext(), MyEvaluateActivity.class));
                }
            });

            holder.getView(R.id.orderlist_btn2).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // After the dialog is built, its cancel label is recolored grey.
                    new CommonDialog(mActivity).setDisplay(true).setTip("确认删除订单?")
                            .setCancel("取消").setOk("确认").setPhoneListener(new CommonDialog.CallBackListener() {
                        @Override
                        public void onPhoneClick() {
                            deleteOrder(StringUtils.toString(item.getCommType()), StringUtils.toString(item.getId()));
                        }
                    }).getCancel().setTextColor(Color.parseColor("#808080"));
                }
            });
        }


        // Only project orders in status 1 or 2 make the detail area clickable; every other row
        // keeps the null listener set at the reset.
        if (item.getCommType() == 1) {
            if (item.getStatus() == 1 || item.getStatus() == 2) {

                holder.getView(R.id.orderlist_detail_ll).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                        Intent it = new Intent(UiUtils.getContext(), OrderDetailActivity.class);
                        it.putExtra("orderdetailactivityid", String.valueOf(item.getId()));
                        it.putExtra("orderdetailactivitytype", String.valueOf(item.getCommType()));
                        UiUtils.startActivity(it);
                    }

                });
            }
        }

    }

    /**
     * Fetches the items of an earlier order from the server and opens the matching confirm screen
     * prefilled with them. Nothing happens on an error or when the reply's status is not 200.
     */
    private void buyAgain(final String commType, String billId) {
        Map<String, String> map = new HashMap<>();
        map.put("commType", commType);
        map.put("billId", billId);
        CommonUtils.outMap(map);
        OkHttpUtils.post().url("http://203.0.113.10/mlqqm/manager/client/bill/billManager/buyAgain").params(map).build().execute(new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {

            }

            @Override
            public void onResponse(String response, int id) {
                LogUtils.e("再次购买:" + response);

                // For projects, the ids are joined with a trailing comma, e.g. ids 5 and 9 give
                // "5,9,", and the projectid extra is sent as "-1" alongside the list.
                if ("1".equals(commType)) {
                    String projectids = "";
                    // Gson throws JsonSyntaxException if the reply is not JSON of this shape.
                    ClassifyBean classifyBean = new Gson().fromJson(response, ClassifyBean.class);
                    if (classifyBean.getStatus() == 200) {
                        List<ClassifyBean.InfoBean> list = classifyBean.getInfo();
                        for (int i = 0; i < list.size(); i++) {
                            projectids = projectids + list.get(i).getId() + ",";
                        }

                        Intent it = new Intent(UiUtils.getContext(), ConfirmProjectOrderActivity.class);
                        it.putExtra("projectid_orderlist", projectids);
                        it.putExtra("projectid", "-1");
                        UiUtils.startActivity(it);
                    }
                }
                // For products, each item is sent with quantity 1 whatever was bought before, and
                // the single-id extra is set to "more".
                if ("3".equals(commType)) {
                    String ids = "";
                    ProductListBean productBean = new Gson().fromJson(response, ProductListBean.class);
                    if (productBean.getStatus() == 200) {
                        List<ProductListBean.InfoBean> list = productBean.getInfo();
                        for (int i = 0; i < list.size(); i++) {

                            // image##name##price##count##id, entries joined by "==="
                            ProductListBean.InfoBean ib = list.get(i);
                            // E.g. image a.jpg, name Mask, price text p and id 7 give
                            // "a.jpg##Mask##p##1##7", and the line below appends "===".
                            String message = StringUtils.addString(ib.getImagePath(), "##", ib.getName(), "##", StringUtils.toString(ib.getPrice()), "##", "1", "##", String.valueOf(ib.getId()));
                            ids = ids + message + "===";
                        }
                        Intent it = new Intent(UiUtils.getContext(), ConfirmProductOrderActivity.class);
                        it.putExtra("productdetailactivity_id_orderlist", ids);
                        it.putExtra("productdetailactivity_single_id", "more");
                        UiUtils.startActivity(it);
                    }
                }

            }
        });
    }

    /**
     * Deletes the order on the server, then reloads the fragment list with this adapter's status
     * filter. The reply body is only logged and never checked.
     */
    private void deleteOrder(String commType, String billId) {
        Map<String, String> map = new HashMap<>();
        map.put("commType", commType);
        map.put("billId", billId);
        CommonUtils.outMap(map);
        OkHttpUtils.post().url("http://203.0.113.10/mlqqm/manager/client/bill/billManager/deleteBill").params(map).build().execute(new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {

            }

            @Override
            public void onResponse(String response, int id) {
                LogUtils.e("删除订单:" + response);

                // The reload runs for any response, so the list refreshes even if the server
                // refused the delete.
                mOrderListFragment.getNetData(mStatus);
            }
        });
    }


    /**
     * Marks a product order as finished through the product endpoint, then reloads the list. The
     * reply is logged, not parsed.
     */
    private void yesProductOrder(int id) {
        Map<String, String> params = new HashMap<>();
        params.put("id", StringUtils.toString(id));
        CommonUtils.outMap(params);
        OkHttpUtils.post().url("http://203.0.113.10/mlqqm/manager/client/bill/productBillManager/finishBill").params(params).build().execute(new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {

            }

            @Override
            public void onResponse(String response, int id) {
                LogUtils.e("确认产品订单:" + response);

                mOrderListFragment.getNetData(mStatus);
            }
        });
    }


    /**
     * Project counterpart of yesProductOrder: it sends the same id parameter and reloads the same
     * way, but posts to the project endpoint.
     */
    private void yesOrder(int id) {

        Map<String, String> params = new HashMap<>();
        params.put("id", StringUtils.toString(id));
        CommonUtils.outMap(params);
        OkHttpUtils.post().url("http://203.0.113.10/mlqqm/manager/client/bill/projectBillManager/finishBill").params(params).build().execute(new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {

            }

            @Override
            public void onResponse(String response, int id) {
                LogUtils.e("确认项目订单:" + response);

                mOrderListFragment.getNetData(mStatus);
            }
        });

    }
}
