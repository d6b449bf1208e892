/*
 * Forwards row-change signals to one adapter's notify methods, so callers need not hold the
 * adapter. Positions are the adapter's own.
 */
package app.recycler;

import androidx.recyclerview.widget.RecyclerView;

/**
 * Tells the adapter's observers which rows changed.
 */
public final class AdapterObservable {
    public final RecyclerView.Adapter<?> adapter;

    public AdapterObservable(RecyclerView.Adapter<?> adapter) {
        this.adapter = adapter;
    }

    public void notifyItemChanged(int position) {
        adapter.notifyItemChanged(position);
    }

    public void notifyItemRangeInserted(int positionStart, int itemCount) {
        adapter.notifyItemRangeInserted(positionStart, itemCount);
    }
}
