// Stands in for DiscreteScrollView (com.yarolegovich): a RecyclerView that snaps items to its centre.
package com.yarolegovich.discretescrollview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.LinearSnapHelper;
import androidx.recyclerview.widget.RecyclerView;

import com.yarolegovich.discretescrollview.transform.ScaleTransformer;

import java.util.ArrayList;
import java.util.List;

/**
 * A one-row (or one-column) list whose items snap to the centre. When scrolling stops on another
 * item, the listeners hear of it; the item shown first is not reported.
 */
public class DiscreteScrollView extends RecyclerView {
    private final LinearLayoutManager layoutManager;
    private final LinearSnapHelper snapHelper = new LinearSnapHelper();
    private final List<OnItemChangedListener> listeners = new ArrayList<>();
    private ScaleTransformer transformer;
    private int currentPosition = NO_POSITION;
    /**
     * Position scrolled to that is still to be moved to the centre after the next layout.
     */
    private int pendingCentre = NO_POSITION;

    public DiscreteScrollView(Context context) {
        this(context, null);
    }

    public DiscreteScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
        layoutManager = new LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false);
        setLayoutManager(layoutManager);
        snapHelper.attachToRecyclerView(this);
        addOnScrollListener(new OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                transformItems();
            }

            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                if (newState == SCROLL_STATE_IDLE) {
                    notifyIfChanged();
                }
            }
        });
    }

    /**
     * Named in full: RecyclerView has an Orientation annotation of its own.
     */
    public void setOrientation(com.yarolegovich.discretescrollview.Orientation orientation) {
        layoutManager.setOrientation(orientation == com.yarolegovich.discretescrollview.Orientation.HORIZONTAL
                ? LinearLayoutManager.HORIZONTAL : LinearLayoutManager.VERTICAL);
    }

    public void setItemTransformer(ScaleTransformer transformer) {
        this.transformer = transformer;
        transformItems();
    }

    public void addOnItemChangedListener(OnItemChangedListener<?> listener) {
        listeners.add(listener);
    }

    @Override
    public void scrollToPosition(int position) {
        currentPosition = pendingCentre = position;
        super.scrollToPosition(position);
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);
        View pending = pendingCentre == NO_POSITION ? null : layoutManager.findViewByPosition(pendingCentre);
        if (pending != null) {
            pendingCentre = NO_POSITION;
            int[] distance = snapHelper.calculateDistanceToFinalSnap(layoutManager, pending);
            scrollBy(distance[0], distance[1]);
        }
        transformItems();
    }

    @SuppressWarnings("unchecked")
    private void notifyIfChanged() {
        View centre = snapHelper.findSnapView(layoutManager);
        int position = centre == null ? NO_POSITION : getChildAdapterPosition(centre);
        // Only a scroll that settles on another item is reported here. The library's view also
        // reports the item it centres on its first layout, so a listener there hears of the
        // starting item too.
        if (position != NO_POSITION && position != currentPosition) {
            currentPosition = position;
            for (OnItemChangedListener listener : listeners) {
                listener.onCurrentItemChanged(getChildViewHolder(centre), position);
            }
        }
    }

    private void transformItems() {
        if (transformer == null) {
            return;
        }
        boolean horizontal = layoutManager.getOrientation() == LinearLayoutManager.HORIZONTAL;
        float centre = (horizontal ? getWidth() : getHeight()) / 2f;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            float size = horizontal ? child.getWidth() : child.getHeight();
            float childCentre = horizontal ? (child.getLeft() + child.getRight()) / 2f : (child.getTop() + child.getBottom()) / 2f;
            float position = size == 0 ? 0 : (childCentre - centre) / size;
            transformer.transformItem(child, Math.max(-1f, Math.min(1f, position)));
        }
    }

    public interface OnItemChangedListener<T extends ViewHolder> {

        /**
         * adapterPosition is the position in the adapter set on the view (for an
         * InfiniteScrollAdapter, not yet mapped by getRealPosition).
         */
        void onCurrentItemChanged(T viewHolder, int adapterPosition);
    }
}
