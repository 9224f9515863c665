// Stand-in for com.haibin.calendarview (not served here): only the members the app calls.
package com.haibin.calendarview;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.GregorianCalendar;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Month grid (Sunday first, 7 x 6) built from plain views. Each day cell carries the tag
 * Calendar.toString() of its day; the year picker's entries carry the tag "year_" + year.
 */
public class CalendarView extends FrameLayout {

    private static final int TEXT = 0xFF333333;
    private static final int GREY = 0xFFBBBBBB;
    private static final int TODAY = 0xFFE53935;
    private static final int SELECTED_BG = 0xFFBBDEFB;
    private static final String[] WEEK = {"日", "一", "二", "三", "四", "五", "六"};

    private final int curYear;
    private final int curMonth;
    private final int curDay;
    private int selYear;
    private int selMonth;
    private int selDay;
    private boolean weekOnly;
    private Map<String, Calendar> schemes = new HashMap<>();
    private OnCalendarSelectListener selectListener;
    private OnYearChangeListener yearListener;
    private final LinearLayout monthView;
    private final List<LinearLayout> rows = new ArrayList<>();
    private ScrollView yearPicker;

    public CalendarView(Context context) {
        this(context, null);
    }

    public CalendarView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setBackgroundColor(Color.WHITE);
        java.util.Calendar now = java.util.Calendar.getInstance();
        curYear = now.get(java.util.Calendar.YEAR);
        curMonth = now.get(java.util.Calendar.MONTH) + 1;
        curDay = now.get(java.util.Calendar.DAY_OF_MONTH);
        monthView = new LinearLayout(context);
        monthView.setOrientation(LinearLayout.VERTICAL);
        addView(monthView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        select(curYear, curMonth, curDay);
    }

    public int getCurYear() {
        return curYear;
    }

    public int getCurMonth() {
        return curMonth;
    }

    public int getCurDay() {
        return curDay;
    }

    public void setOnCalendarSelectListener(OnCalendarSelectListener l) {
        selectListener = l;
        // Posted, so the caller finishes setting up its views before the first selection arrives.
        post(() -> notifySelect(false));
    }

    public void setOnYearChangeListener(OnYearChangeListener l) {
        yearListener = l;
    }

    public void setSchemeDate(Map<String, Calendar> map) {
        schemes = map;
        rebuild();
    }

    /** Shows today's month, selects today and reports it (isClick false). */
    public void scrollToCurrent() {
        closeYearPicker();
        select(curYear, curMonth, curDay);
        notifySelect(false);
    }

