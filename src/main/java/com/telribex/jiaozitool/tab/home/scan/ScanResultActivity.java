/*
 * Shows text handed in through the launching Intent and offers ways to pass it on. initData fills
 * etContent according to the "type" extra: a text file read from disk for "update", JSON parsed
 * into ScanResultBean for "scan", or a key=value string relabelled for "idCard". Every later
 * action reads etContent at click time, not a stored copy, so each acts on what is currently
 * shown. These actions are save, FanyiActivity, copy and the export sheet. The export sheet sends
 * its button clicks to onClick, which dismisses the sheet held in bottomDialog and then shares,
 * writes a cache file or opens SMS.
 */
package com.telribex.jiaozitool.tab.home.scan;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.StrictMode;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.TypeReference;
import com.telribex.jiaozitool.R;
import com.telribex.jiaozitool.base.BaseActivity;
import com.telribex.jiaozitool.bean.ScanResultBean;
import com.telribex.jiaozitool.tab.home.word.FanyiActivity;
import com.telribex.jiaozitool.util.DensityUtil;
import com.telribex.jiaozitool.util.FileUtil;
import com.telribex.jiaozitool.util.LogUtil;
import com.telribex.jiaozitool.util.ProjectUtil;
import com.telribex.jiaozitool.util.ShareIntentUtil;
import com.telribex.jiaozitool.util.WXUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.telribex.jiaozitool.widget.SaveFileDialog;
import com.qmuiteam.qmui.widget.QMUITopBarLayout;

import me.shaohui.bottomdialog.BottomDialog;

public class ScanResultActivity extends BaseActivity implements View.OnClickListener {

    private QMUITopBarLayout topbar;
    private ImageView ivBack;
    private TextView etContent;
    private LinearLayout llFanyi;
    private LinearLayout llCopy;
    private LinearLayout llExport;
    /**
     * Kept so onClick can dismiss the export sheet; onClick is wired only to views inside that
     * sheet, so this is set before any of its cases run.
     */
    private BottomDialog bottomDialog;
    /**
     * Screen height in pixels, read once in onCreate; showExportView derives the export box height
     * from it.
     */
    private int height;
    private SaveFileDialog saveFileDialog;
    /**
     * Default name offered by the save dialog; set only in the "update" branch, so it stays null
     * for "scan" and "idCard".
     */
    private String fileName;

    @Override
    protected void onCreate(Bundle saveInstanceState) {
        super.onCreate(saveInstanceState);
        setContentView(R.layout.activity_scan_result);
        //SOFT_INPUT_ADJUST_PAN  软键盘弹出时平移窗口内容，不改变窗口大小
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
        height = this.getWindowManager().getDefaultDisplay().getHeight();
        // initView must run first, because initData attaches listeners to the views it looks up.
        initView();
        initData();
    }

    private void initView() {
        topbar = findViewById(R.id.topbar);
        ivBack = findViewById(R.id.iv_back);
        etContent = findViewById(R.id.et_content);
        llFanyi = findViewById(R.id.ll_fanyi);
        llCopy = findViewById(R.id.ll_copy);
        llExport = findViewById(R.id.ll_export);
    }

