/*
 * Tags each accepted socket with the org and department list parsed from its path, closing sockets
 * with any other path, and sends frames only to tagged open sockets that match an org and an
 * optional department. The started latch and the failure field let the caller wait until binding
 * succeeds or fails.
 */
package stub.platformserver;

import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.concurrent.CountDownLatch;

import org.java_websocket.WebSocket;
import org.java_websocket.handshake.ClientHandshake;
import org.java_websocket.server.WebSocketServer;

/**
 * WebSocket side of the stand-in platform server: clients connect to /tvsocket/{orgId}/{deptIds}
 * ("a,b," with a trailing comma, as the app sends it); each connection keeps its org and
 * departments, and frames go to the connections of one org (and optionally one department).
 */
public class TvSocketServer extends WebSocketServer {

    final CountDownLatch started = new CountDownLatch(1);
    volatile Exception failure;

    public TvSocketServer(InetSocketAddress address) {
        super(address);
        setReuseAddr(true);
    }

    @Override
    public void onOpen(WebSocket conn, ClientHandshake handshake) {
        String[] seg = handshake.getResourceDescriptor().split("\\?")[0].split("/");
        if (seg.length < 3 || !seg[1].equals("tvsocket") || seg[2].isEmpty()) {
            conn.close(1008, "expected /tvsocket/{orgId}/{deptIds}");
            return;
        }
        String depts = seg.length > 3 ? URLDecoder.decode(seg[3], StandardCharsets.UTF_8) : "";
        conn.setAttachment(new String[]{URLDecoder.decode(seg[2], StandardCharsets.UTF_8), depts});
        System.out.println("ws open org=" + seg[2] + " depts=" + depts);
    }

    /** Sends the frame to the open connections of orgId whose departments hold deptId (any when null). */
    public int push(String orgId, String deptId, String frame) {
        int n = 0;
        for (WebSocket conn : getConnections()) {
            String[] at = conn.getAttachment();
            if (at != null && conn.isOpen() && at[0].equals(orgId)
                    && (deptId == null || Arrays.asList(at[1].split(",")).contains(deptId))) {
                conn.send(frame);
                n++;
            }
        }
        System.out.println("ws push to " + n + ": " + frame);
        return n;
    }

    /** [orgId, deptIds] of each open connection, for /admin/state. */
    public java.util.List<String[]> clients() {
        java.util.List<String[]> list = new java.util.ArrayList<>();
        for (WebSocket conn : getConnections()) {
            if (conn.getAttachment() != null && conn.isOpen()) list.add(conn.getAttachment());
        }
        return list;
    }

    @Override
    public void onClose(WebSocket conn, int code, String reason, boolean remote) {
    }

    @Override
    public void onMessage(WebSocket conn, String message) {
        // The app only listens; anything it sends is ignored.
    }

    @Override
    public void onError(WebSocket conn, Exception ex) {
        if (conn == null) {
            failure = ex;
            started.countDown();
        }
    }

    @Override
    public void onStart() {
        started.countDown();
    }
}
