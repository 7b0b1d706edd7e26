/*
 * Wraps Retrofit and OkHttp behind one shared instance for form, JSON and GET requests, file
 * downloads written to disk, and multipart uploads. init builds one OkHttpClient and one Retrofit
 * from a base URL. The request methods and upLoadFile reuse both, upLoadFiles reuses only the
 * client, and the two download methods build their own client and Retrofit on every call around a
 * progress interceptor. The request methods return Observables that run on an IO thread and
 * deliver on the Android main thread. Downloads and uploads subscribe at once and report through
 * the listener or observer passed in.
 */
package com.norlanix.commonlib.http;

import android.util.Log;

import com.norlanix.commonlib.http.download.ProgressInterceptor;
import com.norlanix.commonlib.http.download.ProgressListener;
import com.norlanix.commonlib.http.upload.FileUploadObserver;
import com.norlanix.commonlib.http.upload.MultipartBuilder;

import io.reactivex.Observable;
import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.OkHttpClient;
import okhttp3.RequestBody;
import okhttp3.ResponseBody;
import okhttp3.logging.HttpLoggingInterceptor;

import retrofit2.Retrofit;
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;
import retrofit2.converter.scalars.ScalarsConverterFactory;

public class CommonRetrofitHttp {

    private final String TAG = "RetrofitHttp";
    /**
     * Created lazily by getDefault and then returned to every later caller.
     */
    private static CommonRetrofitHttp INSTANCE;
    /**
     * Stays null until init runs, so upLoadFile throws NullPointerException if it is called first.
     */
    private Retrofit retrofit;
    /**
     * Proxy created once in init and reused by the form, GET and query requests.
     */
    private RetrofitApi retrofitApi;
    /**
     * Kept so that upLoadFiles can build a Retrofit for another base URL with the same timeouts
     * and logging.
     */
    private OkHttpClient okHttpClient;

    private CommonRetrofitHttp() {
    }

    /**
     * Only constructs the object; init(baseUrl) must still be called before any method that uses
     * the shared fields.
     */
    public static CommonRetrofitHttp getDefault() {
        if (INSTANCE == null) {
            // The null check is repeated inside the lock so that callers who waited on the lock do
            // not create a second instance.
            synchronized (RetrofitHttp.class) {
                if (INSTANCE == null) {
                    INSTANCE = new CommonRetrofitHttp();
                }
            }
        }
        return INSTANCE;
    }

    /**
     * 初始化 retrofit
     */
    public void init(String baseUrl) {
        // BASIC level logs only the request and response lines to logcat through the logger
        // below, never the headers or bodies, which carry tokens and passwords.
        HttpLoggingInterceptor httpLoggingInterceptor = new HttpLoggingInterceptor(new HttpLoggingInterceptor.Logger() {
            @Override
            public void log(String message) {
                Log.d(TAG, "OkHttp====Message:" + message);
            }
        });
        httpLoggingInterceptor.setLevel(HttpLoggingInterceptor.Level.BASIC);

        // Both the connect and read timeouts are 10 * 1000 ms, which is 10 seconds.
        okHttpClient = new OkHttpClient.Builder()
                .connectTimeout(10 * 1000, TimeUnit.MILLISECONDS)
                .readTimeout(10 * 1000, TimeUnit.MILLISECONDS)
                .addInterceptor(httpLoggingInterceptor)
                .build();
        // Converters are tried in the order added, so String and primitive bodies go to the
        // scalars converter and every other type falls through to Gson.
        retrofit = new Retrofit.Builder()
                .client(okHttpClient)
                .baseUrl(baseUrl)
                .addConverterFactory(ScalarsConverterFactory.create())
                .addConverterFactory(GsonConverterFactory.create())
                .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                .build();
        retrofitApi = retrofit.create(RetrofitApi.class);
    }

