/*
 * Collects finger strokes as Paths and draws them black on white, both on screen and into the
 * bitmap from getSignatureBitmap, using drawContent for both. A touch down starts a new Path and
 * adds it to the list. Moves add smoothed curves through moveTo, and up or cancel ends the stroke.
 * The listener hears onSigned when the first stroke lands on an empty board, and onClear each time
 * clear runs.
 */
package com.telribex.jiaozitool.widget.sign;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

/**
 * 手写签名板，白底黑色笔迹，每一笔保存为一条 Path
 */
public class SignatureView extends View {
    /**
     * All strokes in drawing order; while a finger is down, currentPath is the last entry.
     */
    private final List<Path> paths = new ArrayList<>();
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private Path currentPath;
    /**
     * The last touch point, used as the control point of the next curve.
     */
    private float lastX, lastY;
    private OnSignedListener listener;

    public SignatureView(Context context) {
        this(context, null);
    }

    public SignatureView(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setColor(Color.BLACK);
        paint.setStyle(Paint.Style.STROKE);
        // A 3.5dp stroke. Round caps and joins let a single tap show as a dot.
        paint.setStrokeWidth(3.5f * getResources().getDisplayMetrics().density);
        paint.setStrokeCap(Paint.Cap.ROUND);
        paint.setStrokeJoin(Paint.Join.ROUND);
    }

    public void setOnSignedListener(OnSignedListener listener) {
        this.listener = listener;
    }

    /**
     * 清空签名并回调 onClear
     */
    public void clear() {
        paths.clear();
        currentPath = null;
        invalidate();
        if (listener != null) {
            listener.onClear();
        }
    }

    /**
     * 视图大小的 ARGB_8888 位图：白底加上全部笔迹
     */
    public Bitmap getSignatureBitmap() {
        // Math.max(1, …) keeps createBitmap from getting a zero size before layout; such a bitmap
        // is 1x1 and white.
        Bitmap bitmap = Bitmap.createBitmap(Math.max(1, getWidth()), Math.max(1, getHeight()),
                Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        // Draws exactly what onDraw draws, so the bitmap matches the screen.
        drawContent(canvas);
        return bitmap;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        drawContent(canvas);
    }

    private void drawContent(Canvas canvas) {
        canvas.drawColor(Color.WHITE);
        for (Path path : paths) {
            canvas.drawPath(path, paint);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        float x = event.getX(), y = event.getY();
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                if (getParent() != null) {
                    // Stops parents such as scroll containers from taking the gesture over
                    // mid-stroke.
                    getParent().requestDisallowInterceptTouchEvent(true);
                }
                // Checked before the new path is added, so onSigned fires only on the first stroke
                // after creation or clear.
                boolean wasEmpty = paths.isEmpty();
                currentPath = new Path();
                currentPath.moveTo(x, y);
                paths.add(currentPath);
                lastX = x;
                lastY = y;
                invalidate();
                //空白板上的第一笔
                if (wasEmpty && listener != null) {
                    listener.onSigned();
                }
                return true;
            case MotionEvent.ACTION_MOVE:
                // A move with no down in this view isn't consumed.
                if (currentPath == null) {
                    return false;
                }
                // Historical points are samples batched since the last event. Using them keeps
                // fast strokes from becoming straight chords.
                for (int i = 0; i < event.getHistorySize(); i++) {
                    moveTo(event.getHistoricalX(i), event.getHistoricalY(i));
                }
                moveTo(x, y);
                invalidate();
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (currentPath != null) {
                    // The path stays in paths; clearing currentPath just ends this stroke.
                    currentPath.lineTo(x, y);   //单击时留下一个圆点
                    currentPath = null;
                    invalidate();
                }
                return true;
            default:
                // Other actions, such as extra pointers, fall back to View's handling.
                return super.onTouchEvent(event);
        }
    }

    // 用中点做二次贝塞尔，线条更平滑
    private void moveTo(float x, float y) {
        // Last point (0,0) and new point (10,20) give control (0,0) and end (5,10). The next curve
        // starts from that midpoint, so segments join without corners.
        currentPath.quadTo(lastX, lastY, (x + lastX) / 2, (y + lastY) / 2);
        lastX = x;
        lastY = y;
    }

    public interface OnSignedListener {
        void onSigned();

        void onClear();
    }
}
