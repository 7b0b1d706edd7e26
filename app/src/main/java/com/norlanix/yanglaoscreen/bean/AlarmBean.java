/*
 * Holds one alarm record as twelve String properties, each with a getter and setter, plus a
 * toString that prints them all. No value is validated, parsed or converted.
 */
package com.norlanix.yanglaoscreen.bean;

/**
 * There is no equals or hashCode, so two beans with identical fields are equal only by reference.
 * Its twelve field names match the first twelve fields of MsgContent.
 */
public class AlarmBean {
    /**
     * Every field is null until its setter runs, and toString then prints the text null inside the
     * quotes.
     */
    private String orgId;
    private String oldmanId;
    private String deptId;
    private String bedId;
    private String alarmId;
    /**
     * alarmId and alarmIds are separate fields; setting one leaves the other unchanged.
     */
    private String alarmIds;
    private String alarmType;
    private String messageType;
    private String alarmName;
    /**
     * The start time is kept as the string it was given; any date format depends on the code that
     * sets it.
     */
    private String alarmStartTime;
    private String alarmContent;
    private String alarmTerminal;

    public String getOrgId() {
        return orgId;
    }

    /**
     * Setters store the given reference as is, including null or empty strings.
     */
    public void setOrgId(String orgId) {
        this.orgId = orgId;
    }

    public String getOldmanId() {
        return oldmanId;
    }

    public void setOldmanId(String oldmanId) {
        this.oldmanId = oldmanId;
    }

    public String getDeptId() {
        return deptId;
    }

    public void setDeptId(String deptId) {
        this.deptId = deptId;
    }

    public String getBedId() {
        return bedId;
    }

    public void setBedId(String bedId) {
        this.bedId = bedId;
    }

    public String getAlarmId() {
        return alarmId;
    }

    public void setAlarmId(String alarmId) {
        this.alarmId = alarmId;
    }

    public String getAlarmIds() {
        return alarmIds;
    }

    public void setAlarmIds(String alarmIds) {
        this.alarmIds = alarmIds;
    }

    public String getAlarmType() {
        return alarmType;
    }

    public void setAlarmType(String alarmType) {
        this.alarmType = alarmType;
    }

    public String getMessageType() {
        return messageType;
    }

    public void setMessageType(String messageType) {
        this.messageType = messageType;
    }

    public String getAlarmName() {
        return alarmName;
    }

    public void setAlarmName(String alarmName) {
        this.alarmName = alarmName;
    }

    public String getAlarmStartTime() {
        return alarmStartTime;
    }

    public void setAlarmStartTime(String alarmStartTime) {
        this.alarmStartTime = alarmStartTime;
    }

    public String getAlarmContent() {
        return alarmContent;
    }

    public void setAlarmContent(String alarmContent) {
        this.alarmContent = alarmContent;
    }

    public String getAlarmTerminal() {
        return alarmTerminal;
    }

    public void setAlarmTerminal(String alarmTerminal) {
        this.alarmTerminal = alarmTerminal;
    }

    @Override
    public String toString() {
        // Builds the text by concatenation in declaration order, with each value in single quotes.
        // For example, a bean with only orgId set to "7" begins AlarmBean{orgId='7',
        // oldmanId='null'.
        return "AlarmBean{" +
                "orgId='" + orgId + '\'' +
                ", oldmanId='" + oldmanId + '\'' +
                ", deptId='" + deptId + '\'' +
                ", bedId='" + bedId + '\'' +
                ", alarmId='" + alarmId + '\'' +
                ", alarmIds='" + alarmIds + '\'' +
                ", alarmType='" + alarmType + '\'' +
                ", messageType='" + messageType + '\'' +
                ", alarmName='" + alarmName + '\'' +
                ", alarmStartTime='" + alarmStartTime + '\'' +
                ", alarmContent='" + alarmContent + '\'' +
                ", alarmTerminal='" + alarmTerminal + '\'' +
                '}';
    }
}
