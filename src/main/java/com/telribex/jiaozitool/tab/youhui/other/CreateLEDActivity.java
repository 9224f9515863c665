/*
 * LED marquee. On each button press, the trimmed input is placed in tvLed, the view is widened to
 * the text's measured width, and an ObjectAnimator moves translationX from the parent's right edge
 * to beyond its left edge, repeating forever. Only one animator is kept: a new press cancels the
 * previous one, and onDestroy cancels the last.
 */
package com.telribex.jiaozitool.tab.youhui.other;

import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.animation.LinearInterpolator;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.blankj.utilcode.util.ToastUtils;
import com.qmuiteam.qmui.widget.QMUITopBarLayout;
import com.telribex.jiaozitool.R;
import com.telribex.jiaozitool.base.BaseActivity;

/**
 * LED滚动：输入的文字以大字从右向左循环滚动
 */
public class CreateLEDActivity extends BaseActivity {
    private TextView tvLed;
    private ObjectAnimator animator;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_create_led);
        QMUITopBarLayout topbar = findViewById(R.id.topbar);
        ImageView ivBack = findViewById(R.id.iv_back);
        EditText etContent = findViewById(R.id.et_content);
        tvLed = findViewById(R.id.tv_led);
        setTopBar(topbar, ivBack, "LED滚动");
        findViewById(R.id.btn_create).setOnClickListener(v -> {
            String content = etContent.getText().toString().trim();
            if (TextUtils.isEmpty(content)) {
                ToastUtils.showShort("内容不能为空");
                return;
            }
            tvLed.setText(content);
            // 文字可以比屏幕宽：按文字本身的宽度摆放，再从右边缘移到左边缘之外
            int textWidth = (int) tvLed.getPaint().measureText(content) + tvLed.getPaddingLeft() + tvLed.getPaddingRight();
            // Writing the width into the layout params, followed by requestLayout, lets the view
            // be wider than its parent; the new width takes effect on the next layout pass.
            tvLed.getLayoutParams().width = textWidth;
            tvLed.requestLayout();
            // The parent's width is read at press time, when the screen has already been laid out.
            int parentWidth = ((View) tvLed.getParent()).getWidth();
            if (animator != null) {
                // Cancelling before replacing keeps two animators from driving translationX at
                // once.
                animator.cancel();
            }
            // translationX is relative to the laid-out position. Starting at parentWidth and
            // ending at -textWidth makes each loop begin and end with the text fully outside the
            // parent, provided the view sits at the parent's left edge.
            animator = ObjectAnimator.ofFloat(tvLed, "translationX", parentWidth, -textWidth);
            // Four ms per pixel travelled keeps the speed the same for any text length; a 1080 px
            // parent and 920 px of text give 2000 px over 8000 ms.
            animator.setDuration((parentWidth + textWidth) * 4L);
            animator.setInterpolator(new LinearInterpolator());
            animator.setRepeatCount(ValueAnimator.INFINITE);
            animator.start();
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (animator != null) {
            animator.cancel();
        }
    }
}
