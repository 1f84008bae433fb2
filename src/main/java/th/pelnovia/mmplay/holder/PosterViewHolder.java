/*
 * Caches the title and cover image of a poster item. Both are found by id once, when the holder is
 * constructed, and reused on each bind.
 */
package th.pelnovia.mmplay.holder;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import th.pelnovia.mmplay.R;

public class PosterViewHolder extends RecyclerView.ViewHolder {

    public TextView tvTitle;
    public ImageView imvCover;

    public PosterViewHolder(View itemView) {
        super(itemView);

        tvTitle = itemView.findViewById(R.id.tvTitle);
        imvCover = itemView.findViewById(R.id.imvCover);

    }
}
