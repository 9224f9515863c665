/*
 * Shows the scan text from the "content" extra and copies it to the clipboard through
 * ClipboardUtil when the copy button is pressed.
 */
package com.telribex.jiaozitool.tab.youhui.other;

import android.os.Bundle;
import android.widget.ImageView;
import android.widget.TextView;

import com.blankj.utilcode.util.ToastUtils;
import com.qmuiteam.qmui.widget.QMUITopBarLayout;
import com.telribex.jiaozitool.R;
import com.telribex.jiaozitool.base.BaseActivity;
import com.telribex.jiaozitool.util.ClipboardUtil;

/**
 * 二维码扫描结果：显示 "content"，可复制
 */
public class QrResultActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_qr_result);
        QMUITopBarLayout topbar = findViewById(R.id.topbar);
        ImageView ivBack = findViewById(R.id.iv_back);
        TextView tvContent = findViewById(R.id.tv_content);
        setTopBar(topbar, ivBack, "扫描结果");
        // A missing extra gives null, which TextView displays as empty text.
        tvContent.setText(getIntent().getStringExtra("content"));
        findViewById(R.id.btn_copy).setOnClickListener(v -> {
            // The text is read back from the TextView, so a missing extra copies an empty string
            // rather than null.
            ClipboardUtil.setPrimaryClip(getApplicationContext(), tvContent.getText().toString());
            ToastUtils.showShort("已复制到粘贴板");
        });
    }
}
