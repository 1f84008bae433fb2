/*
 * Caches the views of a category tile: the viewContent container, the card, the cover image and
 * the title. Each is found by id once, when the holder is built.
 */
package th.pelnovia.mmplay.holder;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import th.pelnovia.mmplay.R;

public class ViewCategoryHolder extends RecyclerView.ViewHolder {

    public View viewContent;
    public CardView cardView;
    public ImageView imvCover;
    public TextView tvTitle;

    public ViewCategoryHolder(View itemView) {
        super(itemView);

        // viewContent is the clickable root, kept apart from cardView so the two can be styled or
        // given listeners separately.
        viewContent = itemView.findViewById(R.id.viewContent);

        cardView = itemView.findViewById(R.id.cardView);
        imvCover = itemView.findViewById(R.id.imvCover);
        tvTitle = itemView.findViewById(R.id.tvTitle);

    }
}
