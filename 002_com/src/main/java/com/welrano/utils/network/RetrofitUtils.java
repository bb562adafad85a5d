/*
 * Retrofit HTTP transport: the constructor builds one client and APIServices proxy, and GET and
 * POST both go through initiateNetworkRequest with a type code. That method checks its inputs,
 * reads the target URL from PTNetworkUtil, enqueues the call asynchronously and turns the outcome
 * into one HttpCallBack result. Successful bodies are delivered on the UI thread of the Activity
 * given to the constructor.
 */
package com.welrano.utils.network;

import android.app.Activity;
import android.content.Context;
import android.util.Log;

import com.gh.sdk.http.GHBaseUrl;
import com.welrano.utils.PTNetworkUtil;
import okhttp3.OkHttpClient;
import okhttp3.ResponseBody;
import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.Retrofit;

import java.util.Map;
import java.util.concurrent.TimeUnit;

public class RetrofitUtils implements HttpAdapterFactory {

    //使用时修改baseUrl
    private APIServices apiServices = null;

    private Context context;

    /**
     * A null context throws at once. Read timeout is 20 seconds, write and connect 10; GHBaseUrl
     * runs as an application interceptor and HttpInterceptor as a network interceptor.
     */
    public RetrofitUtils(Context context){

        if (context == null){
            throw new NullPointerException("context == null");
        }

        context.getApplicationContext();
        this.context = context;
        Retrofit retrofit = new Retrofit.Builder()
                .baseUrl("https://www.baidu.com")
                .client(new OkHttpClient.Builder().readTimeout(20, TimeUnit.SECONDS)
                        .writeTimeout(10, TimeUnit.SECONDS)
                        .connectTimeout(10, TimeUnit.SECONDS)
                        .addInterceptor(new GHBaseUrl())
                        .addNetworkInterceptor(new HttpInterceptor()).build())
                .build();
        apiServices = retrofit.create(APIServices.class);
    }

    @SuppressWarnings("unchecked")
    private void initiateNetworkRequest(Map params, final HttpCallBack<String> httpCallBack, int type){
        if (context == null) {
            httpCallBack.onFailure("Please initialize first PTNetworkUtil");
            return;
        }

        if (params == null){
            httpCallBack.onFailure("The collection parameter can not be empty");
            return;
        }

        String url = new PTNetworkUtil().getUrl();

        if (url.isEmpty()){
            httpCallBack.onFailure("Please enter the request address");
            return;
        }

        @SuppressWarnings("unchecked")
        Call<ResponseBody> call = null;
        switch (type){
            case 1://GET
                call = apiServices.GET(url, params);
                break;
            case 2://POST
                call = apiServices.POST(params, url);
                break;
        }

        if (call == null){
            return;
        }

        //异步请求
        call.enqueue(new Callback<ResponseBody>() {

            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                String responseBody = "";

                if (response == null) {
                    httpCallBack.onFailure("responseBody is Empty");
                    return;
                }

                // body() is null for non-2xx responses and read errors are only printed, so both
                // leave an empty string and are reported as "response is Empty".
                try {
                    if (response.body() != null) {
                        responseBody = response.body().string();
                    }

                } catch (Exception e) {
                    e.printStackTrace();
                }

                if (responseBody.isEmpty()){
                    httpCallBack.onFailure("response is Empty");
                }else {
                    Log.d("RetrofitUtils", responseBody);
                    final String finalResponseBody = responseBody;
                    // Success is posted to the UI thread, which needs the constructor's context to
                    // be an Activity; failure callbacks run directly on the callback thread.
                    Activity activity = (Activity)context;
                    activity.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            httpCallBack.onSuccess(finalResponseBody);
                        }
                    });
                }
            }

            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {
                // Cancelled and other failures differ only in the message prefix; both append the
                // throwable's message.
                if (call.isCanceled()) {
                    httpCallBack.onFailure("the call is canceled , " + t.getMessage());
                } else {
                    httpCallBack.onFailure("onFailure  " + t.getMessage());
                }
            }
        });
    }

    @Override
    public void GET(Map params, HttpCallBack httpCallBack) {
        this.initiateNetworkRequest(params, httpCallBack, 1);
    }

    @Override
    public void POST(Map params, HttpCallBack httpCallBack) {
        this.initiateNetworkRequest(params, httpCallBack, 2);
    }
}
