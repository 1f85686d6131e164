/*
 * Holds static, non-final fields that any screen can read or replace, so a value set on one screen
 * is seen on the next. LISTRECOMMEND, LISTCOMMENT and WXPAY start with values and every other
 * field starts as null until it is assigned. They live only as long as the process.
 */
package com.garvevio.d.beautifuknock.app;

import com.garvevio.d.beautifuknock.bean.AddressBean;
import com.garvevio.d.beautifuknock.bean.BeauticianBean;
import com.garvevio.d.beautifuknock.bean.ClassifyBean;
import com.garvevio.d.beautifuknock.bean.ComboBean;
import com.garvevio.d.beautifuknock.bean.CommentBean;
import com.garvevio.d.beautifuknock.bean.CouponBean;
import com.garvevio.d.beautifuknock.bean.HomeBannerBean;
import com.garvevio.d.beautifuknock.bean.LabelBean;
import com.garvevio.d.beautifuknock.bean.NoCarBean;
import com.garvevio.d.beautifuknock.bean.ProductListBean;
import com.garvevio.d.beautifuknock.bean.TechnicanBean;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 全局缓存的数据
 */
public class AppConstants {
    public static ComboBean COMBOBEAN;
    public static ProductListBean PRODUCTLISTBEAN;
    public static ClassifyBean PROJECTBEAN;
    /** 分类标签下的推荐列表, 按 type 缓存 */
    public static Map<String, ClassifyBean> LISTRECOMMEND = new HashMap<>();
    public static LabelBean LABELBEAN;
    public static BeauticianBean BEAUTICIANBEAN;
    public static TechnicanBean TECHNICANBEAN;
    public static HomeBannerBean HOMEBANNERBEAN;
    public static CouponBean COUPONBEAN;
    /**
     * Starts as an empty list rather than null, unlike NOCARBEAN.
     */
    public static List<CommentBean.InfoBean> LISTCOMMENT = new ArrayList<>();
    public static List<NoCarBean.InfoBean> NOCARBEAN;
    /** 默认服务地址 */
    public static AddressBean.InfoBean DEFAULTADDRESS;
    /** "1": 微信支付的是充值 */
    public static String WXPAY = "0";
}
