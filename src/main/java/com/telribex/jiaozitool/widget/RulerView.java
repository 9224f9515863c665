/*
 * Draws a ruler at true physical size down the left edge of the view. The screen's vertical dpi is
 * turned into pixels per millimetre or per eighth of an inch. Ticks are drawn from the top until
 * the view's height runs out, with a number at each whole unit and the unit name near the top.
 * setUnitType switches units and redraws.
 */
package com.telribex.jiaozitool.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.View;

/**
 * 真实尺寸的直尺，沿视图左边缘从上往下绘制
 * unitType 1 为厘米，其他(0)为英寸
 */
public class RulerView extends View {
    private static final int UNIT_INCH = 0;
    private static final int UNIT_CM = 1;

    private final Paint tickPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    /**
     * Starts in centimetres; any value other than UNIT_CM draws inches.
     */
    private int unitType = UNIT_CM;

    public RulerView(Context context) {
        this(context, null);
    }

    public RulerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        float density = getResources().getDisplayMetrics().density;
        tickPaint.setColor(Color.rgb(33, 33, 33));
        // At least 1 px so ticks stay visible at low density.
        tickPaint.setStrokeWidth(Math.max(1, density));
        textPaint.setColor(Color.rgb(33, 33, 33));
        textPaint.setTextSize(14 * density);
    }

    public void setUnitType(int unitType) {
        this.unitType = unitType;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        canvas.drawColor(Color.WHITE);
        DisplayMetrics dm = getResources().getDisplayMetrics();
        float density = dm.density;
        //竖直方向的真实 dpi，异常时退回 densityDpi
        float dpi = dm.ydpi > 1 ? dm.ydpi : dm.densityDpi;
        float height = getHeight();
        float shortLen = 12 * density, midLen = 20 * density, longLen = 30 * density;
        Paint.FontMetrics fm = textPaint.getFontMetrics();
        float textOffset = -(fm.ascent + fm.descent) / 2;   //文字竖直居中
        if (unitType == UNIT_CM) {
            // There are 25.4 mm per inch, so at ydpi 400 a millimetre is 15.75 px and a centimetre
            // 157.5 px.
            float pxPerMm = dpi / 25.4f;   //1 cm = dpi / 2.54 px
            // The bound is in pixels, so a 1000 px view at 15.75 px/mm draws mm 0..63.
            for (int mm = 0; mm * pxPerMm <= height; mm++) {
                float y = mm * pxPerMm;
                // Long tick each centimetre, medium each half centimetre, short each millimetre.
                float len = mm % 10 == 0 ? longLen : (mm % 5 == 0 ? midLen : shortLen);
                canvas.drawLine(0, y, len, y, tickPaint);
                if (mm % 10 == 0) {
                    drawNumber(canvas, String.valueOf(mm / 10), longLen, y, textOffset, density);
                }
            }
            canvas.drawText("cm", longLen + 36 * density, 20 * density, textPaint);
        } else {
            // At ydpi 400 an eighth is 50 px and an inch 400 px.
            float pxPerEighth = dpi / 8f;   //每 1/8 英寸一格
            for (int e = 0; e * pxPerEighth <= height; e++) {
                float y = e * pxPerEighth;
                // Whole inches get the longest tick, half inches midLen plus 4dp, quarters midLen,
                // and the remaining eighths the short length.
                float len = e % 8 == 0 ? longLen : (e % 4 == 0 ? midLen + 4 * density
                        : (e % 2 == 0 ? midLen : shortLen));
                canvas.drawLine(0, y, len, y, tickPaint);
                if (e % 8 == 0) {
                    drawNumber(canvas, String.valueOf(e / 8), longLen, y, textOffset, density);
                }
            }
            canvas.drawText("inch", longLen + 36 * density, 20 * density, textPaint);
        }
    }

    // 数字画在长刻度右侧，0 刻度下移避免被截掉
    private void drawNumber(Canvas canvas, String text, float x, float y, float textOffset, float density) {
        float baseline = y + textOffset;
        // If the text would rise above the top edge, as at the 0 tick where the baseline is only
        // about textOffset, the baseline is pushed down to one text size.
        if (baseline - textPaint.getTextSize() < 0) {
            baseline = textPaint.getTextSize();
        }
        canvas.drawText(text, x + 6 * density, baseline, textPaint);
    }
}
