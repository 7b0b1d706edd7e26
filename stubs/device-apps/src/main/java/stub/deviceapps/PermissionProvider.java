package stub.deviceapps;

import android.os.Bundle;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Stand-in for the permission app com.norlanix.yarwardpermission's system-setting provider
 * content://com.norlanix.yarwardpermission.syssetting. The app only uses ContentResolver.call on it:
 * OPT_SET_SYS_DATETIME (extras year, month, day, hour, minute, second) and OPT_PACKAGE_INSTALL (extras APkPath)
 * from SystemOperationUtil_Clean, OPT_SILENT_INSTALLATION (empty extras) from MainActivity.silentUpgrade.
 * It records each call and does nothing else. Install: Robolectric.setupContentProvider(PermissionProvider.class, AUTHORITY).
 */
public class PermissionProvider extends StandInProvider {
    public static final String AUTHORITY = "com.norlanix.yarwardpermission.syssetting";
    public static final List<Call> CALLS = new CopyOnWriteArrayList<>();

    @Override
    public Bundle call(String method, String arg, Bundle extras) {
        CALLS.add(new Call(method, arg, extras));
        return null;
    }
}
