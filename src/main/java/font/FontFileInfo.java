/*
 * Two static builder setters: one allows or blocks system-generated contextual actions, the other
 * clears the bubble metadata with null.
 */
package font;

import android.app.Notification;

/** Notification builder calls of API 29 and up. */
public final class FontFileInfo {
    public static void setAllowGeneratedActions(Notification.Builder builder, boolean allowed) {
        builder.setAllowSystemGeneratedContextualActions(allowed);
    }

    public static void clearBubbleMetadata(Notification.Builder builder) {
        builder.setBubbleMetadata(null);
    }
}
