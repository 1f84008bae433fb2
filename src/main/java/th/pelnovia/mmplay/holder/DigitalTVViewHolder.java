/*
 * Caches the linearItem container, title and cover image of one list item. They are found by id
 * once, when the holder is built, so every later bind reuses them without another lookup.
 */
package th.pelnovia.mmplay.holder;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import th.pelnovia.mmplay.R;

public class DigitalTVViewHolder extends RecyclerView.ViewHolder {

    public View linearItem;
    public TextView tvTitle;
    public ImageView imvCover;

    public DigitalTVViewHolder(View itemView) {
        super(itemView);

        linearItem = itemView.findViewById(R.id.linearItem);
        tvTitle = itemView.findViewById(R.id.tvTitle);
        imvCover = itemView.findViewById(R.id.imvCover);

    }
}
