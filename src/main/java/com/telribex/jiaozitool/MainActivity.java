/*
 * Hosts the app's four bottom tabs and routes camera results to the text screens. onCreate takes
 * back any tab fragments the fragment manager restored by tag, wires the radio group and selects
 * the first tab. A second later it may show an update prompt built from the config that the splash
 * screen passed in. Each tab switch hides every created fragment, then shows or lazily adds the
 * chosen one in a single transaction. Camera launches from the send button or switchData come back
 * through onActivityResult, where request 106 leads to general recognition and 206 leads to the
 * crop screen.
 */
package com.telribex.jiaozitool;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;

import androidx.fragment.app.FragmentTransaction;

import com.baidu.ocr.ui.camera.CameraActivity;
import com.telribex.jiaozitool.base.BaseActivity;
import com.telribex.jiaozitool.service.RecognizeService;
import com.telribex.jiaozitool.tab.home.HomeFragment;
import com.telribex.jiaozitool.tab.mine.MineFragment;
import com.telribex.jiaozitool.tab.weater.WeaterFragment;
import com.telribex.jiaozitool.tab.youhui.YouHuiFragment;
import com.telribex.jiaozitool.tab.youhui.scan.ScanCutActivity;
import com.telribex.jiaozitool.tab.home.scan.ScanResultActivity;
import com.telribex.jiaozitool.util.FileUtil;
import com.telribex.jiaozitool.widget.AppUpdataDialog;
import com.dalbevo.network.bean.ConfigBean;

public class MainActivity extends BaseActivity implements RadioGroup.OnCheckedChangeListener {
    private RadioGroup rgTab;
    private RadioButton mainRb, categoryRb, feedRb, mineRb;
    private RelativeLayout sendRl;

    /**
     * Each tab fragment stays null until its tab is first opened or it is restored by tag;
     * hideAllFragment and onCheckedChanged both treat null as not yet added.
     */
    private HomeFragment homeFragment;
    private WeaterFragment weaterFragment;
    private YouHuiFragment youHuiFragment;
    private MineFragment mineFragment;

