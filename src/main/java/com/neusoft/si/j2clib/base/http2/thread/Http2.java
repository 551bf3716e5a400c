package com.neusoft.si.j2clib.base.http2.thread;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;

import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.TimeUnit;

import okhttp3.Headers;
import okhttp3.OkHttpClient;
import okhttp3.Request;

/**
 * What the transfer tasks share: one worker thread that runs them in order, one client, and
 * the JSON texts handed to pages.
 */
final class Http2 {

    static final ExecutorService SERIAL = Executors.newSingleThreadExecutor();

    static final OkHttpClient CLIENT = new OkHttpClient.Builder()
            .connectTimeout(60, TimeUnit.SECONDS)
            .writeTimeout(60, TimeUnit.SECONDS)
            .readTimeout(60, TimeUnit.SECONDS)
            .build();

    private Http2() {
    }

    static void addHeaders(Request.Builder request, Map<String, String> headers) {
        if (headers == null) {
            return;
        }
        for (Map.Entry<String, String> header : headers.entrySet()) {
            request.header(header.getKey(), header.getValue());
        }
    }

    static String headersJson(Headers headers) {
        JSONObject json = new JSONObject();
        for (int i = 0; i < headers.size(); i++) {
            json.put(headers.name(i), headers.value(i));
        }
        return json.toJSONString();
    }

    /**
     * @return body as JSON text: itself when it is JSON, else a JSON string; "" for no body
     */
    static String bodyJson(String body) {
        if (body.isEmpty()) {
            return "";
        }
        try {
            return JSON.toJSONString(JSON.parse(body));
        } catch (Exception e) {
            return JSON.toJSONString(body);
        }
    }
}
