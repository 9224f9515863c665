/*
 * Draws a wheel split into equal sectors, one per PrizeVo, with a fixed pointer at 12 o'clock, and
 * spins it to land on a chosen prize. start(index) picks a random number of whole turns and a
 * random time per turn. It then animates rotateAngle clockwise from where the wheel stands to the
 * angle that centres that sector under the pointer, and onDraw redraws at rotateAngle on every
 * frame. The listener hears onLuckPanAnimatorStart before a spin and onLuckPanAnimatorEnd with the
 * prize after it. Replacing the list, starting again or detaching cancels a running spin without
 * the end callback.
 */
package com.telribex.jiaozitool.widget;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.DecelerateInterpolator;

import com.telribex.jiaozitool.bean.PrizeVo;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

/**
 * 幸运转盘
 * 扇区 i 的中心在角度为 0 时位于正上方，指针固定在 12 点方向
 */
public class LuckPan extends View {
    /**
     * The wheel's own list, filled from the caller's, so later changes to the caller's list don't
     * reach the wheel.
     */
    private final List<PrizeVo> prizeVoList = new ArrayList<>();
    private final Paint sectorPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint pointerPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF rect = new RectF();
    private final Path pointerPath = new Path();
    private final Random random = new Random();
    private int darkColor = Color.rgb(82, 182, 197);
    private int shallowColor = Color.rgb(186, 226, 232);
    /**
     * Bounds for the random number of whole turns; setCircleNumRange keeps them ordered and at
     * least 1.
     */
    private int minCircle = 4, maxCircle = 6;
    /**
     * Bounds for the milliseconds one full turn takes; setOneCircleMillisRange keeps them ordered
     * and at least 1.
     */
    private int minMillis = 500, maxMillis = 800;
    private float rotateAngle;   //当前旋转角度(顺时针)
    private ValueAnimator animator;
    private OnLuckPanAnimatorEndListener listener;

    public LuckPan(Context context) {
        this(context, null);
    }

    public LuckPan(Context context, AttributeSet attrs) {
        super(context, attrs);
        textPaint.setTextAlign(Paint.Align.CENTER);
        pointerPaint.setColor(Color.rgb(230, 60, 60));
    }

    public void setPrizeVoList(List<PrizeVo> list) {
        // Listeners are removed before cancel, because cancel ends the animation and its
        // onAnimationEnd would otherwise report a prize from the old list.
        if (animator != null) {
            animator.removeAllListeners();
            animator.cancel();
        }
        prizeVoList.clear();
        if (list != null) {
            prizeVoList.addAll(list);
        }
        rotateAngle = 0;   //重置角度
        invalidate();
    }

    public void setDarkColor(int color) {
        darkColor = color;
        invalidate();
    }

    public void setShallowColor(int color) {
        shallowColor = color;
        invalidate();
    }

    public void setCircleNumRange(int min, int max) {
        // Arguments may come in either order: (5, 2) gives 2..5, and (0, 0) gives 1..1.
        minCircle = Math.max(1, Math.min(min, max));
        maxCircle = Math.max(minCircle, Math.max(min, max));
    }

    public void setOneCircleMillisRange(int min, int max) {
        minMillis = Math.max(1, Math.min(min, max));
        maxMillis = Math.max(minMillis, Math.max(min, max));
    }

    public void setOnLuckPanAnimatorEndListener(OnLuckPanAnimatorEndListener l) {
        listener = l;
    }

