/*
 * Routes clicks from the timer screen's buttons to one handler, where the int action chosen at
 * construction selects the behaviour. All actions except the notification request first stamp the
 * activity's resumeTime, which TimerTickRunnable reads to keep controls visible for three seconds
 * after a touch. Mode switches write activity.mode, persist it under "mainView" and call
 * updateLayout. Start, pause and reset actions move timerState.state through a cycle for each
 * mode, save it, and then ask the activity to redraw. The listener keeps no state of its own;
 * everything it changes lives on the shared FullscreenActivity and its TimerState.
 */
package app.settings;

import android.Manifest;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;

import androidx.core.app.ActivityCompat;

import app.ringtone.WheelTimePickerDialog;

import app.prefs.PrefsHelper;

import com.rendavo.focustime.countdowntimer.FullscreenActivity;
import com.rendavo.focustime.countdowntimer.R;

import app.callback.ActivityCallback;

import app.model.TimerState;

import java.util.Arrays;
import java.util.Calendar;
import java.util.HashSet;


public final class ButtonClickListener implements View.OnClickListener {
    /**
     * Selects the switch branch. Values 0 to 11 each have their own case, and any other value,
     * such as 12 or -1, falls to the default, which opens count-down mode.
     */
    public final int action;
    public final FullscreenActivity activity;

