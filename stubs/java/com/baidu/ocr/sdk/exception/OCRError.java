// Stand-in for the cloud OCR SDK's error: carries the stand-in's own codes (see the constants).
package com.baidu.ocr.sdk.exception;

public class OCRError extends RuntimeException {
    /** No image file was given, or the file does not exist. */
    public static final int NO_IMAGE = 1;
    /** The tesseract program could not be started or was interrupted. */
    public static final int ENGINE_NOT_RUNNABLE = 2;
    /** Tesseract ran but exited with a non-zero status. */
    public static final int ENGINE_FAILED = 3;
    /** The recognised text could not be turned into a result. */
    public static final int RESULT_FAILED = 4;

    private final int errorCode;

    public OCRError(int errorCode, String message) {
        super(message);
        this.errorCode = errorCode;
    }

    public int getErrorCode() {
        return errorCode;
    }
}
