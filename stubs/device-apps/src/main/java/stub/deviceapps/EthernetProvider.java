package stub.deviceapps;

import android.os.Bundle;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Stand-in for the permission app com.norlanix.yarwardpermission's ethernet provider
 * content://com.norlanix.yarwardpermission.ethernet, used by yarwardlib's EthernetUtils through
 * ContentResolver.call: GET_ETHERNET_INFO (answers ip, netmask, gateway, dns1, dns2, mode),
 * OPER_GET_ETHERNET_STATE, SET_ETHERNET_ENABLE / SET_ETHERNET_DISABLE, SET_ETHERNET_DHCP and
 * SET_ETHERNET_STATIC (extras ip, netmask, gateway, dns1, dns2); every answer but the info carries "result".
 * It keeps the config in memory so a set is read back, and records each call.
 * Install: Robolectric.setupContentProvider(EthernetProvider.class, AUTHORITY).
 */
public class EthernetProvider extends StandInProvider {
    public static final String AUTHORITY = "com.norlanix.yarwardpermission.ethernet";
    public static final int MODE_STATIC = 1;
    public static final int MODE_DHCP = 2;
    public static final List<Call> CALLS = new CopyOnWriteArrayList<>();
    /** The stored config: ip, netmask, gateway, dns1, dns2 (String) and mode (int). */
    public static final Bundle CONFIG = new Bundle();
    public static volatile boolean enabled;

    static {
        reset();
    }

    /** Back to an enabled DHCP port with the default addresses, no calls recorded. */
    public static void reset() {
        CALLS.clear();
        CONFIG.clear();
        CONFIG.putString("ip", "10.0.2.15");
        CONFIG.putString("netmask", "255.255.255.0");
        CONFIG.putString("gateway", "10.0.2.2");
        CONFIG.putString("dns1", "10.0.2.3");
        CONFIG.putString("dns2", "");
        CONFIG.putInt("mode", MODE_DHCP);
        enabled = true;
    }

    @Override
    public Bundle call(String method, String arg, Bundle extras) {
        CALLS.add(new Call(method, arg, extras));
        if ("GET_ETHERNET_INFO".equals(method)) {
            return new Bundle(CONFIG);
        } else if ("SET_ETHERNET_ENABLE".equals(method)) {
            enabled = true;
        } else if ("SET_ETHERNET_DISABLE".equals(method)) {
            enabled = false;
        } else if ("SET_ETHERNET_DHCP".equals(method)) {
            CONFIG.putInt("mode", MODE_DHCP);
        } else if ("SET_ETHERNET_STATIC".equals(method)) {
            CONFIG.putAll(extras);
            CONFIG.putInt("mode", MODE_STATIC);
        } else if (!"OPER_GET_ETHERNET_STATE".equals(method)) {
            return null;
        }
        Bundle result = new Bundle();
        result.putBoolean("result", "OPER_GET_ETHERNET_STATE".equals(method) ? enabled : true);
        return result;
    }
}
