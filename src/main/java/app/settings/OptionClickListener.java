/*
 * Opens a picker when one of the settings dialog's four duration rows is tapped, seeded with the
 * current value from the shared FullscreenActivity.settings. Each tap builds an ActivityCallback
 * that holds a code (11, 12, 13 or 14) and this listener, and passes it to the picker. The picker
 * is shown through the settings dialog's parent fragment manager.
 */
package app.settings;

import android.os.Bundle;
import android.view.View;

import androidx.fragment.app.FragmentManager;

import app.ringtone.HoursPickerDialog;
import app.ringtone.WheelTimePickerDialog;

import app.callback.ActivityCallback;

import com.rendavo.focustime.countdowntimer.FullscreenActivity;

public final class OptionClickListener implements View.OnClickListener {

    /**
     * Chooses the branch in onClick. Values 0, 1 and 2 open the wheel picker for focus, break and
     * long break time. Any other value, such as the 3 the settings dialog passes, falls through to
     * the hours picker.
     */
    public final int index;
    public final SettingsDialogFragment dialog;

    public OptionClickListener(SettingsDialogFragment dialog, int index) {
        this.index = index;
        this.dialog = dialog;
    }

    @Override
    public final void onClick(View view) {
        // This is the manager the settings dialog itself was added to, so each picker is shown
        // through it rather than nested inside the dialog.
        FragmentManager manager = dialog.getParentFragmentManager();

        ActivityCallback listener;
        switch (index) {
            case 0:
                listener = new ActivityCallback(11, this);
                WheelTimePickerDialog.newInstance(manager, FullscreenActivity.settings.focusTime, false, listener);
                break;
            case 1:
                listener = new ActivityCallback(12, this);
                WheelTimePickerDialog.newInstance(manager, FullscreenActivity.settings.breakTime, false, listener);
                break;
            case 2:
                listener = new ActivityCallback(13, this);
                WheelTimePickerDialog.newInstance(manager, FullscreenActivity.settings.longBreakTime, false, listener);
                break;
            default:
                listener = new ActivityCallback(14, this);
                // The current long break interval is handed to the picker as its argument
                HoursPickerDialog picker = new HoursPickerDialog(listener);
                Bundle arguments = new Bundle();
                arguments.putInt("TIME", FullscreenActivity.settings.longBreakInterval);
                picker.setArguments(arguments);
                picker.show(manager, HoursPickerDialog.class.getSimpleName());
                break;
        }
    }
}
