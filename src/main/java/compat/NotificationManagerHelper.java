/*
 * Holds a context and its NotificationManager for each instance. It also keeps static state shared
 * by every instance: a lock object and one side-channel service.
 */
package compat;

import android.app.NotificationManager;
import android.content.Context;

public final class NotificationManagerHelper {
    /** Guards the lazy creation of the shared side-channel service. */
    public static final Object LOCK = new Object();
    /**
     * Static, so one service is shared by every helper instance.
     */
    public static SideChannelService sideChannelService;

    public final Context context;
    public final NotificationManager notificationManager;

    public NotificationManagerHelper(Context context) {
        this.context = context;
        this.notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
    }
}
