/*
 * Checks how ApiCallBack routes responses to onSuccess or onFail by status code. It first uses a
 * local JDK HttpServer whose request path picks the status, then a stub server reached through
 * Host URLs. call clears the shared result field, sends the config request and waits until a
 * callback fills the field, so each check reads the outcome of its own request. The token and hash
 * in SettingManager are static and are reset in finally, so the cookie case does not carry into
 * later requests.
 */
package com.telribex.jiaozitool;

import static org.junit.Assert.assertEquals;

import com.dalbevo.network.ApiCallBack;
import com.dalbevo.network.ApiService;
import com.dalbevo.network.Host;
import com.dalbevo.network.HttpHelper;
import com.dalbevo.network.SettingManager;
import com.dalbevo.network.bean.ConfigBean;
import com.dalbevo.network.bean.FanYiBean;
import com.telribex.jiaozitool.util.fanyi.MD5;
import com.sun.net.httpserver.HttpServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;

import stubserver.StubServer;

@RunWith(RobolectricTestRunner.class)
public class NetworkTest {
    /**
     * Written by the callbacks and polled by the waiting test; null means no answer has arrived
     * yet.
     */
    private String result;

    private void call(String baseUrl) throws Exception {
        result = null;
        HttpHelper.getApiService(ApiService.class, baseUrl).getConfigData("20000", "1.0.0").enqueue(new ApiCallBack<ConfigBean>() {
            @Override
            public void onSuccess(ConfigBean response) {
                // Success records the second banner's content, which the local server fills from
                // the request's Cookie header.
                result = "ok " + response.getData().getBanner().get(1).getContent();
            }

            @Override
            public void onFail(int code, String errorMsg) {
                result = code + " " + errorMsg;
            }
        });
        TestSupport.await(() -> result != null);
    }

    @Test
    public void apiCallBackByStatus() throws Exception {
        // Port 0 lets the system pick a free port, which is read back for the base URL.
        HttpServer server = HttpServer.create(new InetSocketAddress("localhost", 0), 0);
        server.createContext("/", exchange -> {
            String path = exchange.getRequestURI().getPath();
            // The first path segment is the status to answer with, so /404/… gives 404.
            int status = Integer.parseInt(path.substring(1, 4));
            // String.valueOf turns a missing Cookie header into the text null.
            String cookie = String.valueOf(exchange.getRequestHeaders().getFirst("Cookie"));
            String body = status == 200 ? "{\"data\":{\"banner\":[{},{\"content\":\"" + cookie + "\"}]}}"
                    : status == 400 ? "{\"code\":7,\"msg\":\"参数错误\"}" : "{\"errmsg\":\"崩了\"}";
            byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
            exchange.sendResponseHeaders(status, bytes.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(bytes);
            }
        });
        server.start();
        String base = "http://localhost:" + server.getAddress().getPort() + "/";
        try {
            call(base + "200/");
            // With no token or hash set, no Cookie header is sent, so the echo is null.
            assertEquals("ok null", result);
            SettingManager.USER_ACCESSTOKEN = "t1";
            SettingManager.USER_USERHASH = "h2";
            call(base + "200/");
            // Once both are set, they go out together in one Cookie header.
            assertEquals("ok accessToken=t1; userHash=h2", result);
            call(base + "400/");
            // A 400 body's code and msg reach onFail unchanged.
            assertEquals("7 参数错误", result);
            call(base + "404/");
            // On 404 the body's errmsg is not used, and the generic text ends with the status.
            assertEquals("404 服务器错误，请稍后重试（404）", result);
            call(base + "500/");
            // On 500 the errmsg is shown with the status in brackets.
            assertEquals("500 崩了(500)", result);
        } finally {
            SettingManager.USER_ACCESSTOKEN = "";
            SettingManager.USER_USERHASH = "";
            server.stop(0);
        }
        call(base + "200/");
        // With the server stopped, the connection failure reports code -1.
        assertEquals("-1 服务器连接异常", result);
    }

    @Test
    public void stubServerAnswersConfigAndRefusesABadSign() throws Exception {
        TestSupport.stubUrl();
        call(Host.CONFIG_URL);
        assertEquals("ok 限时活动：邀请好友得积分", result);
        result = null;
        // The sign is the MD5 of app id, query, salt and key joined in that order. The key here is
        // wrong, so the stub refuses the request with code 54001.
        HttpHelper.getApiService(ApiService.class, Host.FANYI_URL).getFanyiData("你好", "auto", "en", StubServer.APP_ID, "1",
                MD5.md5(StubServer.APP_ID + "你好" + "1" + "wrong")).enqueue(new ApiCallBack<FanYiBean>() {
            @Override
            public void onSuccess(FanYiBean response) {
                result = "ok";
            }

            @Override
            public void onFail(int code, String errorMsg) {
                result = code + " " + errorMsg;
            }
        });
        TestSupport.await(() -> result != null);
        assertEquals("54001 Invalid Sign", result);
    }
}
