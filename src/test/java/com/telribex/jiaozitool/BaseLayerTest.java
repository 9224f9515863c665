/*
 * Checks the plain helpers under Robolectric: money amounts written in Chinese financial numerals,
 * an MD5 digest, list join and split, escape decoding and clipboard copy. It also runs one file in
 * the app's files directory through save, read, size, size formatting and delete.
 */
package com.telribex.jiaozitool;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.ClipboardManager;
import android.content.Context;

import org.robolectric.RuntimeEnvironment;

import com.telribex.jiaozitool.util.ConvertUpMoney;
import com.telribex.jiaozitool.util.FileUtil;
import com.telribex.jiaozitool.util.ProjectUtil;
import com.telribex.jiaozitool.util.fanyi.MD5;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class BaseLayerTest {

    @Test
    public void convertUpMoney() {
        assertEquals("壹仟贰佰叁拾肆元伍角陆分", ConvertUpMoney.convert(1234.56));
        // Zeros inside an amount collapse into one 零, and 整 closes an amount with no jiao or fen.
        // In 1001 the zero hundreds and tens become a single 零, and in 100010000 the trailing 0000
        // is dropped.
        assertEquals("壹仟零壹元整", ConvertUpMoney.convert(1001));
        assertEquals("壹拾万零伍元整", ConvertUpMoney.convert(100005));
        assertEquals("壹亿零壹万元整", ConvertUpMoney.convert(100010000));
        // The zero jiao of 10.05 shows as 零 before 伍分, and 0.56 has no yuan part at all.
        assertEquals("壹拾元零伍分", ConvertUpMoney.convert(10.05));
        assertEquals("伍角陆分", ConvertUpMoney.convert(0.56));
        assertEquals("零元整", ConvertUpMoney.convert(0));
    }

    @Test
    public void md5() {
        // The well-known MD5 digest of abc, in lowercase hex.
        assertEquals("900150983cd24fb0d6963f7d28e17f72", MD5.md5("abc"));
    }

    @Test
    public void projectUtil() {
        List<String> notes = Arrays.asList("{\"2024612\":\"买菜, 做饭\"}", "{\"2024613\":\"跑步\"}");
        // The first note has a comma inside its value, so the round trip can only give back the
        // same two elements if stringToList does not split at every comma.
        assertEquals(notes, ProjectUtil.stringToList(ProjectUtil.join(",", notes)));
        assertEquals("中文 ok", ProjectUtil.unicodeToCn("\\u4e2d\\u6587 ok"));
        Context context = RuntimeEnvironment.getApplication();
        ProjectUtil.copy(context, "复制");
        ClipboardManager clipboard = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals("复制", clipboard.getPrimaryClip().getItemAt(0).getText().toString());
    }

    @Test
    public void fileUtil() {
        Context context = RuntimeEnvironment.getApplication();
        FileUtil.saveDataFile(context, "第一行\n第二行", "a.txt");
        File file = new File(FileUtil.getFilesDir(context), "a.txt");
        assertEquals("第一行\n第二行", FileUtil.readTxtFile(file.getPath()));
        // Six CJK characters at three UTF-8 bytes each, plus one newline byte, make 19.
        assertEquals(19, FileUtil.getFileSize(file));
        assertEquals("19B", FileUtil.FormetFileSize(19));
        // 1536 is 1.5 × 1024, shown with two decimals, while sizes under 1024 stay whole bytes.
        assertEquals("1.50KB", FileUtil.FormetFileSize(1536));
        assertEquals("2.00MB", FileUtil.FormetFileSize(2 * 1024 * 1024));
        assertEquals("3.00GB", FileUtil.FormetFileSize(3L * 1024 * 1024 * 1024));
        assertTrue(FileUtil.deleteSingleFile(file.getPath()));
        assertFalse(file.exists());
        // A missing file reads back as an empty string.
        assertEquals("", FileUtil.readTxtFile(file.getPath()));
    }
}
