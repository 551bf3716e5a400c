/*
 * Each execute call queues one GET download on Http2's single worker thread, so downloads run one
 * at a time in the order they were queued. download never throws. A non-success HTTP status gives
 * an error entity with that code, and any exception gives code -1. The entity is posted to the
 * main looper, so the callback always runs on the main thread, even when the download fails.
 */
package com.neusoft.si.j2clib.base.http2.thread;

import android.os.Handler;
import android.os.Looper;

import com.neusoft.si.j2clib.base.http2.entity.DownloadGetResponseEntity;
import com.neusoft.si.j2clib.base.http2.inters.DownloadGetAsyncCallback;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.HashMap;
import java.util.List;

import okhttp3.HttpUrl;
import okhttp3.Request;
import okhttp3.Response;

/**
 * Downloads a file with GET into the app's temporary folder; the answer (the file's path as
 * resourceId) reaches the callback on the main thread. Tasks run one after another.
 */
public class SerialDownloadGetTask {

    private final String serialNum;
    private final String url;
    private final HashMap<String, String> headers;
    private final DownloadGetAsyncCallback callback;

    public SerialDownloadGetTask(String serialNum, String url, HashMap<String, String> headers, DownloadGetAsyncCallback callback) {
        this.serialNum = serialNum;
        this.url = url;
        this.headers = headers;
        this.callback = callback;
    }

    public void execute() {
        // The Handler is bound to the main looper explicitly, so execute may be called from any
        // thread.
        final Handler main = new Handler(Looper.getMainLooper());
        Http2.SERIAL.execute(new Runnable() {
            @Override
            public void run() {
                final DownloadGetResponseEntity entity = download();
                main.post(new Runnable() {
                    @Override
                    public void run() {
                        callback.onResponse(serialNum, entity);
                    }
                });
            }
        });
    }

    private DownloadGetResponseEntity download() {
        try {
            HttpUrl httpUrl = HttpUrl.get(url);
            Request.Builder request = new Request.Builder().url(httpUrl).get();
            Http2.addHeaders(request, headers);
            // try-with-resources closes the response on every path, which frees the connection for
            // the next queued download.
            try (Response response = Http2.CLIENT.newCall(request.build()).execute()) {
                if (!response.isSuccessful()) {
                    return new DownloadGetResponseEntity(true, response.code(), response.message(), "");
                }
                List<String> segments = httpUrl.pathSegments();
                // With serialNum "7" and URL ".../files/a.pdf", the file is "7_a.pdf". For a URL
                // ending in "/", the last segment is "", so the file is just "7".
                String name = segments.get(segments.size() - 1);
                File dir = new File(System.getProperty("java.io.tmpdir"), "j2clib_download");
                // The result of mkdirs is not checked; if the folder cannot be made,
                // FileOutputStream throws and the catch below returns code -1.
                dir.mkdirs();
                File file = new File(dir, name.isEmpty() ? serialNum : serialNum + "_" + name);
                // FileOutputStream truncates an existing file, so a second download with the same
                // serialNum and name replaces the first.
                try (InputStream in = response.body().byteStream(); OutputStream out = new FileOutputStream(file)) {
                    byte[] buffer = new byte[8192];
                    int n;
                    while ((n = in.read(buffer)) != -1) {
                        out.write(buffer, 0, n);
                    }
                }
                return new DownloadGetResponseEntity(false, response.code(), "", file.getAbsolutePath());
            }
        } catch (Exception e) {
            // -1 marks a failure with no HTTP status, such as a bad URL from HttpUrl.get or an I/O
            // error. getMessage may be null here.
            return new DownloadGetResponseEntity(true, -1, e.getMessage(), "");
        }
    }
}
