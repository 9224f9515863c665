/*
 * Magnetometer readout. The SensorManager is fetched once in onCreate. A listener is registered in
 * onResume at UI rate and removed in onPause, and each event shows the magnitude of the field
 * vector.
 */
package com.telribex.jiaozitool.tab.youhui.life;

import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.os.Bundle;
import android.widget.ImageView;
import android.widget.TextView;

import com.qmuiteam.qmui.widget.QMUITopBarLayout;
import com.telribex.jiaozitool.R;
import com.telribex.jiaozitool.base.BaseActivity;

import java.util.Locale;

/**
 * 金属探测：显示磁场强度（三个轴的合成大小，单位 μT）
 */
public class JinShuActivity extends BaseActivity {

    private SensorManager sensorManager;
    private TextView tvValue;

    private final SensorEventListener listener = new SensorEventListener() {
        @Override
        public void onSensorChanged(SensorEvent event) {
            float x = event.values[0];
            float y = event.values[1];
            float z = event.values[2];
            // This is the vector length of the three axis readings in microtesla; for example,
            // x=30, y=40, z=0 gives 50.0 μT. The Earth's field alone is roughly 25 to 65 μT, so
            // metal nearby shows up as a change from that level.
            double value = Math.sqrt(x * x + y * y + z * z);
            tvValue.setText(String.format(Locale.CHINA, "%.1f μT", value));
        }

        // Accuracy changes are ignored, and every reading is displayed as it arrives.
        @Override
        public void onAccuracyChanged(Sensor sensor, int accuracy) {
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_jin_shu);
        QMUITopBarLayout topbar = findViewById(R.id.topbar);
        ImageView ivBack = findViewById(R.id.iv_back);
        tvValue = findViewById(R.id.tv_value);
        setTopBar(topbar, ivBack, "金属探测");
        sensorManager = (SensorManager) getSystemService(SENSOR_SERVICE);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Pairing this with onPause keeps the sensor running only while the screen is in the
        // foreground.
        sensorManager.registerListener(listener, sensorManager.getDefaultSensor(Sensor.TYPE_MAGNETIC_FIELD),
                SensorManager.SENSOR_DELAY_UI);
    }

    @Override
    protected void onPause() {
        super.onPause();
        sensorManager.unregisterListener(listener);
    }
}
