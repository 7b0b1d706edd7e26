/*
 * Schedules a one-shot broadcast to AlarmBoradCast for each action string, set for the next time
 * the clock reaches a given time of day. It keeps that alarm's AlarmManager and PendingIntent so
 * the alarm can be cancelled later. init is the usual entry: it first cancels any alarm already
 * recorded for the action, then setAlarm works out the delay and sets an exact wakeup alarm. The
 * two maps are keyed by action and change together.
 */
package com.norlanix.commonlib.utils;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.util.Log;

import com.norlanix.commonlib.broadcast.onoffdevice.AlarmBoradCast;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.concurrent.ConcurrentHashMap;

public class AlarmManagerUtils {
    private static AlarmManagerUtils alarmManagerUtils;
    private ConcurrentHashMap<String, AlarmManager> alarmMap;
    private ConcurrentHashMap<String, PendingIntent> pendingMap;

    private AlarmManagerUtils() {
        alarmMap = new ConcurrentHashMap<>();
        pendingMap = new ConcurrentHashMap<>();
    }

    public static AlarmManagerUtils getDefault() {
        if (alarmManagerUtils == null) {
            synchronized (AlarmManagerUtils.class) {
                if (alarmManagerUtils == null) {
                    alarmManagerUtils = new AlarmManagerUtils();
                }
            }
        }
        return alarmManagerUtils;
    }

    public void init(Context context, String time, String action, int requestCode) {
        if (alarmMap.containsKey(action)) {
            //如果alarmMap中存在这个广播，说明设置过，在存在的基础上需要更新一下
            cancelAlarm(action);
        }
        setAlarm(context, time, action, requestCode);
    }

    public void setAlarm(Context context, String time, String action, int requestCode) {
        AlarmManager alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        // FLAG_CANCEL_CURRENT drops any earlier PendingIntent with this requestCode and an equal
        // intent. Extras are ignored in that match, so each action needs its own requestCode.
        PendingIntent pendingIntent = PendingIntent.getBroadcast(context, requestCode, getIntent(context, action), PendingIntent.FLAG_CANCEL_CURRENT);

        DateFormat simpleDateFormat = new SimpleDateFormat("HH:mm:ss", Locale.getDefault());
        try {
            // Formatting and then parsing again keeps only the time of day, so both values are
            // offsets from the same base date.
            long nowTime = simpleDateFormat.parse(simpleDateFormat.format(new Date())).getTime();
            // time is expected as HH:mm; the seconds are added as :00.
            long setTime = simpleDateFormat.parse(time + ":00").getTime();

            long delayTime;
            if (nowTime < setTime) {
                delayTime = setTime - nowTime;
            } else {
                // Example: at 23:00:00 with time 06:30, 86400000 - 82800000 + 23400000 = 27000000
                // ms, which is 7.5 hours ahead. A time equal to now waits a full day.
                delayTime = 24 * 60 * 60 * 1000 - nowTime + setTime;
            }

            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                //RTC_WAKEUP参数表示构造一个在睡眠状态下会唤醒系统并执行提示功能的闹钟
                alarmManager.setExact(AlarmManager.RTC_WAKEUP, System.currentTimeMillis() + delayTime, pendingIntent);
            }
            Log.e("AlarmManagerUtils", action + "闹钟设置成功");
            alarmMap.put(action, alarmManager);
            pendingMap.put(action, pendingIntent);
        } catch (ParseException e) {
            e.printStackTrace();
        }
    }

    public void cancelAlarm(String action) {
        // Call this only for an action that setAlarm recorded; init checks containsKey before
        // calling it.
        alarmMap.get(action).cancel(pendingMap.get(action));
        alarmMap.remove(action);
        pendingMap.remove(action);
        Log.e("AlarmManagerUtils", action + "闹钟取消成功");
    }

    private Intent getIntent(Context context, String action) {
        Intent intent = new Intent(context, AlarmBoradCast.class);
        intent.putExtra("alarmManager", action);
        return intent;
    }

}
