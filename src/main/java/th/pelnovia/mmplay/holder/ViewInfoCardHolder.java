/*
 * Finds the card's views once when the holder is built and exposes them as public fields for the
 * adapter to fill.
 */
package th.pelnovia.mmplay.holder;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import th.pelnovia.mmplay.R;

/**
 * Related-content card: title, description and picture, with the whole card as the tap target.
 */
public class ViewInfoCardHolder extends RecyclerView.ViewHolder {

    public View viewContent;
    public TextView tvTitle, tvDescription;
    public ImageView imvInfoCard;

    public ViewInfoCardHolder(View itemView) {
        super(itemView);

        // Each lookup gives null if the inflated layout lacks that id.
        viewContent = itemView.findViewById(R.id.viewContent);
        tvTitle = itemView.findViewById(R.id.tvTitle);
        tvDescription = itemView.findViewById(R.id.tvDescription);
        imvInfoCard = itemView.findViewById(R.id.imvInfoCard);

    }
}
