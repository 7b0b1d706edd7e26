/*
 * String identifiers for each kind of device, grouped by name prefix; the class holds only public
 * constants. ManagerConfig stores a device type as a plain String and checks it against none of
 * these values, so a mistyped type is not caught.
 */
package com.norlanix.commonlib.common;

/**
 * 设备类型
 */
public class DeviceType {

    /* 病区护士站机*/
    public static final String BnNursingTV = "bnNursingTV";
    /* 改善型病房电视 */
    public static final String IrWardTV = "irWardTV";
    /* 改善型综合屏 */
    public static final String IrScreen = "irScreen";
    /* 改善型门禁机*/
    public static final String WnEntranceGuard = "wnEntranceGuard";
    /* 改善型床头分机*/
    public static final String WnBedHead = "wnBedHeadExtension";
    /* 改善型床边分机*/
    public static final String WnBedSide = "wnBedSideExtension";
    /* 改善型卫生间分机*/
    public static final String WnToilet = "wnToiletExtension";
    /* 改善型综合屏*/
    public static final String WnCorridorScreen = "wnCorridorScreen";
    /* 改善型医护主机 */
    public static final String WnMedicalMainframe = "wnMedicalMainframe";
    /* 改善型值班主机*/
    public static final String WnDutyMainframe = "wnDutyMainframe";
    /* 改善型语音网关 */
    public static final String WnVoiceGateway = "wnVoiceGateway";
    /* 医护语音助手机 */
    public static final String WnMedicalAudioAssistant = "wnMedicalAudioAssistant";

    /**
     * Values mostly equal the constant name with a lowercase first letter, but the bed head, bed
     * side, toilet and doorway values add an Extension suffix, so compare with the constant rather
     * than a string built from the name.
     */
    public static final String BnPAD = "bnPAD";

    public static final String BnPDA = "bnPDA";

    public static final String EcSystemMainframe = "ecSystemMainframe";

    public static final String EcCallDutyMainframe = "ecCallDutyMainframe";

    public static final String EcCallExtension = "ecCallExtension";
    /* 门口分机*/
    public static final String WnDoorWay = "wnDoorWayExtension";

    /**
     * Comparison is exact and case-sensitive, e.g. qcCallApp matches but QcCallApp does not.
     */
    public static final String QcCallApp = "qcCallApp";

    public static final String QcCallDevice = "qcCallDevice";

    public static final String QcReportDevice = "qcReportDevice";

    public static final String QcOneScreen = "qcOneScreen";

    public static final String QcTwoScreen = "qcTwoScreen";

    public static final String QcTriageApp = "qcTriageApp";

}
