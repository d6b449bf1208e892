/*
 * Robolectric tests of the settings dialog opened from the gear icon, its time and interval
 * pickers, and how their choices reach the timer screens. Each test launches FullscreenActivity,
 * taps views through Robo so fragment transactions commit, then finds each dialog by its fragment
 * tag and reads its view binding. Saved values are read back three ways: from the "focustime"
 * preferences, from a fresh Settings built on the activity, and from the static
 * FullscreenActivity.settings. tick advances the looper clock so the timer screens redraw their
 * digits before they are checked.
 */
package com.rendavo.focustime.countdowntimer;

import static android.view.WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import app.model.Settings;
import app.ringtone.HoursPickerDialog;
import app.ringtone.WheelTimePickerDialog;
import app.settings.SettingsDialogFragment;
import databinding.SettingsDialogBinding;
import databinding.WheelTimePickerBinding;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The settings dialog and the time pickers. */
@RunWith(RobolectricTestRunner.class)
public class SettingsDialogTest {
    /**
     * The first test seeds this file before launch and the dialog then shows those values, so it
     * is the file the app reads.
     */
    private final SharedPreferences prefs =
            RuntimeEnvironment.getApplication().getSharedPreferences("focustime", Context.MODE_PRIVATE);
    /**
     * Null until the first launch; openSettings reuses a launched activity, so tests that must tap
     * something first set this before calling it.
     */
    private FullscreenActivity a;

    /**
     * The caller fixes T by assignment or by an explicit type argument; a tag with no attached
     * fragment gives null, which the tests use to check that a dialog has closed.
     */
    @SuppressWarnings("unchecked")
    private <T extends Fragment> T fragment(String tag) {
        return (T) a.getSupportFragmentManager().findFragmentByTag(tag);
    }

    private SettingsDialogBinding openSettings() {
        a = a == null ? Robo.launch() : a;
        Robo.click(a.binding.imgSettings);
        return this.<SettingsDialogFragment>fragment("SettingsDialogFragment").binding;
    }

    /** Taps view, checks the wheel picker opens at start, turns it to h:m:s and taps Save or Cancel. */
    private void pick(View view, int[] start, int h, int m, int s, boolean save) {
        Robo.click(view);
        WheelTimePickerBinding p = this.<WheelTimePickerDialog>fragment("WheelTimePickerDialog").binding;
        // The order is hours, minutes, seconds; a default 25-minute focus time opens the wheels at
        // {0, 25, 0}.
        assertArrayEquals(start, new int[]{p.wheelHours.getValue(), p.wheelMinutes.getValue(), p.wheelSec.getValue()});
        p.wheelHours.setValue(h);
        p.wheelMinutes.setValue(m);
        p.wheelSec.setValue(s);
        Robo.click(save ? p.txtSave : p.txtCancel);
        // Save and Cancel must both remove the picker.
        assertNull(fragment("WheelTimePickerDialog"));
    }

    /**
     * Joins the texts with single spaces and no leading space; views showing "01", "02" and "03"
     * give "01 02 03".
     */
    private static String text(TextView... views) {
        StringBuilder out = new StringBuilder();
        for (TextView v : views) out.append(out.length() > 0 ? " " : "").append(v.getText());
        return out.toString();
    }

    /**
     * Moves the looper's clock on by 200 ms and runs tasks that fall due within it; idle() alone
     * would run only tasks already due, so delayed redraws would be missed.
     */
    private static void tick() {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
    }

