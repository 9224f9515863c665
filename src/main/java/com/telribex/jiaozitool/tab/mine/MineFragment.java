/*
 * "Mine" tab: it sizes a spacer view to the device's status bar height and sets two rows to open
 * the privacy page in WebViewActivity and the about screen. Views are looked up and the spacer
 * sized in initView before initData adds the title and click handlers.
 */
package com.telribex.jiaozitool.tab.mine;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.fragment.app.Fragment;

import com.telribex.jiaozitool.R;
import com.qmuiteam.qmui.util.QMUIStatusBarHelper;
import com.qmuiteam.qmui.widget.QMUITopBarLayout;

//我的tab
public class MineFragment extends Fragment {

    private View view;
    private QMUITopBarLayout topbar;
    /**
     * Spacer whose height is set to the status bar height, pushing the views after it down by that
     * amount.
     */
    private View stateBar;
    private LinearLayout llPrivacy;
    private LinearLayout llAbout;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.fragment_mine, container, false);
        // Must precede initData, which uses the fields this assigns.
        initView();

        initData();
        return view;
    }

    private void initData() {
        topbar.setTitle("我的");
        //跳转到隐私政策
        llPrivacy.setOnClickListener(v -> {
            startActivity(new Intent(getActivity(), WebViewActivity.class));
        });
        //跳转到关于我们
        llAbout.setOnClickListener(v -> {
            startActivity(new Intent(getActivity(), AboutActivity.class));
        });
    }

    private void initView() {
        topbar = view.findViewById(R.id.topbar);
        stateBar = view.findViewById(R.id.state_bar);
        llPrivacy = view.findViewById(R.id.ll_privacy);
        llAbout = view.findViewById(R.id.ll_about);

        //更改状态栏高度
        // The cast requires state_bar's parent in fragment_mine to be a LinearLayout. Other
        // parents throw ClassCastException.
        LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) stateBar.getLayoutParams();
        // Changing the field alone does not re-layout the view; the setLayoutParams call after it
        // applies the new height.
        layoutParams.height = QMUIStatusBarHelper.getStatusbarHeight(getContext());
        stateBar.setLayoutParams(layoutParams);
    }
}
