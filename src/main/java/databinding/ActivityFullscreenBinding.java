/*
 * Hand-written view binding for the fullscreen screen. inflate() creates the layout with no
 * parent, the private constructor looks up every view once by id, and callers then use the public
 * fields instead of repeated lookups. A field is null if its id is missing from the layout.
 */
package databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.rendavo.focustime.countdowntimer.R;

/** The views of activity_fullscreen. */
public final class ActivityFullscreenBinding {
    public final ConstraintLayout rootLayout;
    /**
     * The mode menu container and its four entries, looked up under the matching ids.
     */
    public final View modeMenu;
    public final View menuPomodoro;
    public final View menuCountdown;
    public final View menuCountUp;
    public final View menuClock;
    /**
     * Three number containers, each with an _over twin under the same index.
     */
    public final View ctNumber0;
    public final View ctNumber1;
    public final View ctNumber2;
    public final View ctNumber0Over;
    public final View ctNumber1Over;
    public final View ctNumber2Over;
    public final TextView txtNumberHiddenForCalculate;
    public final TextView txtNumber0;
    public final TextView txtNumber1;
    public final TextView txtNumber2;
    public final TextView hoursText;
    public final TextView minutesText;
    public final TextView secondsText;
    public final TextView txtState;
    public final TextView txtStartFocus;
    public final TextView txtExit;
    public final TextView txtPostNoti;
    public final ImageView imgFullScreen;
    public final ImageView imgSettings;
    public final ImageView imgVertical;
    public final ImageView imgClock;
    public final LinearLayoutCompat linearControllerRight;
    public final View layoutMainController;

    /**
     * Private, so inflate() is the only way to build one. findViewById searches the whole tree
     * under root, so a view may sit at any depth.
     */
    private ActivityFullscreenBinding(ConstraintLayout root) {
        rootLayout = root;
        modeMenu = root.findViewById(R.id.mode_menu);
        menuPomodoro = root.findViewById(R.id.menu_pomodoro);
        menuCountdown = root.findViewById(R.id.menu_countdown);
        menuCountUp = root.findViewById(R.id.menu_count_up);
        menuClock = root.findViewById(R.id.menu_clock);
        ctNumber0 = root.findViewById(R.id.ct_number0);
        ctNumber1 = root.findViewById(R.id.ct_number1);
        ctNumber2 = root.findViewById(R.id.ct_number2);
        ctNumber0Over = root.findViewById(R.id.ct_number0_over);
        ctNumber1Over = root.findViewById(R.id.ct_number1_over);
        ctNumber2Over = root.findViewById(R.id.ct_number2_over);
        txtNumberHiddenForCalculate = root.findViewById(R.id.txt_number_hidden_for_calculate);
        txtNumber0 = root.findViewById(R.id.txt_number0);
        txtNumber1 = root.findViewById(R.id.txt_number1);
        txtNumber2 = root.findViewById(R.id.txt_number2);
        hoursText = root.findViewById(R.id.hours_text);
        minutesText = root.findViewById(R.id.minutes_text);
        secondsText = root.findViewById(R.id.seconds_text);
        txtState = root.findViewById(R.id.txt_state);
        txtStartFocus = root.findViewById(R.id.txt_start_focus);
        txtExit = root.findViewById(R.id.txt_exit);
        txtPostNoti = root.findViewById(R.id.txt_post_noti);
        imgFullScreen = root.findViewById(R.id.img_full_screen);
        imgSettings = root.findViewById(R.id.img_settings);
        imgVertical = root.findViewById(R.id.img_vertical);
        imgClock = root.findViewById(R.id.img_clock);
        linearControllerRight = root.findViewById(R.id.linear_controller_right);
        layoutMainController = root.findViewById(R.id.layout_main_controller);
    }

    public static ActivityFullscreenBinding inflate(LayoutInflater inflater) {
        // The layout's root must be a ConstraintLayout or the cast throws. With no parent and
        // attachToRoot false, the root's own layout_ attributes are not applied, and the caller
        // must still attach the root to a window.
        return new ActivityFullscreenBinding((ConstraintLayout) inflater.inflate(R.layout.activity_fullscreen, null, false));
    }

    public ConstraintLayout getRoot() {
        return rootLayout;
    }
}
