/*
 * Retrofit interface that declares the server's REST endpoints. Every method returns an RxJava
 * Observable of a retrofit Response wrapping BaseResponse<ResponseData>, so callers see the HTTP
 * status and the parsed body together. All paths begin with "/", so Retrofit resolves them against
 * the host root of the base URL and drops any path the base URL carries.
 */
package com.norlanix.yanglaoscreen.http;

import com.norlanix.yanglaoscreen.bean.AlarmBean;
import com.norlanix.yanglaoscreen.bean.BaseResponse;
import com.norlanix.yanglaoscreen.bean.DeviceBean;
import com.norlanix.yanglaoscreen.bean.ResponseData;

import io.reactivex.Observable;

import retrofit2.Response;
import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.HTTP;
import retrofit2.http.PUT;
import retrofit2.http.Path;
import retrofit2.http.Query;

/**
 * 接口
 */
public interface MyApiService {
  /**
   * Must stay a compile-time constant because it is concatenated into an annotation value. Only
   * the close path uses it; the other paths write "/pims" out directly, so a change here reaches
   * close alone.
   */
  String environment = "/pims";

  //获取登陆信息
  @GET("/passport/app-rbac/logins/loginInTry")
  Observable<Response<BaseResponse<ResponseData>>> Login(@Query("loginName") String loginName, @Query("loginPassword") String loginPassword);
  //获取logo
  @GET("/pims/app-org/orginfo/orgimage/{orgId}")
  Observable<Response<BaseResponse<ResponseData>>> getLogo(@Path("orgId") String orgId);

  // 关闭报警
  @HTTP(method = "DELETE", path = environment + "/app-pi/device/alarm/close", hasBody = true)
  Observable<Response<BaseResponse<ResponseData>>> close(@Body AlarmBean body);
  // 获取床垫列表
  @GET("/pims/app-tvbox/getmattress")
  Observable<Response<BaseResponse<ResponseData>>> getMattress(@Query("orgId") String orgId, @Query("deptId") String deptId, @Query("size") int size,
                                                               @Query("page") int current);
  //获取最新固件
  @GET("/pims/app-pi/version/check/1")
  Observable<Response<BaseResponse<ResponseData>>> getUpGrade(@Query("deviceId") String deviceId);
  //上传当前版本信息
  @PUT("/pims/app-pi/device/updateVersion/{deviceId}")
  Observable<Response<BaseResponse<ResponseData>>> deviceUp(@Body DeviceBean deviceBean, @Path("deviceId") String deviceId);
  //请求云端告警列表restful
  @GET("/pims/app-pi/remind/rt")
  Observable<Response<BaseResponse<ResponseData>>> getRt(@Query("orgId") String orgId, @Query("deptId") String deptId);
}
