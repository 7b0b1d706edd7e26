/*
 * Builds MyApiService instances on demand. getApiService takes the singleton, reads the current
 * server address through getBaseUrl, then builds a new OkHttpClient and Retrofit with 20-second
 * timeouts, LogInterceptor, retry on connection failure, a Gson converter and an RxJava2 call
 * adapter. Only the cookie jar outlives a single call: it is created once and shared by every
 * client built later, so cookies received on one request are offered to later ones.
 */
package com.norlanix.yanglaoscreen.http;

import android.content.Context;

import com.norlanix.yanglaoscreen.http.cookie.ClearableCookieJar;
import com.norlanix.yanglaoscreen.http.cookie.PersistentCookieJar;
import com.norlanix.yanglaoscreen.http.cookie.cache.SetCookieCache;
import com.norlanix.yanglaoscreen.http.cookie.persistence.SharedPrefsCookiePersistor;
import com.norlanix.yanglaoscreen.sharedpref.A10ConfigManger;

import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;

import retrofit2.Retrofit;
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * Retrofit 框架
 */
public class RetrofitManager {
  /**
   * In seconds; used for the read, connect and write timeouts alike.
   */
  private static final int DEFAULT_TIME = 20;
  private static RetrofitManager mInstance;
  //请求调接口地址
  public static final String BASEURL_HTTP = "http://" + A10ConfigManger.serverConfigIntf.getServerWebIP() + ":" + A10ConfigManger.serverConfigIntf.getServerWebPort();
  //请求socket长链接地址
  public static final String BASE_SOCKET_URL_HTTP = "ws://" + A10ConfigManger.serverConfigIntf.getServerWebIP() + ":8902/tvsocket/";
  //HTTPS接口地址
  public static final String BASEURL_HTTPS = "https://" + A10ConfigManger.serverConfigIntf.getServerWebIP() + ":" + A10ConfigManger.serverConfigIntf.getServerWebPort();
  /**
   * Like the other address constants, this is fixed when the class loads, so later changes to the
   * stored server IP never reach it; only getBaseUrl rereads the IP. Unlike BASEURL_HTTPS, it
   * carries no port.
   */
  public static final String BASE_SOCKET_URL_HTTPS = "wss://" + A10ConfigManger.serverConfigIntf.getServerWebIP() + "/tvsocket/";
  public static final String BASEMQ_URL = "tcp://" + A10ConfigManger.serverConfigIntf.getServerWebIP() + ":1883";
  /**
   * Set lazily by cookie() and never reset inside this class.
   */
  public ClearableCookieJar cookieJar;

  //双重检验枷锁单例模式
  public static RetrofitManager getInstance() {
    if (mInstance == null) {
      synchronized (RetrofitManager.class) {
        if (mInstance == null) {
          mInstance = new RetrofitManager();
        }
      }
    }
    return mInstance;
  }

  /**
   * A new client and a new Retrofit are built on every call, so nothing but the cookie jar is
   * shared between requests.
   */
  public Retrofit getRetrofit(String baseUrl, Context context) {
    OkHttpClient client = new OkHttpClient().newBuilder()
        .readTimeout(DEFAULT_TIME, TimeUnit.SECONDS)
        .connectTimeout(DEFAULT_TIME, TimeUnit.SECONDS)
        .writeTimeout(DEFAULT_TIME, TimeUnit.SECONDS)
        .addInterceptor(new LogInterceptor())
        .retryOnConnectionFailure(true)
        .cookieJar(cookie(context))
        .build();
    return new Retrofit.Builder()
        .client(client)
        .baseUrl(baseUrl)
        .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
        .addConverterFactory(GsonConverterFactory.create())
        .build();
  }

  //Cookie缓存
  public ClearableCookieJar cookie(Context context) {
    // Created only on the first call and then reused, so the Context from that first call is the
    // one the persistor keeps.
    if (cookieJar == null) {
      cookieJar = new PersistentCookieJar(new SetCookieCache(), new SharedPrefsCookiePersistor(context));
    }
    return cookieJar;
  }

  public static MyApiService getApiService(Context context) {
    return getInstance().getRetrofit(getBaseUrl(), context).create(MyApiService.class);
  }

  //重新获取baseUrl
  public static String getBaseUrl() {
    // The IP comes from getServerConfigReposity(), while the port below comes from
    // serverConfigIntf. A null IP would throw NullPointerException at startsWith.
    String cloudServerIp = A10ConfigManger.getServerConfigReposity().getServerWebIP();
    // An IP starting with "www" or "age" selects https; anything else, such as a numeric IP,
    // selects http. Both branches append the same stored web port.
    if (cloudServerIp.startsWith("www") || cloudServerIp.startsWith("age")) {
      return "https://" + cloudServerIp + ":" + A10ConfigManger.serverConfigIntf.getServerWebPort();
    } else {
      return "http://" + cloudServerIp + ":" + A10ConfigManger.serverConfigIntf.getServerWebPort();
    }
  }
}
