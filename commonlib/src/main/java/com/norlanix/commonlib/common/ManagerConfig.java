/*
 * Process-wide holder of the device settings: identity, server and RabbitMQ connection values,
 * ward location, network values and two status flags. initConfig copies a fixed set of SPCommon
 * keys into fields. The org, device id, server, RabbitMQ, exchange, queue and next-page setters
 * write both the field and the same key. The remaining setters change only the in-memory field, so
 * those values must be set again in each process. Until initConfig runs, getters for the loaded
 * fields return null.
 */
package com.norlanix.commonlib.common;

import android.text.TextUtils;

import com.norlanix.commonlib.sp.SPCommon;

import java.util.concurrent.atomic.AtomicReference;

/**
 * 管理员设置配置信息
 */
public final class ManagerConfig {

    /**
     * Holds the one published instance; getDefault uses compareAndSet on it so that racing threads
     * end up sharing the same object without a lock.
     */
    private static final AtomicReference<ManagerConfig> INSTANCE = new AtomicReference<>();

    /**
     * Both flags start false, are never persisted, and change only through their setters and
     * resetAllData.
     */
    private boolean isConnected2Server = false;
    private boolean isBootCompleted = false;

    private String mDeviceType; // 设备类型
    private String mDeviceId; //设备编号
    private String mOrgId; // 机构编码
    private String mServerIp;
    private String mServerPort;
    private String mRabbitMqIp;
    private String mRabbitMqPort;
    private String mRabbitMqUserName;
    private String mRabbitMqPassWord;
    private String mVolume; //音量
    private String mResolution; // 分辨率
    private String mExChangeName;
    private String mQueueName;
    private String mServerQueueName;
    private String mNextPage; //下一个页面
    private String androidId;

    private SPCommon mSPCommon;

    private String deptId; // 医院科室 Id
    private String deptName;
    private String roomId; // 医院病房室号
    private String bedId; // 医院床位号
    private String bedName;
    private String deviceName; // 设备别名
    private String deviceVersion; // 设备版本号

    private String deviceUseName; // 设备名

    private String mDns2;
    private String mDns1;
    private String mGateWay;
    private String mNetMask;
    private String mLocalIp;
    private String mMacAddress;
    private String mLoginToken;

    private ManagerConfig() {

        mSPCommon = SPCommon.getDefault();
    }

    public static ManagerConfig getDefault() {
        // Retries until an instance is published: if another thread's compareAndSet wins, the
        // object built here is dropped and the next pass returns the winner.
        for (;;) {
            ManagerConfig current = INSTANCE.get();
            if (current != null) {
                return current;
            }
            current = new ManagerConfig();
            if (INSTANCE.compareAndSet(null, current)) {
                return current;
            }
        }
    }

    /**
     * Each read passes the key and the type tag "string" and casts the result, so a non-String
     * value stored under a key throws ClassCastException. Several keys differ from the field
     * names, e.g. mDeviceId comes from machineId and mLoginToken from accessToken. Device type,
     * volume, resolution, network values and androidId are not loaded here.
     */
    public void initConfig() {
        mOrgId = (String) SPCommon.getDefault().read("orgId", "string"); // 机构编码
        mDeviceId = (String) SPCommon.getDefault().read("machineId", "string");
        mServerIp = (String) SPCommon.getDefault().read("service_ip", "string");
        mServerPort = (String) SPCommon.getDefault().read("port_http", "string");
        mRabbitMqIp = (String) SPCommon.getDefault().read("rabbitmqIp", "string");
        mRabbitMqPort = (String) SPCommon.getDefault().read("rabbitmqPort", "string");
        mRabbitMqUserName = (String) SPCommon.getDefault().read("rabbitmqUserName", "string");
        mRabbitMqPassWord = (String) SPCommon.getDefault().read("rabbitmqPassword", "string");
        mExChangeName = (String) SPCommon.getDefault().read("exChangeName", "string");
        mQueueName = (String) SPCommon.getDefault().read("queueName", "string");
        mServerQueueName = (String) SPCommon.getDefault().read("serverQueueName", "string");
        mNextPage = (String) SPCommon.getDefault().read("nextPage", "string"); //下一个页面
        deptId = (String) SPCommon.getDefault().read("deptId", "string");
        deviceName = (String) SPCommon.getDefault().read("deviceName", "string");
        roomId = (String) SPCommon.getDefault().read("roomId", "string");
        bedId = (String) SPCommon.getDefault().read("bedId", "string");
        deptName = (String) SPCommon.getDefault().read("deptName", "string");
        bedName = (String) SPCommon.getDefault().read("bedName", "string");
        mLoginToken = (String) SPCommon.getDefault().read("accessToken", "string");
    }

