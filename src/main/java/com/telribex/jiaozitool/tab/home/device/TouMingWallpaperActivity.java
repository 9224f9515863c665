/*
 * Screen with a start button that first starts the CameraLiveWallpaper service and then opens the
 * system chooser for setting a wallpaper, titled with the app name.
 */
package com.telribex.jiaozitool.tab.home.device;

import android.content.Intent;
import android.os.Bundle;
import android.widget.Button;
import android.widget.ImageView;

import com.telribex.jiaozitool.R;
import com.telribex.jiaozitool.base.BaseActivity;
import com.telribex.jiaozitool.service.CameraLiveWallpaper;
import com.qmuiteam.qmui.widget.QMUITopBarLayout;

// 透明壁纸
public class TouMingWallpaperActivity extends BaseActivity {

    private QMUITopBarLayout topbar;
    private ImageView ivBack;
    private Button btnStart;
    private Button btnClose;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_touming_wallpaper);

        initView();
        initData();
    }

    private void initData() {
        setTopBar(topbar, "透明屏幕", true);


        // Both steps run on every tap. If the service is already running, starting it again reuses
        // the running instance rather than creating a second one.
        btnStart.setOnClickListener(view -> {
            setTransparentWallpaper();
            startWallpaper();
        });

    }

    public void startWallpaper() {
        // ACTION_SET_WALLPAPER lists the apps that can set a wallpaper. Wrapping it in
        // createChooser shows that list every time instead of using a remembered default.
        final Intent intent = new Intent(Intent.ACTION_SET_WALLPAPER);
        startActivity(Intent.createChooser(intent, getString(R.string.app_name)));
    }

    public void setTransparentWallpaper() {
        startService(new Intent(TouMingWallpaperActivity.this, CameraLiveWallpaper.class));
    }


    private void initView() {
        btnStart = findViewById(R.id.btn_start);
        btnClose = findViewById(R.id.btn_close);
        topbar = findViewById(R.id.topbar);
        ivBack = findViewById(R.id.iv_back);
    }


}
