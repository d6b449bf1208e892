/*
 * Holds the user's settings as public fields. The constructor opens the preferences and reads each
 * field with a default, the caller then changes fields, and save() writes all ten back under the
 * same keys. Every read assumes the stored value has the same type as its default.
 */
package app.model;

import android.content.Context;

import app.prefs.PrefsHelper;

/**
 * The user's settings, loaded from the preferences when built and written back by save().
 * Durations are in ms.
 */
public final class Settings {
    public long focusTime;
    public long breakTime;
    public long longBreakTime;
    public int longBreakInterval;
    public boolean keepScreenOn;
    public boolean vibrate;
    public boolean autoHideControls;
    public String soundUri;
    public String ringtoneTitle;
    public int ringtoneId;

    /**
     * Opening must come first, because every getPref below, and any TimerState built later, reads
     * the preferences that this call sets.
     */
    public Settings(Context context) {
        PrefsHelper.open(context);
        // The L suffix makes the default a Long, so getPref takes its long branch and the cast
        // succeeds. Here 25 * 60 * 1000 gives 1,500,000 ms, and the 5 and 15 minute defaults give
        // 300,000 and 900,000.
        focusTime = (long) PrefsHelper.getPref(25 * 60 * 1000L, "focusTime");
        breakTime = (long) PrefsHelper.getPref(5 * 60 * 1000L, "breakTime");
        longBreakTime = (long) PrefsHelper.getPref(15 * 60 * 1000L, "longBreakTime");
        longBreakInterval = (int) PrefsHelper.getPref(4, "longBreakInterval");
        keepScreenOn = (boolean) PrefsHelper.getPref(true, "keepScreenOn");
        vibrate = (boolean) PrefsHelper.getPref(true, "vibrate");
        autoHideControls = (boolean) PrefsHelper.getPref(true, "autoHideControls");
        soundUri = (String) PrefsHelper.getPref("", "soundUri");
        ringtoneTitle = (String) PrefsHelper.getPref("", "ringtoneTitle");
        ringtoneId = (int) PrefsHelper.getPref(-1, "ringtoneId");
    }

    /**
     * Each putPref applies its own edit, so the ten writes are queued one by one and none of them
     * is awaited.
     */
    public void save() {
        PrefsHelper.putPref(focusTime, "focusTime");
        PrefsHelper.putPref(breakTime, "breakTime");
        PrefsHelper.putPref(longBreakTime, "longBreakTime");
        PrefsHelper.putPref(longBreakInterval, "longBreakInterval");
        PrefsHelper.putPref(keepScreenOn, "keepScreenOn");
        PrefsHelper.putPref(vibrate, "vibrate");
        PrefsHelper.putPref(autoHideControls, "autoHideControls");
        PrefsHelper.putPref(soundUri, "soundUri");
        PrefsHelper.putPref(ringtoneTitle, "ringtoneTitle");
        PrefsHelper.putPref(ringtoneId, "ringtoneId");
    }
}
