/*
 * Carries one request across two threads: the worker builds and sends the body and writes answer,
 * then posts a message to a Handler on the main looper, whose handleMessage reads answer and calls
 * exactly one of onSuccess or onFailure. Sending the message after the write makes the result
 * visible on the main thread.
 */
package com.altetor.contraction.util;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * 一次服务器请求：run() 在后台线程 POST 参数的 JSON，handleMessage() 在主线程把应答交给回调。
 * 应答 {"code":0,...} 为成功，否则 "msg" 是拒绝的原因。
 */
class ServerRequest implements Runnable, Handler.Callback {
    final String url;
    final String networkError;
    final ConfigLoader.Callback callback;
    /**
     * Alternating key and value pairs, such as {"userId", 5, "sessions", array}; an odd count
     * throws inside run and is reported as a network error.
     */
    final Object[] params;
    JSONObject answer;

    ServerRequest(String url, String networkError, ConfigLoader.Callback callback, Object[] params) {
        this.url = url;
        this.networkError = networkError;
        this.callback = callback;
        this.params = params;
    }

    @Override
    public void run() {
        HttpURLConnection connection = null;
        try {
            JSONObject body = new JSONObject();
            for (int i = 0; i < params.length; i += 2) {
                body.put((String) params[i], params[i + 1]);
            }
            connection = (HttpURLConnection) new URL(url).openConnection();
            // Connect and read each give up after 10 s, which ends in the catch block.
            connection.setConnectTimeout(10000);
            connection.setReadTimeout(10000);
            connection.setDoOutput(true);
            connection.setRequestProperty("Content-Type", "application/json; charset=utf-8");
            OutputStream out = connection.getOutputStream();
            out.write(body.toString().getBytes("UTF-8"));
            out.close();
            // getInputStream throws for HTTP error statuses, so those also land in the catch and
            // surface as networkError rather than the server's msg.
            InputStream in = connection.getInputStream();
            ByteArrayOutputStream bytes = new ByteArrayOutputStream();
            byte[] buffer = new byte[4096];
            for (int n; (n = in.read(buffer)) > 0; ) {
                bytes.write(buffer, 0, n);
            }
            in.close();
            answer = new JSONObject(bytes.toString("UTF-8"));
        } catch (Exception e) {
            e.printStackTrace();
            // A null answer is what tells handleMessage to report networkError.
            answer = null;
            if (connection != null) {
                connection.disconnect(); // 读写半途失败：放掉连接
            }
        }
        new Handler(Looper.getMainLooper(), this).sendEmptyMessage(0);
    }

    @Override
    public boolean handleMessage(Message msg) {
        if (answer == null) {
            callback.onFailure(networkError);
        } else if (answer.optInt("code", -1) == 0) {
            callback.onSuccess(answer);
        } else {
            callback.onFailure(answer.optString("msg"));
        }
        return true;
    }
}
