/*
 * Measures a TextureView to the width:height ratio set through setAspectRatio. It keeps the height
 * from the measure spec and derives the width from it. Until both ratio parts are non-zero, it
 * takes the spec sizes as given.
 */
package com.telribex.jiaozitool.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.TextureView;

/**
 * 自定义TextureView
 * 按设定的宽高比测量自身尺寸
 */
public class AutoTextureView extends TextureView {
    private int mRatioWidth;
    private int mRatioHeight;

    public AutoTextureView(Context context) {
        super(context);
        mRatioHeight = mRatioWidth = 0;
    }

    public AutoTextureView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mRatioHeight = mRatioWidth = 0;
    }

    public AutoTextureView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mRatioHeight = mRatioWidth = 0;
    }

    /**
     * Zero is accepted and turns the ratio off. requestLayout makes onMeasure run again with the
     * new values.
     */
    public void setAspectRatio(int width, int height) {
        if (width < 0 || height < 0) {
            throw new IllegalArgumentException("Size cannot be negative.");
        }
        mRatioWidth = width;
        mRatioHeight = height;
        requestLayout();   //重新布局
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        int width = MeasureSpec.getSize(widthMeasureSpec);   //从测量规格中取出尺寸
        int height = MeasureSpec.getSize(heightMeasureSpec);
        //比例已设定时按高度换算宽度
        if (0 != mRatioWidth && 0 != mRatioHeight) {
            // With a height of 1920 and a 3:4 ratio, the width is 1920 * 3 / 4 = 1440. Integer
            // division drops any remainder, and the width spec is not checked.
            this.setMeasuredDimension(height * mRatioWidth / mRatioHeight, height);
        } else {
            this.setMeasuredDimension(width, height);
        }
    }
}
