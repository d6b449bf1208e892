/*
 * Renders the app's start screen headlessly with Robolectric's native graphics, for a person to
 * look at rather than to assert on. The activity is built through resume, the looper's virtual
 * clock is run for 3 s, the decor view is drawn into a bitmap and written as PNG, and then
 * printTexts walks the view tree depth-first, printing each visible, non-empty text in tree order.
 */
package com.rendavo.focustime.countdowntimer;

import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.io.FileOutputStream;
import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

/**
 * Starts the app as its host does (not part of the test run): creates, starts and resumes
 * FullscreenActivity, runs it for 3 s, saves its window to target/start.png and prints the texts
 * on screen. Run: mvn -q test -Dtest=StartExample
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartExample {
    @Test
    public void start() throws Exception {
        FullscreenActivity activity = Robolectric.buildActivity(FullscreenActivity.class).setup().get();
        // Runs only the tasks that fall due within 3 s of virtual time; no real time passes.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        View window = activity.getWindow().getDecorView();
        // The bitmap takes the decor view's laid-out size; a width or height of zero makes
        // createBitmap throw.
        Bitmap bitmap = Bitmap.createBitmap(window.getWidth(), window.getHeight(), Bitmap.Config.ARGB_8888);
        window.draw(new Canvas(bitmap));
        // The path is relative to the working directory, and the target folder must already exist
        // or opening the stream fails.
        try (FileOutputStream out = new FileOutputStream("target/start.png")) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        printTexts(window);
    }

    private static void printTexts(View view) {
        // isShown is false when this view or any ancestor is hidden, so returning here skips the
        // whole hidden subtree.
        if (!view.isShown()) return;
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            System.out.println(((TextView) view).getText());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) printTexts(((ViewGroup) view).getChildAt(i));
        }
    }
}
