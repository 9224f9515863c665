/*
 * Runs the picture and text tools under native Robolectric graphics: watermark text and stickers,
 * the nine-grid cutter, QR code creation and reading, scrolling LED text and the link finder for
 * share text. Images reach an activity as the result of its ACTION_PICK request, which pick
 * answers with a gradient bitmap from picture. Watermark effects are measured by comparing sampled
 * pixels before and after. Saves are counted through the TestSupport gallery and savedImages
 * helpers, with the expected count set before the save button is pressed.
 */
package com.telribex.jiaozitool;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;

import com.google.zxing.BinaryBitmap;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.qrcode.QRCodeReader;
import com.telribex.jiaozitool.tab.home.shuiyin.AddShuiYinActivity;
import com.telribex.jiaozitool.tab.youhui.ActionWebViewActivity;
import com.telribex.jiaozitool.tab.youhui.other.CreateLEDActivity;
import com.telribex.jiaozitool.tab.youhui.other.CreateQrCodeActivity;
import com.telribex.jiaozitool.tab.youhui.other.JiuGongGeActivity;
import com.telribex.jiaozitool.tab.youhui.other.QrResultActivity;
import com.telribex.jiaozitool.tab.youhui.shuiyin.DouYinActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.TimeUnit;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ImageToolsTest {

    /**
     * Draws a gradient with red rising along x, green along y and blue fixed at 90, so crops and
     * overlays show up as changed values. In a 900×600 picture, pixel (550, 400) is rgb(155, 170,
     * 90).
     */
    private static Bitmap picture(int width, int height) {
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        for (int x = 0; x < width; x++) {
            for (int y = 0; y < height; y++) {
                bitmap.setPixel(x, y, Color.rgb(x * 255 / width, y * 255 / height, 90));
            }
        }
        return bitmap;
    }

    /**
     * Expects the activity's last started intent to be ACTION_PICK, and answers it with RESULT_OK
     * and the Uri that TestSupport.picked gives for the bitmap.
     */
    private static void pick(Activity a, Bitmap bitmap) {
        Intent request = shadowOf(a).getNextStartedActivity();
        assertEquals(Intent.ACTION_PICK, request.getAction());
        shadowOf(a).receiveResult(request, Activity.RESULT_OK, new Intent().setData(TestSupport.picked(bitmap)));
    }

    /**
     * Counts differing pixels on every second column and row, a quarter of the image. after must
     * be at least as large as before; a 400×300 picture gives 200 × 150 samples.
     */
    private static int changedPixels(Bitmap before, Bitmap after) {
        int changed = 0;
        for (int x = 0; x < before.getWidth(); x += 2) {
            for (int y = 0; y < before.getHeight(); y += 2) {
                changed += before.getPixel(x, y) != after.getPixel(x, y) ? 1 : 0;
            }
        }
        return changed;
    }

    /**
     * Opens the text sheet, a DialogFragment tagged BottomDialog, fills in the text, chooses tiled
     * or single placement and generates. Idling the looper makes the sheet exist before it is
     * looked up, and applies the mark before the caller reads the image.
     */
    private static void textMark(AddShuiYinActivity a, String text, boolean tiled) {
        a.findViewById(R.id.ll_wenzi).performClick();
        ShadowLooper.idleMainLooper();
        android.app.Dialog sheet = ((DialogFragment) a.getSupportFragmentManager().findFragmentByTag("BottomDialog")).getDialog();
        ((EditText) sheet.findViewById(R.id.et_content)).setText(text);
        sheet.findViewById(tiled ? R.id.rb_pingpu : R.id.rb_dange).performClick();
        sheet.findViewById(R.id.btn_shengcheng).performClick();
        ShadowLooper.idleMainLooper();
    }

    @Test
    public void watermarkTextTiledAndSingleThenStickerAndSave() throws Exception {
        AddShuiYinActivity a = Robolectric.buildActivity(AddShuiYinActivity.class).setup().get();
        ImageView image = a.findViewById(R.id.iv_img);
        a.findViewById(R.id.ll_tiezhi).performClick();
        // Stickers are refused until a picture has been chosen through the top-right icon.
        assertEquals("请点击屏幕右上角添加图片", TestSupport.toast());
        a.findViewById(R.id.qmui_dialog_edit_right_icon).performClick();
        pick(a, picture(400, 300));
        TestSupport.await(() -> image.getDrawable() instanceof BitmapDrawable);
        // The copy keeps the unmarked pixels as the baseline for the first comparison.
        Bitmap plain = ((BitmapDrawable) image.getDrawable()).getBitmap().copy(Bitmap.Config.ARGB_8888, false);

        textMark(a, "  ", true);
        // Whitespace-only text counts as empty.
        assertEquals("内容不能为空", TestSupport.toast());
        // The refused sheet stays open, so it is removed before the next textMark looks up the tag
        // again.
        a.getSupportFragmentManager().beginTransaction().remove(a.getSupportFragmentManager().findFragmentByTag("BottomDialog")).commitNow();
        textMark(a, "饺子", false);
        Bitmap single = ((BitmapDrawable) image.getDrawable()).getBitmap();
        textMark(a, "饺子", true);
        Bitmap tiled = ((BitmapDrawable) image.getDrawable()).getBitmap();
        int singleChanged = changedPixels(plain, single);
        assertTrue(singleChanged > 0);
        // Tiled text, compared with the single-mark image, must change more than three times as
        // many sampled pixels as the single mark changed on the plain picture.
        assertTrue(changedPixels(single, tiled) > 3 * singleChanged);

        a.findViewById(R.id.ll_tiezhi).performClick();
        pick(a, picture(80, 80));
        // Ten seconds of looper time let the sticker load and be added as the layout's one child.
        ShadowLooper.idleMainLooper(10, TimeUnit.SECONDS);
        assertEquals(1, ((ViewGroup) a.findViewById(R.id.sl_sticker_layout)).getChildCount());

        TestSupport.gallery(1);
        a.findViewById(R.id.ll_save_pic).performClick();
        assertEquals("成功保存至相册", TestSupport.toast());
        assertEquals(1, TestSupport.savedImages().size());
    }

    @Test
    public void nineGridSavesNinePieces() {
        JiuGongGeActivity a = Robolectric.buildActivity(JiuGongGeActivity.class).setup().get();
        a.findViewById(R.id.btn_save).performClick();
        assertEquals("请先选择图片", TestSupport.toast());
        a.findViewById(R.id.btn_pick).performClick();
        // The 900×600 picture is cut into a 3×3 grid of 200-pixel pieces from its centred 600×600
        // square. That square starts at x = (900 − 600) / 2 = 150, so the last piece's top-left
        // corner is (150 + 400, 400).
        pick(a, picture(900, 600));
        ViewGroup grid = a.findViewById(R.id.gl_pieces);
        assertEquals(9, grid.getChildCount());
        Bitmap last = ((BitmapDrawable) ((ImageView) grid.getChildAt(8)).getDrawable()).getBitmap();
        assertEquals(200, last.getWidth());
        assertEquals(picture(900, 600).getPixel(150 + 400, 400), last.getPixel(0, 0));
        TestSupport.gallery(9);
        a.findViewById(R.id.btn_save).performClick();
        assertEquals("成功保存至相册", TestSupport.toast());
        assertEquals(9, TestSupport.savedImages().size());
    }

    @Test
    public void qrCodeDecodesBackAndResultShowsContent() throws Exception {
        CreateQrCodeActivity a = Robolectric.buildActivity(CreateQrCodeActivity.class).setup().get();
        a.findViewById(R.id.btn_create).performClick();
        assertEquals("内容不能为空", TestSupport.toast());
        ((EditText) a.findViewById(R.id.et_content)).setText("饺子工具箱 https://example.com/a?b=1");
        a.findViewById(R.id.btn_create).performClick();
        Bitmap qr = ((BitmapDrawable) ((ImageView) a.findViewById(R.id.iv_qr_code)).getDrawable()).getBitmap();
        int[] pixels = new int[qr.getWidth() * qr.getHeight()];
        qr.getPixels(pixels, 0, qr.getWidth(), 0, 0, qr.getWidth(), qr.getHeight());
        // ZXing reads the shown bitmap back, binarising its ARGB pixels before decoding.
        String decoded = new QRCodeReader().decode(new BinaryBitmap(new HybridBinarizer(
                new RGBLuminanceSource(qr.getWidth(), qr.getHeight(), pixels)))).getText();
        assertEquals("饺子工具箱 https://example.com/a?b=1", decoded);

        QrResultActivity result = Robolectric.buildActivity(QrResultActivity.class,
                new Intent().putExtra("content", decoded)).setup().get();
        assertEquals(decoded, ((TextView) result.findViewById(R.id.tv_content)).getText().toString());
    }

    @Test
    public void ledTextScrolls() {
        CreateLEDActivity a = Robolectric.buildActivity(CreateLEDActivity.class).setup().get();
        a.findViewById(R.id.btn_create).performClick();
        assertEquals("内容不能为空", TestSupport.toast());
        ((EditText) a.findViewById(R.id.et_content)).setText("欢迎光临 Welcome");
        a.findViewById(R.id.btn_create).performClick();
        TextView led = a.findViewById(R.id.tv_led);
        int screen = ((android.view.View) led.getParent()).getWidth();
        assertEquals("欢迎光临 Welcome", led.getText().toString());
        // The text starts one parent width to the right, just off screen, within half a pixel.
        assertEquals(screen, led.getTranslationX(), 0.5f);
        ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
        // After 100 ms it has moved left, and the view is wider than its parent, so the whole line
        // can pass across.
        assertTrue(led.getWidth() > screen);
        assertTrue(led.getTranslationX() < screen);
    }

    @Test
    public void shareTextOpensItsLink() {
        DouYinActivity a = Robolectric.buildActivity(DouYinActivity.class).setup().get();
        a.findViewById(R.id.btn_parse).performClick();
        assertEquals("请粘贴分享链接", TestSupport.toast());
        ((EditText) a.findViewById(R.id.et_content)).setText("我在学http协议，没有链接");
        a.findViewById(R.id.btn_parse).performClick();
        assertEquals("没有找到链接", TestSupport.toast());
        ((EditText) a.findViewById(R.id.et_content)).setText("7.66 复制打开，看看【作品】 https://v.example.com/abc123/ 复制此链接 x@G.iP");
        a.findViewById(R.id.btn_parse).performClick();
        Intent web = shadowOf(a).getNextStartedActivity();
        assertEquals(ActionWebViewActivity.class.getName(), web.getComponent().getClassName());
        assertEquals("https://v.example.com/abc123/", web.getStringExtra("url"));
        assertNotEquals(null, web.getStringExtra("title"));
    }
}