    @Test
    public void gearShowsTheStoredSettingsAndTheBackArrowClosesThem() {
        // In milliseconds: 3_723_000 is 1 h 2 min 3 s, shown as "01:02:03"; 450_000 is 7 min 30 s;
        // 1_200_000 is 20 min. commit() writes before launch. The interval and sound are not
        // seeded, so the defaults "4 times" and "None" are shown.
        prefs.edit().putLong("focusTime", 3_723_000).putLong("breakTime", 450_000)
                .putLong("longBreakTime", 1_200_000).putBoolean("vibrate", false).commit();
        SettingsDialogBinding b = openSettings();
        SettingsDialogFragment f = fragment("SettingsDialogFragment");
        assertTrue(f.getDialog().isShowing());
        assertEquals(R.style.AppTheme_FullScreenDialog_Animation_Left, f.getTheme());
        assertEquals("01:02:03 00:07:30 00:20:00 4 times None", text(b.valueFocusTime, b.valueBreakTime,
                b.valueLongBreakTime, b.valueLongBreakInterval, b.valueRemindSound));
        assertFalse(b.switchVibration.isChecked());
        // These two are not seeded, so being checked shows they default to on.
        assertTrue(b.switchAutoHideController.isChecked());
        assertTrue(b.switchKeepScreenOn.isChecked());
        Robo.click(b.imgBack);
        assertNull(fragment("SettingsDialogFragment"));
    }

    @Test
    public void fullScreenTimerGetsTheFullScreenStyleAndAChosenSoundShowsItsTitle() {
        a = Robo.launch();
        // Full-screen mode is switched on before the dialog opens so that it picks the FullScreen
        // theme variant.
        Robo.click(a.binding.imgFullScreen);
        // The title is set only on the in-memory settings, and the dialog shows it.
        FullscreenActivity.settings.soundUri = "content://media/internal/audio/media/7";
        FullscreenActivity.settings.ringtoneTitle = "Bell";
        SettingsDialogBinding b = openSettings();
        assertEquals(R.style.AppTheme_FullScreenDialog_Animation_Left_FullScreen,
                this.<SettingsDialogFragment>fragment("SettingsDialogFragment").getTheme());
        assertEquals("Bell", text(b.valueRemindSound));
    }

    @Test
    public void timeRowsSaveThePickedTimesWhichThePomodoroScreenThenUses() {
        SettingsDialogBinding b = openSettings();
        // The wheels open at the defaults of 25, 5 and 15 minutes.
        pick(b.itemFocusTime, new int[]{0, 25, 0}, 1, 2, 3, true);
        pick(b.itemBreakTime, new int[]{0, 5, 0}, 0, 7, 30, true);
        pick(b.itemLongBreakTime, new int[]{0, 15, 0}, 0, 20, 0, true);
        assertEquals("01:02:03 00:07:30 00:20:00", text(b.valueFocusTime, b.valueBreakTime, b.valueLongBreakTime));
        Settings stored = new Settings(a);
        assertArrayEquals(new long[]{3_723_000, 450_000, 1_200_000},
                new long[]{stored.focusTime, stored.breakTime, stored.longBreakTime});

        Robo.click(b.imgBack);
        // Closing the dialog and ticking lets the pomodoro screen redraw with the new 1:02:03
        // focus time.
        tick();
        assertEquals("01 02 03", text(a.binding.txtNumber0, a.binding.txtNumber1, a.binding.txtNumber2));
        Robo.click(a.binding.txtStartFocus);
        // Moving the start two hours back makes the 1:02:03 focus period already over at the next
        // tick, so the screen shows the 7:30 break.
        a.timerState.startTime -= 2 * 3600_000L;
        tick();
        assertEquals("00 07 30", text(a.binding.txtNumber0, a.binding.txtNumber1, a.binding.txtNumber2));
    }

    @Test
    public void intervalRowSavesTheNumberPickedFromOneTo24() {
        SettingsDialogBinding b = openSettings();
        Robo.click(b.itemLongBreakInterval);
        HoursPickerDialog d = fragment("HoursPickerDialog");
        // The wheel opens at the default of 4 and runs from 1 to 24, both ends included.
        assertArrayEquals(new int[]{4, 1, 24}, new int[]{d.binding.wheelHours.getValue(),
                d.binding.wheelHours.getMinValue(), d.binding.wheelHours.getMaxValue()});
        d.binding.wheelHours.setValue(6);
        Robo.click(d.binding.txtSave);
        assertNull(fragment("HoursPickerDialog"));
        // Save stores the number at once, as a fresh Settings sees 6.
        assertEquals(6, new Settings(a).longBreakInterval);
        assertEquals("6 times", text(b.valueLongBreakInterval));
    }

