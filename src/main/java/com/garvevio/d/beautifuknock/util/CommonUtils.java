/*
 * Static helpers shared by many screens: view lookup, login state read from the user_id
 * preference, the SMS-code and cart-count requests, the login and service-phone dialogs, and small
 * text, time and layout formatters. Login state flows one way: SPUtils holds user_id,
 * notLoginState and getUserId read it, and getShoppingCarNum checks it before it sends a request.
 * Network calls go through OkHttpUtils. Their callbacks parse the body into HttpBean with Gson and
 * treat status 200 as success. Screens are opened through UiUtils.startActivity, so they start
 * from the application context with a new-task flag.
 */
package com.garvevio.d.beautifuknock.util;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Paint;
import android.net.Uri;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.garvevio.d.beautifuknock.R;
import com.garvevio.d.beautifuknock.activity.LoginActivity;
import com.garvevio.d.beautifuknock.activity.LookBigPicActivity;
import com.garvevio.d.beautifuknock.bean.HttpBean;
import com.garvevio.d.beautifuknock.network.HttpUrls;
import com.garvevio.d.dialoglibrary.CommonDialog;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.Map;

import okhttp3.Call;

/**
 * 公共方法
 */
public class CommonUtils {
    /** 客服电话 */
    private static final String SERVICE_PHONE = "400-555-0100";

    /**
     * The caller's declared type decides T. If the found view has another type, a
     * ClassCastException is thrown at the caller's assignment, not inside this method.
     */
    @SuppressWarnings("unchecked")
    public static <T extends View> T f(Activity activity, int id) {
        return (T) activity.findViewById(id);
    }

    /**
     * Same cast lookup, but it searches only the given view and its descendants.
     */
    @SuppressWarnings("unchecked")
    public static <T extends View> T f(View view, int id) {
        return (T) view.findViewById(id);
    }

    /**
     * The text is trimmed, so input of only spaces counts as empty for StringUtils.isEmpty.
     */
    public static String getText(TextView tv) {
        return tv.getText().toString().trim();
    }

    /** 登录用户的 id (SP user_id, 登录时写入) */
    public static String getUserId() {
        // user_id is read as an int. When it is absent, the default 0 makes this return "0", the
        // same value that notLoginState treats as logged out.
        return StringUtils.toString(SPUtils.get("user_id", 0));
    }

    /** 未登录返回 true */
    public static boolean notLoginState() {
        return (Integer) SPUtils.get("user_id", 0) == 0;
    }

    /** 打印请求参数 */
    public static void outMap(Map<String, String> map) {
        // Each pair is logged at error level through LogUtils.e, under the app's single tag.
        for (Map.Entry<String, String> e : map.entrySet()) {
            LogUtils.e("参数:" + e.getKey() + "=" + e.getValue());
        }
    }

    /** 提示登录, 确认后打开登录页 */
    public static CommonDialog toLogin(Activity activity) {
        // The confirm button opens LoginActivity through UiUtils.startActivity, which adds
        // FLAG_ACTIVITY_NEW_TASK because the launch uses the application context.
        return new CommonDialog(activity).setDisplay(true).setOk("去登录").setTip("您还没有登录!")
                .setPhoneListener(new CommonDialog.CallBackListener() {
                    @Override
                    public void onPhoneClick() {
                        UiUtils.startActivity(new Intent(UiUtils.getContext(), LoginActivity.class));
                    }
                });
    }

