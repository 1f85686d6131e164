/*
 * Shows a remote page in a ProgressWebView under a header title, both read from the "bundle" extra
 * of the launching Intent. initViews binds the views, configures the WebView and reads the title
 * and url. initEvent then loads that url, so it relies on initViews having run first. Link taps
 * are kept inside the same WebView, and the header's left action closes the screen.
 */
package com.garvevio.d.beautifuknock.activity;

import android.os.Bundle;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.garvevio.d.beautifuknock.R;
import com.garvevio.d.beautifuknock.util.CommonUtils;
import com.garvevio.d.beautifuknock.view.HeadView;
import com.garvevio.d.beautifuknock.view.ProgressWebView;

//去加载服务器链接
public class WebActivity extends BaseActivity{
    private HeadView web_head;
    private ProgressWebView web_webView;
    /**
     * Stays null when the Intent has no bundle or the bundle has no "url" key; initEvent passes it
     * to loadUrl as is.
     */
    private String url = null;
    @Override
    protected void initViews() {
        setContentView(R.layout.activity_web);
        setTheme();
        web_head = (HeadView) CommonUtils.f(this,R.id.web_head);
        web_webView = (ProgressWebView) CommonUtils.f(this,R.id.web_webView);
        // Settings are applied here, and loading waits for initEvent, so every setting is in place
        // before the first page loads.
        setWebView();
        Bundle bundle = getIntent().getBundleExtra("bundle");
        if (bundle != null)
        {
            web_head.setTitle(bundle.getString("title"));
            url = bundle.getString("url");
        }
    }

    //设置webView
    private void setWebView()
    {

        WebSettings webSettings = web_webView.getSettings();
        webSettings.setJavaScriptEnabled(true);
        web_webView.setScrollBarStyle(WebView.SCROLLBARS_OUTSIDE_OVERLAY);
        // This second call replaces the style set on the line above, so INSIDE_OVERLAY is the one
        // in effect.
        web_webView.setScrollBarStyle(WebView.SCROLLBARS_INSIDE_OVERLAY);
        webSettings.setPluginState(WebSettings.PluginState.ON);
        webSettings.setDomStorageEnabled(true);
        webSettings.setAppCacheMaxSize(1024*1024*8);
        // The app cache sits in the app's internal cache directory and is capped at 1024*1024*8 =
        // 8,388,608 bytes.
        String appCachePath=getApplicationContext().getCacheDir().getAbsolutePath();
        webSettings.setAppCachePath(appCachePath);
        webSettings.setAllowFileAccess(true);
        webSettings.setAppCacheEnabled(true);
        //设置自适应屏幕，两者合用
        webSettings.setBuiltInZoomControls(true); //设置出现缩放工具
        webSettings.setUseWideViewPort(true);   //将图片调整到适合webView的大小
        webSettings.setLoadWithOverviewMode(true);  //缩放至屏幕的大小

        webSettings.setDefaultTextEncodingName("UTF-8");
		webSettings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
		webSettings.setUseWideViewPort(true);
		webSettings.setTextSize(WebSettings.TextSize.LARGEST);

        // initEvent replaces this plain client with one that overrides shouldOverrideUrlLoading.
        web_webView.setWebViewClient(new WebViewClient());
        //将图片调整到适合webView的大小
        web_webView.getSettings().setUseWideViewPort(true);
        //缩放至屏幕的大小
        web_webView.getSettings().setLoadWithOverviewMode(true);

    }

    @Override
    protected void initEvent() {
        //加载服务器网页
        web_webView.getSettings().setJavaScriptEnabled(true);
        web_webView.loadUrl(url);
        web_webView.setWebViewClient(new WebViewClient(){
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url)
            {
                //重写此方法表明点击网页里面的链接还是在当前的webview里跳转，不跳到浏览器那边
                view.loadUrl(url);
                // Returning true tells the WebView that the navigation was handled here, after
                // loading the url into the same view above.
                return true;
            }
        });
        web_head.setHeadListener(new HeadView.HeadListener() {
            @Override
            public void left() {
                finish();
            }
        });
    }
}
