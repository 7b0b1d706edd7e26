/*
 * Reads and changes Ethernet settings by calling a content provider and reading values out of the
 * Bundle it returns, with the TYPE_ constants as keys. Only the static-mode call sends data,
 * placed in the extras Bundle. Every other call passes null for both argument and extras.
 * getEthernetIpInfo is the one method that mixes sources: it takes addresses and mode from the
 * provider and the connected flag from ConnectivityManager through isNetworkConnected. No call
 * depends on another having run first.
 */
package com.norlanix.yarwardlib.net.ethernet;

import android.content.ContentResolver;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Bundle;

/**
 * Wraps calls to the content provider at uriEthernet. Each operation is a method name passed to
 * ContentResolver.call, and any failure comes back as NorlanixEthernetException.
 */
public class EthernetUtils {

    public static final int MODE_STATIC = 1;
    public static final int MODE_DHCP = 2;

    /**
     * Each string is sent unchanged as the method argument of ContentResolver.call, so it has to
     * match the operation names the provider at uriEthernet answers to.
     */
    private static final String OPER_ENABLE_ETHERNET = "SET_ETHERNET_ENABLE";
    private static final String OPER_DISABLE_ETHERNET = "SET_ETHERNET_DISABLE";
    private static final String OPER_GET_ETHERNET_STATE = "OPER_GET_ETHERNET_STATE";
    private static final String OPER_GET_ETHERNET_INFO = "GET_ETHERNET_INFO";
    private static final String OPER_SET_DHCP_MODE = "SET_ETHERNET_DHCP";
    private static final String OPER_SET_STATIC_MODE = "SET_ETHERNET_STATIC";

    /**
     * The same keys name the extras sent by setStaticMode and the values read from replies; the
     * "result" key carries the boolean outcome of a state or set call.
     */
    private static final String TYPE_RESULT = "result";
    private static final String TYPE_IP = "ip";
    private static final String TYPE_MASK = "netmask";
    private static final String TYPE_GATEWAY = "gateway";
    private static final String TYPE_DNS1 = "dns1";
    private static final String TYPE_DNS2 = "dns2";
    private static final String TYPE_MODE = "mode";
    /**
     * Parsed again with Uri.parse on every call rather than held as a Uri.
     */
    private static String uriEthernet = "content://com.norlanix.yarwardpermission.ethernet";

    /**
     * Needs no provider, so it never throws NorlanixEthernetException; it returns true only when
     * an Ethernet NetworkInfo exists and reports connected.
     */
    public static boolean isNetworkConnected(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        // getNetworkInfo returns null when the device does not support the Ethernet type, which
        // the check below turns into false.
        NetworkInfo mNetworkInfo = cm.getNetworkInfo(ConnectivityManager.TYPE_ETHERNET);
        if (mNetworkInfo != null) {
            return mNetworkInfo.isConnected();
        }
        return false;
    }

    /**
     * 获取以太网的IP信息
     * @param context
     * @return
     * @throws NorlanixEthernetException
     */
    public static EthernetInfo getEthernetIpInfo(Context context) throws
            NorlanixEthernetException {
        try {
            EthernetInfo info = new EthernetInfo();
            ContentResolver resver = context.getContentResolver();
            // If the provider returns null instead of a Bundle, the first getString below throws
            // and the catch wraps it.
            Bundle bunlde = resver.call(Uri.parse(uriEthernet), OPER_GET_ETHERNET_INFO,
                    null, null);
            info.setIp(bunlde.getString(TYPE_IP));
            info.setMask(bunlde.getString(TYPE_MASK));
            info.setGateway(bunlde.getString(TYPE_GATEWAY));
            info.setDns1(bunlde.getString(TYPE_DNS1));
            info.setDns2(bunlde.getString(TYPE_DNS2));
            // Bundle.getInt gives 0 when the reply has no "mode" entry, a value equal to neither
            // MODE_STATIC (1) nor MODE_DHCP (2).
            info.setNetMode(bunlde.getInt(TYPE_MODE));
            // The connected flag comes from ConnectivityManager, so it can disagree with what the
            // provider just reported.
            info.setConnect(isNetworkConnected(context));
            return info;
        } catch (Exception e) {
            throw new NorlanixEthernetException(e);
        }
    }

