package com.telribex.jiaozitool;

import static org.robolectric.Shadows.shadowOf;

import android.net.Uri;
import android.os.Looper;
import android.provider.MediaStore;

import com.dalbevo.network.Host;
import com.sun.net.httpserver.HttpServer;
import com.telribex.jiaozitool.util.SettingManager;

import java.io.ByteArrayOutputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import stubserver.StubServer;

/** Starts the stub server once, points the app at it, and runs the main looper until a condition holds. */
public final class TestSupport {
    private static HttpServer server;

    public static String stubUrl() throws Exception {
        if (server == null) {
            server = StubServer.start(0);
        }
        String url = "http://localhost:" + server.getAddress().getPort() + "/";
        Host.CONFIG_URL = url + "wms-api/";
        Host.FANYI_URL = url;
        SettingManager.FANYI_APPID = StubServer.APP_ID;
        SettingManager.FANYI_SECURITY_KEY = StubServer.KEY;
        return url;
    }

    private static final List<ByteArrayOutputStream> gallery = new ArrayList<>();

    /** Lets the next n pictures saved to the device's gallery be written and read back. */
    public static void gallery(int n) {
        gallery.clear();
        android.content.ContentResolver resolver = RuntimeEnvironment.getApplication().getContentResolver();
        shadowOf(resolver).setNextDatabaseIdForInserts(1);
        for (int i = 1; i <= n; i++) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            gallery.add(out);
            shadowOf(resolver).registerOutputStream(Uri.parse(MediaStore.Images.Media.EXTERNAL_CONTENT_URI + "/" + i), out);
        }
    }

    public static List<byte[]> savedImages() {
        List<byte[]> saved = new ArrayList<>();
        for (ByteArrayOutputStream out : gallery) {
            if (out.size() > 0) {
                saved.add(out.toByteArray());
            }
        }
        return saved;
    }

    /** The text of the latest toast, also one that Blankj's ToastUtils shows in its own view. */
    public static String toast() {
        shadowOf(Looper.getMainLooper()).idle();
        android.widget.Toast toast = ShadowToast.getLatestToast();
        if (toast == null || ShadowToast.getTextOfLatestToast() != null) {
            return ShadowToast.getTextOfLatestToast();
        }
        return String.valueOf(findText(toast.getView()));
    }

    private static CharSequence findText(android.view.View view) {
        if (view instanceof android.widget.TextView) {
            return ((android.widget.TextView) view).getText();
        }
        if (view instanceof android.view.ViewGroup) {
            for (int i = 0; i < ((android.view.ViewGroup) view).getChildCount(); i++) {
                CharSequence text = findText(((android.view.ViewGroup) view).getChildAt(i));
                if (text != null) {
                    return text;
                }
            }
        }
        return null;
    }

    public static void await(BooleanSupplier condition) throws InterruptedException {
        long end = System.currentTimeMillis() + 60000;
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out");
            }
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
    }
}
