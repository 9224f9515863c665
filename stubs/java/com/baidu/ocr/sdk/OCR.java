// Stand-in for the cloud OCR service: the sign-in grants a token at once, and recognition hands
// on to Debian's tesseract (`tesseract IMAGE stdout -l chi_sim+eng`) on a worker thread; every
// listener is called back on the main thread.
package com.baidu.ocr.sdk;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.baidu.ocr.sdk.exception.OCRError;
import com.baidu.ocr.sdk.model.AccessToken;
import com.baidu.ocr.sdk.model.GeneralBasicParams;
import com.baidu.ocr.sdk.model.GeneralResult;
import com.baidu.ocr.sdk.model.IDCardParams;
import com.baidu.ocr.sdk.model.IDCardResult;

import org.json.JSONArray;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.util.regex.Pattern;

public class OCR {
    private static final String CJK = "[\\p{IsHan}\\u3001-\\u303F\\uFF01-\\uFF5E]";
    /** Spaces tesseract puts between two CJK characters; spaces between Latin words stay. */
    private static final Pattern CJK_GAP = Pattern.compile("(?<=" + CJK + ")[ \\t\\u3000]+(?=" + CJK + ")");
    private static OCR instance;

    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    private interface Parser<T> {
        T parse(String text) throws Exception;
    }

    public static synchronized OCR getInstance(Context context) {
        if (instance == null) {
            instance = new OCR();
        }
        return instance;
    }

    /** Grants a token without asking anyone; the result is posted to the main thread. */
    public void initAccessTokenWithAkSk(final OnResultListener<AccessToken> listener, Context context,
                                        String ak, String sk) {
        // The ak and sk keys and the context are never read and no request is made, so the token
        // always arrives and onError is never called; the SDK's own call sends the keys to the
        // cloud service and reports a failure through onError.
        final AccessToken token = new AccessToken();
        mainHandler.post(() -> listener.onResult(token));
    }

    public String getLicense() {
        return "stand-in-license";
    }

    public void recognizeGeneralBasic(GeneralBasicParams params, OnResultListener<GeneralResult> listener) {
        recognize(params.getImageFile(), listener, text -> {
            JSONArray words = new JSONArray();
            for (String line : text.split("\\r?\\n")) {
                String clean = CJK_GAP.matcher(line.trim()).replaceAll("");
                if (!clean.isEmpty()) {
                    words.put(new JSONObject().put("words", clean));
                }
            }
            JSONObject json = new JSONObject();
            json.put("log_id", System.currentTimeMillis());
            json.put("words_result_num", words.length());
            json.put("words_result", words);
            return new GeneralResult(json.toString());
        });
    }

    public void recognizeIDCard(final IDCardParams params, OnResultListener<IDCardResult> listener) {
        recognize(params.getImageFile(), listener, text -> IDCardResult.fromText(text));
    }

    private <T> void recognize(final File image, final OnResultListener<T> listener, final Parser<T> parser) {
        new Thread(() -> {
            Runnable callback;
            try {
                T result = parser.parse(runTesseract(image));
                callback = () -> listener.onResult(result);
            } catch (Exception e) {
                OCRError error = e instanceof OCRError ? (OCRError) e
                        : new OCRError("result failed: " + e);
                callback = () -> listener.onError(error);
            }
            mainHandler.post(callback);
        }, "ocr-tesseract").start();
    }

    private static String runTesseract(File image) {
        if (image == null || !image.isFile()) {
            throw new OCRError("image file missing: " + image);
        }
        Process process;
        try {
            process = new ProcessBuilder("tesseract", image.getAbsolutePath(), "stdout", "-l", "chi_sim+eng")
                    .redirectError(ProcessBuilder.Redirect.appendTo(new File("/dev/null")))
                    .start();
        } catch (IOException e) {
            throw new OCRError("tesseract not runnable: " + e.getMessage());
        }
        try (InputStream in = process.getInputStream()) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buf = new byte[8192];
            for (int n; (n = in.read(buf)) > 0; ) {
                out.write(buf, 0, n);
            }
            int exit = process.waitFor();
            if (exit != 0) {
                throw new OCRError("tesseract exited with " + exit);
            }
            return new String(out.toByteArray(), StandardCharsets.UTF_8);
        } catch (IOException | InterruptedException e) {
            process.destroy();
            throw new OCRError("tesseract failed: " + e);
        }
    }
}
