/*
 * Immutable record of one notification post. SideChannelService hands its package name, id and
 * notification unchanged to each listener.
 */
package compat;

import android.app.Notification;

/** A notification queued for the side channel. */
public final class SideChannelEntry {
    public final String packageName;
    public final int id;
    public final Notification notification;

    public SideChannelEntry(String packageName, int id, Notification notification) {
        this.packageName = packageName;
        this.id = id;
        this.notification = notification;
    }
}
