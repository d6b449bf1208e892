/*
 * Launches FullscreenActivity through create, start and resume, and runs the main looper's due
 * tasks so the tests see settled UI.
 */
package com.rendavo.focustime.countdowntimer;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;

import org.robolectric.Robolectric;

/** Starts the app and drives its main looper, as the tests share it. */
final class Robo {
    static FullscreenActivity launch() {
        return Robolectric.buildActivity(FullscreenActivity.class).setup().get();
    }

    /**
     * Idles after the click, so any dialog or fragment the click handler posts is attached before
     * the caller looks it up by tag.
     */
    static void click(View view) {
        view.performClick();
        idle();
    }

    static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }
}
