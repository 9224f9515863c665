package com.telribex.jiaozitool.base;

import android.widget.ImageView;

import androidx.appcompat.app.AppCompatActivity;

import com.qmuiteam.qmui.widget.QMUITopBarLayout;

/**
 * Shared top-bar setup for the app's screens.
 */
public class BaseActivity extends AppCompatActivity {

    /**
     * Sets the title; the layout's own back arrow finishes the screen.
     */
    protected void setTopBar(QMUITopBarLayout topbar, ImageView ivBack, String title) {
        topbar.setTitle(title);
        // Finishing only closes this screen. No result is set.
        ivBack.setOnClickListener(v -> finish());
    }

    /**
     * Sets the title and, when showBack is true, adds the top bar's own back button.
     */
    protected void setTopBar(QMUITopBarLayout topbar, String title, boolean showBack) {
        topbar.setTitle(title);
        // When showBack is false, no back button is added, so the bar gives no way back.
        if (showBack) {
            topbar.addLeftBackImageButton().setOnClickListener(v -> finish());
        }
    }
}
