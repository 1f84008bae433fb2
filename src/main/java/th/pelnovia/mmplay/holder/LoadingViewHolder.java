package th.pelnovia.mmplay.holder;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

/**
 * The loading row shown at the end of a list while the next page loads. It has nothing to bind.
 */
public class LoadingViewHolder extends RecyclerView.ViewHolder {

    public LoadingViewHolder(View itemView) {
        super(itemView);
    }
}
