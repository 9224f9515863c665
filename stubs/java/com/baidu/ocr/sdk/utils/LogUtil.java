// Stand-in for the cloud OCR SDK's logger: hands on to android.util.Log.
package com.baidu.ocr.sdk.utils;

import android.util.Log;

public final class LogUtil {
    private LogUtil() {
    }

    public static void i(String tag, String msg) {
        Log.i(tag, String.valueOf(msg));
    }
}
