package com.telribex.jiaozitool;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.dalbevo.network.Host;
import com.sun.net.httpserver.HttpServer;
import com.telribex.jiaozitool.util.SettingManager;

import java.util.function.BooleanSupplier;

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
