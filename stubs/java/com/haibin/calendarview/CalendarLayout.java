// Stand-in for com.haibin.calendarview (not served here): only the members the app calls.
package com.haibin.calendarview;

import android.content.Context;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.LinearLayout;

/**
 * Vertical container of a CalendarView and the content below it. Starts expanded; an upward
 * drag or fling of more than ~48dp collapses the calendar to the selected day's week row.
 */
public class CalendarLayout extends LinearLayout {

    private final int touchSlop;
    private final float threshold;
    private boolean expanded = true;
    private float downX;
    private float downY;

    public CalendarLayout(Context context) {
        this(context, null);
    }

    public CalendarLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        threshold = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 48,
                getResources().getDisplayMetrics());
    }

    public boolean isExpand() {
        return expanded;
    }

    public void expand() {
        setExpanded(true);
    }

    /**
     * Switches the calendar between month and week-only at once with no animation, while the
     * library's CalendarLayout animates the change; this stub also has no public shrink(), so
     * collapsing happens only through a drag.
     */
    private void setExpanded(boolean expand) {
        expanded = expand;
        CalendarView cv = findCalendarView(this);
        if (cv != null) {
            cv.setShowWeekOnly(!expand);
        }
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downX = ev.getX();
                downY = ev.getY();
                return false;
            case MotionEvent.ACTION_MOVE:
            case MotionEvent.ACTION_UP:
                float dy = downY - ev.getY();
                if (!expanded || dy <= Math.abs(ev.getX() - downX)) {
                    return false;
                }
                if (dy > threshold) {
                    setExpanded(false);
                    return true;
                }
                // A clear upward drag: take over the gesture from the child.
                return dy > touchSlop && ev.getActionMasked() == MotionEvent.ACTION_MOVE;
            default:
                return false;
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downX = ev.getX();
                downY = ev.getY();
                return true;
            case MotionEvent.ACTION_MOVE:
            case MotionEvent.ACTION_UP:
                if (expanded && downY - ev.getY() > threshold) {
                    setExpanded(false);
                }
                return true;
            default:
                return super.onTouchEvent(ev);
        }
    }

    private static CalendarView findCalendarView(ViewGroup group) {
        for (int i = 0; i < group.getChildCount(); i++) {
            if (group.getChildAt(i) instanceof CalendarView) {
                return (CalendarView) group.getChildAt(i);
            }
        }
        return null;
    }
}
