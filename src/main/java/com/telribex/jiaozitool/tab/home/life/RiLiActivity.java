/*
 * Shows a month calendar with fixed holiday markers and keeps one text note per day. Notes are
 * JSON strings that each map one date key to the note text. They live in list, which onCreate
 * loads from MMKV and which is written back as one comma-joined string after every save or delete.
 * The shared map holds every marker drawn on the calendar. initData fills it from fixed dates and
 * saved notes, the save and delete buttons add or remove a note marker, and each change pushes the
 * whole map back with setSchemeDate. Selecting a day rebinds both buttons to that day's key.
 */
package com.telribex.jiaozitool.tab.home.life;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.haibin.calendarview.Calendar;
import com.haibin.calendarview.CalendarLayout;
import com.haibin.calendarview.CalendarView;
import com.telribex.jiaozitool.R;
import com.telribex.jiaozitool.base.BaseActivity;
import com.telribex.jiaozitool.util.LogUtil;
import com.telribex.jiaozitool.util.ProjectUtil;
import com.blankj.utilcode.util.ToastUtils;
import com.qmuiteam.qmui.widget.QMUITopBarLayout;
import com.tencent.mmkv.MMKV;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

public class RiLiActivity extends BaseActivity implements
        CalendarView.OnCalendarSelectListener,
        CalendarView.OnYearChangeListener {

    /**
     * Saved notes, each the JSON text of an object with one date key mapped to its note; the
     * in-memory copy of what is stored under app_rili_log.
     */
    private List<String> list = new ArrayList<>();
    /**
     * All markers shown on the calendar, keyed by each Calendar's string form so that a marker can
     * be replaced or removed by building an equal one again; passed whole to setSchemeDate.
     */
    private Map<String, Calendar> map = new HashMap<>();
    private MMKV mmkv;
    /**
     * Year last shown in the header; updated on each selection and used to open the year picker at
     * that year.
     */
    private int mYear;
    CalendarView mCalendarView;
    RelativeLayout mRelativeTool;
    CalendarLayout mCalendarLayout;
    TextView mTextYear;
    TextView mTextLunar;
    TextView mTextMonthDay;
    TextView mTextCurrentDay;
    private QMUITopBarLayout topbar;
    private ImageView ivBack;
    private EditText etContent;
    private Button btnDelete, btnAddRemarks;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_ri_li);
        mmkv = MMKV.defaultMMKV();
        // Null when nothing has been saved yet, in which case list stays empty.
        String dataJson = mmkv.decodeString("app_rili_log");
        if (dataJson != null) {
            List<String> temp = ProjectUtil.stringToList(dataJson);
            list.addAll(temp);
            LogUtil.i(temp.toString());
        }

        // initView must run first because initData reads the calendar view, and list must already
        // be loaded so that saved notes get markers.
        initView();
        initData();
    }

    private void initData() {
        setTopBar(topbar, ivBack, "日历");
        int year = mCalendarView.getCurYear();
        int month = mCalendarView.getCurMonth();
        // Fixed markers are added for the current year only, so other years show none of them;
        // each line builds the same Calendar twice, once for the key and once as the value.
        map.put(getSchemeCalendar(year, 6, 12, 0xFFDF1356, "假").toString(), getSchemeCalendar(year, 6, 12, 0xFFDF1356, "假"));
        map.put(getSchemeCalendar(year, 6, 13, 0xFFDF1356, "假").toString(), getSchemeCalendar(year, 6, 13, 0xFFDF1356, "假"));
        map.put(getSchemeCalendar(year, 6, 14, 0xFFDF1356, "假").toString(), getSchemeCalendar(year, 6, 14, 0xFFDF1356, "假"));
        map.put(getSchemeCalendar(year, 8, 14, 0xFFDF1356, "❤").toString(), getSchemeCalendar(year, 8, 14, 0xFFDF1356, "❤"));
        map.put(getSchemeCalendar(year, 9, 19, 0xFFDF1356, "假").toString(), getSchemeCalendar(year, 9, 19, 0xFFDF1356, "假"));
        map.put(getSchemeCalendar(year, 9, 20, 0xFFDF1356, "假").toString(), getSchemeCalendar(year, 9, 20, 0xFFDF1356, "假"));
        map.put(getSchemeCalendar(year, 9, 21, 0xFFDF1356, "假").toString(), getSchemeCalendar(year, 9, 21, 0xFFDF1356, "假"));

        map.put(getSchemeCalendar(year, 10, 1, 0xFFDF1356, "假").toString(), getSchemeCalendar(year, 10, 1, 0xFFDF1356, "假"));
        map.put(getSchemeCalendar(year, 10, 2, 0xFFDF1356, "假").toString(), getSchemeCalendar(year, 10, 2, 0xFFDF1356, "假"));
        map.put(getSchemeCalendar(year, 10, 3, 0xFFDF1356, "假").toString(), getSchemeCalendar(year, 10, 3, 0xFFDF1356, "假"));
        map.put(getSchemeCalendar(year, 10, 4, 0xFFDF1356, "假").toString(), getSchemeCalendar(year, 10, 4, 0xFFDF1356, "假"));
        map.put(getSchemeCalendar(year, 10, 5, 0xFFDF1356, "假").toString(), getSchemeCalendar(year, 10, 5, 0xFFDF1356, "假"));
        map.put(getSchemeCalendar(year, 10, 6, 0xFFDF1356, "假").toString(), getSchemeCalendar(year, 10, 6, 0xFFDF1356, "假"));
        map.put(getSchemeCalendar(year, 10, 7, 0xFFDF1356, "假").toString(), getSchemeCalendar(year, 10, 7, 0xFFDF1356, "假"));
        // Saved notes are marked as on save; their keys end in a two-digit month and day.
        for (String note : list) {
            // Each note object holds a single key, so its first key is the date.
            String key = JSONObject.parseObject(note).keySet().iterator().next();
            int date = Integer.parseInt(key.substring(key.length() - 4));
            // For the key "20240612", the last four characters give 612, so month is 612 / 100 =
            // 6, day is 612 % 100 = 12, and the rest gives year 2024.
            Calendar marker = getSchemeCalendar(Integer.parseInt(key.substring(0, key.length() - 4)), date / 100, date % 100, 0xFF00EC00, "事");
            map.put(marker.toString(), marker);
        }
        mCalendarView.setSchemeDate(map);
    }

    private void initView() {
        topbar = findViewById(R.id.topbar);
        ivBack = findViewById(R.id.iv_back);

        mTextMonthDay = findViewById(R.id.tv_month_day);
        mTextYear = findViewById(R.id.tv_year);
        mTextLunar = findViewById(R.id.tv_lunar);
        mRelativeTool = findViewById(R.id.rl_tool);
        mCalendarView = findViewById(R.id.calendarView);
        mTextCurrentDay = findViewById(R.id.tv_current_day);
        // A tap on a collapsed calendar only expands it. A tap while it is expanded opens the year
        // picker at mYear and leaves just the year in the header. mCalendarLayout is assigned
        // further down, but this listener can only run after onCreate has finished.
        mTextMonthDay.setOnClickListener(v -> {
            if (!mCalendarLayout.isExpand()) {
                mCalendarLayout.expand();
                return;
            }
            mCalendarView.showYearSelectLayout(mYear);
            mTextLunar.setVisibility(View.GONE);
            mTextYear.setVisibility(View.GONE);
            mTextMonthDay.setText(String.valueOf(mYear));
        });
        findViewById(R.id.fl_current).setOnClickListener(v -> mCalendarView.scrollToCurrent());

        mCalendarLayout = findViewById(R.id.calendarLayout);
        mCalendarView.setOnCalendarSelectListener(this);
        mCalendarView.setOnYearChangeListener(this);
        mTextYear.setText(String.valueOf(mCalendarView.getCurYear()));
        mYear = mCalendarView.getCurYear();
        mTextMonthDay.setText(mCalendarView.getCurMonth() + "月" + mCalendarView.getCurDay() + "日");
        mTextLunar.setText("今日");
        mTextCurrentDay.setText(String.valueOf(mCalendarView.getCurDay()));

        etContent = findViewById(R.id.et_content);
        btnDelete = findViewById(R.id.btn_delete);
        btnAddRemarks = findViewById(R.id.btn_add_remarks);
    }

    /**
     * Builds a marker for one date. The color and text set its single scheme, and three more
     * schemes are added to its scheme list: an empty one and two with a fixed green color.
     */
    private Calendar getSchemeCalendar(int year, int month, int day, int color, String text) {
        Calendar calendar = new Calendar();
        calendar.setYear(year);
        calendar.setMonth(month);
        calendar.setDay(day);
        calendar.setSchemeColor(color);//如果单独标记颜色、则会使用这个颜色
        calendar.setScheme(text);
        calendar.addScheme(new Calendar.Scheme());
        calendar.addScheme(0xFF008800, "假");
        calendar.addScheme(0xFF008800, "节");
        return calendar;
    }


    @Override
    public void onCalendarOutOfRange(Calendar calendar) {

    }

    @Override
    public void onCalendarSelect(Calendar calendar, boolean isClick) {
        // Runs on each selection. It refreshes the header, loads that day's note into the field,
        // and rebinds both buttons so that they act on this date.
        mTextLunar.setVisibility(View.VISIBLE);
        mTextYear.setVisibility(View.VISIBLE);
        mTextMonthDay.setText(calendar.getMonth() + "月" + calendar.getDay() + "日");
        mTextYear.setText(String.valueOf(calendar.getYear()));
        mTextLunar.setText(calendar.getLunar());
        mYear = calendar.getYear();
        LogUtil.i("  -- " + calendar.getYear() + "  --  " + calendar.getMonth() + "  -- " +
                calendar.getDay() + "  --  " + isClick + "  --   " + calendar.getScheme());
        // The date key pads month and day to two digits, so 2024, 6, 12 gives "20240612" and no
        // two days share a key. The field is filled from the saved note for that key, or null if
        // there is none.
        String dateKey = String.format(Locale.US, "%d%02d%02d", calendar.getYear(), calendar.getMonth(), calendar.getDay());
        etContent.setText(getCurrentTimeContent(dateKey));
        // Each selection replaces the previous listener, which captures this selection's dateKey
        // and calendar.
        btnAddRemarks.setOnClickListener(v -> {
            if (TextUtils.isEmpty(etContent.getText().toString().trim())){
                ToastUtils.showShort("内容不能为空");
                return;
            }
            // Any earlier note for this date is dropped first, so saving again replaces the note
            // rather than adding a second entry.
            removeCurrentContent(dateKey);
            JSONObject note = new JSONObject();
            note.put(dateKey, etContent.getText().toString().trim());
            list.add(note.toJSONString());
            // The whole list is rewritten on each save, joined with commas, which is the form that
            // stringToList reads back in onCreate.
            mmkv.encode("app_rili_log", ProjectUtil.join(",", list));
            // The green note marker for this date goes into map under its string form, and
            // setSchemeDate then redraws every marker.
            map.put(getSchemeCalendar(calendar.getYear(), calendar.getMonth(), calendar.getDay(), 0xFF00EC00, "事").toString(),
                    getSchemeCalendar(calendar.getYear(), calendar.getMonth(), calendar.getDay(), 0xFF00EC00, "事"));
            mCalendarView.setSchemeDate(map);
            ToastUtils.showShort("保存成功");

        });
        btnDelete.setOnClickListener(v -> {
            removeCurrentContent(dateKey);
            mmkv.encode("app_rili_log", ProjectUtil.join(",", list));
            // Once the note is removed the lookup finds nothing and returns null, which clears the
            // field.
            etContent.setText(getCurrentTimeContent(dateKey));
            // Removal depends on a fresh marker with the same date, color and text producing the
            // same string form as the one added on save or in initData.
            map.remove(getSchemeCalendar(calendar.getYear(), calendar.getMonth(), calendar.getDay(), 0xFF00EC00, "事").toString());
            mCalendarView.setSchemeDate(map);
            ToastUtils.showShort("删除成功");

        });
    }

    @Override
    public void onYearChange(int year) {
        mTextMonthDay.setText(String.valueOf(year));
    }


    /**
     * 移除当前日期已有的内容。
     */
    private void removeCurrentContent(String dateKey) {
        // Parses each stored note and drops any whose object contains this date key; notes that
        // parse to null are skipped.
        JSONObject jsonObject;
        for (int i = 0; i < list.size(); i++) {
            //遍历
            jsonObject = JSONObject.parseObject(list.get(i));
            if (null != jsonObject) {
                if (jsonObject.containsKey(dateKey)) {
                    list.remove(i);
                }
            }
        }
    }

    /**
     * 获取当前日期内容。
     */
    private String getCurrentTimeContent(String dateKey) {
        // Returns the text of the last note that holds this date key, or null when none does;
        // String.valueOf turns the stored value into text.
        JSONObject jsonObject;
        String content = null;
        for (int i = 0; i < list.size(); i++) {
            //遍历
            jsonObject = JSONObject.parseObject(list.get(i));
            if (null != jsonObject) {
                if (jsonObject.containsKey(dateKey)) {
                    content = String.valueOf(jsonObject.get(dateKey));
                }
            }
        }
        return content;
    }
}
