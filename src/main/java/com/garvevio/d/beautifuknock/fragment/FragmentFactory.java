/*
 * Creates the app's page fragments, building a new instance on every call with no caching. The
 * list and detail variants carry their settings in an arguments Bundle whose keys the target
 * fragments read back, such as pid, url and type for ClassifyListFragment.
 */
package com.garvevio.d.beautifuknock.fragment;

import android.os.Bundle;

import com.garvevio.d.beautifuknock.util.LogUtils;

public class FragmentFactory {

    /**
     * Positions 0 to 4 map to HomeFragment, ClassifyFragment, YuyueFragment, OrderFragment and
     * CenterFragment. Any other position returns null, though the creation log still runs.
     */
    public static BaseFragment createFragment(int position) {
        BaseFragment fragment = null;
        if (position == 0) {
            fragment = new HomeFragment();
        } else if (position == 1) {
            fragment = new ClassifyFragment();
        } else if (position == 2) {
            fragment = new YuyueFragment();
        } else if (position == 3) {
            fragment = new OrderFragment();
        } else if (position == 4) {
            fragment = new CenterFragment();
        }
        LogUtils.e("首页新建了fragment：" + position);
        return fragment;
    }

    public static OrderListFragment getInstance(int pid) {
        OrderListFragment fragment = new OrderListFragment();
        Bundle bundle = new Bundle();
        bundle.putInt("pid", pid);
        fragment.setArguments(bundle);
        LogUtils.e("订单列表新建了fragment：" + pid);
        return fragment;
    }

    public static ClassifyListFragment getClassifyListInstance(int pid, String url, String type) {
        ClassifyListFragment fragment = new ClassifyListFragment();
        Bundle bundle = new Bundle();
        // These keys must match ClassifyListFragment.onCreate, which reads pid, url and type.
        bundle.putInt("pid", pid);
        bundle.putString("url", url);
        bundle.putString("type", type);
        fragment.setArguments(bundle);
        return fragment;
    }

    /**
     * Uses the same keys as the classify list, plus jsid.
     */
    public static TeacniacnDetailFragment getTeacniacnDetailInstance(String jsid, int pid, String url, String type) {
        TeacniacnDetailFragment fragment = new TeacniacnDetailFragment();
        Bundle bundle = new Bundle();
        bundle.putInt("pid", pid);
        bundle.putString("jsid", jsid);
        bundle.putString("url", url);
        bundle.putString("type", type);
        fragment.setArguments(bundle);
        return fragment;
    }

    public static MyCouponFragment getMyCouponFragmentInstance(int index) {
        MyCouponFragment fragment = new MyCouponFragment();
        Bundle bundle=new Bundle();
        // The value is stored under index rather than pid, unlike the other factory methods.
        bundle.putInt("index",index);
        fragment.setArguments(bundle);
        LogUtils.e("优惠券MyCouponFragment" + index);
        return fragment;
    }

    public static MyPinTuanFragment getMyPinTuanFragmentInstance(int index) {
        MyPinTuanFragment fragment = new MyPinTuanFragment();
        Bundle bundle=new Bundle();
        bundle.putInt("pid",index);
        fragment.setArguments(bundle);
        LogUtils.e("评团订单:新建fragment" + index);
        return fragment;
    }

    public  static CommentListFragment getCommentListFragmentInstance(int index){
        CommentListFragment fragment=new CommentListFragment();
        Bundle bundle=new Bundle();
        // CommentListFragment reads pid as its index: 0 shows all comments, and 1 shows only those
        // with images.
        bundle.putInt("pid",index);
        fragment.setArguments(bundle);
        LogUtils.e("评论:fragment"+index);
        return fragment;
    }
}
