/*
 * Mirrors the device registration response: status, description, and a data part with the device
 * id, access token, next page key and connection settings for four services. Three services share
 * ConfigBean's host and port, and the RabbitMQ settings extend it with a user name and password,
 * so code that needs only an address can treat all four alike.
 */
package com.norlanix.commonlib.bean.httpResultBean;

/**
 * 设备注册结果
 */
public class RegisterResultBean {

    private int status;
    private String desc;
    private DataBean data;

    public int getStatus() {
        return status;
    }

    public String getDesc() {
        return desc;
    }

    public DataBean getData() {
        return data;
    }

    public static class DataBean {

        private String deviceId; // 设备ID
        private String accessToken; // 访问令牌
        private String nextPageKey; // 下一个页面
        private ConfigBean voiceConfig; // 语音服务
        private ConfigBean hptvConfig; // 电视服务
        private ConfigBean socketConfig; // socket服务
        private MqConfigBean mqConfig; // RabbitMq服务

        public String getDeviceId() {
            return deviceId;
        }

        public String getAccessToken() {
            return accessToken;
        }

        public String getNextPageKey() {
            return nextPageKey;
        }

        public ConfigBean getVoiceConfig() {
            return voiceConfig;
        }

        public ConfigBean getHptvConfig() {
            return hptvConfig;
        }

        public ConfigBean getSocketConfig() {
            return socketConfig;
        }

        public MqConfigBean getMqConfig() {
            return mqConfig;
        }
    }

    public static class ConfigBean {

        private String host;
        /**
         * The port comes as a string and must be parsed before it can fill an int such as
         * RBConfig's portNumber.
         */
        private String port;

        public String getHost() {
            return host;
        }

        public String getPort() {
            return port;
        }
    }

    public static class MqConfigBean extends ConfigBean {

        private String username;
        private String password;

        public String getUsername() {
            return username;
        }

        public String getPassword() {
            return password;
        }
    }
}