    /** 获取短信验证码 */
    public static void getCode(EditText editText, TimeCountUtil time) {
        // The checks run in order: empty input shows phone_null, any length other than 11 shows
        // phone_no, and only an 11-character value reaches the request. Example: "1234567890" (10
        // chars) stops at the second check.
        if (StringUtils.isEmpty(getText(editText))) {
            ToastUtils.show(UiUtils.getContext().getString(R.string.phone_null));
        } else if (getText(editText).length() != 11) {
            ToastUtils.show(UiUtils.getContext().getString(R.string.phone_no));
        } else {
            // The countdown starts before the request is sent, so the button locks as soon as a
            // number of valid length is submitted.
            time.start();
            OkHttpUtils.post().url(HttpUrls.HTTP + HttpUrls.CODE).addParams("phone", getText(editText)).build()
                    .execute(new StringCallback() {
                        @Override
                        public void onError(Call call, Exception e, int id) {
                            ToastUtils.show(UiUtils.getContext().getString(R.string.check_net));
                        }

                        @Override
                        public void onResponse(String response, int id) {
                            // Gson returns null for an empty body, and then no toast is shown.
                            // Status 200 shows the local success text; any other status shows the
                            // server's message.
                            HttpBean httpBean = new Gson().fromJson(response, HttpBean.class);
                            if (httpBean != null && httpBean.getStatus() == 200) {
                                ToastUtils.show(UiUtils.getContext().getString(R.string.get_code_success));
                            } else if (httpBean != null) {
                                ToastUtils.show(httpBean.getMessage());
                            }
                        }
                    });
        }
    }

