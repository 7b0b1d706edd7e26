/*
 * Answers every query with one row whose columns follow COLUMNS and whose values come from ROW, or
 * with no row once ROW is emptied, and records each queried URI in QUERIES. ROW and QUERIES are
 * static, so reset must run between tests to undo earlier changes.
 */
package stub.deviceapps;

import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;

import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Stand-in for the platform app com.norlanix.yarwardplatform's registration provider
 * content://com.norlanix.yarwardplatform.provider.commonDataContent/QUERY, which YangLaoService.initRegUrl
 * reads (first row, columns by name). It answers one row made of ROW (no row when ROW is empty) and
 * records the URIs it was queried with. Install: Robolectric.setupContentProvider(PlatformProvider.class, AUTHORITY).
 */
public class PlatformProvider extends StandInProvider {
    public static final String AUTHORITY = "com.norlanix.yarwardplatform.provider.commonDataContent";
    /** The columns YangLaoService reads. */
    public static final String[] COLUMNS = {"DEVICE_ID", "ASSESS_TOKEN", "NEXT_PAGE_KEY", "MQ_HOST", "MQ_PORT",
            "MQ_USER_NAME", "MQ_PASSWORD", "EXCHAGE_NAME", "QUEUE_NAME", "SERVER_QUEUE", "VOICE_HOST", "VOICE_PORT",
            "IPTV_HOST", "IPTV_PORT", "SOCKET_HOST", "SOCKET_PORT", "ORG_NAME", "ORG_ID", "SERVER_IP", "SERVER_PORT",
            "DEVICE_TYPE", "WSS_HOST", "WSS_PORT", "NTP_HOST", "NTP_PORT", "CELL_CODE", "MANGORTC_HOST",
            "MANGORTC_PORT", "JANUS_PORT", "JANUS_HOST"};
    /** The registration the platform holds; tests change it (clear it for an unregistered device). */
    public static final Map<String, String> ROW = new LinkedHashMap<>();
    public static final List<Uri> QUERIES = new CopyOnWriteArrayList<>();

    static {
        reset();
    }

    /** Back to the default registration, no queries recorded. */
    public static void reset() {
        QUERIES.clear();
        ROW.clear();
        for (String column : COLUMNS) {
            ROW.put(column, "");
        }
        ROW.put("DEVICE_ID", "TD100001");
        ROW.put("ORG_ID", "1389000000000000001");
        ROW.put("ORG_NAME", "康宁养老院");
        ROW.put("SERVER_IP", "127.0.0.1");
        ROW.put("SERVER_PORT", "8803");
        ROW.put("SOCKET_HOST", "127.0.0.1");
        ROW.put("SOCKET_PORT", "8902");
        ROW.put("WSS_HOST", "127.0.0.1");
        ROW.put("WSS_PORT", "8902");
        ROW.put("MQ_HOST", "127.0.0.1");
        ROW.put("MQ_PORT", "5672");
        ROW.put("MQ_USER_NAME", "guest");
        ROW.put("MQ_PASSWORD", "guest");
        ROW.put("NTP_HOST", "127.0.0.1");
        ROW.put("NTP_PORT", "123");
        ROW.put("ASSESS_TOKEN", "token-TD100001");
        ROW.put("NEXT_PAGE_KEY", "default");
        ROW.put("DEVICE_TYPE", "piDataScreen");
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        QUERIES.add(uri);
        MatrixCursor cursor = new MatrixCursor(COLUMNS);
        if (!ROW.isEmpty()) {
            Object[] values = new Object[COLUMNS.length];
            for (int i = 0; i < COLUMNS.length; i++) {
                values[i] = ROW.get(COLUMNS[i]);
            }
            cursor.addRow(values);
        }
        return cursor;
    }
}
