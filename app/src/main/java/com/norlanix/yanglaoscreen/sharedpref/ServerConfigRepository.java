/*
 * Stores the addresses of several servers (call centre, web API, web, IPTV, AV and information
 * board) through a shared SPTool store, each as an IP string and a port string. register must run
 * with a Context before any setter or getter. Setters trim and save the text; getters read it
 * back, and when Utils.notNull rejects the stored value they search Utils.getStoreData(), a
 * "-"-separated string whose segments begin with a letter from b to m naming the field. IP getters
 * fall back to fixed addresses; port getters parse text to int and return 1, or 803 for the web
 * port, when anything throws.
 */
package com.norlanix.yanglaoscreen.sharedpref;

import android.content.Context;

import com.norlanix.yarwardlib.toolkit.SPTool;

/*
 @description 服务器配置项仓库类
 @功能 获取服务器配置，并使用SharedPreference保存到本地，
 @使用 整个系统都可以使用本类的配置项
 */

public class ServerConfigRepository implements A10PreferenceIntf.ServerConfigIntf {

    /**
     * Single instance, published through a volatile field so the double-checked lock in
     * getServerConfigRepository never hands out a half-built object.
     */
    private static volatile ServerConfigRepository serverConfigRepository;
    /**
     * Set once by register; every accessor goes through it, so register must run before any of
     * them.
     */
    static SPTool spTool;

    private ServerConfigRepository() {
    }

    public static ServerConfigRepository getServerConfigRepository() {
        if (serverConfigRepository == null) {
            synchronized (ServerConfigRepository.class) {
                if (serverConfigRepository == null) {
                    serverConfigRepository = new ServerConfigRepository();
                }
            }
        }
        return serverConfigRepository;
    }

    /**
     * Only the first Context creates the store; later calls leave it unchanged.
     */
    public static void register(Context context) {
        if (spTool == null) {
            spTool = SPTool.init(context);
        }
    }

    /**
     * 设置所有配置到服务器
     */
    @Override
    public void setIsSetNo2Server(boolean isSetNo2Server) {
        spTool.put_a("KEY_ISSETNUMBER_2_SERVER", isSetNo2Server);
    }

    /**
     * 获取所有配置是否成功
     */
    @Override
    public boolean isSetNo2Server() {
        // Reports true until setIsSetNo2Server has stored a value, and again after
        // clearServerConfigs removes it.
        return spTool.getBoolean("KEY_ISSETNUMBER_2_SERVER", true);
    }

    /**
     * 服务器的IP
     */
    @Override
    public void setServerCentrexIP(String serverCentrexIP) {
        // The argument must not be null, since trim is called on it; like every setter here,
        // surrounding spaces are stripped before saving.
        spTool.put_a("KEY_SERVER_CENTREX_IP", serverCentrexIP.trim());
    }

    /**
     * 服务器的IP
     */
    @Override
    public String getServerCentrexIP() {
        // Any exception in the lookup yields the default IP.
        try {
            if (Utils.notNull(spTool.getString("KEY_SERVER_CENTREX_IP", "10.1.1.181")))
                return spTool.getString("KEY_SERVER_CENTREX_IP", "10.1.1.181");
            else {
                // Example: store data "bHOST-c9000" splits into "bHOST" and "c9000"; the first
                // segment starting with "b" loses its letter and gives "HOST". With no such
                // segment the default address is returned.
                String[] keys = Utils.getStoreData().split("-");
                String key = "b";
                for (int i = 0; i < keys.length; i++) {
                    if (keys[i].startsWith(key)) {
                        // 以 b 开头，其后为 IP
                        return keys[i].substring(1, keys[i].length());
                    }
                }
                return "10.1.1.181";
            }
        } catch (Exception e) {

        }
        // Reached only when a step above throws, for example a null store string or spTool not yet
        // registered, so the caller still gets the default address.
        return "10.1.1.181";
    }

