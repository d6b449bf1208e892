package app.ringtone;

import android.app.Dialog;
import android.view.View;

import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.rendavo.focustime.countdowntimer.FullscreenActivity;

import app.callback.ActivityCallback;
import app.model.Settings;
import app.settings.OptionClickListener;

/**
 * Button handler for the long-break-interval picker. Action 0 stores the wheel value before the
 * shared teardown; any other action runs only the teardown.
 */
public final class PickerButtonListener implements View.OnClickListener {
    public final int action;
    public final HoursPickerDialog dialog;

    public PickerButtonListener(HoursPickerDialog dialog, int action) {
        this.action = action;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View view) {
        switch (action) {
            case 0: {
                ActivityCallback callback = this.dialog.callback;
                // Reads the wheel at click time, so the saved value is what is shown, not
                // initialTime.
                int interval = this.dialog.binding.wheelHours.getCurrentItem();
                OptionClickListener listener = (OptionClickListener) callback.target;
                // Settings is a static shared instance; it is changed and saved before
                // refreshSettings is called.
                Settings settings = FullscreenActivity.settings;
                settings.longBreakInterval = interval;
                settings.save();
                listener.dialog.refreshSettings();
                Dialog shownDialog = this.dialog.getDialog();
                // Only a BottomSheetDialog needs its behavior created first; any other Dialog goes
                // straight to dismiss().
                if (shownDialog instanceof BottomSheetDialog) {
                    BottomSheetDialog sheet = (BottomSheetDialog) shownDialog;
                    // makes sure the sheet behavior exists before dismissing
                    sheet.getBehavior();
                }
                this.dialog.dismiss();
                break;
            }
            default: {
                Dialog shownDialog = this.dialog.getDialog();
                if (shownDialog instanceof BottomSheetDialog) {
                    BottomSheetDialog sheet = (BottomSheetDialog) shownDialog;
                    // makes sure the sheet behavior exists before dismissing
                    sheet.getBehavior();
                }
                this.dialog.dismiss();
                break;
            }
        }
    }
}
