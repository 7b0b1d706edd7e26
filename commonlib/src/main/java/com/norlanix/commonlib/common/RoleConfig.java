/*
 * Login type codes, the numbers 0 and 1 held as Strings, plus role codes. The doctor and nurse
 * codes are uppercase while the other role codes are camelCase, so comparisons must use these
 * exact values.
 */
package com.norlanix.commonlib.common;

public class RoleConfig {
    /* 数字登录类型 */
    public static final String LoginTypeNumber = "0";
    /**
     * 账号登录类型 */
    public static final String LoginTypeUserName = "1";
    /* 医生登录 */
    public static final String LoginTypeDoctor = "DOCTOR";
    /* 护士登录 */
    public static final String LoginTypeNurse = "NURSE";
    /* 护士长 */
    public static final String LoginTypeNurseHead = "nurseHead";
    /* 科主任 */
    public static final String LoginTypeDeptHead = "deptHead";
    /* 医疗组长 */
    public static final String LoginTypeDedicalTeamLeader = "medicalTeamLeader";
    /* 护组长 */
    public static final String LoginTypeNurseTeamLeader = "nurseTeamLeader";
}
