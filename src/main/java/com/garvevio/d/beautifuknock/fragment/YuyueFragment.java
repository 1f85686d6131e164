/*
 * Shows a list of beauticians to book, loaded from the network on every resume, and lets the user
 * re-sort it or filter it by date through two drop-down panels. initEvents sets up the title bar,
 * the views, the shared status holder and the calendar drop-down. The sort bar opens a popup whose
 * options either reload the default list or request a list sorted by a field code. Each successful
 * load ends in setRecyclerView, which installs a fresh adapter and switches the status view
 * between empty and hidden. The static TeacSortHolder.FLAGSORT flag decides whether a tap on the
 * sort bar opens the popup or closes it.
 */
package com.garvevio.d.beautifuknock.fragment;

import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.google.gson.Gson;
import com.garvevio.d.beautifuknock.R;
import com.garvevio.d.beautifuknock.adapter.FragmentTeacAnimAdapter;
import com.garvevio.d.beautifuknock.bean.BeauticianBean;
import com.garvevio.d.beautifuknock.callback.MCallBack;
import com.garvevio.d.beautifuknock.holder.StatusHolder;
import com.garvevio.d.beautifuknock.holder.TeacSortHolder;
import com.garvevio.d.beautifuknock.network.HttpTools;
import com.garvevio.d.beautifuknock.util.CommonUtils;
import com.garvevio.d.beautifuknock.util.LogUtils;
import com.garvevio.d.beautifuknock.util.StringUtils;
import com.garvevio.d.beautifuknock.util.ToastUtils;
import com.garvevio.d.beautifuknock.util.UiUtils;
import com.garvevio.d.beautifuknock.view.CustomPopWindow;
import com.garvevio.d.beautifuknock.view.HeadView;
import com.garvevio.d.dialoglibrary.CalendarSpinner;
import com.garvevio.d.dialoglibrary.bean.CalendarBean;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Call;

/**
 * 预约美容师
 */

public class YuyueFragment extends BaseFragment {
    //头布局
    private HeadView mYuyue_head;
    /**
     * Container that UiUtils.setPosition uses to place the loading, empty and error status view.
     */
    private RelativeLayout rl;
    //顶部排序
    private LinearLayout yuyue_head_sort;
    //更多排序布局
    private LinearLayout mYuyue_sort;
    private ImageView mYuyue_sort_img;

    //更多筛选的布局
    private LinearLayout mYuyue_screen;
    private View mYuyue_screen_img;
    //适配器
    private FragmentTeacAnimAdapter animAdapter;
    //列表
    private RecyclerView mXrv_yuyue;
    //popwindow
    private CustomPopWindow mCustomPopWindow;
    //加载状态框
    private StatusHolder statusHolder;
    /**
     * Date drop-down shown under the screen bar; the date the user picks filters the list.
     */
    private CalendarSpinner<String> calendarSpinner;

    /**
     * 初始化控件
     */
    private void bindViews(View view) {
        mYuyue_head = (HeadView) view.findViewById(R.id.yuyue_head);
        mYuyue_sort = (LinearLayout) view.findViewById(R.id.yuyue_sort);
        mYuyue_sort_img = (ImageView) view.findViewById(R.id.yuyue_sort_img);
        mYuyue_screen = (LinearLayout) view.findViewById(R.id.yuyue_screen);
        mYuyue_screen_img = view.findViewById(R.id.yuyue_screen_img);
        yuyue_head_sort = (LinearLayout) CommonUtils.f(view, R.id.yuyue_head_sort);
        mXrv_yuyue = (RecyclerView) CommonUtils.f(view, R.id.common_rv);
        rl = (RelativeLayout) CommonUtils.f(view, R.id.common_rl);
    }

    @Override
    public int getLayoutId() {
        LogUtils.e("加载预约美容师页面...");
        return R.layout.fragment_yuyue;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Reloads the default list on every resume, so a sorted or date-filtered list is replaced
        // when the user comes back to this screen.
        getNetData();
    }


