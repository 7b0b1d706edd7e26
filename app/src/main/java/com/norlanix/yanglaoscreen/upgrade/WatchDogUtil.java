/*
 * Switches the hardware watchdog by writing a value to its sysfs control file, and reads that file
 * back to report whether the watchdog is on.
 */
package com.norlanix.yanglaoscreen.upgrade;

import android.text.TextUtils;
import android.util.Log;

import java.io.BufferedReader;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;

/**
 * <pre>
 *     desc   :  看门狗工具类
 * </pre>
 */
public class WatchDogUtil {
    public static void disableWatchDog() throws IOException {
        Log.e("asdfa", "dog disabled");
        control(STCConstants.FUNCTION_STATE_WATCHDOG_CLOSE);
    }

    public static void enableWatchDog() throws IOException {
        control(STCConstants.FUNCTION_STATE_WATCHDOG_OPEN);
    }

    public static boolean isWatchDogWorking() throws IOException {
        FileReader fileReader = new FileReader(STCConstants.WATCHDOG_CONTROL_FIlE);
        BufferedReader reader = new BufferedReader(fileReader);
        String line = reader.readLine();
        reader.close();
        // Only the first line is compared. The watchdog counts as working when that line equals
        // "0", and an empty file, which gives a null line, reports false.
        if(TextUtils.equals(line, STCConstants.FUNCTION_STATE_WATCHDOG_OPEN)){
            return true;
        }
        else {
            return false;
        }
    }

    private static void control(String arg) throws IOException {
        // FileWriter truncates the file and writes the bare value with no newline.
        FileWriter fileWriter = new FileWriter(STCConstants.WATCHDOG_CONTROL_FIlE);
        fileWriter.write(arg);
        fileWriter.flush();
        fileWriter.close();
    }

}
