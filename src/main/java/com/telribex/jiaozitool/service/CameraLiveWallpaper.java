/*
 * Live wallpaper service whose engine draws the back camera's preview onto the wallpaper surface.
 * Each engine keeps one Camera field as its only state. Becoming visible opens and starts the
 * camera; becoming hidden, losing the surface or being destroyed stops and releases it.
 */
package com.telribex.jiaozitool.service;

import android.hardware.Camera;
import android.service.wallpaper.WallpaperService;
import android.view.SurfaceHolder;

import com.telribex.jiaozitool.util.LogUtil;

/**
 * 透明壁纸：壁纸上显示后置摄像头的预览，隐藏或销毁时释放摄像头
 */
public class CameraLiveWallpaper extends WallpaperService {

    @Override
    public Engine onCreateEngine() {
        return new CameraEngine();
    }

    class CameraEngine extends Engine {
        private Camera camera;

        @Override
        public void onVisibilityChanged(boolean visible) {
            if (visible) {
                startPreview();
            } else {
                stopPreview();
            }
        }

        @Override
        public void onSurfaceDestroyed(SurfaceHolder holder) {
            super.onSurfaceDestroyed(holder);
            stopPreview();
        }

        @Override
        public void onDestroy() {
            super.onDestroy();
            stopPreview();
        }

        private void startPreview() {
            // Repeated visible=true calls return here instead of opening the camera a second time
            // while this engine still holds it.
            if (camera != null) {
                return;
            }
            try {
                // Camera.open() opens the first back-facing camera
                camera = Camera.open();
                // Turns the preview 90 degrees clockwise for portrait display.
                camera.setDisplayOrientation(90);
                camera.setPreviewDisplay(getSurfaceHolder());
                camera.startPreview();
            } catch (Exception e) {
                LogUtil.i("camera wallpaper: " + e);
                // Releases a camera that opened but failed at a later step, such as
                // setPreviewDisplay, so it is not left locked.
                stopPreview();
            }
        }

        private void stopPreview() {
            if (camera != null) {
                // The preview is stopped before release, then the field is nulled, so the next
                // startPreview opens afresh and extra stops do nothing.
                camera.stopPreview();
                camera.release();
                camera = null;
            }
        }
    }
}
