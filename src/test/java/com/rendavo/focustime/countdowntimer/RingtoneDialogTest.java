/*
 * Robolectric tests for the ringtone picker opened from the settings dialog. Media is a fake
 * provider under the "media" authority that serves "Tone N" rows. Its canonicalize blocks the
 * RingtoneLoaderThread on each row until the test releases it, so open() steps the loader one row
 * at a time and lets the UI show each batch in between. A MediaPlayer create listener records the
 * players the loader builds, and every tone has 1000 ms of media info so a preview ends on its
 * own. Tests then check the listed rows, the selection, preview playback and what a title tap
 * stores.
 */
package com.rendavo.focustime.countdowntimer;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Looper;
import android.provider.MediaStore;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.Semaphore;
import java.util.concurrent.TimeUnit;

import androidx.recyclerview.widget.RecyclerView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import app.model.Settings;
import app.ringtone.RingtoneDialog;
import app.ringtone.RingtoneLoaderThread;
import app.settings.SettingsDialogFragment;

/** The ringtone picker behind the settings' remind-sound row. */
@RunWith(RobolectricTestRunner.class)
public class RingtoneDialogTest {
    /** The device's ringtones: "Tone 1".."Tone count", ids 1..count, on the internal volume. */
    public static class Media extends ContentProvider {
        /**
         * Set by open() before each opening and read by every query.
         */
        static int count;

        @Override public boolean onCreate() { return true; }

        @Override
        public Cursor query(Uri uri, String[] cols, String sel, String[] args, String order) {
            MatrixCursor cursor = new MatrixCursor(cols);
            // Only the internal volume has rows; any other volume gets an empty cursor.
            if (!"internal".equals(uri.getPathSegments().get(0))) return cursor;
            String last = uri.getLastPathSegment();
            // A numeric last segment means a single-row query, which returns just that id.
            boolean one = last.matches("\\d+");
            for (int id = 1; id <= count; id++) {
                if (one && id != Integer.parseInt(last)) continue;
                Object[] row = new Object[cols.length];
                // "_id" gets the id and every other requested column gets the title.
                for (int i = 0; i < cols.length; i++) row[i] = cols[i].equals("_id") ? id : "Tone " + id;
                cursor.addRow(row);
            }
            return cursor;
        }

        /**
         * arrived is released when the loader reaches a row; go is released by the test to let
         * that row continue.
         */
        static final Semaphore arrived = new Semaphore(0), go = new Semaphore(0);
        static Uri last;

        /** The loader canonicalizes each row's uri before adding it: it waits there for the test. */
        @Override
        public Uri canonicalize(Uri uri) {
            // Comparing with the last uri means a second canonicalize of the same row does not
            // block again.
            if (Thread.currentThread() instanceof RingtoneLoaderThread && !uri.equals(last)) {
                last = uri;
                arrived.release();
                try {
                    // The 10 s timeout keeps a failed test from hanging the loader forever.
                    go.tryAcquire(10, TimeUnit.SECONDS);
                } catch (InterruptedException ignored) { }
            }
            return uri;
        }

        @Override public String getType(Uri uri) { return null; }
        @Override public Uri insert(Uri uri, ContentValues values) { return null; }
        @Override public int delete(Uri uri, String sel, String[] args) { return 0; }
        @Override public int update(Uri uri, ContentValues values, String sel, String[] args) { return 0; }
    }

    private ActivityController<FullscreenActivity> controller;
    private FullscreenActivity activity;
    private SettingsDialogFragment settings;
    /** Rows the open picker announced to its list, and the players its loader made. */
    private int inserted;
    private final List<ShadowMediaPlayer> rowPlayers = new ArrayList<>();

    private static Uri uri(int id) {
        return ContentUris.withAppendedId(MediaStore.Audio.Media.INTERNAL_CONTENT_URI, id);
    }

