/*
 * Handles a click on a row's title. It stops any preview, writes the choice into the shared
 * Settings, saves it, refreshes the settings screen and closes the ringtone dialog. It reaches the
 * dialog through the adapter's callback target and the settings screen through the dialog's
 * resultCallback target.
 */
package app.ringtone;

import android.content.Context;
import android.view.View;

import com.rendavo.focustime.countdowntimer.FullscreenActivity;

import app.model.Settings;
import app.settings.SettingsDialogFragment;

public final class RingtoneSelectListener implements View.OnClickListener{
    public final RingtoneViewHolder holder;
    public final RingtoneItem ringtone;

    public RingtoneSelectListener(RingtoneViewHolder holder, RingtoneItem ringtone) {
        this.holder = holder;
        this.ringtone = ringtone;
    }

    @Override
    public void onClick(View view) {
        RingtoneAdapter adapter = this.holder.adapter;
        // Stopped first so a preview does not keep playing once the dialog closes.
        adapter.stopPreview();

        RingtoneDialog dialog = (RingtoneDialog) adapter.callback.target;
        app.callback.ActivityCallback resultCallback = dialog.resultCallback;
        Settings settings = FullscreenActivity.settings;
        int ringtoneId = ringtone.ringtoneId;
        settings.ringtoneId = ringtoneId;
        Object target = resultCallback.target;
        // The none entry clears both fields to empty strings while ringtoneId is stored as -1.
        if (ringtoneId == -1) {
            settings.soundUri = "";
            settings.ringtoneTitle = "";
        } else {
            settings.soundUri = ringtone.uri.toString();
            // target must be a SettingsDialogFragment, both for the context here and for
            // refreshSettings below.
            Context context = ((SettingsDialogFragment) target).getContext();
            FullscreenActivity.settings.ringtoneTitle = ringtone.ringtone.getTitle(context);
        }
        FullscreenActivity.settings.save();
        ((SettingsDialogFragment) target).refreshSettings();
        dialog.dismiss();
    }
}
