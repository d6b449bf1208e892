/*
 * Builds the settings dialog's view, checks that every expected child exists, and shows the
 * current values from the shared FullscreenActivity.settings. onCreate picks the window style from
 * the FULL_SCREEN argument, and onCreateView inflates the layout and creates the binding.
 * onViewCreated then fills in the values through refreshSettings before wiring the rows and
 * switches to OptionClickListener, PickerClickListener and SwitchCheckListener. refreshSettings is
 * public and redraws the values whenever it is called while the view and binding exist.
 */
package app.settings;

import android.app.Dialog;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.widget.SwitchCompat;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.widget.NestedScrollView;
import androidx.fragment.app.DialogFragment;

import com.rendavo.focustime.countdowntimer.FullscreenActivity;
import com.rendavo.focustime.countdowntimer.R;

import util.ViewUtils;

import databinding.SettingsDialogBinding;

/**
 * Settings screen shown as a dialog. The binding exists only from onCreateView() until
 * onDestroyView() clears it, and refreshSettings() and all click wiring depend on it being
 * non-null.
 */
public final class SettingsDialogFragment extends DialogFragment {

    /**
     * Fixed at construction; onCreate() reads it to pick between the full-screen and the regular
     * left-animation style.
     * The constructor also keeps it in the arguments, from which onCreate reads it back.
     */
    public boolean fullScreen = false;

    /**
     * Stores the flag both in the field and in the arguments Bundle, because the framework keeps a
     * fragment's arguments when it recreates it through the no-argument constructor, and there the
     * field starts out false again.
     */
    public SettingsDialogFragment(boolean fullScreen) {
        this.fullScreen = fullScreen;
        Bundle arguments = new Bundle();
        arguments.putBoolean("FULL_SCREEN", fullScreen);
        setArguments(arguments);
    }

    /** Used by the system to recreate the dialog. */
    public SettingsDialogFragment() {
    }


    /**
     * Only the views that other methods read or wire are kept here; the remaining layout children
     * are checked for presence in onCreateView and then dropped.
     */
    public SettingsDialogBinding binding;


