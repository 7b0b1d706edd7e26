/*
 * Installs a process-wide handler for uncaught exceptions that either passes each crash to a
 * registered callback or shows a toast and logs it, then hands the exception on to whichever
 * default handler was installed before. getInstance supplies one shared instance. One of the init
 * methods must run before a crash for the handler to be active. The saved previous handler and the
 * callback are instance state read later on the crashing thread.
 */
package com.norlanix.yarwardlib;

import android.content.Context;
import android.os.Looper;
import android.util.Log;
import android.widget.Toast;

/**
 * UncaughtException处理类,当程序发生Uncaught异常的时候,有该类来接管程序.
 */
public class CrashHandler implements Thread.UncaughtExceptionHandler {
    /**
     * Receives the throwable in place of the built-in toast and log; it is called on the crashing
     * thread before the previous default handler runs.
     */
    public interface CrashHandlerCallback
    {
        void handleCrash(Throwable ex);
    }

    private static final String TAG = "CrashHandler";


    //系统默认的UncaughtException处理类 
    private Thread.UncaughtExceptionHandler mDefaultHandler;
    //CrashHandler实例
    private static volatile CrashHandler INSTANCE;

    //程序的Context对象 
    private Context context;

    private CrashHandler() {

    }

    public static CrashHandler getInstance() {
        //双重检查锁定，单例模式
        if (INSTANCE == null) {
            synchronized (CrashHandler.class) {
                // Checked again under the lock because another thread may have created the
                // instance between the first check and entering the block.
                if (INSTANCE == null) {
                    INSTANCE = new CrashHandler();
                }
            }
        }
        return INSTANCE;
    }

    /***
     * 初始化
     */
    public void init(Context context) {
        this.context = context;
        // Saves the current default before replacing it so crashes can be chained on; if init runs
        // twice, this is the instance itself, which uncaughtException skips.
        mDefaultHandler = Thread.getDefaultUncaughtExceptionHandler();
        Thread.setDefaultUncaughtExceptionHandler(this);
    }

    public CrashHandlerCallback crashHandlerCallback;
    public void init(Context context, CrashHandlerCallback callback) {
        init(context);
        // The callback is set after the handler is installed, so a crash in between takes the
        // toast path.
        crashHandlerCallback = callback;
    }


    
    public void uncaughtException(Thread t, Throwable e) {
        // The boolean result is only logged; forwarding below happens either way.
        Log.d(TAG, handleException(e) + "******************");
        if (mDefaultHandler != null && mDefaultHandler != this) {
            mDefaultHandler.uncaughtException(t, e);
        }
    }
    
    
    /** 
     * 自定义异常处理:交给回调处理,未设置回调时提示并记录日志
     * 
     * @param exceptin
     * @return  true:如果处理了该异常信息;否则返回false.
     */
    private boolean handleException(final Throwable exceptin) {
        if (exceptin == null) {
            return false;
        }
        if (crashHandlerCallback == null)
        {
            // A Toast needs a thread with a Looper, so a fresh thread prepares its own and then
            // loops to keep running while the toast shows.
            new Thread() {

                public void run() {

                    Looper.prepare();
                    String msg = "[" + exceptin.getMessage() + "]";
                    Toast.makeText(context, "程序异常，请重启!\n" + msg, Toast.LENGTH_LONG).show();
                    Looper.loop();

                }

            }.start();
            Log.e(TAG, "系统未处理异常", exceptin);
        } else {
            crashHandlerCallback.handleCrash(exceptin);
        }

        // Returns true for every non-null exception, whichever path handled it.
        return true;
    }

}
