/*
 * Robolectric tests for the notification-permission button and for the notifications posted when a
 * timer phase ends. endFocus optionally grants POST_NOTIFICATIONS before launch, starts a focus
 * and ends it with endRunningPhase. That helper ages startTime by two hours and idles the main
 * looper, so the next refresh ends the phase. The posted notifications are then read from the
 * shadow NotificationManager by id: 3 after a focus, 0 after a break and 2 after a countdown.
 * Their channels are checked for sound and vibration.
 */
package com.rendavo.focustime.countdowntimer;

import static android.Manifest.permission.POST_NOTIFICATIONS;
import static android.content.pm.PackageManager.PERMISSION_DENIED;
import static android.content.pm.PackageManager.PERMISSION_GRANTED;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.provider.Settings;
import android.view.View;

import java.time.Duration;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

/** Notifications and the notification permission. */
@RunWith(RobolectricTestRunner.class)
public class NotificationTest {
    /**
     * Used both to grant the permission and as the expected request.
     */
    private static final String[] PERM = {POST_NOTIFICATIONS};
    private final Application app = RuntimeEnvironment.getApplication();
    private final NotificationManager nm = app.getSystemService(NotificationManager.class);

    /** Starts the app (with or without the permission) and runs a focus to its end. */
    private FullscreenActivity endFocus(boolean granted) {
        // The grant is made before launch, so the new activity already holds the permission.
        if (granted) shadowOf(app).grantPermissions(PERM);
        FullscreenActivity a = Robo.launch();
        Robo.click(a.binding.txtStartFocus);
        endRunningPhase(a);
        return a;
    }

    /** Moves the running phase's start far into the past and lets the next tick see it. */
    private static void endRunningPhase(FullscreenActivity a) {
        // Two hours exceeds every phase length used here (25 min focus, 5 min break, 10 min
        // countdown).
        a.timerState.startTime -= 2 * 3600_000L;
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
    }

    private static String text(Notification n, String key) {
        CharSequence value = n.extras.getCharSequence(key);
        // Returns null when the extra is absent, which the countdown check relies on.
        return value == null ? null : value.toString();
    }

    @Test
    public void buttonAsksForThePermissionAndHidesWhenItIsGranted() {
        FullscreenActivity a = Robo.launch();
        assertEquals(View.VISIBLE, a.binding.txtPostNoti.getVisibility());
        assertEquals("Allow notifications", a.binding.txtPostNoti.getText().toString());
        Robo.click(a.binding.txtPostNoti);
        ShadowActivity.PermissionsRequest request = shadowOf(a).getLastRequestedPermission();
        // 121 is the request code the activity uses and answers to.
        assertEquals(121, request.requestCode);
        assertArrayEquals(PERM, request.requestedPermissions);
        // The grant is made on the shadow before the callback, because the button only hides when
        // the permission is really held.
        shadowOf(app).grantPermissions(PERM);
        a.onRequestPermissionsResult(121, PERM, new int[]{PERMISSION_GRANTED});
        assertEquals(View.GONE, a.binding.txtPostNoti.getVisibility());
    }

    @Test
    public void buttonStaysUntilAConfirmedGrantAndIsHiddenWhenGrantedAlready() {
        FullscreenActivity a = Robo.launch();
        // A denial, an empty result and a granted result the system does not back must all leave
        // the button shown.
        a.onRequestPermissionsResult(121, PERM, new int[]{PERMISSION_DENIED});
        a.onRequestPermissionsResult(121, new String[0], new int[0]);
        // a granted result that the system does not confirm
        a.onRequestPermissionsResult(121, PERM, new int[]{PERMISSION_GRANTED});
        assertEquals(View.VISIBLE, a.binding.txtPostNoti.getVisibility());

        shadowOf(app).grantPermissions(PERM);
        // A launch with the permission already held hides the button from the start.
        assertEquals(View.GONE, Robo.launch().binding.txtPostNoti.getVisibility());
    }

