package stub.deviceapps;

import android.app.Service;
import android.content.ComponentName;
import android.content.Intent;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import android.os.Message;
import android.os.Messenger;
import android.os.RemoteException;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Stand-in for the platform app's com.norlanix.yarwardplatform.message.PlatformMessengerService, which
 * YangLaoService binds and greets with what=1 (data "type"="piDataScreen", replyTo its own Messenger).
 * It records the messages it gets, keeps the last replyTo, and lets a test answer through it
 * (reply(10) = registered, reply(4) = device deleted). Install: Robolectric.setupService(PlatformMessengerService.class),
 * then shadowOf(application).setComponentNameAndServiceForBindServiceForIntent(
 * new Intent().setComponent(COMPONENT), COMPONENT, service.onBind(null)).
 */
public class PlatformMessengerService extends Service {
    public static final ComponentName COMPONENT = new ComponentName("com.norlanix.yarwardplatform",
            "com.norlanix.yarwardplatform.message.PlatformMessengerService");
    /** Copies of the messages received, in order. */
    public static final List<Message> RECEIVED = new CopyOnWriteArrayList<>();
    /** The replyTo of the last message that had one. */
    public static volatile Messenger client;

    private final Messenger messenger = new Messenger(new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            RECEIVED.add(Message.obtain(msg));
            if (msg.replyTo != null) {
                client = msg.replyTo;
            }
        }
    });

    /** Sends what to the client (4 or 10 are the codes the app acts on). */
    public static void reply(int what) throws RemoteException {
        client.send(Message.obtain(null, what));
    }

    public static void reset() {
        RECEIVED.clear();
        client = null;
    }

    @Override
    public IBinder onBind(Intent intent) {
        return messenger.getBinder();
    }
}
