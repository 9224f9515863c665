/*
 * Shows the image at the "filePath" extra with Glide. When the scan button is pressed, it opens a
 * loading dialog, runs RecognizeService on the same file, and passes the returned string, the path
 * and the type "scan" to ScanResultActivity.
 */
package com.telribex.jiaozitool.tab.youhui.scan;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.widget.Button;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.qmuiteam.qmui.widget.QMUITopBarLayout;
import com.telribex.jiaozitool.R;
import com.telribex.jiaozitool.base.BaseActivity;
import com.telribex.jiaozitool.service.RecognizeService;
import com.telribex.jiaozitool.tab.home.scan.ScanResultActivity;
import com.telribex.jiaozitool.util.LoadDialogUtils;

import java.io.File;

/**
 * 图片扫描：显示 "filePath" 指向的图片，点击识别后打开扫描结果
 */
public class ScanCutActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_scan_cut);
        QMUITopBarLayout topbar = findViewById(R.id.topbar);
        ImageView ivBack = findViewById(R.id.iv_back);
        ImageView ivImg = findViewById(R.id.iv_img);
        Button btnScan = findViewById(R.id.btn_scan);
        setTopBar(topbar, ivBack, "图片扫描");

        String filePath = getIntent().getStringExtra("filePath");
        // new File(null) throws NullPointerException, so any caller must supply filePath.
        Glide.with(this).load(new File(filePath)).into(ivImg);
        btnScan.setOnClickListener(v -> {
            Dialog loadDialog = LoadDialogUtils.createLoadingDialog(this, "识别中...");
            // The callback string can be either OCR JSON or an error message; both are forwarded
            // unchanged as "content".
            RecognizeService.recGeneralBasic(this, filePath, result -> {
                // The dialog closes before navigating in both cases, since RecognizeService
                // reports success and error through this same callback.
                LoadDialogUtils.closeDialog(loadDialog);
                Intent intent = new Intent(this, ScanResultActivity.class);
                intent.putExtra("content", result);
                intent.putExtra("path", filePath);
                intent.putExtra("type", "scan");
                startActivity(intent);
            });
        });
    }
}
