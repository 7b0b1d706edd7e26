/*
 * Starts an activity in the yarwardpermission package to reboot, set the clock, install an APK or
 * apply an OTA file. Each method picks the UI or no-UI component from its boolean and marks the
 * request with a one-byte OPER_TYPE extra: 0x02 for reboot, 0x01 for the clock, 0x03 for install
 * and 0x10 for OTA. It then adds that operation's arguments as extras and calls startActivity.
 * When the target is missing or the start fails, the error is logged and a short toast is shown
 * instead of the exception propagating.
 */
package com.norlanix.yarwardlib.utils;

import android.content.ActivityNotFoundException;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.util.Log;
import android.widget.Toast;

public class SystemOperationUtils {
	private static final String TAG = "SystemOperationUtils";
	/**
	 * This is the extra key whose byte value tells the receiving activity which operation to run.
	 */
	private static final String FLAGNAME = "OPER_TYPE";
	private static final String packageName = "com.norlanix.yarwardpermission";
	private static final String UIClassName = "com.norlanix.yarwardpermission.SystemOperationUI";
	private static final String noUIClassName = "com.norlanix.yarwardpermission.SystemOperation";

	/**
	 * bShowUI chooses between the SystemOperationUI and SystemOperation activities, and no
	 * arguments besides the operation byte are sent.
	 */
	public static void doReboot(Context context, boolean bShowUI) {
		try {
			Intent sintent = new Intent();
			if (bShowUI) {
				sintent.setComponent(new ComponentName(packageName, UIClassName));
			} else {
				sintent.setComponent(new ComponentName(packageName, noUIClassName));
			}
			sintent.setAction(Intent.ACTION_VIEW);
			// NEW_TASK lets the activity start from a non-Activity context, such as an application
			// or service context.
			sintent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			sintent.putExtra(FLAGNAME, (byte) 0x02);

			context.startActivity(sintent);
		} catch (Exception pRE) {
			Log.e(TAG, "未安装yarwardpermission应用", pRE);
			Toast.makeText(context, "请确保软件安装完整[yarwardpermission]", Toast.LENGTH_SHORT).show();
		}

	}

	public static void setSysDateTime(Context context, boolean bShowUI,
                                      int year, int month, int day, int hour, int minute,
                                      int second) throws IllegalArgumentException {
		// This uses the same upper-bound-only check as the provider variant, so negative values
		// and hour 24 still pass.
		if (month > 12 || day > 31 || hour > 24 || minute > 60 || second > 60)
			throw new IllegalArgumentException("设置时间参数不正确");

		try {
			Intent sintent = new Intent();
			if (bShowUI) {
				sintent.setComponent(new ComponentName(packageName, UIClassName));
			} else {
				sintent.setComponent(new ComponentName(packageName, noUIClassName));
			}
			sintent.setAction(Intent.ACTION_VIEW);
			sintent.setFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
			// Using addFlags after setFlags keeps NO_ANIMATION; a second setFlags would have
			// replaced it.
			sintent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			sintent.putExtra(FLAGNAME, (byte) 0x01);
			sintent.putExtra("year", year);
			sintent.putExtra("month", month);
			sintent.putExtra("day", day);
			sintent.putExtra("hour", hour);
			sintent.putExtra("minute", minute);
			sintent.putExtra("second", second);
			context.startActivity(sintent);
		} catch (ActivityNotFoundException anfe) {
			Log.e(TAG, "未安装yarwardpermission应用", anfe);
			Toast.makeText(context, "请确保软件安装正确[yarwardpermission]", Toast.LENGTH_SHORT).show();
		} catch (Exception pRE) {
			Log.e(TAG, "未安装yarwardpermission应用", pRE);
			Toast.makeText(context, "请确保软件安装正确[yarwardpermission]", Toast.LENGTH_SHORT).show();
		}
	}

	/**
	 * 通过yarwardpermission应用静默安装Apk
	 *
	 * @param bShowProgress 是否使用带界面的操作页面
	 */
	public static void slientInstallApk(Context context, boolean bShowProgress, String filePath) {
		try {
			Intent sintent = new Intent();
			if (bShowProgress) {
				sintent.setComponent(new ComponentName(packageName, UIClassName));
			} else {
				sintent.setComponent(new ComponentName(packageName, noUIClassName));
			}
			sintent.setAction(Intent.ACTION_VIEW);
			sintent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			sintent.putExtra(FLAGNAME, (byte) 0x03);
			sintent.putExtra("APkPath", filePath);
			context.startActivity(sintent);
		} catch (ActivityNotFoundException anfe) {
			Log.e(TAG, "未安装yarwardpermission应用", anfe);
			Toast.makeText(context, "请确保软件安装正确[yarwardpermission]", Toast.LENGTH_SHORT).show();
		} catch (Exception pRE) {
			Log.e(TAG, "未安装yarwardpermission应用", pRE);
			Toast.makeText(context, "请确保软件安装正确[yarwardpermission]", Toast.LENGTH_SHORT).show();
		}
	}

	/**
	 * OTA sends its path under the FILE_PATH key with operation byte 0x10, unlike the APkPath key
	 * used for APK installs.
	 */
	public static void otaupdate(Context context, boolean bShowProgress, String filePath) {
		try {
			Intent sintent = new Intent();
			if (bShowProgress) {
				sintent.setComponent(new ComponentName(packageName, UIClassName));
			} else {
				sintent.setComponent(new ComponentName(packageName, noUIClassName));
			}
			sintent.setAction(Intent.ACTION_VIEW);
			sintent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			sintent.putExtra(FLAGNAME, (byte) 0x10);
			sintent.putExtra("FILE_PATH", filePath);
			context.startActivity(sintent);
		} catch (ActivityNotFoundException anfe) {
			Log.e(TAG, "未安装yarwardpermission应用", anfe);
			Toast.makeText(context, "请确保软件安装正确[yarwardpermission]", Toast.LENGTH_SHORT).show();
		} catch (Exception pRE) {
			Log.e(TAG, "未安装yarwardpermission应用", pRE);
			Toast.makeText(context, "请确保软件安装正确[yarwardpermission]", Toast.LENGTH_SHORT).show();
		}
	}

}
