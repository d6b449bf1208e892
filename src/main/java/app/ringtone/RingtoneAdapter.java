/*
 * Feeds the ringtone list to a RecyclerView: a "none" entry first, then one row per loaded
 * ringtone. getItemViewType folds three facts into one code: whether the row is the none entry,
 * whether its title matches the selected title, and whether it is previewing. onCreateViewHolder
 * sets the row's selected state and icon from that code, so a row's look changes only through a
 * new view type after notifyItemChanged. A single MediaPlayer plays previews;
 * RingtoneToggleListener replaces it and stopPreview releases it.
 */
package app.ringtone;

import android.content.Context;
import android.media.MediaPlayer;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.rendavo.focustime.countdowntimer.R;

import java.util.ArrayList;

import app.callback.ActivityCallback;
import app.recycler.ItemAdapter;
import app.recycler.ItemHolder;
import drawable.DrawableLoader;

public final class RingtoneAdapter extends ItemAdapter {
    /**
     * View type codes; the plain row uses 0, which has no constant. Checked, active and none rows
     * get their own codes, so RecyclerView never reuses a view built for one kind as another.
     */
    public final int typeActive = 1;
    public final int typeChecked = 2;
    public final int typeCheckedActive = 3;
    public final int typeNoneUnchecked = -1;
    public final int typeNone = -2;

    public final Context context;
    /**
     * -1 means no ringtone is selected; getItemViewType then draws the none entry as checked.
     */
    public final int selectedPosition;
    /**
     * Rows are matched to the selection by this title, not by position.
     */
    public final String selectedTitle;
    public final ArrayList<RingtoneItem> ringtones;
    /**
     * Each time RingtoneToggleListener starts a preview, it replaces this player with a new one;
     * stopPreview releases it.
     */
    public MediaPlayer player;
    public final ActivityCallback callback;
    /**
     * -1 while nothing is previewing; otherwise the adapter position of the row being played.
     */
    public int playingPosition = -1;

    public RingtoneAdapter(FragmentActivity context, int selectedPosition, String selectedTitle, ArrayList<RingtoneItem> ringtones, ActivityCallback callback) {
        this.context = context;
        this.selectedPosition = selectedPosition;
        this.selectedTitle = selectedTitle;
        this.ringtones = ringtones;
        this.callback = callback;
        this.player = new MediaPlayer();
    }

    @Override
    public int getItemViewType(int position) {
        RingtoneItem ringtone = this.ringtones.get(position);
        // An id of -1 marks the none entry from RingtoneItem's no-argument constructor; with
        // selectedPosition -1 it gets typeNone, which onCreateViewHolder draws as selected.
        if (ringtone.ringtoneId == -1) {
            if (this.selectedPosition == -1) return typeNone;
            return typeNoneUnchecked;
        }

        // A ringtone row counts as checked only if it has a uri and its title equals
        // selectedTitle; when selectedTitle is null, equals is false, so no row is checked.
        boolean isChecked = ringtone.uri != null && ringtone.ringtone.getTitle(this.context).equals(this.selectedTitle);
        if (isChecked) {
            // Example: the checked row at position 4 while playingPosition is 4 gives
            // typeCheckedActive, drawn selected with the pause icon.
            if (this.playingPosition == position) return typeCheckedActive;
            return typeChecked;
        }

        if (this.playingPosition == position) {
            return typeActive;
        }

        return 0;
    }

    @Override
    public ItemHolder onCreateViewHolder(RecyclerView parent, int viewType) {
        View view = LayoutInflater.from(this.context).inflate(R.layout.item_ringtone, parent, false);
        // typeNone is the none entry while nothing is selected, so it is drawn selected like a
        // checked ringtone.
        if (viewType == this.typeChecked || viewType == this.typeCheckedActive || viewType == this.typeNone) {
            view.setSelected(true);
        } else {
            view.setSelected(false);
        }

        if (viewType == this.typeNoneUnchecked || viewType == typeNone) {
            ((TextView) view.findViewById(R.id.textView6)).setText(R.string.none);
            view.findViewById(R.id.imageView2).setVisibility(View.GONE);
        } else if (viewType == this.typeActive || viewType == this.typeCheckedActive) {
            ((ImageView)view.findViewById(R.id.imageView2)).setImageDrawable(DrawableLoader.getDrawable(this.context, R.drawable.ic_pause));
        } else {
            ((ImageView)view.findViewById(R.id.imageView2)).setImageDrawable(DrawableLoader.getDrawable(this.context, R.drawable.ic_play));
        }

        return new RingtoneViewHolder(this, view);
    }

    @Override
    public void onBindViewHolder(ItemHolder itemHolder, int position) {
        RingtoneViewHolder holder = (RingtoneViewHolder) itemHolder;
        RingtoneItem ringtone = this.ringtones.get(position);

        // The none entry gets no title or icon listener, so it keeps the "none" text set in
        // onCreateViewHolder and its hidden icon.
        if (ringtone.ringtoneId != -1) {
            holder.title.setText(ringtone.ringtone.getTitle(holder.adapter.context));
            // The position is fixed in the listener at bind time and is later compared with
            // playingPosition.
            holder.icon.setOnClickListener(new RingtoneToggleListener(holder, position, ringtone));
        }

        // Every row, the none entry included, selects on a title click.
        holder.title.setOnClickListener(new RingtoneSelectListener(holder, ringtone));

    }

    @Override
    public int getItemCount() {
        return this.ringtones.size();
    }

    /**
     * Stops and resets the player while it is playing, and releases it in any case. Any exception
     * is ignored.
     */
    public void stopPreview() {
        try {
            if (this.player != null && this.player.isPlaying()) {
                this.player.stop();
                this.player.reset();
            }
            if (this.player != null) this.player.release();
        } catch (Exception ignored) { }
    }


    public void appendItems(ArrayList<RingtoneItem> ringtones, int added) {
        // Copies the last added items of the loader's list, the ones not yet shown; for example, a
        // list of 7 with added 3 copies indices 4, 5 and 6.
        for(int i = ringtones.size() - added; i < ringtones.size(); ++i) {
            this.ringtones.add(ringtones.get(i));
        }

        // The start index is the adapter's new size minus added, and the count passed is added.
        this.observable.notifyItemRangeInserted(
                this.ringtones.size() - added,
                added
        );
    }
}
