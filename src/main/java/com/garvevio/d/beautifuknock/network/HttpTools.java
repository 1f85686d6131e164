/*
 * Sends POST requests to the backend through OkHttpUtils, parses each JSON reply with Gson into a
 * bean, and hands the result to the caller's MCallBack. Most methods follow one path. A transport
 * error calls mCallBack.fail(), shows a toast, or does nothing. A reply with status 200 is stored
 * in a static field of AppConstants, and the raw response string is passed to doSomeThing. Those
 * AppConstants fields act as a shared cache that other code reads. getRecommendProjectData skips
 * the request when its type key is already cached. Replies arrive through asynchronous callbacks,
 * so a cached field is only filled once its reply comes back.
 */
package com.garvevio.d.beautifuknock.network;

import android.app.Activity;

import com.google.gson.Gson;
import com.garvevio.d.beautifuknock.R;
import com.garvevio.d.beautifuknock.app.AppConstants;
import com.garvevio.d.beautifuknock.bean.AddressBean;
import com.garvevio.d.beautifuknock.bean.BaseInfoBean;
import com.garvevio.d.beautifuknock.bean.BeauticianBean;
import com.garvevio.d.beautifuknock.bean.ClassifyBean;
import com.garvevio.d.beautifuknock.bean.ComboBean;
import com.garvevio.d.beautifuknock.bean.LabelBean;
import com.garvevio.d.beautifuknock.bean.ProductListBean;
import com.garvevio.d.beautifuknock.callback.MCallBack;
import com.garvevio.d.beautifuknock.util.CommonUtils;
import com.garvevio.d.beautifuknock.util.LogUtils;
import com.garvevio.d.beautifuknock.util.ToastUtils;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Call;

/**
 * Holds only static request methods and keeps no state of its own. Every result leaves through an
 * MCallBack argument or through an AppConstants static field.
 */