    /**
     * Arrives from SplashActivity under the "config" extra and is read only inside initUpdate, one
     * second after creation.
     */
    private ConfigBean configBean;
    private AppUpdataDialog appUpdataDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        // After a recreation the fragment manager has already restored the tabs; take them back.
        homeFragment = (HomeFragment) getSupportFragmentManager().findFragmentByTag("homeFragment");
        weaterFragment = (WeaterFragment) getSupportFragmentManager().findFragmentByTag("weaterFragment");
        youHuiFragment = (YouHuiFragment) getSupportFragmentManager().findFragmentByTag("youHuiFragment");
        mineFragment = (MineFragment) getSupportFragmentManager().findFragmentByTag("mineFragment");
        // initView must run before initFragment, because initFragment's check() call fires the
        // listener that initView registers. That listener relies on the restored fragment fields
        // above so it shows an existing tab rather than adding a second copy.
        initView();
        initFragment();
        initData();
    }

    private void initData() {
        configBean = (ConfigBean) getIntent().getSerializableExtra("config");
        // Defers the update decision by one second on the main thread.
        new Handler().postDelayed(this::initUpdate, 1000);
    }

    private void initUpdate() {
        // Any version type other than "noforce" shows the prompt; setCancelable(false) keeps back
        // presses and outside touches from closing it, so only the listener's buttons act on it.
        if (!configBean.getData().getNewVersion().getType().equals("noforce")) {
             appUpdataDialog = new AppUpdataDialog(MainActivity.this, R.style.BottomDialog,
                    configBean.getData().getNewVersion().getDesc_zh(), configBean.getData().getNewVersion().getType(), new AppUpdataDialog.OnAppUpdataClickListener() {
                @Override
                public void onAppUpdataClick() {
                    // Opens the configured download URL in whatever app handles ACTION_VIEW; this
                    // button does not dismiss the dialog.
                    Uri uri = Uri.parse(configBean.getData().getNewVersion().getUrl());
                    Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                    startActivity(intent);
                }

                @Override
                public void onCancelClick() {
                    appUpdataDialog.dismiss();
                }
            });
            appUpdataDialog.setCancelable(false);
            appUpdataDialog.show();
        }
    }

    private void initView() {
        rgTab = findViewById(R.id.rg_tab);
        mainRb = findViewById(R.id.main_rb);
        categoryRb = findViewById(R.id.category_rb);
        feedRb = findViewById(R.id.feed_rb);
        mineRb = findViewById(R.id.mine_rb);
        sendRl = findViewById(R.id.send_rl);
        rgTab.setOnCheckedChangeListener(this);
    }

    private void initFragment() {
        RadioButton[] rbs = new RadioButton[]{mainRb, feedRb, categoryRb, mineRb};
        for (int i = 0; i < rbs.length; i++) {
            RadioButton rb = rbs[i];
            Drawable[] compoundDrawables = rb.getCompoundDrawables();
            // Shrinks each tab's top icon to three fifths of its minimum size, so a 60×40 icon
            // becomes 36×24; integer division rounds down, so a width of 51 gives 30.
            Rect r = new Rect(0, 0, compoundDrawables[1].getMinimumWidth() * 3 / 5, compoundDrawables[1].getMinimumHeight() * 3 / 5);
            compoundDrawables[1].setBounds(r);
            // setCompoundDrawables uses the bounds just set, which is what applies the scaling;
            // the left, right and bottom drawables are cleared.
            rb.setCompoundDrawables(null, compoundDrawables[1], null, null);
        }
        // Fires onCheckedChanged for the home tab, which adds or shows the home fragment.
        rgTab.check(R.id.main_rb);
        // Same launch as switchData(206): the camera saves to the shared file and the result
        // returns as request 206.
        sendRl.setOnClickListener(view -> {
            //扫描文字
            Intent intent = new Intent(MainActivity.this, CameraActivity.class);
            intent.putExtra("outputFilePath", FileUtil.getSaveFile(getApplication()).getAbsolutePath());
            intent.putExtra("contentType", "general");
            intent.putExtra("cameraType", "scan_word");
            intent.putExtra("filePath", FileUtil.getSaveFile(getApplicationContext()).getAbsolutePath());
            startActivityForResult(intent, 206);
            overridePendingTransition(R.anim.activity_open, 0);
        });
    }

    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {
        FragmentTransaction ft;
        switch (checkedId) {
            case R.id.main_rb:
                ft = getSupportFragmentManager().beginTransaction();
                // Hiding every existing fragment and then showing or adding the chosen one in the
                // same commit leaves only the chosen tab visible.
                hideAllFragment(ft);
                if (homeFragment == null) {
                    homeFragment = new HomeFragment();
                    // The tag lets onCreate find this fragment again after the activity is
                    // recreated.
                    ft.add(R.id.content_frag, homeFragment, "homeFragment");
                } else {
                    ft.show(homeFragment);
                }
                ft.commit();
                break;
            case R.id.category_rb:
                ft = getSupportFragmentManager().beginTransaction();
                hideAllFragment(ft);
                if (weaterFragment == null) {
                    weaterFragment = new WeaterFragment();
                    ft.add(R.id.content_frag, weaterFragment, "weaterFragment");
                } else {
                    ft.show(weaterFragment);
                }
                ft.commit();
                break;
            case R.id.feed_rb:
                ft = getSupportFragmentManager().beginTransaction();
                hideAllFragment(ft);
                if (youHuiFragment == null) {
                    youHuiFragment = new YouHuiFragment();
                    ft.add(R.id.content_frag, youHuiFragment, "youHuiFragment");
                } else {
                    ft.show(youHuiFragment);
                }
                ft.commit();
                break;
            case R.id.mine_rb:
                ft = getSupportFragmentManager().beginTransaction();
                hideAllFragment(ft);
                if (mineFragment == null) {
                    mineFragment = new MineFragment();
                    ft.add(R.id.content_frag, mineFragment, "mineFragment");
                } else {
                    ft.show(mineFragment);
                }
                ft.commit();
                break;
        }
    }

    /**
     * Only records hide operations on the given transaction; the caller commits it.
     */
    private void hideAllFragment(FragmentTransaction ft) {
        if (homeFragment != null) {
            ft.hide(homeFragment);
        }
        if (weaterFragment != null) {
            ft.hide(weaterFragment);
        }
        if (youHuiFragment != null) {
            ft.hide(youHuiFragment);
        }
        if (mineFragment != null) {
            ft.hide(mineFragment);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request 106 runs general text recognition on the saved photo and hands the recognized
        // text to infoPopText.
        if (requestCode == 106 && resultCode == Activity.RESULT_OK) {
            RecognizeService.recGeneralBasic(this, FileUtil.getSaveFile(getApplicationContext()).getAbsolutePath(),
                    this::infoPopText);
        } else if (requestCode == 206 && resultCode == Activity.RESULT_OK) {
            Intent intent = new Intent(this, ScanCutActivity.class);
            // The camera wrote the photo to the shared save file that the request named.
            intent.putExtra("filePath", FileUtil.getSaveFile(getApplicationContext()).getAbsolutePath());
            startActivity(intent);
        }
    }

    /**
     * Opens the result screen with the recognized text, an empty path and type "scan".
     */
    private void infoPopText(String result) {
        Intent intent = new Intent(MainActivity.this, ScanResultActivity.class);
        intent.putExtra("content", result);
        intent.putExtra("path", "");
        intent.putExtra("type", "scan");
        startActivity(intent);
    }

    /**
     * Starts the camera with one of the two codes that onActivityResult handles. Code 106 uses
     * camera type "other" and ends in recognition, while 206 uses "scan_word" and ends in the crop
     * screen; any other code does nothing.
     */
    public void switchData(int code) {
        if (code == 106) {
            Intent intent = new Intent(this, CameraActivity.class);
            intent.putExtra("outputFilePath", FileUtil.getSaveFile(getApplication()).getAbsolutePath());
            intent.putExtra("contentType", "general");
            intent.putExtra("cameraType", "other");
            intent.putExtra("filePath", FileUtil.getSaveFile(getApplicationContext()).getAbsolutePath());
            startActivityForResult(intent, 106);
            overridePendingTransition(R.anim.activity_open, 0);
        } else if (code == 206) {
            //扫描文字
            Intent intent = new Intent(MainActivity.this, CameraActivity.class);
            intent.putExtra("outputFilePath", FileUtil.getSaveFile(getApplication()).getAbsolutePath());
            intent.putExtra("contentType", "general");
            intent.putExtra("cameraType", "scan_word");
            intent.putExtra("filePath", FileUtil.getSaveFile(getApplicationContext()).getAbsolutePath());
            startActivityForResult(intent, 206);
            overridePendingTransition(R.anim.activity_open, 0);
        }
    }
}