    @Override
    protected void initEvents(View view) {
        setTitleView(view);
        // Must run before sort(), which sets the image on mYuyue_sort_img.
        bindViews(view);
        // getNetData and setRecyclerView both call statusHolder, so it has to be assigned before
        // either of them runs.
        statusHolder = StatusHolder.getInstance();
        UiUtils.setPosition(statusHolder, rl);
        sort();

        calendarSpinner = new CalendarSpinner<String>(getActivity(), null, new CalendarSpinner.CalendarListener() {
            @Override
            public void onCalendarClick(CalendarBean calendar, String way) {
                // An empty way means no choice was made, so the user gets a toast and no request
                // is sent.
                if (StringUtils.isEmpty(way)) {
                    ToastUtils.show("请选服务日期!");
                    return;
                }
                // Year, month and day are joined with hyphens and no zero padding, so a
                // single-digit month or day stays one digit in the query.
                String time = calendar.getYear() + "-" + calendar.getMonth() + "-" + calendar.getDay();
                HttpTools.getNetBeauticianQueryScreen(getActivity(), time, new MCallBack() {
                    @Override
                    public void doSomeThing(Object object) {
                        // Unchecked cast that assumes HttpTools hands back the parsed list itself
                        // rather than raw JSON.
                        List<BeauticianBean.InfoBean> list = (List<BeauticianBean.InfoBean>) object;
                        LogUtils.e("技师筛选列表数据:" + list.toString());
                        setRecyclerView(list);
                    }

                    // A failed filter request is ignored, and the list on screen stays as it was.
                    @Override
                    public void fail() {

                    }
                });
            }
        });
        // Makes the calendar drop-down as wide as the whole display.
        calendarSpinner.setWidth(getActivity().getWindowManager().getDefaultDisplay().getWidth());
        mYuyue_screen.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                calendarSpinner.showAsDropDown(mYuyue_screen);

            }
        });

    }

    public void setDown() {
        // Resets the arrow only while FLAGSORT is false, that is, after show() has run and before
        // the popup's dismiss listener sets the flag back.
        if (!TeacSortHolder.FLAGSORT) {
            mYuyue_sort_img.setImageResource(R.mipmap.image_down_gray);
        }
    }

    private void sort() {
        mYuyue_sort_img.setImageResource(R.mipmap.image_down_gray);
        mYuyue_sort.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // When FLAGSORT is true the popup opens and the flag is cleared; when it is false
                // the tap closes the popup through setIcon.
                if (TeacSortHolder.FLAGSORT) {
                    show();
                    TeacSortHolder.FLAGSORT = false;
                } else {
                    setIcon();
                }

            }
        });
    }

    //设置箭头向下
    private void setIcon() {
        mYuyue_sort_img.setImageResource(R.mipmap.image_down_gray);
        // Uses the popup stored by show(); the dismiss listener registered there sets FLAGSORT
        // back to true.
        mCustomPopWindow.dissmiss(mYuyue_sort_img);
    }

    private void show() {
        // Builds a new content view, holder and set of click listeners each time the popup opens.
        View contentView = LayoutInflater.from(getActivity()).inflate(R.layout.technician_sort, null);
        TeacSortHolder teacSortHolder = new TeacSortHolder(contentView);
        mCustomPopWindow = new CustomPopWindow.PopupWindowBuilder(getActivity())
                .setView(contentView)
                .enableOutsideTouchableDissmiss(true)
                .setOnDissmissListener(new PopupWindow.OnDismissListener() {
                    @Override
                    public void onDismiss() {
                        // Setting the flag again here is what lets the next tap on the sort bar
                        // open the popup.
                        TeacSortHolder.FLAGSORT = true;
                    }
                })
                .size(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
                .create()
                .showAsDropDown(mYuyue_sort);
        // Shows an up arrow while the popup is open; setIcon turns it back down.
        mYuyue_sort_img.setImageResource(R.mipmap.arr_up);
        //默认
        teacSortHolder.getSort_ll1().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The default option reloads through getNetData, with the loading state, instead
                // of sending a sort request.
                TeacSortHolder.SORT = 1;
                getNetData();
                setIcon();
            }
        });
        teacSortHolder.getSort_ll2().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                TeacSortHolder.SORT = 2;
                // Sends field code "7" as a string to the sort request.
                getNetDataSort(StringUtils.toString(7));
                setIcon();
            }
        });
        teacSortHolder.getSort_ll3().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                TeacSortHolder.SORT = 3;
                // Same as option 2, but with field code "6".
                getNetDataSort(StringUtils.toString(6));
                setIcon();
            }
        });
        //点击空白取消
        teacSortHolder.getTechnician_view().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Tapping the empty area of the popup closes it in the same way as picking an
                // option.
                setIcon();
            }
        });

    }

    //设置标题
    private void setTitleView(View view) {
        final View yuyue_top = CommonUtils.f(view, R.id.yuyue_top);
        CommonUtils.setTop(yuyue_top, getActivity());

        HeadView headView = (HeadView) CommonUtils.f(view, R.id.yuyue_head);
        headView.setTitle(getString(R.string.yuyue_gril))
                .setBtn(R.mipmap.btn_phone)
                .setLeftText(getString(R.string.city))
                .setRightTextIcon(R.mipmap.image_down_white)
                .setHeadListener(new HeadView.HeadListener() {
                    @Override
                    public void right() {
                        // The right-hand button of the head bar opens the phone dialog.
                        CommonUtils.phoneDialog(getActivity());
                    }
                });

    }

    //获取网络数据
    public void getNetData() {
        // Shows the loading state until the request either succeeds or fails.
        statusHolder.setIng();
        HttpTools.getBeauticianList(getActivity(), new MCallBack() {
            @Override
            public void doSomeThing(Object object) {
                statusHolder.setGone();
                mXrv_yuyue.setVisibility(View.VISIBLE);
                yuyue_head_sort.setVisibility(View.VISIBLE);
                // Turns the callback object back into a string and parses it into BeauticianBean;
                // unlike getNetDataSort, this path does not check the status.
                BeauticianBean beauticianBean = new Gson().fromJson(StringUtils.toString(object), BeauticianBean.class);
                setRecyclerView(beauticianBean.getInfo());
            }

            @Override
            public void fail() {
                // Hides the list and the sort bar, then shows the no-network image and text in the
                // status view.
                if (mXrv_yuyue != null) {
                    mXrv_yuyue.setVisibility(View.INVISIBLE);
                }
                yuyue_head_sort.setVisibility(View.GONE);
                statusHolder.setError().setIv(R.mipmap.nowifi256).setTv("暂无网络!");
            }
        });

    }

    // 按排序条件获取网络数据
    private void getNetDataSort(String field) {
        Map<String, String> params = new HashMap<>();
        params.put("clientId", CommonUtils.getUserId());
        params.put("field", field);
        // Sends clientId and the field code as POST form parameters.
        OkHttpUtils.post().url("http://203.0.113.42/mlqqm/manager/client/base/beauticianManager/queryListSort")
                .addParams("clientId", CommonUtils.getUserId())
                .addParams("field", field)
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        // A network error only shows a toast and leaves the current list on
                        // screen.
                        ToastUtils.show(getString(R.string.check_net));
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        LogUtils.e("技师排序:" + response);
                        BeauticianBean beauticianBean = new Gson().fromJson(response, BeauticianBean.class);
                        if (beauticianBean != null) {
                            // Status 200 shows the returned list and status 8 sends the user to
                            // login; any other status changes nothing.
                            if (beauticianBean.getStatus() == 200) {
                                List<BeauticianBean.InfoBean> list = beauticianBean.getInfo();
                                setRecyclerView(list);
                            } else if (beauticianBean.getStatus() == 8) {
                                CommonUtils.toLogin(getActivity());
                            }
                        }
                    }
                });
    }

    private void setRecyclerView(List<BeauticianBean.InfoBean> list) {

        // An empty list shows the empty state with the no-beautician text, but an adapter is still
        // attached below.
        if (list.size() == 0) {
            statusHolder.setEmpty().setIv(R.mipmap.wudingdan).setTv(getString(R.string.no_beautiful));
        } else {
            statusHolder.setGone();
        }
        // Creates a new layout manager and adapter on every call, so the list starts again at the
        // top and the slide-in animation plays again.
        mXrv_yuyue.setLayoutManager(new LinearLayoutManager(UiUtils.getContext(), LinearLayoutManager.VERTICAL, false));
        mXrv_yuyue.setAdapter(animAdapter = new FragmentTeacAnimAdapter(this,R.layout.xrv_yuyue_item, list));
        animAdapter.openLoadAnimation(BaseQuickAdapter.SLIDEIN_RIGHT);
        // With false, items also animate when they scroll back into view, not only the first time
        // they appear.
        animAdapter.isFirstOnly(false);
    }



}
