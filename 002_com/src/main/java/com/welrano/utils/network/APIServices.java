package com.welrano.utils.network;

import com.welrano.utils.okhttp3.ResponseBody;
import com.welrano.utils.retrofit2.Call;
import com.welrano.utils.retrofit2.http.FieldMap;
import com.welrano.utils.retrofit2.http.FormUrlEncoded;
import com.welrano.utils.retrofit2.http.GET;
import com.welrano.utils.retrofit2.http.POST;
import com.welrano.utils.retrofit2.http.QueryMap;
import com.welrano.utils.retrofit2.http.Url;

import java.util.Map;

interface APIServices {

    @GET
    Call<ResponseBody> GET(@QueryMap Map<String, String> param, @Url String url);

    @POST
    @FormUrlEncoded
    Call<ResponseBody> POST(@FieldMap Map<String, String> params, @Url String url);
}
