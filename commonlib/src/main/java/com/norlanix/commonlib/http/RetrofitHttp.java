/*
 * Turns each platform request into an RxJava Observable of the raw response text, subscribed on
 * the io scheduler and observed on Android's main thread. init builds one shared OkHttpClient with
 * 10 s connect and read timeouts and a logging interceptor, and getApi lazily builds one
 * RetrofitApi per base URL on top of it, caching it in a concurrent map. Every request method goes
 * through getApi, so init must have run first; calling init again replaces the client and empties
 * the cache so later APIs use the new client.
 */
package com.norlanix.commonlib.http;

import android.util.Log;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;
import okhttp3.RequestBody;
import okhttp3.logging.HttpLoggingInterceptor;

import retrofit2.Retrofit;
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;
import retrofit2.converter.scalars.ScalarsConverterFactory;

/**
 * 平台接口请求：每次请求传入服务地址和路径，结果在主线程回调。
 * init() 必须先调用。
 */
public class RetrofitHttp {

    private final String TAG = "RetrofitHttp";
    private static RetrofitHttp INSTANCE;
    private OkHttpClient okHttpClient;
    /**
     * Keyed by the exact base URL text; each entry is built with whichever okHttpClient was
     * current at the time.
     */
    private final Map<String, RetrofitApi> apiMap = new ConcurrentHashMap<>();

    private RetrofitHttp() {
    }

    public static RetrofitHttp getDefault() {
        if (INSTANCE == null) {
            synchronized (RetrofitHttp.class) {
                if (INSTANCE == null) {
                    INSTANCE = new RetrofitHttp();
                }
            }
        }
        return INSTANCE;
    }

    /**
     * 初始化 OkHttpClient
     */
    public void init() {
        HttpLoggingInterceptor httpLoggingInterceptor = new HttpLoggingInterceptor(new HttpLoggingInterceptor.Logger() {
            @Override
            public void log(String message) {
                Log.d(TAG, "OkHttp====Message:" + message);
            }
        });
        // Request and response lines only: headers and bodies carry the login password and tokens.
        httpLoggingInterceptor.setLevel(HttpLoggingInterceptor.Level.BASIC);
        okHttpClient = new OkHttpClient.Builder()
                .connectTimeout(10 * 1000, TimeUnit.MILLISECONDS)
                .readTimeout(10 * 1000, TimeUnit.MILLISECONDS)
                .addInterceptor(httpLoggingInterceptor)
                .build();
        // Cached APIs hold the previous client, so they are dropped here and rebuilt on next use.
        apiMap.clear();
    }

    /**
     * 每个服务地址一个 RetrofitApi
     */
    private RetrofitApi getApi(String baseUrl) {
        RetrofitApi api = apiMap.get(baseUrl);
        if (api == null) {
            // Retrofit tries converters in order: scalars first so String bodies and results stay
            // plain text, Gson for any other type.
            api = new Retrofit.Builder()
                    .client(okHttpClient)
                    .baseUrl(baseUrl)
                    .addConverterFactory(ScalarsConverterFactory.create())
                    .addConverterFactory(GsonConverterFactory.create())
                    .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                    .build()
                    .create(RetrofitApi.class);
            apiMap.put(baseUrl, api);
        }
        return api;
    }

    /**
     * get 请求
     */
    public Observable<String> getString(String baseUrl, String path) {
        // Nothing is sent until the Observable is subscribed; the HTTP call then runs on an io
        // thread and the result reaches the subscriber on the main thread.
        return getApi(baseUrl).getString(path)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * post json提交
     */
    public Observable<String> postFiledJsonString(String baseUrl, String path, RequestBody body) {
        return getApi(baseUrl).postFiledJsonString(path, body)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * post json提交，带请求头
     */
    public Observable<String> postFiledJsonStringAndHeader(String baseUrl, String path, Map<String, String> headers, RequestBody body) {
        return getApi(baseUrl).postFiledJsonStringAndHeader(path, headers, body)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * put提交
     */
    public Observable<String> putCommentString(String baseUrl, String path, RequestBody body) {
        return getApi(baseUrl).putCommentString(path, body)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }
}