    /**
     * 表单提交
     *
     * @param url    解析的地址
     * @param params 参数
     * @return
     */
    public synchronized Observable postFiledMapString(String url, Map<String, Object> params) {
        // The lock covers only building the chain; the request itself starts when the caller
        // subscribes.
        return retrofitApi.postFiledMapString(url, params).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * json提交
     *
     * @param url
     * @param jsonObj
     * @return
     */
    public synchronized Observable postFiledJsonString(String url, RequestBody jsonObj) {
        // Builds a fresh proxy from the shared retrofit rather than using retrofitApi, so it also
        // needs init to have run.
        return retrofit.create(RetrofitApi.class).postFiledJsonString(url, jsonObj)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * get 请求
     *
     * @param url
     * @return
     */
    public synchronized Observable getString(String url) {
        return retrofitApi.getString(url)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());

    }

    /**
     * get 请求
     *
     * @param url
     * @return
     */
    public synchronized Observable getFiledMapString(String url, Map<String, String> params) {
        // Each map entry is handed to the API method, which decides how the entries are encoded
        // into the URL.
        return retrofitApi.getFileMapString(url, params)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * 文件下载
     *
     * @param url
     * @param dirs             保存的目录
     * @param progressListener
     */
    public synchronized void downLoad(String url, String fileName, String dirs, final ProgressListener progressListener) {
        // This client has only the progress interceptor, so the logging of the shared client
        // never reads the streamed body. It also keeps OkHttp's default timeouts.
        OkHttpClient okHttpClient = new OkHttpClient.Builder()
                .addInterceptor(new ProgressInterceptor(progressListener))
                .build();
        // Retrofit rejects a base URL whose path does not end in "/", so url must end with a
        // slash; fileName is then resolved against it.
        Retrofit retrofit = new Retrofit.Builder()
                .client(okHttpClient)
                .baseUrl(url)
                .addConverterFactory(ScalarsConverterFactory.create())
                .addConverterFactory(GsonConverterFactory.create())
                .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                .build();
        // The first observeOn keeps the response on an IO thread so that the file write in
        // doOnNext never runs on the main thread.
        retrofit.create(RetrofitApi.class).download(fileName)
                .subscribeOn(Schedulers.io())
                .observeOn(Schedulers.io())
                .doOnNext(new Consumer<ResponseBody>() {
                    @Override
                    public void accept(ResponseBody responseBody) throws IOException {
                        Log.e("TAG", "accept: ----------" + "---------" + responseBody.byteStream());
                        // onComplete can only follow after this returns, so a completed callback
                        // means the whole body was written to disk.
                        saveFile(responseBody, fileName, dirs);
                    }
                })
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<ResponseBody>() {

                    @Override
                    public void onSubscribe(Disposable d) {
                        // onSubscribe is passed down synchronously, so onStart runs on the thread
                        // that called downLoad, before the request is sent.
                        progressListener.onStart();
                    }

                    // Nothing to do here, because the body was already consumed and saved in
                    // doOnNext.
                    @Override
                    public void onNext(ResponseBody responseBody) {
                    }

                    @Override
                    public void onError(Throwable e) {
                        // Network and HTTP errors arrive here, and so do write failures inside
                        // saveFile, which rethrows them.
                        progressListener.onFaile(e);
                    }

                    @Override
                    public void onComplete() {
                        progressListener.onCompat();
                    }

                });

    }

    /**
     * 文件下载
     *
     * @param url
     * @param dirs             保存的目录
     * @param progressListener
     */
    public synchronized void downLoadQuery(String baseUrl,
                                           String url, String fileName, String dirs,
                                           Map<String, String> params,
                                           final ProgressListener progressListener) {
        // Same flow as downLoad, but the base URL is separate and the relative url and query
        // params go to the API method.
        OkHttpClient okHttpClient = new OkHttpClient.Builder()
                .addInterceptor(new ProgressInterceptor(progressListener))
                .build();
        Retrofit retrofit = new Retrofit.Builder()
                .client(okHttpClient)
                .baseUrl(baseUrl)
                .addConverterFactory(ScalarsConverterFactory.create())
                .addConverterFactory(GsonConverterFactory.create())
                .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                .build();
        // Threading matches downLoad: the file is saved on an IO thread and the listener is called
        // on the main thread.
        retrofit.create(RetrofitApi.class).downLoadQuery(url, params)
                .subscribeOn(Schedulers.io())
                .observeOn(Schedulers.io())
                .doOnNext(new Consumer<ResponseBody>() {
                    @Override
                    public void accept(ResponseBody responseBody) throws IOException {
                        Log.e("TAG", "accept: ----------" + "---------" + responseBody.byteStream());
                        saveFile(responseBody, fileName, dirs);
                    }
                })
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<ResponseBody>() {

                    @Override
                    public void onSubscribe(Disposable d) {
                        progressListener.onStart();
                    }

                    @Override
                    public void onNext(ResponseBody responseBody) {
                    }

                    @Override
                    public void onError(Throwable e) {
                        progressListener.onFaile(e);
                    }

                    @Override
                    public void onComplete() {
                        progressListener.onCompat();
                    }

                });
    }

