/*
 * OkHttp interceptor that forwards each request unchanged and hands back a copy of the response
 * whose body has been read fully and rewrapped with the same content type.
 */
package com.norlanix.yanglaoscreen.http;

import java.io.IOException;

import okhttp3.Interceptor;
import okhttp3.MediaType;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;

/**
 * 自定义日志拦截器
 */

public class LogInterceptor implements Interceptor {
  private String TAG = "okhttp";

  @Override
  public Response intercept(Chain chain) throws IOException {
    Request request = chain.request();
    //这个chain里面包含了request和response，所以你要什么都可以从这里拿
    long t1 = System.nanoTime();//请求发起的时间
    Response response = chain.proceed(request);
    long t2 = System.nanoTime();//收到响应的时间
    //这里不能直接使用response.body().string()的方式输出日志
    //因为response.body().string()之后，response中的流会被关闭，
    //程序会报错，我们需要创建出一个新的response给应用层处理
    MediaType mediaType = response.body().contentType();
    // string() loads the whole body into memory, so every response is buffered in full before the
    // caller reads it; a body without a content type is rebuilt with a null media type.
    return response.newBuilder().body(ResponseBody.create(mediaType, response.body().string())).build();
  }

}
