/*
 * Shows a privacy-agreement dialog. onCreate inflates the layout, and initView fills it with three
 * parts: a tappable hint that opens WebViewActivity, a WebView sized from the screen that shows
 * SettingManager.POLICY_URL, and two buttons. Accepting is reported through
 * OnAgreementCommitClickListener. Declining only shows a toast, so the dialog stays up. The
 * context passed in must be an Activity, because initView casts it to read the display size.
 */
package com.telribex.jiaozitool.widget;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.net.http.SslError;
import android.os.Bundle;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.webkit.SslErrorHandler;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceRequest;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.blankj.utilcode.util.ToastUtils;
import com.telribex.jiaozitool.R;
import com.telribex.jiaozitool.tab.mine.WebViewActivity;
import com.telribex.jiaozitool.util.SettingManager;

public class AgreementDialog extends AlertDialog {
    private OnAgreementCommitClickListener listener;
    private Context context;
    private View view;

    /**
     * Applies the dialog theme, then stores context and listener. onCreate reads context and the
     * confirm button calls listener, and the theme-only constructor sets neither of them.
     */
    public AgreementDialog(Context context, OnAgreementCommitClickListener listener) {
        this(context, R.style.exit_cast_activity_style);
        this.context = context;
        this.listener = listener;
    }

    public AgreementDialog(Context context, int themeResId) {
        super(context, themeResId);
    }

    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Inflated with a null parent. initView finds the children on this view directly, so it
        // can run before setContentView attaches it.
        this.view = LayoutInflater.from(context).inflate(R.layout.dialog_app_agreement, null);
        initView();
        this.setContentView(view);
    }

    private void initView() {
        // The cast throws ClassCastException unless context is an Activity. getHeight and getWidth
        // give the display size in pixels, which sizes the WebView below.
        Display display = ((Activity) context).getWindowManager().getDefaultDisplay();
        int screenH = display.getHeight();
        int screenW = display.getWidth();
        Button btn_confirm = view.findViewById(R.id.btn_confirm);
        Button btn_noConfirm = view.findViewById(R.id.btn_no_confirm);
        LinearLayout ll_web_view = view.findViewById(R.id.ll_web_view);
        TextView tv_agree_agreement_hint = view.findViewById(R.id.tv_agree_agreement_hint);
        SpannableString spannableString = new SpannableString(
                "阅读完整版《隐私协议》了解全部条款内容");
        // The span runs from index 5 up to 11 (exclusive). It covers 《隐私协议》 including both
        // brackets, which are the six characters after 阅读完整版.
        spannableString.setSpan(new ClickableSpan() {
                                    @Override
                                    public void onClick(View view) {
                                        // 打开隐私协议
                                        Intent intent = new Intent(getContext(), WebViewActivity.class);
                                        // Tapping the bracketed words starts WebViewActivity from
                                        // the dialog's context, with 隐私协议 passed as the title
                                        // extra.
                                        intent.putExtra("title","隐私协议");
                                        getContext().startActivity(intent);
                                    }

                                    @Override
                                    public void updateDrawState(TextPaint ds) {
                                        // Draws the link text in the m00BCD4 color with no
                                        // underline, in place of the default link style.
                                        ds.setColor(context.getResources().getColor(R.color.m00BCD4));
                                        ds.setUnderlineText(false);
                                    }
                                },
                5, 11,
                Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        tv_agree_agreement_hint.setText(spannableString);
        // Without LinkMovementMethod the TextView would not pass taps on to the ClickableSpan.
        tv_agree_agreement_hint.setMovementMethod(LinkMovementMethod.getInstance());
        // Built in code rather than in the layout, then added to ll_web_view below.
        WebView webView = new WebView(context);
        WebSettings webSettings = webView.getSettings();
        // 启用Dom Storage API
        webSettings.setDomStorageEnabled(true);
        //不阻止网络图片加载
        webSettings.setBlockNetworkImage(false);
        //true 通过 JS 打开新窗口
        webSettings.setJavaScriptCanOpenWindowsAutomatically(true);
        //设置图片自动显示
        webSettings.setLoadsImagesAutomatically(true);
        //取消 AppCache 功能
        webSettings.setAppCacheEnabled(false);
        webView.setWebChromeClient(new WebChromeClient());
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
                // Returning true stops every navigation the page starts, and the view reloads
                // POLICY_URL instead, so the WebView keeps showing the policy page.
                webView.loadUrl(SettingManager.POLICY_URL);
                return true;
            }

            @Override
            public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
                handler.cancel();// 证书无效时不加载
            }
        });
        // TextUtils.isEmpty is true for null as well as for an empty string, so nothing is loaded
        // when no policy URL is set.
        if (!TextUtils.isEmpty(SettingManager.POLICY_URL)) {
            webView.loadUrl(SettingManager.POLICY_URL);
        }
        // The container's own LinearLayout.LayoutParams object is resized and given to the
        // WebView, so both share one instance. The cast needs ll_web_view's parent to be a
        // LinearLayout.
        LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) ll_web_view.getLayoutParams();
        // On a 1080 by 2160 pixel display the width is 1080 / 1.25 = 864. The height is 2160 / 2.1
        // = 1028.57, truncated to 1028.
        layoutParams.width = (int) (screenW / 1.25);
        layoutParams.height = (int) (screenH / 2.1);
        webView.setLayoutParams(layoutParams);
        ll_web_view.addView(webView);
        // The dialog does not dismiss itself here. Closing it after consent is left to the
        // listener.
        btn_confirm.setOnClickListener(v -> listener.onAgreementCommitClick());
        // Declining leaves the dialog open and only shows a short toast.
        btn_noConfirm.setOnClickListener(v -> ToastUtils.showShort("您同意提示内容方可使用本软件"));
    }

    public interface OnAgreementCommitClickListener {
        /**
         * 触发确认按钮点击的时候回调
         */
        void onAgreementCommitClick();
    }
}
