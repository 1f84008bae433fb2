// Stands in for sectioned-recyclerview's SectionedRecyclerViewAdapter (the served one is on the pre-androidx RecyclerView).
package com.afollestad.sectionedrecyclerview;

import android.util.SparseBooleanArray;

import androidx.recyclerview.widget.RecyclerView;

/**
 * Flattens sections into RecyclerView positions. Each shown section is its header, then, when the
 * section is expanded, its items and its footer (if footers are on). A section with no items is
 * left out unless headers are shown for empty sections.
 */
public abstract class SectionedRecyclerViewAdapter<VH extends SectionedViewHolder> extends RecyclerView.Adapter<VH> {
    public static final int VIEW_TYPE_HEADER = -2;
    public static final int VIEW_TYPE_FOOTER = -3;
    private static final int VIEW_TYPE_ITEM = -1;

    private final SparseBooleanArray collapsed = new SparseBooleanArray();
    private boolean showFooters = true;
    private boolean showHeadersForEmptySections = false;

    public abstract int getSectionCount();

    public abstract int getItemCount(int section);

    public abstract void onBindHeaderViewHolder(VH holder, int section, boolean expanded);

    public abstract void onBindFooterViewHolder(VH holder, int section);

    public abstract void onBindViewHolder(VH holder, int section, int relativePosition, int absolutePosition);

    public void shouldShowFooters(boolean show) {
        showFooters = show;
        notifyDataSetChanged();
    }

    public void shouldShowHeadersForEmptySections(boolean show) {
        showHeadersForEmptySections = show;
        notifyDataSetChanged();
    }

    public void collapseAllSections() {
        for (int section = 0; section < getSectionCount(); section++) {
            collapsed.put(section, true);
        }
        notifyDataSetChanged();
    }

    public void toggleSectionExpanded(int section) {
        collapsed.put(section, isSectionExpanded(section));
        notifyDataSetChanged();
    }

    public boolean isSectionExpanded(int section) {
        return !collapsed.get(section);
    }

    /**
     * Rows of a section: none when it is left out, the header alone when collapsed.
     */
    private int getRowCount(int section) {
        int count = getItemCount(section);
        if (count == 0 && !showHeadersForEmptySections) {
            return 0;
        }
        if (!isSectionExpanded(section)) {
            return 1;
        }
        return 1 + count + (showFooters ? 1 : 0);
    }

    public ItemCoord getRelativePosition(int position) {
        int start = 0;
        for (int section = 0; section < getSectionCount(); section++) {
            int rows = getRowCount(section);
            if (position < start + rows) {
                int row = position - start;
                if (row == 0) {
                    return new ItemCoord(section, -1);
                }
                if (row - 1 < getItemCount(section)) {
                    return new ItemCoord(section, row - 1);
                }
                return new ItemCoord(section, -2);
            }
            start += rows;
        }
        return new ItemCoord(-1, -1);
    }

    @Override
    public int getItemCount() {
        int total = 0;
        for (int section = 0; section < getSectionCount(); section++) {
            total += getRowCount(section);
        }
        return total;
    }

    @Override
    public int getItemViewType(int position) {
        int relativePos = getRelativePosition(position).relativePos();
        if (relativePos == -1) {
            return VIEW_TYPE_HEADER;
        }
        // Item rows always get VIEW_TYPE_ITEM in this stub, unlike the library, whose adapter asks
        // an overridable getItemViewType(section, relativePosition, absolutePosition) for each
        // item row so that subclasses can give items their own view types.
        return relativePos == -2 ? VIEW_TYPE_FOOTER : VIEW_TYPE_ITEM;
    }

    /**
     * Unique per row, so stable ids hold across expanding and collapsing.
     */
    @Override
    public long getItemId(int position) {
        ItemCoord coord = getRelativePosition(position);
        return ((long) coord.section() << 32) | (coord.relativePos() & 0xffffffffL);
    }

    @Override
    public void onBindViewHolder(VH holder, int position) {
        holder.adapter = this;
        ItemCoord coord = getRelativePosition(position);
        if (coord.relativePos() == -1) {
            onBindHeaderViewHolder(holder, coord.section(), isSectionExpanded(coord.section()));
        } else if (coord.relativePos() == -2) {
            onBindFooterViewHolder(holder, coord.section());
        } else {
            onBindViewHolder(holder, coord.section(), coord.relativePos(), position);
        }
    }
}
