/*
 * Builds the home screen's header block: a banner carousel, a rotating line feed of recent
 * bookings, a row of category shortcuts and one recommended beautician card. initView inflates the
 * layout, and bindViews routes every listed view's click to the shared onClick. refreshView then
 * fills the banner and the beautician card from the static beans in AppConstants when they are
 * already set. Otherwise it fetches them over HTTP and stores the parsed beans back there for
 * later holders. A CountDownTimer created once per holder polls the booking feed every five
 * minutes, and setTurning pauses or resumes both it and the banner autoplay.
 */
package com.garvevio.d.beautifuknock.holder;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.garvevio.d.beautifuknock.R;
import com.garvevio.d.beautifuknock.activity.ClassifyListActivity;
import com.garvevio.d.beautifuknock.activity.HomeSelectActivity;
import com.garvevio.d.beautifuknock.activity.LoginActivity;
import com.garvevio.d.beautifuknock.activity.MyWalletActivity;
import com.garvevio.d.beautifuknock.activity.PhotoelectricityActivity;
import com.garvevio.d.beautifuknock.activity.coupon.NewUserGetCouponActivity;
import com.garvevio.d.beautifuknock.activity.pintuan.PintuanCommodityActivity;
import com.garvevio.d.beautifuknock.activity.technician.TechnicianDetailActivity;
import com.garvevio.d.beautifuknock.app.AppConstants;
import com.garvevio.d.beautifuknock.bean.DynamicBean;
import com.garvevio.d.beautifuknock.bean.FightBean;
import com.garvevio.d.beautifuknock.bean.HomeBannerBean;
import com.garvevio.d.beautifuknock.bean.TechnicanBean;
import com.garvevio.d.beautifuknock.map.MapActivity;
import com.garvevio.d.beautifuknock.util.CommonUtils;
import com.garvevio.d.beautifuknock.util.ImageLoader;
import com.garvevio.d.beautifuknock.util.LogUtils;
import com.garvevio.d.beautifuknock.util.StringUtils;
import com.garvevio.d.beautifuknock.util.ToastUtils;
import com.garvevio.d.beautifuknock.util.UiUtils;
import com.garvevio.d.beautifuknock.view.CircleImageView;
import com.garvevio.d.beautifuknock.view.ImageTextView;
import com.garvevio.d.beautifuknock.view.TextSwitchView;
import com.youth.banner.Banner;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;

/**
 * Description:This is HomeItem1Holder
 */

public class HomeItem1Holder extends BaseHolder<HomeBannerBean> implements View.OnClickListener {

    private Banner mHome_banner;
    private ImageTextView mHome_select;
    private TextSwitchView mHome_dynamic;
    private ImageTextView mHome_share;
    private ImageTextView mHome_pintuan;
    private ImageTextView mHome_meijia;
    private ImageTextView mHome_meirong;
    private ImageTextView mHome_meifa;
    private ImageTextView mHome_guangdian;
    private ImageTextView mHome_liaocheng;
    private ImageTextView mHome_mall;
    private ImageTextView mHome_member;
    private ImageTextView mHome_nearby;
    private TextView mTextView;
    /**
     * Replaced by a fresh list on every setBannerList call and handed to the banner, so it only
     * ever holds the URLs of the latest banner response.
     */
    List<String> images = new ArrayList<>();
    private RelativeLayout mHome_default_jishi;
    private RatingBar mHome_ratingbar;
    private LinearLayout mHome_coupon;
    private LinearLayout mHome_product_mall;
    private CircleImageView image_default_jishi_iv;
    /**
     * Created lazily in refreshView; setTurning calls start or cancel on it without a null check,
     * so refreshView must have run before setTurning is called.
     */
    private CountDownTimer timer;
    /**
     * These four values are copied from the recommended beautician in setRecommendBeauticianData
     * and sent as extras when the card is tapped; until that data arrives they are still null or
     * zero.
     */
    private String jsphoto;
    private double jsrat;
    private String jsname;
    private String jsid;
    private LinearLayout home_dynamic_ll;