    /**
     * 旋转整数圈后停在 index 扇区的中心，忽略越界的 index
     */
    public void start(final int index) {
        int size = prizeVoList.size();
        // An empty list or an index out of range returns with no spin and no callback.
        if (index < 0 || index >= size) {
            return;
        }
        if (animator != null) {
            animator.removeAllListeners();
            animator.cancel();
        }
        float sweep = 360f / size;
        // Folding the current angle into 0..360 keeps whole turns from earlier spins from piling
        // up.
        float from = ((rotateAngle % 360) + 360) % 360;
        // Sector i is drawn centred i·sweep clockwise from the top, so turning the wheel to
        // -i·sweep (mod 360) brings it under the pointer. For example, with 4 prizes and index 1,
        // -90 becomes 270.
        float target = ((-index * sweep) % 360 + 360) % 360;   //扇区中心对准指针时的角度
        // nextInt(n) returns 0..n-1, so circles falls in minCircle..maxCircle inclusive; oneCircle
        // works the same way.
        int circles = minCircle + random.nextInt(maxCircle - minCircle + 1);
        int oneCircle = minMillis + random.nextInt(maxMillis - minMillis + 1);
        // The clockwise distance to the target plus the whole turns. For example, from 300 to
        // target 270 with 4 circles: (270 - 300) mod 360 = 330, so delta is 330 + 1440 = 1770.
        float delta = ((target - from) % 360 + 360) % 360 + circles * 360f;
        rotateAngle = from;
        animator = ValueAnimator.ofFloat(from, from + delta);
        // Duration grows with the distance: 1770° at 600 ms per turn is 1770 / 360 × 600 = 2950
        // ms.
        animator.setDuration((long) (delta / 360f * oneCircle));
        animator.setInterpolator(new DecelerateInterpolator());
        animator.addUpdateListener(a -> {
            rotateAngle = (float) a.getAnimatedValue();
            invalidate();
        });
        // Captured before the spin, so the end callback reports the prize this spin aimed at.
        final PrizeVo prizeVo = prizeVoList.get(index);
        final float end = from + delta;
        animator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                // end % 360 draws the same as end but keeps rotateAngle small for the next start.
                rotateAngle = end % 360;
                invalidate();
                if (listener != null) {
                    listener.onLuckPanAnimatorEnd(prizeVo);
                }
            }
        });
        if (listener != null) {
            listener.onLuckPanAnimatorStart();
        }
        animator.start();
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        if (animator != null) {
            animator.removeAllListeners();   //离开窗口时静默取消，不再回调
            animator.cancel();
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        int size = prizeVoList.size();
        float density = getResources().getDisplayMetrics().density;
        float cx = getWidth() / 2f, cy = getHeight() / 2f;
        float pad = 12 * density;
        // The 12dp pad leaves room for the pointer above the rim. Nothing is drawn with no prizes
        // or a view too small for the pad.
        float radius = Math.min(cx, cy) - pad;
        if (size == 0 || radius <= 0) {
            return;
        }
        float sweep = 360f / size;
        rect.set(cx - radius, cy - radius, cx + radius, cy + radius);
        // Text size follows the radius but never drops below 10dp.
        textPaint.setTextSize(Math.max(10 * density, radius / 9));
        canvas.save();
        // Rotating the canvas clockwise by rotateAngle turns every sector and label together.
        canvas.rotate(rotateAngle, cx, cy);
        for (int i = 0; i < size; i++) {
            int color = i % 2 == 0 ? darkColor : shallowColor;
            sectorPaint.setColor(color);
            // drawArc measures angles from 3 o'clock, so -90 moves the start to 12 o'clock and
            // -sweep/2 centres sector i on i·sweep. For example, with 4 prizes, sector 0 spans
            // -135..-45, centred at the top.
            canvas.drawArc(rect, -90 - sweep / 2 + i * sweep, sweep, true, sectorPaint);
            //文字沿半径方向绘制在扇区中间
            canvas.save();
            // Turning by i·sweep puts this sector's centre at the top, so its text can be drawn
            // level at cx.
            canvas.rotate(i * sweep, cx, cy);
            textPaint.setColor(isLight(color) ? Color.rgb(51, 51, 51) : Color.WHITE);
            String title = prizeVoList.get(i).title == null ? "" : prizeVoList.get(i).title;
            // The allowed width is the sector's chord at 0.6 of the radius, where the text sits: 2
            // × 0.6r × sin(sweep/2). For example, 6 prizes and r 300 give 2 × 180 × sin 30° = 180
            // px. With one or two sectors the radius is used instead.
            float maxWidth = size > 2 ? (float) (2 * radius * 0.6f * Math.sin(Math.toRadians(sweep / 2))) : radius;
            // breakText counts the leading chars that fit. The width passed in is never less than
            // one text size.
            int count = textPaint.breakText(title, true, Math.max(maxWidth, textPaint.getTextSize()), null);
            if (count < title.length()) {
                // When the title is cut, the last fitting char gives way to the ellipsis, and at
                // least one char is kept. For example, count 4 on a 6-char title keeps 3 chars
                // plus ….
                title = title.substring(0, Math.max(1, count - 1)) + "…";
            }
            canvas.drawText(title, cx, cy - radius * 0.6f, textPaint);
            canvas.restore();
        }
        canvas.restore();
        //顶部指针，尖端朝向圆心
        float half = pad * 1.2f;
        pointerPath.reset();
        // The triangle's base is 0.8 pad above the rim, and its tip is 2.5 pad inside the wheel.
        pointerPath.moveTo(cx - half, cy - radius - pad * 0.8f);
        pointerPath.lineTo(cx + half, cy - radius - pad * 0.8f);
        pointerPath.lineTo(cx, cy - radius + pad * 2.5f);
        pointerPath.close();
        canvas.drawPath(pointerPath, pointerPaint);
    }

    private static boolean isLight(int color) {
        // Weighted brightness 0.299R + 0.587G + 0.114B above 140 counts as light. For example,
        // shallowColor gives 214.7 and darkColor 153.8, so both get the grey text by default.
        return Color.red(color) * 0.299 + Color.green(color) * 0.587 + Color.blue(color) * 0.114 > 140;
    }

    public interface OnLuckPanAnimatorEndListener {
        void onLuckPanAnimatorEnd(PrizeVo prizeVo);

        void onLuckPanAnimatorStart();
    }
}
