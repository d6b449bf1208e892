/*
 * Static helpers for the API 26 notification channel and builder. Each apply method sets one
 * builder option and returns the builder, so the calls can be chained one after another.
 */
package channel;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.Context;

import com.rendavo.focustime.countdowntimer.R;

import app.prefs.PrefsHelper;

/**
 * Notification channel and builder calls of API 26 and up. The apply methods set the builder's
 * value for an option the app does not use, as NotificationCompat does, and return the builder.
 */
public final class ChannelCompat {
    /**
     * The channel name comes from PrefsHelper.context, so PrefsHelper.open must have run first.
     * High importance lets the channel's notifications make a sound and show as heads-up.
     */
    public static NotificationChannel createChannel(String id) {
        return new NotificationChannel(id, PrefsHelper.context.getString(R.string.app_name), NotificationManager.IMPORTANCE_HIGH);
    }

    public static void enableVibration(NotificationChannel channel) {
        channel.enableVibration(true);
    }

    /**
     * The channel id must name a channel already registered with the NotificationManager, or
     * notifications built here are not shown.
     */
    public static Notification.Builder createBuilder(Context context, String channelId) {
        return new Notification.Builder(context, channelId);
    }

    public static Notification.Builder applyBadgeIcon(Notification.Builder builder) {
        return builder.setBadgeIconType(Notification.BADGE_ICON_NONE);
    }

    public static Notification.Builder applySettingsText(Notification.Builder builder) {
        return builder.setSettingsText(null);
    }

    public static Notification.Builder applyShortcutId(Notification.Builder builder) {
        return builder.setShortcutId(null);
    }

    public static Notification.Builder applyTimeout(Notification.Builder builder) {
        return builder.setTimeoutAfter(0);
    }

    public static Notification.Builder applyGroupAlertBehavior(Notification.Builder builder) {
        // GROUP_ALERT_ALL lets both the summary and the child notifications of a group alert.
        return builder.setGroupAlertBehavior(Notification.GROUP_ALERT_ALL);
    }
}
