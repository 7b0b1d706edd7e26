/*
 * Wraps every response body so that reading it reports progress to a ProgressListener. intercept
 * swaps in a ProgressResponseBody, whose source counts bytes as they are consumed and calls
 * progress after each read with the running total, the body's length and a done flag. The listener
 * runs on whatever thread reads the body, and only while it is being read.
 */
package com.norlanix.commonlib.http.download;

import java.io.IOException;

import okhttp3.Interceptor;
import okhttp3.MediaType;
import okhttp3.Response;
import okhttp3.ResponseBody;

import okio.Buffer;
import okio.BufferedSource;
import okio.ForwardingSource;
import okio.Okio;
import okio.Source;

/**
 * desc   : 下载进度拦截器，读取响应体时回调 progress
 */
public class ProgressInterceptor implements Interceptor {

    private ProgressListener progressListener;

    public ProgressInterceptor(ProgressListener progressListener) {
        this.progressListener = progressListener;
    }

    @Override
    public Response intercept(Chain chain) throws IOException {
        Response response = chain.proceed(chain.request());
        return response.newBuilder()
                .body(new ProgressResponseBody(response.body()))
                .build();
    }

    /**
     * 包装响应体，统计已读字节数
     */
    private class ProgressResponseBody extends ResponseBody {
        private final ResponseBody responseBody;
        private BufferedSource bufferedSource;

        ProgressResponseBody(ResponseBody responseBody) {
            this.responseBody = responseBody;
        }

        @Override
        public MediaType contentType() {
            return responseBody.contentType();
        }

        @Override
        public long contentLength() {
            return responseBody.contentLength();
        }

        @Override
        public BufferedSource source() {
            // The buffered source is made once and reused, so the running total carries across
            // calls to source(); a new wrapper on each call would start counting from zero again.
            if (bufferedSource == null) {
                bufferedSource = Okio.buffer(source(responseBody.source()));
            }
            return bufferedSource;
        }

        private Source source(Source source) {
            return new ForwardingSource(source) {
                long totalBytesRead = 0L;

                @Override
                public long read(Buffer sink, long byteCount) throws IOException {
                    long bytesRead = super.read(sink, byteCount);
                    // 读完时 read 返回 -1，done 为 1
                    totalBytesRead += bytesRead != -1 ? bytesRead : 0;
                    // Example: a 16484-byte body read as 8192, 8192 and 100 bytes reports 8192,
                    // 16384 and 16484 with done 0, then 16484 with done 1 when the read returns
                    // -1. The length is read again on each call and is -1 when the server sent
                    // none.
                    progressListener.progress(totalBytesRead, responseBody.contentLength(), bytesRead == -1 ? 1 : 0);
                    return bytesRead;
                }
            };
        }
    }
}
