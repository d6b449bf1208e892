/*
 * Holds the timer's runtime fields. Building one reads the last countdown duration and the two
 * display flags from the preferences, so PrefsHelper.open must have run first.
 */
package app.model;

import app.prefs.PrefsHelper;

/**
 * The timer's state. A new one is idle; FullscreenActivity loads the stored timing fields into
 * it, and save() writes them under the same keys.
 */
public final class TimerState {
    public int state = 0;
    public long startTime = 0;
    public long pausedDuration = 0;
    public long pauseTime = 0;
    public long currentTime = 0;
    /** The last duration set for the countdown (10 min until one is set). */
    public long defaultDuration = (long) PrefsHelper.getPref(10 * 60 * 1000L, "lastCountDownTime");
    /**
     * Field initializers run in order, so this line must stay below defaultDuration to start out
     * equal to it.
     */
    public long duration = defaultDuration;
    public boolean fullscreen = (boolean) PrefsHelper.getPref(false, "fullscreen");
    public boolean isVertical = (boolean) PrefsHelper.getPref(false, "isVertical");

    /**
     * Several keys differ from the field names: pausedDuration goes to totalStopTime, pauseTime to
     * lastStopTime and duration to countDownTime. defaultDuration is not written here.
     */
    public void save() {
        PrefsHelper.putPref(state, "state");
        PrefsHelper.putPref(currentTime, "currentTime");
        PrefsHelper.putPref(startTime, "startTime");
        PrefsHelper.putPref(pausedDuration, "totalStopTime");
        PrefsHelper.putPref(pauseTime, "lastStopTime");
        PrefsHelper.putPref(duration, "countDownTime");
        PrefsHelper.putPref(fullscreen, "fullscreen");
        PrefsHelper.putPref(isVertical, "isVertical");
    }
}
