/*
 * Prepares and saves images. One method writes a bitmap as a PNG into the shared image collection
 * through MediaStore, one makes a chosen colour transparent, and one shrinks a bitmap to fit the
 * screen. The last two return a new mutable ARGB_8888 copy and leave the input bitmap as it was.
 */
package com.telribex.jiaozitool.util;

import android.content.ContentValues;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.provider.MediaStore;
import android.util.DisplayMetrics;

import java.io.IOException;
import java.io.OutputStream;

public class SaveImageUtil {

    /**
     * Saves the bitmap as a PNG into the device's Pictures and says whether it did.
     */
    public static boolean addSignatureToGallery(Context context, Bitmap bitmap) {
        ContentValues values = new ContentValues();
        // The millisecond timestamp keeps names distinct between saves.
        values.put(MediaStore.Images.Media.DISPLAY_NAME, "jiaozitool_" + System.currentTimeMillis() + ".png");
        values.put(MediaStore.Images.Media.MIME_TYPE, "image/png");
        // RELATIVE_PATH exists only from Android 10 (Q), so older versions leave it out.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            values.put(MediaStore.Images.Media.RELATIVE_PATH, Environment.DIRECTORY_PICTURES);
        }
        // insert creates the entry first; a null uri means no entry was made, which is reported as
        // false.
        Uri uri = context.getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
        if (uri == null) {
            return false;
        }
        try (OutputStream out = context.getContentResolver().openOutputStream(uri)) {
            // PNG is lossless, so the quality value 100 is ignored. The result is false if no
            // stream opens or compress fails.
            return out != null && bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        } catch (IOException e) {
            LogUtil.i(e.toString());
            return false;
        }
    }

    /**
     * A copy in which the pixels of the given colour are transparent.
     */
    public static Bitmap getAlphaBitmap(Bitmap bitmap, int color) {
        // Copying to ARGB_8888 gives a mutable bitmap with an alpha channel, so setPixels works
        // and the transparency is kept.
        Bitmap result = bitmap.copy(Bitmap.Config.ARGB_8888, true);
        int width = result.getWidth();
        int height = result.getHeight();
        int[] pixels = new int[width * height];
        result.getPixels(pixels, 0, width, 0, 0, width, height);
        for (int i = 0; i < pixels.length; i++) {
            // The match is exact on all 32 ARGB bits, so a near shade or the same colour with
            // different alpha stays opaque.
            if (pixels[i] == color) {
                pixels[i] = Color.TRANSPARENT;
            }
        }
        result.setPixels(pixels, 0, width, 0, 0, width, height);
        return result;
    }

    /**
     * A mutable ARGB copy, scaled down to fit the screen when it is larger.
     */
    public static Bitmap getImageToChange(Bitmap bitmap) {
        // Resources.getSystem() gives the metrics of the whole display, not of any one window.
        DisplayMetrics dm = Resources.getSystem().getDisplayMetrics();
        // The scale is the smaller of the two ratios, capped at 1, so small images are never
        // enlarged. For example, a 1080x2400 screen and a 2160x1200 image give ratios 0.5 and 2.0,
        // so the scale is 0.5 and the result is 1080x600.
        float scale = Math.min(1f, Math.min((float) dm.widthPixels / bitmap.getWidth(),
                (float) dm.heightPixels / bitmap.getHeight()));
        if (scale < 1f) {
            // Math.max(1, …) keeps each side at least one pixel for very thin images.
            bitmap = Bitmap.createScaledBitmap(bitmap, Math.max(1, Math.round(bitmap.getWidth() * scale)),
                    Math.max(1, Math.round(bitmap.getHeight() * scale)), true);
        }
        return bitmap.copy(Bitmap.Config.ARGB_8888, true);
    }
}
