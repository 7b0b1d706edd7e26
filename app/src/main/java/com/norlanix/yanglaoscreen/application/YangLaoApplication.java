/*
 * Starts the app's process-wide pieces when the process is created: the config and preference
 * stores, a background service, the greenDAO database session, a one-second timer, a websocket
 * connection, an MQTT connection, Glide setup and a connectivity receiver. The websocket and MQTT
 * connections are only made when the settings they need are non-empty. The timer can lock the
 * screen after a stretch without touches, and it posts a NetCallAlarmList event every 300 ticks.
 * onCreate initialises the stores before the steps that read them. The static touch time is shared
 * state that the timer reads on every tick.
 */
package com.norlanix.yanglaoscreen.application;

import android.app.Application;
import android.content.Intent;
import android.content.IntentFilter;
import android.database.sqlite.SQLiteDatabase;
import android.os.PowerManager;
import android.util.Log;

import com.norlanix.commonlib.sp.SPCommon;
import com.norlanix.yanglaoscreen.broadreceiver.NetWorkStateReceiver;
import com.norlanix.yanglaoscreen.constant.UserConstant;
import com.norlanix.yanglaoscreen.dao.DaoMaster;
import com.norlanix.yanglaoscreen.dao.DaoSession;
import com.norlanix.yanglaoscreen.event.NetCallAlarmList;
import com.norlanix.yanglaoscreen.http.GlideInit;
import com.norlanix.yanglaoscreen.mqtt.MqttManager;
import com.norlanix.yanglaoscreen.service.YangLaoService;
import com.norlanix.yanglaoscreen.sharedpref.A10ConfigManger;
import com.norlanix.yanglaoscreen.utils.DeptUtils;
import com.norlanix.yanglaoscreen.utils.PermissionUtil;
import com.norlanix.yanglaoscreen.utils.SharedPreferencesUtil;
import com.norlanix.yanglaoscreen.utils.SharedPreferencesUtil2;
import com.norlanix.yanglaoscreen.websocket.YhWebSocketHelper;

import io.reactivex.Observable;
import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;

import java.util.concurrent.TimeUnit;

import org.greenrobot.eventbus.EventBus;

public class YangLaoApplication extends Application {

    /**
     * Set once per process by setupDatabase, which onCreate calls after starting the service and
     * before the timer and connections are set up.
     */
    private static DaoSession daoSession;
    private static String TAG = "YangLaoApplication";
    /**
     * Time in milliseconds of the last screen touch; until the first touch, the app's start.
     */
    public static long mLastTouchScreenTime = System.currentTimeMillis();

    @Override
    public void onCreate() {
        super.onCreate();
        // Runs before initMqtt, which reads A10ConfigManger.a10SharedPrefTool.
        A10ConfigManger.init(this);
        SPCommon.getDefault().init(this);
        Intent service = new Intent(this, YangLaoService.class);
        // startService with an explicit Intent returns at once; the service's own onCreate runs
        // later on the main thread, after this method has returned.
        startService(service);
        setupDatabase();
        // The appData store is created before initTurnOff and webSocket, which read userName and
        // general2 through SharedPreferencesUtil.getData.
        SharedPreferencesUtil.getInstance(this, "appData");
        SharedPreferencesUtil2.getInstance(this, "countList");
        initTurnOff();
        // Each connection is tried once here; if the user name, department ids or org id are empty
        // at launch, nothing in this class tries again.
        webSocket();
        initMqtt();
        GlideInit.init(this);
        // Registered here: from Android 7 a receiver in the manifest no longer gets CONNECTIVITY_CHANGE.
        registerReceiver(new NetWorkStateReceiver(), new IntentFilter("android.net.conn.CONNECTIVITY_CHANGE"));

    }


