/*
 * Loads an asset as one UTF-8 string. If the asset can't be opened, it logs the error and returns
 * null.
 */
package com.telribex.jiaozitool.util;

import android.content.Context;

import java.io.IOException;
import java.io.InputStream;
import java.util.Scanner;

public class JsonUtil {
    /**
     * Reads a JSON file from assets as text.
     */
    public static String getJsonStr(Context context, String fileName) {
        try (InputStream in = context.getAssets().open(fileName); Scanner scanner = new Scanner(in, "UTF-8")) {
            // The \A delimiter matches only at the start of input, so next() returns the whole
            // stream as one token. An empty asset gives "" rather than null.
            return scanner.useDelimiter("\\A").hasNext() ? scanner.next() : "";
        } catch (IOException e) {
            LogUtil.i(e.toString());
            return null;
        }
    }
}
