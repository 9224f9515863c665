/*
 * Adapts Retrofit's two callback paths into one success hook and one failure hook. onResponse
 * picks a branch by HTTP status alone, passing a 200 body to onSuccess and reporting every other
 * status to onFail with a code and message. onFailure turns transport exceptions into a message
 * and reports it with code -1. Subclasses must implement onSuccess, while onFail does nothing
 * unless overridden.
 */
package com.dalbevo.network;

import android.text.TextUtils;

import java.io.EOFException;
import java.io.IOException;
import java.net.ConnectException;
import java.net.ProtocolException;
import java.net.SocketException;
import java.net.SocketTimeoutException;

import javax.net.ssl.SSLException;

import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public abstract class ApiCallBack<T> implements Callback<T> {
    /**
     * 根据请求到的数据情况回调
     */
    @Override
    public void onResponse(Call<T> call, Response<T> response) {
        // Other 2xx codes such as 201 are not treated as success; they fall to the default case
        // and go to onFail.
        switch (response.code()) {
            case 200: //成功 转json --> bean
                onSuccess(response.body());
                break;
            case 500: //服务器错误
                // For an error body {"errmsg":"x"} the message becomes "x(500)"; if parsing fails
                // it is just "(500)".
                onFail(500, getMsg(response) + "(500)");
                break;
            case 400:
                String message = null;
                int code = 0;
                try {
                    // A 400 body is read as JSON with msg and code; a missing body or invalid JSON
                    // is caught, leaving code 0 and the default message.
                    JSONObject jsonObject = new JSONObject(response.errorBody().string());
                    message = jsonObject.optString("msg");
                    code = jsonObject.optInt("code");
                } catch (Exception e) {
                    e.printStackTrace();
                }
                if (TextUtils.isEmpty(message)) {
                    message = "加载失败，请重试";
                }
                onFail(code, message);
                break;
            case 404:
                onFail(404, "服务器错误，请稍后重试（404）");
                break;
            default:
                onFail(response.code(), response.message());
                break;
        }
    }

    /**
     * This reads errmsg, unlike the 400 branch, which reads msg; any failure, including a null
     * error body, yields an empty string.
     */
    private String getMsg(Response<T> response) {
        try {
            JSONObject jsonObject = new JSONObject(response.errorBody().string());
            return jsonObject.optString("errmsg");
        } catch (Exception e) {
            e.printStackTrace();
            return "";
        }
    }

    /**
     * 根据请求异常情况回调
     */
    @Override
    public void onFailure(Call<T> call, Throwable t) {
        String msg;
        // The order matters because these exceptions are IOException subclasses and
        // ConnectException is a SocketException, so the broader checks must come after them.
        if (t instanceof SocketTimeoutException) {//网络超时
            msg = "服务器响应超时";
        } else if (t instanceof ConnectException) {//连接错误
            msg = "服务器连接异常";
        } else if (t instanceof SSLException) {
            msg = "证书验证失败";
        } else if (t instanceof EOFException) {
            msg = "EOFException";
        } else if (t instanceof ProtocolException) {
            msg = t.toString();
        } else if (t instanceof SocketException) {
            msg = "Socket closed : url = " + call.request().url().toString();
        } else if (t instanceof IOException) {
            msg = "IOException";
        } else {
            msg = "获取数据失败，请重试";
        }
        // -1 marks failures where no HTTP response arrived.
        onFail(-1, msg);

    }

    public void onFail(int code, String errorMsg) {
    }

    public abstract void onSuccess(T response);
}
