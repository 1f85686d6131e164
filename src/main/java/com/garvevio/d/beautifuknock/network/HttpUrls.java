/*
 * Holds the server base address and every endpoint path as string constants, grouped by feature
 * sections. A request URL is built by concatenating the base with one path, for example
 * HttpUrls.HTTP + HttpUrls.PROJECT_LIST. The paths are plain strings with no placeholders, and
 * request data travels as POST form parameters.
 */
package com.garvevio.d.beautifuknock.network;

/**
 * Has no instance state and no methods, only compile-time constants that other classes inline.
 */
public class HttpUrls {
    /**
     * The base ends without a trailing slash, because every path constant supplies its own leading
     * slash. Adding a slash here would produce "//" in every URL.
     */
    public static final String HTTP = "http://203.0.113.10/mlqqm";
    //--------------------- 首页 ---------------------
    /**
     * 轮播图
     */
    public static final String BANNER = "/manager/client/base/bannerManager/queryList";
    /**
     * 项目
     */
    public static final String PROJECT_LIST = "/manager/client/goods/projectManager/queryList";
    /**
     * 产品
     */
    public static final String PRODUCTLIST = "/manager/client/goods/productManager/queryList";
    /**
     * 套餐
     */
    public static final String PACKAGELIST = "/manager/client/goods/packageManager/queryList";
    /**
     * 特惠
     */
    public static final String QUERYSPECIALPRODUCT = "/manager/client/goods/recommendManager/querySpecialProduct";
    /**
     * 搜索结果
     */
    public static final String SEARCH = "/manager/client/goods/searchManager/queryLike";

    // --------------------- 项目/产品详情 ---------------------
    /**
     * 项目详情
     */
    public static final String PROJECTDEATIL = "/manager/client/goods/projectManager/queryDetail";
    /**
     * 产品详情
     */
    public static final String PRODUCTDETAIL = "/manager/client/goods/productManager/queryDetail";
    /**
     * 项目预约
     */
    public static final String ADDLIGHT = "/manager/client/base/lightManager/add";
    /**
     * 美容师列表有序渲染
     */
    public static final String BEAUTICIANLISTSORT = "/manager/client/base/beauticianManager/queryListSort";
    /**
     * 套餐列表有序渲染
     */
    public static final String PACKAGELISTSORT = "/manager/client/goods/packageManager/queryListSort";
    /**
     * 项目列表有序渲染
     */
    public static final String PROJECTLISTSORT = "/manager/client/goods/projectManager/queryListSort";
    /**
     * 产品列表有序渲染
     */
    public static final String PRODUCTLISTSORT = "/manager/client/goods/productManager/queryListSort";

    /**
     * 项目详情评论
     */
    public static final String QUERYLISTBYCOMMID = "/manager/client/goods/commentManager/queryListByCommId";
    /**
     * 商品详情评论
     */
    public static final String MYCOMMENT = "/manager/client/goods/commentManager/myComment";
    /**
     * 相关的项目
     */
    public static final String ABOUTPROJECT = "/manager/client/goods/aboutManager/aboutProject";
    /**
     * 相关的产品
     */
    public static final String ABOUTPRODUCT = "/manager/client/goods/aboutManager/aboutProduct";
    /**
     * 产品预约
     */
    public static final String PRODUCTBILL = "/manager/client/bill/productBillManager/addBill";
    /**
     * 套餐预约
     */
    public static final String PACKAGERBILL = "/manager/client/bill/packagerBillManager/addBill";

    // --------------------- 特惠 ---------------------
    public static final String EXCHANGEDETAIL = "/manager/client/goods/exchangeManager/queryDetail";
    /**
     * The list and detail lookups sit under the goods namespace, while the actions below
     * (exchange, record) sit under the bill namespace.
     */
    public static final String EXCHANGELIST = "/manager/client/goods/exchangeManager/queryList";
    public static final String EXCHANGE = "/manager/client/bill/exchangeBillManager/exchange";
    public static final String EXCHANGERECORD = "/manager/client/bill/exchangeBillManager/record";
    /**
     * FIGHTQUERY reads from fightManager under goods. The remaining fight constants all go through
     * fightBillManager under bill.
     */
    public static final String FIGHTQUERY = "/manager/client/goods/fightManager/query";
    public static final String FIGHTBILLSTATUS = "/manager/client/bill/fightBillManager/queryListByStatus";

    /**
     * FIGHTBILL points at queryDetail, a single-record lookup, not a list.
     */
    public static final String FIGHTBILL = "/manager/client/bill/fightBillManager/queryDetail";
    public static final String JOINGROUP = "/manager/client/bill/fightBillManager/joinGroup";
    /**
     * ISOPEN, OPENGROUP and CHECKFIGHT share fightBillManager with JOINGROUP. Only the last path
     * segment differs.
     */
    public static final String ISOPEN = "/manager/client/bill/fightBillManager/isOpen";
    public static final String OPENGROUP = "/manager/client/bill/fightBillManager/openGroup";
    public static final String CHECKFIGHT = "/manager/client/bill/fightBillManager/checkFight";