    /**
     * Must run on the freshly inflated header view, because every later method writes to the views
     * looked up here.
     */
    private void bindViews(View view) {

        mHome_banner = (Banner) view.findViewById(R.id.home_banner);
        mHome_select = (ImageTextView) view.findViewById(R.id.home_select);
        mHome_share = (ImageTextView) view.findViewById(R.id.home_share);
        mHome_pintuan = (ImageTextView) view.findViewById(R.id.home_pintuan);
        mHome_meijia = (ImageTextView) view.findViewById(R.id.home_meijia);
        mHome_meirong = (ImageTextView) view.findViewById(R.id.home_meirong);
        mHome_meifa = (ImageTextView) view.findViewById(R.id.home_meifa);
        mHome_guangdian = (ImageTextView) view.findViewById(R.id.home_guangdian);
        mHome_liaocheng = (ImageTextView) view.findViewById(R.id.home_liaocheng);
        mHome_mall = (ImageTextView) view.findViewById(R.id.home_mall);
        mHome_member = (ImageTextView) view.findViewById(R.id.home_member);
        mHome_nearby = (ImageTextView) view.findViewById(R.id.home_nearby);
        mHome_dynamic = (TextSwitchView) CommonUtils.f(view,R.id.home_dynamic);//动态
        mTextView = (TextView) view.findViewById(R.id.textView);
        mHome_default_jishi = (RelativeLayout) view.findViewById(R.id.home_default_jishi);//默认技师
        mHome_ratingbar = (RatingBar) view.findViewById(R.id.home_ratingbar);
        mHome_coupon = (LinearLayout) view.findViewById(R.id.home_coupon);
        mHome_product_mall = (LinearLayout) view.findViewById(R.id.home_product_mall);
        image_default_jishi_iv = (CircleImageView) CommonUtils.f(view,R.id.image_default_jishi_iv);
        home_dynamic_ll = (LinearLayout) CommonUtils.f(view,R.id.home_dynamic_ll);

        // All listeners are this holder, so onClick tells the sources apart only by view id.
        mHome_select.setOnClickListener(this);
        mHome_share.setOnClickListener(this);
        mHome_pintuan.setOnClickListener(this);
        mHome_meijia.setOnClickListener(this);
        mHome_meirong.setOnClickListener(this);
        mHome_meifa.setOnClickListener(this);
        mHome_guangdian.setOnClickListener(this);
        mHome_liaocheng.setOnClickListener(this);
        mHome_mall.setOnClickListener(this);
        mHome_member.setOnClickListener(this);
        mHome_nearby.setOnClickListener(this);
        mHome_dynamic.setOnClickListener(this);
        mTextView.setOnClickListener(this);
        mHome_default_jishi.setOnClickListener(this);
        mHome_ratingbar.setOnClickListener(this);
        mHome_coupon.setOnClickListener(this);//领取一元购物券
        mHome_product_mall.setOnClickListener(this);//产品商城
    }

    @Override
    public View initView() {
        View view = UiUtils.inflate(R.layout.xrv_home_head_1);
        bindViews(view);
        return view;
    }

    @Override
    public void refreshView(HomeBannerBean bean) {
        // The cached bean skips the network entirely; only the first holder, or one created while
        // the cache is still empty, requests banners.
        if (AppConstants.HOMEBANNERBEAN == null) {
            setBannerImg();
        } else {
            setBannerList(AppConstants.HOMEBANNERBEAN);
        }
        //获取美丽动态
        if (timer == null) {
            // millisInFuture is the current epoch time, so the countdown lasts for decades and in
            // practice never finishes. The interval is 1000*60*5 = 300000 ms, so onTick, and with
            // it getDynamicData, runs once right after start and then every five minutes.
            timer = new CountDownTimer(System.currentTimeMillis(), 1000 * 60 * 5) {
                @Override
                public void onTick(long l) {
                    LogUtils.e("美丽动态每隔5分钟请求数据...");
                    getDynamicData();//每5分钟执行一次
                }

                @Override
                public void onFinish() {
                }
            }.start();
        }
        // As with the banner, a cached TECHNICANBEAN is reused directly, and only a missing one
        // triggers a request.
        if (AppConstants.TECHNICANBEAN == null) {
            getRecommendBeautician();
        } else {
            setRecommendBeauticianData(AppConstants.TECHNICANBEAN.getInfo());
        }
    }