    /** 购物车种类数, 0 时隐藏角标 */
    public static void getShoppingCarNum(final TextView tv) {
        // Logged-out users send no request; the badge is simply hidden.
        if (notLoginState()) {
            tv.setVisibility(View.GONE);
            return;
        }
        OkHttpUtils.post().url(HttpUrls.HTTP + HttpUrls.TYPENUM).addParams("clientId", getUserId()).build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        // A network failure hides the badge rather than keeping the previous
                        // count.
                        tv.setVisibility(View.GONE);
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        HttpBean httpBean = new Gson().fromJson(response, HttpBean.class);
                        int num = httpBean != null && httpBean.getStatus() == 200
                                ? (int) StringUtils.toDouble(StringUtils.toString(httpBean.getInfo())) : 0;
                        tv.setText(StringUtils.toString(num));
                        // The text is set even for 0, but the badge is then hidden, so only
                        // positive counts are visible.
                        tv.setVisibility(num > 0 ? View.VISIBLE : View.GONE);
                    }
                });
    }

    public static void dial(String phone) {
        // ACTION_DIAL opens the dialer with the number filled in and leaves placing the call to
        // the user, so no call permission is needed.
        UiUtils.startActivity(new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + phone)));
    }

    /** 客服电话 */
    public static void phoneDialog(Activity activity) {
        // The dialog shows SERVICE_PHONE as hint text and dials the same constant on confirm, so
        // the shown and dialed numbers always match.
        new CommonDialog(activity).setDisplay(true).setImageIcon(R.mipmap.image_service_phone)
                .setTip("是否拨打客服电话?").TextHint2(SERVICE_PHONE).setOk("拨打").setCancel("取消")
                .setPhoneListener(new CommonDialog.CallBackListener() {
                    @Override
                    public void onPhoneClick() {
                        dial(SERVICE_PHONE);
                    }
                });
    }

    public static String getAppVersionName() {
        try {
            // Reads versionName of this app's own package and returns "" if the package manager
            // cannot find it.
            return UiUtils.getContext().getPackageManager()
                    .getPackageInfo(UiUtils.getContext().getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            return "";
        }
    }

    /** 点击图片看大图 (path 是服务器返回的相对路径) */
    public static void clickBig(final String path, ImageView imageView) {
        // path is captured when the listener is set, and a later call replaces the listener with
        // one for the new path. LookBigPicActivity receives the path unchanged under pic_url.
        imageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent it = new Intent(UiUtils.getContext(), LookBigPicActivity.class);
                it.putExtra("pic_url", path);
                UiUtils.startActivity(it);
            }
        });
    }

    public static void setTextUnderline(TextView tv) {
        // The flag is OR-ed in, so antialiasing and other paint flags that are already set are
        // kept.
        tv.getPaint().setFlags(tv.getPaint().getFlags() | Paint.UNDERLINE_TEXT_FLAG);
    }

    public static void setTextDeleteline(TextView tv) {
        // ORs the strike-through flag onto the existing paint flags, the same way setTextUnderline
        // does.
        tv.getPaint().setFlags(tv.getPaint().getFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
    }

    /** 关键字标色 */
    public static SpannableString setKeyWordColor(String text, String keyword) {
        SpannableString s = new SpannableString(text);
        // This check is required. indexOf("") always matches at the current index, so with an
        // empty keyword the loop would never advance.
        if (!StringUtils.isEmpty(keyword)) {
            int start = text.indexOf(keyword);
            while (start >= 0) {
                s.setSpan(new ForegroundColorSpan(UiUtils.getResource().getColor(R.color.yellow_12)),
                        start, start + keyword.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                // The search resumes after the whole match, so matches never overlap. "aaaa" with
                // keyword "aa" gets spans 0..2 and 2..4; "aaa" gets only 0..2.
                start = text.indexOf(keyword, start + keyword.length());
            }
        }
        return s;
    }

    /** 手机号中间四位隐藏 */
    public static String setPhone(String phone) {
        // null becomes "" and strings shorter than 11 come back unchanged. Example: "12345678901"
        // becomes "123****8901". Characters from index 7 on are kept, so longer input keeps its
        // whole tail.
        if (phone == null || phone.length() < 11) {
            return StringUtils.toString(phone);
        }
        return phone.substring(0, 3) + "****" + phone.substring(7);
    }

    public static String getTime(long time, String pattern) {
        // time is in epoch milliseconds and is formatted in the device's default time zone. A null
        // pattern falls back to the full date-and-time form.
        return new SimpleDateFormat(pattern == null ? "yyyy-MM-dd HH:mm:ss" : pattern, Locale.CHINA).format(new Date(time));
    }

    /** 距今多久: N分钟 / N小时 / N天 */
    public static String getTimeDifference(long time) {
        // Future times clamp to 0, and every division truncates. Examples: 59 minutes ago gives
        // "59分钟", 90 minutes ago gives "1小时", and 1500 minutes ago (1440 or more) gives "1天".
        long minutes = Math.max(0, (System.currentTimeMillis() - time) / 60000);
        if (minutes < 60) {
            return minutes + "分钟";
        } else if (minutes < 60 * 24) {
            return minutes / 60 + "小时";
        }
        return minutes / (60 * 24) + "天";
    }

    /** 倒计时: "HH:mm:ss###HH###mm###ss" */
    public static String getFormatTime(long millis) {
        // Hours do not wrap at 24. Example: 3725000 ms is 3725 s, so h is 01, m is 02 (125 / 60)
        // and s is 05, giving "01:02:05###01###02###05".
        long seconds = Math.max(0, millis / 1000);
        String h = String.format(Locale.CHINA, "%02d", seconds / 3600);
        String m = String.format(Locale.CHINA, "%02d", seconds % 3600 / 60);
        String s = String.format(Locale.CHINA, "%02d", seconds % 60);
        return h + ":" + m + ":" + s + "###" + h + "###" + m + "###" + s;
    }

    /** 去掉分隔符后连起来 */
    public static String getSplitResult(String text, String separator) {
        // separator is a regular expression for String.split, so "." would match every character.
        // null text gives "". Example: "a,b,c" with "," gives "abc".
        if (text == null) {
            return "";
        }
        StringBuilder sb = new StringBuilder();
        for (String part : text.split(separator)) {
            sb.append(part);
        }
        return sb.toString();
    }

    /** 光标移到末尾 */
    public static void moveLast(EditText editText) {
        // Places the cursor after the last character of the current text.
        editText.setSelection(editText.getText().length());
    }

    /** 沉浸式下顶部占位高度 = 状态栏高度 */
    public static void setTop(View view, Activity activity) {
        // The view must already have layout params. Its height is replaced, not added to, so
        // calling this twice still gives one status bar height.
        ViewGroup.LayoutParams lp = view.getLayoutParams();
        lp.height = StatusBarUtils.getStatusBarHeight(activity);
        view.setLayoutParams(lp);
    }

    public static void setTopRl(View view, Activity activity) {
        // Same as setTop.
        setTop(view, activity);
    }
}
