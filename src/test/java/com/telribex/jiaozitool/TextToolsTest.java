/*
 * Robolectric tests for the text tools, each building one activity, typing into its EditTexts,
 * clicking its buttons and then checking the resulting view text, the latest toast, the clipboard
 * or the intent that was started. They cover translation with its length counter, money amounts in
 * capital characters, simplified and traditional conversion, the signature pad from stroke to
 * saved image, and the Word-to-PDF file picker. setUp calls TestSupport.stubUrl before every test,
 * and the private clipboard helper reads back whatever a copy button put on the system clipboard.
 */
package com.telribex.jiaozitool;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.widget.EditText;

import com.telribex.jiaozitool.tab.home.word.FanyiActivity;
import com.telribex.jiaozitool.tab.home.word.JianToFanActivity;
import com.telribex.jiaozitool.tab.home.word.JineToDaXieActivity;
import com.telribex.jiaozitool.tab.home.word.PersonalSignActivity;
import com.telribex.jiaozitool.tab.home.word.WordToPDFActivity;
import com.telribex.jiaozitool.util.SettingManager;
import com.telribex.jiaozitool.widget.sign.SignatureView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

@RunWith(RobolectricTestRunner.class)
public class TextToolsTest {

    @Before
    public void setUp() throws Exception {
        TestSupport.stubUrl();
    }

    private static String clipboard(Context context) {
        ClipboardManager clipboard = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
        // Reads the text of the first item of the primary clip; getPrimaryClip gives null when
        // nothing was copied yet, so call this only after a copy button was clicked.
        return clipboard.getPrimaryClip().getItemAt(0).getText().toString();
    }

    @Test
    public void translateOpenedWithContentAndTyped() throws Exception {
        FanyiActivity a = Robolectric.buildActivity(FanyiActivity.class,
                new Intent().putExtra("content", "早上好\ngood morning")).setup().get();
        // The counter counts every character of the intent's content, newline included: 3 Chinese
        // characters, 1 newline and 12 for "good morning" make 16, shown against the 2000 limit.
        assertEquals("16 / 2000", TestSupport.text(a, R.id.tv_content_length));
        // The result is waited for by condition rather than asserted straight after setup.
        TestSupport.await(() -> !TestSupport.text(a, R.id.et_fanyi_content).isEmpty());
        // The expected result is the opening content with its newline dropped.
        assertEquals("早上好good morning", TestSupport.text(a, R.id.et_fanyi_content));

        ((EditText) a.findViewById(R.id.et_content)).setText("你好 世界");
        // Typing updates the counter without a click: 4 Chinese characters plus the space give 5.
        assertEquals("5 / 2000", TestSupport.text(a, R.id.tv_content_length));
        a.findViewById(R.id.ll_fanyi).performClick();
        // The expected result after the click equals the typed text itself, so the test waits
        // until the field shows exactly that.
        TestSupport.await(() -> TestSupport.text(a, R.id.et_fanyi_content).equals("你好 世界"));
    }

    @Test
    public void translateSendsNothingForBlankAndKeepsTheResultOnABadSign() throws Exception {
        FanyiActivity a = Robolectric.buildActivity(FanyiActivity.class).setup().get();
        EditText result = a.findViewById(R.id.et_fanyi_content);
        result.setText("旧结果");
        ((EditText) a.findViewById(R.id.et_content)).setText("   ");
        // A whitespace-only input is the blank case; the old result must survive this click as
        // well as the one below.
        a.findViewById(R.id.ll_fanyi).performClick();
        // With the wrong key the service refuses the sign; the screen keeps what it showed.
        SettingManager.FANYI_SECURITY_KEY = "wrong";
        ((EditText) a.findViewById(R.id.et_content)).setText("你好");
        a.findViewById(R.id.ll_fanyi).performClick();
        // Sleeps so work off the main thread can finish, then idle runs whatever it posted to the
        // main looper before the result is checked.
        Thread.sleep(1000);
        shadowOf(a.getMainLooper()).idle();
        assertEquals("旧结果", result.getText().toString());
    }