    private void initData() {
        StrictMode.VmPolicy.Builder builder = new StrictMode.VmPolicy.Builder();
        StrictMode.setVmPolicy(builder.build());
        builder.detectFileUriExposure();
        setTopBar(topbar, ivBack, "扫描结果");
        View rightIcon = topbar.addRightImageButton(R.mipmap.nav_save, R.id.qmui_dialog_edit_right_icon);
        rightIcon.setOnClickListener(v -> {
            // The dialog reports a name and an extension; for example "notes" and "txt" save the
            // trimmed text as notes.txt. A new dialog is built on each click, and the field lets
            // the callback dismiss that instance.
            saveFileDialog = new SaveFileDialog(ScanResultActivity.this, fileName, getIntent().getStringExtra("type"), (name, type) -> {
                FileUtil.saveDataFile(getApplicationContext(), etContent.getText().toString().trim(), name + "." + type);
                saveFileDialog.dismiss();
                ToastUtils.showShort("保存成功");
            });
            // Back presses and outside touches do not close it.
            saveFileDialog.setCancelable(false);
            saveFileDialog.show();
        });

        // Switching on a null String throws NullPointerException, so a "type" extra is required;
        // any value other than these three leaves etContent unchanged.
        switch (getIntent().getStringExtra("type")) {
            case "update":
                // Reads the file at the "path" extra and keeps "fileName" so the save dialog can
                // offer it.
                String updatePath = getIntent().getStringExtra("path");
                fileName = getIntent().getStringExtra("fileName");
                etContent.setText(FileUtil.readTxtFile(updatePath));
                break;
            case "scan":
                try {
                    StringBuilder stringBuilder = new StringBuilder();
                    String content = getIntent().getStringExtra("content");
                    // Each words_result entry becomes one line ending in a newline, e.g.
                    // ["ab","cd"] gives "ab\ncd\n". Any parse failure is logged and shown, and
                    // leaves the text empty.
                    ScanResultBean resultBean = JSON.parseObject(content, new TypeReference<ScanResultBean>() {
                    });
                    for (int i = 0; i < resultBean.getWords_result().size(); i++) {
                        stringBuilder.append(resultBean.getWords_result().get(i).getWords());
                        stringBuilder.append("\n");
                    }
                    etContent.setText(stringBuilder);
                } catch (Exception e) {
                    LogUtil.i(e.toString());
                    ToastUtils.showShort("识别失败");
                }
                break;
            case "idCard":
                String content = getIntent().getStringExtra("content");
                // Keeps everything from the first "address" on, or the whole text when the key
                // is missing (e.g. the back of the card).
                String fromAddress = content.substring(Math.max(0, content.indexOf("address")));

                // Example: "address=X, name=Y}" becomes " 住址：X\n 姓名：Y". Commas become line breaks,
                // the closing brace is dropped and "=" becomes a full-width colon; then each key
                // is swapped for its label.
                String result = fromAddress.replace(",", "\n")
                        .replace("}", "")
                        .replace("=", "：")
                        .replace("address", " 住址")
                        .replace("idNumber", "公民身份号码")
                        .replace("birthday", "出生")
                        .replace("name", "姓名")
                        .replace("gender", "性别")
                        .replace("ethnic", "民族");
                etContent.setText(result);
                break;
        }

        // Passes the trimmed text to FanyiActivity as the "content" extra.
        llFanyi.setOnClickListener(v -> {
            Intent intent = new Intent(ScanResultActivity.this, FanyiActivity.class);
            intent.putExtra("content", etContent.getText().toString().trim());
            startActivity(intent);
        });

        // Copies the trimmed text; the sheet's copy button in onClick copies it untrimmed.
        llCopy.setOnClickListener(v -> {
            ProjectUtil.copy(getApplicationContext(), etContent.getText().toString().trim());
            ToastUtils.showShort("已复制到粘贴板");
        });
        llExport.setOnClickListener(v -> showExportView());
    }

