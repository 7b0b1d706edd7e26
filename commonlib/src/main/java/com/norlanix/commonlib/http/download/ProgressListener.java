package com.norlanix.commonlib.http.download;

/**
 * desc   : 下载进度监听接口
 */

public interface ProgressListener {
    /**
     * @param read          已读长度
     * @param contentLength 总长
     * @param done          是否完成
     */
    void progress(long read, long contentLength, long done);


    /**
     * 失败回调
     *
     * @param t
     */
    void onFaile(Throwable t);

    /**
     * 开始回调
     */
    void onStart();

    /**
     * 完成回调
     */
    void onCompat();
}