    /**
     * 服务器端口号
     */
    @Override
    public void setServerCentrexPort(String serverCentrexPort) {
        spTool.put_a("KEY_SERVER_CENTREX_PORT", serverCentrexPort.trim());
    }

    /**
     * 服务器端口号
     */
    @Override
    public int getServerCentrexPort() {
        try {
            // The "8001" default applies only while the key has never been saved.
            String port = spTool.getString("KEY_SERVER_CENTREX_PORT", "8001");
            if (!Utils.notNull(port)) {
                String[] keys = Utils.getStoreData().split("-");
                String key = "c";
                // Unlike the IP getters this loop does not stop at a match, so the last segment
                // starting with "c" wins: "c80-c90" yields port 90.
                for (int i = 0; i < keys.length; i++) {
                    if (keys[i].startsWith(key)) {
                        port = keys[i].substring(1, keys[i].length());
                    }
                }
            }
            // Non-numeric text such as "80a" makes parseInt throw, and the catch returns 1.
            return Integer.parseInt(port);
        } catch (Exception e) {
            e.printStackTrace();
            return 1;
        }
    }

    /**
     * 服务器API的IP
     */
    @Override
    public void setServerWebAPIIP(String serverWebAPIIP) {
        spTool.put_a("KEY_SERVER_WEBAPI_IP", serverWebAPIIP.trim());
    }

    /**
     * 服务器API的IP
     */
    @Override
    public String getServerWebAPIIP() {
        try {
            // Same lookup as the call-centre IP, with prefix letter "d" and default 10.1.1.181.
            if (Utils.notNull(spTool.getString("KEY_SERVER_WEBAPI_IP", "10.1.1.181")))
                return spTool.getString("KEY_SERVER_WEBAPI_IP", "10.1.1.181");
            else {
                String[] keys = Utils.getStoreData().split("-");
                String key = "d";
                for (int i = 0; i < keys.length; i++) {
                    if (keys[i].startsWith(key)) {
                        return keys[i].substring(1, keys[i].length());
                    }
                }
                return "10.1.1.181";
            }
        } catch (Exception e) {

        }
        return "10.1.1.181";
    }

    /**
     * 服务器API的端口号
     */
    @Override
    public void setServerWebAPIPort(String serverWebAPIPort) {
        spTool.put_a("KEY_SERVER_WEBAPI_PORT", serverWebAPIPort.trim());
    }

    /**
     * 服务器API的端口号
     */
    @Override
    public int getServerWebAPIPort() {
        try {
            // Same scheme as the call-centre port with prefix "e" and default "8602"; any
            // exception gives 1.
            String port = spTool.getString("KEY_SERVER_WEBAPI_PORT", "8602");
            if (!Utils.notNull(port)) {
                String[] keys = Utils.getStoreData().split("-");
                String key = "e";
                for (int i = 0; i < keys.length; i++) {
                    if (keys[i].startsWith(key)) {
                        port = keys[i].substring(1, keys[i].length());
                    }
                }

            }
            return Integer.parseInt(port);
        } catch (Exception e) {
            e.printStackTrace();
            return 1;
        }
    }

    /**
     * 服务器Web的IP
     */
    @Override
    public void setServerWebIP(String serverWebIP) {
        spTool.put_a("KEY_SERVER_WEB_IP", serverWebIP.trim());
    }

    /**
     * 服务器Web的IP
     */
    @Override
    public String getServerWebIP() {
        try {
            // Prefix "f" marks the web IP in the store data; every fallback path gives 10.1.1.181.
            if (Utils.notNull(spTool.getString("KEY_SERVER_WEB_IP", "10.1.1.181")))
                return spTool.getString("KEY_SERVER_WEB_IP", "10.1.1.181");
            else {
                String[] keys = Utils.getStoreData().split("-");
                String key = "f";
                for (int i = 0; i < keys.length; i++) {
                    if (keys[i].startsWith(key)) {
                        return keys[i].substring(1, keys[i].length());
                    }
                }
                return "10.1.1.181";
            }
        } catch (Exception e) {

        }
        return "10.1.1.181";
    }


