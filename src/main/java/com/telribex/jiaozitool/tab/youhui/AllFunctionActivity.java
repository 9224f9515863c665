/*
 * Shows a list of tool tiles and sends each tap either straight to a tool screen or through a
 * camera or scanner round trip whose result comes back to onActivityResult. The three camera tiles
 * call switchData with request code 106, 206 or 102; the camera writes its photo to the path from
 * FileUtil.getSaveFile, and onActivityResult reads that same path back. Text and ID-card
 * recognition output reaches ScanResultActivity through infoPopText, and the QR scanner (code 306)
 * hands its text to QrResultActivity. The native quality model used by the ID-card camera is
 * started in initData and released in onDestroy, because that camera is launched in manual native
 * mode.
 */
package com.telribex.jiaozitool.tab.youhui;

import android.Manifest;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.baidu.ocr.sdk.OCR;
import com.baidu.ocr.sdk.OnResultListener;
import com.baidu.ocr.sdk.exception.OCRError;
import com.baidu.ocr.sdk.model.IDCardParams;
import com.baidu.ocr.sdk.model.IDCardResult;
import com.baidu.ocr.ui.camera.CameraActivity;
import com.baidu.ocr.ui.camera.CameraNativeHelper;
import com.king.zxing.CaptureActivity;
import com.telribex.jiaozitool.R;
import com.telribex.jiaozitool.base.BaseActivity;
import com.telribex.jiaozitool.service.RecognizeService;
import com.telribex.jiaozitool.tab.home.life.ChiZiActivity;
import com.telribex.jiaozitool.tab.youhui.life.FenBeiYiActivity;
import com.telribex.jiaozitool.tab.home.word.JianToFanActivity;
import com.telribex.jiaozitool.tab.youhui.life.JinShuActivity;
import com.telribex.jiaozitool.tab.home.word.JineToDaXieActivity;
import com.telribex.jiaozitool.tab.home.life.RiLiActivity;
import com.telribex.jiaozitool.tab.home.life.ZhiNanZhenActivity;
import com.telribex.jiaozitool.tab.youhui.other.CreateLEDActivity;
import com.telribex.jiaozitool.tab.youhui.other.CreateQrCodeActivity;
import com.telribex.jiaozitool.tab.youhui.other.JiuGongGeActivity;
import com.telribex.jiaozitool.tab.youhui.other.QrResultActivity;
import com.telribex.jiaozitool.tab.youhui.scan.ScanCutActivity;
import com.telribex.jiaozitool.tab.home.scan.ScanResultActivity;
import com.telribex.jiaozitool.tab.home.shuiyin.AddShuiYinActivity;
import com.telribex.jiaozitool.tab.youhui.shuiyin.DouYinActivity;
import com.telribex.jiaozitool.tab.home.word.FanyiActivity;
import com.telribex.jiaozitool.tab.home.word.PersonalSignActivity;
import com.telribex.jiaozitool.util.FileUtil;
import com.qmuiteam.qmui.widget.QMUITopBarLayout;

import java.io.File;

import permissions.dispatcher.PermissionUtils;

/**
 * Handles the clicks of all twenty tiles itself; initData registers this activity as the listener
 * on each one.
 */
public class AllFunctionActivity extends BaseActivity  implements View.OnClickListener {

