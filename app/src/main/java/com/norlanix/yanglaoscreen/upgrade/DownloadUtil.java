/*
 * Downloads a URL with OkHttp into a directory and reports failure, percent progress and the saved
 * path. The network callback runs on an OkHttp thread and posts each result as a Message to
 * mHandler. mHandler then calls the listener stored by the most recent download call. The Context
 * overload supplies a listener that logs and republishes progress and success as ProEvent and
 * DownLoadSuccessEvent through EventBus. One instance from getInstance holds the client, the
 * handler and the listener.
 */
package com.norlanix.yanglaoscreen.upgrade;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.util.Log;

import com.norlanix.yanglaoscreen.http.SSLSocketClient;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.concurrent.TimeUnit;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

import org.greenrobot.eventbus.EventBus;

public class DownloadUtil {

    private static DownloadUtil downloadUtil;

    // 私有化构造器
    private DownloadUtil() {
    }

    // 创建静态方法，首次取对象时，调用构造器创建对象，返回对象，下次取对象时，直接返回对象
    public static DownloadUtil getInstance() {
        // Creation is lazy and unsynchronized. The first caller's thread also builds mHandler, and
        // that thread's Looper then receives every callback.
        if (downloadUtil == null)
            downloadUtil = new DownloadUtil();
        return downloadUtil;
    }

    /**
     * Message what codes shared by the network callback and mHandler. obj is a String for fail and
     * success and an Integer for progress.
     */
    public static final int DOWNLOAD_FAIL = 0;
    public static final int DOWNLOAD_PROGRESS = 1;
    public static final int DOWNLOAD_SUCCESS = 2;

    private final OkHttpClient okHttpClient;

    //构建OKHttpClient对象
    {
        // Built once per instance, with 60-second connect, read and write timeouts and the TLS
        // settings taken from SSLSocketClient.
        okHttpClient = new OkHttpClient.Builder()
                .connectTimeout(60 * 1000, TimeUnit.MILLISECONDS)
                .readTimeout(60 * 1000, TimeUnit.MILLISECONDS)
                .writeTimeout(60 * 1000, TimeUnit.MILLISECONDS)
                .sslSocketFactory(SSLSocketClient.getSSLSocketFactory(), SSLSocketClient.getTrustManager())
                .hostnameVerifier(SSLSocketClient.getHostnameVerifier())
                .build();
    }


    /**
     * Enqueues the request and returns at once; results arrive later through mHandler. The
     * listener replaces any earlier one, so if two downloads are in flight, both report to the
     * second listener.
     */
    public void download(final String url, final String saveDir, final String name, final OnDownloadListener listener) {
        this.listener = listener;

        Request request = new Request.Builder().url(url).build();
        Call call = okHttpClient.newCall(request);

        call.enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                //下载失败
                Message message = Message.obtain();
                message.what = DOWNLOAD_FAIL;
                message.obj = e.toString();
                mHandler.sendMessage(message);
            }

            //成功时
            @Override
            public void onResponse(Call call, Response response) throws IOException {
                InputStream is = null;
                byte[] buf = new byte[2048];
                int len = 0;
                FileOutputStream fos = null;

                //储存路径
                String savePath = isExistDir(saveDir);
                // isExistDir runs before this try, so an IOException from it leaves onResponse
                // without a DOWNLOAD_FAIL message.
                try {
                    //拿到响应流
                    is = response.body().byteStream();
                    // The stream is taken before the status check so that finally closes it on an
                    // HTTP error too. A non-2xx code becomes a failure text such as
                    // "java.io.IOException: HTTP 404".
                    if (!response.isSuccessful()) {
                        throw new IOException("HTTP " + response.code());
                    }
                    //内容长度
                    long total = response.body().contentLength();
                    File file = new File(savePath, name);
                    fos = new FileOutputStream(file);
                    long sum = 0;
                    while ((len = is.read(buf)) != -1) {
                        fos.write(buf, 0, len);
                        sum += len;
                        // Percent is computed in float and truncated: after 1,024 of 4,096 bytes
                        // it gives 25. A message goes out for every chunk of up to 2,048 bytes, so
                        // the same percent can repeat.
                        int progress = (int) (sum * 1.0f / total * 100);
                        //下载中
                        Message message = Message.obtain();
                        message.what = DOWNLOAD_PROGRESS;
                        message.obj = progress;
                        mHandler.sendMessage(message);
                    }
                    fos.flush();
                    //下载完成
                    Message message = Message.obtain();
                    message.what = DOWNLOAD_SUCCESS;
                    message.obj = file.getAbsolutePath();
                    mHandler.sendMessage(message);
                } catch (Exception e) {
                    //下载失败
                    Message message = Message.obtain();
                    message.what = DOWNLOAD_FAIL;
                    message.obj = e.toString();
                    mHandler.sendMessage(message);
                } finally {
                    try {
                        if (is != null)
                            is.close();
                    } catch (IOException ignored) {
                    }
                    try {
                        if (fos != null)
                            fos.close();
                    } catch (IOException ignored) {
                    }
                }
            }
        });
    }


    //判断文件夹是否存在的方法
    private String isExistDir(String saveDir) throws IOException {
        // 下载位置
        File downloadFile = new File(saveDir);
        // mkdirs returns false when the directory already exists. createNewFile then also returns
        // false and leaves it unchanged, and either way the absolute path is returned.
        if (!downloadFile.mkdirs()) {
            downloadFile.createNewFile();
        }
        return downloadFile.getAbsolutePath();
    }

    OnDownloadListener listener;

    // 对外接口
    public void download(Context context, String url, final String saveDir, String name) {

        Log.i("DownloadUtil", "-----------------------升级连接===" + url);
        // The failure branch only logs; unlike progress and success, it posts no EventBus event.
        download(url, saveDir, name, new OnDownloadListener() {
            @Override
            public void onDownloadSuccess(String path) {
                Log.i("DownloadUtil", "-------下载成功path=" + path);
                EventBus.getDefault().post(new DownLoadSuccessEvent(path));
            }

            @Override
            public void onDownloading(int progress) {
                Log.i("DownloadUtil", "-------下载中=" + progress);
                EventBus.getDefault().post(new ProEvent(progress));
            }

            @Override
            public void onDownloadFailed(String message) {
                Log.i("DownloadUtil", "----下载失败：" + message);
            }
        });
    }

    /**
     * The no-argument Handler constructor binds it to the Looper of the thread that constructs
     * DownloadUtil. listener must be set by download before any message arrives.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case DOWNLOAD_FAIL:
                    listener.onDownloadFailed((String) msg.obj);
                    break;
                case DOWNLOAD_PROGRESS:
                    listener.onDownloading((Integer) msg.obj);
                    break;
                case DOWNLOAD_SUCCESS:
                    listener.onDownloadSuccess((String) msg.obj);
                    break;
            }
        }
    };

    public interface OnDownloadListener {

        void onDownloadFailed(String message);

        void onDownloading(int progress);

        void onDownloadSuccess(String path);
    }
}
