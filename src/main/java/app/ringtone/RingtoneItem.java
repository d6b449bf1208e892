package app.ringtone;

import android.content.Context;
import android.media.MediaPlayer;
import android.media.Ringtone;
import android.media.RingtoneManager;
import android.net.Uri;

/**
 * One row of the ringtone list. A ringtoneId of -1 marks the "none" entry, which has no ringtone
 * or uri.
 */
public final class RingtoneItem {
    public final int ringtoneId;
    public Ringtone ringtone;
    public Uri uri;

    public RingtoneItem() {
        ringtoneId = -1;
    }

    /**
     * ringtone is set before the try, so it stays set even if the uri lookup or player creation
     * throws; such exceptions are only printed.
     * The player comes back prepared from create, and is released before the constructor returns.
     */
    public RingtoneItem(Context context, RingtoneManager ringtoneManager, int position) {
        this.ringtoneId = position;
        ringtone = ringtoneManager.getRingtone(position);

        try {
            uri = ringtoneManager.getRingtoneUri(position);
            MediaPlayer mediaPlayer = MediaPlayer.create(context, this.uri);
            mediaPlayer.setOnPreparedListener(new RingtonePreparedListener(this));
            mediaPlayer.release();
        } catch (Exception e) {
            e.printStackTrace();
        }

    }
}
