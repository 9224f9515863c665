/*
 * Full-screen activity hosting a RulerView. onCreate makes the status bar translucent and sets the
 * fullscreen window flag before inflating activity_chi_zi, then initView sets the ruler's unit
 * type to 1.
 */
package com.telribex.jiaozitool.tab.home.life;

import android.app.Activity;
import android.os.Bundle;
import android.view.WindowManager;

import com.telribex.jiaozitool.R;
import com.telribex.jiaozitool.widget.RulerView;
import com.qmuiteam.qmui.util.QMUIStatusBarHelper;

public class ChiZiActivity extends Activity {


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        QMUIStatusBarHelper.translucent(this);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_chi_zi);
        initView();
    }

    private void initView() {
        RulerView rulerView =  findViewById(R.id.ruler_view);
        rulerView.setUnitType(1);

    }

}
