/*
 * Retrofit interface that fetches one fixed APK path and returns the raw response body.
 */
package com.norlanix.yanglaoscreen.upgrade;

import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.http.GET;

public interface DownloadApi {
    @GET("/upgrade/2021-04-09/YanglaoScreen_2.6.1.57_release.apk")
    Call<ResponseBody> retrofitDownload();
}
