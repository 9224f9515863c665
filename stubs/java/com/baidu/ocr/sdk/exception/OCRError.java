// Stand-in for the cloud OCR SDK's error: the message says what failed (no image, tesseract not
// runnable or failing, or a result that could not be built).
package com.baidu.ocr.sdk.exception;

public class OCRError extends RuntimeException {
    public OCRError(String message) {
        super(message);
    }
}
