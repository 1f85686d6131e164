/*
 * Shows one beautician's header (photo, name, star rating) from Intent extras, plus tabbed pages
 * built from a label list. initViews binds the views. initEvent then fills the header and builds
 * the tabs from the cached AppConstants.LABELBEAN. When that is null, it builds them from a label
 * request shown behind a progress dialog. setList turns each label's name, interface path and type
 * into a tab title and a fragment carrying the beautician id, so setData must run before it to set
 * jsid. Last, the rating bar's height is set to the height of its selected-star image.
 */
package com.garvevio.d.beautifuknock.activity.technician;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.TextView;

import com.google.gson.Gson;
import com.garvevio.d.beautifuknock.R;
import com.garvevio.d.beautifuknock.activity.BaseActivity;
import com.garvevio.d.beautifuknock.adapter.TabFragmentPagerAdapter;
import com.garvevio.d.beautifuknock.app.AppConstants;
import com.garvevio.d.beautifuknock.bean.LabelBean;
import com.garvevio.d.beautifuknock.callback.MCallBack;
import com.garvevio.d.beautifuknock.fragment.FragmentFactory;
import com.garvevio.d.beautifuknock.network.HttpTools;
import com.garvevio.d.beautifuknock.util.ImageLoader;
import com.garvevio.d.beautifuknock.util.LogUtils;
import com.garvevio.d.beautifuknock.util.StringUtils;
import com.garvevio.d.beautifuknock.util.ToastUtils;
import com.garvevio.d.beautifuknock.view.CircleImageView;
import com.garvevio.d.beautifuknock.view.HeadView;
import com.garvevio.d.dialoglibrary.ProgressDialog;

import java.util.ArrayList;
import java.util.List;

public class TechnicianDetailActivity extends BaseActivity {

    private TabLayout mTechnician_tabLayout;
    private ViewPager mTechnician_viewPager;
    private HeadView mTechnician_head;
    private CircleImageView mTechnician_head_portrait;
    private TextView mTechnician_name;
    private RatingBar mTechnician_rating;

    /**
     * Must run after setContentView in initViews, since every lookup targets the inflated layout.
     */
    private void bindViews() {
        mTechnician_head = (HeadView) findViewById(R.id.technician_head);
        mTechnician_head_portrait = (CircleImageView) findViewById(R.id.technician_head_portrait);
        mTechnician_name = (TextView) findViewById(R.id.technician_name);
        mTechnician_rating = (RatingBar) findViewById(R.id.technician_rating);
        mTechnician_tabLayout = (TabLayout) findViewById(R.id.technician_tabLayout);
        mTechnician_viewPager = (ViewPager) findViewById(R.id.technician_viewPager);

    }

    @Override
    protected void initViews() {
        setContentView(R.layout.activity_technician_detail);
        setTheme();
        bindViews();
    }

    /**
     * Stays null until setList succeeds; initEvent loads labels only while it is still null.
     */
    private List<Fragment> fragments;
    /**
     * The beautician id from the jsid extra, set in setData and passed to every tab fragment.
     */
    String jsid;
    private ProgressDialog progressDialog;
    @Override
    protected void initEvent() {
        setTitleView();
        setData();
        progressDialog = new ProgressDialog(this);
        if (fragments == null) {
            // A cached label bean skips the request; otherwise one is fetched, and the result is
            // not stored back into the cache here.
            if (AppConstants.LABELBEAN != null) {
                setList(AppConstants.LABELBEAN);
            } else {
                progressDialog.setDisplay(true);
                HttpTools.getLabel(this, new MCallBack() {
                    @Override
                    public void doSomeThing(Object object) {
                        progressDialog.setDisplay(false);
                        // The callback object is turned into text and parsed as a LabelBean;
                        // setList ignores it unless its status is 200.
                        LabelBean labelBean = new Gson().fromJson(StringUtils.toString(object), LabelBean.class);
                        setList(labelBean);
                    }

                    @Override
                    public void fail() {
                        progressDialog.setDisplay(false);
                        ToastUtils.show("网络不给力!");
                    }
                });
            }
        }
//        动态更改评分bar的高度
        int scroeHeight = 0;
        // Decoding the image gives its pixel height; if decoding throws, the height stays 0 and
        // the bar keeps its declared layout.
        try {
            Bitmap bmp = BitmapFactory.decodeResource(getResources(), R.mipmap.ratingbar_selected_large);//设置成对应的drawable
            scroeHeight = bmp.getHeight();
            LogUtils.e("scroeHeight" + scroeHeight);
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (scroeHeight != 0) {
            // The cast expects the rating bar's parent to be a LinearLayout; width wraps the stars
            // and height takes the image's, so a 40-pixel image gives a 40-pixel-tall bar.
            LinearLayout.LayoutParams llp = (LinearLayout.LayoutParams) mTechnician_rating.getLayoutParams();
            llp.width = ViewGroup.LayoutParams.WRAP_CONTENT;
            llp.height = scroeHeight;
            mTechnician_rating.setLayoutParams(llp);
        }
    }

    private void setData() {
        String url = getIntent().getStringExtra("jsphoto");
        String name = getIntent().getStringExtra("jsname");
        // The score defaults to 0 when the extra is missing and is narrowed to float for the
        // rating bar.
        double rat = getIntent().getDoubleExtra("jslever",0);
        jsid = getIntent().getStringExtra("jsid");
        LogUtils.e("选择技师id" + jsid);
        ImageLoader.disPlayWithHttp(url, mTechnician_head_portrait);
        mTechnician_name.setText(name);
        mTechnician_rating.setRating((float) rat);
    }

    private void setTitleView() {
        mTechnician_head.setTitle(getString(R.string.yuyuedan)).setHeadListener(new HeadView.HeadListener() {
            @Override
            public void left() {
                finish();
            }
        });
    }

    private void setList(LabelBean labelBean) {
        if (labelBean != null && labelBean.getStatus() == 200) {
            List<String> leablAndUrl = new ArrayList<>();
            if (labelBean.getInfo() != null) {
                for (int i = 0; i < labelBean.getInfo().size(); i++) {
                    // Each label is packed into one string joined by two spaces, then split apart
                    // again below; for example name A, path p and type 1 give "A  p  1", which
                    // splits into title A, url p and param 1.
                    leablAndUrl.add(labelBean.getInfo().get(i).getName() + "  " + labelBean.getInfo().get(i).getInterfacePath() + "  " + labelBean.getInfo().get(i).getType());
                }
            }
            // With no labels there is no adapter, and fragments stays null.
            if (leablAndUrl.size() == 0 || leablAndUrl == null) {
                return;
            }
            fragments = new ArrayList<>();
            String[] titles = new String[leablAndUrl.size()];
            String[] urls = new String[leablAndUrl.size()];
            String[] params = new String[leablAndUrl.size()];
            for (int i = 0; i < leablAndUrl.size(); i++) {
                titles[i] = leablAndUrl.get(i).split("  ")[0];
                urls[i] = leablAndUrl.get(i).split("  ")[1];
                params[i] = leablAndUrl.get(i).split("  ")[2];
                // Each fragment receives the beautician id, its tab index, and the label's path
                // and type.
                fragments.add(FragmentFactory.getTeacniacnDetailInstance(jsid, i, urls[i], params[i]));
            }
            mTechnician_viewPager.setAdapter(new TabFragmentPagerAdapter(getSupportFragmentManager(), fragments, titles));
            // setupWithViewPager creates one tab per adapter page, titled from the titles array.
            mTechnician_tabLayout.setupWithViewPager(mTechnician_viewPager);
        }
    }
}