    @Test
    public void cancelLeavesTheTimesAndTheInterval() {
        SettingsDialogBinding b = openSettings();
        pick(b.itemFocusTime, new int[]{0, 25, 0}, 1, 2, 3, false);
        Robo.click(b.itemLongBreakInterval);
        HoursPickerDialog d = fragment("HoursPickerDialog");
        d.binding.wheelHours.setValue(6);
        Robo.click(d.binding.txtCancel);
        assertNull(fragment("HoursPickerDialog"));
        // 1_500_000 ms is the 25-minute default, unchanged by Cancel.
        assertEquals(1_500_000, FullscreenActivity.settings.focusTime);
        assertEquals(4, FullscreenActivity.settings.longBreakInterval);
        assertEquals("00:25:00 4 times", text(b.valueFocusTime, b.valueLongBreakInterval));
    }

    @Test
    public void switchesStoreAtOnceAndKeepScreenOnSetsTheWindowFlag() {
        SettingsDialogBinding b = openSettings();
        // All three switches default to on, so one tap each turns them off and stores false.
        Robo.click(b.switchVibration);
        Robo.click(b.switchAutoHideController);
        // no looper turn: the tick and layout passes re-apply the flag too
        b.switchKeepScreenOn.performClick();
        // The flag is cleared straight after the tap, without waiting for the tick or a layout
        // pass.
        assertEquals(0, a.getWindow().getAttributes().flags & FLAG_KEEP_SCREEN_ON);
        Settings stored = new Settings(a);
        assertFalse(stored.vibrate || stored.autoHideControls || stored.keepScreenOn);
        // A second tap turns it back on and sets the flag again.
        b.switchKeepScreenOn.performClick();
        assertNotEquals(0, a.getWindow().getAttributes().flags & FLAG_KEEP_SCREEN_ON);
        assertTrue(new Settings(a).keepScreenOn);
    }

    @Test
    public void countdownSetTimeSavesTheDurationAndShowsIt() {
        a = Robo.launch();
        Robo.click(a.binding.menuCountdown);
        // In countdown mode this button reads "Set time" and opens the wheel picker.
        assertEquals("Set time", text(a.binding.txtExit));
        // The picker opens at 10 minutes; 3 min 30 s is stored as 210_000 ms under
        // "lastCountDownTime".
        pick(a.binding.txtExit, new int[]{0, 10, 0}, 0, 3, 30, true);
        assertEquals(210_000, prefs.getLong("lastCountDownTime", 0));
        tick();
        assertEquals("00 03 30", text(a.binding.hoursText, a.binding.minutesText, a.binding.secondsText));
    }

    @Test
    public void recreatedSettingsKeepTheirStyleAndWorkWhileOpenPickersClose() {
        // The controller is kept so the activity can be recreated later.
        var controller = Robolectric.buildActivity(FullscreenActivity.class).setup();
        a = controller.get();
        Robo.click(a.binding.imgFullScreen);
        SettingsDialogBinding b = openSettings();
        // Both pickers are opened on top of the settings dialog before recreation.
        Robo.click(b.itemFocusTime);
        Robo.click(b.itemLongBreakInterval);
        controller.recreate();
        Robo.idle();
        // recreate builds a new activity instance, so a is re-read for fragment() to search its
        // fragment manager.
        a = controller.get();
        assertNull(fragment("WheelTimePickerDialog"));
        assertNull(fragment("HoursPickerDialog"));
        SettingsDialogFragment f = fragment("SettingsDialogFragment");
        assertEquals(R.style.AppTheme_FullScreenDialog_Animation_Left_FullScreen, f.getTheme());
        // Picking through the restored fragment's binding shows its rows still open pickers and
        // save.
        pick(f.binding.itemFocusTime, new int[]{0, 25, 0}, 1, 2, 3, true);
        assertEquals("01:02:03", text(f.binding.valueFocusTime));
    }
}
