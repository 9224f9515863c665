/*
 * Turns a compass view to follow the device's orientation sensor. onCreate builds a listener that
 * passes each reading to the view. onResume registers the listener and onPause removes it, so the
 * sensor manager and the listener must exist before the first resume.
 */
package com.telribex.jiaozitool.tab.home.life;

import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.os.Bundle;
import android.widget.ImageView;

import com.telribex.jiaozitool.R;
import com.telribex.jiaozitool.base.BaseActivity;
import com.telribex.jiaozitool.widget.ChaosCompassView;
import com.qmuiteam.qmui.widget.QMUITopBarLayout;

/**
 * 功能描述：指南针
 */
public class ZhiNanZhenActivity extends BaseActivity {
    private SensorManager mSensorManager;
    /**
     * Created once in onCreate and reused for every register and unregister call, so the same
     * instance reaches both.
     */
    private SensorEventListener mSensorEventListener;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_zhinanzhen);
        QMUITopBarLayout topbar = findViewById(R.id.topbar);
        ImageView ivBack = findViewById(R.id.iv_back);
        setTopBar(topbar, ivBack, "指南针");
        final ChaosCompassView chaosCompassView = findViewById(R.id.ccv);

        mSensorManager = (SensorManager) getSystemService(SENSOR_SERVICE);

        mSensorEventListener = new SensorEventListener() {
            @Override
            public void onSensorChanged(SensorEvent event) {
                // For the orientation sensor, values[0] is the heading from magnetic north, from 0
                // to 360 degrees.
                float val = event.values[0];
                chaosCompassView.setVal(val);
            }

            @Override
            public void onAccuracyChanged(Sensor sensor, int accuracy) {
            }
        };
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Registered only while the screen is in front and removed again in onPause. The GAME
        // rate gives frequent updates for smooth needle movement.
        mSensorManager.registerListener(mSensorEventListener, mSensorManager.getDefaultSensor(Sensor.TYPE_ORIENTATION), SensorManager.SENSOR_DELAY_GAME);
    }

    @Override
    protected void onPause() {
        super.onPause();

        // 注销传感器监听
        mSensorManager.unregisterListener(mSensorEventListener);
    }

}
