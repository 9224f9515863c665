// Stand-in for the stickerview library (not served here), with only the members the app calls.
package com.lcw.library.stickerview;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.DashPathEffect;
import android.graphics.Paint;
import android.graphics.RectF;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;

/** A draggable bitmap; while focused it draws a dashed frame around itself. */
public class Sticker extends View {
    private final Bitmap bitmap;
    private final Paint bitmapPaint = new Paint(Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG);
    private final Paint framePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF rect = new RectF();
    private final int pad;
    private boolean focus;
    private float downRawX;
    private float downRawY;
    private float downTransX;
    private float downTransY;

    public Sticker(Context context, Bitmap bitmap) {
        super(context);
        this.bitmap = bitmap;
        float density = getResources().getDisplayMetrics().density;
        pad = Math.max(1, Math.round(2 * density));
        framePaint.setStyle(Paint.Style.STROKE);
        framePaint.setStrokeWidth(pad);
        framePaint.setColor(0xFF2196F3);
        framePaint.setPathEffect(new DashPathEffect(new float[]{4 * density, 3 * density}, 0));
    }

    public void setFocus(boolean focus) {
        this.focus = focus;
        invalidate();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int bw = bitmap.getWidth();
        int bh = bitmap.getHeight();
        int w = resolveSize(bw + 2 * pad, widthMeasureSpec);
        int h = resolveSize(bh + 2 * pad, heightMeasureSpec);
        // Shrink to fit the space offered, keeping the bitmap's aspect ratio.
        float scale = Math.max(0f, Math.min(1f, Math.min((w - 2f * pad) / bw, (h - 2f * pad) / bh)));
        w = Math.round(bw * scale) + 2 * pad;
        h = Math.round(bh * scale) + 2 * pad;
        setMeasuredDimension(w, h);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        rect.set(pad, pad, getWidth() - pad, getHeight() - pad);
        canvas.drawBitmap(bitmap, null, rect, bitmapPaint);
        if (focus) {
            float half = pad / 2f;
            rect.set(half, half, getWidth() - half, getHeight() - half);
            canvas.drawRect(rect, framePaint);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Only one-finger dragging is handled here, and other actions fall to View's default
        // handling. So this stub has no pinch zoom or rotation, which the library's sticker
        // offers.
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downRawX = event.getRawX();
                downRawY = event.getRawY();
                downTransX = getTranslationX();
                downTransY = getTranslationY();
                focusAmongSiblings();
                return true;
            case MotionEvent.ACTION_MOVE:
                setTranslationX(downTransX + event.getRawX() - downRawX);
                setTranslationY(downTransY + event.getRawY() - downRawY);
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                return true;
            default:
                return super.onTouchEvent(event);
        }
    }

    /** Focuses this sticker and unfocuses the other stickers in the same parent. */
    void focusAmongSiblings() {
        ViewParent parent = getParent();
        if (parent instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) parent;
            for (int i = 0; i < group.getChildCount(); i++) {
                View child = group.getChildAt(i);
                if (child instanceof Sticker && child != this) {
                    ((Sticker) child).setFocus(false);
                }
            }
        }
        setFocus(true);
    }
}