public class HttpTools {
	/**
     * 获取美容师指定日期的下拉菜单
     */
    public static void getNetBeauticianQueryScreen(final Activity activity, String day, final MCallBack mCallBack) {
        // The request builder below adds clientId and day again with addParams. This map goes only
        // to CommonUtils.outMap.
        Map<String, String> params = new HashMap<>();
        params.put("clientId", CommonUtils.getUserId());
        params.put("day", day);
        CommonUtils.outMap(params);
        OkHttpUtils.post().url(HttpUrls.HTTP + HttpUrls.BEAUTICIANQUERYSCREEN)
                .addParams("clientId", CommonUtils.getUserId())
                .addParams("day", day)
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        // A network failure only shows the check_net string. The callback gets
                        // neither doSomeThing nor fail, so a caller waiting on it is never told.
                        ToastUtils.show(activity.getString(R.string.check_net));
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        Gson gson = new Gson();
                        // Gson returns null for an empty body, which is why the null check comes
                        // before any status read.
                        BeauticianBean httpBean = gson.fromJson(response, BeauticianBean.class);
                        if (httpBean != null) {
                            // On success this method passes the typed
                            // List<BeauticianBean.InfoBean>, not the raw response string that the
                            // other methods pass. The MCallBack implementation must cast the
                            // argument to match.
                            if (httpBean.getStatus() == 200) {
                                List<BeauticianBean.InfoBean> list = httpBean.getInfo();
                                if (mCallBack != null)
                                    mCallBack.doSomeThing(list);
                            } else if (httpBean.getStatus() == 8) {
                                CommonUtils.toLogin(activity);
                            }
                        }
                    }
                });
    }

    /**
     * 获取用户基础信息
     */
    public static void getMessage(final Activity activity, final MCallBack mCallBack) {
        // The request runs only when the user is logged in. If notLoginState() is true, nothing is
        // sent and the callback is never invoked.
        if (!CommonUtils.notLoginState()) {
            Map<String, String> params = new HashMap<>();
            params.put("id", CommonUtils.getUserId());
            CommonUtils.outMap(params);
            OkHttpUtils.post().url(HttpUrls.HTTP + HttpUrls.BASEINFO)
                    .params(params)
                    .build()
                    .execute(new StringCallback() {
                        // Errors are swallowed here, so callers of getMessage cannot tell a
                        // failure from a request that is still pending.
                        @Override
                        public void onError(Call call, Exception e, int id) {

                        }

                        @Override
                        public void onResponse(String response, int id) {
                            LogUtils.e("我的钱包数据:" + response);
                            Gson gson = new Gson();
                            BaseInfoBean baseInfoBean = gson.fromJson(response, BaseInfoBean.class);
                            // The short-circuit && keeps getStatus from running on a null bean.
                            // Unlike the list methods, nothing is cached and only the raw string
                            // reaches the callback.
                            if (baseInfoBean != null && baseInfoBean.getStatus() == 200) {
                                if (mCallBack != null) {
                                    mCallBack.doSomeThing(response);
                                }
                            }
                        }
                    });
        }
    }

    /**
     * 套餐列表
     */
    public static void getPackageData(final Activity activity, final MCallBack mCallBack) {
        Map<String, String> params = new HashMap<>();
        params.put("type", "8");
        // The type value "8" is sent as a form parameter through addParams on the builder.
        OkHttpUtils.post().url(HttpUrls.HTTP + HttpUrls.PACKAGELIST)
                .addParams("type", "8")
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        if (mCallBack != null) {
                            mCallBack.fail();
                        }
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        LogUtils.e("更多 套餐:" + response);
                        Gson gson = new Gson();
                        ComboBean bean = gson.fromJson(response, ComboBean.class);
                        if (bean != null) {
                            if (bean.getStatus() == 200) {
                                if (bean.getInfo() != null) {
                                    // The whole bean replaces AppConstants.COMBOBEAN only when
                                    // status is 200 and info is non-null. Any other reply leaves
                                    // the previous cached bean in place and skips the callback.
                                    AppConstants.COMBOBEAN = bean;
                                    if (mCallBack != null)
                                        mCallBack.doSomeThing(response);
                                }
                            }
                        }
                    }
                });
    }

    public static void getProductData(final Activity activity, final MCallBack mCallBack) {

        // The request carries no parameters. The server returns the full product list, which is
        // cached in AppConstants.PRODUCTLISTBEAN.
        OkHttpUtils.post().url(HttpUrls.HTTP + HttpUrls.PRODUCTLIST)
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        if (mCallBack != null) {
                            mCallBack.fail();
                        }
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        LogUtils.e("更多 产品:" + response);
                        Gson gson = new Gson();
                        ProductListBean bean = gson.fromJson(response, ProductListBean.class);
                        if (bean != null) {
                            if (bean.getStatus() == 200) {
                                if (bean.getInfo() != null) {
                                    // The cache is written before the callback runs, so
                                    // doSomeThing can already read AppConstants.PRODUCTLISTBEAN.
                                    AppConstants.PRODUCTLISTBEAN = bean;
                                    bean.getInfo();
                                    if (mCallBack != null) {
                                        mCallBack.doSomeThing(response);
                                    }
                                }
                            }
                        }
                    }
                });
    }

    /**
     * 项目列表
     */
    public static void getProjectData(final Activity activity, final MCallBack mCallBack) {
        Map<String, String> params = new HashMap<>();
        params.put("type", "1");

        // No parameters are attached to the request itself. A successful reply fills
        // AppConstants.PROJECTBEAN, which has the same ClassifyBean type as the recommendation
        // cache.
        OkHttpUtils.post().url(HttpUrls.HTTP + HttpUrls.PROJECT_LIST)
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        if (mCallBack != null) {
                            mCallBack.fail();
                        }
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        LogUtils.e("更多 项目:" + response);
                        Gson gson = new Gson();
                        ClassifyBean bean = gson.fromJson(response, ClassifyBean.class);
                        if (bean != null) {
                            if (bean.getStatus() == 200) {
                                if (bean.getInfo() != null) {
                                    AppConstants.PROJECTBEAN = bean;
                                    if (mCallBack != null) {
                                        mCallBack.doSomeThing(response);
                                    }
                                }
                            }
                        }
                    }
                });
    }

    /**
     * 推荐页需要缓存
     */
    public static void getRecommendProjectData(final Activity activity, String url, final String type, final MCallBack mCallBack) {
        // AppConstants.LISTRECOMMEND is keyed by type. If an entry exists, the method returns at
        // once and calls neither doSomeThing nor fail, so the caller must read
        // AppConstants.LISTRECOMMEND.get(type) itself. For example, a first call with type "2"
        // fetches and stores the bean, and a second call with "2" sends nothing.
        if (AppConstants.LISTRECOMMEND.get(type) == null) {
            Map<String, String> params = new HashMap<>();
            params.put("type", type);
            // url is appended to HttpUrls.HTTP, so the caller passes a path constant that starts
            // with a slash, such as HttpUrls.QUERYRECOMMENDPROJECT.
            OkHttpUtils.post().url(HttpUrls.HTTP + url)
                    .params(params)
                    .build()
                    .execute(new StringCallback() {
                        @Override
                        public void onError(Call call, Exception e, int id) {
                            if (mCallBack != null) {
                                mCallBack.fail();
                            }
                        }

                        @Override
                        public void onResponse(String response, int id) {
                            LogUtils.e("推荐:" + response);
                            Gson gson = new Gson();
                            ClassifyBean bean = gson.fromJson(response, ClassifyBean.class);
                            if (bean != null) {
                                if (bean.getStatus() == 200) {
                                    if (bean.getInfo() != null) {
                                        // Only a status-200 reply with non-null info is stored. A
                                        // failure leaves the key absent, so the next call with
                                        // that type sends the request again.
                                        AppConstants.LISTRECOMMEND.put(type, bean);
                                        if (mCallBack != null) {
                                            mCallBack.doSomeThing(response);
                                        }
                                    }
                                }
                            }
                        }
                    });
        }
    }

    /**
     * 获取标签数据
     */
    public static void getLabel(final Activity activity, final MCallBack mCallBack) {
        // The list of labels is taken from the parsed LabelBean kept in AppConstants.LABELBEAN.
        List<String> list = new ArrayList<>();

        OkHttpUtils.post().url(HttpUrls.HTTP + HttpUrls.LABELLIST)
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        if (mCallBack != null) {
                            mCallBack.fail();
                        }
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        LogUtils.e("标签数据:" + response);
                        Gson gson = new Gson();
                        LabelBean labelBean = gson.fromJson(response, LabelBean.class);
                        // The label bean is cached whenever status is 200, without the non-null
                        // info check that the other list methods make.
                        if (labelBean != null && labelBean.getStatus() == 200) {
                            AppConstants.LABELBEAN = labelBean;
                            if (mCallBack != null) {
                                mCallBack.doSomeThing(response);
                            }
                        }
                    }
                });
    }

    /**
     * 获取默认美容师信息
     */
    public static void getBeauticianList(final Activity activity, final MCallBack mCallBack) {
        Map<String, String> params = new HashMap<>();
        params.put("clientId", CommonUtils.getUserId());
        CommonUtils.outMap(params);

        OkHttpUtils.post().url(HttpUrls.HTTP + HttpUrls.BEAUTICIANLIST)
                .addParams("clientId", CommonUtils.getUserId())
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        if (mCallBack != null) {
                            mCallBack.fail();
                        }
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        LogUtils.e("默认美容师列表:" + response);
                        Gson gson = new Gson();
                        BeauticianBean httpBean = gson.fromJson(response, BeauticianBean.class);
                        // The bean is stored before the null and status checks. A null parse or a
                        // non-200 reply therefore still overwrites AppConstants.BEAUTICIANBEAN.
                        AppConstants.BEAUTICIANBEAN = httpBean;
                        if (httpBean != null) {
                            if (httpBean.getStatus() == 200) {
                                if (mCallBack != null)
                                    mCallBack.doSomeThing(response);
                            }
                        }
                    }
                });
    }

    /**
     * 获取地址数据
     */
    public static void getAddressNetData(final Activity activity, final MCallBack mCallBack) {
        // As in getMessage, the address request is sent only for a logged-in user. Otherwise the
        // callback is never called.
        if (!CommonUtils.notLoginState()) {
            Map<String, String> params = new HashMap<>();
            params.put("clientId", CommonUtils.getUserId());
            CommonUtils.outMap(params);
            OkHttpUtils.post().url(HttpUrls.HTTP + HttpUrls.SERVICEADDRESSLIST)
                    .addParams("clientId", CommonUtils.getUserId())
                    .build()
                    .execute(new StringCallback() {
                        @Override
                        public void onError(Call call, Exception e, int id) {
                            if (mCallBack != null) {
                                mCallBack.fail();
                            }
                        }

                        @Override
                        public void onResponse(String response, int id) {
                            LogUtils.e("获取地址信息:" + response);
                            Gson gson = new Gson();
                            AddressBean httpBean = gson.fromJson(response, AddressBean.class);
                            if (httpBean != null) {
                                if (httpBean.getStatus() == 200) {
                                    // The loop scans the whole list. If several entries have
                                    // isDefault == 1, the last one wins, and if none do,
                                    // DEFAULTADDRESS keeps whatever it held before.
                                    List<AddressBean.InfoBean> list = httpBean.getInfo();
                                    for (int i = 0; i < list.size(); i++) {
                                        if (list.get(i).getIsDefault() == 1) {
                                            AppConstants.DEFAULTADDRESS = list.get(i);
                                        }
                                    }
                                }
                                // This callback fires for any non-null parse, including non-200
                                // statuses. The callback must check the status in the response
                                // string itself.
                                if (mCallBack != null)
                                    mCallBack.doSomeThing(response);
                            }
                        }
                    });

        }
    }
}
