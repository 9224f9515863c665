/*
 * Shows an analog clock set to one of six cities, with a drop-down list for switching city. City
 * names and their UTC hour offsets sit in two parallel arrays. The list reports the chosen index,
 * and the activity then shows that city's name and hands its offset to the clock view before
 * starting it again. The screen opens on the first city.
 */
package com.telribex.jiaozitool.tab.home.life;

import android.graphics.drawable.PaintDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.telribex.jiaozitool.R;
import com.telribex.jiaozitool.application.MyApplication;
import com.telribex.jiaozitool.base.BaseActivity;
import com.telribex.jiaozitool.tab.home.adapter.PopupwindowAdapter;
import com.telribex.jiaozitool.widget.clock.AlarmClockView;
import com.qmuiteam.qmui.widget.QMUITopBarLayout;

import java.util.TimeZone;

/**
 * 功能描述：时钟
 */
public class ShiZhongActivity extends BaseActivity {
    private QMUITopBarLayout topbar;
    private ImageView ivBack;
    private AlarmClockView clock;
    private RelativeLayout rlCityBox;
    private TextView tvCityName;
    private ImageView ivArrow;
    /**
     * Parallel to cityHourArr: index i here names the city whose hour offset is
     * cityHourArr[i]. Both arrays must keep the same length and order.
     */
    private String[] cityArr = {"北京", "纽约", "东京", "曼谷", "莫斯科", "伦敦"};
    /**
     * Whole-hour offsets from UTC, given as hours. New York and London keep daylight saving, so
     * theirs are read from their time zones at the time the screen opens.
     */
    private Integer[] cityHourArr = {+8, zoneHour("America/New_York"), +9, +7, +3, zoneHour("Europe/London")};
    /**
     * Built once in initData; its content is the inflated list, and it opens below the city box.
     */
    private PopupWindow mPopupWindow;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_shi_jie_shi_zhong);
        initView();
        initData();
    }

    private void initData() {
        setTopBar(topbar, "世界时间", true);
        tvCityName.setText(cityArr[0]);
        // Index 0 is the default city, so its name and its offset must be read at the same index.
        clock.setObjectiveTimeZoneHour(cityHourArr[0]);
        clock.start();
        View inflate = LayoutInflater.from(getApplicationContext()).inflate(R.layout.down_pull_popupwindow, null);
        RecyclerView recyclerView = inflate.findViewById(R.id.rlv_list);
        // The callback receives the tapped row's index. That index is valid for both arrays only
        // because the adapter is built from cityArr.
        PopupwindowAdapter popupwindowAdapter = new PopupwindowAdapter(MyApplication.getContext(), cityArr, position -> {
            mPopupWindow.dismiss();
            tvCityName.setText(cityArr[position]);
            clock.setObjectiveTimeZoneHour(cityHourArr[position]);
            clock.start();
        });
        LinearLayoutManager layoutManager = new LinearLayoutManager(MyApplication.getContext());
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setAdapter(popupwindowAdapter);

        mPopupWindow = new PopupWindow(this);
        mPopupWindow.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        mPopupWindow.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        mPopupWindow.setContentView(inflate);
        // A background drawable combined with setFocusable(true) lets the popup close on a touch
        // outside it or on the back key.
        mPopupWindow.setBackgroundDrawable(new PaintDrawable());
        mPopupWindow.setFocusable(true);
        rlCityBox.setOnClickListener(v -> mPopupWindow.showAsDropDown(rlCityBox));
    }


    /**
     * Reads the zone's current offset in milliseconds, daylight saving included, and truncates it
     * to whole hours; for example, -14400000 ms gives -4. It is called from a field initializer,
     * so the value is fixed when the activity instance is created.
     */
    private static int zoneHour(String zoneId) {
        return TimeZone.getTimeZone(zoneId).getOffset(System.currentTimeMillis()) / 3600000;
    }

    private void initView() {
        topbar = findViewById(R.id.topbar);
        ivBack = findViewById(R.id.iv_back);
        clock = findViewById(R.id.clock);
        rlCityBox = findViewById(R.id.rl_city_box);
        tvCityName = findViewById(R.id.tv_city_name);
        ivArrow = findViewById(R.id.iv_arrow);
    }

}
