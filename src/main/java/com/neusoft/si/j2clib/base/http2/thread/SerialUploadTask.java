/*
 * Builds a multipart/form-data POST from the form fields and files, sends it with Http2.CLIENT
 * inside a job handed to Http2.SERIAL, and posts the resulting UploadResponseEntity to the
 * callback on the main looper. The inputs are fixed at construction, so each call to execute sends
 * the same request again. An exception while building or sending becomes
 * UploadResponseEntity.failed with its message, so the callback still hears of it.
 */
package com.neusoft.si.j2clib.base.http2.thread;

import android.os.Handler;
import android.os.Looper;

import com.neusoft.si.j2clib.base.http2.entity.UploadFileEntity;
import com.neusoft.si.j2clib.base.http2.entity.UploadResponseEntity;
import com.neusoft.si.j2clib.base.http2.inters.UploadAsyncCallback;
import com.neusoft.si.j2clib.webview.bean.StatusObjDTO;

import java.io.File;
import java.net.URLConnection;
import java.util.List;
import java.util.Map;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

/**
 * Posts files and form fields as multipart/form-data; the answer reaches the callback on the
 * main thread. Tasks run one after another.
 */
public class SerialUploadTask {

    private final String serialNum;
    private final String url;
    private final List<UploadFileEntity> files;
    private final Map<String, String> headers;
    private final Map<String, String> formData;
    private final UploadAsyncCallback callback;

    public SerialUploadTask(String serialNum, String url, List<UploadFileEntity> files, Map<String, String> headers,
                            Map<String, String> formData, UploadAsyncCallback callback) {
        this.serialNum = serialNum;
        this.url = url;
        this.files = files;
        this.headers = headers;
        this.formData = formData;
        this.callback = callback;
    }

    public void execute() {
        // Created here because it is bound to the main looper whatever thread runs the job, so
        // onResponse runs on the main thread.
        final Handler main = new Handler(Looper.getMainLooper());
        Http2.SERIAL.execute(new Runnable() {
            @Override
            public void run() {
                final UploadResponseEntity entity = upload();
                main.post(new Runnable() {
                    @Override
                    public void run() {
                        callback.onResponse(serialNum, entity);
                    }
                });
            }
        });
    }

    private UploadResponseEntity upload() {
        try {
            // Form fields are added before any file. A null formData or files throws here and
            // comes back as failed.
            MultipartBody.Builder body = new MultipartBody.Builder().setType(MultipartBody.FORM);
            for (Map.Entry<String, String> field : formData.entrySet()) {
                body.addFormDataPart(field.getKey(), field.getValue());
            }
            for (UploadFileEntity file : files) {
                // The type is guessed from the name's extension. An unknown extension gives null
                // and falls back to application/octet-stream.
                String type = URLConnection.guessContentTypeFromName(file.getName());
                MediaType mediaType = MediaType.parse(type == null ? "application/octet-stream" : type);
                // getFormID names the part, getName is the filename sent, and getFileName is the
                // local path the bytes are read from.
                body.addFormDataPart(file.getFormID(), file.getName(), RequestBody.create(mediaType, new File(file.getFileName())));
            }
            Request.Builder request = new Request.Builder().url(url).post(body.build());
            Http2.addHeaders(request, headers);
            try (Response response = Http2.CLIENT.newCall(request.build()).execute()) {
                // The body is read once and used for both the error text and the body JSON. A
                // missing body counts as an empty string.
                String bodyStr = response.body() == null ? "" : response.body().string();
                StatusObjDTO status = new StatusObjDTO();
                status.setCode(response.code());
                // A 2xx reply puts the reason phrase in errormsg and any other code puts the body
                // there. For example, a 500 whose body is "busy" gives code 500 and errormsg
                // "busy".
                status.setErrormsg(response.isSuccessful() ? response.message() : bodyStr);
                return UploadResponseEntity.answered(status.toString(), Http2.bodyJson(bodyStr), Http2.headersJson(response.headers()));
            }
        } catch (Exception e) {
            return UploadResponseEntity.failed(e.getMessage());
        }
    }
}
