/*
 * Sound level meter. A MediaRecorder records the microphone into a throwaway AMR file in the
 * cache, and a main-thread Runnable polls its peak amplitude every 100 ms. Each reading is
 * converted to decibels and passed to World.setDbCount, and World.dbCount is displayed. Recording
 * starts in onCreate; releaseRecorder stops both the polling and the recorder, and it runs on a
 * setup failure and in onDestroy.
 */
package com.telribex.jiaozitool.tab.youhui.life;

import android.media.MediaRecorder;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.widget.ImageView;
import android.widget.TextView;

import com.blankj.utilcode.util.ToastUtils;
import com.qmuiteam.qmui.widget.QMUITopBarLayout;
import com.telribex.jiaozitool.R;
import com.telribex.jiaozitool.base.BaseActivity;
import com.telribex.jiaozitool.util.LogUtil;
import com.telribex.jiaozitool.widget.fenbeiyi.World;

import java.io.File;
import java.util.Locale;

/**
 * 分贝仪：从麦克风录音，把振幅换算成分贝，平滑后显示
 */
public class FenBeiYiActivity extends BaseActivity {

    private TextView tvDb;
    private MediaRecorder mediaRecorder;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final Runnable update = new Runnable() {
        @Override
        public void run() {
            // getMaxAmplitude returns the peak since its previous call, so each tick covers
            // roughly the last 100 ms; the first call after start returns 0.
            int amplitude = mediaRecorder.getMaxAmplitude();
            // Amplitudes of 0 and 1 are skipped because log10(0) is negative infinity and log10(1)
            // is 0. The result is relative to one amplitude unit: 1000 gives 20 × 3 = 60 dB, and
            // the 16-bit peak 32767 gives about 90.3 dB.
            if (amplitude > 1) {
                World.setDbCount((float) (20 * Math.log10(amplitude)));
            }
            // The text shows World.dbCount, not the raw value, so a skipped tick leaves the
            // previous reading on screen.
            tvDb.setText(String.format(Locale.CHINA, "%.1f dB", World.dbCount));
            // The Runnable re-posts itself; only removeCallbacks in releaseRecorder ends the loop.
            handler.postDelayed(this, 100);
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_fen_bei_yi);
        QMUITopBarLayout topbar = findViewById(R.id.topbar);
        ImageView ivBack = findViewById(R.id.iv_back);
        tvDb = findViewById(R.id.tv_db);
        setTopBar(topbar, ivBack, "分贝仪");
        startRecord();
    }

    private void startRecord() {
        try {
            // MediaRecorder needs this order: source, output format, encoder and file, then
            // prepare and start. A different order throws IllegalStateException, which the catch
            // below handles.
            mediaRecorder = new MediaRecorder();
            mediaRecorder.setAudioSource(MediaRecorder.AudioSource.MIC);
            mediaRecorder.setOutputFormat(MediaRecorder.OutputFormat.AMR_NB);
            mediaRecorder.setAudioEncoder(MediaRecorder.AudioEncoder.AMR_NB);
            // An output file is required even though only the amplitude is read; the same cache
            // file is overwritten on each start.
            mediaRecorder.setOutputFile(new File(getCacheDir(), "fenbei.amr").getAbsolutePath());
            mediaRecorder.prepare();
            mediaRecorder.start();
            // Polling begins only after start succeeds, so getMaxAmplitude is never called on an
            // unstarted recorder.
            handler.post(update);
        } catch (Exception e) {
            LogUtil.i(e.toString());
            // Clears a half-configured recorder, so the later onDestroy call finds null and does
            // nothing.
            releaseRecorder();
            ToastUtils.showShort("无法使用麦克风");
        }
    }

    private void releaseRecorder() {
        // Callbacks are removed before the recorder is nulled, so the Runnable cannot run against
        // a null field.
        handler.removeCallbacks(update);
        if (mediaRecorder != null) {
            try {
                // stop throws a RuntimeException when no valid audio was captured, for example
                // right after start; catching it lets release still run.
                mediaRecorder.stop();
            } catch (RuntimeException e) {
                LogUtil.i(e.toString());
            }
            mediaRecorder.release();
            mediaRecorder = null;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        releaseRecorder();
    }
}
