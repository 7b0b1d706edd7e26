/*
 * Wraps a file request body so that, while OkHttp writes it, each chunk passed through a counting
 * sink reports the running byte count and the file's length to the upload observer. Type and
 * length are delegated unchanged to the inner body.
 */
package com.norlanix.commonlib.http.upload;

import java.io.File;
import java.io.IOException;

import okhttp3.MediaType;
import okhttp3.RequestBody;
import okhttp3.ResponseBody;

import okio.Buffer;
import okio.BufferedSink;
import okio.ForwardingSink;
import okio.Okio;
import okio.Sink;

/**
 * desc   :  文件上传接口
 */

public class UploadRequestBody extends RequestBody {
    private RequestBody requestBody;
    private FileUploadObserver<ResponseBody> fileUploadObserver;//上传进度回调
    // 实际的待包装请求体
    public UploadRequestBody(File file, MediaType mediaType, FileUploadObserver<ResponseBody> fileUploadObserver) {
        //创建实际的文件请求体
        requestBody = RequestBody.create(mediaType, file);
        this.fileUploadObserver = fileUploadObserver;
    }

    @Override
    public MediaType contentType() {
        return requestBody.contentType();
    }


    @Override
    public long contentLength() throws IOException {
        return requestBody.contentLength();
    }

    /**
     * A new sink is made in each writeTo, so the count restarts whenever the body is written
     * again, and with several file parts each part counts against its own file length.
     */
    public class CountingSink extends ForwardingSink {
        private long bytesWritten = 0;

        public CountingSink(Sink delegate) {
            super(delegate);
        }

        @Override
        public void write(Buffer source, long byteCount) throws IOException {
            super.write(source, byteCount);
            // Counts only after the delegate write returns, so a write that throws is not reported
            // as progress.
            bytesWritten += byteCount;
            if (fileUploadObserver != null) {
                fileUploadObserver.onProgressChange(bytesWritten,contentLength());
            }
        }
    }

    @Override
    public void writeTo(BufferedSink sink) throws IOException {
        /**
         * 重新包装BufferedSink
         */
        BufferedSink bufferedSink = Okio.buffer(new CountingSink(sink));
        requestBody.writeTo(bufferedSink);
        //必须调用flush，否则最后一部分数据可能不会被写入
        bufferedSink.flush();

    }

}
