/*
 * Static helpers that read facts about the device and the app: Android ID, version, display
 * rotation and size, music volume and screen brightness. Others change settings, either through
 * platform APIs or by running wm and settings shell commands. Several readers return a fallback of
 * empty string, 0 or -1 when a lookup fails. setVolume and saveScreenBrightness clamp their input,
 * and failures are printed, not thrown.
 */
package com.norlanix.commonlib.utils;

import android.content.ContentResolver;
import android.content.Context;
import android.content.pm.PackageManager;
import android.graphics.Point;
import android.media.AudioManager;
import android.os.Build;
import android.provider.Settings;
import android.view.Surface;
import android.view.WindowManager;

import androidx.appcompat.app.AppCompatActivity;

import java.io.IOException;

public class AppUtils {
    public static String getAndroidID(Context context) {
        String androidID = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        if (androidID == null) {
            return "";
        }
        return androidID;
    }

    public static String getVersionName(Context context) {
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
        } catch (Exception e) {
            e.printStackTrace();
            return "";
        }
    }

    public static int getVersionCode(Context context) {
        try {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
                // getLongVersionCode puts versionCodeMajor in the upper 32 bits; the int cast
                // keeps only the lower versionCode part.
                return (int) context.getPackageManager().getPackageInfo(context.getPackageName(), 0).getLongVersionCode();
            } else {
                return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionCode;
            }
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        // -1 means the package could not be found.
        return -1;
    }

    public static int getDisplayRotation(AppCompatActivity activity) {
        if (activity == null) {
            return 0;
        }
        // The Surface constants are indexes, not degrees; the switch turns them into 0, 90, 180 or
        // 270.
        int rotation = activity.getWindowManager().getDefaultDisplay().getRotation();
        switch (rotation) {
            case Surface.ROTATION_90:
                return 90;
            case Surface.ROTATION_180:
                return 180;
            case Surface.ROTATION_270:
                return 270;
        }
        return 0;
    }
    public static String getWindowdDisplay(Context context){
        WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        Point point = new Point();
        wm.getDefaultDisplay().getRealSize(point);
        // Height comes first, so a portrait screen 1080 wide and 1920 tall gives "1920*1080".
        // getRealSize includes the system bars.
        return point.y+"*"+point.x;
    }

    public static int getVolume(Context context) {
        AudioManager audioManager = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
        return audioManager.getStreamVolume(AudioManager.STREAM_MUSIC);
    }

    public static int getScreenBrightness(Context context) {
        ContentResolver contentResolver = context.getContentResolver();
        int defValue = 0;
        try {
            defValue = Settings.System.getInt(contentResolver, Settings.System.SCREEN_BRIGHTNESS);
        } catch (Settings.SettingNotFoundException e) {
            e.printStackTrace();
        }
        return defValue;
    }

    public static void saveScreenBrightness(int sceenValue, Context context) {
        // The value is clamped to 1..255 at the ends, but 0 passes through: -5 becomes 1, 0 stays
        // 0 and 300 becomes 255.
        if (sceenValue < 0) {
            sceenValue = 1;
        }
        if (sceenValue > 255) {
            sceenValue = 255;
        }
        try {
            // Writing system settings needs the write-settings permission; the SecurityException
            // thrown without it is caught below and only printed.
            Settings.System.putInt(context.getContentResolver(), Settings.System.SCREEN_BRIGHTNESS, sceenValue);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static void setVolume(Context context, int volume) {
        // Limits volume to 1..15, whatever the stream's own maximum is: 20 becomes 15 and 0
        // becomes 1.
        if (volume > 15) {
            volume = 15;
        }
        if (volume < 1) {
            volume = 1;
        }
        AudioManager audioManager = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
        // FLAG_SHOW_UI shows the system volume panel while the change is made.
        audioManager.setStreamVolume(AudioManager.STREAM_MUSIC, volume, AudioManager.FLAG_SHOW_UI);
    }

    public static void setDisplayResolution(String params) {
        String showList = "wm size "+params;
        try {
            // exec splits the string on spaces and runs wm directly, without a shell. The process
            // is started but not waited for, and its exit status is not checked.
            Runtime.getRuntime().exec(showList);
        } catch (IOException e) {
            e.printStackTrace();
        }

    }

    public static void setOrientation(int rotation) {
        String rotationString = "";
        // Degrees map to user_rotation values 0 to 3: 270 gives 3, and any other angle, such as
        // 45, falls back to 0.
        switch (rotation) {
            case 0:
                rotationString = "settings put system user_rotation " + 0;
                break;
            case 90:
                rotationString = "settings put system user_rotation " + 1;
                break;
            case 180:
                rotationString = "settings put system user_rotation " + 2;
                break;
            case 270:
                rotationString =  "settings put system user_rotation " + 3;
                break;
            default:
                rotationString =  "settings put system user_rotation " + 0;
                break;
        }
        try {
            Runtime.getRuntime().exec(rotationString);
        } catch (IOException e) {
            e.printStackTrace();
        }
    }
}
