/*
 * Reads this app's own version code from the package manager, using the long form on Android 9
 * (API 28) and above and the int field below it, and returns 0 when the package lookup fails.
 */
package com.norlanix.yanglaoscreen.utils;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.util.Log;

public class CommonUtil {

    /**
     * 获取本地软件版本号
     */
    public static long getAppVersionCode(Context ctx) {
        long versionCode = 0;
        try {
            // 获取软件版本号，对应AndroidManifest.xml下android:versionCode
            PackageInfo pi = ctx.getApplicationContext().getPackageManager()
                    .getPackageInfo(ctx.getPackageName(), 0);
            // getLongVersionCode exists only from API 28, so earlier versions must fall back to
            // the int versionCode field.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P){
                versionCode = pi.getLongVersionCode();
            }else {
                versionCode = pi.versionCode;
            }
        } catch (PackageManager.NameNotFoundException e) {
            Log.e("CommonUtil", e.getMessage() );
        }
        return versionCode;
    }
}
