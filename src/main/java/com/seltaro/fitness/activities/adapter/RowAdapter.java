/*
 * Handles the RecyclerView work once for every list: it inflates row_item, finds the title and
 * details views and indexes into mList, so subclasses supply only bind. The item count is the list
 * size, so the list must not be null and must not change without a notify call.
 */
package com.seltaro.fitness.activities.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import java.util.List;

import strength.fitness.R;

/**
 * The rows of the list adapters: each row shows a model as a title and its details.
 */
abstract class RowAdapter<T> extends RecyclerView.Adapter<RowAdapter.ViewHolder> {

    /**
     * Subclasses read it directly, for example to find a tapped row's model, and may fill it after
     * super, as BillingAdapter does.
     */
    protected List<T> mList;

    RowAdapter(List<T> mList) {
        this.mList = mList;
    }

    /** Shows the row's model in its two text views. */
    abstract void bind(T item, TextView title, TextView details);

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.row_item, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        // Called every time a holder is reused, so bind must set both views each time or old text
        // remains.
        bind(mList.get(position), holder.title, holder.details);
    }

    @Override
    public int getItemCount() {
        return mList.size();
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {
        TextView title, details;

        public ViewHolder(View view) {
            super(view);
            // Looked up once per holder and kept, so each bind avoids findViewById.
            title = (TextView) view.findViewById(R.id.title);
            details = (TextView) view.findViewById(R.id.details);
        }
    }
}
