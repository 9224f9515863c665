/*
 * Draws a compass dial that turns with the heading passed to setVal, under a fixed red index mark,
 * with the direction and degrees written in the centre. setVal stores the angle, updates the
 * accessibility description and asks for a redraw. onDraw rotates the dial by minus that angle so
 * the current heading sits under the top mark. getHeadingText builds the same label for both the
 * screen and the description.
 */
package com.telribex.jiaozitool.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.view.View;

import java.util.Locale;

/**
 * 指南针表盘
 * 表盘按 -degrees 旋转，顶部固定指示线，中间显示方位与角度
 */
public class ChaosCompassView extends View {
    /**
     * Eight 45° sectors clockwise from north, indexed by Math.round(deg / 45) % 8.
     */
    private static final String[] DIRECTIONS = {"北", "东北", "东", "东南", "南", "西南", "西", "西北"};
    /**
     * The names drawn on the dial every 90°, indexed by d / 90.
     */
    private static final String[] CARDINALS = {"北", "东", "南", "西"};

    private final Paint circlePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint tickPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint indexPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Path indexPath = new Path();
    private float val;   //最近一次的方位角

    public ChaosCompassView(Context context) {
        this(context, null);
    }

    public ChaosCompassView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Sizes are in dp, turned into pixels by density.
        float density = getResources().getDisplayMetrics().density;
        circlePaint.setStyle(Paint.Style.STROKE);
        circlePaint.setStrokeWidth(2 * density);
        circlePaint.setColor(Color.rgb(66, 66, 66));
        tickPaint.setColor(Color.rgb(66, 66, 66));
        tickPaint.setStrokeWidth(1.5f * density);
        textPaint.setTextAlign(Paint.Align.CENTER);
        indexPaint.setColor(Color.rgb(230, 60, 60));
        indexPaint.setStrokeWidth(3 * density);
    }

    public void setVal(float degrees) {
        val = degrees;
        // 读屏软件读出当前朝向
        setContentDescription(getHeadingText());
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float density = getResources().getDisplayMetrics().density;
        float cx = getWidth() / 2f, cy = getHeight() / 2f;
        // The 16dp margin leaves room for the index triangle above the dial. A view too small for
        // it draws nothing.
        float radius = Math.min(cx, cy) - 16 * density;
        if (radius <= 0) {
            return;
        }
        canvas.drawCircle(cx, cy, radius, circlePaint);
        //旋转表盘，使“北”指向真北
        canvas.save();
        // Rotating by -val brings the dial mark for the heading to the top. For example, val 90
        // turns the dial 90° counter-clockwise, so the label drawn at 90° (east) sits under the
        // index.
        canvas.rotate(-val, cx, cy);
        // Ticks every 10°, long at multiples of 30 and short otherwise. The 0° tick uses the red
        // paint.
        for (int d = 0; d < 360; d += 10) {
            float len = d % 30 == 0 ? 14 * density : 8 * density;
            canvas.drawLine(cx, cy - radius, cx, cy - radius + len, d == 0 ? indexPaint : tickPaint);
            // Multiples of 90 get a direction name, with the one at 0 in red; other multiples of
            // 30 get their number.
            if (d % 90 == 0) {
                textPaint.setTextSize(radius / 6);
                textPaint.setColor(d == 0 ? Color.rgb(230, 60, 60) : Color.rgb(33, 33, 33));
                canvas.drawText(CARDINALS[d / 90], cx, cy - radius + 18 * density + radius / 6, textPaint);
            } else if (d % 30 == 0) {
                textPaint.setTextSize(radius / 12);
                textPaint.setColor(Color.GRAY);
                canvas.drawText(String.valueOf(d), cx, cy - radius + 16 * density + radius / 12, textPaint);
            }
            // Each step turns the canvas another 10°, so every tick is drawn at the top and ends
            // up at its own angle. restore then undoes all 36 turns together with the -val turn.
            canvas.rotate(10, cx, cy);
        }
        canvas.restore();
        //顶部固定指示线
        canvas.drawLine(cx, cy - radius - 12 * density, cx, cy - radius + 18 * density, indexPaint);
        indexPath.reset();
        indexPath.moveTo(cx - 7 * density, cy - radius - 14 * density);
        indexPath.lineTo(cx + 7 * density, cy - radius - 14 * density);
        indexPath.lineTo(cx, cy - radius - 4 * density);
        indexPath.close();
        canvas.drawPath(indexPath, indexPaint);
        //中心文字
        textPaint.setTextSize(radius / 5);
        textPaint.setColor(Color.rgb(33, 33, 33));
        Paint.FontMetrics fm = textPaint.getFontMetrics();
        // Subtracting half of ascent plus descent centres the text vertically on cy.
        canvas.drawText(getHeadingText(), cx, cy - (fm.ascent + fm.descent) / 2, textPaint);
    }

    // 例如 "东北 45°"
    private String getHeadingText() {
        // Folds any angle into 0..359. For example, -30 % 360 is -30, and adding 360 gives 330. A
        // value of 359.6 rounds to 360, and the last % 360 makes it 0.
        int deg = Math.round(((val % 360) + 360) % 360) % 360;
        // Rounds to the nearest of eight directions: 330 / 45 = 7.33 rounds to 7, northwest, while
        // 340 / 45 = 7.56 rounds to 8, and % 8 gives 0, north.
        String dir = DIRECTIONS[Math.round(deg / 45f) % 8];
        return String.format(Locale.US, "%s %d°", dir, deg);
    }
}
