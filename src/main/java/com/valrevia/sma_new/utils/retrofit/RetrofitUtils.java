package com.valrevia.sma_new.utils.retrofit;

import android.content.Context;

import java.io.File;
import java.io.IOException;
import java.util.concurrent.TimeUnit;

import okhttp3.Cache;
import okhttp3.HttpUrl;
import okhttp3.Interceptor;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import retrofit2.Retrofit;
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;
import retrofit2.converter.scalars.ScalarsConverterFactory;

/**
 * Builds the Retrofit instances of the app, and holds the one setting that points every HTTP
 * request the app makes at another server.
 */
public class RetrofitUtils {
    /**
     * System property with a server address such as http://127.0.0.1:18080. When it is set, every
     * request's scheme, host and port are replaced by it (path and query are kept); when it is
     * unset, the addresses in the code are used unchanged.
     */
    public static final String SERVER_URL_PROPERTY = "sma.server.url";

    /**
     * Added to every OkHttp client the app builds.
     */
    public static final Interceptor SERVER_URL_INTERCEPTOR = new Interceptor() {
        @Override
        public Response intercept(Chain chain) throws IOException {
            Request request = chain.request();
            HttpUrl url = toServerUrl(request.url());
            // Compared by reference: toServerUrl returns the same object when the property is
            // unset, so the request is rebuilt only when it is redirected.
            if (url != request.url()) {
                request = request.newBuilder().url(url).build();
            }
            return chain.proceed(request);
        }
    };

    /**
     * 10 * 1024 * 1024 = 10,485,760 bytes.
     */
    private static final long CACHE_SIZE = 10 * 1024 * 1024;

    /**
     * @param baseUrl     - 接口基本地址, 以"/"结尾
     * @param isNeedCache - 是否在缓存目录里缓存响应
     */
    public static Retrofit createRetrofit(String baseUrl, boolean isNeedCache, Context context) {
        OkHttpClient.Builder builder = new OkHttpClient.Builder()
                .connectTimeout(15, TimeUnit.SECONDS)
                .readTimeout(30, TimeUnit.SECONDS)
                .addInterceptor(SERVER_URL_INTERCEPTOR);
        if (isNeedCache) {
            // The cache lives in the "http_cache" folder of the app's cache directory.
            builder.cache(new Cache(new File(context.getCacheDir(), "http_cache"), CACHE_SIZE));
        }
        return new Retrofit.Builder()
                .baseUrl(baseUrl)
                .client(builder.build())
                .addConverterFactory(ScalarsConverterFactory.create())
                .addConverterFactory(GsonConverterFactory.create())
                .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                .build();
    }

    /**
     * The address a request for url goes to: the setting's scheme, host and port when it is set.
     */
    public static HttpUrl toServerUrl(HttpUrl url) {
        // Read on every request, so changing the property takes effect without rebuilding any
        // client.
        String server = System.getProperty(SERVER_URL_PROPERTY);
        if (server == null || server.isEmpty()) return url;
        // HttpUrl.get throws IllegalArgumentException for an address it cannot parse.
        HttpUrl target = HttpUrl.get(server);
        // Path, query and fragment are kept. An address without a port gives its scheme's default
        // port, 80 for http or 443 for https.
        return url.newBuilder().scheme(target.scheme()).host(target.host()).port(target.port()).build();
    }

    /**
     * toServerUrl for code that opens its own connections (HttpURLConnection, DownloadManager).
     */
    public static String toServerUrl(String url) {
        HttpUrl parsed = HttpUrl.parse(url);
        // A string OkHttp cannot parse as an http or https URL is returned as given.
        return parsed == null ? url : toServerUrl(parsed).toString();
    }
}