    @Test
    public void amountToCapitals() {
        JineToDaXieActivity a = Robolectric.buildActivity(JineToDaXieActivity.class).setup().get();
        EditText input = a.findViewById(R.id.et_content);
        // Worked cases: 20005 keeps 万, collapses the three zeros between the 2 and the 5 into one
        // 零 and ends in 整 since there are no fractional digits; 0.3 has no 元 part at all and still
        // ends in 整 after 叁角.
        String[][] cases = {{"1234.56", "壹仟贰佰叁拾肆元伍角陆分"}, {"20005", "贰万零伍元整"}, {"0.3", "叁角整"}};
        for (String[] c : cases) {
            input.setText(c[0]);
            a.findViewById(R.id.btn_zhuanhuan).performClick();
            assertEquals(c[1], TestSupport.text(a, R.id.tv_daxie_text));
        }
        // The copy button copies the last conversion in the loop, the 0.3 case.
        a.findViewById(R.id.btn_copy).performClick();
        assertEquals("叁角整", clipboard(a));
        input.setText("");
        a.findViewById(R.id.btn_zhuanhuan).performClick();
        assertEquals("输入内容不能为空", TestSupport.toast());
        // A unit character makes the input not a number, which gets a different toast than empty
        // input.
        input.setText("12元");
        a.findViewById(R.id.btn_zhuanhuan).performClick();
        assertEquals("请输入正确的金额", TestSupport.toast());
    }

    @Test
    public void simplifiedAndTraditional() {
        JianToFanActivity a = Robolectric.buildActivity(JianToFanActivity.class).setup().get();
        EditText input = a.findViewById(R.id.et_content);
        input.setText("我们的发展历史");
        a.findViewById(R.id.btn_jian_fan).performClick();
        assertEquals("我們的發展歷史", TestSupport.text(a, R.id.et_fanyi_content));
        input.setText("著作權");
        a.findViewById(R.id.btn_fan_jian).performClick();
        // 著 is expected unchanged in both directions, while 權 becomes 权.
        assertEquals("著作权", TestSupport.text(a, R.id.et_fanyi_content));
        a.findViewById(R.id.btn_copy).performClick();
        assertEquals("著作权", clipboard(a));
        // A single space counts as empty for the traditional-to-simplified button.
        input.setText(" ");
        a.findViewById(R.id.btn_fan_jian).performClick();
        assertEquals("内容不能为空", TestSupport.toast());
    }

    /**
     * Native graphics mode is needed so strokes are really rasterised and getPixel can read them
     * back.
     */
    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void signatureDrawnClearedAndSaved() {
        TestSupport.gallery(1);
        PersonalSignActivity a = Robolectric.buildActivity(PersonalSignActivity.class).setup().get();
        SignatureView pad = a.findViewById(R.id.signature_pad);
        // Save starts disabled with an empty pad; the stroke below has to enable both clean and
        // save.
        assertFalse(a.findViewById(R.id.btn_save).isEnabled());
        long t = SystemClock.uptimeMillis();
        // One stroke: down at (20,20), move to (80,60), up at (120,90), with timestamps 10 ms
        // apart.
        pad.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 20, 20, 0));
        pad.dispatchTouchEvent(MotionEvent.obtain(t, t + 10, MotionEvent.ACTION_MOVE, 80, 60, 0));
        pad.dispatchTouchEvent(MotionEvent.obtain(t, t + 20, MotionEvent.ACTION_UP, 120, 90, 0));
        assertTrue(a.findViewById(R.id.btn_clean).isEnabled() && a.findViewById(R.id.btn_save).isEnabled());
        Bitmap drawn = pad.getSignatureBitmap();
        // (5,100) is far from the stroke, so it shows the white background.
        assertEquals(Color.WHITE, drawn.getPixel(5, 100));
        // (50,40) lies on the first segment: from (20,20) towards (80,60) y grows by 2/3 per unit
        // of x, so at x=50 y is 20+30*2/3=40; a red channel below 128 means ink was drawn there.
        assertTrue(Color.red(drawn.getPixel(50, 40)) < 128);

        a.findViewById(R.id.btn_save).performClick();
        assertEquals("成功保存至相册", TestSupport.toast());
        // Exactly one image is expected among the saved images after one save.
        assertEquals(1, TestSupport.savedImages().size());

        a.findViewById(R.id.btn_clean).performClick();
        // Clearing returns the pad to its empty state, so save is disabled again.
        assertFalse(a.findViewById(R.id.btn_save).isEnabled());
    }

    @Test
    public void wordToPdfOpensDocumentPicker() {
        WordToPDFActivity a = Robolectric.buildActivity(WordToPDFActivity.class).setup().get();
        a.findViewById(R.id.btn_load).performClick();
        // Robolectric records the started intent instead of launching it, so the picker request
        // can be inspected.
        Intent picker = shadowOf(a).getNextStartedActivity();
        assertEquals(Intent.ACTION_GET_CONTENT, picker.getAction());
        assertEquals("*/*", picker.getType());
        assertTrue(picker.hasCategory(Intent.CATEGORY_OPENABLE));
    }
}
