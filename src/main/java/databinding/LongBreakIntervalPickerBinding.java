/*
 * Holds three views of the interval picker, all set once by the constructor: the cancel and save
 * texts and a single number wheel.
 */
package databinding;

import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.github.gzuliyujiang.wheelview.widget.NumberWheelView;

/** The views of layout_long_break_interval_picker that HoursPickerDialog uses. */
public final class LongBreakIntervalPickerBinding {
    public final TextView txtCancel;
    public final TextView txtSave;
    public final NumberWheelView wheelHours;

    /**
     * The caller passes views that are already inflated; this class looks nothing up itself.
     */
    public LongBreakIntervalPickerBinding(ConstraintLayout rootView, ConstraintLayout root, ConstraintLayout ctMain,
            ConstraintLayout ctPicker, TextView textView, TextView txtCancel, TextView txtSave, NumberWheelView wheelHours) {
        this.txtCancel = txtCancel;
        this.txtSave = txtSave;
        this.wheelHours = wheelHours;
    }
}
