/*
 * Builds Retrofit service proxies on top of a freshly configured OkHttp client. The getApiService
 * overloads default the base URL to Host.HOST_URL and the interface to ApiService. Each call
 * builds a new Retrofit and a new OkHttpClient with its own dispatcher thread pool, so no
 * connection state is shared between services.
 */
package com.dalbevo.network;

import java.net.Proxy;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.SynchronousQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

import okhttp3.Dispatcher;
import okhttp3.Interceptor;
import okhttp3.OkHttpClient;
import okhttp3.internal.Util;
import okhttp3.logging.HttpLoggingInterceptor;

import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

public class HttpHelper {
    /**
     * This value is read only when a client is built, so changing it affects later clients only;
     * BODY logs full request and response bodies.
     */
    public static HttpLoggingInterceptor.Level logLevel = HttpLoggingInterceptor.Level.BODY;


    public static <T> T getApiService(Class<T> apiService, String baseUrl) {
        Retrofit retrofit = new Retrofit.Builder()
                .client(getOkHttpClient())
                .baseUrl(baseUrl)
                .addConverterFactory(GsonConverterFactory.create())
                .build();
        return retrofit.create(apiService);
    }

    public static <T> T getApiService(Class<T> apiService) {
        return getApiService(apiService, Host.HOST_URL);
    }

    public static ApiService getApiService() {
        return getApiService(ApiService.class);
    }

    public static OkHttpClient getOkHttpClient() {
        OkHttpClient.Builder builder = new OkHttpClient().newBuilder();
        builder.retryOnConnectionFailure(true)
                .connectTimeout(10, TimeUnit.SECONDS)
                .readTimeout(60, TimeUnit.SECONDS)
                .writeTimeout(60, TimeUnit.SECONDS);
        builder.addInterceptor(getHttpLoggingInterceptor());
        // NO_PROXY sends requests directly, bypassing any system-configured proxy.
        builder.proxy(Proxy.NO_PROXY);
        // Added after the logger, so logging sees each request before this interceptor runs and
        // each response after it returns.
        builder.addInterceptor(new ReadCookiesInterceptor());
        builder.dispatcher(new Dispatcher(getOkHttpExecutorService()));
        return builder.build();
    }

    /**
     * The pool has no practical size limit and a hand-off queue, so every call gets a thread at
     * once. Idle threads end after 10 seconds, and the threads are non-daemon.
     */
    private static ExecutorService getOkHttpExecutorService() {
        return new ThreadPoolExecutor(
                0,
                Integer.MAX_VALUE,
                10,
                TimeUnit.SECONDS,
                new SynchronousQueue<>(),
                Util.threadFactory("OkHttp Dispatcher", false));
    }

    private static Interceptor getHttpLoggingInterceptor() {
        HttpLoggingInterceptor httpLoggingInterceptor = new HttpLoggingInterceptor();
        httpLoggingInterceptor.setLevel(logLevel);
        return httpLoggingInterceptor;
    }

}
