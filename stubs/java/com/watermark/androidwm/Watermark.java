// Stand-in for the androidwm library (not served here), with only the members the app calls.
package com.watermark.androidwm;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Typeface;
import android.widget.ImageView;

import androidx.core.content.res.ResourcesCompat;

import com.watermark.androidwm.bean.WatermarkImage;
import com.watermark.androidwm.bean.WatermarkText;

import java.util.List;

/** The rendered result: a copy of the background with the marks drawn on it. */
public class Watermark {
    /** Text pixel size = textSize * backgroundWidth / 360 * TEXT_SCALE. */
    static final float TEXT_SCALE = 2.0f;

    private interface Mark {
        void draw(Canvas canvas, float cx, float cy);
    }

    private final Bitmap output;

    Watermark(Context context, Bitmap background, List<WatermarkText> texts,
              List<WatermarkImage> images, boolean tileMode) {
        output = background.copy(Bitmap.Config.ARGB_8888, true);
        Canvas canvas = new Canvas(output);
        for (WatermarkText text : texts) {
            drawText(context, canvas, text, tileMode);
        }
        for (WatermarkImage image : images) {
            drawImage(canvas, image, tileMode);
        }
    }

    public void setToImageView(ImageView imageView) {
        imageView.setImageBitmap(output);
    }

    private void drawText(Context context, Canvas canvas, WatermarkText mark, boolean tile) {
        final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setColor(mark.getTextColor());
        paint.setAlpha(mark.getTextAlpha());
        paint.setTypeface(loadFont(context, mark.getTextFont()));
        paint.setTextSize(Math.max(1f, (float) (mark.getTextSize() * output.getWidth() / 360.0 * TEXT_SCALE)));
        final String text = mark.getText();
        final float width = paint.measureText(text);
        final Paint.FontMetrics fm = paint.getFontMetrics();
        final float baselineShift = -(fm.ascent + fm.descent) / 2f;
        place(canvas, mark.getPositionX(), mark.getPositionY(), mark.getRotation(), width,
                fm.descent - fm.ascent, tile,
                (c, cx, cy) -> c.drawText(text, cx - width / 2f, cy + baselineShift, paint));
    }

    private void drawImage(Canvas canvas, WatermarkImage mark, boolean tile) {
        final Bitmap bitmap = mark.getImage();
        final float width = Math.max(1f, (float) (mark.getSize() * output.getWidth()));
        final float height = Math.max(1f, width * bitmap.getHeight() / bitmap.getWidth());
        final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG);
        paint.setAlpha(mark.getImageAlpha());
        final RectF dst = new RectF();
        place(canvas, mark.getPositionX(), mark.getPositionY(), mark.getRotation(), width, height, tile,
                (c, cx, cy) -> {
                    dst.set(cx - width / 2f, cy - height / 2f, cx + width / 2f, cy + height / 2f);
                    c.drawBitmap(bitmap, null, dst, paint);
                });
    }

    /** Draws the mark once at its position, or in a grid (step = twice its size) over the whole picture. */
    private void place(Canvas canvas, double posX, double posY, double rotation, float w, float h,
                       boolean tile, Mark mark) {
        float cx = (float) (posX * output.getWidth());
        float cy = (float) (posY * output.getHeight());
        if (!tile) {
            drawRotated(canvas, cx, cy, rotation, mark);
            return;
        }
        float stepX = Math.max(2f, w * 2f);
        float stepY = Math.max(2f, h * 2f);
        float margin = (float) Math.hypot(w, h);
        float startX = cx - (float) Math.ceil((cx + margin) / stepX) * stepX;
        float startY = cy - (float) Math.ceil((cy + margin) / stepY) * stepY;
        for (float y = startY; y <= output.getHeight() + margin; y += stepY) {
            for (float x = startX; x <= output.getWidth() + margin; x += stepX) {
                drawRotated(canvas, x, y, rotation, mark);
            }
        }
    }

    private static void drawRotated(Canvas canvas, float cx, float cy, double rotation, Mark mark) {
        canvas.save();
        canvas.rotate((float) rotation, cx, cy);
        mark.draw(canvas, cx, cy);
        canvas.restore();
    }

    private static Typeface loadFont(Context context, int fontResId) {
        if (fontResId != 0) {
            try {
                Typeface typeface = ResourcesCompat.getFont(context, fontResId);
                if (typeface != null) {
                    return typeface;
                }
            } catch (RuntimeException ignored) {
                // fall back to the default typeface
            }
        }
        return Typeface.DEFAULT;
    }
}
