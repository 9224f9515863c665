/*
 * Starts the app from its launcher activity, prints the texts of each screen and saves a PNG of it
 * under target/start. It drives the splash through the agreement and the permission grant to the
 * next activity, which is also pictured. The qualifiers fix a 360x640dp xhdpi screen, so every
 * view has a real size to draw. The finally block stops the server even when a step fails.
 */
package com.telribex.jiaozitool;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.io.FileOutputStream;

/**
 * The start (README): runs the program under Robolectric, its host here, against the stub server.
 * It is left out of the normal test run.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class StartApp {

    private static void show(View view, String name) throws Exception {
        // Idles first so layout and posted work are finished; createBitmap rejects a width or
        // height of zero, so the view must already be laid out.
        ShadowLooper.idleMainLooper();
        System.out.println("== " + name + ": " + TestSupport.texts(view));
        Bitmap bitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(bitmap));
        File png = new File("target/start/" + name + ".png");
        // target/start is relative to the working directory and is created if missing.
        png.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(png)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("   picture: " + png.getAbsolutePath());
    }

    @Test
    public void start() throws Exception {
        System.out.println("stub server: " + TestSupport.stubUrl());
        try {
            Application app = RuntimeEnvironment.getApplication();
            Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
            // The launcher class comes from the manifest's launch intent rather than being named
            // here.
            Class<? extends Activity> launcher = Class.forName(launch.getComponent().getClassName()).asSubclass(Activity.class);
            Activity splash = Robolectric.buildActivity(launcher, launch).setup().get();
            // On a first start the splash shows the agreement dialog, and its decor view is what
            // gets pictured.
            View agreement = ShadowDialog.getLatestDialog().getWindow().getDecorView();
            show(agreement, "1-" + launcher.getSimpleName());

            // The user agrees and grants the permissions; the config and the OCR token follow.
            agreement.findViewById(R.id.btn_confirm).performClick();
            // Pops the permission-request intent; otherwise awaitStarted would find it at once and
            // return it instead of the next screen.
            shadowOf(splash).getNextStartedActivity();
            String[] permissions = {Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE,
                    Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.READ_PHONE_STATE};
            shadowOf(app).grantPermissions(permissions);
            // new int[4] holds four zeros, each PERMISSION_GRANTED.
            splash.onRequestPermissionsResult(1110, permissions, new int[4]);
            Intent next = TestSupport.awaitStarted(splash);
            Activity main = Robolectric.buildActivity(Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class), next).setup().get();
            show(main.getWindow().getDecorView(), "2-" + main.getClass().getSimpleName());
        } finally {
            TestSupport.stopStub();
        }
    }
}
