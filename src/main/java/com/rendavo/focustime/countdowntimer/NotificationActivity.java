/*
 * Relaunches FullscreenActivity and closes itself at once, so it leaves no screen of its own on
 * the back stack.
 */
package com.rendavo.focustime.countdowntimer;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

/**
 * The target of a tap on the timer's notification: brings the timer screen back and finishes.
 */
public class NotificationActivity extends Activity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // CLEAR_TOP with SINGLE_TOP reuses a running FullscreenActivity instead of stacking a new
        // one, and removes any activities above it.
        startActivity(new Intent(this, FullscreenActivity.class)
                .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP));
        finish();
    }
}
