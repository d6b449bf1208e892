package app.settings;

import android.view.View;

import app.ringtone.RingtoneDialog;

import com.google.android.material.datepicker.k_2;
import com.rendavo.focustime.countdowntimer.FullscreenActivity;

public final class PickerClickListener implements View.OnClickListener {
    public final int action;
    public final SettingsDialogFragment fragment;

    public PickerClickListener(SettingsDialogFragment fragment, int action){ this.action=action; this.fragment=fragment; }
    @Override
    public void onClick(View v) {
        switch (action) {
            case 0:
                fragment.J(false, false);
                break;
            default:
                // Any action other than 0 opens the ringtone dialog, preloaded with the current
                // notification and alarm sounds.
                new RingtoneDialog(FullscreenActivity.settings.notificationSound, FullscreenActivity.settings.alarmSound,
                        new k_2(6, fragment)).O(fragment.i(), RingtoneDialog.class.getSimpleName());
                break;
        }
    }
}