    /**
     * Connects only when both the stored user name and DeptUtils.getDeptIds() are non-empty. Any
     * exception, including a null from getDeptIds reaching equals, is caught and logged, so
     * onCreate carries on.
     */
    private void webSocket() {
        try {
            //读取用户名
            String userName = (String) SharedPreferencesUtil.getData("userName", "");
            //读取部门id
            String deptIds = DeptUtils.getDeptIds();

            //没有部门id或用户名为空，不连接websocket
            if (deptIds.equals("") || userName.equals(""))
                return;

            YhWebSocketHelper.getInstance().connect();
        } catch (Exception e) {
            Log.e(TAG,"webSocket初始化异常");
        }
    }
    /**
     * The org id is turned into a String by concatenating it with an empty string, and the
     * connection is skipped when that result is empty. Otherwise init(this) is called on the
     * shared MqttManager instance before connect().
     */
    private void initMqtt() {
        //有orgid，才连接mqtt
        String orgid = "" + A10ConfigManger.a10SharedPrefTool.getOrgid();
        if (orgid == null || orgid.equals(""))
            return;

        MqttManager.getInstance().init(this);
        MqttManager.getInstance().connect();
    }

    /**
     * 后台定时轮询，当用户不连续点击屏幕一定数量的时间后，自动关闭屏幕
     */
    private PowerManager pm;

    /**
     * Observable.interval emits 0, 1, 2 and so on, one value per second, delivered on the main
     * thread. The Disposable is not kept, so the timer runs for the life of the process.
     */
    private void initTurnOff() {
        pm = (PowerManager) getSystemService(POWER_SERVICE);
        Observable.interval(1, TimeUnit.SECONDS).observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<Long>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                    }

                    @Override
                    public void onNext(Long aLong) {
                        // Auto-lock is checked only when the general2 setting is the string "0".
                        // An unset value reads as "1", so auto-lock is off by default.
                        long currentTimeMillis = System.currentTimeMillis();
                        //用户不连续点击屏幕300秒后，自动关闭屏幕
                        if (((String) SharedPreferencesUtil.getData("general2", "1")).equals("0")) {
                            // Elapsed time is cut to whole seconds before the strict comparison,
                            // so a limit of N needs N+1 whole seconds. For example, if TURNOFFTIME
                            // were 300, then 300,999 ms gives 300 and does not lock, while 301,000
                            // ms gives 301 and locks.
                            if ((currentTimeMillis - mLastTouchScreenTime) / 1000 > UserConstant.TURNOFFTIME) {
                                // This check keeps lockNow from being called every second once the
                                // screen is already off.
                                if (pm.isScreenOn()) {
                                    PermissionUtil.lockNow(getApplicationContext());
                                }
                            }
                        }
                        //每300秒发订阅，更新报警数据
                        if (aLong % (5 * 60) == 0) {
                            //读取用户名
                            String userName = (String) SharedPreferencesUtil.getData("userName", "");
                            //读取部门id
                            String deptIds = DeptUtils.getDeptIds();

                            //没有部门id或用户名为空，不调接口
                            if (deptIds.equals("") || userName.equals(""))
                                return;
                            // aLong is 0 on the first tick, about one second after start, so the
                            // event is first posted then and again every 300 ticks. An empty user
                            // name or department id returns from onNext and skips only this post,
                            // because the lock check has already run.
                            EventBus.getDefault().post(new NetCallAlarmList());
                        }
                    }

                    // Errors are ignored. After onError an Observable emits nothing more, so both
                    // the lock check and the alarm posts would stop.
                    @Override
                    public void onError(Throwable e) {
                    }

                    @Override
                    public void onComplete() {
                    }
                });
    }


    /**
     * 配置数据库
     */
    private void setupDatabase() {
        //创建数据库user.db
        DaoMaster.DevOpenHelper helper = new DaoMaster.DevOpenHelper(this, "user.db", null);
        //获取可写数据库
        SQLiteDatabase db = helper.getWritableDatabase();
        //获取数据库对象
        DaoMaster daoMaster = new DaoMaster(db);
        //获取Dao对象管理者
        daoSession = daoMaster.newSession();
    }

}
