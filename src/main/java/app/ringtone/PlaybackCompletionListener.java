/*
 * Clears the adapter's playing position when a preview ends and asks the list to redraw that row,
 * so its view type drops back from active and the pause icon turns to play.
 */
package app.ringtone;

import android.media.MediaPlayer;

public final class PlaybackCompletionListener implements MediaPlayer.OnCompletionListener {
    public final RingtoneViewHolder holder;
    public final int position;

    public PlaybackCompletionListener(RingtoneViewHolder holder, int position) {
        this.holder = holder;
        this.position = position;
    }

    @Override
    public void onCompletion(MediaPlayer mediaPlayer) {
        RingtoneAdapter adapter = this.holder.adapter;
        adapter.playingPosition = -1;
        adapter.observable.notifyItemChanged(this.position);
    }
}
