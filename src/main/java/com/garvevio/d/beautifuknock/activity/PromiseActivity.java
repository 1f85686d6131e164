/*
 * Shows a static promise page: initViews inflates the layout and applies the theme, then initEvent
 * finds the head view, sets its title and makes its left action finish the screen.
 */
package com.garvevio.d.beautifuknock.activity;

import com.garvevio.d.beautifuknock.R;
import com.garvevio.d.beautifuknock.util.CommonUtils;
import com.garvevio.d.beautifuknock.view.HeadView;

/**
 * 我们承诺
 */

public class PromiseActivity extends BaseActivity {
    @Override
    protected void initViews() {
        setContentView(R.layout.activity_promise);
        setTheme();
    }



    @Override
    protected void initEvent() {
        HeadView headView = (HeadView) CommonUtils.f(this, R.id.promise_head);
        headView.setTitle(getString(R.string.our_promise)).setHeadListener(new HeadView.HeadListener() {
            @Override
            public void left() {
                finish();
            }
        });
    }
}