    public ButtonClickListener(FullscreenActivity activity, int action) { this.action=action; this.activity=activity; }
    @Override
    public void onClick(View v) {
        switch (action) {
            case 0:
                // Only shows the controls. The fresh resumeTime restarts the auto-hide wait in
                // TimerTickRunnable.
                activity.resumeTime = Calendar.getInstance().getTimeInMillis();
                activity.setControlsVisible(true);
                break;
            case 1:
                activity.resumeTime = Calendar.getInstance().getTimeInMillis();
                // Mode 3 is the count-up view, redrawn by updateCountUpViews in action 6. Idle
                // state 9 is where its start, pause and resume cycle begins.
                activity.mode = 3;
                activity.timerState.state = 9;
                activity.timerState.save();
                activity.binding.modeMenu.setVisibility(View.GONE);
                PrefsHelper.putPref(activity.mode, "mainView");
                activity.updateLayout();
                break;
            case 2:
                activity.resumeTime = Calendar.getInstance().getTimeInMillis();
                // Mode 4 shows the wall clock, which TimerTickRunnable fills from the current
                // time, so timerState is left as it is.
                activity.mode = 4;
                activity.binding.modeMenu.setVisibility(View.GONE);
                PrefsHelper.putPref(activity.mode, "mainView");
                activity.updateLayout();
                break;
            case 3: {
                // Below Android 13 nothing is requested, because runtime notification permission
                // exists only from that level. This action, unlike the others, leaves resumeTime
                // alone.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                    String[] permissions = {Manifest.permission.POST_NOTIFICATIONS};
                    HashSet<Integer> skippedIndices = new HashSet<>();
                    if (TextUtils.isEmpty(permissions[0])) {
                        throw new IllegalArgumentException("Permission request for permissions "
                                + Arrays.toString(permissions) + " must not contain null or empty values");
                    }
                    // The notification permission is skipped where the platform does not know it
                    if (!(Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) && TextUtils.equals(permissions[0], Manifest.permission.POST_NOTIFICATIONS)) {
                        skippedIndices.add(0);
                    }
                    int skippedCount = skippedIndices.size();
                    String[] remaining;
                    if (skippedCount > 0) {
                        remaining = new String[1 - skippedCount];
                    } else {
                        remaining = permissions;
                    }
                    if (skippedCount > 0) {
                        if (skippedCount == 1) {
                            return;
                        }
                        if (!skippedIndices.contains(0)) {
                            remaining[0] = permissions[0];
                        }
                    }
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                        // Request code 121 is passed back to the activity's permission result
                        // callback, which uses it to tell this request apart from others.
                        activity.requestPermissions(permissions, 121);
                    } else {
                        ActivityCompat.requestPermissions(activity, remaining, 121);
                    }
                }
                break;
            }
            case 4:
                if (Log.isLoggable("Countdown", Log.ERROR)) {
                    Log.e("FullscreenActivity", "setListener: binding.imgFullScreen.setOnClickListener");
                }
                activity.resumeTime = Calendar.getInstance().getTimeInMillis();
                // Toggles fullscreen and saves the new flag before the activity changes the
                // window. Action 5 passes this same flag to the settings dialog.
                if (activity.timerState.fullscreen) {
                    activity.timerState.fullscreen = false;
                    activity.timerState.save();
                    activity.exitFullScreen();
                } else {
                    activity.timerState.fullscreen = true;
                    activity.timerState.save();
                    activity.enterFullScreen();
                }
                break;
            case 5:
                activity.resumeTime = Calendar.getInstance().getTimeInMillis();
                // The dialog receives the fullscreen flag by value when it is created, so a later
                // toggle does not reach a dialog that is already open.
                SettingsDialogFragment settingsDialog=new SettingsDialogFragment(activity.timerState.fullscreen);
                settingsDialog.show(activity.getSupportFragmentManager(), SettingsDialogFragment.class.getSimpleName());
                break;
            case 6:
                activity.resumeTime = Calendar.getInstance().getTimeInMillis();
                // In mode 1 the start button's activated flag marks a running phase. If it is
                // activated, the click pauses; otherwise the click starts or resumes.
                if (activity.mode == 1) {
                    if (activity.binding.txtStartFocus.isActivated()) {
                        // Running states 1, 4 and 7 pause to 2, 5 and 8. Any other state keeps its
                        // value, but pauseTime is still stamped and saved.
                        switch (activity.timerState.state) {
                            case 1:
                                activity.timerState.state = 2;
                                break;
                            case 4:
                                activity.timerState.state = 5;
                                break;
                            case 7:
                                activity.timerState.state = 8;
                                break;
                        }
                        activity.timerState.pauseTime = Calendar.getInstance().getTimeInMillis();
                        activity.timerState.save();
                        // Only the button is relabelled here. Unlike the start branch, no
                        // updateLayout call follows.
                        activity.binding.txtStartFocus.setActivated(false);
                        activity.binding.txtStartFocus.setText(R.string.str_continue);
                    } else {
                        // Idle states 0, 3 and 6 start their phase (n becomes n+1) with a fresh
                        // startTime and cleared pause fields. Paused states 2, 5 and 8 resume (n
                        // becomes n-1).
                        switch (activity.timerState.state) {
                            case 0:
                                activity.timerState.state = 1;
                                activity.timerState.startTime = Calendar.getInstance().getTimeInMillis();
                                activity.timerState.pausedDuration = 0;
                                activity.timerState.pauseTime = 0;
                                break;
                            case 3:
                                activity.timerState.state = 4;
                                activity.timerState.startTime = Calendar.getInstance().getTimeInMillis();
                                activity.timerState.pausedDuration = 0;
                                activity.timerState.pauseTime = 0;
                                break;
                            case 6:
                                activity.timerState.state = 7;
                                activity.timerState.startTime = Calendar.getInstance().getTimeInMillis();
                                activity.timerState.pausedDuration = 0;
                                activity.timerState.pauseTime = 0;
                                break;
                            case 2:
                                activity.timerState.state = 1;
                                // Resuming adds the length of the pause. For example, paused at
                                // 10,000 ms and resumed at 13,500 ms adds 3,500 ms, so
                                // pausedDuration holds the total of all pauses since startTime.
                                activity.timerState.pausedDuration = activity.timerState.pausedDuration + Calendar.getInstance().getTimeInMillis() - activity.timerState.pauseTime;
                                break;
                            case 5:
                                activity.timerState.state = 4;
                                activity.timerState.pausedDuration = activity.timerState.pausedDuration + Calendar.getInstance().getTimeInMillis() - activity.timerState.pauseTime;
                                break;
                            case 8:
                                activity.timerState.state = 7;
                                activity.timerState.pausedDuration = activity.timerState.pausedDuration + Calendar.getInstance().getTimeInMillis() - activity.timerState.pauseTime;
                                break;
                        }
                        activity.timerState.save();
                        activity.updateLayout();
                    }
                } else if (activity.mode == 2) {
                    // Count-down mode uses one button as a toggle: 12 starts (to 13), 13 pauses
                    // (to 14) and 14 resumes (to 13), using the same pause arithmetic as above.
                    // Each case saves on its own, and updateCountDownViews runs even when the
                    // state matched no case.
                    switch (activity.timerState.state) {
                        case 12:
                            activity.timerState.state = 13;
                            activity.timerState.startTime = Calendar.getInstance().getTimeInMillis();
                            activity.timerState.pausedDuration = 0;
                            activity.timerState.pauseTime = 0;
                            activity.timerState.save();
                            break;
                        case 13:
                            activity.timerState.state = 14;
                            activity.timerState.pauseTime = Calendar.getInstance().getTimeInMillis();
                            activity.timerState.save();
                            break;
                        case 14:
                            activity.timerState.state = 13;
                            activity.timerState.pausedDuration = activity.timerState.pausedDuration + Calendar.getInstance().getTimeInMillis() - activity.timerState.pauseTime;
                            activity.timerState.save();
                            break;
                    }
                    activity.updateCountDownViews();
                } else if (activity.mode == 3) {
                    // Count-up mode follows the same cycle, with 9 as idle, 10 as running and 11
                    // as paused.
                    switch (activity.timerState.state) {
                        case 9:
                            activity.timerState.state = 10;
                            activity.timerState.startTime = Calendar.getInstance().getTimeInMillis();
                            activity.timerState.pausedDuration = 0;
                            activity.timerState.pauseTime = 0;
                            activity.timerState.save();
                            break;
                        case 10:
                            activity.timerState.state = 11;
                            activity.timerState.pauseTime = Calendar.getInstance().getTimeInMillis();
                            activity.timerState.save();
                            break;
                        case 11:
                            activity.timerState.state = 10;
                            activity.timerState.pausedDuration = activity.timerState.pausedDuration + Calendar.getInstance().getTimeInMillis() - activity.timerState.pauseTime;
                            activity.timerState.save();
                            break;
                    }
                    activity.updateCountUpViews();
                }
                break;
            case 7:
                activity.resumeTime = Calendar.getInstance().getTimeInMillis();
                // Reset in mode 1 returns to a fresh TimerState, whatever phase it was in.
                if (activity.mode == 1) {
                    activity.timerState = new TimerState();
                    activity.timerState.save();
                } else if (activity.mode == 2) {
                    switch (activity.timerState.state) {
                        // When no countdown has started, the reset button opens the wheel picker
                        // at the default duration instead. The chosen value comes back through
                        // ActivityCallback code 10.
                        case 12:
                            WheelTimePickerDialog.newInstance(activity.getSupportFragmentManager(),
                                    activity.timerState.defaultDuration, activity.timerState.fullscreen, new ActivityCallback(10, activity));
                            break;
                        case 13:
                        case 14:
                            // A running or paused countdown is replaced by a fresh TimerState set
                            // to idle 12. Its duration is taken from that fresh state's
                            // defaultDuration.
                            activity.timerState = new TimerState();
                            activity.timerState.save();
                            activity.timerState.state = 12;
                            activity.timerState.duration = activity.timerState.defaultDuration;
                            activity.timerState.save();
                            break;
                    }
                } else if (activity.mode == 3) {
                    // Count-up reset goes back to idle 9 on a fresh TimerState.
                    activity.timerState = new TimerState();
                    activity.timerState.save();
                    activity.timerState.state = 9;
                    activity.timerState.save();
                }
                activity.updateLayout();
                break;
            case 8:
                activity.resumeTime = Calendar.getInstance().getTimeInMillis();
                // Toggles the vertical digit layout and persists it before redrawing.
                activity.timerState.isVertical = !activity.timerState.isVertical;
                activity.timerState.save();
                activity.updateLayout();
                break;
            case 9:
                activity.resumeTime = Calendar.getInstance().getTimeInMillis();
                // Actions 9 and 10 only show or hide the mode menu. The mode itself changes only
                // through actions 1, 2, 11 and the default.
                activity.binding.modeMenu.setVisibility(View.VISIBLE);
                break;
            case 10:
                activity.resumeTime = Calendar.getInstance().getTimeInMillis();
                activity.binding.modeMenu.setVisibility(View.GONE);
                break;
            case 11:
                activity.resumeTime = Calendar.getInstance().getTimeInMillis();
                // Mode 1, redrawn by updatePomodoroViews, restarts at idle state 0. The other
                // timing fields keep their values.
                activity.mode = 1;
                activity.timerState.state = 0;
                activity.timerState.save();
                activity.binding.modeMenu.setVisibility(View.GONE);
                PrefsHelper.putPref(activity.mode, "mainView");
                activity.updateLayout();
                break;
            default:
                // Reached by any action outside 0 to 11. It switches to count-down mode, idle at
                // state 12, with duration reset to the default.
                activity.resumeTime = Calendar.getInstance().getTimeInMillis();
                activity.mode = 2;
                activity.timerState.state = 12;
                activity.timerState.duration = activity.timerState.defaultDuration;
                activity.timerState.save();
                activity.binding.modeMenu.setVisibility(View.GONE);
                PrefsHelper.putPref(activity.mode, "mainView");
                activity.updateLayout();
                break;
        }
    }
}
