/*
 * Static helpers for view lookup, time formatting, sounds, sizes and logging.
 */
package util;

import android.content.Context;
import android.media.RingtoneManager;
import android.net.Uri;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;

import com.google.android.material.color.MaterialColors;

import java.util.Locale;

public class ViewUtils {

    /**
     * The first view with this id below one of root's children, as view binding looks it up.
     */
    @SuppressWarnings("unchecked")
    public static <T extends View> T findChildViewById(View root, int id) {
        // A root that is not a ViewGroup has no children to search, so the result is null. The
        // root itself is never matched; children are searched in order and the first match wins.
        if (!(root instanceof ViewGroup)) return null;
        ViewGroup group = (ViewGroup) root;
        for (int i = 0; i < group.getChildCount(); i++) {
            View view = group.getChildAt(i).findViewById(id);
            if (view != null) return (T) view;
        }
        return null;
    }

    /** Hours, minutes and seconds of a time in ms, as HH:mm:ss. */
    public static String formatTime(long ms) {
        // For example, 3,725,000 ms gives 01:02:05. Hours do not wrap at 24, so 90,000,000 ms
        // gives 25:00:00. Digits follow the default locale.
        int[] hms = splitTime(ms);
        return String.format(Locale.getDefault(), "%02d:%02d:%02d", hms[0], hms[1], hms[2]);
    }

    /** {hours, minutes, seconds} of a time in ms. */
    public static int[] splitTime(long ms) {
        // Integer division drops the leftover milliseconds, so 1,999 ms counts as 1 s.
        long seconds = ms / 1000;
        return new int[]{(int) (seconds / 3600), (int) (seconds / 60 % 60), (int) (seconds % 60)};
    }

    public static boolean isEmpty(String text) {
        return text == null || text.isEmpty();
    }

    public static Uri getDefaultSoundUri(Context context) {
        return RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);
    }

    public static int dpToPx(Context context, int dp) {
        // Rounds to the nearest pixel: 3 dp at density 2.625 is 7.875, which gives 8.
        return Math.round(dp * context.getResources().getDisplayMetrics().density);
    }

    public static void log(String message) {
        // Every message goes out at debug level under the tag Countdown.
        Log.d("Countdown", message);
    }

    public static int getAttrColor(View view, int attr) {
        return MaterialColors.getColor(view, attr);
    }
}
