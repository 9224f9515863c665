/*
 * Shows a web page given by the "url" extra, with the "title" extra in the top bar. The back key
 * steps back through the WebView's history before leaving the screen. Link clicks stay inside the
 * WebView and reload from the first "http" in the URL. Settings and clients are configured before
 * the load, so the first page already uses them.
 */
package com.telribex.jiaozitool.tab.youhui;

import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.WindowManager;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceRequest;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;

import com.telribex.jiaozitool.R;
import com.telribex.jiaozitool.base.BaseActivity;
import com.qmuiteam.qmui.widget.QMUITopBarLayout;

/**
 * 优惠活动跳转
 */
public class ActionWebViewActivity extends BaseActivity {

    private QMUITopBarLayout topbar;
    private ImageView ivBack;
    private WebView webView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_action_webview);
        // The window pans instead of resizing when the soft keyboard opens.
        getWindow().setSoftInputMode(
                WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
        initView();
        initData();
    }

    private void initData() {
        // Either extra may be null if the caller left it out; with no url, nothing is loaded.
        String title = getIntent().getStringExtra("title");
        String url = getIntent().getStringExtra("url");

        //topbar
        setTopBar(topbar, ivBack, title);

        //监听back
        webView.setOnKeyListener((v, keyCode, event) -> {
            // Only key-down is handled, so one press makes one goBack; with no history it returns
            // false and the activity's normal back handling runs.
            if (event.getAction() == KeyEvent.ACTION_DOWN) {
                if (keyCode == KeyEvent.KEYCODE_BACK && webView.canGoBack()) {
                    webView.goBack();// 返回前一个页面
                    return true;
                }
            }
            return false;
        });

        //获取webSetting
        WebSettings settings = webView.getSettings();
        webView.setWebViewClient(new WebViewClient() {
            //重写shouldOverrideUrlLoading方法，使点击链接后不使用其他的浏览器打开。
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {

                //分割url地址，从http开始重新加载
                String allUrl = request.getUrl().toString();
                // A plain http or https URL has index 0 and loads unchanged; for a URL with
                // another scheme that embeds an http address, everything before the first "http"
                // is dropped.
                int httpIndex = allUrl.indexOf("http");
                if (httpIndex < 0) {
                    // With no "http" anywhere, the navigation is swallowed and nothing loads.
                    return true;
                }
                webView.loadUrl(allUrl.substring(httpIndex));
                // Returning true tells the WebView this navigation was handled here, since loadUrl
                // was already called.
                return true;
            }
        });

        //自适应屏幕
        settings.setDomStorageEnabled(true);
        settings.setJavaScriptEnabled(true);
        settings.setLoadsImagesAutomatically(true);
        // A wide viewport together with overview mode scales the page's layout width to fit the
        // screen.
        settings.setUseWideViewPort(true);
        settings.setLoadWithOverviewMode(true);
        //5.0及以上开启混合模式加载：http 的图片和媒体可以加载，脚本和框架不行
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            settings.setMixedContentMode(WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);
        }
        // Lets images load from the network.
        settings.setBlockNetworkImage(false);

        webView.setWebChromeClient(new WebChromeClient());
        //url
        if (!TextUtils.isEmpty(url)) {
            // Loaded last, so the settings and clients above apply to the first page.
            webView.loadUrl(url);
        }
    }


    /**
     * Must run before initData, which uses these views.
     */
    private void initView() {
        topbar = findViewById(R.id.topbar);
        ivBack = findViewById(R.id.iv_back);
        webView = findViewById(R.id.web_view);
    }
}
