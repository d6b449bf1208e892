/*
 * Clears a notification builder's remote input history by setting it to null.
 */
package builder;

import android.app.Notification;

/** Notification builder calls of API 24 and up. */
public final class BuilderHelper {
    public static void clearRemoteInputHistory(Notification.Builder builder) {
        builder.setRemoteInputHistory((CharSequence[]) null);
    }
}
