// Stands in for sectioned-recyclerview's SectionedViewHolder (the served one is on the pre-androidx RecyclerView).
package com.afollestad.sectionedrecyclerview;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

/**
 * A holder that knows whether it shows a header, a footer or an item, and where in its section.
 */
public class SectionedViewHolder extends RecyclerView.ViewHolder {
    /**
     * Set by the adapter each time it binds this holder.
     */
    SectionedRecyclerViewAdapter<?> adapter;

    public SectionedViewHolder(View itemView) {
        super(itemView);
    }

    public ItemCoord getRelativePosition() {
        return adapter.getRelativePosition(getAdapterPosition());
    }

    public boolean isHeader() {
        return getItemViewType() == SectionedRecyclerViewAdapter.VIEW_TYPE_HEADER;
    }

    public boolean isFooter() {
        return getItemViewType() == SectionedRecyclerViewAdapter.VIEW_TYPE_FOOTER;
    }
}