    // --------------------- 收藏 ---------------------
    public static final String COLLECTLIST = "/manager/client/base/clientCollectManager/collectList";
    /**
     * Adding and deleting a favourite use the same clientCollectManager as COLLECTLIST. The three
     * differ only in the final segment.
     */
    public static final String ADDCOLLECT = "/manager/client/base/clientCollectManager/addCollect";
    public static final String DELETECOLLECT = "/manager/client/base/clientCollectManager/deleteCollect";

    // --------------------- 优惠券 ---------------------
    public static final String CLIENTCOUPONSCREEN = "/manager/client/personal/clientCouponManager/clientCouponScreen";
    /**
     * Coupon endpoints are split across two managers: clientCouponManager under personal and
     * collarCouponManager under coupon.
     */
    public static final String CLIENTCOUPONLIST = "/manager/client/personal/clientCouponManager/queryList";
    public static final String GIVEFRIEND = "/manager/client/personal/clientCouponManager/giveFriend";
    /**
     * NEWCOUPON and ISNEWCOUPON share collarCouponManager and differ only in their final segment.
     */
    public static final String NEWCOUPON = "/manager/client/coupon/collarCouponManager/newCoupon";
    public static final String ISNEWCOUPON = "/manager/client/coupon/collarCouponManager/isNewCoupon";

    // --------------------- 推荐 ---------------------
    public static final String QUERYRECOMMENDPROJECT = "/manager/client/goods/recommendManager/queryRecommendProject";


    // --------------------- 标签 ---------------------
    public static final String LABELLIST = "/manager/client/goods/labelManager/queryList";

    // --------------------- 美容师 ---------------------
    public static final String BEAUTICIANLIST = "/manager/client/base/beauticianManager/queryList";
    /**
     * BEAUTICIANTIMELIST uses a separate beauticianTimeManager, while the list, recommend and
     * queryScreen paths use beauticianManager.
     */
    public static final String BEAUTICIANTIMELIST = "/manager/client/base/beauticianTimeManager/queryList";
    public static final String RECOMMENDBEAUTICIAN = "/manager/client/base/beauticianManager/recommend";
    /**
     * HttpTools.getNetBeauticianQueryScreen posts clientId and day to this path.
     */
    public static final String BEAUTICIANQUERYSCREEN = "/manager/client/base/beauticianManager/queryScreen";
    /**
     * The only path under /manager/beautician; every other constant here starts with
     * /manager/client.
     */
    public static final String BALANCEDETAIL = "/manager/beautician/base/balanceDetailManager/queryList";

    // --------------------- 用户 ---------------------
    public static final String ENROLL_CODE = "/manager/client/base/smsVerificationManager/sendVerification";
    /**
     * Registration, login and logout all live in the client base namespace. Login, logout,
     * forget-password and unlock share loginManager.
     */
    public static final String ENROLL = "/manager/client/base/registerManager/register";
    public static final String LOGIN = "/manager/client/base/loginManager/login";
    public static final String OUTLONGIN = "/manager/client/base/loginManager/outLongin";
    /**
     * CODE and ENROLL_CODE both go to smsVerificationManager but end in different segments
     * (sendCode and sendVerification).
     */
    public static final String CODE  = "/manager/client/base/smsVerificationManager/sendCode";
    public static final String FORGET_PASSWORD  = "/manager/client/base/loginManager/forgetPassword";
    public static final String UNLOCK = "/manager/client/base/loginManager/unlock";
    public static final String QUERYINTEGRAL= "/manager/client/base/clientManager/queryIntegral";
    public static final String NEWS= "/manager/client/base/newsManager/queryList";
    public static final String UPDATEPASSWORD= "/manager/client/base/clientManager/updatePassword";
    /**
     * HttpTools.getMessage posts the user id as parameter "id" to this path.
     */
    public static final String BASEINFO= "/manager/client/base/clientManager/baseInfo";
    /**
     * NEWSUNREADNUM and NEWSREAD share newsManager with NEWS.
     */
    public static final String NEWSUNREADNUM = "/manager/client/base/newsManager/queryUnreadNum";
    public static final String NEWSREAD = "/manager/client/base/newsManager/read";

