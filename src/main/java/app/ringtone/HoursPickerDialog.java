/*
 * Shows one number wheel for picking the long break interval and hands the choice on through
 * PickerButtonListener. onCreate reads the starting value from the "TIME" argument. onCreateView
 * inflates the layout and binds its views by hand. onViewCreated then sets up the wheel and wires
 * the two text buttons. The save listener reads the wheel through the public binding field and
 * reports to the callback field.
 */
package app.ringtone;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.github.gzuliyujiang.wheelview.widget.NumberWheelView;
import com.rendavo.focustime.countdowntimer.R;

import java.util.Objects;

import app.callback.ActivityCallback;
import compat.ColorResources;
import app.sheet.BaseDialogFragment;
import databinding.LongBreakIntervalPickerBinding;
import util.ViewUtils;

public final class HoursPickerDialog extends BaseDialogFragment {
    /**
     * Set only in onCreateView, so it is null until the view exists; PickerButtonListener reads
     * wheelHours through it.
     */
    public LongBreakIntervalPickerBinding binding;

    /**
     * Read by PickerButtonListener on save, which casts its target to OptionClickListener.
     */
    public final ActivityCallback callback;
    /**
     * The default of 0 holds only until onCreate replaces it.
     */
    public int initialTime = 0;
    public HoursPickerDialog(ActivityCallback callback) {
       this.callback = callback;
    }

    /** Used by the system to recreate the picker; it then has no callback. */
    public HoursPickerDialog() {
        this(null);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Recreated by the system, the picker has lost the callback it reports to, so it closes.
        if (callback == null) dismiss();
        // initialTime is replaced by the "TIME" int here and later becomes the wheel's default
        // value, so this must run before onViewCreated.
        this.initialTime = requireArguments().getInt("TIME");
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.layout_long_break_interval_picker, container, false);
        // id always holds the view being looked up next, so when a lookup returns null the
        // exception below names exactly that view; for example, if txt_cancel is missing, id is
        // R.id.txt_cancel at the throw.
        int id = R.id.ct_main;
        ConstraintLayout ct_main = ViewUtils.findChildViewById(root, R.id.ct_main);
        if (ct_main != null) {
            id = R.id.ct_picker;
            ConstraintLayout ct_picker = ViewUtils.findChildViewById(root, R.id.ct_picker);
            if (ct_picker != null) {
                id = R.id.textView;
                TextView textView = ViewUtils.findChildViewById(root, R.id.textView);
                if (textView != null) {
                    id = R.id.txt_cancel;
                    TextView txt_cancel = ViewUtils.findChildViewById(root, R.id.txt_cancel);
                    if (txt_cancel != null) {
                        id = R.id.txt_save;
                        TextView txt_save = ViewUtils.findChildViewById(root, R.id.txt_save);
                        if (txt_save != null) {
                            id = R.id.wheel_hours;
                            NumberWheelView wheel_hours = ViewUtils.findChildViewById(root, R.id.wheel_hours);
                            if (wheel_hours != null) {
                                // root is cast to ConstraintLayout and passed twice; a layout
                                // whose root is another view type would throw ClassCastException
                                // here.
                                this.binding = new LongBreakIntervalPickerBinding((ConstraintLayout)root, (ConstraintLayout)root, ct_main, ct_picker, textView, txt_cancel, txt_save, wheel_hours);
                                return root;
                            }
                        }
                    }
                }
            }
        }

        // Reached only when one of the six lookups returned null; getResourceName turns the id
        // into its full resource name for the message.
        String missingId = root.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }

    /**
     * requireNonNull makes this throw at once if getActivity() returns null, rather than later
     * inside the color lookup.
     */
    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {

        this.binding.wheelHours.n(1, 24);
        this.binding.wheelHours.setSelectedTextColor(ColorResources.getColor(Objects.requireNonNull(this.getActivity()),
                R.color.white_dimer));
        // If the "TIME" key was not in the arguments, getInt gave 0, so 0 is the value passed
        // here.
        this.binding.wheelHours.setDefaultValue(initialTime);

        // Action 0 saves the wheel value and dismisses; action 1 falls to PickerButtonListener's
        // default branch, which only dismisses.
        this.binding.txtSave.setOnClickListener(new PickerButtonListener(this, 0));
        this.binding.txtCancel.setOnClickListener(new PickerButtonListener(this, 1));


    }
}
