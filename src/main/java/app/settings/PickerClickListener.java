/*
 * Handles two buttons of the settings dialog. Action 0 dismisses the fragment. Any other action
 * opens a RingtoneDialog preset to the stored ringtone id and title, and its result returns
 * through ActivityCallback code 6 bound to the fragment.
 */
package app.settings;

import android.view.View;

import app.ringtone.RingtoneDialog;

import app.callback.ActivityCallback;

import com.rendavo.focustime.countdowntimer.FullscreenActivity;

public final class PickerClickListener implements View.OnClickListener {
    public final int action;
    public final SettingsDialogFragment fragment;

    public PickerClickListener(SettingsDialogFragment fragment, int action){ this.action=action; this.fragment=fragment; }
    @Override
    public void onClick(View v) {
        switch (action) {
            case 0:
                fragment.dismiss();
                break;
            default:
                new RingtoneDialog(FullscreenActivity.settings.ringtoneId, FullscreenActivity.settings.ringtoneTitle,
                        new ActivityCallback(6, fragment)).show(fragment.getParentFragmentManager(), RingtoneDialog.class.getSimpleName());
                break;
        }
    }
}
