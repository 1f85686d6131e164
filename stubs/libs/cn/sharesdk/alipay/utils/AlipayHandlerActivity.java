// Stand-in for the ShareSDK social-share SDK (cn.sharesdk), a share host that is not rebuilt here.
// Written from this project's callers.
package cn.sharesdk.alipay.utils;

import android.app.Activity;
import android.os.Bundle;

/**
 * The screen Alipay returns to after a share. No share is ever made here, so there is nothing to
 * hand back: it closes at once.
 */
public class AlipayHandlerActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        finish();
    }
}
