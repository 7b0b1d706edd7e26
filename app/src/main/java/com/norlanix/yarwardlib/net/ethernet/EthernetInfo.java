/*
 * Plain holder for one Ethernet interface's addressing: IP, mask, gateway, two DNS servers, how
 * the address was obtained and whether the link is up. Setters store values as given with no
 * checks; the strings stay null, netMode 0 and connect false until set.
 */
package com.norlanix.yarwardlib.net.ethernet;

/**
 * 以太网IP信息
 */
public class EthernetInfo {

    /**
     * Addresses are kept as text exactly as given; nothing here parses them.
     */
    private String ip;          //IP地址
    private String mask;        //子网掩码
    private String gateway;     //网关
    private String dns1;        //主DNS
    private String dns2;        //从DNS
    private int netMode;        //EthernetUtils.MODE_STATIC 或 MODE_DHCP，未知时为0
    private boolean connect;    //是否已连接

    public String getIp() {
        return ip;
    }

    public void setIp(String ip) {
        this.ip = ip;
    }

    public String getMask() {
        return mask;
    }

    public void setMask(String mask) {
        this.mask = mask;
    }

    public String getGateway() {
        return gateway;
    }

    public void setGateway(String gateway) {
        this.gateway = gateway;
    }

    public String getDns1() {
        return dns1;
    }

    public void setDns1(String dns1) {
        this.dns1 = dns1;
    }

    public String getDns2() {
        return dns2;
    }

    public void setDns2(String dns2) {
        this.dns2 = dns2;
    }

    public int getNetMode() {
        return netMode;
    }

    public void setNetMode(int netMode) {
        this.netMode = netMode;
    }

    public boolean isConnect() {
        return connect;
    }

    public void setConnect(boolean connect) {
        this.connect = connect;
    }
}
