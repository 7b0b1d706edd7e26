/*
 * Reports the host device's build identity and hardware version strings. getAllInfo and the plain
 * getters read android.os.Build fields, while getHardwareVersion, getTpVersion and getModel read
 * the first line of a sysfs file and fall back to fixed text when it is missing, empty or
 * unreadable. The async variants run those reads on ThreadPoolUtil.LIMITED_TASK_EXECUTOR and pass
 * the string to a SysInfoCallback, so the callback runs on that executor's thread.
 */
package com.norlanix.yarwardlib.utils;

import android.os.Build;
import android.text.TextUtils;

import java.io.BufferedReader;
import java.io.FileReader;

/**
 * 宿主设备的版本信息(开发者用到)
 * <p>
 * 键名:</br>
 * PRODUCT -> 整个产品的名称，
 * CPU_ABI -> 设备的处理器（CPU）的名称,  Build.CPU_ABI
 * TAGS -> 设备标签,  Build.TAGS
 * VERSION_CODES.BASE -> 应用程序可以看到的整数常数的初始值,  1
 * MODEL -> 设备的最终用户可见的名字，, Build.MODEL
 * SDK -> 系统开发软件包版本, Build.VERSION.SDK
 * VERSION.RELEASE -> 系统用户界面对用户的版本字符串， Build.VERSION.RELEASE
 * DEVICE -> 设备的工业设计名称, Build.DEVICE
 * DISPLAY -> 版本显示。这是一个构建的汇编证书ID 和允许唯一识别特定生成。,  Build.DISPLAY
 * BRAND -> 设备总代理的品牌名称, Build.BRAND
 * BOARD ->  设备底板的名字，Build.BOARD
 * FINGERPRINT -> 构造的唯一标识码, Build.FINGERPRINT
 * ID ->  Build.ID
 * MANUFACTURER -> 制造商名称, Build.MANUFACTURER
 * USER -> Build.USER
 * </p>
 * <p>
 * Android 系统版本号:
 * Build.VERSION.RELEASE:
 */

public class DeviceInfoUtils {


    /**
     * 返回设备的所有信息
     *
     * @return
     */
    public static String getAllInfo() {
        // Fields appear in this fixed order, each written as "Key: value" and separated by ", ".
        String result = "";
        result += "Product: " + Build.PRODUCT;
        result += ", CPU_ABI: " + Build.CPU_ABI;
        result += ", TAGS: " + Build.TAGS;
        result += ", VERSION_CODES.BASE: " + Build.VERSION_CODES.BASE;
        result += ", MODEL: " + Build.MODEL;
        result += ", SDK: " + Build.VERSION.SDK;
        result += ", VERSION.RELEASE: " + Build.VERSION.RELEASE;
        result += ", DEVICE: " + Build.DEVICE;
        result += ", DISPLAY: " + Build.DISPLAY;
        result += ", BRAND: " + Build.BRAND;
        result += ", BOARD: " + Build.BOARD;
        result += ", FINGERPRINT: " + Build.FINGERPRINT;
        result += ", ID: " + Build.ID;
        result += ", MANUFACTURER: " + Build.MANUFACTURER;
        result += ", USER: " + Build.USER;
        return result;
    }


    /**
     * 得到当前SDK的 Android 发行版本号
     *
     * @return
     */
    public static String getAndroidVersion() {
        return Build.VERSION.RELEASE;
    }


    /**
     * 返回当前设备的型号Model
     *
     * @return
     */
    public static String getModelNumber() {
        // Reads Build.MODEL, which can differ from getModel, since that method reads a sysfs file.
        return Build.MODEL;
    }

    /**
     * 这是一个构建的构建ID 和允许唯一识别特定构建
     */
    public static String getBuilderNumber() {
        return Build.DISPLAY;
    }

    /**
     * 回调接口
     */
    public interface SysInfoCallback {
        /**
         * Also receives the fallback text, so a call does not mean the file was actually read.
         */
        void readInfoSuccess(String version);
    }

