/*
 * Checks IPv4 strings with a regex and finds this device's own IPv4 address by walking its network
 * interfaces; DeviceMonitor sends that address in its reply.
 */
package com.norlanix.commonlib.utils;

import android.content.Context;

import java.net.Inet4Address;
import java.net.InetAddress;
import java.net.NetworkInterface;
import java.net.SocketException;
import java.util.Collections;
import java.util.regex.Pattern;

/**
 * IP 工具
 */
public class IpUtils {

    /**
     * The octet alternatives cover 250-255, 200-249, 100-199 and 0-99 without leading zeros, so an
     * octet of 256 or 01 is rejected.
     */
    private static final Pattern IP_PATTERN = Pattern.compile(
            "^((25[0-5]|2[0-4]\\d|1\\d\\d|[1-9]?\\d)\\.){3}(25[0-5]|2[0-4]\\d|1\\d\\d|[1-9]?\\d)$");

    /**
     * 校验 IPv4 地址，如 192.168.1.10
     */
    public static boolean ipCheck(String ip) {
        return ip != null && IP_PATTERN.matcher(ip).matches();
    }

    /**
     * 获取本机 IPv4 地址（WiFi/有线网卡），没有时返回空字符串
     */
    public static String getIPAddress(Context context) {
        try {
            // The first IPv4 address of the first interface that is up and not loopback wins, in
            // the system's enumeration order; IPv6 addresses are skipped.
            for (NetworkInterface networkInterface : Collections.list(NetworkInterface.getNetworkInterfaces())) {
                if (!networkInterface.isUp() || networkInterface.isLoopback()) {
                    continue;
                }
                for (InetAddress address : Collections.list(networkInterface.getInetAddresses())) {
                    if (address instanceof Inet4Address) {
                        return address.getHostAddress();
                    }
                }
            }
        } catch (SocketException e) {
            e.printStackTrace();
        }
        // Reached when no such interface has an IPv4 address or listing fails.
        return "";
    }
}
