/*
 * Draws an analogue clock for the time at UTC plus a whole-hour offset, with hour, minute and
 * second hands and the same time as HH:mm:ss below the centre. secondsOfDay derives the seconds
 * since midnight at that offset, and both onDraw and getTimeText format from it. start sets
 * running and posts tick, which redraws and reposts itself for the next whole second. Detaching
 * removes tick, and attaching posts it again once start has been called.
 */
package com.telribex.jiaozitool.widget.clock;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import java.util.Locale;

/**
 * 指针时钟，显示 UTC + 整点偏移 的当前时间，下方附数字时间
 */
public class AlarmClockView extends View {
    private static final long HOUR_MILLIS = 3600_000L;
    private static final long DAY_SECONDS = 86400L;

    private final Paint facePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint linePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private int offsetHours = 8;   //默认北京时间
    /**
     * Set by start; onAttachedToWindow resumes ticking only when it is true.
     */
    private boolean running;
    // 每秒刷新一次，对齐到整秒
    private final Runnable tick = new Runnable() {
        @Override
        public void run() {
            invalidate();
            // At 123 ms past a second the wait is 877 ms, so redraws land just after each second
            // boundary.
            postDelayed(this, 1000 - System.currentTimeMillis() % 1000);
        }
    };

    public AlarmClockView(Context context) {
        this(context, null);
    }

    public AlarmClockView(Context context, AttributeSet attrs) {
        super(context, attrs);
        linePaint.setStrokeCap(Paint.Cap.ROUND);
        textPaint.setTextAlign(Paint.Align.CENTER);
        textPaint.setColor(Color.rgb(33, 33, 33));
    }

    public void setObjectiveTimeZoneHour(int hours) {
        // The offset isn't range-checked; any whole number of hours is added to UTC.
        offsetHours = hours;
        invalidate();
    }

    /**
     * 开始每秒走动，重复调用只保留一个计时
     */
    public void start() {
        running = true;
        removeCallbacks(tick);
        // post queues tick right away, so the first redraw doesn't wait a second.
        post(tick);
    }

    /**
     * 当前偏移下的 HH:mm:ss
     */
    public String getTimeText() {
        return format(secondsOfDay());
    }

    private static String format(long sec) {
        // Hours stay 0..23 because secondsOfDay keeps sec below 86400.
        return String.format(Locale.US, "%02d:%02d:%02d", sec / 3600, sec / 60 % 60, sec % 60);
    }

    private long secondsOfDay() {
        // The int offset times the long HOUR_MILLIS is computed in long. For example, with offset
        // 8, 16:00:00 UTC becomes 86400 s into the day, which wraps to 00:00:00.
        long t = (System.currentTimeMillis() + offsetHours * HOUR_MILLIS) / 1000;
        // Adding a day before the second % keeps even a negative t in 0..86399.
        return ((t % DAY_SECONDS) + DAY_SECONDS) % DAY_SECONDS;
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Detaching removed tick, so it is reposted here, but only for a clock that was started.
        if (running) {
            removeCallbacks(tick);
            post(tick);
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        // Removing tick stops the once-a-second redraws while the view is detached.
        removeCallbacks(tick);
        super.onDetachedFromWindow();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float density = getResources().getDisplayMetrics().density;
        float cx = getWidth() / 2f, cy = getHeight() / 2f;
        float r = Math.min(cx, cy) - 8 * density;
        if (r <= 0) {
            return;
        }
        //表盘
        facePaint.setStyle(Paint.Style.FILL);
        facePaint.setColor(Color.WHITE);
        canvas.drawCircle(cx, cy, r, facePaint);
        facePaint.setStyle(Paint.Style.STROKE);
        facePaint.setStrokeWidth(4 * density);
        facePaint.setColor(Color.rgb(66, 66, 66));
        canvas.drawCircle(cx, cy, r, facePaint);
        //刻度与数字
        textPaint.setTextSize(r / 7);
        Paint.FontMetrics fm = textPaint.getFontMetrics();
        linePaint.setColor(Color.rgb(66, 66, 66));
        for (int i = 0; i < 60; i++) {
            // Each of the 60 marks is 6°. x uses sin and y minus cos, so 0° is 12 o'clock and
            // angles grow clockwise.
            double a = Math.toRadians(i * 6);
            float sin = (float) Math.sin(a), cos = (float) Math.cos(a);
            boolean hour = i % 5 == 0;
            // Every fifth mark is an hour mark, longer and thicker.
            float inner = r - (hour ? 14 : 7) * density;
            linePaint.setStrokeWidth((hour ? 3 : 1) * density);
            canvas.drawLine(cx + inner * sin, cy - inner * cos, cx + (r - 4 * density) * sin,
                    cy - (r - 4 * density) * cos, linePaint);
            if (hour) {
                // Numbers sit one text size inside the hour marks.
                float tr = r - 14 * density - textPaint.getTextSize();
                // i / 5 gives 1..11, and i = 0 is labelled 12.
                canvas.drawText(String.valueOf(i == 0 ? 12 : i / 5), cx + tr * sin,
                        cy - tr * cos - (fm.ascent + fm.descent) / 2, textPaint);
            }
        }
        //指针
        long sec = secondsOfDay();
        // Fractions carry over so the hands move smoothly, and % 12 folds the day onto the dial.
        // For example, 03:30:30 gives m = 30.5 and h ≈ 3.508, drawn at about 105.25°.
        float s = sec % 60, m = sec / 60 % 60 + s / 60f, h = sec / 3600 % 12 + m / 60f;
        // The hour hand turns 30° per hour; the minute and second hands 6° per unit.
        drawHand(canvas, cx, cy, h * 30, r * 0.5f, 6 * density, Color.rgb(33, 33, 33));
        drawHand(canvas, cx, cy, m * 6, r * 0.7f, 4 * density, Color.rgb(66, 66, 66));
        drawHand(canvas, cx, cy, s * 6, r * 0.8f, 2 * density, Color.rgb(230, 60, 60));
        facePaint.setStyle(Paint.Style.FILL);
        facePaint.setColor(Color.rgb(230, 60, 60));
        canvas.drawCircle(cx, cy, 5 * density, facePaint);
        //数字时间
        textPaint.setTextSize(r / 8);
        canvas.drawText(format(sec), cx, cy + r * 0.45f, textPaint);
    }

    // 以 12 点为 0 度顺时针绘制指针
    private void drawHand(Canvas canvas, float cx, float cy, float degrees, float len, float width, int color) {
        double a = Math.toRadians(degrees);
        linePaint.setColor(color);
        linePaint.setStrokeWidth(width);
        // Each hand starts 12% of its length behind the centre, on the opposite side, as a short
        // tail.
        canvas.drawLine(cx - len * 0.12f * (float) Math.sin(a), cy + len * 0.12f * (float) Math.cos(a),
                cx + len * (float) Math.sin(a), cy - len * (float) Math.cos(a), linePaint);
    }
}