    public String getmOrgId() {
        return mOrgId;
    }

    /**
     * Saves under orgId, the same key initConfig reads, so the value carries over into the next
     * initConfig.
     */
    public void setmOrgId(String mOrgId) {
        this.mOrgId = mOrgId;
        SPCommon.getDefault().save("orgId", mOrgId);
    }

    public String getDeviceType() {
        return mDeviceType;
    }

    /**
     * Kept in memory only and never loaded by initConfig, so the type is null until it is set in
     * the current process.
     */
    public void setDeviceType(String mDeviceType) {
        this.mDeviceType = mDeviceType;
    }

    public String getDeviceId() {
        return mDeviceId;
    }

    /**
     * Saves under machineId; isRegistered depends on this value.
     */
    public void setDeviceId(String mMachineId) {
        this.mDeviceId = mMachineId;
        SPCommon.getDefault().save("machineId", mDeviceId);
    }

    public String getServerIp() {
        return mServerIp;
    }

    public void setServerIp(String mServerIp) {
        this.mServerIp = mServerIp;
        SPCommon.getDefault().save("service_ip", mServerIp);
    }

    public String getServerPort() {
        return mServerPort;
    }

    /**
     * The port stays a String; nothing here parses it or checks its range.
     */
    public void setServerPort(String mServerPort) {
        this.mServerPort = mServerPort;
        SPCommon.getDefault().save("port_http", mServerPort);
    }

    public String getRabbitMqIp() {
        return mRabbitMqIp;
    }

    public void setRabbitMqIp(String mRabbitMqIp) {
        this.mRabbitMqIp = mRabbitMqIp;
        SPCommon.getDefault().save("rabbitmqIp", mRabbitMqIp);
    }

    public String getRabbitMqPort() {
        return mRabbitMqPort;
    }

    public void setRabbitMqPort(String mRabbitMqPort) {
        this.mRabbitMqPort = mRabbitMqPort;
        SPCommon.getDefault().save("rabbitmqPort", mRabbitMqPort);
    }

    public String getRabbitMqUserName() {
        return mRabbitMqUserName;
    }

    public void setRabbitMqUserName(String mRabbitMqUserName) {
        this.mRabbitMqUserName = mRabbitMqUserName;
        SPCommon.getDefault().save("rabbitmqUserName", mRabbitMqUserName);
    }

    public String getRabbitMqPassWord() {
        return mRabbitMqPassWord;
    }

    public void setRabbitMqPassWord(String mRabbitMqPassWord) {
        this.mRabbitMqPassWord = mRabbitMqPassWord;
        SPCommon.getDefault().save("rabbitmqPassword", mRabbitMqPassWord);
    }

    public String getDeptName() {
        return deptName;
    }

    /**
     * initConfig reads deptName, but this setter does not save it. The same holds for bedName,
     * deptId, deviceName, roomId and bedId, so a change made at runtime is replaced by the stored
     * value on the next initConfig.
     */
    public void setDeptName(String deptName) {
        this.deptName = deptName;
    }

    public String getBedName() {
        return bedName;
    }

    public void setBedName(String bedName) {
        this.bedName = bedName;
    }

    public String getLocalIp() {
        return mLocalIp;
    }

    /**
     * Network fields are kept in memory only and are not touched by initConfig or resetAllData.
     */
    public void setLocalIp(String mLocalIp) {
        this.mLocalIp = mLocalIp;
    }

    public String getNetMask() {
        return mNetMask;
    }

    public void setNetMask(String mNetMask) {
        this.mNetMask = mNetMask;
    }

    public String getGateWay() {
        return mGateWay;
    }

    public void setGateWay(String mGateWay) {
        this.mGateWay = mGateWay;
    }

    public String getDns1() {
        return mDns1;
    }

    public void setDns1(String mDns1) {
        this.mDns1 = mDns1;
    }

    public String getDns2() {
        return mDns2;
    }

    public void setDns2(String mDns2) {
        this.mDns2 = mDns2;
    }

    public String getMacAddress() {
        return mMacAddress;
    }

