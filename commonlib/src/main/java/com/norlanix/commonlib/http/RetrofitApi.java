/*
 * Declares the Retrofit endpoints that CommonRetrofitHttp turns into a proxy with retrofit.create
 * and then wraps with io and main-thread schedulers. Text responses come back as
 * Observable<String> through the scalars converter, while download and upload calls return the raw
 * ResponseBody. Each relative {info} path is resolved against the base URL of the Retrofit
 * instance that created the proxy, which differs between the shared client and the per-call
 * download and upload clients.
 */
package com.norlanix.commonlib.http;

import io.reactivex.Observable;

import java.util.List;
import java.util.Map;

import okhttp3.MultipartBody;
import okhttp3.RequestBody;
import okhttp3.ResponseBody;

import retrofit2.http.Body;
import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.HeaderMap;
import retrofit2.http.Headers;
import retrofit2.http.Multipart;
import retrofit2.http.POST;
import retrofit2.http.PUT;
import retrofit2.http.Part;
import retrofit2.http.Path;
import retrofit2.http.QueryMap;
import retrofit2.http.Streaming;
import retrofit2.http.Url;

/**
 * Every {info} path uses encoded = true, so the caller's string goes into the URL unescaped. It
 * may hold slashes or an encoded query string.
 */
public interface RetrofitApi {

    /**
     * post表单提交
     *
     * @return
     */
    @FormUrlEncoded
    @POST("{info}")
    Observable<String> postFiledMapString(@Path(value = "info", encoded = true) String info,
                                          @FieldMap(encoded = true) Map<String, Object> map);

    /**
     * post提交
     *
     * @return
     */
    @POST("{info}")
    Observable<String> postFiledJsonStringAndHeader(@Path(value = "info", encoded = true) String info,
                                                    @HeaderMap Map<String, String> header,
                                                    @Body RequestBody jsonObj);

    /**
     * post json提交
     *
     * @return
     */
    @Headers("Content-Type: application/json;charset=UTF-8")
    @POST("{info}")
    Observable<String> postFiledJsonString(@Path(value = "info", encoded = true) String info,
                                           @Body RequestBody body);

    /**
     * put提交
     *
     * @return
     */
    @PUT("{info}")
    Observable<String> putCommentString(@Path(value = "info", encoded = true) String info,
                                        @Body RequestBody jsonObj);

    /**
     * get 请求
     *
     * @return
     */
    @GET("{info}")
    Observable<String> getString(@Path(value = "info", encoded = true) String info);

    /**
     * get 请求
     *
     * @return
     */
    @GET("{info}")
    Observable<String> getFileMapString(@Path(value = "info", encoded = true) String info,
                                        @QueryMap Map<String, String> params);


    /**
     * 下载文件 get 请求
     *
     * @param fileUrl
     * @return
     */
    @Streaming
    @GET()
    Observable<ResponseBody> download(@Url String fileUrl);

    @Streaming
    @GET("{info}")
    Observable<ResponseBody> downLoadQuery(@Path(value = "info", encoded = true) String info,
                                                       @QueryMap Map<String, String> params);

    /**
     * 上传文件  post 请求
     *
     * @param info
     * @param map
     * @param body
     * @return
     */
    @Multipart
    @POST("{info}")
    Observable<ResponseBody> upload(@Path(value = "info", encoded = true) String info,
                                    @QueryMap Map<String, Object> map,
                                    @Part MultipartBody.Part body);

    /**
     * Sends each part in the list as its own multipart section, and the parts carry their own
     * names and headers, as upLoadFiles takes them from the body built by MultipartBuilder. As
     * with the single-part overload, map entries become query parameters, each value turned into a
     * string, not form fields.
     */
    @Multipart
    @POST("{info}")
    Observable<ResponseBody> upload(@Path(value = "info", encoded = true) String info,
                                    @QueryMap Map<String, Object> map,
                                    @Part List<MultipartBody.Part> parts);


    Observable<String> patientInfo();

}
