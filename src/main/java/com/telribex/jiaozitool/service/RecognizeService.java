/*
 * Wraps the OCR SDK's basic general recognition behind a single-string callback. The file at
 * filePath is sent, and the listener receives the raw JSON text on success or the error message on
 * failure.
 */
package com.telribex.jiaozitool.service;

import android.content.Context;

import com.baidu.ocr.sdk.OCR;
import com.baidu.ocr.sdk.OnResultListener;
import com.baidu.ocr.sdk.exception.OCRError;
import com.baidu.ocr.sdk.model.GeneralBasicParams;
import com.baidu.ocr.sdk.model.GeneralResult;

import java.io.File;

/**
 * 文字识别：把图片交给 OCR，结果（JSON 文本，或出错时的错误信息）交给监听
 */
public class RecognizeService {

    public interface ServiceListener {
        void onResult(String result);
    }

    /**
     * Success and failure both reach the same listener method, so the caller can tell them apart
     * only from the string itself, for example by trying to parse it as JSON.
     */
    public static void recGeneralBasic(Context ctx, String filePath, final ServiceListener listener) {
        GeneralBasicParams param = new GeneralBasicParams();
        param.setImageFile(new File(filePath));
        OCR.getInstance(ctx).recognizeGeneralBasic(param, new OnResultListener<GeneralResult>() {
            @Override
            public void onResult(GeneralResult result) {
                listener.onResult(result.getJsonRes());
            }

            @Override
            public void onError(OCRError error) {
                // The error message goes through the same onResult as a real result.
                listener.onResult(error.getMessage());
            }
        });
    }
}
