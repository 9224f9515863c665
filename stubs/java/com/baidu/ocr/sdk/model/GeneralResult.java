// Stand-in for the cloud OCR SDK's general-recognition result: holds the JSON text the stand-in
// OCR builds from tesseract's lines ({"log_id", "words_result_num", "words_result":[{"words"}]}).
package com.baidu.ocr.sdk.model;

public class GeneralResult {
    private final String jsonRes;

    public GeneralResult(String jsonRes) {
        this.jsonRes = jsonRes;
    }

    public String getJsonRes() {
        return jsonRes;
    }
}
