/*
 * Runs the "Me" tab. initEvents binds the profile header and fourteen entry buttons once. The
 * header is then refreshed every time the tab becomes visible, through onResume or
 * onHiddenChanged. refresh first paints the profile cached in SPUtils, then asks
 * HttpTools.getMessage for fresh base info, which setData writes back to the cache and the screen.
 * Clicks open other activities. Most entries need a login and send a logged-out user to
 * LoginActivity instead. The feedback entry posts text to the server from a dialog.
 */
package com.garvevio.d.beautifuknock.fragment;

import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.garvevio.d.beautifuknock.R;
import com.garvevio.d.beautifuknock.activity.LoginActivity;
import com.garvevio.d.beautifuknock.activity.MessageActivity;
import com.garvevio.d.beautifuknock.activity.MyWalletActivity;
import com.garvevio.d.beautifuknock.activity.PersonalActivity;
import com.garvevio.d.beautifuknock.activity.SetActivity;
import com.garvevio.d.beautifuknock.activity.ShareGiftsActivity;
import com.garvevio.d.beautifuknock.activity.address.AddressActivity;
import com.garvevio.d.beautifuknock.activity.coupon.MyCouponActivity;
import com.garvevio.d.beautifuknock.activity.integral.IntegralMallActivity;
import com.garvevio.d.beautifuknock.activity.pintuan.MyPinTuanActivity;
import com.garvevio.d.beautifuknock.activity.technician.CollectionActivity;
import com.garvevio.d.beautifuknock.bean.BaseInfoBean;
import com.garvevio.d.beautifuknock.bean.HttpBean;
import com.garvevio.d.beautifuknock.callback.MCallBack;
import com.garvevio.d.beautifuknock.network.HttpTools;
import com.garvevio.d.beautifuknock.network.HttpUrls;
import com.garvevio.d.beautifuknock.util.CommonUtils;
import com.garvevio.d.beautifuknock.util.Constants;
import com.garvevio.d.beautifuknock.util.ImageLoader;
import com.garvevio.d.beautifuknock.util.LogUtils;
import com.garvevio.d.beautifuknock.util.SPUtils;
import com.garvevio.d.beautifuknock.util.StringUtils;
import com.garvevio.d.beautifuknock.util.ToastUtils;
import com.garvevio.d.beautifuknock.util.UiUtils;
import com.garvevio.d.dialoglibrary.FeedbackDialog;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import okhttp3.Call;

/**
 * "我的" (第 5 个页签): 登录后显示头像、昵称、账号、余额和 VIP 等级 (每次显示时从 baseInfo 重新读取),
 * 未登录显示登录提示; 下面是个人中心的各个入口, 需要登录的入口未登录时先去登录
 */
public class CenterFragment extends BaseFragment implements View.OnClickListener {
    private View mCenter_user_info;
    private View mCenter_login_ll;
    private ImageView mCenter_head;
    private TextView mCenter_nickname;
    private TextView mCenter_account;
    private TextView mCenter_balance;
    private TextView mCenter_vip;

    @Override
    public int getLayoutId() {
        LogUtils.e("加载我的页面...");
        return R.layout.fragment_center;
    }