    private QMUITopBarLayout topbar;
    private ImageView ivBack;
    private LinearLayout llPaitushizi;
    private LinearLayout llTupiansaomiao;
    private LinearLayout llFanyi;
    private LinearLayout llScanQrCode;
    private LinearLayout llQrCode;
    private LinearLayout llSign;
    private LinearLayout llDouyin;
    private LinearLayout llKuaishou;
    private LinearLayout llXigua;
    private LinearLayout llIdCard;
    private LinearLayout llFenbei;
    private LinearLayout llRili;
    private LinearLayout llChizi;
    private LinearLayout llAddShuiyin;
    private LinearLayout llWechatJiu;
    private LinearLayout llLedGundong;
    private LinearLayout llZhinanzhen;
    private LinearLayout llJineToDaxie;
    private LinearLayout llJianToFan;
    private LinearLayout llJinshu;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_all_function);
        // initView must run before initData, since initData calls setOnClickListener on the fields
        // that initView fills; in the other order every field is still null.
        initView();
        initData();
    }

    private void initData() {
        setTopBar(topbar, ivBack, "功能列表");
        llScanQrCode.setOnClickListener(this);
        llPaitushizi.setOnClickListener(this);
        llTupiansaomiao.setOnClickListener(this);
        llFanyi.setOnClickListener(this);
        llQrCode.setOnClickListener(this);
        llSign.setOnClickListener(this);
        llDouyin.setOnClickListener(this);
        llKuaishou.setOnClickListener(this);
        llXigua.setOnClickListener(this);
        llIdCard.setOnClickListener(this);
        llFenbei.setOnClickListener(this);
        llRili.setOnClickListener(this);
        llChizi.setOnClickListener(this);
        llAddShuiyin.setOnClickListener(this);
        llWechatJiu.setOnClickListener(this);
        llLedGundong.setOnClickListener(this);
        llZhinanzhen.setOnClickListener(this);
        llJineToDaxie.setOnClickListener(this);
        llJianToFan.setOnClickListener(this);
        llJinshu.setOnClickListener(this);

        // 以下初始化是为了证件的识别
        // 初始化本地质量控制模型,释放代码在onDestory
        CameraNativeHelper.init(this, OCR.getInstance(getApplicationContext()).getLicense(),
                (errorCode, e) -> {
                });
    }

    @Override
    public void onClick(View v) {
        // The request codes used here (306 directly, and 106, 206 and 102 through switchData) are
        // the same values onActivityResult matches on, so a code must be changed in both places
        // together.
        switch (v.getId()) {
            case R.id.ll_scan_qr_code:
                Intent intent = new Intent(this, CaptureActivity.class);
                // Code 306 is matched in onActivityResult, which reads the decoded text from the
                // SCAN_RESULT extra.
                startActivityForResult(intent, 306);
                break;
            case R.id.ll_qr_code:
                intentToActivity(CreateQrCodeActivity.class);
                break;
            case R.id.ll_jine_to_daxie:
                intentToActivity(JineToDaXieActivity.class);
                break;
            case R.id.ll_rili:
                intentToActivity(RiLiActivity.class);
                break;
            case R.id.ll_add_shuiyin:
                intentToActivity(AddShuiYinActivity.class);
                break;
            case R.id.ll_zhinanzhen:
                intentToActivity(ZhiNanZhenActivity.class);
                break;
            case R.id.ll_paitushizi:
                switchData(106);
                break;
            case R.id.ll_tupiansaomiao:
                switchData(206);
                break;
            case R.id.ll_led_gundong:
                intentToActivity(CreateLEDActivity.class);
                break;
            case R.id.ll_chizi:
                intentToActivity(ChiZiActivity.class);
                break;
            case R.id.ll_jian_to_fan:
                intentToActivity(JianToFanActivity.class);
                break;
            case R.id.ll_fanyi:
                intentToActivity(FanyiActivity.class);
                break;
            case R.id.ll_sign:
                intentToActivity(PersonalSignActivity.class);
                break;
            // 请求录音权限
            case R.id.ll_fenbei:
                initPermission(FenBeiYiActivity.class);
                break;
            case R.id.ll_wechat_jiu:
                intentToActivity(JiuGongGeActivity.class);
                break;
            case R.id.ll_douyin:
            // The three short-video tiles open the same screen with no extras, so that screen
            // cannot tell which tile was tapped.
            case R.id.ll_kuaishou:
            case R.id.ll_xigua:
                intentToActivity(DouYinActivity.class);
                break;
            case R.id.ll_jinshu:
                intentToActivity(JinShuActivity.class);
                break;
            case R.id.ll_id_card:
                // The camera opens on the front side; onActivityResult picks front or back from
                // the contentType the camera returns.
                switchData(102);
                break;
            default:
                break;
        }
    }


    /**
     * Below API 23 the tool opens at once. Otherwise a missing permission shows the system dialog
     * with request code 1110, and the screen is opened later by onRequestPermissionsResult. That
     * callback names FenBeiYiActivity directly rather than using the class passed here.
     */
    private void initPermission(Class activity) {
        boolean hasPermission = PermissionUtils.hasSelfPermissions(this,requiredPermissions);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && !hasPermission) {
            requestPermissions(requiredPermissions,1110);
        } else {
            intentToActivity(activity);
        }
    }

    private void intentToActivity(Class activity) {
        Intent intent = new Intent(this, activity);
        startActivity(intent);
    }


    /**
     * Holds only the record-audio permission. initPermission checks it and requests it before
     * opening the screen behind ll_fenbei.
     */
    final String[] requiredPermissions = new String[]{
            Manifest.permission.RECORD_AUDIO
    };

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // requestCode is not checked, so any permission result that arrives here opens
        // FenBeiYiActivity. A denial only adds a long toast first, and the screen still opens.
        if (!PermissionUtils.verifyPermissions(grantResults)) {
            Toast.makeText(this, "权限未获取，可能会造成部分功能无法使用", Toast.LENGTH_LONG).show();
        }
        intentToActivity(FenBeiYiActivity.class);
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Any result code other than RESULT_OK, such as a cancelled camera or scanner, is ignored
        // and the user stays on the list.
        if (resultCode == RESULT_OK) {
            if (requestCode == 306) {
                String scanResult = data.getStringExtra("SCAN_RESULT");
                Intent intent = new Intent(this, QrResultActivity.class);
                intent.putExtra("content",scanResult);
                startActivity(intent);
                return;
            }else if (requestCode == 106) {
                //图片识别
                RecognizeService.recGeneralBasic(this, FileUtil.getSaveFile(getApplicationContext()).getAbsolutePath()
                        , result -> infoPopText(result, "scan"));
                // Recognition finishes asynchronously, and its callback opens the result screen
                // through infoPopText with type scan.
                return;
            }else if (requestCode == 206) {
                // Image scanning does no recognition here; it passes the photo path on to
                // ScanCutActivity.
                Intent intent = new Intent(this, ScanCutActivity.class);
                // The camera wrote the photo to the shared save file that switchData named.
                intent.putExtra("filePath", FileUtil.getSaveFile(getApplicationContext()).getAbsolutePath());
                startActivity(intent);
                return;
            }else if (requestCode == 102) {
                //  扫描证件
                String filePath;
                // The camera reports which side was captured through contentType. Only IDCardFront
                // and IDCardBack start recognition; a null, empty or other value does nothing.
                String contentType = data.getStringExtra("contentType");
                // Reads the same save file that switchData told the camera to write to for code
                // 102.
                filePath = FileUtil.getSaveFile(getApplicationContext()).getAbsolutePath();

                if (!TextUtils.isEmpty(contentType)) {
                    if ("IDCardFront".equals(contentType)) {
                        recIDCard("front", filePath);
                    } else if ("IDCardBack".equals(contentType)) {
                        recIDCard("back", filePath);
                    }
                }
            }
        }
    }

    /**
     * 识别身份证
     *
     * @param idCardSide 身份证的面（front / back）
     * @param filePath   图片路径
     */
    private void recIDCard(String idCardSide, String filePath) {
        // The recognition result and its errors both arrive through the listener. A failed
        // recognition is shown as a toast.
        IDCardParams param = new IDCardParams();
        param.setImageFile(new File(filePath));
        param.setIdCardSide(idCardSide);
        param.setDetectDirection(true);
        param.setImageQuality(20);
        OCR.getInstance(getApplicationContext()).recognizeIDCard(param, new OnResultListener<IDCardResult>() {
            @Override
            public void onResult(IDCardResult result) {
                if (result != null) {
                    // Only a non-null result is shown, passed as its toString text with type
                    // idCard.
                    infoPopText(result.toString(), "idCard");
                }
            }

            @Override
            public void onError(OCRError error) {
                // The toast is posted with runOnUiThread so it is shown on the main thread,
                // whichever thread the SDK calls back on.
                runOnUiThread(() -> Toast.makeText(AllFunctionActivity.this, "识别失败：" + error.getMessage(), Toast.LENGTH_SHORT).show());
            }
        });
    }

    /**
     * 显示文字信息
     *
     * @param result 内容
     * @param type   类型
     */
    private void infoPopText(final String result, String type) {
        Intent intent = new Intent(this, ScanResultActivity.class);
        intent.putExtra("content", result);
        // path is always empty here; only content and type differ between the scan and idCard
        // callers.
        intent.putExtra("path", "");
        intent.putExtra("type", type);
        startActivity(intent);
    }


    /**
     * 根据请求码打开相机
     *
     * @param code 请求码， 106 拍图识字，206 图片扫描，102 身份证识别
     */
    public void switchData(int code) {
        // 106 and 206 build the same camera request and differ only in the cameraType extra and
        // the request code. 102 turns on native quality control in manual mode, which depends on
        // the CameraNativeHelper.init call in initData. Any other code does nothing.
        if (code == 106) {
            Intent intent = new Intent(this, CameraActivity.class);
            intent.putExtra(CameraActivity.KEY_OUTPUT_FILE_PATH,
                    FileUtil.getSaveFile(getApplication()).getAbsolutePath());
            intent.putExtra(CameraActivity.KEY_CONTENT_TYPE,
                    CameraActivity.CONTENT_TYPE_GENERAL);
            // cameraType "other" marks plain text recognition; code 206 sends "scan_word" instead.
            intent.putExtra("cameraType", "other");
            intent.putExtra("filePath", FileUtil.getSaveFile(getApplicationContext()).getAbsolutePath());
            startActivityForResult(intent, 106);
            // Plays activity_open for the camera screen entering and no animation for this screen
            // leaving.
            overridePendingTransition(R.anim.activity_open, 0);
        }else if (code == 206) {
            Intent intent = new Intent(this, CameraActivity.class);
            intent.putExtra(CameraActivity.KEY_OUTPUT_FILE_PATH,
                    FileUtil.getSaveFile(getApplication()).getAbsolutePath());
            intent.putExtra(CameraActivity.KEY_CONTENT_TYPE,
                    CameraActivity.CONTENT_TYPE_GENERAL);
            intent.putExtra("cameraType", "scan_word");
            intent.putExtra("filePath", FileUtil.getSaveFile(getApplicationContext()).getAbsolutePath());
            startActivityForResult(intent, 206);
            overridePendingTransition(R.anim.activity_open, 0);
        }else if (code == 102) {
            Intent intent = new Intent(this, CameraActivity.class);
            intent.putExtra(CameraActivity.KEY_OUTPUT_FILE_PATH,
                    FileUtil.getSaveFile(getApplication()).getAbsolutePath());
            intent.putExtra(CameraActivity.KEY_NATIVE_ENABLE,
                    true);
            // KEY_NATIVE_MANUAL设置了之后CameraActivity中不再自动初始化和释放模型
            // 请手动使用CameraNativeHelper初始化和释放模型
            intent.putExtra(CameraActivity.KEY_NATIVE_MANUAL,
                    true);
            // Starts on the front side; the side actually captured comes back in the contentType
            // extra.
            intent.putExtra(CameraActivity.KEY_CONTENT_TYPE, "IDCardFront");
            startActivityForResult(intent, 102);
        }
    }

    /**
     * Every ID here must exist in activity_all_function. findViewById would otherwise leave the
     * field null, and the matching setOnClickListener in initData would throw.
     */
    private void initView() {
        topbar = findViewById(R.id.topbar);
        ivBack = findViewById(R.id.iv_back);
        llPaitushizi = findViewById(R.id.ll_paitushizi);
        llTupiansaomiao = findViewById(R.id.ll_tupiansaomiao);
        llFanyi = findViewById(R.id.ll_fanyi);
        llScanQrCode = findViewById(R.id.ll_scan_qr_code);
        llQrCode = findViewById(R.id.ll_qr_code);
        llSign = findViewById(R.id.ll_sign);
        llDouyin = findViewById(R.id.ll_douyin);
        llKuaishou = findViewById(R.id.ll_kuaishou);
        llXigua = findViewById(R.id.ll_xigua);
        llIdCard = findViewById(R.id.ll_id_card);
        llFenbei = findViewById(R.id.ll_fenbei);
        llRili = findViewById(R.id.ll_rili);
        llChizi = findViewById(R.id.ll_chizi);
        llAddShuiyin = findViewById(R.id.ll_add_shuiyin);
        llWechatJiu = findViewById(R.id.ll_wechat_jiu);
        llLedGundong = findViewById(R.id.ll_led_gundong);
        llZhinanzhen = findViewById(R.id.ll_zhinanzhen);
        llJineToDaxie = findViewById(R.id.ll_jine_to_daxie);
        llJianToFan = findViewById(R.id.ll_jian_to_fan);
        llJinshu = findViewById(R.id.ll_jinshu);
    }

    /**
     * 在销毁的时候，释放掉本地证件识别资源，释放本地证件识别模型
     */
    @Override
    protected void onDestroy() {
        // 释放本地质量控制模型
        CameraNativeHelper.release();
        // Releases the model before super.onDestroy, to match the init in initData.
        super.onDestroy();
    }

}