    @Override
    public final void onStart() {
        super.onStart();
        // Nothing is resized when getDialog() is null. Otherwise the window is stretched to match
        // its parent in both directions.
        Dialog dialog = getDialog();
        if (dialog != null) {
            // Runs in onStart because the dialog exists by then, and the MATCH_PARENT layout
            // stretches its window to fill the parent in both directions.
            dialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        }
    }


    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Overwrites the field with the stored argument, so the style always follows the
        // arguments. requireArguments() throws IllegalStateException if the fragment was built
        // with the no-argument constructor and never given arguments.
        fullScreen = requireArguments().getBoolean("FULL_SCREEN");
        // onCreate runs before the dialog and its view are created, so the chosen style is already
        // set when the window is built.
        if (fullScreen)
            setStyle(STYLE_NORMAL, R.style.AppTheme_FullScreenDialog_Animation_Left_FullScreen);
        else
            setStyle(STYLE_NORMAL, R.style.AppTheme_FullScreenDialog_Animation_Left);
    }

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflated without attaching to the container, because the fragment attaches the returned
        // view itself.
        View view = inflater.inflate(R.layout.dialog_settings, container, false);
        // viewId always holds the ID of the lookup in progress, so the first lookup that returns
        // null ends the chain and the exception below names that view. For example, if item_font
        // is absent, viewId is still R.id.item_font when control reaches the throw.
        int viewId = R.id.img_back;
        ImageView imgBack = ViewUtils.findChildViewById(view, R.id.img_back);
        if (imgBack != null) {
            // Rows like this one are looked up only to confirm they exist; their references are
            // not passed to the binding.
            viewId = R.id.item_auto_hide;
            if (ViewUtils.findChildViewById(view, R.id.item_auto_hide) != null) {
                viewId = R.id.item_auto_keep_screen_on;
                if (ViewUtils.findChildViewById(view, R.id.item_auto_keep_screen_on) != null) {
                    viewId = R.id.item_background_color;
                    if (ViewUtils.findChildViewById(view, R.id.item_background_color) != null) {
                        viewId = R.id.item_break_time;
                        ConstraintLayout itemBreakTime = ViewUtils.findChildViewById(view, R.id.item_break_time);
                        if (itemBreakTime != null) {
                            viewId = R.id.item_focus_time;
                            ConstraintLayout itemFocusTime = ViewUtils.findChildViewById(view, R.id.item_focus_time);
                            if (itemFocusTime != null) {
                                viewId = R.id.item_font;
                                if (ViewUtils.findChildViewById(view, R.id.item_font) != null) {
                                    viewId = R.id.item_long_break_interval;
                                    ConstraintLayout itemLongBreakInterval = ViewUtils.findChildViewById(view, R.id.item_long_break_interval);
                                    if (itemLongBreakInterval != null) {
                                        viewId = R.id.item_long_break_time;
                                        ConstraintLayout itemLongBreakTime = ViewUtils.findChildViewById(view, R.id.item_long_break_time);
                                        if (itemLongBreakTime != null) {
                                            viewId = R.id.item_remind_sound;
                                            ConstraintLayout itemRemindSound = ViewUtils.findChildViewById(view, R.id.item_remind_sound);
                                            if (itemRemindSound != null) {
                                                viewId = R.id.item_text_color;
                                                if (ViewUtils.findChildViewById(view, R.id.item_text_color) != null) {
                                                    viewId = R.id.item_theme;
                                                    if (ViewUtils.findChildViewById(view, R.id.item_theme) != null) {
                                                        viewId = R.id.item_vibration;
                                                        if (ViewUtils.findChildViewById(view, R.id.item_vibration) != null) {
                                                            // The cast runs only after all item rows have been
                                                            // found and requires the inflated root to be a
                                                            // NestedScrollView; any other root type throws
                                                            // ClassCastException here instead of the
                                                            // missing-view error.
                                                            NestedScrollView rootView = (NestedScrollView) view;
                                                            viewId = R.id.switch_auto_hide_controller;
                                                            SwitchCompat switchAutoHide = ViewUtils.findChildViewById(view, R.id.switch_auto_hide_controller);
                                                            if (switchAutoHide != null) {
                                                                viewId = R.id.switch_keep_screen_on;
                                                                SwitchCompat switchKeepScreenOn = ViewUtils.findChildViewById(view, R.id.switch_keep_screen_on);
                                                                if (switchKeepScreenOn != null) {
                                                                    viewId = R.id.switch_vibration;
                                                                    SwitchCompat switchVibration = ViewUtils.findChildViewById(view, R.id.switch_vibration);
                                                                    if (switchVibration != null) {
                                                                        viewId = R.id.value_background_color;
                                                                        if (ViewUtils.findChildViewById(view, R.id.value_background_color) != null) {
                                                                            viewId = R.id.value_break_time;
                                                                            TextView valueBreakTime = ViewUtils.findChildViewById(view, R.id.value_break_time);
                                                                            if (valueBreakTime != null) {
                                                                                viewId = R.id.value_focus_time;
                                                                                TextView valueFocusTime = ViewUtils.findChildViewById(view, R.id.value_focus_time);
                                                                                if (valueFocusTime != null) {
                                                                                    viewId = R.id.value_font;
                                                                                    if (ViewUtils.findChildViewById(view, R.id.value_font) != null) {
                                                                                        viewId = R.id.value_long_break_interval;
                                                                                        TextView valueLongBreakInterval = ViewUtils.findChildViewById(view, R.id.value_long_break_interval);
                                                                                        if (valueLongBreakInterval != null) {
                                                                                            viewId = R.id.value_long_break_time;
                                                                                            TextView valueLongBreakTime = ViewUtils.findChildViewById(view, R.id.value_long_break_time);
                                                                                            if (valueLongBreakTime != null) {
                                                                                                viewId = R.id.value_remind_sound;
                                                                                                TextView valueRemindSound = ViewUtils.findChildViewById(view, R.id.value_remind_sound);
                                                                                                if (valueRemindSound != null) {
                                                                                                    viewId = R.id.value_text_color;
                                                                                                    if (ViewUtils.findChildViewById(view, R.id.value_text_color) != null) {
                                                                                                        viewId = R.id.value_theme;
                                                                                                        if (ViewUtils.findChildViewById(view, R.id.value_theme) != null) {
                                                                                                            // Reached only when every lookup has succeeded. The
                                                                                                            // binding receives fifteen views, and the returned
                                                                                                            // root is the same object that was inflated.
                                                                                                            binding = new SettingsDialogBinding(rootView, imgBack, itemBreakTime, itemFocusTime, itemLongBreakInterval, itemLongBreakTime, itemRemindSound, switchAutoHide, switchKeepScreenOn, switchVibration, valueBreakTime, valueFocusTime, valueLongBreakInterval, valueLongBreakTime, valueRemindSound);
                                                                                                            return rootView;
                                                                                                        }
                                                                                                    }
                                                                                                }
                                                                                            }
                                                                                        }
                                                                                    }
                                                                                }
                                                                            }
                                                                        }
                                                                    }
                                                                }
                                                            }
                                                        }
                                                    }
                                                }
                                            }
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
        // Every failed lookup ends here. getResourceName turns viewId into its package:type/name
        // form, so the message shows which view the layout is missing.
        String resourceName = view.getResources().getResourceName(viewId);
        throw new NullPointerException("Missing required view with ID: ".concat(resourceName));
    }

    @Override
    public final void onDestroyView() {
        super.onDestroyView();
        // Cleared after the superclass call. From here on, refreshSettings() would throw until
        // onCreateView() builds a new binding.
        binding = null;
    }


    /**
     * Copies the current values from FullscreenActivity.settings into the bound views. It needs a
     * non-null binding and an attached fragment, because requireContext() throws when the fragment
     * has no context.
     */
    public final void refreshSettings() {
        //Focus time
        binding.valueFocusTime.setText(ViewUtils.formatTime(FullscreenActivity.settings.focusTime));
        //Break time
        binding.valueBreakTime.setText(ViewUtils.formatTime(FullscreenActivity.settings.breakTime));
        //Long break time
        binding.valueLongBreakTime.setText(ViewUtils.formatTime(FullscreenActivity.settings.longBreakTime));

        // Once onViewCreated() has attached the switch listeners, a later call that changes a
        // switch's state here also triggers SwitchCheckListener.
        binding.switchVibration.setChecked(FullscreenActivity.settings.vibrate);

        // With the %d %s format, a longBreakInterval of 4 shows as 4, a space, then the
        // R.string.times text. The number is formatted with the default locale.
        binding.valueLongBreakInterval.setText(String.format("%d %s", FullscreenActivity.settings.longBreakInterval, requireContext().getResources().getString(R.string.times)));

        // These two setChecked calls behave like the vibration switch: on later refreshes a state
        // change also reaches that switch's SwitchCheckListener.
        binding.switchAutoHideController.setChecked(FullscreenActivity.settings.autoHideControls);

        binding.switchKeepScreenOn.setChecked(FullscreenActivity.settings.keepScreenOn);

        //Sound
        if (!ViewUtils.isEmpty(FullscreenActivity.settings.soundUri)) {
            // The title is shown only when ViewUtils.isEmpty reports soundUri as non-empty.
            // Otherwise the R.string.none text replaces whatever title was shown before.
            binding.valueRemindSound.setText(FullscreenActivity.settings.ringtoneTitle);
        } else {
            binding.valueRemindSound.setText(R.string.none);
        }

    }

    @Override
    public final void onViewCreated(View view, Bundle savedInstanceState) {
        // Called before any listener is attached, so the first setChecked calls in refreshSettings
        // set the switches without reaching SwitchCheckListener.
        refreshSettings();
        // The back arrow and the remind-sound row share PickerClickListener and are told apart
        // only by the indices 0 and 1.
        binding.imgBack.setOnClickListener(new PickerClickListener(this, 0));
        // Indices 0 to 3 match focus, break, long break time and long break interval.
        // OptionClickListener handles 3 in its default branch, which opens the hours picker with
        // the current interval.
        binding.itemFocusTime.setOnClickListener(new OptionClickListener(this, 0));
        binding.itemBreakTime.setOnClickListener(new OptionClickListener(this, 1));
        binding.itemLongBreakTime.setOnClickListener(new OptionClickListener(this, 2));
        binding.itemLongBreakInterval.setOnClickListener(new OptionClickListener(this, 3));
        // SwitchCheckListener takes its index first and the fragment second, the reverse of the
        // click listeners. Indices 0, 1 and 2 go to the vibration, auto-hide and keep-screen-on
        // switches.
        binding.switchVibration.setOnCheckedChangeListener(new SwitchCheckListener(0, this));
        binding.itemRemindSound.setOnClickListener(new PickerClickListener(this, 1));
        binding.switchAutoHideController.setOnCheckedChangeListener(new SwitchCheckListener(1, this));
        binding.switchKeepScreenOn.setOnCheckedChangeListener(new SwitchCheckListener(2, this));
    }
}
