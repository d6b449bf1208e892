/*
 * RingtoneItem attaches this listener to its player; onPrepared only queries the prepared player's
 * duration.
 */
package app.ringtone;

import android.media.MediaPlayer;

public final class RingtonePreparedListener implements MediaPlayer.OnPreparedListener {

    public final RingtoneItem ringtone;

    public RingtonePreparedListener(RingtoneItem ringtone) {
        this.ringtone = ringtone;
    }

    @Override
    public void onPrepared(MediaPlayer mp) {
        mp.getDuration();
    }
}
