/*
 * Holds four device settings as strings with plain getters and setters; values are stored as
 * given, with nothing holding brightness to 0-100.
 */
package com.norlanix.commonlib.bean.httpBean;

/**
 * 设备参数（注册时作为 params 上传）
 */
public class DeviceInfoBean {

    private String rotate; // 旋转角度
    private String brighter; // 亮度 0-100
    private String resolution; // 分辨率 高*宽
    private String volume; // 音量

    public String getRotate() {
        return rotate;
    }

    public void setRotate(String rotate) {
        this.rotate = rotate;
    }

    public String getBrighter() {
        return brighter;
    }

    public void setBrighter(String brighter) {
        this.brighter = brighter;
    }

    public String getResolution() {
        return resolution;
    }

    public void setResolution(String resolution) {
        this.resolution = resolution;
    }

    public String getVolume() {
        return volume;
    }

    public void setVolume(String volume) {
        this.volume = volume;
    }
}
