/*
 * Runs a timer screen with four modes: pomodoro (1), count down (2), count up (3) and clock (4).
 * onCreate restores the mode and the TimerState fields from preferences, then calls updateLayout.
 * updateLayout places the three digit boxes for the current orientation and vertical flag, hands
 * off to the updater for the current mode, saves timerState and applies keep-screen-on.
 * getDisplayTime works out the milliseconds to show from the state and the static settings, and
 * displayTime and displayOverlayTime write them into two separate sets of texts. Entering and
 * leaving fullscreen post delayed runnables on one shared handler, and showNotification builds a
 * fresh channel and posts an ongoing notification.
 */
package com.rendavo.focustime.countdowntimer;

import app.model.Settings;
import app.model.TimerState;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.Typeface;
import android.media.AudioAttributes;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Log;
import android.util.TypedValue;
import android.view.View;
import android.view.WindowInsets;
import android.view.WindowManager;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.constraintlayout.widget.ConstraintLayout;

import app.prefs.PrefsHelper;
import app.settings.ButtonClickListener;
import app.settings.LayoutScaleListener;
import app.settings.TimerTickRunnable;

import base.BaseActivity;

import builder.BuilderHelper;

import channel.ChannelCompat;

import font.FontFileInfo;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.Iterator;
import java.util.List;
import java.util.Random;

import util.ViewUtils;

import constraint.ConstraintParams;

import notification.NotificationUtil;

import compat.ColorResources;
import compat.NotificationManagerHelper;
import compat.SideChannelEntry;
import compat.SideChannelService;

import drawable.DrawableLoader;

import androidx.core.content.res.ResourcesCompat;

import databinding.ActivityFullscreenBinding;

/**
 * Keeps settings and resumed as public static fields, so they can be read without an instance and
 * are overwritten by whichever instance ran onCreate or onResume last.
 */
public class FullscreenActivity extends BaseActivity {

    /**
     * Rebuilt in every onCreate. getDisplayTime, updatePomodoroViews, updateLayout and
     * showNotification all read it, so none of them may run before onCreate has assigned it.
     */
    public static Settings settings;
    /**
     * Set true in onResume and false only in onDestroy, never in onPause, so it stays true while
     * the activity is paused but not yet destroyed.
     */
    public static boolean resumed = false;
    /**
     * Bound to the looper of the thread that builds the activity. Both fullscreen runnables are
     * posted and cancelled through this one handler, so removeCallbacks can find whichever of them
     * is still pending.
     */
    public final Handler handler = new Handler(Looper.myLooper());
    /**
     * Wall-clock milliseconds from Calendar, taken at the end of each onResume.
     */
    public long resumeTime;
    /**
     * Filled field by field from preferences in onCreate and saved again at the end of every
     * updateLayout call.
     */
    public TimerState timerState;
    public ActivityFullscreenBinding binding;
    public ConstraintLayout fullscreenLayout;
    /**
     * Mode numbers match the menu selection in updateLayout. The starting value of 1 also serves
     * as the fallback when the "mainView" preference is missing.
     */
    public int mode = 1;
    /**
     * Both sizes stay 0 until something assigns them. While either one is 0, updateLayout uses a
     * 16/9 aspect ratio in the vertical portrait layout.
     */
    public int screenWidth = 0;
    public int screenHeight;
    /**
     * The enter and exit runnables are single long-lived instances, because removeCallbacks
     * matches the exact object that was posted; a new instance per call could not be cancelled.
     */
    public final TimerTickRunnable fullScreenRunnable = new TimerTickRunnable(this, 1);

    public final TimerTickRunnable exitFullScreenRunnable = new TimerTickRunnable(this, 2);
    public Handler initHandler;

