// Stand-in for the OCR SDK's on-device quality model: there is no model, so init and release
// do nothing (init never reports an error).
package com.baidu.ocr.ui.camera;

import android.content.Context;

public final class CameraNativeHelper {
    public interface CameraNativeInitCallbacks {
        void onError(int errorCode, Throwable e);
    }

    private CameraNativeHelper() {
    }

    public static void init(Context ctx, String license, CameraNativeInitCallbacks cb) {
    }

    public static void release() {
    }
}
