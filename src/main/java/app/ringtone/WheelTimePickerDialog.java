/*
 * Lets the user pick a time on three number wheels (hours, minutes, seconds) in a dialog pinned to
 * the bottom of the screen. newInstance builds the dialog with its callback, stores the starting
 * time and a full-screen flag in the fragment arguments, and shows it. The fragment lifecycle then
 * takes over. onCreate reads the arguments and picks the theme, and onCreateView inflates and
 * binds the views. onViewCreated loads the wheels from the starting time and wires the buttons,
 * and onStart sizes and places the window. Save and cancel clicks both go to
 * TimePickerButtonListener, which is given this fragment.
 */
package app.ringtone;

import android.app.Dialog;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentManager;

import com.github.gzuliyujiang.wheelview.widget.NumberWheelView;
import com.rendavo.focustime.countdowntimer.R;

import java.util.Objects;

import app.callback.TimeSetCallback;
import databinding.WheelTimePickerBinding;
import compat.ColorResources;
import util.ViewUtils;

public final class WheelTimePickerDialog extends DialogFragment {
    /**
     * Starting time read from the TIME argument in onCreate and split across the three wheels in
     * onViewCreated; it stays 0 until onCreate runs.
     */
    public long time = 0L;
    /**
     * Final and set only by the constructor, so a fragment the system rebuilds through the
     * no-argument constructor always has null here.
     */
    public final TimeSetCallback listener;
    /**
     * Set in onCreateView; onViewCreated relies on it, which holds because onCreateView either
     * assigns it or throws.
     */
    public WheelTimePickerBinding binding;


    @Override
    public final void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        // Recreated by the system, the picker has lost the callback it reports to, so it closes.
        if (listener == null) dismiss();
        time = requireArguments().getLong("TIME");
        // setStyle has to run here, before the dialog is created. FULL_SCREEN true selects the
        // full-screen dialog theme, false selects Theme_CountdownTimer.
        setStyle(STYLE_NORMAL, requireArguments().getBoolean("FULL_SCREEN") ? R.style.Theme_CountdownTimer_Dialog_Fullscreen: R.style.Theme_CountdownTimer);
    }

    @Override
    public final View onCreateView(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle bundle) {
        // Inflated without attaching to viewGroup, because the fragment adds the returned view
        // itself.
        View root = layoutInflater.inflate(R.layout.layout_wheel_time_picker, viewGroup, false);

        // id always holds the ID of the lookup in progress, so the exception below names the first
        // view that was not found.
        int id = R.id.ct_main;
        ConstraintLayout ctMain = ViewUtils.findChildViewById(root, id);
        if (ctMain != null) {
            id = R.id.ct_picker;
            ConstraintLayout ctPicker = ViewUtils.findChildViewById(root, id);
            if (ctPicker != null) {
                id = R.id.textView4;
                TextView textView4 = ViewUtils.findChildViewById(root, id);
                if (textView4 != null) {
                    id = R.id.textView5;
                    TextView textView5 = ViewUtils.findChildViewById(root, id);
                    if (textView5 != null) {
                        id = R.id.txt_cancel;
                        TextView txtCancel = ViewUtils.findChildViewById(root, id);
                        if (txtCancel != null) {
                            id = R.id.txt_save;
                            TextView txtSave = ViewUtils.findChildViewById(root, id);
                            if (txtSave != null) {
                                id = R.id.wheel_hours;
                                NumberWheelView wheelHours = ViewUtils.findChildViewById(root, id);
                                if (wheelHours != null) {
                                    id = R.id.wheel_minutes;
                                    NumberWheelView wheelMinutes = ViewUtils.findChildViewById(root, id);
                                    if (wheelMinutes != null) {
                                        id = R.id.wheel_sec;
                                        NumberWheelView wheelSec = ViewUtils.findChildViewById(root, id);
                                        if (wheelSec != null) {
                                            // Only the root, the two buttons and the three wheels
                                            // are kept; the other four views are looked up only to
                                            // require that the layout has them.
                                            binding = new WheelTimePickerBinding(
                                                    (ConstraintLayout) root,
                                                    txtCancel,
                                                    txtSave,
                                                    wheelHours,
                                                    wheelMinutes,
                                                    wheelSec);
                                            return root;
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
        // Reached only when a lookup returned null; getResourceName turns the stored ID into its
        // full resource name for the message.
        String missingId = root.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }

    @Override
    public final void onStart() {
        super.onStart();
        Dialog dialog = getDialog();
        if (dialog != null) {
            // Runs after super.onStart has shown the dialog, replacing the theme's window size
            // with full width and content height.
            dialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            WindowManager.LayoutParams params = dialog.getWindow().getAttributes();
            params.gravity = Gravity.BOTTOM;  // dialog will shift to bottom
            dialog.getWindow().setAttributes(params);
        }
    }

    /**
     * The callback lives only in this object, not in the arguments, so it does not survive the
     * fragment being recreated.
     */
    public WheelTimePickerDialog(TimeSetCallback timeListener) {
        listener =timeListener;
    }

    /** Used by the system to recreate the picker; it then has no callback. */
    public WheelTimePickerDialog() {
        this(null);
    }

    /**
     * Shows the dialog at once, with the class's simple name as its tag; nothing is returned to
     * the caller.
     */
    public static void newInstance(FragmentManager fragmentManager, long time, boolean fullScreen, TimeSetCallback timeListener) {
        WheelTimePickerDialog dialog = new WheelTimePickerDialog(timeListener);
        Bundle bundle = new Bundle();
        bundle.putLong("TIME", time);
        bundle.putBoolean("FULL_SCREEN", fullScreen);
        dialog.setArguments(bundle);
        dialog.show(fragmentManager, WheelTimePickerDialog.class.getSimpleName());
    }

    @Override
    public final void onViewCreated(View view, Bundle bundle) {
        // Hours get the bounds 0 and 24, minutes and seconds get 0 and 60, and these are set
        // before the default values below are applied.
        binding.wheelHours.n(0, 24);
        binding.wheelMinutes.n(0, 60);
        binding.wheelSec.n(0, 60);

        // requireNonNull throws if the fragment is not attached to an activity; all three wheels
        // use the same selected-text color.
        binding.wheelHours.setSelectedTextColor(ColorResources.getColor(Objects.requireNonNull(getActivity()), R.color.white_dimer));
        binding.wheelMinutes.setSelectedTextColor(ColorResources.getColor(Objects.requireNonNull(getActivity()), R.color.white_dimer));
        binding.wheelSec.setSelectedTextColor(ColorResources.getColor(Objects.requireNonNull(getActivity()), R.color.white_dimer));


        // splitTime yields the hour, minute and second parts of time at indexes 0, 1 and 2, each
        // becoming one wheel's starting value.
        int[] hms = ViewUtils.splitTime(time);
        binding.wheelHours.setDefaultValue(hms[0]);
        binding.wheelMinutes.setDefaultValue(hms[1]);
        binding.wheelSec.setDefaultValue(hms[2]);

        // One listener class serves both buttons, told apart by the second argument: 0 for save, 1
        // for cancel.
        binding.txtSave.setOnClickListener(new TimePickerButtonListener(this, 0));
        binding.txtCancel.setOnClickListener(new TimePickerButtonListener(this, 1));
    }
}