    /**
     * 写文件到本地
     *
     * @param body     文件流
     * @param fileName 文件名称
     * @param dirs     保存的目录
     */
    public void saveFile(ResponseBody body, String fileName, String dirs) throws IOException {
        // 2 * 1024 gives a 2048-byte buffer, so a 5000-byte body needs at least three reads.
        byte[] bytes = new byte[2 * 1024];
        InputStream inputStream = null;
        FileOutputStream fos = null;
        int len = 0;
        try {
            inputStream = body.byteStream();
            // The result of mkdirs is ignored; if the folder cannot be created, the
            // FileOutputStream below throws FileNotFoundException.
            File dir = new File(dirs);
            //if folder does not exist
            if (!dir.exists()) {
                //make folder
                dir.mkdirs();
            }
            File file = new File(dir, fileName);
            // Opening in non-append mode truncates any existing file with the same name.
            fos = new FileOutputStream(file);
            // read returns -1 only at the end of the stream, and it can return fewer bytes than
            // the buffer holds, which is why only len bytes are written.
            while ((len = inputStream.read(bytes)) != -1) {
                Log.e("TAG", "saveFile: ---------------" + len);
                fos.write(bytes, 0, len);
            }
            fos.flush();

        } catch (FileNotFoundException e) {
            e.printStackTrace();
            // Rethrowing lets the caller's Rx chain turn the failure into onError.
            throw e;
        } catch (IOException e) {
            e.printStackTrace();
            throw e;
        } finally {
            // A failure while closing is only logged, so a body that was fully written still
            // counts as saved.
            try {
                if (inputStream != null)
                    inputStream.close();
                if (fos != null)
                    fos.close();
            } catch (IOException e) {
                Log.e("saveFile", String.valueOf(e.getMessage()));
            }
        }

    }

    /**
     * 单文件上传
     *
     * @param url
     * @param params  键值对
     * @param file    文件
     * @param watcher 进度监听回调
     */
    public void upLoadFile(String url, Map<String, Object> params, File file, MediaType mediaType, FileUploadObserver<ResponseBody> watcher) {
        Log.d(TAG, "单文件上传地址------" + url);
        // Uses the shared retrofit, so url is resolved against the base URL given to init.
        RetrofitApi retrofitApi = retrofit.create(RetrofitApi.class);
        MultipartBody multipartBody = MultipartBuilder.fileToMultipartBody(file, mediaType, watcher);
        // Only the first part of the built multipart body is sent.
        retrofitApi.upload(url, params, multipartBody.part(0))
                .subscribeOn(Schedulers.io())                   //发送事件在后台串行运行
                .observeOn(AndroidSchedulers.mainThread())      //观察者在主线程中执行
                .subscribe(watcher);
    }

    /**
     * 多文件上传
     *
     * @param baseUrl
     * @param url
     * @param params
     * @param files
     * @param mediaType
     * @param watcher
     */
    public void upLoadFiles(String baseUrl, String url, Map<String, Object> params, List<File> files, MediaType mediaType, FileUploadObserver<ResponseBody> watcher) {
        // A throwaway Retrofit on the shared client; passing the still-null okHttpClient before
        // init makes the builder throw.
        Retrofit retrofit = new Retrofit.Builder()
                .client(okHttpClient)
                .baseUrl(baseUrl)
                .addConverterFactory(ScalarsConverterFactory.create())
                .addConverterFactory(GsonConverterFactory.create())
                .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                .build();
        Log.d(TAG, "多文件上传地址------" + url);
        RetrofitApi retrofitApi = retrofit.create(RetrofitApi.class);
        // The watcher is passed to the builder as well as to subscribe, so it can take progress
        // from the body as it is written.
        MultipartBody multipartBody = MultipartBuilder.filesToMultipartBody(files, mediaType, watcher);
        // The body's own parts (every file as "file", then "params") are sent as they are.
        retrofitApi.upload(url, params, multipartBody.parts())
                .subscribeOn(Schedulers.io())                   //发送事件在后台串行运行
                .observeOn(AndroidSchedulers.mainThread())      //观察者在主线程中执行
                .subscribe(watcher);
    }


}
