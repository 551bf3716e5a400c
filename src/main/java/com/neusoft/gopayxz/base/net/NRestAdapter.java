/*
 * Wires a service interface to one server through Retrofit 1. create() first checks connectivity,
 * then builds a RestAdapter with three parts: a client that adds cookies, a converter that turns
 * replies into plain strings, and executors that split the work between a shared background pool
 * and the main thread. The converter's toBody writes request objects as JSON with NCallback's
 * mapper, and fromBody reads every reply as text so NCallback can choose the type itself. A cookie
 * store set with setCookie before create() is captured by that call's client; setting it later
 * affects only proxies created afterwards.
 */
package com.neusoft.gopayxz.base.net;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Handler;
import android.os.Looper;
import android.widget.Toast;

import com.fasterxml.jackson.core.JsonProcessingException;
import com.neusoft.gopayxz.R;
import com.neusoft.gopayxz.core.net.cookie.PersistentCookieStore;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.lang.reflect.Type;
import java.nio.charset.Charset;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Executor;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadFactory;

import retrofit.RestAdapter;
import retrofit.client.Client;
import retrofit.client.Header;
import retrofit.client.Request;
import retrofit.client.Response;
import retrofit.client.UrlConnectionClient;
import retrofit.converter.ConversionException;
import retrofit.converter.Converter;
import retrofit.mime.MimeUtil;
import retrofit.mime.TypedByteArray;
import retrofit.mime.TypedInput;
import retrofit.mime.TypedOutput;

/**
 * Builds a Retrofit 1 proxy of a service interface for one server. Request bodies go out as
 * JSON; a response body reaches the {@link NCallback} as raw text, which decodes it itself.
 * Requests run on a background pool, callbacks on the main looper. With
 * {@link #setCookie(PersistentCookieStore)} the kept cookies go out with each request and the
 * ones the server sets are kept.
 */
public class NRestAdapter<T> {

    /**
     * Shared by every adapter and proxy; the cached pool reuses idle threads and grows as needed,
     * and its threads are daemons, so open requests do not keep the process alive.
     */
    private static final ExecutorService HTTP_EXECUTOR = Executors.newCachedThreadPool(new ThreadFactory() {
        @Override
        public Thread newThread(Runnable runnable) {
            Thread thread = new Thread(runnable, "NRestAdapter-http");
            thread.setDaemon(true);
            return thread;
        }
    });

    private final Context context;
    private final String baseUrl;
    private final Class<T> service;
    /**
     * Null unless setCookie was called; while null, requests go out without any cookie handling.
     */
    private PersistentCookieStore cookieStore;

    public NRestAdapter(Context context, String baseUrl, Class<T> service) {
        this.context = context;
        this.baseUrl = baseUrl.endsWith("/") ? baseUrl.substring(0, baseUrl.length() - 1) : baseUrl;
        this.service = service;
    }

    public NRestAdapter<T> setCookie(PersistentCookieStore cookieStore) {
        this.cookieStore = cookieStore;
        return this;
    }

    /**
     * The service proxy, or null after a toast when the device has no network connection.
     */
    public T create() {
        // With no active, connected network the caller gets null instead of a proxy, so every
        // caller has to check for null before making a call.
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = manager == null ? null : manager.getActiveNetworkInfo();
        if (info == null || !info.isConnected()) {
            Toast.makeText(context, R.string.net_no_network, Toast.LENGTH_SHORT).show();
            return null;
        }
        // Callbacks are posted to this handler, so NCallback's methods run on the main thread
        // while the request itself runs on HTTP_EXECUTOR.
        final Handler mainHandler = new Handler(Looper.getMainLooper());
        RestAdapter adapter = new RestAdapter.Builder()
                .setEndpoint(baseUrl)
                .setClient(new CookieClient(new UrlConnectionClient(), cookieStore))
                .setConverter(new RawBodyConverter())
                .setExecutors(HTTP_EXECUTOR, new Executor() {
                    @Override
                    public void execute(Runnable command) {
                        mainHandler.post(command);
                    }
                })
                .build();
        return adapter.create(service);
    }

    /**
     * Sends the kept cookies and keeps the ones the server sets.
     */
    private static class CookieClient implements Client {

        private final Client delegate;
        private final PersistentCookieStore store;

        CookieClient(Client delegate, PersistentCookieStore store) {
            this.delegate = delegate;
            this.store = store;
        }

        @Override
        public Response execute(Request request) throws IOException {
            // Without a store the request passes through untouched.
            if (store == null) {
                return delegate.execute(request);
            }
            String cookie = store.getCookieHeader();
            if (cookie != null) {
                // The headers are copied into a new list and a new Request is built, which leaves
                // the original request unchanged.
                List<Header> headers = new ArrayList<>(request.getHeaders());
                headers.add(new Header("Cookie", cookie));
                request = new Request(request.getMethod(), request.getUrl(), headers, request.getBody());
            }
            Response response = delegate.execute(request);
            // Each Set-Cookie header is stored, with the name matched case-insensitively; if the
            // delegate throws, nothing is stored.
            for (Header header : response.getHeaders()) {
                if ("Set-Cookie".equalsIgnoreCase(header.getName())) {
                    store.addSetCookie(header.getValue());
                }
            }
            return response;
        }
    }

    /**
     * Writes request bodies as JSON and hands the response body over as a String, whatever the
     * callback's type; {@link NCallback} decodes it.
     */
    static class RawBodyConverter implements Converter {

        @Override
        public Object fromBody(TypedInput body, Type type) throws ConversionException {
            // The charset comes from the Content-Type, e.g. "application/json; charset=GBK" gives
            // GBK; it falls back to UTF-8 when no charset is named or the type is missing.
            String charset = MimeUtil.parseCharset(body.mimeType() == null ? "" : body.mimeType(), "UTF-8");
            try {
                InputStream in = body.in();
                try {
                    ByteArrayOutputStream out = new ByteArrayOutputStream();
                    byte[] buffer = new byte[4096];
                    int n;
                    // Reads the whole body into memory in 4 KB chunks.
                    while ((n = in.read(buffer)) != -1) {
                        out.write(buffer, 0, n);
                    }
                    return new String(out.toByteArray(), Charset.forName(charset));
                } finally {
                    in.close();
                }
            } catch (IOException e) {
                // Retrofit reports this as a conversion error, which NCallback.failure turns into
                // ERROR_DECODE.
                throw new ConversionException(e);
            }
        }

        @Override
        public TypedOutput toBody(Object object) {
            try {
                // Uses the same ObjectMapper that NCallback decodes with.
                return new TypedByteArray("application/json; charset=UTF-8",
                        NCallback.MAPPER.writeValueAsBytes(object));
            } catch (JsonProcessingException e) {
                // toBody cannot throw a checked exception, so a serialization failure is rethrown
                // unchecked.
                throw new IllegalArgumentException(e);
            }
        }
    }
}
