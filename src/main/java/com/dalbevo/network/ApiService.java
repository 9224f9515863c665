/*
 * Declares the Retrofit GET endpoints for app configuration by id and version, and for a
 * translation API whose salt and sign are computed by the caller.
 */
package com.dalbevo.network;

import com.dalbevo.network.bean.ConfigBean;
import com.dalbevo.network.bean.FanYiBean;

import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.Query;

public interface ApiService {
    @GET("appV1/getAppInfoById")
    Call<ConfigBean> getConfigData(@Query("appId") String appId, @Query("appVersion") String appVersion);

    @GET("api/trans/vip/translate")
    Call<FanYiBean> getFanyiData(@Query("q") String query, @Query("from") String from, @Query("to") String to, @Query("appid") String appId, @Query("salt") String salt, @Query("sign") String sign);
}
