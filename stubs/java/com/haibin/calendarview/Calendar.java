// Stand-in for com.haibin.calendarview (not served here): only the members the app calls.
package com.haibin.calendarview;

import android.icu.util.ChineseCalendar;

import java.util.ArrayList;
import java.util.GregorianCalendar;
import java.util.List;
import java.util.Locale;

/** One day: year, month (1-12), day, plus optional scheme (mark) data. */
public class Calendar {

    private static final String[] LUNAR_MONTHS = {"正月", "二月", "三月", "四月", "五月", "六月",
            "七月", "八月", "九月", "十月", "冬月", "腊月"};
    private static final String[] DIGITS = {"", "一", "二", "三", "四", "五", "六", "七", "八", "九", "十"};

    private int year;
    private int month;
    private int day;
    private int schemeColor;
    private String scheme;
    private List<Scheme> schemes;

    public int getYear() {
        return year;
    }

    public void setYear(int year) {
        this.year = year;
    }

    public int getMonth() {
        return month;
    }

    public void setMonth(int month) {
        this.month = month;
    }

    public int getDay() {
        return day;
    }

    public void setDay(int day) {
        this.day = day;
    }

    public int getSchemeColor() {
        return schemeColor;
    }

    public void setSchemeColor(int schemeColor) {
        this.schemeColor = schemeColor;
    }

    public String getScheme() {
        return scheme;
    }

    public void setScheme(String scheme) {
        this.scheme = scheme;
    }

    public void addScheme(Scheme s) {
        if (schemes == null) {
            schemes = new ArrayList<>();
        }
        schemes.add(s);
    }

    public void addScheme(int color, String text) {
        addScheme(new Scheme(color, text));
    }

    /** Lunar day text (初一 .. 三十); on the first day of a lunar month, the month name instead. */
    public String getLunar() {
        GregorianCalendar g = new GregorianCalendar(year, month - 1, day, 12, 0, 0);
        ChineseCalendar cc = new ChineseCalendar();
        cc.setTimeInMillis(g.getTimeInMillis());
        int lunarMonth = cc.get(ChineseCalendar.MONTH); // 0-based
        int lunarDay = cc.get(ChineseCalendar.DAY_OF_MONTH);
        boolean leap = cc.get(ChineseCalendar.IS_LEAP_MONTH) == 1;
        if (lunarDay == 1) {
            return (leap ? "闰" : "") + LUNAR_MONTHS[lunarMonth];
        }
        return dayText(lunarDay);
    }

    private static String dayText(int d) {
        if (d <= 10) {
            return "初" + DIGITS[d];
        } else if (d < 20) {
            return "十" + DIGITS[d - 10];
        } else if (d == 20) {
            return "二十";
        } else if (d < 30) {
            return "廿" + DIGITS[d - 20];
        }
        return "三十";
    }

    /** Map key used by CalendarView.setSchemeDate, e.g. "20240612". */
    @Override
    public String toString() {
        return String.format(Locale.US, "%04d%02d%02d", year, month, day);
    }

    /** A sub-mark of a day. */
    public static class Scheme {
        private int color;
        private String text;

        public Scheme() {
        }

        public Scheme(int color, String text) {
            this.color = color;
            this.text = text;
        }
    }
}
