/*
 * Gates entry to MainActivity behind a one-time agreement, runtime permissions, a config download
 * and OCR token setup, each step starting the next from its callback. The agreement flag is kept
 * in MMKV, so the dialog appears only until it has been accepted once. Denied permissions do not
 * stop the chain; a toast is shown and loading continues. The downloaded ConfigBean travels on the
 * intent to MainActivity, and the splash finishes as soon as that activity is started.
 */
package com.telribex.jiaozitool;

import android.Manifest;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.widget.Toast;

import com.baidu.ocr.sdk.OCR;
import com.baidu.ocr.sdk.OnResultListener;
import com.baidu.ocr.sdk.exception.OCRError;
import com.baidu.ocr.sdk.model.AccessToken;
import com.baidu.ocr.sdk.utils.LogUtil;
import com.blankj.utilcode.util.ToastUtils;
import com.telribex.jiaozitool.base.BaseActivity;
import com.telribex.jiaozitool.util.SettingManager;
import com.telribex.jiaozitool.widget.AgreementDialog;
import com.tencent.mmkv.MMKV;
import com.dalbevo.network.ApiCallBack;
import com.dalbevo.network.Host;
import com.dalbevo.network.HttpHelper;
import com.dalbevo.network.bean.ConfigBean;

import permissions.dispatcher.PermissionUtils;

public class SplashActivity extends BaseActivity{
    private AgreementDialog agreementDialog;
    /**
     * Checked as a group; if any is missing on Android 6.0 or later, all four are requested at
     * once.
     */
    final String[] requiredPermissions = new String[]{
            Manifest.permission.CAMERA,
            Manifest.permission.WRITE_EXTERNAL_STORAGE,
            Manifest.permission.READ_EXTERNAL_STORAGE,
            Manifest.permission.READ_PHONE_STATE
    };

    private MMKV mmkv;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_splash);
        mmkv = MMKV.defaultMMKV();
        showAgreementDialog();
    }

    private void showAgreementDialog() {
        // decodeBool returns false for a key that was never written, so a first launch shows the
        // dialog.
        if(mmkv.decodeBool("agreement")){
            initPermission();
        }else{
            agreementDialog = new AgreementDialog(this, () -> {
                mmkv.encode("agreement", true);
                initPermission();
                agreementDialog.dismiss();
            });
            // Not cancelable, so the only way forward is the accept callback, which stores the
            // flag before continuing.
            agreementDialog.setCancelable(false);
            agreementDialog.show();
        }
    }

    private void loadConfig(){
        // Points the host at the config endpoint before the API service is obtained; this assigns
        // a static field, so the value stays changed after this method returns.
        Host.HOST_URL = Host.CONFIG_URL;
        // Only success is handled here, and navigation waits on initAccessTokenWithAkSk.
        HttpHelper.getApiService().getConfigData("20000", "1.0.0").enqueue(new ApiCallBack<ConfigBean>() {
            @Override
            public void onSuccess(ConfigBean configBean) {
                //加载完成配置
                initAccessTokenWithAkSk(configBean);
            }
        });
    }

    private void initPermission() {
        //先判断是否已经在app运行时获取到了权限
        boolean hasPermission = PermissionUtils.hasSelfPermissions(this, requiredPermissions);
        // Below API 23 permissions are granted at install time, so the config load starts
        // directly.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && !hasPermission) {
            this.requestPermissions(requiredPermissions, 1110);
        } else {
            loadConfig();
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // The config load proceeds whether or not every permission was granted.
        if (!PermissionUtils.verifyPermissions(grantResults)) {
            Toast.makeText(this, "权限未获取，可能会造成部分功能无法使用", Toast.LENGTH_LONG).show();
        }
        loadConfig();
    }

    private void initAccessTokenWithAkSk(ConfigBean configBean) {
        // On error the user is told and MainActivity still opens; only text recognition then
        // fails.
        OCR.getInstance(this).initAccessTokenWithAkSk(new OnResultListener<AccessToken>() {
            @Override
            public void onResult(AccessToken result) {
                Intent intent = new Intent(SplashActivity.this, MainActivity.class);
                intent.putExtra("config", configBean);
                startActivity(intent);
                finish();
            }
            @Override
            public void onError(OCRError error) {
                LogUtil.i("OCR_SDK",error.getMessage());
                ToastUtils.showLong("文字识别初始化失败，识别功能暂不可用");
                onResult(null);
            }
        }, getApplicationContext(),  SettingManager.CLIENT_ID,
                SettingManager.CLIENT_SECRET);
    }

}
