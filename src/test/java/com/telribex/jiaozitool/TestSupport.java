/*
 * Shared helpers for the Robolectric tests: server setup, gallery output buffers and picked-image
 * URIs registered on the shadow ContentResolver, readers for toasts and view texts, a text-image
 * writer, and looper-driven waits. The server and the gallery list are static, so every test in
 * the same JVM shares them. stubUrl must run before the app reads Host or SettingManager,
 * gallery(n) must come before the images are saved, and savedImages reads them afterwards. The
 * waits turn the main looper by hand so work posted from other threads can finish.
 */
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
    /**
     * Null until the first stubUrl and null again after stopStub, so the next stubUrl starts a new
     * server.
     */
    private static HttpServer server;

    public static String stubUrl() throws Exception {
        if (server == null) {
            // Port 0 lets the system pick a free port, which is read back from getAddress.
            server = StubServer.start(0);
        }
        String url = "http://localhost:" + server.getAddress().getPort() + "/";
        Host.CONFIG_URL = url + "wms-api/";
        Host.FANYI_URL = url;
        SettingManager.FANYI_APPID = StubServer.APP_ID;
        SettingManager.FANYI_SECURITY_KEY = StubServer.KEY;
        return url;
    }

    public static void stopStub() {
        if (server != null) {
            server.stop(0);
            server = null;
        }
    }

    /**
     * One buffer per registered insert URI, in id order; each gallery(n) call refills it.
     */
    private static final List<ByteArrayOutputStream> gallery = new ArrayList<>();

    /** Lets the next n pictures saved to the device's gallery be written and read back. */
    public static void gallery(int n) {
        gallery.clear();
        android.content.ContentResolver resolver = RuntimeEnvironment.getApplication().getContentResolver();
        // Inserts then get ids 1, 2, and so on, so the i-th insert URI is EXTERNAL_CONTENT_URI/i
        // and writes into the i-th buffer; gallery(2) covers /1 and /2.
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
            // Buffers that were registered but never written stay empty and are skipped.
            if (out.size() > 0) {
                saved.add(out.toByteArray());
            }
        }
        return saved;
    }

    /** The text of the latest toast, also one that Blankj's ToastUtils shows in its own view. */
    public static String toast() {
        // Idles the looper first so toasts that were posted are shown.
        shadowOf(Looper.getMainLooper()).idle();
        android.widget.Toast toast = ShadowToast.getLatestToast();
        // Plain-text toasts are read through ShadowToast, and with no toast at all this returns
        // null; a custom-view toast falls through to a depth-first search for its first TextView.
        if (toast == null || ShadowToast.getTextOfLatestToast() != null) {
            return ShadowToast.getTextOfLatestToast();
        }
        // String.valueOf turns a null result into the string "null" when the view holds no
        // TextView.
        return String.valueOf(findText(toast.getView()));
    }

    public static String text(android.app.Activity activity, int id) {
        return ((android.widget.TextView) activity.findViewById(id)).getText().toString();
    }

    /** All the texts shown inside a view. */
    public static String texts(android.view.View view) {
        if (view instanceof android.widget.TextView) {
            // Each TextView, EditText and Button included, adds its text and a space, so
            // neighbouring texts stay apart; views that are neither a TextView nor a group add
            // nothing.
            return ((android.widget.TextView) view).getText() + " ";
        }
        StringBuilder sb = new StringBuilder();
        if (view instanceof android.view.ViewGroup) {
            for (int i = 0; i < ((android.view.ViewGroup) view).getChildCount(); i++) {
                sb.append(texts(((android.view.ViewGroup) view).getChildAt(i)));
            }
        }
        return sb.toString();
    }

    /** Clicks the view showing the text, or the nearest clickable view around it. */
    public static void clickText(android.view.View root, String text) {
        java.util.ArrayList<android.view.View> found = new java.util.ArrayList<>();
        // FIND_VIEWS_WITH_TEXT matches any view whose text contains the string, ignoring case, so
        // get(0) is only the fallback.
        root.findViewsWithText(found, text, android.view.View.FIND_VIEWS_WITH_TEXT);
        android.view.View view = found.get(0);
        // Prefers the last TextView whose whole text equals the string over a view that merely
        // contains it.
        for (android.view.View one : found) {
            if (one instanceof android.widget.TextView && text.equals(((android.widget.TextView) one).getText().toString())) {
                view = one;
            }
        }
        // Climbs the parents until it reaches a clickable view, for labels set inside clickable
        // rows.
        while (!view.isClickable()) {
            view = (android.view.View) view.getParent();
        }
        view.performClick();
    }

    private static CharSequence findText(android.view.View view) {
        // Returns the first TextView found depth-first, even when its text is empty; null only
        // when the tree has no TextView.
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

    /** Draws the lines as black text on white and saves the picture as PNG (needs NATIVE graphics). */
    public static void writeTextImage(java.io.File file, String... lines) throws Exception {
        // Each line takes 110 px of height plus a 60 px margin, with baselines at 100 + i*110; two
        // lines give a 280 px bitmap with baselines at 100 and 210.
        android.graphics.Bitmap bitmap = android.graphics.Bitmap.createBitmap(1000, 110 * lines.length + 60,
                android.graphics.Bitmap.Config.ARGB_8888);
        android.graphics.Canvas canvas = new android.graphics.Canvas(bitmap);
        canvas.drawColor(android.graphics.Color.WHITE);
        android.graphics.Paint paint = new android.graphics.Paint(android.graphics.Paint.ANTI_ALIAS_FLAG);
        paint.setTextSize(56);
        for (int i = 0; i < lines.length; i++) {
            canvas.drawText(lines[i], 40, 100 + i * 110, paint);
        }
        try (java.io.FileOutputStream out = new java.io.FileOutputStream(file)) {
            bitmap.compress(android.graphics.Bitmap.CompressFormat.PNG, 100, out);
        }
    }

    /** Runs the main looper until the activity has started another one, and returns its intent. */
    public static android.content.Intent awaitStarted(android.app.Activity activity) throws InterruptedException {
        // peek leaves the intent in the queue so the condition can be tested repeatedly, and only
        // then is it popped and returned.
        await(() -> shadowOf(activity).peekNextStartedActivity() != null);
        return shadowOf(activity).getNextStartedActivity();
    }

    /** A picture the user picks: a content uri that any number of readers can open. */
    public static android.net.Uri picked(android.graphics.Bitmap bitmap) {
        java.io.ByteArrayOutputStream png = new java.io.ByteArrayOutputStream();
        bitmap.compress(android.graphics.Bitmap.CompressFormat.PNG, 100, png);
        // nanoTime keeps each picked URI distinct, and the supplier hands out a new stream for
        // every open.
        android.net.Uri uri = android.net.Uri.parse("content://media/picked/" + System.nanoTime());
        shadowOf(RuntimeEnvironment.getApplication().getContentResolver()).registerInputStreamSupplier(uri,
                () -> new java.io.ByteArrayInputStream(png.toByteArray()));
        return uri;
    }

    public static void await(BooleanSupplier condition) throws InterruptedException {
        // Polls for up to 60000 ms; each round runs the tasks posted to the main looper, then
        // sleeps 20 ms so other threads can move on.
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
