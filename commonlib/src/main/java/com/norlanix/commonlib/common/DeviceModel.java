/*
 * Lazily created singleton that holds the device model string. init takes the first line of a
 * sysfs model file, or Build.MODEL when that line is empty or the read fails, and setDevice can
 * overwrite the result later. getDevice returns null until init or setDevice has run.
 */
package com.norlanix.commonlib.common;

import android.os.Build;
import android.text.TextUtils;

import java.io.BufferedReader;
import java.io.FileReader;

public class DeviceModel {

    private static DeviceModel INSTANCE = null;
    private String device;

    private DeviceModel() {

    }

    public static DeviceModel getDefault() {
        if (null == INSTANCE) {
            synchronized (DeviceModel.class) {
                if (null == INSTANCE) {
                    INSTANCE = new DeviceModel();
                }
            }
        }
        return INSTANCE;
    }

    public void init(){
        try (BufferedReader buf = new BufferedReader(new FileReader("/sys/class/ICU/version/model"))) {

            // readLine gives null for an empty file, which TextUtils.isEmpty also treats as empty.
            String newModel = buf.readLine();

            if (TextUtils.isEmpty(newModel)) {
                device = Build.MODEL;
            }else {
                device = newModel;
            }

        } catch (Exception e) {
            device = Build.MODEL;
        }
    }
    public String getDevice() {
        return device;
    }
    public void setDevice(String device) {
        this.device = device;
    }
}
