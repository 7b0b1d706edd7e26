/*
 * Sysfs control paths and the values written to them. The watchdog uses "1" to close and "0" to
 * open, while the delay switch uses "1" to open.
 */
package com.norlanix.yanglaoscreen.upgrade;

/**
 * <pre>
 *     desc   : STC型号的相关配置
 * </pre>
 */
public interface STCConstants {
    String WATCHDOG_CONTROL_FIlE = "/sys/class/ICU/version/StopWatchDog";
    //关闭看门狗
    String FUNCTION_STATE_WATCHDOG_CLOSE = "1";
    //开启看门狗
    String FUNCTION_STATE_WATCHDOG_OPEN = "0";

    String DELAY_CONTROL_FIlE = "/sys/class/ICU/version/StopDelay";
    //开启延时
    String FUNCTION_STATE_DELAY_OPEN = "1";
    //关闭延时
    String FUNCTION_STATE_DELAY_CLOSE = "0";

}
