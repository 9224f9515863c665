/*
 * Converts pixels to dp by dividing by the display density, adding 0.5 and truncating; 75 px at
 * density 2.0 gives 38.
 */
package com.telribex.jiaozitool.util;

import android.content.Context;

public class DensityUtil {
    /**
     * Pixels to density-independent pixels, rounded.
     */
    public static int px2dip(Context context, float pxValue) {
        float scale = context.getResources().getDisplayMetrics().density;
        return (int) (pxValue / scale + 0.5f);
    }
}
