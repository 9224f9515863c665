/*
 * Lets the user run a repeating vibration. The start button checks for a vibrator and a duration,
 * builds an off/on pattern from the two fields and loops it until the end button or onDestroy
 * cancels it.
 */
package com.telribex.jiaozitool.tab.home.device;

import android.os.Bundle;
import android.os.Vibrator;
import android.text.TextUtils;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;

import com.telribex.jiaozitool.R;
import com.telribex.jiaozitool.base.BaseActivity;
import com.blankj.utilcode.util.ToastUtils;
import com.qmuiteam.qmui.widget.QMUITopBarLayout;

public class ZhenDongActivity extends BaseActivity {

    private QMUITopBarLayout topbar;
    private ImageView ivBack;
    private EditText etTimeSize;
    private EditText etTimeInterval;
    private Button btnStart;
    private Button btnEnd;

    private Vibrator vibrator;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_zhen_dong);

        initView();
        initData();
    }

    private void initData() {
        setTopBar(topbar, ivBack, "震动器");

        vibrator = (Vibrator) getSystemService(VIBRATOR_SERVICE);


        btnStart.setOnClickListener(view -> {

            // hasVibrator is false on devices without vibration hardware, and then no pattern is
            // started.
            if (!vibrator.hasVibrator()) {
                ToastUtils.showShort("设备暂不支持此功能～");
                return;
            }
            if (TextUtils.isEmpty(etTimeSize.getText().toString().trim())) {
                ToastUtils.showShort("振动时长不能为空");
                return;
            }

            // The pattern alternates pause and vibrate times in milliseconds, starting with a
            // pause, and repeat index 0 loops it from the start. For example, with duration 500
            // and no interval it runs 0 wait, 0 buzz, 100 wait, 500 buzz, over and over. 000 is an
            // octal literal equal to 0. Text that is not a whole number makes parseLong throw.
            if (TextUtils.isEmpty(etTimeInterval.getText().toString().trim())) {
                // 数值写死
                vibrator.vibrate(new long[]{0, 000, 100, Long.parseLong(etTimeSize.getText().toString().trim())}, 0);
            } else {
                // 由自己决定 振动与暂停的时长
                vibrator.vibrate(new long[]{0, 000, Long.parseLong(etTimeInterval.getText().toString().trim()), Long.parseLong(etTimeSize.getText().toString().trim())}, 0);
            }
        });


        // cancel stops the looping pattern. Without it, the pattern keeps repeating while the
        // screen is open.
        btnEnd.setOnClickListener(view -> {
            vibrator.cancel();
        });
    }

    private void initView() {
        topbar = findViewById(R.id.topbar);
        ivBack = findViewById(R.id.iv_back);
        etTimeSize = findViewById(R.id.et_time_size);
        etTimeInterval = findViewById(R.id.et_time_interval);
        btnStart = findViewById(R.id.btn_start);
        btnEnd = findViewById(R.id.btn_end);
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();

        // Because the pattern repeats with no end, cancel stops it when the screen is destroyed.
        vibrator.cancel();
        vibrator = null;
    }

}
