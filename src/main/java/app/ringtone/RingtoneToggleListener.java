/*
 * Toggles the preview of one row when its icon is clicked. Clicking the row that is playing stops
 * it. Clicking another row marks it as playing, redraws the old and new rows, and creates a fresh
 * MediaPlayer for its uri. On completion, PlaybackCompletionListener clears the playing state.
 */
package app.ringtone;

import android.media.MediaPlayer;
import android.view.View;

import app.recycler.AdapterObservable;

public final class RingtoneToggleListener implements View.OnClickListener {
    public final RingtoneViewHolder holder;
    public final int position;
    public final RingtoneItem ringtone;

    public RingtoneToggleListener(RingtoneViewHolder holder, int position, RingtoneItem ringtone) {
        this.holder = holder;
        this.position = position;
        this.ringtone = ringtone;
    }

    @Override
    public void onClick(View view) {
        final RingtoneAdapter adapter = this.holder.adapter;

        try {
            // Kept before playingPosition changes, so the row that was playing can be redrawn with
            // its play icon.
            int oldPlayingPosition = adapter.playingPosition;
            AdapterObservable observable = adapter.observable;

            if (position == oldPlayingPosition) {
                // Same row clicked again: for example, with playingPosition 2, clicking row 2 sets
                // it to -1 and redraws row 2 with the play icon.
                adapter.stopPreview();
                adapter.playingPosition = -1;
                observable.notifyItemChanged(position);
            } else {
                // Example: with playingPosition 2, clicking row 5 sets it to 5 and redraws rows 2
                // and 5; with -1 only row 5 is redrawn.
                adapter.playingPosition = position;
                if (oldPlayingPosition != -1) {
                    observable.notifyItemChanged(oldPlayingPosition);
                }
                observable.notifyItemChanged(position);

                //play
                adapter.stopPreview();
                // If create fails it returns null. The next call then throws, and the catch below
                // clears playingPosition again.
                adapter.player = MediaPlayer.create(adapter.context, this.ringtone.uri);
                adapter.player.setLooping(false);
                adapter.player.setOnPreparedListener(MediaPlayer::start);
                // The completion listener gets this position, so the row reset after playback is
                // the one that started it.
                adapter.player.setOnCompletionListener(new PlaybackCompletionListener(this.holder, this.position));

            }
        } catch (Exception e) {
            e.printStackTrace();
            // On any failure the row goes back to not playing and is redrawn.
            adapter.playingPosition = -1;
            adapter.observable.notifyItemChanged(this.position);
        }
    }
}
