/*
 * Reacts to toggles in the settings dialog, with the int action choosing which setting changes and
 * target holding either the dialog fragment or a Chip. Actions 0 to 2 write one flag on the shared
 * FullscreenActivity.settings, save it and refresh the dialog. Any other action forwards the event
 * to the chip's internal listener.
 */
package app.settings;

import android.app.Activity;
import android.view.Window;
import android.view.WindowManager;
import android.widget.CompoundButton;

import com.google.android.material.chip.Chip;
import com.rendavo.focustime.countdowntimer.FullscreenActivity;

import java.lang.reflect.Field;

public final class SwitchCheckListener implements CompoundButton.OnCheckedChangeListener {
    public final int action;
    public final Object target;

    public SwitchCheckListener(int action, Object target){ this.action=action; this.target=target; }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        switch (action) {
            case 0:
                SettingsDialogFragment frag0=(SettingsDialogFragment)target;
                // The value is mirrored onto the dialog's own switch, then saved before
                // refreshSettings, so the refresh reads the new value.
                frag0.binding.switchVibration.setChecked(isChecked);
                FullscreenActivity.settings.vibrate=isChecked; FullscreenActivity.settings.save();
                frag0.refreshSettings();
                break;
            case 1:
                SettingsDialogFragment frag1=(SettingsDialogFragment)target;
                frag1.binding.switchAutoHideController.setChecked(isChecked);
                FullscreenActivity.settings.autoHideControls=isChecked; FullscreenActivity.settings.save();
                frag1.refreshSettings();
                break;
            case 2:
                SettingsDialogFragment frag2=(SettingsDialogFragment)target;
                frag2.binding.switchKeepScreenOn.setChecked(isChecked);
                FullscreenActivity.settings.keepScreenOn=isChecked; FullscreenActivity.settings.save();
                frag2.refreshSettings();
                Activity activity=frag2.getActivity();
                Window window=activity.getWindow();
                // Keep-screen-on takes effect at once on the host window, not only on the next
                // start.
                if(FullscreenActivity.settings.keepScreenOn) window.addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
                else window.clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
                break;
            default:
                // For this branch target must be a Chip, or the cast throws. When the internal
                // listener can't be read, the event is dropped.
                CompoundButton.OnCheckedChangeListener listener=internalListener((Chip)target);
                if(listener!=null) listener.onCheckedChanged(buttonView, isChecked);
                break;
        }
    }

    /** The chip's internal listener, which a ChipGroup sets on its chips; the field is private. */
    private static CompoundButton.OnCheckedChangeListener internalListener(Chip chip) {
        try {
            Field field = Chip.class.getDeclaredField("onCheckedChangeListenerInternal");
            field.setAccessible(true);
            return (CompoundButton.OnCheckedChangeListener) field.get(chip);
        } catch (ReflectiveOperationException e) {
            return null;
        }
    }
}