    /**
     * Order matters: the binding must exist before settings and state are used, and mode and
     * timerState must both be loaded before updateLayout reads them. Listeners are attached last.
     */
    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        binding = ActivityFullscreenBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());

        settings = new Settings(this);


        fullscreenLayout = binding.rootLayout;
        // PrefsHelper.getPref receives the current field value as the fallback and the key, and
        // the result is cast back to the field's type.
        mode = (int) PrefsHelper.getPref(mode, "mainView");

        timerState = new TimerState();
        // The preference keys do not all match the field names: pausedDuration is stored as
        // "totalStopTime", pauseTime as "lastStopTime" and duration as "countDownTime". Renaming a
        // key here without a migration would lose saved state.
        timerState.state = (int) PrefsHelper.getPref(timerState.state, "state");
        timerState.currentTime = (long) PrefsHelper.getPref(timerState.currentTime, "currentTime");
        timerState.startTime = (long) PrefsHelper.getPref(timerState.startTime, "startTime");
        timerState.pausedDuration = (long) PrefsHelper.getPref(timerState.pausedDuration, "totalStopTime");
        timerState.pauseTime = (long) PrefsHelper.getPref(timerState.pauseTime, "lastStopTime");
        timerState.duration = (long) PrefsHelper.getPref(timerState.duration, "countDownTime");

        // Needs both mode and timerState loaded, since it picks the view set from mode and the
        // labels from state.
        updateLayout();

        displayTime(settings.focusTime);

        // When isRestricted() is true no font is loaded, and null is passed to every setTypeface
        // call below.
        Typeface typeface = null;
        if (!isRestricted()) {
            typeface = ResourcesCompat.getFont(this, R.font.opensans_bold);
        }
        // The hidden text gets the same font as the three visible digit texts, so any size
        // measured from it matches them.
        binding.txtNumberHiddenForCalculate.setTypeface(typeface);
        binding.txtNumber0.setTypeface(typeface);
        binding.txtNumber1.setTypeface(typeface);
        binding.txtNumber2.setTypeface(typeface);
        // Handler() with no argument uses the current thread's looper. The post runs the first
        // TimerTickRunnable on a later pass of that looper, not inside onCreate.
        initHandler = new Handler();
        initHandler.post(new TimerTickRunnable(this, 0));

        // A global layout listener runs on every layout pass of the view tree, not just the first
        // one.
        binding.ctNumber1.getViewTreeObserver().addOnGlobalLayoutListener(new LayoutScaleListener(this));

        // Each clickable view gets its own ButtonClickListener instance, and the integer passed
        // with it tells the instances apart. The root layout takes 0 and the other views take 1 to
        // 12.
        binding.rootLayout.setOnClickListener(new ButtonClickListener(this, 0));

        binding.imgFullScreen.setOnClickListener(new ButtonClickListener(this, 4));
        binding.imgSettings.setOnClickListener(new ButtonClickListener(this, 5));
        binding.txtStartFocus.setOnClickListener(new ButtonClickListener(this, 6));
        binding.txtExit.setOnClickListener(new ButtonClickListener(this, 7));
        binding.imgVertical.setOnClickListener(new ButtonClickListener(this, 8));
        binding.imgClock.setOnClickListener(new ButtonClickListener(this, 9));
        binding.modeMenu.setOnClickListener(new ButtonClickListener(this, 10));

        binding.menuPomodoro.setOnClickListener(new ButtonClickListener(this, 11));
        binding.menuCountdown.setOnClickListener(new ButtonClickListener(this, 12));
        binding.menuCountUp.setOnClickListener(new ButtonClickListener(this, 1));
        binding.menuClock.setOnClickListener(new ButtonClickListener(this, 2));
        binding.txtPostNoti.setOnClickListener(new ButtonClickListener(this, 3));

    }



    /**
     * From Android R on, the insets controller shows the status and navigation bars again. Older
     * versions pass only the layout flags to setSystemUiVisibility. That call replaces the whole
     * flag set, so any hide flags are dropped and the bars come back while content keeps its
     * full-screen layout.
     */
    public final void exitFullScreen() {
        if (Log.isLoggable("Countdown", Log.ERROR))
            Log.e(FullscreenActivity.class.getSimpleName(), "exitFullScreen: ");
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
            fullscreenLayout.getWindowInsetsController().show(WindowInsets.Type.statusBars() | WindowInsets.Type.navigationBars());
        } else {
            fullscreenLayout.setSystemUiVisibility(
                    View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                            | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
        }
        // Swaps the icon at once and cancels a pending enter runnable before posting the exit one
        // 100 ms later, so a quick toggle cannot let the older request run after the newer one.
        binding.imgFullScreen.setImageDrawable(DrawableLoader.getDrawable(FullscreenActivity.this, R.drawable.ic_full_screen));
        handler.removeCallbacks(fullScreenRunnable);
        handler.postDelayed(exitFullScreenRunnable, 100);
    }

    /**
     * Changes no system bars directly. It only swaps the icon, cancels a pending exit runnable and
     * schedules the enter runnable 100 ms ahead.
     */
    public final void enterFullScreen() {
        Log.e(FullscreenActivity.class.getSimpleName(), "fullScreen: ");
        binding.imgFullScreen.setImageDrawable(DrawableLoader.getDrawable(FullscreenActivity.this, R.drawable.ic_exit_full_screen));
        handler.removeCallbacks(exitFullScreenRunnable);
        handler.postDelayed(fullScreenRunnable, 100);
    }

    /**
     * Returns the time, in ms, to show for the current mode and state. Mode 4 and any state not
     * listed fall through to 0. Nothing clamps at zero, so a running countdown whose elapsed time
     * passes its duration gives a negative value. This reads the static settings, so onCreate must
     * have run first.
     */
    public static long getDisplayTime(FullscreenActivity activity) {
        switch (activity.mode) {
            // pomodoro
            case 1: {
                TimerState state = activity.timerState;
                long time = 0L;
                // Pomodoro states come in threes per phase: focus 0 to 2, break 3 to 5, long break
                // 6 to 8. In each group the first is idle, the second running and the third
                // paused, which is what the index tests below depend on.
                switch (state.state) {
                    case 0:
                    case 1:
                    case 2:
                        // A state outside 0 to 8 leaves time at 0. Because such a state is not 0,
                        // 3 or 6, the subtraction below still runs on it.
                        time = settings.focusTime;
                        break;
                    case 3:
                    case 4:
                    case 5:
                        time = settings.breakTime;
                        break;
                    case 6:
                    case 7:
                    case 8:
                        time = settings.longBreakTime;
                        break;
                }
                // idle states show the full time, paused states count up to the last stop
                if (state.state != 0 && state.state != 3 && state.state != 6) {
                    if (state.state != 2 && state.state != 5 && state.state != 8) {
                        // Running pomodoro (1, 4, 7): remaining = duration - (now - startTime -
                        // pausedDuration). Example: a 1,500,000 ms focus started at 0, paused
                        // 60,000 ms in total, with now at 600,000 gives 1,500,000 - 540,000 =
                        // 960,000.
                        time -= Calendar.getInstance().getTimeInMillis() - state.startTime - state.pausedDuration;
                    } else {
                        // Paused (2, 5, 8): pauseTime stands in for now, so the value stays
                        // frozen until the timer resumes.
                        time -= state.pauseTime - state.startTime - state.pausedDuration;
                    }
                }
                return time;
            }
            // count down
            case 2:
                // Count-down states: 12 idle shows the full duration, 13 is running, 14 is
                // paused at pauseTime. The arithmetic matches the pomodoro branch.
                switch (activity.timerState.state) {
                    case 12:
                        return activity.timerState.duration;
                    case 13:
                        return activity.timerState.duration - (Calendar.getInstance().getTimeInMillis() - activity.timerState.startTime - activity.timerState.pausedDuration);
                    case 14:
                        return activity.timerState.duration - (activity.timerState.pauseTime - activity.timerState.startTime - activity.timerState.pausedDuration);

                }
                // Any count-down state other than 12, 13 or 14 reaches this break and the method
                // returns 0.
                break;
            // count up
            case 3:
                // Count-up states: 10 is running, 11 is paused. State 9 (idle) is not matched,
                // so it breaks out and returns 0.
                switch (activity.timerState.state) {
                    case 10:
                        return Calendar.getInstance().getTimeInMillis() - activity.timerState.startTime - activity.timerState.pausedDuration;
                    case 11:
                        return activity.timerState.pauseTime - activity.timerState.startTime - activity.timerState.pausedDuration;
                }
                break;
        }
        return 0L;
    }

    /**
     * Count-down labels: 12 idle, 13 running, 14 paused. For any other state the button texts
     * keep their previous values.
     */
    public final void updateCountDownViews() {
        switch (timerState.state) {
            case 12:
                binding.txtStartFocus.setText(R.string.start);
                binding.txtExit.setText(R.string.set_time);
                break;
            case 13:
                binding.txtStartFocus.setText(R.string.stop);
                binding.txtExit.setText(R.string.exit);
                break;
            case 14:
                binding.txtStartFocus.setText(R.string.str_continue);
                binding.txtExit.setText(R.string.exit);
                break;
        }

        // The main digit boxes become INVISIBLE rather than GONE, so they keep their size and
        // still anchor the constraints that updateLayout chains between them while the overlay
        // boxes are shown.
        binding.ctNumber0.setVisibility(View.INVISIBLE);
        binding.ctNumber1.setVisibility(View.INVISIBLE);
        binding.ctNumber2.setVisibility(View.INVISIBLE);
        binding.ctNumber0Over.setVisibility(View.VISIBLE);
        binding.ctNumber1Over.setVisibility(View.VISIBLE);
        binding.ctNumber2Over.setVisibility(View.VISIBLE);
        binding.txtState.setVisibility(View.VISIBLE);
        binding.txtState.setText(R.string.count_down);
        binding.txtStartFocus.setVisibility(View.VISIBLE);
        binding.txtExit.setVisibility(View.VISIBLE);

        // The notification prompt is shown only while ColorResources.checkPermission does not
        // return PERMISSION_GRANTED. All three mode updaters repeat this test every time they run.
        if (ColorResources.checkPermission(this) == PackageManager.PERMISSION_GRANTED) {
            binding.txtPostNoti.setVisibility(View.GONE);
        } else {
            binding.txtPostNoti.setVisibility(View.VISIBLE);
        }

        binding.imgClock.setImageDrawable(DrawableLoader
                .getDrawable(this, R.drawable.ic_clock));

    }

    /**
     * Count-up labels: in state 9 the exit button is hidden, and in 10 and 11 it is shown. Any
     * other state keeps the start label unchanged but still gets the exit text and the overlay
     * visibility below.
     */
    public final void updateCountUpViews() {
        switch (timerState.state) {
            case 9:
                binding.txtStartFocus.setText(R.string.start);
                binding.txtExit.setVisibility(View.GONE);
                break;
            case 10:
                binding.txtStartFocus.setText(R.string.stop);
                binding.txtExit.setVisibility(View.VISIBLE);
                break;
            case 11:
                binding.txtStartFocus.setText(R.string.str_continue);
                binding.txtExit.setVisibility(View.VISIBLE);
                break;
        }

        // Same box swap as in the count-down view: the main boxes go INVISIBLE, keeping their
        // place in the layout, and the overlay boxes become visible.
        binding.ctNumber0.setVisibility(View.INVISIBLE);
        binding.ctNumber1.setVisibility(View.INVISIBLE);
        binding.ctNumber2.setVisibility(View.INVISIBLE);
        binding.ctNumber0Over.setVisibility(View.VISIBLE);
        binding.ctNumber1Over.setVisibility(View.VISIBLE);
        binding.ctNumber2Over.setVisibility(View.VISIBLE);
        binding.txtState.setVisibility(View.VISIBLE);
        binding.txtState.setText(R.string.count_up);
        binding.txtStartFocus.setVisibility(View.VISIBLE);
        binding.txtExit.setText(R.string.exit);

        if (ColorResources.checkPermission(this) == PackageManager.PERMISSION_GRANTED) {
            binding.txtPostNoti.setVisibility(View.GONE);
        } else {
            binding.txtPostNoti.setVisibility(View.VISIBLE);
        }
        binding.imgClock.setImageDrawable(DrawableLoader
                .getDrawable(this, R.drawable.ic_clock));

    }

    /**
     * Hides the overlay boxes with GONE and shows the main digit boxes, the reverse of the other
     * two timer modes, before setting labels from the state.
     */
    public final void updatePomodoroViews() {
        binding.ctNumber0Over.setVisibility(View.GONE);
        binding.ctNumber1Over.setVisibility(View.GONE);
        binding.ctNumber2Over.setVisibility(View.GONE);

        binding.ctNumber0.setVisibility(View.VISIBLE);
        binding.ctNumber1.setVisibility(View.VISIBLE);
        binding.ctNumber2.setVisibility(View.VISIBLE);
        binding.txtState.setVisibility(View.VISIBLE);
        binding.txtStartFocus.setVisibility(View.VISIBLE);
        // Only state 0 hides the exit button. The idle break states 3 and 6 still show it.
        if (timerState.state == 0)
            binding.txtExit.setVisibility(View.GONE);
        else
            binding.txtExit.setVisibility(View.VISIBLE);

        binding.txtExit.setText(R.string.exit);

        if (ColorResources.checkPermission(this) == PackageManager.PERMISSION_GRANTED) {
            binding.txtPostNoti.setVisibility(View.GONE);
        } else {
            binding.txtPostNoti.setVisibility(View.VISIBLE);
        }
        binding.imgClock.setImageDrawable(DrawableLoader
                .getDrawable(this, R.drawable.ic_clock_count_down));

        // The idle states 0, 3 and 6 reset currentTime to that phase's length from settings and
        // show it, so a changed setting takes effect the next time the screen is laid out at idle.
        // Running and paused states change only the labels and leave currentTime and the digits as
        // they were.
        switch (timerState.state) {
            case 0:
                timerState.currentTime = settings.focusTime;
                displayTime(settings.focusTime);
                binding.txtState.setText(R.string.focus_time);
                // Activated is true only in the running states 1, 4 and 7, where the button reads
                // pause. Every idle or paused state clears it.
                binding.txtStartFocus.setActivated(false);
                binding.txtStartFocus.setText(R.string.start_focus);
                break;
            case 1:
                binding.txtState.setText(R.string.focus_time);
                binding.txtStartFocus.setActivated(true);
                binding.txtStartFocus.setText(R.string.pause);
                break;
            case 2:
                binding.txtState.setText(R.string.focus_time);
                binding.txtStartFocus.setActivated(false);
                binding.txtStartFocus.setText(R.string.str_continue);
                break;
            case 3:
                timerState.currentTime = settings.breakTime;
                displayTime(settings.breakTime);
                binding.txtState.setText(R.string.break_time);
                binding.txtStartFocus.setActivated(false);
                binding.txtStartFocus.setText(R.string.start_break);
                break;
            case 4:
                binding.txtState.setText(R.string.break_time);
                binding.txtStartFocus.setActivated(true);
                binding.txtStartFocus.setText(R.string.pause);
                break;
            case 5:
                binding.txtState.setText(R.string.break_time);
                binding.txtStartFocus.setActivated(false);
                binding.txtStartFocus.setText(R.string.str_continue);
                break;
            case 6:
                timerState.currentTime = settings.longBreakTime;
                displayTime(settings.longBreakTime);

                binding.txtState.setText(R.string.long_break);
                binding.txtStartFocus.setActivated(false);
                binding.txtStartFocus.setText(R.string.start_long_break);
                break;
            case 7:
                binding.txtState.setText(R.string.long_break);
                binding.txtStartFocus.setActivated(true);
                binding.txtStartFocus.setText(R.string.pause);
                break;
            case 8:
                binding.txtState.setText(R.string.long_break);
                binding.txtStartFocus.setActivated(false);
                binding.txtStartFocus.setText(R.string.str_continue);
                break;
        }
    }

    /**
     * Runs from onCreate, onConfigurationChanged and onResume. Each branch changes the views'
     * existing LayoutParams objects in place, so every constraint one branch sets has to be reset
     * by the other branches; otherwise a rotation would leave the old anchors behind.
     */
    public final void updateLayout() {
        binding.menuPomodoro.setSelected(false);
        binding.menuCountdown.setSelected(false);
        binding.menuCountUp.setSelected(false);
        binding.menuClock.setSelected(false);
        // 1 pomodoro, 2 count down, 3 count up, 4 clock
        if (mode == 1)
            binding.menuPomodoro.setSelected(true);
        else if (mode == 2)
            binding.menuCountdown.setSelected(true);
        else if (mode == 3)
            binding.menuCountUp.setSelected(true);
        else if (mode == 4)
            binding.menuClock.setSelected(true);

        // Portrait first clears what landscape may have set, then arranges the boxes either
        // stacked or in a row depending on timerState.isVertical.
        if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {

            ConstraintParams params = (ConstraintParams) binding.ctNumber0.getLayoutParams();
            ConstraintParams params1 = (ConstraintParams) binding.ctNumber1.getLayoutParams();
            // Landscape pins both of these boxes to the parent's bottom. Unsetting that here stops
            // a rotation back to portrait from stretching them downward.
            params.bottomToBottom = ConstraintLayout.LayoutParams.UNSET;
            params1.bottomToBottom = ConstraintLayout.LayoutParams.UNSET;
            binding.ctNumber0.setLayoutParams(params);
            binding.ctNumber1.setLayoutParams(params1);

            ConstraintParams params2 = (ConstraintParams) binding.txtState.getLayoutParams();
            // Places the state label directly above the start button and clears the button's
            // top-to-top anchor that the landscape branch can leave on it.
            params2.bottomToTop = binding.txtStartFocus.getId();
            ((ConstraintParams) binding.txtStartFocus.getLayoutParams()).topToTop = ConstraintLayout.LayoutParams.UNSET;
            binding.txtState.setLayoutParams(params2);

            ConstraintParams params3 = (ConstraintParams) binding.txtPostNoti.getLayoutParams();
            // Centers the prompt horizontally between the parent's top and bottom with a 32 dp top
            // margin. It also clears the landscape anchor to the start button and resets any
            // sideways shift left from the vertical layout.
            params3.topToTop = ConstraintLayout.LayoutParams.PARENT_ID;
            params3.bottomToTop = ConstraintLayout.LayoutParams.UNSET;
            params3.bottomToBottom = ConstraintLayout.LayoutParams.PARENT_ID;
            params3.endToEnd = ConstraintLayout.LayoutParams.PARENT_ID;
            params3.endToStart = ConstraintLayout.LayoutParams.UNSET;
            params3.startToStart = ConstraintLayout.LayoutParams.PARENT_ID;
            params3.width = ConstraintLayout.LayoutParams.WRAP_CONTENT;
            params3.topMargin = ViewUtils.dpToPx(this, 32);
            binding.txtPostNoti.setLayoutParams(params3);
            binding.txtPostNoti.setTranslationX(0);

            // In portrait the right-hand control group lays its children out in a column;
            // landscape switches it back to a row.
            binding.linearControllerRight.setOrientation(LinearLayoutCompat.VERTICAL);

            binding.imgVertical.setImageDrawable(DrawableLoader
                    .getDrawable(this, R.drawable.ic_vertical));

            if (timerState.isVertical) {
                binding.imgVertical.setRotation(0);
                ConstraintParams hoursParams = (ConstraintParams) binding.ctNumber0.getLayoutParams();
                ConstraintParams minutesParams = (ConstraintParams) binding.ctNumber1.getLayoutParams();
                ConstraintParams secondsParams = (ConstraintParams) binding.ctNumber2.getLayoutParams();

                // The size fraction grows with the screen's aspect ratio. Example: 1080 by 1920
                // gives 0.5625, and 0.3 times that is 0.16875. With unknown sizes the 16/9
                // fallback gives about 0.533.
                float aspect = (float) 16 / 9;
                if (screenWidth > 0 && screenHeight > 0) {
                    aspect = ((float) screenWidth / screenHeight);
                }
                float hpercent = .3f * aspect;

                // The vertical stack: hours is pinned under the top with 8 dp, minutes sits 16 dp
                // below hours and centered, and seconds sits 16 dp below minutes. Each of them
                // drops the side-by-side anchors that the row layouts set.
                hoursParams.topMargin = ViewUtils.dpToPx(this, 8);
                hoursParams.endToEnd = ConstraintLayout.LayoutParams.PARENT_ID;
                hoursParams.sizePercent = hpercent;

                minutesParams.topMargin = ViewUtils.dpToPx(this, 16);
                minutesParams.topToTop = ConstraintLayout.LayoutParams.UNSET;
                minutesParams.topToBottom = binding.ctNumber0.getId();
                minutesParams.startToStart = ConstraintLayout.LayoutParams.PARENT_ID;
                minutesParams.endToEnd = ConstraintLayout.LayoutParams.PARENT_ID;
                minutesParams.startToEnd = ConstraintLayout.LayoutParams.UNSET;
                minutesParams.endToStart = ConstraintLayout.LayoutParams.UNSET;
                minutesParams.sizePercent = hpercent;

                secondsParams.topMargin = ViewUtils.dpToPx(this, 16);
                secondsParams.startToStart = ConstraintLayout.LayoutParams.PARENT_ID;
                secondsParams.topToTop = ConstraintLayout.LayoutParams.UNSET;
                secondsParams.topToBottom = binding.ctNumber1.getId();
                secondsParams.sizePercent = hpercent;

                binding.ctNumber0.setLayoutParams(hoursParams);
                binding.ctNumber1.setLayoutParams(minutesParams);
                binding.ctNumber2.setLayoutParams(secondsParams);

                // Beside the stack the prompt is turned 90 degrees, anchored past the parent's
                // start edge and shifted 30 dp. The non-vertical branch resets the rotation, and
                // the translation was already reset above.
                ConstraintParams params5 = (ConstraintParams) binding.txtPostNoti.getLayoutParams();
                params5.endToEnd = ConstraintLayout.LayoutParams.UNSET;
                params5.endToStart = ConstraintLayout.LayoutParams.PARENT_ID;
                binding.txtPostNoti.setLayoutParams(params5);
                binding.txtPostNoti.setTranslationX(ViewUtils.dpToPx(this, 30));
                binding.txtPostNoti.setRotation(90);

            } else {
                // Row layout in portrait: minutes is chained between hours and seconds, all three
                // use a fixed 0.32 fraction, hours and minutes have 50 dp top margins, and seconds
                // aligns its top with minutes.
                binding.imgVertical.setRotation(90);
                ConstraintParams hoursParams = (ConstraintParams) binding.ctNumber0.getLayoutParams();
                ConstraintParams minutesParams = (ConstraintParams) binding.ctNumber1.getLayoutParams();
                ConstraintParams secondsParams = (ConstraintParams) binding.ctNumber2.getLayoutParams();

                float hpercent = .32f;
                hoursParams.topMargin = ViewUtils.dpToPx(this, 50);
                hoursParams.endToEnd = ConstraintLayout.LayoutParams.UNSET;
                hoursParams.sizePercent = hpercent;

                minutesParams.topMargin = ViewUtils.dpToPx(this, 50);
                minutesParams.topToTop = ConstraintLayout.LayoutParams.PARENT_ID;
                minutesParams.topToBottom = ConstraintLayout.LayoutParams.UNSET;
                minutesParams.startToStart = ConstraintLayout.LayoutParams.UNSET;
                minutesParams.endToEnd = ConstraintLayout.LayoutParams.UNSET;
                minutesParams.startToEnd = binding.ctNumber0.getId();
                minutesParams.endToStart = binding.ctNumber2.getId();
                minutesParams.sizePercent = hpercent;

                secondsParams.topMargin = ViewUtils.dpToPx(this, 0);
                secondsParams.startToStart = ConstraintLayout.LayoutParams.UNSET;
                secondsParams.topToTop = binding.ctNumber1.getId();
                secondsParams.topToBottom = ConstraintLayout.LayoutParams.UNSET;
                secondsParams.sizePercent = hpercent;

                binding.ctNumber0.setLayoutParams(hoursParams);
                binding.ctNumber1.setLayoutParams(minutesParams);
                binding.ctNumber2.setLayoutParams(secondsParams);

                binding.txtPostNoti.setRotation(0);
            }


        } else {
            // Landscape ignores isVertical and always uses the row layout with a 0.3 fraction. It
            // also removes the vertical-toggle icon by setting its drawable to null.
            binding.imgVertical.setRotation(90);
            ConstraintParams hoursParams = (ConstraintParams) binding.ctNumber0.getLayoutParams();
            ConstraintParams minutesParams = (ConstraintParams) binding.ctNumber1.getLayoutParams();
            ConstraintParams secondsParams = (ConstraintParams) binding.ctNumber2.getLayoutParams();

            float hpercent = .3f;
            // Both digit boxes are pinned to the parent's bottom in landscape.
            hoursParams.bottomToBottom = ConstraintLayout.LayoutParams.PARENT_ID;
            hoursParams.topMargin = ViewUtils.dpToPx(this, 8);
            hoursParams.endToEnd = ConstraintLayout.LayoutParams.UNSET;
            hoursParams.sizePercent = hpercent;

            minutesParams.bottomToBottom = ConstraintLayout.LayoutParams.PARENT_ID;
            minutesParams.topMargin = ViewUtils.dpToPx(this, 8);
            minutesParams.topToTop = ConstraintLayout.LayoutParams.PARENT_ID;
            minutesParams.topToBottom = ConstraintLayout.LayoutParams.UNSET;
            minutesParams.startToStart = ConstraintLayout.LayoutParams.UNSET;
            minutesParams.endToEnd = ConstraintLayout.LayoutParams.UNSET;
            minutesParams.startToEnd = binding.ctNumber0.getId();
            minutesParams.endToStart = binding.ctNumber2.getId();
            minutesParams.sizePercent = hpercent;

            secondsParams.topMargin = ViewUtils.dpToPx(this, 0);
            secondsParams.startToStart = ConstraintLayout.LayoutParams.UNSET;
            secondsParams.topToTop = binding.ctNumber1.getId();
            secondsParams.topToBottom = ConstraintLayout.LayoutParams.UNSET;
            secondsParams.sizePercent = hpercent;

            binding.ctNumber0.setLayoutParams(hoursParams);
            binding.ctNumber1.setLayoutParams(minutesParams);
            binding.ctNumber2.setLayoutParams(secondsParams);


            // In landscape the state label sits above the minutes box rather than above the start
            // button.
            ConstraintParams params4 = (ConstraintParams) binding.txtState.getLayoutParams();
            params4.bottomToTop = binding.ctNumber1.getId();
            binding.txtState.setLayoutParams(params4);

            ConstraintParams params5 = (ConstraintParams) binding.txtStartFocus.getLayoutParams();
            // Aligns the start button's top with the right-hand controller, and clears topToBottom
            // so an earlier anchor cannot fight this one.
            params5.topToTop = binding.linearControllerRight.getId();
            params5.topToBottom = ConstraintLayout.LayoutParams.UNSET;
            binding.txtStartFocus.setLayoutParams(params5);

            ConstraintParams params3 = (ConstraintParams) binding.txtPostNoti.getLayoutParams();
            // Moves the prompt above the start button, aligned to the parent's end. Its rotation
            // and translation are reset because the portrait vertical layout may have turned and
            // shifted it.
            params3.topToTop = ConstraintLayout.LayoutParams.UNSET;
            params3.bottomToTop = binding.txtStartFocus.getId();
            params3.bottomToBottom = ConstraintLayout.LayoutParams.UNSET;
            params3.endToEnd = ConstraintLayout.LayoutParams.PARENT_ID;
            params3.endToStart = ConstraintLayout.LayoutParams.UNSET;
            params3.topMargin = ViewUtils.dpToPx(this, 0);

            binding.txtPostNoti.setLayoutParams(params3);
            binding.txtPostNoti.setRotation(0);
            binding.txtPostNoti.setTranslationX(0);

            binding.linearControllerRight.setOrientation(LinearLayoutCompat.HORIZONTAL);
            binding.imgVertical.setImageDrawable(null);
        }
        // A mode outside 1 to 4 skips every updater, so visibility and labels stay as they were
        // from the last call.
        if (mode == 1) {
            updatePomodoroViews();
        } else if (mode == 2) {
            updateCountDownViews();
        } else if (mode == 3) {

            updateCountUpViews();
        } else if (mode == 4) {
            // Clock mode shows the overlay boxes and hides the state label, both buttons and the
            // prompt, since no timer is driven in this mode.
            binding.ctNumber0.setVisibility(View.INVISIBLE);
            binding.ctNumber1.setVisibility(View.INVISIBLE);
            binding.ctNumber2.setVisibility(View.INVISIBLE);
            binding.ctNumber0Over.setVisibility(View.VISIBLE);
            binding.ctNumber1Over.setVisibility(View.VISIBLE);
            binding.ctNumber2Over.setVisibility(View.VISIBLE);
            binding.txtState.setVisibility(View.GONE);
            binding.txtStartFocus.setVisibility(View.GONE);
            binding.txtExit.setVisibility(View.GONE);
            binding.txtPostNoti.setVisibility(View.GONE);

            binding.imgClock.setImageDrawable(DrawableLoader
                    .getDrawable(this, R.drawable.ic_clock));

        }

        // Because every onCreate, onResume and configuration change ends up here, the state is
        // written back to storage on each of them.
        timerState.save();

        // Applied on every layout pass, so a change to settings.keepScreenOn takes effect the next
        // time updateLayout runs.
        if (settings.keepScreenOn) {
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        } else {
            getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        }

    }

    /**
     * Uses INVISIBLE rather than GONE, so hiding the controls does not move the other views. The
     * four icons are set to 0.5 alpha whether they are being shown or hidden; layoutMainController
     * keeps its alpha.
     */
    public final void setControlsVisible(boolean visible) {
        String logContent = "showAndHideView: " + visible;

        if (Log.isLoggable("Countdown", Log.ERROR)) {
            Log.e(FullscreenActivity.class.getSimpleName(), logContent);
        }

        int visibleStatus = visible ? View.VISIBLE : View.INVISIBLE;
        binding.imgSettings.setVisibility(visibleStatus);
        binding.imgVertical.setVisibility(visibleStatus);
        binding.imgClock.setVisibility(visibleStatus);
        binding.imgFullScreen.setVisibility(visibleStatus);
        binding.layoutMainController.setVisibility(visibleStatus);

        binding.imgSettings.setAlpha(.5f);
        binding.imgVertical.setAlpha(.5f);
        binding.imgClock.setAlpha(.5f);
        binding.imgFullScreen.setAlpha(.5f);

    }

    /**
     * Returns without posting anything unless the permission check passes. From O on it replaces
     * the notification channel before building, then posts through NotificationManagerHelper or
     * hands the result to the side channel.
     */
    public final void showNotification(Context context, int notificationId, String title, String message) {

        if (ColorResources.checkPermission(this) != PackageManager.PERMISSION_GRANTED) {
            return;
        }

        // The channel id is new on every call because a channel's sound and vibration cannot be
        // changed once it is created. A fresh id makes the current soundUri and vibrate settings
        // apply. The id is seeded from the current time.
        // The previous id, kept under "channelId", is deleted.
        String channelId = "focustime_SERVICE_CHANNEL" + new Random(new Date().getTime()).nextInt();

        // The id created by the previous call is read back and deleted before the new channel is
        // created, so channels do not pile up on the device. The new id is then stored for the
        // next call.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            android.app.NotificationManager notificationManager = getSystemService(android.app.NotificationManager.class);
            notificationManager.deleteNotificationChannel((String) PrefsHelper.getPref("", "channelId"));
            AudioAttributes audioAttributes = new AudioAttributes.Builder()
                    .setContentType(AudioAttributes.CONTENT_TYPE_UNKNOWN)
                    .setUsage(AudioAttributes.USAGE_NOTIFICATION)
                    .build();

            NotificationChannel notificationChannel = ChannelCompat.createChannel(channelId);
            if (ViewUtils.isEmpty(settings.soundUri)) {
                notificationChannel.setSound(ViewUtils.getDefaultSoundUri(this), audioAttributes);
            } else {
                notificationChannel.setSound(Uri.parse(settings.soundUri), audioAttributes);
            }

            if (settings.vibrate) {
                ChannelCompat.enableVibration(notificationChannel);
                // Vibration patterns alternate between off and on durations in ms: wait 0, vibrate
                // 500, pause 250, vibrate 500, for a total of 1,250 ms.
                notificationChannel.setVibrationPattern(new long[]{0, 500, 250, 500});
            }
            notificationManager.createNotificationChannel(notificationChannel);
            PrefsHelper.putPref(channelId, "channelId");
        }

        Intent backIntent = new Intent(context, NotificationActivity.class);
        // With request code 0 and FLAG_UPDATE_CURRENT, every call reuses the same PendingIntent to
        // NotificationActivity instead of creating a new one.
        PendingIntent backPendingIntent = PendingIntent.getActivity(context, 0, backIntent, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_MUTABLE);

        ArrayList<Notification.Action> actions = new ArrayList<>();

        List<String> people = new ArrayList<>();
        List<Notification.Action> wearActions = new ArrayList<>();

        // A plain Notification object is filled first and its fields are then copied into the
        // builder below. Any field never set here passes on its default of 0 or null.
        Notification notification = new Notification();
        notification.when = System.currentTimeMillis();
        notification.audioStreamType = Notification.STREAM_DEFAULT;

        List<String> allPeople = new ArrayList<>();
        notification.icon = R.drawable.ic_launcher_background;

        CharSequence contentTitle = title;
        // Title and text are cut to 5,120 characters. An empty or null message gives null content
        // text rather than an empty line.
        if (contentTitle != null && contentTitle.length() > 5120) {
            contentTitle = contentTitle.subSequence(0, 5120);
        }
        notification.flags |= Notification.FLAG_ONGOING_EVENT;

        CharSequence contentText = !ViewUtils.isEmpty(message) ?
                (message != null && message.length() > 5120 ? message.subSequence(0, 5120) : message) :
                null;

        // An empty soundUri falls back to the default sound from ViewUtils, the same rule that is
        // used for the channel above.
        notification.sound = !ViewUtils.isEmpty(settings.soundUri) ?
                Uri.parse(settings.soundUri) :
                ViewUtils.getDefaultSoundUri(this);
        notification.audioStreamType = Notification.STREAM_DEFAULT;
        notification.audioAttributes = new AudioAttributes.Builder()
                .setContentType(AudioAttributes.CONTENT_TYPE_SONIFICATION)
                .setUsage(AudioAttributes.USAGE_NOTIFICATION)
                .build();

        if (settings.vibrate) {
            notification.vibrate = new long[]{0, 500, 250, 500};
        }
        NotificationManagerHelper notificationManagerHelper = new NotificationManagerHelper(context);


        Notification.Builder builder;
        Bundle extras = new Bundle();
        // From O on the builder is tied to the new channel id, so the channel's sound and
        // vibration apply to this notification.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            builder = ChannelCompat.createBuilder(context, channelId);
        } else {
            builder = new Notification.Builder(context);
        }

        // The flags tested here come from the object above. Only FLAG_ONGOING_EVENT was set, so
        // the notification is ongoing, while only-alert-once and auto-cancel both come out false.
        builder.setWhen(notification.when)
                .setSmallIcon(notification.icon, notification.iconLevel)
                .setContent(notification.contentView)
                .setTicker(notification.tickerText, null)
                .setVibrate(notification.vibrate)
                .setLights(notification.ledARGB, notification.ledOnMS, notification.ledOffMS)
                .setOngoing((notification.flags & Notification.FLAG_ONGOING_EVENT) != 0)
                .setOnlyAlertOnce((notification.flags & Notification.FLAG_ONLY_ALERT_ONCE) != 0)
                .setAutoCancel((notification.flags & Notification.FLAG_AUTO_CANCEL) != 0)
                .setDefaults(notification.defaults)
                .setContentTitle(contentTitle)
                .setContentText(contentText)
                .setContentInfo(null)
                .setContentIntent(backPendingIntent)
                .setDeleteIntent(notification.deleteIntent)
                .setFullScreenIntent(null,
                        (notification.flags & Notification.FLAG_HIGH_PRIORITY) != 0)
                .setLargeIcon((Bitmap) null)
                .setNumber(0)
                .setProgress(0, 0, false);

        // Priority governs alerting only before O. From O on the channel's settings take its
        // place.
        builder.setSubText(null).setUsesChronometer(false).setPriority(Notification.PRIORITY_HIGH);

        Iterator<Notification.Action> actionIterator = actions.iterator();
        if (actionIterator.hasNext()) {
            throw null;
        }

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT_WATCH) {
            builder.setShowWhen(true);
        }
        builder.setLocalOnly(false)
                .setGroup(null)
                .setGroupSummary(false)
                .setSortKey(null);
        // Marked as an alarm category with private lock-screen visibility. The builder-level sound
        // set here is cleared again on O and later, further down.
        builder.setCategory(Notification.CATEGORY_ALARM)
                .setColor(0)
                .setVisibility(Notification.VISIBILITY_PRIVATE)
                .setPublicVersion(null)
                .setSound(notification.sound, notification.audioAttributes);
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.P) {
            allPeople = NotificationUtil.combineLists(NotificationUtil.getPeople(people), allPeople);
        }
        if (allPeople != null && !allPeople.isEmpty()) {
            for (String person : allPeople) {
                builder.addPerson(person);
            }
        }
        Bundle defaultExtras;

        if (wearActions.size() > 0) {
            defaultExtras = new Bundle();
            Bundle carExtras = defaultExtras.getBundle("android.car.EXTENSIONS");
            carExtras = carExtras == null ? new Bundle() : carExtras;

            Bundle ongoingCarExtras = new Bundle(carExtras);
            Bundle ongoingActions = new Bundle();
            if (wearActions.size() > 0) {
                throw null;
            }
            carExtras.putBundle("invisible_actions", ongoingActions);
            ongoingCarExtras.putBundle("invisible_actions", ongoingActions);
            defaultExtras.putBundle("android.car.EXTENSIONS", carExtras);

            // Add the updated car extensions into the snapshot bundle.
            extras.putBundle("android.car.EXTENSIONS", ongoingCarExtras);
        } else {
            defaultExtras = null;
        }

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            BuilderHelper.clearRemoteInputHistory(builder.setExtras(defaultExtras));
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            ChannelCompat.applyGroupAlertBehavior(ChannelCompat.applyTimeout(ChannelCompat.applyShortcutId(ChannelCompat.applySettingsText(ChannelCompat.applyBadgeIcon(builder)))));
            // sound, vibration and lights come from the channel
            if (!TextUtils.isEmpty(channelId)) {
                // channelId always starts with a fixed prefix, so this test passes on O and later.
                // Sound, defaults, lights and vibration are then cleared on the builder and come
                // from the channel alone.
                builder.setSound(null).setDefaults(0).setLights(0, 0, 0).setVibrate(null);
            }
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            Iterator<String> iterator = people.iterator();
            if (iterator.hasNext()) {
                throw null;
            }
        }

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            FontFileInfo.setAllowGeneratedActions(builder, true);
            FontFileInfo.clearBubbleMetadata(builder);
        }

        // Taken together, the two checks mean the extras bundle is applied only below N.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O
                && Build.VERSION.SDK_INT < Build.VERSION_CODES.N) {
            builder.setExtras(extras);
        }
        notification = builder.build();

        Bundle notificationExtras = notification.extras;
        // When the built extras ask for the side channel, the notification is queued to a shared
        // SideChannelService, created lazily under LOCK, and any local copy with this id is
        // cancelled. Otherwise it is posted with a null tag, and a second call with the same id
        // replaces the first.
        if (notificationExtras != null && notificationExtras.getBoolean("android.support.useSideChannel")) {
            // hand the notification to the side channel and cancel the local one
            SideChannelEntry entry = new SideChannelEntry(notificationManagerHelper.context.getPackageName(), notificationId, notification);
            synchronized (NotificationManagerHelper.LOCK) {
                if (NotificationManagerHelper.sideChannelService == null) {
                    NotificationManagerHelper.sideChannelService = new SideChannelService(notificationManagerHelper.context.getApplicationContext());
                }
                NotificationManagerHelper.sideChannelService.handler.obtainMessage(0, entry).sendToTarget();
            }
            notificationManagerHelper.notificationManager.cancel(null, notificationId);
        } else {
            notificationManagerHelper.notificationManager.notify(null, notificationId, notification);
        }

    }


    @Override
    public final void onPostCreate(@Nullable Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);

    }

    /**
     * Only request code 121 is handled. The prompt is hidden only when the first result is a grant
     * and a fresh check also passes; a denial or an empty result leaves it visible.
     */
    @Override
    public final void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (requestCode == 121 && grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED
                && ColorResources.checkPermission(this) == PackageManager.PERMISSION_GRANTED) {
            binding.txtPostNoti.setVisibility(View.GONE);
        }
    }

    /**
     * Running updateLayout again picks the portrait or landscape branch from the new
     * configuration.
     */
    @Override
    public final void onConfigurationChanged(@NonNull Configuration newConfig) {

        ViewUtils.log("onConfigurationChanged" + newConfig.toString());
        super.onConfigurationChanged(newConfig);
        updateLayout();
    }

    /**
     * Lays the screen out again, restores fullscreen or normal mode from the saved flag by posting
     * the matching delayed runnable, and only then records resumeTime.
     */
    @Override
    public final void onResume() {
        super.onResume();
        resumed = true;
        updateLayout();
        if (timerState.fullscreen) {
            enterFullScreen();
        } else {
            exitFullScreen();
        }

        resumeTime = Calendar.getInstance().getTimeInMillis();
    }

    @Override
    public final void onDestroy() {
        super.onDestroy();
        resumed = false;
    }

    /**
     * Writes parts 0, 1 and 2 from ViewUtils.splitTime into the three main digit texts, each
     * zero-padded to two places, so a part of 5 shows as "05". String.format without a Locale uses
     * the default locale's digits.
     */
    public final void displayTime(long timeInMils) {
        binding.txtNumber0.setText(String.format("%02d", ViewUtils.splitTime(timeInMils)[0]));
        binding.txtNumber1.setText(String.format("%02d", ViewUtils.splitTime(timeInMils)[1]));
        binding.txtNumber2.setText(String.format("%02d", ViewUtils.splitTime(timeInMils)[2]));
    }

    /**
     * Same formatting as displayTime, but it targets the overlay's hours, minutes and seconds
     * texts, which are the ones visible in count-down, count-up and clock modes.
     */
    public final void displayOverlayTime(long timeInMils) {
        binding.hoursText.setText(String.format("%02d", ViewUtils.splitTime(timeInMils)[0]));
        binding.minutesText.setText(String.format("%02d", ViewUtils.splitTime(timeInMils)[1]));
        binding.secondsText.setText(String.format("%02d", ViewUtils.splitTime(timeInMils)[2]));
    }
}
