/*
 * Runs one of three jobs on the activity's handler, chosen by action. Action 0 is a 200 ms tick
 * that reposts itself. Depending on activity.mode, it ends finished phases, shows the remaining or
 * elapsed time, or shows the wall clock, then redraws and applies auto-hide of the controls.
 * Action 1 hides the system bars, and any other action shows the action bar and the fullscreen
 * layout.
 */
package app.settings;

import android.os.Build;
import android.view.View;
import android.view.WindowInsets;

import com.rendavo.focustime.countdowntimer.FullscreenActivity;
import com.rendavo.focustime.countdowntimer.R;

import util.ViewUtils;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

public final class TimerTickRunnable implements Runnable {
    public final int action;
    public final FullscreenActivity activity;

    public TimerTickRunnable(FullscreenActivity activity, int action){ this.action=action; this.activity=activity; }
    @Override
    public void run() {
        switch (action) {
            case 0:
                // The repost at the end sits outside this check, so the 200 ms loop keeps going
                // even when the update is skipped.
                if (!activity.isFinishing()) {
                    if (activity.mode == 1) {
                        long displayTime=FullscreenActivity.getDisplayTime(activity);
                        // A negative display time means the current phase has run out. A running
                        // phase is then ended here, and any other state just shows the value.
                        if (displayTime < 0) {
                            boolean running = activity.timerState.state == 1 ||
                                    activity.timerState.state == 7 ||
                                    activity.timerState.state == 4;
                            if (running) {
                                activity.mode = 1;
                                switch (activity.timerState.state) {
                                    case 1:
                                        // End of the phase started from 0: the timer waits at 3
                                        // for the break, and the notification names the break
                                        // length.
                                        activity.timerState.state = 3;
                                        activity.showNotification(activity, 3, activity.getString(R.string.break_time) + " " + ViewUtils.formatTime(FullscreenActivity.settings.breakTime),
                                                activity.getString(R.string.click_to_start_the_break_time));
                                        break;
                                    case 4:
                                    case 7:
                                        // End of a phase started from 3 or 6: the timer returns to
                                        // idle 0, and the notification offers the next focus time.
                                        activity.timerState.state = 0;
                                        activity.showNotification(activity, 0, activity.getString(R.string.focus_time) + " " + ViewUtils.formatTime(FullscreenActivity.settings.focusTime),
                                                activity.getString(R.string.click_to_start_focus_time));
                                        break;
                                }
                                // Timing fields are cleared so that the next start in
                                // ButtonClickListener begins from a fresh startTime.
                                activity.timerState.startTime = 0;
                                activity.timerState.pausedDuration = 0;
                                activity.timerState.pauseTime = 0;
                                activity.timerState.save();
                            } else {
                                activity.displayTime(displayTime);
                            }
                        } else {
                            activity.displayTime(displayTime);
                        }
                        activity.timerState.save();
                        activity.updatePomodoroViews();
                    } else if (activity.mode == 2) {
                        // On expiry the timer notifies, shows zero, and returns to idle 12 with
                        // the default duration. The line after this block then shows the display
                        // time computed from the reset state.
                        if (FullscreenActivity.getDisplayTime(activity) < 0) {
                            activity.showNotification(activity.getApplicationContext(), 2, activity.getString(R.string.count_down) + " " + ViewUtils.formatTime(activity.timerState.duration), null);
                            activity.displayOverlayTime(0);
                            activity.timerState.state = 12;
                            activity.timerState.duration = activity.timerState.defaultDuration;
                            activity.timerState.save();
                            activity.updateLayout();
                        }
                        activity.displayOverlayTime(FullscreenActivity.getDisplayTime(activity));
                    } else if (activity.mode == 3) {
                        activity.displayOverlayTime(FullscreenActivity.getDisplayTime(activity));
                    } else if (activity.mode == 4) {
                        // Each field uses a two-digit pattern, so 09:05:07 shows as "09", "05" and
                        // "07".
                        SimpleDateFormat hourFormat=new SimpleDateFormat("HH", Locale.getDefault());
                        activity.binding.hoursText.setText(String.format("%s", hourFormat.format(new Date())));
                        SimpleDateFormat minuteFormat=new SimpleDateFormat("mm", Locale.getDefault());
                        activity.binding.minutesText.setText(String.format("%s", minuteFormat.format(new Date())));
                        SimpleDateFormat secondFormat=new SimpleDateFormat("ss", Locale.getDefault());
                        activity.binding.secondsText.setText(String.format("%s", secondFormat.format(new Date())));
                    }
                    // The layout is redrawn on every tick, in every mode.
                    activity.updateLayout();
                    // Controls hide 3 seconds after the last interaction when auto-hide is on
                    if (!FullscreenActivity.settings.autoHideControls ||
                            Calendar.getInstance().getTimeInMillis() - activity.resumeTime <= 3000L) {
                        activity.setControlsVisible(true);
                    } else {
                        activity.setControlsVisible(false);
                    }
                }
                // A 200 ms delay gives five updates per second, so a change of second shows within
                // a fifth of a second.
                activity.initHandler.postDelayed(this, 200L);
                break;
            case 1:
                // Android 11 and later use the insets controller. Older levels use the system UI
                // flags, where immersive sticky lets a swipe bring the bars back for a short time.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) activity.binding.rootLayout.getWindowInsetsController().hide(WindowInsets.Type.statusBars() | WindowInsets.Type.navigationBars());
                else activity.binding.rootLayout.setSystemUiVisibility(View.SYSTEM_UI_FLAG_LOW_PROFILE
                        | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_FULLSCREEN
                        | View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                        | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY);
                break;
            default:
                // The action bar may be absent, so it is shown only when there is one.
                if (activity.getSupportActionBar() != null) activity.getSupportActionBar().show();
                activity.fullscreenLayout.setVisibility(View.VISIBLE);
                break;
        }
    }
}
