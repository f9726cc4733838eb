/*
 * Holds one shared Retrofit instance for the app, built once when the holder class creates the
 * singleton. Its client sends every request through RetrofitUtils.SERVER_URL_INTERCEPTOR.
 */
package com.valrevia.sma_new.net;

import com.valrevia.sma_new.utils.retrofit.RetrofitUtils;

import okhttp3.OkHttpClient;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;
import retrofit2.converter.scalars.ScalarsConverterFactory;

public class MyRetrofit {

    /**
     * The holder class is only initialized on the first getInstance call, so JVM class-init
     * locking creates exactly one instance lazily.
     */
    private static class SingletonHolder {
        private static MyRetrofit instance = new MyRetrofit();
    }

    public static synchronized MyRetrofit getInstance() {
        return SingletonHolder.instance;
    }

    /**
     * Retrofit tries converter factories in the order they were added: scalars handles String and
     * primitive bodies, and everything else falls through to Gson.
     */
    public Retrofit retrofit = new Retrofit.Builder()
            .baseUrl("http://192.168.0.110/api/v1/")
            .client(new OkHttpClient.Builder().addInterceptor(RetrofitUtils.SERVER_URL_INTERCEPTOR).build())
            .addConverterFactory(ScalarsConverterFactory.create())
            .addConverterFactory(GsonConverterFactory.create())
            .build();

    private MyRetrofit() {
    }
}
