/*
 * Weather tab fragment that inflates its layout, titles the top bar, and sets a spacer view to the
 * status bar height so the content starts below the system bar.
 */
package com.telribex.jiaozitool.tab.weater;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.fragment.app.Fragment;

import com.qmuiteam.qmui.util.QMUIStatusBarHelper;
import com.qmuiteam.qmui.widget.QMUITopBarLayout;
import com.telribex.jiaozitool.R;

//天气tab
public class WeaterFragment extends Fragment {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_weather, container, false);
        QMUITopBarLayout topbar = view.findViewById(R.id.topbar);
        topbar.setTitle("天气");
        View stateBar = view.findViewById(R.id.state_bar);
        // The cast requires state_bar's parent to be a LinearLayout; any other parent type throws
        // ClassCastException here.
        LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) stateBar.getLayoutParams();
        // The height is in pixels from QMUI, which overrides whatever height the layout declares.
        layoutParams.height = QMUIStatusBarHelper.getStatusbarHeight(getContext());
        // Reassigning the params triggers a relayout with the new height.
        stateBar.setLayoutParams(layoutParams);
        return view;
    }
}
