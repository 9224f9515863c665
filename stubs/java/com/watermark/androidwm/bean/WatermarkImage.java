// Stand-in for the androidwm library (not served here), with only the members the app calls.
package com.watermark.androidwm.bean;

import android.graphics.Bitmap;

/** An image mark. Size is the mark's width as a fraction of the background width (aspect kept). */
public class WatermarkImage {
    private final Bitmap image;
    private int imageAlpha = 255;
    private double positionX = 0.5;
    private double positionY = 0.5;
    private double rotation;
    private double size = 0.2;

    public WatermarkImage(Bitmap image) {
        this.image = image;
    }

    public WatermarkImage setImageAlpha(int alpha) {
        imageAlpha = Math.max(0, Math.min(255, alpha));
        return this;
    }

    public WatermarkImage setPositionX(double x) {
        positionX = x;
        return this;
    }

    public WatermarkImage setPositionY(double y) {
        positionY = y;
        return this;
    }

    public WatermarkImage setRotation(double degrees) {
        rotation = degrees;
        return this;
    }

    public WatermarkImage setSize(double size) {
        this.size = size;
        return this;
    }

    public Bitmap getImage() { return image; }
    public int getImageAlpha() { return imageAlpha; }
    public double getPositionX() { return positionX; }
    public double getPositionY() { return positionY; }
    public double getRotation() { return rotation; }
    public double getSize() { return size; }
}
