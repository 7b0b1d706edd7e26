/*
 * Holds the outcome of one data send: the target topic, the payload, a success flag, a failure
 * description and a list of remote strings. All are set once in the constructor and exposed
 * through getters, with no setters.
 */
package com.norlanix.yqtt.bean;

import java.util.List;

public class YqttDataSendResult {

    public static final String REMOTE_OFFLINE = "offline";
    public static final String REMOTE_TIMEOUT = "timeout";

    private String mTargetTopic;    //目标主题
    private String mSendData;       //发送的内容

    private boolean isSuccess;      //是否发送成功
    /**
     * The constructor takes any description whatever the value of isSuccess, so it may be null
     * when the send worked.
     */
    private String mDescription;    //失败原因说明

    private List<String> mRemoteList;   //远程列表

    public YqttDataSendResult(String targetTopic, String sendData, boolean isSuccess, String description, List<String> remoteList) {
        this.mTargetTopic = targetTopic;
        this.mSendData = sendData;
        this.isSuccess = isSuccess;
        this.mDescription = description;

        // The list is stored by reference, not copied, so getRemoteList returns the caller's own
        // list and later changes to it show here.
        this.mRemoteList = remoteList;
    }

    public String getTargetTopic() {
        return mTargetTopic;
    }

    public String getSendData() {
        return mSendData;
    }

    public boolean isSuccess() {
        return isSuccess;
    }

    public String getDescription() {
        return mDescription;
    }

    public List<String> getRemoteList() {
        return mRemoteList;
    }

    @Override
    public String toString() {
        // Includes every field; a null topic, data, description or list prints as null.
        return "YqttDataSendResult{" +
                "mTargetTopic='" + mTargetTopic + '\'' +
                ", mSendData='" + mSendData + '\'' +
                ", isSuccess=" + isSuccess +
                ", mDescription='" + mDescription + '\'' +
                ", mRemoteList=" + mRemoteList +
                '}';
    }
}