    /*
    获取banner数据
     */
    public void setBannerImg() {
        // On success the bean is cached in AppConstants before rendering, so later refreshes skip
        // this request. The error callback does nothing, so a failed request leaves the banner as
        // it was.
        OkHttpUtils.post().url("http://203.0.113.10/mlqqm/manager/client/base/bannerManager/queryList").build().execute(new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int i) {

            }

            @Override
            public void onResponse(String s, int i) {
                HomeBannerBean bean = new Gson().fromJson(s, HomeBannerBean.class);
                AppConstants.HOMEBANNERBEAN = bean;
                setBannerList(bean);
            }
        });
    }


    /**
     * A status other than 200 or a null info list yields an empty image list, and the banner is
     * still started with it. Each path is appended to the server base prefix, so a path such as
     * /upload/a.jpg becomes that prefix followed by /upload/a.jpg.
     */
    private void setBannerList(HomeBannerBean bean) {
        images = new ArrayList<>();
        if (bean.getStatus() == 200 && bean.getInfo() != null) {
            for (int j = 0; j < bean.getInfo().size(); j++) {
                String path = bean.getInfo().get(j).getPath();
                images.add("http://203.0.113.10/mlqqm" + path);
                LogUtils.e("获取图片路径:http://203.0.113.10/mlqqm" + path);
            }
        }
        setBanner(images);
    }

    /**
     * Returns a new holder on every call; no instance is reused.
     */
    public static HomeItem1Holder getInstance() {
        LogUtils.e("新建:HomeItem1Holder...");
        return new HomeItem1Holder();
    }

    @Override
    public void onClick(View view) {

        // A new Bundle is made on every click, but only the category cases put the type and title
        // keys into it.
        Bundle bundle = new Bundle();

        switch (view.getId()) {
            case R.id.home_select:
                UiUtils.startActivity(new Intent(UiUtils.getContext(), HomeSelectActivity.class));
                break;
            case R.id.home_share:
                ToastUtils.show("暂未开放...");
                break;
            case R.id.home_pintuan:
                getNetPingTuanData();
                break;
            case R.id.home_meijia:
                // Category codes sent to ClassifyListActivity are 4 for this item, 5 and 6 for the
                // next two, 8 for courses and 7 for the mall. The product mall button also sends
                // 7, only with a different title.
                bundle.putString("type", "4");
                bundle.putString("title", context.getString(R.string.smmj));
                UiUtils.startActivity(new Intent(UiUtils.getContext(), ClassifyListActivity.class), bundle);
                break;
            case R.id.home_meirong:
                bundle.putString("title", context.getString(R.string.smmr));
                bundle.putString("type", "5");
                UiUtils.startActivity(new Intent(UiUtils.getContext(), ClassifyListActivity.class), bundle);
                break;
            case R.id.home_meifa:
                bundle.putString("type", "6");
                bundle.putString("title", context.getString(R.string.smmf));
                UiUtils.startActivity(new Intent(UiUtils.getContext(), ClassifyListActivity.class), bundle);
                break;
            case R.id.home_guangdian:
                UiUtils.startActivity(new Intent(context, PhotoelectricityActivity.class));
                break;
            case R.id.home_liaocheng:
                bundle.putString("type", "8");
                bundle.putString("title", context.getString(R.string.lctc));
                UiUtils.startActivity(new Intent(UiUtils.getContext(), ClassifyListActivity.class), bundle);
                break;
            case R.id.home_mall://商城
                bundle.putString("type", "7");
                bundle.putString("title", context.getString(R.string.sc));
                UiUtils.startActivity(new Intent(UiUtils.getContext(), ClassifyListActivity.class), bundle);
                break;
            case R.id.home_member:
                // Members who are not logged in are sent to the login screen instead of the
                // wallet.
                if (CommonUtils.notLoginState()) {//未登录
                    UiUtils.startActivity(new Intent(UiUtils.getContext(), LoginActivity.class));
                } else {
                    UiUtils.startActivity(new Intent(UiUtils.getContext(), MyWalletActivity.class));
                }

                break;
            case R.id.home_nearby:
                Intent mapIntent = new Intent(UiUtils.getContext(), MapActivity.class);
                // The map screen receives type "all" here.
                mapIntent.putExtra("type", "all");
                UiUtils.startActivity(mapIntent);
                break;
            case R.id.home_default_jishi://默认技师
                Intent it = new Intent(UiUtils.getContext(), TechnicianDetailActivity.class);
                it.putExtra("jsphoto", jsphoto);
                // The score travels as a double under the key "jslever", not under a key named
                // after the rating.
                it.putExtra("jslever", jsrat);
                it.putExtra("jsname", jsname);
                it.putExtra("jsid", jsid);
                UiUtils.startActivity(it);
                break;
            case R.id.textView:
                ToastUtils.show("home_pintuan");
                break;
            case R.id.home_coupon://领取1元购物券
                UiUtils.startActivity(new Intent(UiUtils.getContext(),NewUserGetCouponActivity.class));
                break;
            case R.id.home_product_mall:
                bundle.putString("type", "7");
                bundle.putString("title", context.getString(R.string.cpsc));
                UiUtils.startActivity(new Intent(UiUtils.getContext(), ClassifyListActivity.class), bundle);
                break;
           default:
                break;
        }
    }

    /**
     * Called again whenever banner data arrives, which replaces the image list and restarts the
     * carousel with a 3000 ms interval between slides.
     */
    private void setBanner(List<String> images) {

        //设置轮播间隔
        mHome_banner.setDelayTime(3000);
        //设置图片加载器
        mHome_banner.setImages(images)
                .setImageLoader(new ImageLoader() {
                    @Override
                    public void displayImage(Context context, Object path, ImageView imageView) {
                        // Only delegates to the project's ImageLoader, so the image is loaded the
                        // same way as by that base class.
                        super.displayImage(context, path, imageView);
                    }
                })
                .start();
    }


    /*
    获取美丽动态数据
     */
    public void getDynamicData() {
        // Triggered by the timer's ticks. Failures are ignored, so the feed keeps showing its
        // previous lines until a later tick succeeds.
        OkHttpUtils.post().url("http://203.0.113.10/mlqqm/manager/client/bill/projectBillManager/dynamic").build().execute(new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int i) {

            }

            @Override
            public void onResponse(String s, int i) {
                LogUtils.e("美丽动态:" + s);
                DynamicBean dynamicBean = new Gson().fromJson(s, DynamicBean.class);
                // Gson returns null for an empty body, so this check keeps an empty response from
                // reaching setDynameicBeanList.
                if (dynamicBean != null) {
                    if (dynamicBean.getStatus() == 200) {
                        setDynameicBeanList(dynamicBean);
                    }
                }
            }
        });
    }

    /*
  设置美丽动态数据
   */
    public void setDynameicBeanList(DynamicBean dynamicBean) {
        // Each entry becomes one line made from the text prefix, the account as formatted by
        // CommonUtils.setPhone, the time elapsed since createDate, and the project name. A list of
        // three items gives three lines that the switch view cycles through.
        List<DynamicBean.InfoBean> list = dynamicBean.getInfo();
        String[] s = new String[list.size()];
        for (int i = 0; i < list.size(); i++) {
            s[i] = StringUtils.addString("· 用户", CommonUtils.setPhone(list.get(i).getAccount()), " ",
                    CommonUtils.getTimeDifference(list.get(i).getCreateDate()), "前预约了", list.get(i).getName(), "项目");
            LogUtils.e("动态:" + s[i]);
        }
        // With no entries the whole feed row is hidden; otherwise each line stays on screen for
        // 5000 ms before switching.
        if (s.length == 0) {
            home_dynamic_ll.setVisibility(View.GONE);
        } else {
            mHome_dynamic.setResources(s);
            mHome_dynamic.setTextStillTime(5000);//设置停留时长间隔
        }
    }

    /*
    banner自动轮播和美丽动态定时请求停启
     */
    public void setTurning(boolean isResume) {
        if (isResume) {
            mHome_banner.startAutoPlay();
            // start() restarts the countdown from its full length and fires an immediate tick, so
            // every resume also fetches the feed at once.
            timer.start();
        } else {
            mHome_banner.stopAutoPlay();
            timer.cancel();
        }
    }

    /*
    获取推荐技师的数据
     */
    public void getRecommendBeautician() {
        // Only a response with status 200 is cached and shown. Any other status, or an error,
        // leaves the card with whatever data it had before.
        OkHttpUtils.post().url("http://203.0.113.10/mlqqm/manager/client/base/beauticianManager/recommend").build().execute(new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int i) {

            }

            @Override
            public void onResponse(String s, int i) {
                LogUtils.e("获取推荐技师数据：" + s);
                TechnicanBean technicanBean = new Gson().fromJson(s, TechnicanBean.class);
                if (technicanBean.getStatus() == 200) {
                    AppConstants.TECHNICANBEAN = technicanBean;
                    setRecommendBeauticianData(technicanBean.getInfo());
                }
            }
        });
    }

    /*
    设置推荐技师
     */
    private void setRecommendBeauticianData(TechnicanBean.InfoBean item) {


        // The header image, rating and the four fields used by the card's click handler all come
        // from the same InfoBean. This keeps what is shown in step with what is sent to the detail
        // screen.
        ImageLoader.disPlayWithHttp(item.getHeadPath(), image_default_jishi_iv);
        mHome_ratingbar.setRating((float) item.getScore());//设置评分
        jsphoto = item.getHeadPath();
        jsrat = item.getScore();
        jsname = item.getName();
        // The id is turned into a string because it is sent as a string extra.
        jsid = StringUtils.toString(item.getId());
    }

    /*
            获取拼团商城数据
             */
    public void getNetPingTuanData() {
        // A new request is made on every tap of the group-buy button. Its response is only used as
        // a gate: status 200 opens the group-buy screen, and any other status shows a toast.
        OkHttpUtils.post().url("http://203.0.113.10/mlqqm/manager/client/goods/fightManager/query").build().execute(new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int i) {

            }

            @Override
            public void onResponse(String s, int i) {
                LogUtils.e("拼团商城:" + s);
                FightBean fightBean = new Gson().fromJson(s, FightBean.class);
                if (fightBean.getStatus() == 200) {
                    UiUtils.startActivity(new Intent(UiUtils.getContext(), PintuanCommodityActivity.class));
                } else {
                    ToastUtils.show("暂未开放...");
                }
            }
        });
    }
}
