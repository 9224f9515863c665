/*
 * File helpers over the app's internal storage: fixed paths for the camera picture, the saved-text
 * folder and cache entries, whole-file UTF-8 write and read, deletion, and size and date text for
 * listings. write and read log I/O errors instead of throwing them, so callers see nothing written
 * or an empty string.
 */
package com.telribex.jiaozitool.util;

import android.content.Context;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.Scanner;

public class FileUtil {

    /**
     * The one picture file the camera writes and OCR reads.
     */
    public static File getSaveFile(Context context) {
        // Every call returns the same path, so each new picture overwrites the previous one.
        return new File(context.getFilesDir(), "pic.jpg");
    }

    /**
     * The folder of the saved text files, the one the home list shows.
     */
    public static String getFilesDir(Context context) {
        return context.getFilesDir().getAbsolutePath() + "/etc";
    }

    public static String getCacheDir(Context context, String name) {
        // name is joined as given and may include subfolders, which write creates.
        return context.getCacheDir().getAbsolutePath() + "/" + name;
    }

    public static void saveDataFile(Context context, String content, String name) {
        // FileOutputStream truncates, so saving under an existing name replaces that file.
        write(new File(getFilesDir(context), name), content);
    }

    public static void saveDataCache(Context context, String content, String name) {
        write(new File(getCacheDir(context, name)), content);
    }

    private static void write(File file, String content) {
        // Creates the etc folder or cache subfolders on first use; the result is ignored, so a
        // failure surfaces as an IOException when the stream opens.
        file.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(file)) {
            out.write(content.getBytes(StandardCharsets.UTF_8));
        } catch (IOException e) {
            LogUtil.i(e.toString());
        }
    }

    public static String readTxtFile(String path) {
        try (Scanner scanner = new Scanner(new File(path), "UTF-8")) {
            // With the \A (start of input) delimiter, next() returns the whole file as one token;
            // an empty file has no token and yields "".
            return scanner.useDelimiter("\\A").hasNext() ? scanner.next() : "";
        } catch (IOException e) {
            LogUtil.i(e.toString());
            return "";
        }
    }

    public static boolean deleteSingleFile(String path) {
        File file = new File(path);
        // Checking isFile first makes a folder or a missing path return false without attempting a
        // delete.
        return file.isFile() && file.delete();
    }

    public static long getFileSize(File file) {
        return file.exists() ? file.length() : 0;
    }

    public static String getFileLastModifiedTime(File file) {
        // A missing file reports lastModified 0, which formats as the start of the epoch in the
        // device's time zone.
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA).format(new Date(file.lastModified()));
    }

    /**
     * Size as text in B, KB, MB or GB.
     */
    public static String FormetFileSize(long size) {
        DecimalFormat df = new DecimalFormat("0.00");
        // The boundaries are powers of 1024: 1023 gives 1023B, 1536 gives 1.50KB, and 1048576
        // gives 1.00MB.
        if (size < 1024) {
            return size + "B";
        } else if (size < 1024 * 1024) {
            return df.format(size / 1024d) + "KB";
        } else if (size < 1024 * 1024 * 1024) {
            return df.format(size / 1048576d) + "MB";
        }
        return df.format(size / 1073741824d) + "GB";
    }
}
