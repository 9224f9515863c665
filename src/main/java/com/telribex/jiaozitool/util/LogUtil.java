/*
 * Writes info-level log lines, all under one fixed tag.
 */
package com.telribex.jiaozitool.util;

import android.util.Log;

public class LogUtil {
    public static void i(String msg) {
        Log.i("jiaozitool", msg);
    }
}