    @Before
    public void setUp() {
        Robolectric.setupContentProvider(Media.class, "media");
        controller = Robolectric.buildActivity(FullscreenActivity.class).setup();
        activity = controller.get();
        ShadowMediaPlayer.setCreateListener((player, shadow) -> {
            // the players that the rows make with MediaPlayer.create (each Ringtone has its own)
            if (Thread.currentThread() instanceof RingtoneLoaderThread
                    && Arrays.stream(new Throwable().getStackTrace()).anyMatch(f -> f.getMethodName().equals("create"))) {
                rowPlayers.add(shadow);
            }
        });
        for (int id = 1; id <= 5; id++) {
            // 1000 ms duration and no preparation delay, so a preview completes after 1 s of
            // looper time.
            ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(activity, uri(id)), new ShadowMediaPlayer.MediaInfo(1000, 0));
        }
        Robo.click(activity.binding.imgSettings);
        // The settings dialog is opened once here; each test opens the picker from it.
        settings = (SettingsDialogFragment) activity.getSupportFragmentManager().findFragmentByTag("SettingsDialogFragment");
    }

    /**
     * Opens the picker from the remind-sound row with `count` ringtones. The loader is let on one
     * row at a time, and the UI shows the batches posted so far in between; then it is joined.
     */
    private RingtoneDialog open(int count) throws InterruptedException {
        Media.count = count;
        Media.last = null;
        Robo.click(settings.binding.itemRemindSound);
        // Reset on every opening, so the count covers only this picker.
        inserted = 0;
        for (int i = 0; i < count; i++) {
            assertTrue("loader reached row " + i, Media.arrived.tryAcquire(10, TimeUnit.SECONDS));
            // The observer is registered once, when the loader is held on its first row and the
            // dialog exists.
            if (i == 0) dialog().adapter.registerAdapterDataObserver(new RecyclerView.AdapterDataObserver() {
                @Override
                public void onItemRangeInserted(int start, int n) {
                    inserted += n;
                }
            });
            // The main looper runs before each release, so batches posted so far are shown between
            // rows.
            settle(100);
            Media.go.release();
        }
        // Joining after the last release makes every row loaded before the test reads the list.
        joinLoaders();
        settle(100);
        return dialog();
    }

    private static void joinLoaders() throws InterruptedException {
        for (Thread t : Thread.getAllStackTraces().keySet()) if (t instanceof RingtoneLoaderThread) t.join();
    }

    private RingtoneDialog dialog() {
        return (RingtoneDialog) activity.getSupportFragmentManager().findFragmentByTag("RingtoneDialog");
    }

    /** Runs the main looper's tasks and frames (layout) for the next `ms` milliseconds. */
    private static void settle(long ms) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
    }

    private static View row(RingtoneDialog dialog, int position) {
        // Only laid-out positions have a view holder; a missing one fails with a null reference.
        return dialog.recyclerView.findViewHolderForAdapterPosition(position).itemView;
    }

    private static int icon(RingtoneDialog dialog, int position) {
        ImageView icon = row(dialog, position).findViewById(R.id.imageView2);
        return shadowOf(icon.getDrawable()).getCreatedFromResId();
    }

    private static void click(RingtoneDialog dialog, int position, int viewId) {
        Robo.click(row(dialog, position).findViewById(viewId));
        settle(10);
    }

    @Test
    public void listsNoneThenEachRingtoneOnceWithTheStoredChoiceSelected() throws Exception {
        for (int count : new int[] {1, 2, 4, 5}) {
            // With one ringtone nothing is stored, so "None" is the choice; otherwise the last one.
            FullscreenActivity.settings.ringtoneId = count == 1 ? -1 : count - 1;
            FullscreenActivity.settings.ringtoneTitle = count == 1 ? "" : "Tone " + count;
            RingtoneDialog dialog = open(count);
            List<String> shown = new ArrayList<>(), expected = new ArrayList<>(List.of("None"));
            for (int i = 1; i <= count; i++) expected.add("Tone " + i);
            for (int i = 0; i < dialog.recyclerView.getChildCount(); i++) {
                View child = dialog.recyclerView.getChildAt(i);
                String title = ((TextView) child.findViewById(R.id.textView6)).getText().toString();
                shown.add(title);
                assertEquals(count + " ringtones, " + title, title.equals(count == 1 ? "None" : "Tone " + count), child.isSelected());
            }
            assertEquals(expected, shown);
            // "None" plus one insert per tone shows that each row arrives exactly once.
            assertEquals(count + 1, inserted);
            dialog.dismiss();
            Robo.idle();
        }
        // 1 + 2 + 4 + 5 = 12 players, all released once their dialog is dismissed.
        assertEquals(12, rowPlayers.size());
        for (ShadowMediaPlayer player : rowPlayers) assertEquals(ShadowMediaPlayer.State.END, player.getState());
    }

    @Test
    public void playIconPreviewsUntilTappedAgainAnotherRowOrTheEnd() throws Exception {
        RingtoneDialog dialog = open(2);
        click(dialog, 1, R.id.imageView2);
        MediaPlayer first = dialog.adapter.player;
        assertEquals(DataSource.toDataSource(activity, uri(1)), shadowOf(first).getDataSource());
        assertTrue(first.isPlaying());
        assertEquals(R.drawable.ic_pause, icon(dialog, 1));
        // A second tap on the playing row releases its player and restores the play icon.
        click(dialog, 1, R.id.imageView2);
        assertEquals(ShadowMediaPlayer.State.END, shadowOf(first).getState());
        assertEquals(R.drawable.ic_play, icon(dialog, 1));

        click(dialog, 1, R.id.imageView2);
        MediaPlayer second = dialog.adapter.player;
        // Tapping another row releases the current player and moves the pause icon to the new row.
        click(dialog, 2, R.id.imageView2);
        assertEquals(ShadowMediaPlayer.State.END, shadowOf(second).getState());
        assertEquals(R.drawable.ic_play, icon(dialog, 1));
        assertEquals(R.drawable.ic_pause, icon(dialog, 2));
        assertTrue(dialog.adapter.player.isPlaying());

        // 1100 ms exceeds the 1000 ms media length, so completion resets the icon.
        settle(1100);
        assertEquals(R.drawable.ic_play, icon(dialog, 2));
    }

    @Test
    public void titleTapStoresTheChoiceAndTapOutsideCloses() throws Exception {
        TextView value = settings.binding.valueRemindSound;
        RingtoneDialog dialog = open(3);
        // Tapping "Tone 2" stores its uri, title and id 1, updates the settings row and closes the
        // picker.
        click(dialog, 2, R.id.textView6);
        Settings stored = new Settings(activity);
        assertEquals(uri(2).toString(), stored.soundUri);
        assertEquals("Tone 2", stored.ringtoneTitle);
        assertEquals(1, stored.ringtoneId);
        assertEquals("Tone 2", value.getText().toString());
        assertNull(dialog.getDialog());

        // Picking "None" clears the uri and title to "" and the id to -1.
        click(open(3), 0, R.id.textView6);
        stored = new Settings(activity);
        assertEquals("", stored.soundUri);
        assertEquals("", stored.ringtoneTitle);
        assertEquals(-1, stored.ringtoneId);
        assertEquals("None", value.getText().toString());

        dialog = open(3);
        click(dialog, 3, R.id.imageView2);
        MediaPlayer player = dialog.adapter.player;
        assertTrue(player.isPlaying());
        // A tap on the root outside the list closes the picker and releases a playing preview.
        Robo.click(dialog.requireView().findViewById(R.id.root));
        assertNull(dialog.getDialog());
        assertEquals(ShadowMediaPlayer.State.END, shadowOf(player).getState());
    }

    @Test
    public void anOpenPickerClosesWhenTheScreenIsRecreated() throws Exception {
        // With no tones the loader runs no blocking rows. Recreation must drop the picker but keep
        // the settings dialog.
        open(0);
        controller.recreate();
        Robo.idle();
        joinLoaders();
        assertNull(controller.get().getSupportFragmentManager().findFragmentByTag("RingtoneDialog"));
        assertNotNull(controller.get().getSupportFragmentManager().findFragmentByTag("SettingsDialogFragment"));
    }
}