    /**
     * 服务器Web的端口号
     */
    @Override
    public void setServerWebPort(String serverWebPort) {
        spTool.put_a("KEY_SERVER_WEB_PORT", serverWebPort.trim());
    }

    /**
     * 服务器Web的端口号
     */
    @Override
    public int getServerWebPort() {
        try {
            // Prefix "g"; unlike the other port getters a failure returns 803, the same number as
            // the default text.
            String port = spTool.getString("KEY_SERVER_WEB_PORT", "803");
            if (!Utils.notNull(port)) {
                String[] keys = Utils.getStoreData().split("-");
                String key = "g";
                for (int i = 0; i < keys.length; i++) {
                    if (keys[i].startsWith(key)) {
                        port = keys[i].substring(1, keys[i].length());
                    }
                }

            }
            return Integer.parseInt(port);
        } catch (Exception e) {
            e.printStackTrace();
            return 803;
        }
    }

    /**
     * 服务器IPTV的IP
     */
    @Override
    public void setServerIPTVIP(String serverIPTVIP) {
        spTool.put_a("KEY_SERVER_IPTV_IP", serverIPTVIP.trim());
    }

    /**
     * 服务器IPTV的IP
     */
    @Override
    public String getServerIPTVIP() {
        try {
            if (Utils.notNull(spTool.getString("KEY_SERVER_IPTV_IP", "192.168.18.253")))
                return spTool.getString("KEY_SERVER_IPTV_IP", "192.168.18.253");
            else {
                String[] keys = Utils.getStoreData().split("-");
                String key = "h";
                for (int i = 0; i < keys.length; i++) {
                    if (keys[i].startsWith(key)) {
                        return keys[i].substring(1, keys[i].length());
                    }
                }
                return "192.168.18.253";
            }
        } catch (Exception e) {

        }
        return "192.168.18.253";
    }

    /**
     * 服务器IPTV的端口号
     */
    @Override
    public void setServerIPTVPort(String serverIPTVPort) {
        spTool.put_a("KEY_SERVER_IPTV_PORT", serverIPTVPort.trim());
    }

    /**
     * 服务器IPTV的端口号
     */
    @Override
    public int getServeriptvPort() {
        try {
            // Prefix "i" and default "80"; the catch is empty, so execution continues to the final
            // return of 1.
            String port = spTool.getString("KEY_SERVER_IPTV_PORT", "80");
            if (!Utils.notNull(port)) {
                String[] keys = Utils.getStoreData().split("-");
                String key = "i";
                for (int i = 0; i < keys.length; i++) {
                    if (keys[i].startsWith(key)) {
                        port = keys[i].substring(1, keys[i].length());
                    }
                }

            }
            return Integer.parseInt(port);
        } catch (Exception e) {
        }
        return 1;
    }

    /**
     * 服务器AV的IP
     */
    @Override
    public void setServerAVIP(String serverAVIP) {
        spTool.put_a("KEY_SERVER_AV_IP", serverAVIP.trim());
    }

    /**
     * 服务器AV的IP
     */
    @Override
    public String getServerAVIP() {
        try {
            // Prefix "j", default 192.168.30.163.
            if (Utils.notNull(spTool.getString("KEY_SERVER_AV_IP", "192.168.30.163")))
                return spTool.getString("KEY_SERVER_AV_IP", "192.168.30.163");
            else {
                String[] keys = Utils.getStoreData().split("-");
                String key = "j";
                for (int i = 0; i < keys.length; i++) {
                    if (keys[i].startsWith(key)) {
                        return keys[i].substring(1, keys[i].length());
                    }
                }
                return "192.168.30.163";
            }
        } catch (Exception e) {

        }
        return "192.168.30.163";
    }

    /*设服务器AV的端口号*/
    @Override
    public void setServerAVPort(String serverAVPort) {
        spTool.put_a("KEY_SERVER_AV_PORT", serverAVPort.trim());
    }

