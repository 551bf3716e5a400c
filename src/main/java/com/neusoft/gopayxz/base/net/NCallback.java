package com.neusoft.gopayxz.base.net;

import android.content.Context;

import com.fasterxml.jackson.core.type.TypeReference;
import com.fasterxml.jackson.databind.DeserializationFeature;
import com.fasterxml.jackson.databind.JavaType;
import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.neusoft.gopayxz.R;

import java.io.IOException;
import java.util.Collections;
import java.util.List;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Header;
import retrofit.client.Response;
import retrofit.mime.TypedByteArray;
import retrofit.mime.TypedInput;

/**
 * Callback of every service call; it decodes the raw body that {@link NRestAdapter} hands over
 * into the type given to the constructor. Runs on the main looper.
 * <p>
 * Wire format:
 * <ul>
 * <li>Success: HTTP 2xx, the body is the data itself: JSON for objects, lists and Boolean; the
 * raw text for String (e.g. {@code OK}, not JSON-quoted). An empty body or {@code null} gives
 * null data.</li>
 * <li>Business error: HTTP 4xx/5xx with {@code {"code": n, "message": "..."}}; onFailure gets
 * the server's code and message. Codes 1..9 are meant for the user (1 general, 2 not logged
 * in; the server answers it with 403, as HttpURLConnection gives no body for a 401 to a
 * streamed post).</li>
 * <li>Own codes: {@link #ERROR_NETWORK} (no answer), {@link #ERROR_DECODE} (a body that does
 * not fit the type), {@link #ERROR_SERVER} (an error status without that JSON). All lie
 * between -10 and 10, so callers show their Chinese message.</li>
 * </ul>
 */
public abstract class NCallback<T> implements Callback<T> {

    public static final int ERROR_NETWORK = -1;
    public static final int ERROR_DECODE = -2;
    public static final int ERROR_SERVER = -3;

    static final ObjectMapper MAPPER = new ObjectMapper()
            .configure(DeserializationFeature.FAIL_ON_UNKNOWN_PROPERTIES, false);

    private final Context context;
    private final JavaType type;

    public NCallback(Context context, Class<T> type) {
        this.context = context;
        this.type = MAPPER.getTypeFactory().constructType(type);
    }

    public NCallback(Context context, TypeReference<T> type) {
        this.context = context;
        this.type = MAPPER.getTypeFactory().constructType(type);
    }

    public abstract void onSuccess(int statusCode, List<Header> headers, T data);

    public abstract void onFailure(int statusCode, List<Header> headers, int errorCode, String message, Throwable throwable);

    @Override
    public void success(T body, Response response) {
        // The converter hands over the raw body text, not a T.
        String text = (String) (Object) body;
        T data;
        try {
            data = decode(text);
        } catch (IOException e) {
            onFailure(response.getStatus(), response.getHeaders(), ERROR_DECODE,
                    context.getString(R.string.net_error_decode), e);
            return;
        }
        onSuccess(response.getStatus(), response.getHeaders(), data);
    }

    @Override
    public void failure(RetrofitError error) {
        Response response = error.getResponse();
        int status = response == null ? 0 : response.getStatus();
        List<Header> headers = response == null ? Collections.<Header>emptyList() : response.getHeaders();
        if (error.getKind() == RetrofitError.Kind.HTTP) {
            JsonNode envelope = readEnvelope(response.getBody());
            if (envelope != null) {
                onFailure(status, headers, envelope.get("code").asInt(), envelope.path("message").asText(null), error);
            } else {
                onFailure(status, headers, ERROR_SERVER, context.getString(R.string.net_error_server), error);
            }
        } else if (error.getKind() == RetrofitError.Kind.NETWORK) {
            onFailure(status, headers, ERROR_NETWORK, context.getString(R.string.net_error_network), error);
        } else {
            onFailure(status, headers, ERROR_DECODE, context.getString(R.string.net_error_decode), error);
        }
    }

    @SuppressWarnings("unchecked")
    private T decode(String text) throws IOException {
        if (text == null || text.trim().isEmpty() || "null".equals(text.trim())) {
            return null;
        }
        if (type.getRawClass() == String.class) {
            return (T) text;
        }
        return MAPPER.readValue(text, type);
    }

    private static JsonNode readEnvelope(TypedInput body) {
        if (!(body instanceof TypedByteArray)) {
            return null;
        }
        try {
            JsonNode node = MAPPER.readTree(((TypedByteArray) body).getBytes());
            return node != null && node.path("code").isInt() ? node : null;
        } catch (IOException e) {
            return null;
        }
    }
}