    @Test
    public void focusEndPostsTheBreakNotificationOnAnAlarmChannel() {
        endFocus(true);
        // Id 3 holds the notification posted when a focus ends.
        Notification n = shadowOf(nm).getNotification(3);
        assertEquals("Break time 00:05:00", text(n, Notification.EXTRA_TITLE));
        assertEquals("Click to start the break time", text(n, Notification.EXTRA_TEXT));
        assertNotEquals(0, n.flags & Notification.FLAG_ONGOING_EVENT);
        assertEquals(Notification.PRIORITY_HIGH, n.priority);
        assertEquals(Notification.CATEGORY_ALARM, n.category);
        NotificationChannel channel = nm.getNotificationChannel(n.getChannelId());
        assertEquals(NotificationManager.IMPORTANCE_HIGH, channel.getImportance());
        assertEquals(Settings.System.DEFAULT_NOTIFICATION_URI, channel.getSound());
        assertTrue(channel.shouldVibrate());
        // The pattern waits 0 ms, vibrates 500 ms, pauses 250 ms, then vibrates 500 ms.
        assertArrayEquals(new long[]{0, 500, 250, 500}, channel.getVibrationPattern());
    }

    @Test
    public void breakAndCountdownEndsPostOnNewChannelsWithTheChosenSoundAndNoVibration()
            throws InterruptedException {
        FullscreenActivity a = endFocus(true);
        // Settings changed after the first notification must shape the channels created
        // afterwards.
        FullscreenActivity.settings.soundUri = "content://media/internal/audio/media/7";
        FullscreenActivity.settings.vibrate = false;
        Thread.sleep(5); // the channel id is seeded with the time in ms
        Robo.click(a.binding.txtStartFocus);
        endRunningPhase(a);
        Notification focus = shadowOf(nm).getNotification(0);
        assertEquals("Focus time 00:25:00", text(focus, Notification.EXTRA_TITLE));
        assertEquals("Click to start focus time", text(focus, Notification.EXTRA_TEXT));
        NotificationChannel focusChannel = nm.getNotificationChannel(focus.getChannelId());

        Robo.click(a.binding.menuCountdown);
        Robo.click(a.binding.txtStartFocus);
        Thread.sleep(5);
        endRunningPhase(a);
        // Id 2 holds the countdown end, which has a title but no text.
        Notification countDown = shadowOf(nm).getNotification(2);
        assertEquals("Count down 00:10:00", text(countDown, Notification.EXTRA_TITLE));
        assertNull(text(countDown, Notification.EXTRA_TEXT));
        NotificationChannel countDownChannel = nm.getNotificationChannel(countDown.getChannelId());
        // each new channel replaces the one before it
        assertEquals(List.of(countDownChannel), nm.getNotificationChannels());

        // The break channel created before the settings change must differ from the later ones.
        String breakChannel = shadowOf(nm).getNotification(3).getChannelId();
        assertNotEquals(breakChannel, focus.getChannelId());
        assertNotEquals(focus.getChannelId(), countDown.getChannelId());
        for (NotificationChannel channel : new NotificationChannel[]{focusChannel, countDownChannel}) {
            assertEquals(Uri.parse(FullscreenActivity.settings.soundUri), channel.getSound());
            assertFalse(channel.shouldVibrate());
            assertNull(channel.getVibrationPattern());
        }
    }

    @Test
    public void withoutThePermissionAPhaseEndsSilently() {
        FullscreenActivity a = endFocus(false);
        // Without the permission the phase still ends in break idle (state 3), but nothing is
        // posted and no channel is created.
        assertEquals(3, a.timerState.state);
        assertTrue(shadowOf(nm).getAllNotifications().isEmpty());
        assertTrue(nm.getNotificationChannels().isEmpty());
    }

    @Test
    public void tappingTheNotificationBringsTheTimerScreenBack() throws Exception {
        endFocus(true);
        // Sending the content intent starts NotificationActivity. That activity starts the timer
        // screen and finishes itself.
        shadowOf(nm).getNotification(3).contentIntent.send();
        Intent tap = shadowOf(app).getNextStartedActivity();
        assertEquals(NotificationActivity.class.getName(), tap.getComponent().getClassName());

        NotificationActivity opened = Robolectric.buildActivity(NotificationActivity.class, tap).create().get();
        Intent back = shadowOf(opened).getNextStartedActivity();
        assertEquals(FullscreenActivity.class.getName(), back.getComponent().getClassName());
        assertTrue(opened.isFinishing());
    }
}
