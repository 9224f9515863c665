/*
 * An OkHttp interceptor that builds a Cookie header from the static
 * SettingManager.USER_ACCESSTOKEN and USER_USERHASH values on every call, so the header always
 * reflects their current values. When both values are empty, the request is forwarded untouched.
 */
package com.dalbevo.network;

import android.text.TextUtils;

import java.io.IOException;

import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

/**
 * Adds the cookies the app holds (SettingManager's access token and user hash) to each request.
 */
public class ReadCookiesInterceptor implements Interceptor {
    @Override
    public Response intercept(Chain chain) throws IOException {
        StringBuilder cookie = new StringBuilder();
        if (!TextUtils.isEmpty(SettingManager.USER_ACCESSTOKEN)) {
            cookie.append("accessToken=").append(SettingManager.USER_ACCESSTOKEN);
        }
        if (!TextUtils.isEmpty(SettingManager.USER_USERHASH)) {
            // The separator is added only when the access token was already appended, so a lone
            // hash gives "userHash=..." with no leading "; ".
            if (cookie.length() > 0) {
                cookie.append("; ");
            }
            cookie.append("userHash=").append(SettingManager.USER_USERHASH);
        }
        // Returning here avoids attaching an empty Cookie header.
        if (cookie.length() == 0) {
            return chain.proceed(chain.request());
        }
        // addHeader appends rather than replaces, so any Cookie header already on the request
        // stays beside this one.
        Request request = chain.request().newBuilder().addHeader("Cookie", cookie.toString()).build();
        return chain.proceed(request);
    }
}