    /**
     * 获取以太网使能状态
     * @param context
     * @return
     * @throws NorlanixEthernetException
     */
    public static boolean getEthernetState(Context context) throws
            NorlanixEthernetException {
        try {
            ContentResolver resolver = context.getContentResolver();
            Bundle bundle = resolver.call(Uri.parse(uriEthernet),
                    OPER_GET_ETHERNET_STATE, null, null);
            // getBoolean yields false when "result" is missing, so a reply without it reads the
            // same as a disabled interface.
            return bundle.getBoolean(TYPE_RESULT);
        } catch (Exception e) {
            throw new NorlanixEthernetException(e);
        }
    }

    /**
     * 设置以太网是否使能
     * @param context
     * @param enable 是否使能
     * @return
     * @throws NorlanixEthernetException
     */
    public static boolean setEthernetEnable(Context context, boolean enable) throws
            NorlanixEthernetException {
        try {
            // Both branches are identical apart from the operation name they send.
            if (enable) {
                ContentResolver resver = context.getContentResolver();
                Bundle bundle = resver.call(Uri.parse(uriEthernet),
                        OPER_ENABLE_ETHERNET, null, null);
                return bundle.getBoolean(TYPE_RESULT);
            } else {
                ContentResolver resver = context.getContentResolver();
                Bundle bundle = resver.call(Uri.parse(uriEthernet),
                        OPER_DISABLE_ETHERNET, null, null);
                return bundle.getBoolean(TYPE_RESULT);
            }
        } catch (Exception e) {
            throw new NorlanixEthernetException(e);
        }
    }

    /**
     * 设置以太网为DHCP方式，无需设置IP
     * @param context
     * @throws NorlanixEthernetException
     */
    public static void setDhcpMode(Context context) throws
            NorlanixEthernetException {
        try {
            ContentResolver resver = context.getContentResolver();
            // The reply is discarded, so success is not reported; only a thrown exception signals
            // failure.
            resver.call(Uri.parse(uriEthernet), OPER_SET_DHCP_MODE, null, null);
        } catch (Exception e) {
            throw new NorlanixEthernetException(e);
        }
    }

    /**
     * 设置以太网为静态IP的方式，并设置IP信息
     * @param context
     * @param info 以太网IP信息
     * @return
     * @throws NorlanixEthernetException
     */
    public static boolean setStaticMode(Context context, EthernetInfo info) throws
            Exception {
        // A null info throws NullPointerException here, before any wrapping into
        // NorlanixEthernetException.
        return setStaticMode(context, info.getIp(), info.getMask(),
                info.getGateway(), info.getDns1(), info.getDns2());
    }

    /**
     * 设置以太网为静态IP的方式，并设置IP信息
     * @param context
     * @param ip IP信息
     * @param mask 子网掩码
     * @param gateway 网关
     * @param dns1 DNS_1主DNS
     * @param dns2 DNS_2从DNS,可以为空
     * @return
     * @throws NorlanixEthernetException
     */
    public static boolean setStaticMode(Context context, String ip, String mask,
            String gateway,
            String dns1, String dns2) throws NorlanixEthernetException {
        try {
            Bundle bundle = new Bundle();
            bundle.putString(TYPE_IP, ip);
            bundle.putString(TYPE_MASK, mask);
            bundle.putString(TYPE_GATEWAY, gateway);
            bundle.putString(TYPE_DNS1, dns1);
            // A null dns2 goes out as an empty string so the request always carries a string under
            // "dns2"; the other four values are put as given, null included.
            if (dns2 == null) {
                bundle.putString(TYPE_DNS2, "");
            } else {
                bundle.putString(TYPE_DNS2, dns2);
            }
            ContentResolver resver = context.getContentResolver();
            // Only here do the settings travel in the extras argument of call.
            Bundle bundleRes = resver.call(Uri.parse(uriEthernet), OPER_SET_STATIC_MODE,
                    null, bundle);
            return bundleRes.getBoolean(TYPE_RESULT);
        } catch (Exception e) {
            throw new NorlanixEthernetException(e);
        }
    }

    /**
     * Carries a fixed message and keeps the failing exception as its cause for callers to inspect.
     */
    public static class NorlanixEthernetException extends Exception {

        public NorlanixEthernetException(Throwable cause) {
            super("以太网相关操作失败", cause);
        }
    }
}
