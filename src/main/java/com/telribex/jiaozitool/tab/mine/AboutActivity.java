/*
 * Shows the about screen: it inflates the layout, sets the top bar title and back image through
 * BaseActivity's setTopBar, and fills the version label with a fixed string rather than reading it
 * from the package.
 */
package com.telribex.jiaozitool.tab.mine;

import android.os.Bundle;
import android.widget.ImageView;
import android.widget.TextView;

import com.telribex.jiaozitool.R;
import com.telribex.jiaozitool.base.BaseActivity;
import com.qmuiteam.qmui.widget.QMUITopBarLayout;

/**
 * 关于页面
 */
public class AboutActivity extends BaseActivity {

    private QMUITopBarLayout topbar;
    private ImageView ivBack;
    private TextView tvVersionName;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_about);
        initView();
    }

    private void initView() {
        topbar = findViewById(R.id.topbar);
        ivBack = findViewById(R.id.iv_back);
        tvVersionName = findViewById(R.id.tv_version_name);

        //setTopBar
        setTopBar(topbar, ivBack, "关于我们");

        //版本名称
        tvVersionName.setText("V 1.0.0");
    }
}
