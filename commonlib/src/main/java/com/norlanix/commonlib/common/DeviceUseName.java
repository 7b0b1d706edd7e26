/*
 * Short name strings per device kind. Fields share names with DeviceType but hold different
 * values, e.g. WnBedHead is a10bed here and wnBedHeadExtension there.
 */
package com.norlanix.commonlib.common;

public class DeviceUseName {

    public static final String WnDutyMainframe = "a10dutyroom"; //值班主机

    public static final String WnDoorWay = "a10room"; //门口机
    /* 横屏门口机 */
    public static final String WnDoorWay_Transverse = "a10roomtranscerse";

    public static final String WnMedicalMainframe = "a10host"; //医护主机

    public static final String WnBedHead = "a10bed"; //床头分机

    public static final String WnBedSide = "a10bedside"; //床边分机

    public static final String WnEntranceGuard = "a10doorcontrol"; //门禁机

}
