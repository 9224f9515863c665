package com.telribex.jiaozitool.tab.home.device;

import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.os.Bundle;
import android.widget.ImageView;
import android.widget.TextView;

import com.telribex.jiaozitool.R;
import com.telribex.jiaozitool.base.BaseActivity;
import com.qmuiteam.qmui.widget.QMUITopBarLayout;

/**
 * 光线强度检测
 */
public class GuangJianCeActivity extends BaseActivity {

    private QMUITopBarLayout topbar;
    private ImageView ivBack;
    private TextView tvGuangQiangDu;
    private TextView tvMaxLux;
    private TextView tvMinLux;
    private SensorManager sensorManager;


    /**
     * A negative value means no reading yet (light is never below 0 lux), so the first event
     * seeds both limits with its value.
     */
    private float maxLux = -1f;
    private float minLux = -1f;

    // 光线监听器（注册和解注册的监听器必须是同一个哦）
    private final SensorEventListener listener = new SensorEventListener() {
        @Override
        public void onSensorChanged(SensorEvent event) {

            // event.values[0] 为当前光照强度
            float lux = event.values[0];
            // Lux is truncated for display, e.g. 12.9 shows as 12.
            tvGuangQiangDu.setText("当前亮度 " + (int) lux + " " + "Lux");

            // 第一次进来的时候 赋一个初始 最大 最小 光线强度
            if (minLux < 0f) {
                minLux = lux;
            }
            if (maxLux < 0f) {
                maxLux = lux;
            }

            // 获取最大的光线强度
            if (lux >= maxLux) {
                maxLux = lux;
                tvMaxLux.setText("最大光线强度：" + (int) maxLux + " " + "Lux");
            }
            // 获取最小的光线强度
            if (lux <= minLux) {
                minLux = lux;
                tvMinLux.setText("最小光线强度：" + (int) minLux + " " + "Lux");
            }
        }

        @Override
        public void onAccuracyChanged(Sensor sensor, int accuracy) {

        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_guang_jian_ce);

        initView();
        initData();

    }

    private void initData() {
        setTopBar(topbar, ivBack, "光线强度检测");

        // The listener is registered in onResume and removed in onPause, so readings arrive only
        // while the screen is in front.
        sensorManager = (SensorManager) getSystemService(Context.SENSOR_SERVICE);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // 类型为 int Sensor.TYPE_LIGHT 为光线感应器 （也有其他类型 可以在Sensor源码中查看）
        Sensor lightSensor = sensorManager.getDefaultSensor(Sensor.TYPE_LIGHT);
        // getDefaultSensor returns null when the device has no light sensor.
        sensorManager.registerListener(listener, lightSensor, SensorManager.SENSOR_DELAY_NORMAL);
    }

    @Override
    protected void onPause() {
        super.onPause();
        // sensorManager is still null if the activity is paused before initData assigned it.
        if (sensorManager != null) {
            sensorManager.unregisterListener(listener);
        }

    }

    private void initView() {
        topbar = findViewById(R.id.topbar);
        ivBack = findViewById(R.id.iv_back);
        tvGuangQiangDu = findViewById(R.id.tv_guang_qiang_du);
        tvMaxLux = findViewById(R.id.tv_max_lux);
        tvMinLux = findViewById(R.id.tv_min_lux);
    }


}
