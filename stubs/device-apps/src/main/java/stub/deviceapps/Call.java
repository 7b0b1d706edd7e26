package stub.deviceapps;

import android.os.Bundle;

/**
 * Stand-in helper (not part of any real app): one ContentResolver.call that a stand-in provider got.
 */
public final class Call {
    public final String method;
    public final String arg;
    /** A copy of the extras as sent, or null. */
    public final Bundle extras;

    Call(String method, String arg, Bundle extras) {
        this.method = method;
        this.arg = arg;
        this.extras = extras == null ? null : new Bundle(extras);
    }

    @Override
    public String toString() {
        return method + "(" + arg + ", " + extras + ")";
    }
}
