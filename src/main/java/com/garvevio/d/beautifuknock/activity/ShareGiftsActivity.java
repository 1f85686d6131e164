/*
 * Share-for-rewards screen with a rules link and four share buttons. bindViews routes all five
 * clicks to onClick, which opens the rules dialog or asks ShareUtils for an OnekeyShare built for
 * share code 1 to 4. The header's right button uses ShareUtils.showShare instead. Each OnekeyShare
 * goes through initOnekeyShare, which attaches a listener that toasts on error or cancel and logs
 * the platform name on success. initEvent styles the status bar and header in white and underlines
 * the rules text.
 */
package com.garvevio.d.beautifuknock.activity;

import android.graphics.Color;
import android.view.View;
import android.widget.TextView;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.onekeyshare.OnekeyShare;

import com.garvevio.d.beautifuknock.R;
import com.garvevio.d.beautifuknock.share.ShareUtils;
import com.garvevio.d.beautifuknock.util.CommonUtils;
import com.garvevio.d.beautifuknock.util.LogUtils;
import com.garvevio.d.beautifuknock.util.StatusBarUtils;
import com.garvevio.d.beautifuknock.util.ToastUtils;
import com.garvevio.d.beautifuknock.view.HeadView;
import com.garvevio.d.beautifuknock.view.ImageTextView;
import com.garvevio.d.dialoglibrary.ShareRuleDialog;

import java.util.HashMap;

/**
 * 分享有赏
 *
 */
public class ShareGiftsActivity extends BaseActivity implements View.OnClickListener {


    private HeadView mSharegifts_head;
    private TextView mSharegifts_rule;
    private ImageTextView mSharegifts_wx;
    private ImageTextView mSharegifts_pyq;
    private ImageTextView mSharegifts_qq;
    private ImageTextView mSharegifts_dx;

    /**
     * Must run after setContentView in initViews; all five clickable views share this activity's
     * onClick.
     */
    private void bindViews() {

        mSharegifts_head = (HeadView) findViewById(R.id.sharegifts_head);
        mSharegifts_rule = (TextView) findViewById(R.id.sharegifts_rule);
        mSharegifts_wx = (ImageTextView) findViewById(R.id.sharegifts_wx);
        mSharegifts_pyq = (ImageTextView) findViewById(R.id.sharegifts_pyq);
        mSharegifts_qq = (ImageTextView) findViewById(R.id.sharegifts_qq);
        mSharegifts_dx = (ImageTextView) findViewById(R.id.sharegifts_dx);

        mSharegifts_rule.setOnClickListener(this);
        mSharegifts_wx.setOnClickListener(this);
        mSharegifts_pyq.setOnClickListener(this);
        mSharegifts_qq.setOnClickListener(this);
        mSharegifts_dx.setOnClickListener(this);


    }

    @Override
    protected void initViews() {
        setContentView(R.layout.activity_share_gifts);
        bindViews();
    }

    @Override
    protected void initEvent() {

        // Status bar styling uses white, matching the white header background set just below.
        StatusBarUtils.darkMode(this, Color.WHITE, 1.0f);
        mSharegifts_head.setQuit(R.mipmap.btn_quit_black).setTitle(getString(R.string.share_give_some)).
                setTitleColor(R.color.black).setBackground(R.color.white).setBtn(R.mipmap.btn_share_black).setHeadListener(new HeadView.HeadListener() {
            @Override
            public void left() {
                finish();

            }

            @Override
            public void right() {
                initOnekeyShare(ShareUtils.showShare());

            }
        });
        CommonUtils.setTextUnderline(mSharegifts_rule);

    }

    @Override
    public void onClick(View view) {
        // Each share button passes a fixed code, 1 to 4, to ShareUtils.getShare; the rules link
        // opens ShareRuleDialog instead.
        switch (view.getId()) {
            //规则
            case R.id.sharegifts_rule:
                new ShareRuleDialog(this).setDisplay(true);
                break;
            //微信
            case R.id.sharegifts_wx:
                initOnekeyShare(ShareUtils.getShare(1));
                break;
            //朋友圈
            case R.id.sharegifts_pyq:
                initOnekeyShare(ShareUtils.getShare(2));
                break;
            //QQ
            case R.id.sharegifts_qq:
                initOnekeyShare(ShareUtils.getShare(3));
                break;
            //短信
            case R.id.sharegifts_dx:
                initOnekeyShare(ShareUtils.getShare(4));

                break;
        }

    }

    /**
     * The listener set here handles the share result: onError and onCancel show a toast, and
     * onComplete logs the platform's name.
     */
    private void initOnekeyShare(OnekeyShare oneKeyShare) {
        oneKeyShare.setCallback(new PlatformActionListener() {
            @Override
            public void onError(Platform arg0, int arg1, Throwable arg2) {
                ToastUtils.show("分享失败");
            }

            @Override
            public void onComplete(Platform arg0, int arg1, HashMap<String, Object> arg2) {
                LogUtils.e("arg0:" + arg0.getName());
            }

            @Override
            public void onCancel(Platform arg0, int arg1) {
                ToastUtils.show("取消");
            }
        });
    }
}
