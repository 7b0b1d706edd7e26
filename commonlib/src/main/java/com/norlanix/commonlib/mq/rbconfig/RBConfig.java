/*
 * Holds the settings for one RabbitMQ connection, all set once through the constructor and read
 * through getters, with no setters. The constructor copies the ten values unchanged, so a port of
 * 0 or a negative timeout is stored as given.
 */
package com.norlanix.commonlib.mq.rbconfig;

/**
 * @功能描述 RabbitMq的连接配置类
 */
public class RBConfig {

    private String userName;
    private String password;
    private String hostName;
    private int portNumber;
    private String virtualHost; // 未使用，连接默认 "/"
    private boolean autoRecovery; // 是否自动恢复连接
    private int recoveryInterval; // 恢复间隔 ms
    private boolean topologyRecovery; // 是否恢复exchange、queue、binding
    private int connectionTimeout; // 连接超时 ms
    private int requestedHeartbeat; // 心跳 s

    /**
     * Four int arguments, portNumber, recoveryInterval, connectionTimeout and requestedHeartbeat,
     * and two booleans share types, so swapping any two of a kind still compiles; callers must
     * follow the parameter order exactly.
     */
    public RBConfig(String userName, String password, String hostName, int portNumber,
                    String virtualHost, boolean autoRecovery, int recoveryInterval,
                    boolean topologyRecovery, int connectionTimeout, int requestedHeartbeat) {
        this.userName = userName;
        this.password = password;
        this.hostName = hostName;
        this.portNumber = portNumber;
        this.virtualHost = virtualHost;
        this.autoRecovery = autoRecovery;
        this.recoveryInterval = recoveryInterval;
        this.topologyRecovery = topologyRecovery;
        this.connectionTimeout = connectionTimeout;
        this.requestedHeartbeat = requestedHeartbeat;
    }

    public String getUserName() {
        return userName;
    }

    public String getPassword() {
        return password;
    }

    public String getHostName() {
        return hostName;
    }

    public int getPortNumber() {
        return portNumber;
    }

    public boolean isAutoRecovery() {
        return autoRecovery;
    }

    public int getRecoveryInterval() {
        return recoveryInterval;
    }

    public boolean isTopologyRecovery() {
        return topologyRecovery;
    }

    public int getConnectionTimeout() {
        return connectionTimeout;
    }

    public int getRequestedHeartbeat() {
        return requestedHeartbeat;
    }
}
