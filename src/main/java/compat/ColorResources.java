/*
 * Two static ContextCompat wrappers: one checks the notification permission, the other resolves a
 * colour resource.
 */
package compat;

import android.Manifest;
import android.content.Context;

import androidx.core.content.ContextCompat;

public final class ColorResources {
    /** PERMISSION_GRANTED when the app may post notifications. */
    public static int checkPermission(Context context) {
        return ContextCompat.checkSelfPermission(context, Manifest.permission.POST_NOTIFICATIONS);
    }

    /**
     * On newer APIs the colour is resolved against the context's theme.
     */
    public static int getColor(Context context, int id) {
        return ContextCompat.getColor(context, id);
    }
}