    private void showExportView() {
        // A new sheet is built on each tap and stored in bottomDialog, replacing any earlier
        // reference.
        bottomDialog = (BottomDialog) BottomDialog.create(getSupportFragmentManager())
                .setViewListener(v -> {
                    LinearLayout llExportBox = v.findViewById(R.id.ll_export_box);
                    LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) llExportBox.getLayoutParams();
                    // The box height comes from 1.5 times the screen height in pixels, passed
                    // through DensityUtil.px2dip before it is used as a layout height.
                    layoutParams.height = DensityUtil.px2dip(getApplicationContext(), height * 3f / 2f);
                    llExportBox.setLayoutParams(layoutParams);
                    // Every button reports to this activity's onClick, which tells them apart by
                    // view id.
                    v.findViewById(R.id.ll_wechat).setOnClickListener(this);
                    v.findViewById(R.id.ll_qq).setOnClickListener(this);
                    v.findViewById(R.id.ll_qq_computer).setOnClickListener(this);
                    v.findViewById(R.id.ll_short_message).setOnClickListener(this);
                    v.findViewById(R.id.ll_detail).setOnClickListener(this);
                    v.findViewById(R.id.ll_export_word).setOnClickListener(this);
                    v.findViewById(R.id.ll_export_txt).setOnClickListener(this);
                    v.findViewById(R.id.ll_copy).setOnClickListener(this);
                    v.findViewById(R.id.ll_cancel).setOnClickListener(this);
                })
                .setLayoutRes(R.layout.alert_export_view)
                .setDimAmount(0.4f)
                .setCancelOutside(true)
                .setTag("BottomDialog")
                .show();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ll_cancel:
                //取消
                bottomDialog.dismiss();
                break;
            case R.id.ll_copy:
                bottomDialog.dismiss();
                ProjectUtil.copy(getApplicationContext(), String.valueOf(etContent.getText()));
                ToastUtils.showShort("已复制到粘贴板");
                break;
            // ll_detail, ll_qq and ll_qq_computer all open the same system text chooser.
            case R.id.ll_detail:
                bottomDialog.dismiss();
                systemShareText(String.valueOf(etContent.getText()));
                break;
            // Writes the text to a cache file named after app_name with ".txt", then shares that
            // file. The Word case below does the same with ".doc"; only the extension differs.
            case R.id.ll_export_txt:
                bottomDialog.dismiss();
                FileUtil.saveDataCache(getApplicationContext(), String.valueOf(etContent.getText()), getString(R.string.app_name) + ".txt");
                systemShareFile(FileUtil.getCacheDir(getApplicationContext(), getString(R.string.app_name) + ".txt"));
                break;
            case R.id.ll_export_word:
                bottomDialog.dismiss();
                FileUtil.saveDataCache(getApplicationContext(), String.valueOf(etContent.getText()), getString(R.string.app_name) + ".doc");
                systemShareFile(FileUtil.getCacheDir(getApplicationContext(), getString(R.string.app_name) + ".doc"));
                break;
            case R.id.ll_qq:
                bottomDialog.dismiss();
                systemShareText(String.valueOf(etContent.getText()));
                break;
            case R.id.ll_qq_computer:
                bottomDialog.dismiss();
                systemShareText(String.valueOf(etContent.getText()));
                break;
            case R.id.ll_short_message:
                bottomDialog.dismiss();
                sendSMS(String.valueOf(etContent.getText()));
                break;
            case R.id.ll_wechat:
                bottomDialog.dismiss();
                // Hands the untrimmed text to WXUtils after the sheet is closed.
                WXUtils.shareToWXText(getApplicationContext(), String.valueOf(etContent.getText()), 0);
                break;
        }
    }

    //发短信
    private void sendSMS(String smsBody) {
        // ACTION_SENDTO with a bare "smsto:" URI opens a messaging app with no recipient; the
        // "sms_body" extra prefills the message.
        Intent intent = new Intent(Intent.ACTION_SENDTO);
        intent.setData(Uri.parse("smsto:"));
        intent.putExtra("sms_body", smsBody);
        startActivity(intent);
    }

    //文字分享
    private void systemShareText(String text) {
        Intent shareIntent = new Intent();
        shareIntent.setAction(Intent.ACTION_SEND);
        shareIntent.setType("text/plain");
        shareIntent.putExtra(Intent.EXTRA_TEXT, text);
        // Wrapping the intent in a chooser makes the app picker appear every time, under the given
        // title.
        startActivity(Intent.createChooser(shareIntent, "分享到..."));
    }

    //分享文件
    private void systemShareFile(String path) {
        // The export cases write the file just before calling this, so the path points at fresh
        // content.
        ShareIntentUtil.shareOneFile(ScanResultActivity.this, path, "分享到...");
    }
}