    /** Replaces the month grid by a scrollable list of years (year-10 .. year+10). */
    public void showYearSelectLayout(int year) {
        closeYearPicker();
        LinearLayout list = new LinearLayout(getContext());
        list.setOrientation(LinearLayout.VERTICAL);
        for (int y = year - 10; y <= year + 10; y++) {
            final int picked = y;
            TextView tv = new TextView(getContext());
            tv.setText(String.valueOf(y));
            tv.setTag("year_" + y);
            tv.setGravity(Gravity.CENTER);
            tv.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
            tv.setTextColor(y == year ? TODAY : TEXT);
            tv.setPadding(0, dp(10), 0, dp(10));
            tv.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (yearListener != null) {
                        yearListener.onYearChange(picked);
                    }
                    closeYearPicker();
                    select(picked, selMonth, 1);
                    notifySelect(false);
                }
            });
            list.addView(tv, new LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
        }
        yearPicker = new ScrollView(getContext());
        yearPicker.addView(list);
        addView(yearPicker, new LayoutParams(LayoutParams.MATCH_PARENT, dp(300)));
        monthView.setVisibility(GONE);
    }

    /** Shows only the week row of the selected day (true) or the whole month (false). */
    void setShowWeekOnly(boolean only) {
        weekOnly = only;
        applyRowVisibility();
    }

    private void closeYearPicker() {
        if (yearPicker != null) {
            removeView(yearPicker);
            yearPicker = null;
        }
        monthView.setVisibility(VISIBLE);
    }

    private void select(int year, int month, int day) {
        selYear = year;
        selMonth = month;
        selDay = day;
        rebuild();
    }

    private void notifySelect(boolean isClick) {
        if (selectListener != null) {
            selectListener.onCalendarSelect(makeDay(selYear, selMonth, selDay), isClick);
        }
    }

    /** A Calendar for the day, carrying the scheme data of its map entry if any. */
    private Calendar makeDay(int year, int month, int day) {
        Calendar c = new Calendar();
        c.setYear(year);
        c.setMonth(month);
        c.setDay(day);
        Calendar mark = schemes.get(c.toString());
        if (mark != null) {
            c.setScheme(mark.getScheme());
            c.setSchemeColor(mark.getSchemeColor());
        }
        return c;
    }

    /**
     * Only the selected month is built, and there is no swiping between months as in the library's
     * pager of months. Another month is reached only by tapping a grey cell of a neighbouring
     * month, picking a year, or scrollToCurrent.
     */
    private void rebuild() {
        monthView.removeAllViews();
        rows.clear();
        LinearLayout header = new LinearLayout(getContext());
        for (String w : WEEK) {
            TextView tv = new TextView(getContext());
            tv.setText(w);
            tv.setGravity(Gravity.CENTER);
            tv.setTextColor(0xFF888888);
            tv.setPadding(0, dp(6), 0, dp(6));
            header.addView(tv, new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1));
        }
        monthView.addView(header);
        java.util.Calendar g = new GregorianCalendar(selYear, selMonth - 1, 1);
        g.add(java.util.Calendar.DAY_OF_MONTH, -(g.get(java.util.Calendar.DAY_OF_WEEK) - 1));
        for (int r = 0; r < 6; r++) {
            LinearLayout row = new LinearLayout(getContext());
            for (int col = 0; col < 7; col++) {
                row.addView(makeCell(g.get(java.util.Calendar.YEAR), g.get(java.util.Calendar.MONTH) + 1,
                        g.get(java.util.Calendar.DAY_OF_MONTH)),
                        new LinearLayout.LayoutParams(0, dp(60), 1));
                g.add(java.util.Calendar.DAY_OF_MONTH, 1);
            }
            rows.add(row);
            monthView.addView(row, new LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
        }
        applyRowVisibility();
    }

    private View makeCell(final int year, final int month, final int day) {
        final Calendar c = makeDay(year, month, day);
        boolean inMonth = year == selYear && month == selMonth;
        boolean selected = year == selYear && month == selMonth && day == selDay;
        boolean today = year == curYear && month == curMonth && day == curDay;
        LinearLayout cell = new LinearLayout(getContext());
        cell.setOrientation(LinearLayout.VERTICAL);
        cell.setGravity(Gravity.CENTER);
        cell.setTag(c.toString());
        if (selected) {
            GradientDrawable bg = new GradientDrawable();
            bg.setColor(SELECTED_BG);
            bg.setCornerRadius(dp(8));
            cell.setBackground(bg);
        }
        TextView num = new TextView(getContext());
        num.setText(String.valueOf(day));
        num.setGravity(Gravity.CENTER);
        num.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
        num.setTextColor(!inMonth ? GREY : today ? TODAY : TEXT);
        cell.addView(num);
        TextView lunar = new TextView(getContext());
        lunar.setText(c.getLunar());
        lunar.setGravity(Gravity.CENTER);
        lunar.setTextSize(TypedValue.COMPLEX_UNIT_SP, 10);
        lunar.setTextColor(inMonth ? 0xFF888888 : GREY);
        cell.addView(lunar);
        if (c.getScheme() != null) {
            TextView mark = new TextView(getContext());
            mark.setText(c.getScheme());
            mark.setTextSize(TypedValue.COMPLEX_UNIT_SP, 9);
            mark.setTextColor(c.getSchemeColor());
            cell.addView(mark);
        }
        cell.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                select(year, month, day);
                notifySelect(true);
            }
        });
        return cell;
    }

    private void applyRowVisibility() {
        String key = makeDay(selYear, selMonth, selDay).toString();
        for (LinearLayout row : rows) {
            row.setVisibility(!weekOnly || row.findViewWithTag(key) != null ? VISIBLE : GONE);
        }
    }

    private int dp(int v) {
        return Math.round(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, v,
                getResources().getDisplayMetrics()));
    }

    public interface OnCalendarSelectListener {
        /**
         * The stub sets no date range, so onCalendarOutOfRange is never called; the library calls
         * it when a date outside the set range is picked.
         */
        void onCalendarOutOfRange(Calendar calendar);

        void onCalendarSelect(Calendar calendar, boolean isClick);
    }

    public interface OnYearChangeListener {
        void onYearChange(int year);
    }
}
