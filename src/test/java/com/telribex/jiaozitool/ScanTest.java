/*
 * Robolectric tests for the text-recognition screens. Most scan tests draw known text into the
 * picture file that FileUtil.getSaveFile names, tap an entry row, run CameraActivity on the
 * captured request and hand its result back, then build ScanResultActivity from whatever intent
 * follows and compare the et_content text. The remaining tests build ScanResultActivity straight
 * from type, content, path and fileName extras to drive the save, overwrite, reopen and export
 * flows. NATIVE graphics mode lets TestSupport.writeTextImage draw real pixels.
 */
package com.telribex.jiaozitool;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;
import android.widget.EditText;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;

import com.baidu.ocr.ui.camera.CameraActivity;
import com.telribex.jiaozitool.tab.home.scan.ScanResultActivity;
import com.telribex.jiaozitool.tab.youhui.AllFunctionActivity;
import com.telribex.jiaozitool.tab.youhui.scan.ScanCutActivity;
import com.telribex.jiaozitool.util.FileUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ScanTest {

    /**
     * Reads et_content, the field where ScanResultActivity shows the recognized or loaded text.
     */
    private static String text(Activity a) {
        return ((TextView) a.findViewById(R.id.et_content)).getText().toString();
    }

    /** Taps a row, lets the camera stand-in answer, and hands its result back as the phone would. */
    private static void takePhoto(Activity from, int row) {
        from.findViewById(row).performClick();
        // getNextStartedActivity pops this intent off the queue, so a later read in the test sees
        // the next started screen instead.
        Intent request = shadowOf(from).getNextStartedActivity();
        // Fails here if the row launched anything other than CameraActivity, before the camera is
        // built.
        assertEquals(CameraActivity.class.getName(), request.getComponent().getClassName());
        CameraActivity camera = Robolectric.buildActivity(CameraActivity.class, request).setup().get();
        // receiveResult matches the request intent to its request code and calls the caller's
        // onActivityResult, so the activity treats this as the answer to its own
        // startActivityForResult.
        shadowOf(from).receiveResult(request, shadowOf(camera).getResultCode(), shadowOf(camera).getResultIntent());
    }

    /**
     * awaitStarted idles the main looper for up to 60 seconds until from has started another
     * activity, and that intent builds the ScanResultActivity.
     */
    private static ScanResultActivity result(Activity from) throws Exception {
        return Robolectric.buildActivity(ScanResultActivity.class, TestSupport.awaitStarted(from)).setup().get();
    }

    @Test
    public void photoToText() throws Exception {
        AllFunctionActivity a = Robolectric.buildActivity(AllFunctionActivity.class).setup().get();
        // The picture file is filled with two known lines before the row is tapped.
        TestSupport.writeTextImage(FileUtil.getSaveFile(a), "今天天气很好", "Hello OCR 2026");
        takePhoto(a, R.id.ll_paitushizi);
        String text = text(result(a));
        // contains with a trailing "\n" checks that each drawn line comes back as its own line
        // without fixing their order or any extra lines; the first argument prints the whole text
        // on failure.
        assertTrue(text, text.contains("今天天气很好\n") && text.contains("Hello OCR 2026\n"));
    }

    @Test
    public void idCard() throws Exception {
        AllFunctionActivity a = Robolectric.buildActivity(AllFunctionActivity.class).setup().get();
        TestSupport.writeTextImage(FileUtil.getSaveFile(a), "姓名 张三", "性别 男 民族 汉", "出生 1990年1月1日",
                "住址 北京市东城区东华路1号", "公民身份号码 110101199001011234");
        takePhoto(a, R.id.ll_id_card);
        // Each field is shown as " key：value" with a leading space, joined by "\n", and the order
        // is the result's own (address, number, birth, name, sex, nation), not the order the lines
        // were drawn.
        assertEquals(" 住址：北京市东城区东华路1号\n 公民身份号码：110101199001011234\n 出生：1990年1月1日\n 姓名：张三\n 性别：男\n 民族：汉",
                text(result(a)));
        // The back of the card has no address; its text is shown whole.
        assertEquals("IDCardResult{signDate：20200101\n expiryDate：20400101", text(open("idCard",
                "IDCardResult{signDate=20200101, expiryDate=20400101}", "", null)));
    }

    @Test
    public void imageScanThroughScanCut() throws Exception {
        AllFunctionActivity a = Robolectric.buildActivity(AllFunctionActivity.class).setup().get();
        TestSupport.writeTextImage(FileUtil.getSaveFile(a), "今天天气很好");
        takePhoto(a, R.id.ll_tupiansaomiao);
        // After the camera, the picture-scan row does not recognize at once; it starts
        // ScanCutActivity with the picture path in "filePath".
        Intent cut = shadowOf(a).getNextStartedActivity();
        assertEquals(FileUtil.getSaveFile(a).getAbsolutePath(), cut.getStringExtra("filePath"));
        ScanCutActivity scanCut = Robolectric.buildActivity(ScanCutActivity.class, cut).setup().get();
        // btn_scan starts recognition from ScanCutActivity, so result(scanCut) waits on that
        // activity, not on AllFunctionActivity.
        scanCut.findViewById(R.id.btn_scan).performClick();
        // An exact match: one drawn line gives one line that ends in "\n".
        assertEquals("今天天气很好\n", text(result(scanCut)));
    }

    /**
     * The "type" extra picks the mode, as the tests show: "scan" reads content as recognition
     * JSON, "update" loads the file at path, "idCard" formats content. A null fileName stands for
     * a result not saved yet.
     */
    private static ScanResultActivity open(String type, String content, String path, String fileName) {
        return Robolectric.buildActivity(ScanResultActivity.class, new Intent().putExtra("type", type)
                .putExtra("content", content).putExtra("path", path).putExtra("fileName", fileName)).setup().get();
    }

    /**
     * The right icon of the top bar opens the save dialog, and getLatestDialog returns the newest
     * dialog shown, which is that one.
     */
    private static Dialog saveDialog(ScanResultActivity a) {
        a.findViewById(R.id.qmui_dialog_edit_right_icon).performClick();
        return ShadowDialog.getLatestDialog();
    }

    @Test
    public void saveAskBeforeOverwriteAndReopen() {
        // Two words_result entries become two lines of text.
        ScanResultActivity a = open("scan", "{\"words_result\":[{\"words\":\"第一行\"},{\"words\":\"第二行\"}]}", "", null);
        Dialog dialog = saveDialog(a);
        // Committing with an empty name gives a toast and leaves the dialog open, so the same
        // dialog is filled in and committed again.
        dialog.findViewById(R.id.ll_commit).performClick();
        assertEquals("文件名称不能为空～", TestSupport.toast());
        ((EditText) dialog.findViewById(R.id.et_content)).setText("笔记");
        // rb_word picks the .doc extension, as the saved file's name shows.
        dialog.findViewById(R.id.rb_word).performClick();
        dialog.findViewById(R.id.ll_commit).performClick();
        assertEquals("保存成功", TestSupport.toast());
        File saved = new File(FileUtil.getFilesDir(a), "笔记.doc");
        // The saved file holds the lines joined by "\n" with no trailing newline.
        assertEquals("第一行\n第二行", FileUtil.readTxtFile(saved.getPath()));

        // "update" mode reloads the saved file by path, and its save dialog is prefilled with the
        // name without its extension.
        ScanResultActivity b = open("update", "", saved.getPath(), "笔记.doc");
        assertEquals("第一行\n第二行", text(b));
        ((EditText) b.findViewById(R.id.et_content)).setText("改过的内容");
        Dialog again = saveDialog(b);
        assertEquals("笔记", ((EditText) again.findViewById(R.id.et_content)).getText().toString());
        again.findViewById(R.id.ll_commit).performClick();
        // Saving over an existing file first shows a separate confirm dialog, and until it is
        // answered the file still holds the old text.
        Dialog confirm = ShadowDialog.getLatestDialog();
        assertTrue(confirm != again && confirm.isShowing());
        assertEquals("第一行\n第二行", FileUtil.readTxtFile(saved.getPath()));
        // clickText finds the view showing 继续 and climbs to a clickable parent, so a plain label
        // inside a clickable layout still works.
        TestSupport.clickText(confirm.getWindow().getDecorView(), "继续");
        assertEquals("改过的内容", FileUtil.readTxtFile(saved.getPath()));
    }

    @Test
    public void exportTxtSharesTheCacheFile() {
        ScanResultActivity a = open("scan", "{\"words_result\":[{\"words\":\"导出的文字\"}]}", "", null);
        // ll_export shows a bottom sheet fragment tagged "BottomDialog"; toast() is called only to
        // idle the looper so the fragment transaction runs.
        a.findViewById(R.id.ll_export).performClick();
        TestSupport.toast();
        DialogFragment sheet = (DialogFragment) a.getSupportFragmentManager().findFragmentByTag("BottomDialog");
        sheet.getDialog().findViewById(R.id.ll_export_txt).performClick();
        // The export writes app_name + ".txt" into the cache dir, with a "\n" after each line.
        File cache = new File(FileUtil.getCacheDir(a, a.getString(R.string.app_name) + ".txt"));
        assertEquals("导出的文字\n", FileUtil.readTxtFile(cache.getPath()));
        // The started intent wraps the ACTION_SEND intent in EXTRA_INTENT, so the inner intent is
        // taken out before it is checked.
        Intent share = shadowOf(a).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, share.getAction());
        assertEquals(Uri.fromFile(cache), share.getParcelableExtra(Intent.EXTRA_STREAM));
    }

    @Test
    public void weChatShareAsksWhetherWeChatIsInstalled() throws Exception {
        ScanResultActivity a = open("scan", "{\"words_result\":[{\"words\":\"分享的文字\"}]}", "", null);
        // checkActivities(true) makes startActivity fail for intents that nothing resolves, as on
        // a device without the share target.
        shadowOf(a.getApplication()).checkActivities(true);
        a.findViewById(R.id.ll_export).performClick();
        TestSupport.toast();
        DialogFragment sheet = (DialogFragment) a.getSupportFragmentManager().findFragmentByTag("BottomDialog");
        sheet.getDialog().findViewById(R.id.ll_wechat).performClick();
        // With the com.tencent.mm package absent, the ll_wechat row gives only a toast.
        assertEquals("未安装微信", TestSupport.toast());

        // Registers that component with an ACTION_SEND text/plain filter, so the second attempt
        // finds a target that resolves.
        ComponentName weChat = new ComponentName("com.tencent.mm", "com.tencent.mm.ui.tools.ShareImgUI");
        shadowOf(a.getPackageManager()).addActivityIfNotPresent(weChat);
        shadowOf(a.getPackageManager()).addIntentFilterForActivity(weChat, new IntentFilter(Intent.ACTION_SEND, "text/plain"));
        a.findViewById(R.id.ll_export).performClick();
        TestSupport.toast();
        sheet = (DialogFragment) a.getSupportFragmentManager().findFragmentByTag("BottomDialog");
        sheet.getDialog().findViewById(R.id.ll_wechat).performClick();
        // The share is read from the application's queue of started intents, not from the
        // activity's.
        Intent share = shadowOf(a.getApplication()).getNextStartedActivity();
        assertEquals(weChat, share.getComponent());
        // The text goes in EXTRA_TEXT itself, with a trailing "\n", not as a file.
        assertEquals("分享的文字\n", share.getStringExtra(Intent.EXTRA_TEXT));
    }
}
