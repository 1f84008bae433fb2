/*
 * Caches the title text and the imvMore image of a header row. Both are found by id once, at
 * construction, and reused on every bind.
 */
package th.pelnovia.mmplay.holder;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import th.pelnovia.mmplay.R;

public class HeaderViewHolder extends RecyclerView.ViewHolder {

    public TextView tvTitle;
    public ImageView imvMore;

    public HeaderViewHolder(View itemView) {
        super(itemView);

        tvTitle = itemView.findViewById(R.id.tvTitle);
        imvMore = itemView.findViewById(R.id.imvMore);

    }
}
