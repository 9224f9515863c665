/*
 * Signature drawing screen that saves the drawn signature as an image in the gallery.
 * SignatureView reports signing and clearing through a listener, which enables or disables the
 * clear and save buttons together. Save takes the pad's bitmap, hands it to SaveImageUtil, and
 * shows a toast based on its boolean result.
 */
package com.telribex.jiaozitool.tab.home.word;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.Toast;

import com.telribex.jiaozitool.R;
import com.telribex.jiaozitool.base.BaseActivity;
import com.telribex.jiaozitool.util.SaveImageUtil;
import com.telribex.jiaozitool.widget.sign.SignatureView;
import com.qmuiteam.qmui.widget.QMUITopBarLayout;

public class PersonalSignActivity extends BaseActivity {

    private QMUITopBarLayout topbar;
    private ImageView ivBack;
    private Button btnClean;
    private Button btnSave;
    private SignatureView signaturePad;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_presonal_sign);
        initView();
        initData();
    }

    private void initData() {
        setTopBar(topbar, ivBack, "电子签名");
        // Both buttons follow the pad's state, so they are only usable once something has been
        // drawn.
        signaturePad.setOnSignedListener(new SignatureView.OnSignedListener() {
            @Override
            public void onSigned() {
                btnClean.setEnabled(true);
                btnSave.setEnabled(true);
            }

            @Override
            public void onClear() {
                btnClean.setEnabled(false);
                btnSave.setEnabled(false);
            }
        });

        btnClean.setOnClickListener(v -> {
            // Clearing goes through the pad itself; the buttons change only when the pad reports
            // it through onClear.
            signaturePad.clear();
        });

        btnSave.setOnClickListener(v -> {
            Bitmap bitmap = signaturePad.getSignatureBitmap();
            // A false return shows the failure toast and leaves the drawing on the pad, so the
            // user can try again.
            if (SaveImageUtil.addSignatureToGallery(getApplicationContext(), bitmap)) {
                Toast.makeText(this, "成功保存至相册", Toast.LENGTH_SHORT).show();
            } else {
                Toast.makeText(this, "保存失败", Toast.LENGTH_SHORT).show();
            }
        });
    }

    private void initView() {
        topbar = findViewById(R.id.topbar);
        ivBack = findViewById(R.id.iv_back);
        signaturePad = findViewById(R.id.signature_pad);
        btnClean = findViewById(R.id.btn_clean);
        btnSave = findViewById(R.id.btn_save);
    }
}
