/*
 * Holds the intent extra key and the four action values AlarmBoradCast switches on.
 */
package com.norlanix.commonlib.broadcast.onoffdevice;

public interface AlarmConstant {
    String AlarmManager = "alarmManager";
    String Start_Time = "startTime";
    String End_Time = "endTime";
    String OTA_UpGrade = "otaUpgrade";
    String App_UpGrade = "appUpGrade";

}