    /**
     * Null or empty input keeps the previous address; otherwise the value is stored uppercased,
     * e.g. aa:bb:0c becomes AA:BB:0C.
     */
    public void setMacAddress(String macAddress) {
        // 将MAC地址中的小写字母转换成大写字母
        if (!TextUtils.isEmpty(macAddress)){
            this.mMacAddress = macAddress.toUpperCase();
        }
    }

    public String getLoginToken() {
        return mLoginToken;
    }

    /**
     * Does not save to accessToken, so a later initConfig can load a different token than the one
     * set here.
     */
    public void setLoginToken(String mLoginToken) {
        this.mLoginToken = mLoginToken;
    }

    public String getVolume() {
        return mVolume;
    }

    /**
     * Volume is kept as a String; resetAllData sets it to 11.
     */
    public void setVolume(String mVolume) {
        this.mVolume = mVolume;
    }

    public String getResolution() {
        return mResolution;
    }

    public void setResolution(String mResolution) {
        this.mResolution = mResolution;
    }

    public String getExChangeName() {
        return mExChangeName;
    }

    public void setExChangeName(String mExChangeName) {
        this.mExChangeName = mExChangeName;
        SPCommon.getDefault().save("exChangeName", mExChangeName);
    }

    public String getQueueName() {
        return mQueueName;
    }

    public void setQueueName(String mQueueName) {
        this.mQueueName = mQueueName;
        SPCommon.getDefault().save("queueName", mQueueName);
    }

    public String getServerQueueName() {
        return mServerQueueName;
    }

    public void setServerQueueName(String mServerQueueName) {
        this.mServerQueueName = mServerQueueName;
        SPCommon.getDefault().save("serverQueueName", mServerQueueName);
    }

    public String getmNextPage() {
        return mNextPage;
    }

    public void setmNextPage(String mNextPage) {
        this.mNextPage = mNextPage;
        SPCommon.getDefault().save("nextPage", mNextPage);
    }


    public String getDeptId() {
        return deptId;
    }

    public void setDeptId(String deptId) {
        this.deptId = deptId;
    }

    public String getDeviceName() {
        return deviceName;
    }

    public void setDeviceName(String deviceName) {
        this.deviceName = deviceName;
    }

    public String getDeviceUseName(){
        return deviceUseName;
    }

    public void setDeviceUseName(String deviceUseName){
        this.deviceUseName = deviceUseName;
    }

    public String getRoomId() {
        return roomId;
    }

    public void setRoomId(String roomId) {
        this.roomId = roomId;
    }

    public String getBedId() {
        return bedId;
    }

    public void setBedId(String bedId){
        this.bedId = bedId;
    }

    public boolean isConnected2Server() {
        return isConnected2Server;
    }

    public void setConnected2Server(boolean connected2Server) {
        isConnected2Server = connected2Server;
    }

    public boolean isBootCompleted() {
        return isBootCompleted;
    }

    public void setBootCompleted(boolean bootCompleted) {
        isBootCompleted = bootCompleted;
    }

    /**
     * True when mDeviceId is neither null nor empty. After resetAllData it is the empty string, so
     * this returns false.
     */
    public boolean isRegistered(){
        return !TextUtils.isEmpty(mDeviceId);
    }
    public String getAndroidId() {
        return androidId;
    }

    public void setAndroidId(String androidId) {
        this.androidId = androidId;
    }

    public String getDeviceVersion() {
        return deviceVersion;
    }

    public void setDeviceVersion(String deviceVersion) {
        this.deviceVersion = deviceVersion;
    }

    /**
     * 重置所有设置数据
     */
    public void resetAllData(){
        // The persisting setters write empty strings to their keys, so a later initConfig loads
        // empty values instead of the old ones. Org id, next page, device type and name, and the
        // dept, room and bed fields, among others, are left as they were.
        setDeviceId("");
        setServerIp("");
        setServerPort("");
        setRabbitMqIp("");
        setRabbitMqPort("");
        setRabbitMqUserName("");
        setRabbitMqPassWord("");

        // Clears only the in-memory token; the accessToken key keeps its stored value.
        setLoginToken("");
        setVolume("11");
        // Resolution uses width*height form, here 1920*1080, and is held in memory only.
        setResolution("1920*1080");

        setExChangeName("");
        setQueueName("");
        setServerQueueName("");

        /*设备是否成功连接到服务器*/
        setConnected2Server(false);
        /*设备是否已成功开机启动*/
        setBootCompleted(false);
    }
}
