/*
 * Holds the picker's cancel and save texts and its three number wheels, all set once by the
 * constructor.
 */
package databinding;

import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.github.gzuliyujiang.wheelview.widget.NumberWheelView;

/** The views of layout_wheel_time_picker that WheelTimePickerDialog uses. */
public final class WheelTimePickerBinding {
    public final TextView txtCancel;
    public final TextView txtSave;
    public final NumberWheelView wheelHours;
    public final NumberWheelView wheelMinutes;
    public final NumberWheelView wheelSec;

    /**
     * The three wheels share one type, so passing them out of order still compiles and silently
     * swaps hours, minutes and seconds.
     */
    public WheelTimePickerBinding(ConstraintLayout rootView, TextView txtCancel, TextView txtSave,
            NumberWheelView wheelHours, NumberWheelView wheelMinutes, NumberWheelView wheelSec) {
        this.txtCancel = txtCancel;
        this.txtSave = txtSave;
        this.wheelHours = wheelHours;
        this.wheelMinutes = wheelMinutes;
        this.wheelSec = wheelSec;
    }
}
