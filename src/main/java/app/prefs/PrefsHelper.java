/*
 * Static wrapper over one private preferences file. open() fills the two shared fields, getPref
 * picks a typed getter from the class of the default, and putPref picks a typed setter from the
 * class of the value.
 */
package app.prefs;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Reads and writes the app's preferences. Settings(Context) opens them, so every call here must
 * come after it.
 */
public final class PrefsHelper {
    public static Context context;
    public static SharedPreferences preferences;

    public static void open(Context context) {
        // The application context is kept, so the static field does not hold on to the activity
        // that was passed in.
        PrefsHelper.context = context.getApplicationContext();
        preferences = context.getSharedPreferences("focustime", Context.MODE_PRIVATE);
    }

    /**
     * Returns the stored value of def's type, or def when nothing is stored under key.
     */
    public static Object getPref(Object def, String key) {
        // An absent key returns def at once, whatever its type. A key stored with a different type
        // makes the typed getter throw ClassCastException.
        if (!preferences.contains(key)) return def;
        if (def instanceof Integer) return preferences.getInt(key, (Integer) def);
        if (def instanceof Long) return preferences.getLong(key, (Long) def);
        if (def instanceof Boolean) return preferences.getBoolean(key, (Boolean) def);
        if (def instanceof String) return preferences.getString(key, (String) def);
        // A default of any other class is returned even when the key exists.
        return def;
    }

    public static void putPref(Object value, String key) {
        // Each call makes a fresh editor, and apply() writes asynchronously. A value of an
        // unhandled class puts nothing.
        SharedPreferences.Editor editor = preferences.edit();
        if (value instanceof Integer) editor.putInt(key, (Integer) value);
        else if (value instanceof Long) editor.putLong(key, (Long) value);
        else if (value instanceof Boolean) editor.putBoolean(key, (Boolean) value);
        else if (value instanceof String) editor.putString(key, (String) value);
        editor.apply();
    }

    /**
     * The long autoboxes to Long, so putPref takes its Long branch.
     */
    public static void putLong(long value, String key) {
        putPref(value, key);
    }
}
