/*
 * Retypes the view-holder factory: the framework entry point is final and casts the parent to
 * RecyclerView before handing it to subclasses.
 */
package app.recycler;

import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

/**
 * An adapter whose rows are made for the RecyclerView that shows them.
 */
public abstract class ItemAdapter extends RecyclerView.Adapter<ItemHolder> {
    /**
     * Created during field initialization with this, so it always forwards to this adapter.
     */
    public final AdapterObservable observable = new AdapterObservable(this);

    @Override
    public final ItemHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return onCreateViewHolder((RecyclerView) parent, viewType);
    }

    public abstract ItemHolder onCreateViewHolder(RecyclerView parent, int viewType);
}
