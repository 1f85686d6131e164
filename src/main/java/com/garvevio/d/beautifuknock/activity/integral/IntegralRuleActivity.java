/*
 * Shows the static points-rule screen: initViews inflates its layout and applies the theme, then
 * initEvent finds the header view, sets its title from a string resource and closes the screen
 * when the header's left button is pressed.
 */
package com.garvevio.d.beautifuknock.activity.integral;

import com.garvevio.d.beautifuknock.R;
import com.garvevio.d.beautifuknock.activity.BaseActivity;
import com.garvevio.d.beautifuknock.util.CommonUtils;
import com.garvevio.d.beautifuknock.view.HeadView;

/**
 * 积分规则
 */

public class IntegralRuleActivity extends BaseActivity {
    @Override
    protected void initViews() {
        setContentView(R.layout.activity_integral_rule);
        setTheme();
    }

    @Override
    protected void initEvent() {
        HeadView headView = (HeadView) CommonUtils.f(this, R.id.integral_rule_head);
        headView.setTitle(getString(R.string.activity_integral_rule)).setHeadListener(new HeadView.HeadListener() {
            @Override
            public void left() {
                finish();
            }
        });
    }
}
