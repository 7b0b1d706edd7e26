/*
 * Asks the content provider at the syssetting authority to set the system clock or install a
 * package. Each call passes an operation name and a Bundle of arguments. Failures are logged and
 * swallowed, so callers get neither a result nor an error back.
 */
package com.norlanix.yarwardlib.utils;

import android.content.Context;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;

/**
 * 通过ContentProvider调用系统操作的工具类
 */
public class SystemOperationUtil_Clean {

	/** 静默安装操作 **/
	private static final String OPT_PACKAGE_INSTALL = "OPT_PACKAGE_INSTALL";
	private static final String OPT_SET_SYS_DATETIME = "OPT_SET_SYS_DATETIME";
	/** 系统设置服务Uri **/
	private static final String uriSystemSetting = "content://com.norlanix.yarwardpermission.syssetting";

	/**
	 * 设置系统时间
	 */
	public static void setSysDateTime(Context context, int year, int month, int day, int hour, int minute, int second) throws IllegalArgumentException {
		// Only upper bounds are checked, so negative values, a month or day of 0, hour 24, and
		// minute or second 60 all pass through.
		if (month > 12 || day > 31 || hour > 24 || minute > 60 || second > 60)
			throw new IllegalArgumentException("设置时间参数不正确");

		try {
			Bundle pin = new Bundle();
			pin.putInt("year", year);
			pin.putInt("month", month);
			pin.putInt("day", day);
			pin.putInt("hour", hour);
			pin.putInt("minute", minute);
			pin.putInt("second", second);
			context.getContentResolver().call(Uri.parse(uriSystemSetting), OPT_SET_SYS_DATETIME, null, pin);
		} catch (Exception e) {
			Log.e("设置系统时间异常" , e.getMessage());
		}

	}
	/**
	 * 静默安装
	 *
	 */
	public static void intallPackage(Context context, String path) {

		try {
			Bundle pin = new Bundle();
			// This is the same mixed-case key that the intent-based install in
			// SystemOperationUtils sends.
			pin.putString("APkPath", path);
			context.getContentResolver().call(Uri.parse(uriSystemSetting), OPT_PACKAGE_INSTALL, null, pin);
		} catch (Exception e) {
			Log.e("安装应用异常" , e.getMessage());
		}

	}


}
