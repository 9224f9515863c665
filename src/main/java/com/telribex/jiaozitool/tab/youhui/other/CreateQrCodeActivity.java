/*
 * QR generator screen. The button trims the input and rejects empty text with a toast; otherwise
 * ZXing's BarcodeEncoder renders it into a 600 × 600 bitmap shown in the ImageView, and a
 * WriterException becomes a failure toast.
 */
package com.telribex.jiaozitool.tab.youhui.other;

import android.os.Bundle;
import android.text.TextUtils;
import android.widget.EditText;
import android.widget.ImageView;

import com.blankj.utilcode.util.ToastUtils;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.EncodeHintType;
import com.google.zxing.WriterException;
import com.journeyapps.barcodescanner.BarcodeEncoder;
import com.qmuiteam.qmui.widget.QMUITopBarLayout;
import com.telribex.jiaozitool.R;
import com.telribex.jiaozitool.base.BaseActivity;

import java.util.Collections;

/**
 * 生成二维码
 */
public class CreateQrCodeActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_create_qr_code);
        QMUITopBarLayout topbar = findViewById(R.id.topbar);
        ImageView ivBack = findViewById(R.id.iv_back);
        EditText etContent = findViewById(R.id.et_content);
        ImageView ivQrCode = findViewById(R.id.iv_qr_code);
        setTopBar(topbar, ivBack, "生成二维码");
        findViewById(R.id.btn_create).setOnClickListener(v -> {
            String content = etContent.getText().toString().trim();
            if (TextUtils.isEmpty(content)) {
                ToastUtils.showShort("内容不能为空");
                return;
            }
            try {
                // Without the UTF-8 hint, ZXing defaults to ISO-8859-1, which cannot represent
                // Chinese or other non-Latin text. The size is in pixels regardless of screen
                // density.
                ivQrCode.setImageBitmap(new BarcodeEncoder().encodeBitmap(content, BarcodeFormat.QR_CODE, 600, 600,
                        Collections.singletonMap(EncodeHintType.CHARACTER_SET, "UTF-8")));
            } catch (WriterException e) {
                ToastUtils.showShort("生成失败");
            }
        });
    }
}
