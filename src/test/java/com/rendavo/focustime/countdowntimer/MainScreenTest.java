/*
 * Robolectric tests that drive the timer screen through its view binding and check what it shows
 * and stores. Each test gets a fresh activity from start(). Instead of waiting, tests shift
 * timerState.startTime (and pauseTime) into the past and then advance the paused main looper, so
 * the next refresh computes from the shifted clock. Helpers read the digit views as "HH MM SS"
 * text and compare them in seconds within a small tolerance. A test must shift the clock before
 * calling tick(), or the refresh sees the old times.
 */
package com.rendavo.focustime.countdowntimer;

import static com.rendavo.focustime.countdowntimer.Robo.click;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Looper;
import android.view.View;
import android.view.WindowInsets;
import android.view.WindowManager;
import android.widget.TextView;

import androidx.core.content.res.ResourcesCompat;

import app.ringtone.WheelTimePickerDialog;
import databinding.ActivityFullscreenBinding;

import java.time.Duration;
import java.time.LocalTime;
import java.util.Arrays;
import java.util.Calendar;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class MainScreenTest {
    /**
     * Milliseconds in one minute, used to shift timer fields.
     */
    private static final long MIN = 60_000;
    private FullscreenActivity a;
    private ActivityFullscreenBinding b;

    @Before
    public void start() {
        // Idling after launch runs the work posted during startup, so layout and the first refresh
        // happen before any assertion.
        a = Robo.launch();
        b = a.binding;
        Robo.idle();
    }

    private static void idleFor(long ms) {
        // Robolectric's paused looper only runs tasks that fall due within this advance of its
        // clock, so nothing scheduled later is run.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
    }

    private static void tick() {
        // 200 ms is the step the tests rely on for at least one screen refresh.
        idleFor(200);
    }

    private static String t(TextView v) {
        return v.getText().toString();
    }

    private String digits() {
        return t(b.txtNumber0) + " " + t(b.txtNumber1) + " " + t(b.txtNumber2);
    }

    private String over() {
        return t(b.hoursText) + " " + t(b.minutesText) + " " + t(b.secondsText);
    }

    /**
     * Parses "HH MM SS" into seconds; for example "01 02 03" gives 3600 + 120 + 3 = 3723.
     */
    private static int secs(String hms) {
        String[] p = hms.split(" ");
        return Integer.parseInt(p[0]) * 3600 + Integer.parseInt(p[1]) * 60 + Integer.parseInt(p[2]);
    }

    private static void near(long expected, long actual, long tolerance) {
        // Passes when the two values differ by at most the tolerance, in whatever unit the caller
        // uses.
        assertTrue("expected ~" + expected + " but was " + actual, Math.abs(expected - actual) <= tolerance);
    }

    private void shows(int seconds, String hms) {
        // Two seconds of slack absorb the real time that passes between shifting the clock and the
        // refresh.
        near(seconds, secs(hms), 2);
    }

    private void buttons(String start, String exit) {
        assertEquals(start, t(b.txtStartFocus));
        // A null exit label means the exit view is expected to be hidden, not empty.
        assertEquals(exit, b.txtExit.getVisibility() == View.VISIBLE ? t(b.txtExit) : null);
    }

    /** Moves the start of the running timer into the past. */
    private void back(long ms) {
        // Elapsed time is computed from startTime, so lowering it ages the run by ms without
        // waiting.
        a.timerState.startTime -= ms;
    }

    /** As if the timer had been paused ms longer. */
    private void pausedFor(long ms) {
        // Shifting both fields keeps the run time before the pause unchanged and only lengthens
        // the pause. For example, 65 s of run stays 65 s after a 10 min shift.
        a.timerState.startTime -= ms;
        a.timerState.pauseTime -= ms;
    }

    private void pick(View menuItem) {
        // The mode menu opens from imgClock, so the menu item is only clicked once the menu is
        // shown.
        click(b.imgClock);
        click(menuItem);
    }

    private SharedPreferences prefs() {
        return a.getSharedPreferences("focustime", Context.MODE_PRIVATE);
    }

    private void restart() {
        // start() replaces a and b, so the new activity is built from whatever the previous one
        // stored in preferences.
        a.finish();
        start();
    }

    @Test
    public void launchShowsFocusIdleInBoldDigits() {
        // Mode 1 is the launch mode: a 25 min focus shown on the three bold digit views.
        assertEquals(1, a.mode);
        assertEquals("00 25 00", digits());
        assertEquals("Focus time", t(b.txtState));
        buttons("Start focus", null);
        for (TextView d : new TextView[]{b.txtNumber0, b.txtNumber1, b.txtNumber2}) {
            assertSame(ResourcesCompat.getFont(a, R.font.opensans_bold), d.getTypeface());
        }
    }

    @Test
    public void pomodoroStartPauseContinueExit() {
        click(b.txtStartFocus);
        buttons("Pause", "Exit");
        // 65 s after the start, 1500 - 65 = 1435 s should remain.
        back(65_000);
        tick();
        shows(1435, digits());
        click(b.txtStartFocus);
        buttons("Continue", "Exit");
        // A 10 min longer pause must leave 1435 s, because paused time does not count down.
        pausedFor(10 * MIN);
        tick();
        shows(1435, digits());
        click(b.txtStartFocus);
        buttons("Pause", "Exit");
        // After Continue, the earlier pause has already been accounted for, so the display still
        // shows about 1435 s.
        tick();
        shows(1435, digits());
        click(b.txtExit);
        // Exit goes back to state 0, the focus idle state, with the full 25 min shown again.
        assertEquals(0, a.timerState.state);
        assertEquals("00 25 00", digits());
        buttons("Start focus", null);
    }

    @Test
    public void focusEndsInBreakIdleAndBreakEndsInFocusIdle() {
        // Start, pause, lengthen the pause by 5 s and continue, so that the focus end is checked
        // with a pause in the middle.
        click(b.txtStartFocus);
        click(b.txtStartFocus);
        pausedFor(5_000);
        click(b.txtStartFocus);
        // 26 min exceeds the 25 min focus, so the next refresh ends the phase.
        back(26 * MIN);
        tick();
        assertEquals(3, a.timerState.state);
        assertEquals("Break time", t(b.txtState));
        buttons("Start break", "Exit");
        assertEquals("00 05 00", digits());
        // The idle break holds no start, pause or paused-duration values.
        assertEquals(Arrays.asList(0L, 0L, 0L),
                Arrays.asList(a.timerState.startTime, a.timerState.pausedDuration, a.timerState.pauseTime));
        click(b.txtStartFocus);
        buttons("Pause", "Exit");
        // 6 min exceeds the 5 min break, so the break ends in focus idle (state 0).
        back(6 * MIN);
        tick();
        assertEquals(0, a.timerState.state);
        assertEquals("Focus time", t(b.txtState));
        assertEquals("00 25 00", digits());
    }

    @Test
    public void modeMenuOpensClosesAndSwitchesTheStoredMode() {
        // Indexed by mode - 1: 1 pomodoro, 2 countdown, 3 count-up, 4 clock.
        View[] items = {b.menuPomodoro, b.menuCountdown, b.menuCountUp, b.menuClock};
        click(b.imgClock);
        assertEquals(View.VISIBLE, b.modeMenu.getVisibility());
        click(b.modeMenu);
        assertEquals(View.GONE, b.modeMenu.getVisibility());
        // The order ends on mode 1, so the final button check sees focus idle. Each pick must
        // close the menu, store the mode under "mainView" and select only its own item.
        for (int mode : new int[]{2, 3, 4, 1}) {
            pick(items[mode - 1]);
            assertEquals(View.GONE, b.modeMenu.getVisibility());
            assertEquals(mode, a.mode);
            assertEquals(mode, prefs().getInt("mainView", 0));
            for (View item : items) assertEquals(item == items[mode - 1], item.isSelected());
        }
        buttons("Start focus", null);
    }

    @Test
    public void countDownSetTimeStartStopContinueExpireExit() {
        pick(b.menuCountdown);
        tick();
        // A countdown defaults to 10 min on the second digit row.
        assertEquals("00 10 00", over());
        buttons("Start", "Set time");
        click(b.txtExit);
        WheelTimePickerDialog p = picker();
        // The picker opens with its wheels set to the current duration.
        assertEquals(Arrays.asList(0, 10, 0), wheels(p));
        p.binding.wheelHours.setValue(1);
        p.binding.wheelMinutes.setValue(2);
        p.binding.wheelSec.setValue(3);
        click(p.binding.txtSave);
        assertNull(picker());
        // 1 h 2 min 3 s = 3723 s = 3_723_000 ms.
        assertEquals(3_723_000L, a.timerState.duration);
        assertEquals("01 02 03", over());
        click(b.txtExit);
        assertEquals(Arrays.asList(1, 2, 3), wheels(picker()));
        // A wheel change followed by Cancel must leave the duration as it was.
        picker().binding.wheelSec.setValue(9);
        click(picker().binding.txtCancel);
        assertNull(picker());
        assertEquals(3_723_000L, a.timerState.duration);

        click(b.txtStartFocus);
        buttons("Stop", "Exit");
        // 3723 - 60 = 3663 s remaining.
        back(MIN);
        tick();
        shows(3663, over());
        click(b.txtStartFocus);
        buttons("Continue", "Exit");
        pausedFor(10 * MIN);
        tick();
        shows(3663, over());
        click(b.txtStartFocus);
        buttons("Stop", "Exit");
        // Two hours exceeds the 3723 s countdown, so it ends in state 12. The duration returns to
        // defaultDuration, which still shows the chosen 01 02 03.
        back(2 * 60 * MIN);
        tick();
        assertEquals(12, a.timerState.state);
        assertEquals(a.timerState.defaultDuration, a.timerState.duration);
        assertEquals("01 02 03", over());
        buttons("Start", "Set time");

        // Exit while the countdown runs returns it to idle without changing the set time.
        click(b.txtStartFocus);
        click(b.txtExit);
        assertEquals(12, a.timerState.state);
        assertEquals("01 02 03", over());
        buttons("Start", "Set time");
    }

    private WheelTimePickerDialog picker() {
        // Returns null once the dialog is dismissed, which the save and cancel checks rely on.
        return (WheelTimePickerDialog) a.getSupportFragmentManager().findFragmentByTag("WheelTimePickerDialog");
    }

    private static Object wheels(WheelTimePickerDialog p) {
        return Arrays.asList(p.binding.wheelHours.getValue(), p.binding.wheelMinutes.getValue(),
                p.binding.wheelSec.getValue());
    }

    @Test
    public void countUpStartStopContinueExit() {
        pick(b.menuCountUp);
        tick();
        // Count-up starts from zero and shows no exit button while idle.
        assertEquals("00 00 00", over());
        buttons("Start", null);
        click(b.txtStartFocus);
        buttons("Stop", "Exit");
        // 65 s of run should show as 65 s on the count-up display.
        back(65_000);
        tick();
        shows(65, over());
        click(b.txtStartFocus);
        buttons("Continue", "Exit");
        pausedFor(10 * MIN);
        tick();
        shows(65, over());
        click(b.txtStartFocus);
        tick();
        shows(65, over());
        click(b.txtExit);
        tick();
        assertEquals("00 00 00", over());
        buttons("Start", null);
    }

    @Test
    public void clockShowsTheTimeOfDayWithoutTimerButtons() {
        pick(b.menuClock);
        tick();
        // The shown time is compared with the local time of day. floorMod folds a wrap at
        // midnight, so now = 0 s against a shown 86399 s gives -86399 → 1.
        int late = LocalTime.now().toSecondOfDay() - secs(over());
        assertTrue("clock behind by " + late, Math.floorMod(late, 86400) <= 2);
        assertEquals(View.VISIBLE, b.ctNumber1Over.getVisibility());
        for (View v : new View[]{b.txtState, b.txtStartFocus, b.txtExit, b.txtPostNoti}) {
            assertEquals(View.GONE, v.getVisibility());
        }
    }

    private int visibleBars() {
        // Counts the visible status and navigation bars: 0 in full screen, 2 otherwise.
        WindowInsets w = b.rootLayout.getRootWindowInsets();
        return (w.isVisible(WindowInsets.Type.statusBars()) ? 1 : 0)
                + (w.isVisible(WindowInsets.Type.navigationBars()) ? 1 : 0);
    }

    private void fullScreen(boolean on) {
        assertEquals(on ? 0 : 2, visibleBars());
        assertEquals(on ? R.drawable.ic_exit_full_screen : R.drawable.ic_full_screen,
                shadowOf(b.imgFullScreen.getDrawable()).getCreatedFromResId());
        // Using !on as the default makes a missing "fullscreen" key fail the check.
        assertEquals(on, prefs().getBoolean("fullscreen", !on));
    }

    @Test
    public void fullScreenIconHidesAndShowsTheBarsAndIsRestored() {
        fullScreen(false);
        click(b.imgFullScreen);
        idleFor(100);
        fullScreen(true);
        click(b.imgFullScreen);
        idleFor(100);
        fullScreen(false);
        // A third tap turns full screen on, and the new activity must restore it from preferences.
        click(b.imgFullScreen);
        restart();
        idleFor(100);
        fullScreen(true);
    }

    @Test
    public void aQuickSecondTapOnFullScreenWins() {
        // Both taps land before the looper idles, so the state set by the second tap is the one
        // that must remain.
        click(b.imgFullScreen);
        click(b.imgFullScreen);
        idleFor(100);
        fullScreen(false);
    }

    private String boxes() {
        StringBuilder s = new StringBuilder();
        for (View v : new View[]{b.ctNumber0, b.ctNumber1, b.ctNumber2}) {
            // Each digit box is encoded against the first: "|" for the same left edge or "-"
            // otherwise, and "=" for the same top or "v" otherwise. So "|=-=-=" is a row and
            // "|=|v|v" a column.
            s.append(v.getLeft() == b.ctNumber0.getLeft() ? "|" : "-").append(v.getTop() == b.ctNumber0.getTop() ? "=" : "v");
        }
        return s.toString();
    }

    private String positions() {
        StringBuilder s = new StringBuilder();
        for (View v : new View[]{b.ctNumber0, b.ctNumber1, b.ctNumber2, b.txtState, b.txtStartFocus,
                b.layoutMainController, b.txtPostNoti, b.linearControllerRight}) {
            // Records left,top of each main view, so two layouts can be compared as one string.
            s.append(v.getLeft()).append(',').append(v.getTop()).append(' ');
        }
        return s.toString();
    }

    private void rotate(String qualifier) {
        // The new qualifier is handed to the running activity as a configuration change, then
        // idled so it lays out again.
        RuntimeEnvironment.setQualifiers(qualifier);
        a.onConfigurationChanged(a.getResources().getConfiguration());
        Robo.idle();
    }

    @Test
    public void verticalStacksTheDigitBoxesInPortraitOnly() {
        assertEquals("|=-=-=", boxes());
        click(b.imgVertical);
        assertEquals("|=|v|v", boxes());
        assertTrue(b.ctNumber1.getTop() >= b.ctNumber0.getBottom() && b.ctNumber2.getTop() >= b.ctNumber1.getBottom());
        assertTrue(prefs().getBoolean("isVertical", false));
        click(b.imgVertical);
        assertEquals("|=-=-=", boxes());
        assertTrue(b.ctNumber1.getLeft() >= b.ctNumber0.getRight() && b.ctNumber2.getLeft() >= b.ctNumber1.getRight());
        assertFalse(prefs().getBoolean("isVertical", true));
        // Vertical is switched on again, yet landscape still gives a row: stacking applies in
        // portrait only.
        click(b.imgVertical);
        rotate("+land");
        assertEquals("|=-=-=", boxes());
    }

    @Test
    public void rotatingBackRestoresThePortraitLayout() {
        // The first pass checks the row layout, the second the stacked layout toggled at the end
        // of the first pass.
        for (int i = 0; i < 2; i++) {
            String portrait = positions();
            rotate("+land");
            rotate("+port");
            assertEquals(portrait, positions());
            click(b.imgVertical);
        }
    }

    private void controls(int visibility) {
        for (View v : new View[]{b.imgSettings, b.imgVertical, b.imgClock, b.imgFullScreen, b.layoutMainController}) {
            assertEquals(visibility, v.getVisibility());
        }
    }

    @Test
    public void autoHideHidesControlsThreeSecondsAfterTheLastTap() {
        // 2.5 s since resumeTime is under the 3 s limit, so the controls stay visible. One more
        // second makes 3.5 s and hides them.
        a.resumeTime -= 2_500;
        tick();
        controls(View.VISIBLE);
        a.resumeTime -= 1_000;
        tick();
        controls(View.INVISIBLE);
        // A tap shows the controls again and restarts the 3 s wait.
        click(b.rootLayout);
        controls(View.VISIBLE);
        tick();
        controls(View.VISIBLE);
        // Even 3.5 s past the last tap, turning autoHideControls off keeps the controls visible.
        a.resumeTime -= 3_500;
        FullscreenActivity.settings.autoHideControls = false;
        tick();
        controls(View.VISIBLE);
    }

    private boolean keptOn() {
        return (a.getWindow().getAttributes().flags & WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON) != 0;
    }

    @Test
    public void keepScreenOnFollowsTheSettingAtEachRefresh() {
        assertTrue(keptOn());
        // The keep-screen-on flag follows the static setting at the next refresh, in both
        // directions.
        FullscreenActivity.settings.keepScreenOn = false;
        tick();
        assertFalse(keptOn());
        FullscreenActivity.settings.keepScreenOn = true;
        tick();
        assertTrue(keptOn());
    }

    @Test
    public void restartComesBackInTheStoredModeStateAndSettings() {
        pick(b.menuCountdown);
        click(b.txtStartFocus);
        back(MIN);
        tick();
        long startTime = a.timerState.startTime;
        // Preferences are written before restart, so the new activity must pick them up.
        prefs().edit().putBoolean("keepScreenOn", false).putLong("focusTime", 20 * MIN).commit();
        restart();
        tick();
        assertEquals(2, a.mode);
        // 13 is the running countdown. Keeping startTime means the restored run continues: 600 -
        // 60 = 540 s.
        assertEquals(13, a.timerState.state);
        assertEquals(startTime, a.timerState.startTime);
        buttons("Stop", "Exit");
        shows(540, over());
        assertFalse(keptOn());
        assertEquals(20 * MIN, FullscreenActivity.settings.focusTime);
    }

    @Test
    public void displayTimeForEveryModeAndState() {
        // The fixture started 100 s ago with 30 s paused, so 70 s have run. The pause began 50 s
        // ago, so 100 - 50 - 30 = 20 s had run by the pause. Idle states show the full length,
        // running ones the length minus 70 s, and paused ones the length minus 20 s. Count-up
        // shows 0, 70 s or 20 s, and the clock mode gives 0.
        long now = Calendar.getInstance().getTimeInMillis();
        a.timerState.startTime = now - 100_000;
        a.timerState.pausedDuration = 30_000;
        a.timerState.pauseTime = now - 50_000;
        a.timerState.duration = 600_000;
        int[][] cases = { // mode, state, expected ms (70 s run, 20 s till the pause)
            {1, 0, 1_500_000}, {1, 1, 1_430_000}, {1, 2, 1_480_000}, {1, 3, 300_000}, {1, 4, 230_000},
            {1, 5, 280_000}, {1, 6, 900_000}, {1, 7, 830_000}, {1, 8, 880_000}, {2, 12, 600_000},
            {2, 13, 530_000}, {2, 14, 580_000}, {3, 9, 0}, {3, 10, 70_000}, {3, 11, 20_000}, {4, 0, 0}};
        for (int[] c : cases) {
            a.mode = c[0];
            a.timerState.state = c[1];
            near(c[2], FullscreenActivity.getDisplayTime(a), 1_500);
        }
    }

    @Test
    public void pauseKeepsThePhaseAndContinueAddsUpThePauses() {
        // Each run starts from an idle state s. A tap moves it to s + 1 (running), a second tap to
        // s + 2 (paused), and Continue back to s + 1.
        for (int[] run : new int[][]{{1, 3}, {1, 6}, {2, 12}, {3, 9}}) {
            a.mode = run[0];
            a.timerState.state = run[1];
            a.updateLayout();
            click(b.txtStartFocus);
            assertEquals(run[1] + 1, a.timerState.state);
            for (int i = 1; i <= 2; i++) {
                click(b.txtStartFocus);
                assertEquals(run[1] + 2, a.timerState.state);
                pausedFor(i * 10_000);
                click(b.txtStartFocus);
                assertEquals(run[1] + 1, a.timerState.state);
            }
            // Pauses of 10 s and 20 s must add up to 30 s of paused time.
            near(30_000, a.timerState.pausedDuration, 1_500);
        }
    }

    @Test
    public void onlyARunningPhaseEnds() {
        // State 6 is idle; the tap starts it, and 16 min exceeds its 15 min length (900 s in the
        // display test), so it ends in focus idle.
        a.timerState.state = 6;
        a.updateLayout();
        click(b.txtStartFocus);
        back(16 * MIN);
        tick();
        assertEquals(0, a.timerState.state);
        // Start then pause leaves state 2. Even 26 min back does not end a paused focus.
        click(b.txtStartFocus);
        click(b.txtStartFocus);
        back(26 * MIN);
        tick();
        assertEquals(2, a.timerState.state);
    }
}