    @Override
    protected void initEvents(View view) {
        CommonUtils.setTop(CommonUtils.f(view, R.id.center_top), getActivity());
        mCenter_user_info = CommonUtils.f(view, R.id.center_user_info);
        mCenter_login_ll = CommonUtils.f(view, R.id.center_login_ll);
        mCenter_head = CommonUtils.f(view, R.id.center_head);
        mCenter_nickname = CommonUtils.f(view, R.id.center_nickname);
        mCenter_account = CommonUtils.f(view, R.id.center_account);
        mCenter_balance = CommonUtils.f(view, R.id.center_balance);
        mCenter_vip = CommonUtils.f(view, R.id.center_vip);
        // Every id here must exist in fragment_center, because a null from findViewById would make
        // setOnClickListener throw. onClick dispatches on these same ids.
        int[] ids = {R.id.center_user, R.id.center_wallet, R.id.center_pintuan, R.id.center_pintuan_wait,
                R.id.center_pintuan_success, R.id.center_pintuan_fail, R.id.center_coupon, R.id.center_collection,
                R.id.center_integral, R.id.center_share, R.id.center_address, R.id.center_message,
                R.id.center_feedback, R.id.center_set};
        for (int id : ids) {
            view.findViewById(id).setOnClickListener(this);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Hidden tabs also get onResume, so only the visible one refreshes here. A tab shown later
        // is refreshed by onHiddenChanged instead.
        if (!isHidden()) {
            refresh();
        }
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // Switching tabs with show/hide does not call onResume, so returning to this tab reloads
        // the profile here.
        if (!hidden) {
            refresh();
        }
    }

    /** 先显示登录时存下的资料, 再用 baseInfo 的更新 */
    private void refresh() {
        // onHiddenChanged can arrive while there is no view. Without a view the bound fields are
        // null or stale, so nothing is touched.
        if (getView() == null) {
            return;
        }
        // Logged out: show the login prompt and reset head, balance and VIP to placeholders, so a
        // previous user's data does not stay on screen.
        if (CommonUtils.notLoginState()) {
            mCenter_user_info.setVisibility(View.GONE);
            mCenter_login_ll.setVisibility(View.VISIBLE);
            mCenter_head.setImageResource(R.mipmap.un_user);
            mCenter_balance.setText("--");
            mCenter_vip.setText("--");
            return;
        }
        mCenter_login_ll.setVisibility(View.GONE);
        mCenter_user_info.setVisibility(View.VISIBLE);
        // Cached values give an immediate display while the request runs. An empty cached head
        // path leaves the current image as it is.
        setUser(StringUtils.toString(SPUtils.get("user_head_path", "")), StringUtils.toString(SPUtils.get("user_nickname", "")),
                StringUtils.toString(SPUtils.get("user_account", "")));
        HttpTools.getMessage(getActivity(), new MCallBack() {
            @Override
            public void doSomeThing(Object object) {
                BaseInfoBean baseInfoBean = new Gson().fromJson(StringUtils.toString(object), BaseInfoBean.class);
                // The request is asynchronous, so the view and the login state are checked again:
                // the fragment may have lost its view, or the user may have logged out, while it
                // was pending.
                if (baseInfoBean.getInfo() != null && getView() != null && !CommonUtils.notLoginState()) {
                    setData(baseInfoBean.getInfo());
                }
            }
        });
    }

    private void setData(BaseInfoBean.InfoBean info) {
        // Writing the fresh values back means the next refresh starts from them. user_rank is
        // stored as its raw value, while the text fields go through StringUtils.toString.
        SPUtils.put("user_head_path", StringUtils.toString(info.getHeadPath()));
        SPUtils.put("user_nickname", StringUtils.toString(info.getNickName()));
        SPUtils.put("user_account", StringUtils.toString(info.getAccount()));
        SPUtils.put("user_rank", info.getRank());
        setUser(info.getHeadPath(), info.getNickName(), info.getAccount());
        // The balance is the money value prefixed with ￥, with no decimal formatting. A rank of 3
        // shows as VIP3.
        mCenter_balance.setText("￥" + String.valueOf(info.getMoney()));
        mCenter_vip.setText("VIP" + info.getRank());
    }

    private void setUser(String headPath, String nickName, String account) {
        // An empty path keeps whatever image is already set, such as the logged-out placeholder or
        // the previous avatar.
        if (!StringUtils.isEmpty(headPath)) {
            ImageLoader.disPlayWithHttp(headPath, mCenter_head);
        }
        mCenter_nickname.setText(nickName);
        mCenter_account.setText(account);
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        // Settings and sharing are handled before the login check, so they also work for
        // logged-out users.
        if (id == R.id.center_set) {
            open(SetActivity.class);
            return;
        }
        if (id == R.id.center_share) {
            open(ShareGiftsActivity.class);
            return;
        }
        // 以下入口需要登录
        if (CommonUtils.notLoginState()) {
            // A logged-out tap on any other entry goes to LoginActivity, whichever entry was
            // tapped.
            open(LoginActivity.class);
            return;
        }
        if (id == R.id.center_user) {
            open(PersonalActivity.class);
        } else if (id == R.id.center_wallet) {
            open(MyWalletActivity.class);
        } else if (id == R.id.center_pintuan) {
            openPinTuan(0);
        } else if (id == R.id.center_pintuan_wait) {
            openPinTuan(1);
        } else if (id == R.id.center_pintuan_success) {
            openPinTuan(2);
        } else if (id == R.id.center_pintuan_fail) {
            openPinTuan(3);
        } else if (id == R.id.center_coupon) {
            open(MyCouponActivity.class);
        } else if (id == R.id.center_collection) {
            open(CollectionActivity.class);
        } else if (id == R.id.center_integral) {
            open(IntegralMallActivity.class);
        } else if (id == R.id.center_address) {
            // 不带 confirmprojectorderactivity: 管理地址
            open(AddressActivity.class);
        } else if (id == R.id.center_message) {
            open(MessageActivity.class);
        } else if (id == R.id.center_feedback) {
            feedback();
        }
    }

    private void open(Class<?> activity) {
        // Each target gets a fresh Intent with no extras, so nothing is passed from here through
        // the Intent.
        UiUtils.startActivity(new Intent(getActivity(), activity));
    }

    /** 我的拼团, 打开第 tab 个页签 (0 全部, 1 待成团, 2 拼团成功, 3 拼团失败) */
    private void openPinTuan(int tab) {
        // The tab travels in the static Constants.PINTUANSTATUS, not in the Intent, so it has to
        // be written before the activity is started.
        Constants.PINTUANSTATUS = tab;
        open(MyPinTuanActivity.class);
    }

    /** 意见反馈: 提交成功后关闭弹窗 */
    private void feedback() {
        final FeedbackDialog dialog = new FeedbackDialog(getActivity());
        // setDisplay(true) shows the dialog. The listener below runs on each submit tap, so the
        // dialog stays open until a send succeeds.
        dialog.setDisplay(true);
        dialog.setFeedbackListener(new FeedbackDialog.FeedbackListener() {
            @Override
            public void onFeedbackClick() {
                String content = CommonUtils.getText(dialog.getEdit());
                // Blank content only shows a toast: the dialog stays open and nothing is sent.
                if (StringUtils.isEmpty(content)) {
                    ToastUtils.show(getString(R.string.center_feedback_null));
                    return;
                }
                OkHttpUtils.post().url(HttpUrls.HTTP + HttpUrls.FEEDBACK)
                        .addParams("clientId", CommonUtils.getUserId())
                        .addParams("content", content)
                        .build()
                        .execute(new StringCallback() {
                            @Override
                            public void onError(Call call, Exception e, int id) {
                                // Both callbacks take strings from the application context, so
                                // they still resolve if the fragment has been detached by the time
                                // the reply arrives.
                                ToastUtils.show(UiUtils.getContext().getString(R.string.check_net));
                            }

                            @Override
                            public void onResponse(String response, int id) {
                                LogUtils.e("意见反馈:" + response);
                                HttpBean httpBean = new Gson().fromJson(response, HttpBean.class);
                                // Status 200 closes the dialog. Any other status shows the
                                // server's message and leaves the dialog open for another try. A
                                // null parse shows nothing.
                                if (httpBean != null && httpBean.getStatus() == 200) {
                                    ToastUtils.show(UiUtils.getContext().getString(R.string.center_feedback_success));
                                    dialog.setDisplay(false);
                                } else if (httpBean != null) {
                                    ToastUtils.show(httpBean.getMessage());
                                }
                            }
                        });
            }
        });
    }
}
