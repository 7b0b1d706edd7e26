/*
 * Holds one bed's display values as a plain bean with a getter and setter for each field and a
 * toString. The fields are vital readings and their colour states as ints, the elder's and bed's
 * names, a state code kept as a string, and a mattress-binding flag.
 */
package com.norlanix.yanglaoscreen.bean;

/**
 * No constructor is declared, so a new instance has every int at 0, both names and state null, and
 * bindMattress false. Going by the field comments, that means normal wetness and in bed until the
 * setters run.
 */
public class BedInfo  {
    private int breath;//呼吸，心跳显示
    private int breathStatus;//呼吸，心跳颜色
    private String oldmanName;//老人名字
    private int mattressStatus;//脉压状态，离床或者在床
    /**
     * Only 0, 1 and 2 have stated meanings, but setWetStatus accepts any int without checking.
     */
    private int wetStatus;// 1-尿湿   2-大便失禁  0-正常
    private int heartbeat;//心跳，测距状态显示
    private int heartStatus;//心跳状态，颜色
    /**
     * Value 1 is an in-between state, separate from 2; the setter does not reject values outside 0
     * to 2.
     */
    private int offStatus;// 判断离床的标识 0 - 在床  1 - 可能离床   2- 离床
    private int movstatus;//翻身，有人无人，颜色
    /**
     * The codes are stored as strings, so they must be compared with equals("2") and not as ints.
     * The default null matches none of the four codes.
     */
    private String state;//   0--未命名（已绑定）  1--未命名（未绑定） 2--无人  3--有人
    private String bedName;// 床名
    /**
     * bindMattress is set on its own; nothing here keeps it in step with state codes 0 and 1.
     */
    private boolean bindMattress;// 绑定床垫为ture，未绑定床垫为false


    public int getBreath() {
        return breath;
    }

    public void setBreath(int breath) {
        this.breath = breath;
    }

    public int getBreathStatus() {
        return breathStatus;
    }

    public void setBreathStatus(int breathStatus) {
        this.breathStatus = breathStatus;
    }


    public String getOldmanName() {
        return oldmanName;
    }

    public void setOldmanName(String oldmanName) {
        this.oldmanName = oldmanName;
    }

    public int getMattressStatus() {
        return mattressStatus;
    }

    public void setMattressStatus(int mattressStatus) {
        this.mattressStatus = mattressStatus;
    }

    public int getWetStatus() {
        return wetStatus;
    }

    public void setWetStatus(int wetStatus) {
        this.wetStatus = wetStatus;
    }

    public int getHeartbeat() {
        return heartbeat;
    }

    public void setHeartbeat(int heartbeat) {
        this.heartbeat = heartbeat;
    }

    public int getHeartStatus() {
        return heartStatus;
    }

    public void setHeartStatus(int heartStatus) {
        this.heartStatus = heartStatus;
    }

    public int getOffStatus() {
        return offStatus;
    }

    public void setOffStatus(int offStatus) {
        this.offStatus = offStatus;
    }

    public int getMovstatus() {
        return movstatus;
    }

    public void setMovstatus(int movstatus) {
        this.movstatus = movstatus;
    }

    public String getState() {
        return state;
    }

    public void setState(String state) {
        this.state = state;
    }

    public String getBedName() {
        return bedName;
    }

    public void setBedName(String bedName) {
        this.bedName = bedName;
    }

    public boolean isBindMattress() {
        return bindMattress;
    }

    public void setBindMattress(boolean bindMattress) {
        this.bindMattress = bindMattress;
    }

    @Override
    public String toString() {
        // Ints and the boolean print bare and the three strings print in single quotes. For
        // example, a fresh instance starts BedInfo{breath=0, breathStatus=0, oldmanName='null'.
        return "BedInfo{" +
                "breath=" + breath +
                ", breathStatus=" + breathStatus +
                ", oldmanName='" + oldmanName + '\'' +
                ", mattressStatus=" + mattressStatus +
                ", wetStatus=" + wetStatus +
                ", heartbeat=" + heartbeat +
                ", heartStatus=" + heartStatus +
                ", offStatus=" + offStatus +
                ", movstatus=" + movstatus +
                ", state='" + state + '\'' +
                ", bedName='" + bedName + '\'' +
                ", bindMattress=" + bindMattress +
                '}';
    }
}
