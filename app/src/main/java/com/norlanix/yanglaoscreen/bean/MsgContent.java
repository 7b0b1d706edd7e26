/*
 * Carries one message as a plain bean with a getter and setter for each field and a toString that
 * prints all eighteen fields. It holds the same twelve alarm String fields as AlarmBean, then an
 * int isClosed, then a group of vital-sign fields: type, id, name, content and startTime.
 */
package com.norlanix.yanglaoscreen.bean;

/**
 * It does not extend AlarmBean or the other way round, so moving data between the two means
 * copying field by field.
 */
public class MsgContent {
    private String orgId;
    private String oldmanId;
    private String deptId;
    private String bedId;
    private String alarmId;
    private String alarmIds;
    private String alarmType;
    private String messageType;
    private String alarmName;
    private String alarmStartTime;
    private String alarmContent;
    private String alarmTerminal;
    /**
     * isClosed is an int and defaults to 0; its values have no stated meaning here.
     */
    private int isClosed;

    /**
     * An unset type reads 0, which by its comment is the mattress case, so a watch message needs
     * type set to 1.
     */
    private int type;  // 0：床垫  1：手表
    /**
     * id is a String with no link to alarmId or alarmIds; each is set on its own.
     */
    private String id;//体征id
    /**
     * name, content and startTime sit beside alarmName, alarmContent and alarmStartTime but are
     * separate fields. Setting one of a pair leaves the other unchanged, so readers must use the
     * group their source fills.
     */
    private String name;//体征名字
    private String content;//体征内容
    private String startTime;//报警开始时间

    public String getOrgId() {
        return orgId;
    }

    /**
     * Setters store what they are given, null included, with no checks.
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

    public int getIsClosed() {
        return isClosed;
    }

    /**
     * Any int is accepted, including values other than 0.
     */
    public void setIsClosed(int isClosed) {
        this.isClosed = isClosed;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getStartTime() {
        return startTime;
    }

    public void setStartTime(String startTime) {
        this.startTime = startTime;
    }

    @Override
    public String toString() {
        // Prints all eighteen fields in declaration order. Strings are single-quoted, and unset
        // ones show as 'null', while isClosed and type print bare. For example, a fresh instance
        // contains alarmTerminal='null', isClosed=0, type=0, id='null'.
        return "MsgContent{" +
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
                ", isClosed=" + isClosed +
                ", type=" + type +
                ", id='" + id + '\'' +
                ", name='" + name + '\'' +
                ", content='" + content + '\'' +
                ", startTime='" + startTime + '\'' +
                '}';
    }
}
