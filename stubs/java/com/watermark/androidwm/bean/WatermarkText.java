// Stand-in for the androidwm library (not served here), with only the members the app calls.
package com.watermark.androidwm.bean;

import android.graphics.Color;

/** A text mark: content plus how to draw it. Position is the mark's centre as 0..1 of the background. */
public class WatermarkText {
    private final String text;
    private double positionX = 0.5;
    private double positionY = 0.5;
    private int textColor = Color.BLACK;
    private int textFont;
    private int textAlpha = 255;
    private double rotation;
    private double textSize = 20;

    public WatermarkText(String text) {
        this.text = text;
    }

    public WatermarkText setPositionX(double x) {
        positionX = x;
        return this;
    }

    public WatermarkText setPositionY(double y) {
        positionY = y;
        return this;
    }

    public WatermarkText setTextColor(int color) {
        textColor = color;
        return this;
    }

    /** Font resource id, loaded with ResourcesCompat.getFont; 0 or a failed load means the default typeface. */
    public WatermarkText setTextFont(int fontResId) {
        textFont = fontResId;
        return this;
    }

    public WatermarkText setTextAlpha(int alpha) {
        textAlpha = Math.max(0, Math.min(255, alpha));
        return this;
    }

    public WatermarkText setRotation(double degrees) {
        rotation = degrees;
        return this;
    }

    /** Size relative to a background 360 units wide. */
    public WatermarkText setTextSize(double size) {
        textSize = size;
        return this;
    }

    public String getText() { return text; }
    public double getPositionX() { return positionX; }
    public double getPositionY() { return positionY; }
    public int getTextColor() { return textColor; }
    public int getTextFont() { return textFont; }
    public int getTextAlpha() { return textAlpha; }
    public double getRotation() { return rotation; }
    public double getTextSize() { return textSize; }
}