    // --------------------- 用户.福利中心&地址 ---------------------
    public static final String UPDATENICKNAME= "/manager/client/base/clientManager/updateNickName";
    /**
     * Nickname and head-path updates go through clientManager, while the address constants below
     * use serviceAddressManager.
     */
    public static final String UPDATEHEADPATH= "/manager/client/base/clientManager/updateHeadPath";
    public static final String UPDATEADDRESS= "/manager/client/base/serviceAddressManager/updateAddress";
    public static final String ADDADDRESS= "/manager/client/base/serviceAddressManager/addAddress";
    /**
     * HttpTools.getAddressNetData posts clientId here and reads isDefault from each returned
     * entry.
     */
    public static final String SERVICEADDRESSLIST= "/manager/client/base/serviceAddressManager/queryList";
    public static final String DELETEADDRESS= "/manager/client/base/serviceAddressManager/deleteAddress";

    // --------------------- 用户.充值&交易 ---------------------
    public static final String RECHARGELISTSMALL = "/manager/client/recharge/rechargeManager/queryListSmall";
    /**
     * RECHARGELISTSMALL and RECHARGELIST are two queries on the same rechargeManager, ending in
     * queryListSmall and queryListNormal.
     */
    public static final String RECHARGELIST = "/manager/client/recharge/rechargeManager/queryListNormal";
    public static final String RECHARGEDETAIL = "/manager/client/recharge/rechargeManager/queryDetail";
    public static final String PACKAGEDETAIL = "/manager/client/goods/packageManager/queryDetail";
    /**
     * INSERT posts to rechargeBill under the bill namespace, apart from the rechargeManager
     * queries above.
     */
    public static final String INSERT = "/manager/client/bill/rechargeBill/insert";
    public static final String ALLORSTATUS = "/manager/client/bill/billManager/queryAllOrStatus";
    /**
     * PROJECTBILL and DYNAMIC read from projectBillManager. ALLORSTATUS, BUYAGAIN and DELETEBILL
     * use the general billManager.
     */
    public static final String PROJECTBILL = "/manager/client/bill/projectBillManager/queryDetail";
    public static final String DYNAMIC = "/manager/client/bill/projectBillManager/dynamic";
    public static final String BUYAGAIN = "/manager/client/bill/billManager/buyAgain";
    /**
     * ADDYESBILL and ADDBILL both create project bills through projectBillManager, ending in
     * addYesBill and addBill.
     */
    public static final String ADDYESBILL = "/manager/client/bill/projectBillManager/addYesBill";
    public static final String ADDBILL = "/manager/client/bill/projectBillManager/addBill";
    public static final String DELETEBILL = "/manager/client/bill/billManager/deleteBill";
    public static final String UPBILL = "/manager/client/bill/projectBillManager/upBill";
    /**
     * Project and product bills each have their own finishBill and goComment paths on separate
     * managers, so the caller must pick the pair that matches the bill type.
     */
    public static final String FINISHBILLPROJECT = "/manager/client/bill/projectBillManager/finishBill";
    public static final String GOPROJECTCOMMENT = "/manager/client/bill/projectBillManager/goComment";
    public static final String FINISHBILLPRODUCT = "/manager/client/bill/productBillManager/finishBill";
    public static final String GOPRODUCTCOMMENT = "/manager/client/bill/productBillManager/goComment";

    /**
     * RECHARGERULE reads from rechargeRuleManager, ending in queryByRId.
     */
    public static final String RECHARGERULE = "/manager/client/recharge/rechargeRuleManager/queryByRId";

    // --------------------- 购物车 ---------------------
    public static final String TYPENUM = "/manager/client/goods/shoppingCartManager/typeNum";
    /**
     * Every cart operation goes through shoppingCartManager. TYPENUM, list, delete, update, add
     * and isAdd differ only in the last segment.
     */
    public static final String SHOPPINGCARTLIST = "/manager/client/goods/shoppingCartManager/queryList";
    public static final String DELETESHOPPINGCART = "/manager/client/goods/shoppingCartManager/deleteList";
    public static final String UPDATENUMSHOPPINGCART = "/manager/client/goods/shoppingCartManager/updateNum";
    public static final String ADDSHOPPINGCART = "/manager/client/goods/shoppingCartManager/add";
    public static final String ISADDSHOPPINGCART = "/manager/client/goods/shoppingCartManager/isAdd";

    // --------------------- 双方互相开始/取消施工时 ---------------------
    public static final String QUERYLISTLOCATION = "/manager/client/base/beauticianManager/queryListLocation";
    /**
     * QUERYLISTLOCATION and QUERYLOCATION both read from beauticianManager. SUBMITPROJECTCOMMENT
     * below goes through commentManager.
     */
    public static final String QUERYLOCATION = "/manager/client/base/beauticianManager/queryLocation";
    public static final String SUBMITPROJECTCOMMENT = "/manager/client/goods/commentManager/submitBillComment";
    public static final String FEEDBACK = "/manager/client/base/feedbackManager/add";
    /**
     * QUERY goes to the AppVersion manager, the only manager segment in this class that starts
     * with a capital letter.
     */
    public static final String QUERY = "/manager/client/base/AppVersion/query";
}
