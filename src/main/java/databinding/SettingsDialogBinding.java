/*
 * Holds views of the settings dialog that the caller passes in; nothing is looked up here. Row
 * layouts, value texts and switches are paired by name with the fields of Settings.
 */
package databinding;

import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.widget.SwitchCompat;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.widget.NestedScrollView;

/** The views of dialog_settings that SettingsDialogFragment uses. */
public final class SettingsDialogBinding {
    public final ImageView imgBack;
    /**
     * Five row layouts, each matched by name with a value text below and a Settings field:
     * focusTime, breakTime, longBreakInterval, longBreakTime and the ringtone.
     */
    public final ConstraintLayout itemBreakTime;
    public final ConstraintLayout itemFocusTime;
    public final ConstraintLayout itemLongBreakInterval;
    public final ConstraintLayout itemLongBreakTime;
    public final ConstraintLayout itemRemindSound;
    /**
     * Three switches, matched by name with the boolean Settings fields autoHideControls,
     * keepScreenOn and vibrate.
     */
    public final SwitchCompat switchAutoHideController;
    public final SwitchCompat switchKeepScreenOn;
    public final SwitchCompat switchVibration;
    public final TextView valueBreakTime;
    public final TextView valueFocusTime;
    public final TextView valueLongBreakInterval;
    public final TextView valueLongBreakTime;
    public final TextView valueRemindSound;

    /**
     * After rootView, the arguments come in alphabetical order of field name, and callers must
     * pass views in that order. Swapping two views of the same type still compiles and wires the
     * wrong view.
     */
    public SettingsDialogBinding(NestedScrollView rootView, ImageView imgBack, ConstraintLayout itemBreakTime,
            ConstraintLayout itemFocusTime, ConstraintLayout itemLongBreakInterval, ConstraintLayout itemLongBreakTime,
            ConstraintLayout itemRemindSound, SwitchCompat switchAutoHideController, SwitchCompat switchKeepScreenOn,
            SwitchCompat switchVibration, TextView valueBreakTime, TextView valueFocusTime,
            TextView valueLongBreakInterval, TextView valueLongBreakTime, TextView valueRemindSound) {
        this.imgBack = imgBack;
        this.itemBreakTime = itemBreakTime;
        this.itemFocusTime = itemFocusTime;
        this.itemLongBreakInterval = itemLongBreakInterval;
        this.itemLongBreakTime = itemLongBreakTime;
        this.itemRemindSound = itemRemindSound;
        this.switchAutoHideController = switchAutoHideController;
        this.switchKeepScreenOn = switchKeepScreenOn;
        this.switchVibration = switchVibration;
        this.valueBreakTime = valueBreakTime;
        this.valueFocusTime = valueFocusTime;
        this.valueLongBreakInterval = valueLongBreakInterval;
        this.valueLongBreakTime = valueLongBreakTime;
        this.valueRemindSound = valueRemindSound;
    }
}
