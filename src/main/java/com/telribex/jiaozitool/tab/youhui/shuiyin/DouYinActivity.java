/*
 * Pulls the first http link out of pasted share text and opens it in ActionWebViewActivity with a
 * fixed title. Empty input, or text without such a link, stops with a toast.
 */
package com.telribex.jiaozitool.tab.youhui.shuiyin;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Patterns;
import android.widget.EditText;
import android.widget.ImageView;

import com.blankj.utilcode.util.ToastUtils;
import com.qmuiteam.qmui.widget.QMUITopBarLayout;
import com.telribex.jiaozitool.R;
import com.telribex.jiaozitool.base.BaseActivity;
import com.telribex.jiaozitool.tab.youhui.ActionWebViewActivity;

import java.util.regex.Matcher;

/**
 * 视频去水印：从粘贴的分享文字里取出以 http 开头的网址，在网页中打开
 */
public class DouYinActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_dou_yin);
        QMUITopBarLayout topbar = findViewById(R.id.topbar);
        ImageView ivBack = findViewById(R.id.iv_back);
        EditText etContent = findViewById(R.id.et_content);
        setTopBar(topbar, ivBack, "视频去水印");
        findViewById(R.id.btn_parse).setOnClickListener(v -> {
            String content = etContent.getText().toString().trim();
            if (TextUtils.isEmpty(content)) {
                ToastUtils.showShort("请粘贴分享链接");
                return;
            }
            // Patterns.WEB_URL also matches bare domains with no scheme, so matches are scanned
            // until one starts with "http", which also accepts https.
            Matcher matcher = Patterns.WEB_URL.matcher(content);
            String url = null;
            while (url == null && matcher.find()) {
                if (matcher.group().startsWith("http")) {
                    url = content.substring(matcher.start()).split("\\s")[0];
                }
            }
            if (url == null) {
                ToastUtils.showShort("没有找到链接");
                return;
            }
            Intent intent = new Intent(this, ActionWebViewActivity.class);
            intent.putExtra("title", "视频去水印");
            intent.putExtra("url", url);
            startActivity(intent);
        });
    }
}
