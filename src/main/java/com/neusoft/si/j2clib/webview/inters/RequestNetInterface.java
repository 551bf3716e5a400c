/*
 * Retrofit declarations for GET, POST, PUT and DELETE calls. Each takes the target URL and a
 * header map, plus either query parameters or a request body, and returns the raw response body
 * for the caller to read.
 */
package com.neusoft.si.j2clib.webview.inters;

import java.util.HashMap;

import okhttp3.RequestBody;
import okhttp3.ResponseBody;
import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.HTTP;
import retrofit2.http.HeaderMap;
import retrofit2.http.POST;
import retrofit2.http.PUT;
import retrofit2.http.QueryMap;
import retrofit2.http.Url;

/**
 * The requests pages make through the container, each to the full URL the page gives.
 */
public interface RequestNetInterface {

    @GET
    Call<ResponseBody> requestNetGet(@Url String url, @HeaderMap HashMap<String, String> headers,
                                     @QueryMap HashMap<String, String> queries);

    @POST
    Call<ResponseBody> requestNetPost(@Url String url, @HeaderMap HashMap<String, String> headers, @Body RequestBody body);

    @PUT
    Call<ResponseBody> requestNetPut(@Url String url, @HeaderMap HashMap<String, String> headers, @Body RequestBody body);

    @HTTP(method = "DELETE", hasBody = true)
    Call<ResponseBody> requestNetDelete(@Url String url, @HeaderMap HashMap<String, String> headers, @Body RequestBody body);
}