    /*获取服务器AV的端口号*/
    @Override
    public int getServerAVPort() {
        try {
            // Prefix "k", default "28057"; failures fall through to the final return of 1.
            String port = spTool.getString("KEY_SERVER_AV_PORT", "28057");
            if (!Utils.notNull(port)) {
                String[] keys = Utils.getStoreData().split("-");
                String key = "k";
                for (int i = 0; i < keys.length; i++) {
                    if (keys[i].startsWith(key)) {
                        port = keys[i].substring(1, keys[i].length());
                    }
                }

            }
            return Integer.parseInt(port);
        } catch (Exception e) {
        }
        return 1;
    }

    /**
     * 设置服务器信息板IP
     */
    @Override
    public void setInfoBoardIp(String serverInfoBoardIp) {
        spTool.put_a("KEY_SERVER_INFOBOARD_IP", serverInfoBoardIp.trim());
    }

    /**
     * 服务器信息板IP
     */
    @Override
    public String getInfoBoardIp() {
        try {
            // The key's default here is the empty string rather than an address, so when notNull
            // rejects empty text an unsaved key also reaches the lookup with prefix "l".
            if (Utils.notNull(spTool.getString("KEY_SERVER_INFOBOARD_IP", "")))
                return spTool.getString("KEY_SERVER_INFOBOARD_IP", "");
            else {
                String key = "l";
                // Unlike the other getters, the store data is null-checked first; both the null
                // case and the no-match case return 192.168.30.163.
                if (Utils.getStoreData() != null) {
                    String[] keys = Utils.getStoreData().split("-");
                    for (int i = 0; i < keys.length; i++) {
                        if (keys[i].startsWith(key)) {
                            return keys[i].substring(1, keys[i].length());
                        }
                    }
                    return "192.168.30.163";
                } else {
                    return "192.168.30.163";
                }
            }
        } catch (Exception e) {

        }
        // Only an exception reaches this line, and it yields the empty string rather than the
        // address used in the fallbacks above.
        return "";
    }

    /**
     * 设置服务器信息板端口
     */
    @Override
    public void setInfoBoardPort(String serverInfoBoardPort) {
        spTool.put_a("KEY_SERVER_INFOBOARD_PORT", serverInfoBoardPort.trim());
    }

    /**
     * 服务器信息板端口号
     */
    @Override
    public int getInfoBoardPort() {
        try {
            // Prefix "m", default "28084"; a parse or lookup failure returns 1.
            String port = spTool.getString("KEY_SERVER_INFOBOARD_PORT", "28084");
            if (!Utils.notNull(port)) {
                String[] keys = Utils.getStoreData().split("-");
                String key = "m";
                for (int i = 0; i < keys.length; i++) {
                    if (keys[i].startsWith(key)) {
                        port = keys[i].substring(1, keys[i].length());
                    }
                }
            }
            return Integer.parseInt(port);
        } catch (Exception e) {
            e.printStackTrace();
            return 1;
        }
    }

    /**
     * Removes all thirteen keys written by the setters, so afterwards every getter falls back to
     * its built-in default.
     */
    @Override
    public void clearServerConfigs() {
        spTool.remove("KEY_ISSETNUMBER_2_SERVER");
        spTool.remove("KEY_SERVER_CENTREX_IP");
        spTool.remove("KEY_SERVER_CENTREX_PORT");
        spTool.remove("KEY_SERVER_WEBAPI_IP");
        spTool.remove("KEY_SERVER_WEBAPI_PORT");
        spTool.remove("KEY_SERVER_WEB_IP");
        spTool.remove("KEY_SERVER_WEB_PORT");
        spTool.remove("KEY_SERVER_IPTV_IP");
        spTool.remove("KEY_SERVER_IPTV_PORT");
        spTool.remove("KEY_SERVER_AV_IP");
        spTool.remove("KEY_SERVER_AV_PORT");
        spTool.remove("KEY_SERVER_INFOBOARD_IP");
        spTool.remove("KEY_SERVER_INFOBOARD_PORT");
    }

}
