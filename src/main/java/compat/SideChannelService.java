/*
 * Starts a HandlerThread and puts a Handler on its looper, with this class as the callback. Work
 * arrives as messages on that handler, so the listener lookup and binding stay off the caller's
 * thread.
 */
package compat;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.content.pm.ResolveInfo;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.IBinder;
import android.os.Message;
import android.os.RemoteException;
import android.support.v4.app.INotificationSideChannel;

import util.ViewUtils;

/**
 * Hands notifications to the side-channel listener services, on a thread of its own. Message 0
 * carries a SideChannelEntry: each listener is bound, given the notification, then unbound.
 */
public final class SideChannelService implements Handler.Callback {
    /**
     * Listener services are found through an intent filter on this exact action, so it must match
     * what they declare.
     */
    public static final String ACTION_BIND_SIDE_CHANNEL = "android.support.BIND_NOTIFICATION_SIDE_CHANNEL";

    public final Context context;
    public final Handler handler;

    public SideChannelService(Context context) {
        this.context = context;
        // The thread is started before getLooper(), which waits until that thread's looper exists.
        HandlerThread thread = new HandlerThread("NotificationSideChannel");
        thread.start();
        this.handler = new Handler(thread.getLooper(), this);
    }

    @Override
    public boolean handleMessage(Message message) {
        // Returning false for any other code leaves the message to the Handler's own handling.
        if (message.what != 0) return false;
        SideChannelEntry entry = (SideChannelEntry) message.obj;
        Intent intent = new Intent(ACTION_BIND_SIDE_CHANNEL);
        // Listeners are queried again on every message, so a listener installed later is found on
        // the next post.
        for (ResolveInfo info : context.getPackageManager().queryIntentServices(intent, 0)) {
            ComponentName component = new ComponentName(info.serviceInfo.packageName, info.serviceInfo.name);
            // Each listener gets its own connection, which unbinds itself after one notify, so a
            // binding lasts for one delivery.
            context.bindService(new Intent(intent).setComponent(component), new ServiceConnection() {
                @Override
                public void onServiceConnected(ComponentName name, IBinder service) {
                    try {
                        INotificationSideChannel.Stub.asInterface(service).notify(entry.packageName, entry.id, null, entry.notification);
                    } catch (RemoteException e) {
                        // A failed remote call is only logged, and the unbind below still runs.
                        ViewUtils.log(e.toString());
                    }
                    context.unbindService(this);
                }

                @Override
                public void onServiceDisconnected(ComponentName name) {
                }
            }, Context.BIND_AUTO_CREATE);
        }
        return true;
    }
}
