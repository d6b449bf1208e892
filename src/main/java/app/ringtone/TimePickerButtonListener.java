/*
 * Handles the two buttons of WheelTimePickerDialog. Action 0 turns the hour, minute and second
 * wheels into milliseconds and passes the value on according to the callback's type. Type 10
 * restarts the countdown on FullscreenActivity; 11, 12 and any other type store the focus, break
 * or long break time in the shared Settings and refresh the settings dialog. Both actions end with
 * the picker dismissed.
 */
package app.ringtone;

import android.view.View;

import com.rendavo.focustime.countdowntimer.FullscreenActivity;

import app.callback.ActivityCallback;
import app.callback.TimeSetCallback;
import app.model.Settings;
import app.model.TimerState;
import app.prefs.PrefsHelper;
import app.settings.OptionClickListener;

public final class TimePickerButtonListener implements View.OnClickListener {

    public final int action;
    public final WheelTimePickerDialog timePicker;

    public TimePickerButtonListener(WheelTimePickerDialog timePicker, int action) {
        this.action = action;
        this.timePicker = timePicker;
    }

    @Override
    public void onClick(View view) {
        switch (action) {
            case 0:
                // listener must be an ActivityCallback, since it is cast to one below.
                TimeSetCallback listener = this.timePicker.listener;
                int hours = this.timePicker.binding.wheelHours.getCurrentItem();
                int mins = this.timePicker.binding.wheelMinutes.getCurrentItem();
                int secs = this.timePicker.binding.wheelSec.getCurrentItem();
                // Hours and seconds are multiplied as long, while the minute term is int
                // arithmetic. Example: 1 h 30 min 15 s gives 3,600,000 + 1,800,000 + 15,000 =
                // 5,415,000 ms.
                long time = hours * 60 * 60 * 1000L + mins * 60 * 1000 + secs * 1000L;
                ActivityCallback callback = (ActivityCallback) listener;
                switch (callback.type) {
                    case 10: {
                        FullscreenActivity activity = (FullscreenActivity) callback.target;
                        // The new time is also kept in prefs under "lastCountDownTime".
                        PrefsHelper.putLong(time, "lastCountDownTime");
                        TimerState timerState = activity.timerState;
                        // duration, defaultDuration and currentTime all take the new time, so the
                        // timer starts again from the full picked value; the state is saved before
                        // the layout and overlay are redrawn.
                        timerState.duration = time;
                        timerState.defaultDuration = time;
                        timerState.currentTime = time;
                        timerState.save();
                        activity.updateLayout();
                        activity.displayOverlayTime(time);
                        break;
                    }
                    case 11: {
                        OptionClickListener optionListener = (OptionClickListener) callback.target;
                        Settings settings = FullscreenActivity.settings;
                        // Settings is the static shared instance; it is saved before the settings
                        // dialog refreshes.
                        settings.focusTime = time;
                        settings.save();
                        optionListener.dialog.refreshSettings();
                        break;
                    }
                    case 12: {
                        OptionClickListener optionListener = (OptionClickListener) callback.target;
                        Settings settings = FullscreenActivity.settings;
                        settings.breakTime = time;
                        settings.save();
                        optionListener.dialog.refreshSettings();
                        break;
                    }
                    // Any type other than 10, 11 or 12 lands here and sets the long break time.
                    default: {
                        OptionClickListener optionListener = (OptionClickListener) callback.target;
                        Settings settings = FullscreenActivity.settings;
                        settings.longBreakTime = time;
                        settings.save();
                        optionListener.dialog.refreshSettings();
                        break;
                    }
                }
                // falls through to dismiss the picker
            default:
                // Reached by cancel (any action other than 0) and also after save, since case 0
                // has no break.
                timePicker.dismiss();
        }
    }

}
