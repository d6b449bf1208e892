/*
 * Holds one ringtone row's title text and icon, plus the adapter, so the row's click listeners can
 * reach the adapter's player, playing position and callback.
 */
package app.ringtone;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.rendavo.focustime.countdowntimer.R;

import app.recycler.ItemHolder;

public final class RingtoneViewHolder extends ItemHolder {
    public final ImageView icon;
    public final TextView title;
    public final RingtoneAdapter adapter;

    public RingtoneViewHolder(RingtoneAdapter adapter, View itemView) {
        super(itemView);
        this.adapter = adapter;
        this.title = itemView.findViewById(R.id.textView6);
        this.icon = itemView.findViewById(R.id.imageView2);
    }
}
