/*
 * Screen that shows SettingManager.POLICY_URL in a WebView below a top bar. The bar's back arrow
 * is wired through BaseActivity.setTopBar, and its title comes from the intent extra.
 */
package com.telribex.jiaozitool.tab.mine;

import android.os.Bundle;
import android.text.TextUtils;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;

import com.qmuiteam.qmui.widget.QMUITopBarLayout;
import com.telribex.jiaozitool.R;
import com.telribex.jiaozitool.base.BaseActivity;
import com.telribex.jiaozitool.util.SettingManager;

/**
 * 隐私政策页面：标题取 "title"，没有时为“隐私政策”
 */
public class WebViewActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_action_webview);
        QMUITopBarLayout topbar = findViewById(R.id.topbar);
        ImageView ivBack = findViewById(R.id.iv_back);
        WebView webView = findViewById(R.id.web_view);
        String title = getIntent().getStringExtra("title");
        // TextUtils.isEmpty covers both a missing extra (null) and an empty string.
        setTopBar(topbar, ivBack, TextUtils.isEmpty(title) ? "隐私政策" : title);
        // A plain WebViewClient keeps link clicks inside this WebView instead of handing them to
        // an external browser.
        webView.setWebViewClient(new WebViewClient());
        webView.loadUrl(SettingManager.POLICY_URL);
    }
}