    /**
     * 异步获取 Hardware Version ,若没有此版本号返回 “无硬件版本信息”字样
     * 用返回来的信息根据需求自行处理
     *
     * @param callback 回调接口
     */
    public static void asyncGetHardwareVesrsion(final SysInfoCallback callback) {
        // The read runs on the shared executor, keeping file access off the caller's thread; a
        // null callback simply discards the result.
        ThreadPoolUtil.LIMITED_TASK_EXECUTOR.execute(new Runnable() {
            @Override
            public void run() {
                String version = DeviceInfoUtils.getHardwareVersion();
                if(callback != null) {
                    callback.readInfoSuccess(version);
                }
            }
        });
    }

    /**
     * 异步获取 Tp Version ,若没有此版本号返回 “无触摸屏版本信息”字样
     * 用返回来的信息根据需求自行处理
     *
     * @param callback 回调接口
     */
    public static void asyncGetTpVersion(final SysInfoCallback callback) {
        // Same pattern as asyncGetHardwareVesrsion, reading getTpVersion instead.
        ThreadPoolUtil.LIMITED_TASK_EXECUTOR.execute(new Runnable() {
            @Override
            public void run() {
                String version = DeviceInfoUtils.getTpVersion();
                if(callback != null) {
                    callback.readInfoSuccess(version);
                }
            }
        });
    }

    /**
     * 异步获取 Model 信息, 若没有此版本号返回 “无机型信息”字样
     * 用返回来的信息根据需求自行处理
     *
     * @param callback 回调接口
     */
    public static void asyncGetModel(final SysInfoCallback callback) {
        // Same pattern again, reading getModel, which returns the sysfs model string rather than
        // Build.MODEL.
        ThreadPoolUtil.LIMITED_TASK_EXECUTOR.execute(new Runnable() {
            @Override
            public void run() {
                String model = DeviceInfoUtils.getModel();
                if(callback != null) {
                    callback.readInfoSuccess(model);
                }
            }
        });
    }


    /**
     * 返回当前设备的硬件版本信息
     *
     * @return
     */
    public static final String getHardwareVersion() {
        /**
         * 用于取当前设备的硬件版本信息
         */
        String sysPath = "/sys/class/ICU/version/HardwareVersion";
        String hardwareVersion;
        // Only the first line is read. readLine gives null for an empty file, which
        // TextUtils.isEmpty treats as empty, and any failure to open or read yields the same
        // fallback, so callers never get null. The reader is closed by try-with-resources.
        try (BufferedReader br = new BufferedReader(new FileReader(sysPath))) {
            hardwareVersion = br.readLine();
            if (TextUtils.isEmpty(hardwareVersion)) {
                return "无硬件版本信息";
            }
        } catch (Exception e) {
            return "无硬件版本信息";
        }
        return hardwareVersion;
    }

    /**
     * 返回当前设备的触摸屏TP版本信息
     *
     * @return
     */
    public static final String getTpVersion() {
        /**
         * 用于取当前设备的触摸屏版本信息
         */
        String sysPath = "/sys/class/ICU/version/TpVersion";
        String tpVersion;
        // Same first-line and fallback rules as getHardwareVersion, applied to the touch-panel
        // file.
        try (BufferedReader br = new BufferedReader(new FileReader(sysPath))) {
            tpVersion = br.readLine();
            if (TextUtils.isEmpty(tpVersion)) {
                return "无触摸屏版本信息";
            }
        } catch (Exception e) {
            return "无触摸屏版本信息";
        }
        return tpVersion;
    }

    /**
     * 返回当前设备的机器型号信息
     *
     * @return
     */
    public static final String getModel() {
        /**
         * 用于取当前设备的机型信息
         */
        String sysPath = "/sys/class/ICU/version/model";
        String model;
        try {
            // Same first-line and fallback rules as the other sysfs readers, applied to the model
            // file.
            FileReader fileReader = new FileReader(sysPath);
            BufferedReader br = new BufferedReader(fileReader);
            model = br.readLine();
            if (TextUtils.isEmpty(model)) {
                return "无机型信息";
            }
        } catch (Exception e) {
            return "无机型信息";
        }
        return model;
    }
}
