/*
 * Retrofit interface whose calls take the full address per request via @Url, overriding the
 * builder's base URL for absolute addresses.
 */
package com.welrano.utils.network;

import okhttp3.ResponseBody;
import retrofit2.Call;
import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.QueryMap;
import retrofit2.http.Url;

import java.util.Map;

interface APIServices {

    /**
     * Each map entry becomes a query parameter.
     */
    @GET
    Call<ResponseBody> GET(@Url String url, @QueryMap Map<String, String> param);

    /**
     * Each map entry is form-encoded into the request body.
     */
    @POST
    @FormUrlEncoded
    Call<ResponseBody> POST(@FieldMap Map<String, String> params, @Url String url);
}
