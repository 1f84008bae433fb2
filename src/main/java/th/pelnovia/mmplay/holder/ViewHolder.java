/*
 * Caches the container, cover and title of a content item. A second constructor can also look up a
 * detail block with a profile image, detail text and hot and gift icons.
 */
package th.pelnovia.mmplay.holder;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import th.pelnovia.mmplay.R;

public class ViewHolder extends RecyclerView.ViewHolder {

    public View viewContent;
    public ImageView imvCover;
    public TextView tvTitle;

    public View viewDetail;
    public ImageView imvProfile, imvIconHot, imvIconGift;
    public TextView tvDetail;

    public ViewHolder(View itemView) {
        super(itemView);

        viewContent = itemView.findViewById(R.id.viewContent);
        imvCover = itemView.findViewById(R.id.imvCover);
        tvTitle = itemView.findViewById(R.id.tvTitle);

    }

    /**
     * Use this constructor for layouts that may carry the detail block; the one-argument form
     * leaves every detail field null.
     */
    public ViewHolder(View itemView, Boolean showInfo) {
        super(itemView);

        viewContent = itemView.findViewById(R.id.viewContent);
        imvCover = itemView.findViewById(R.id.imvCover);
        tvTitle = itemView.findViewById(R.id.tvTitle);

        // showInfo is a boxed Boolean, so passing null throws NullPointerException on unboxing.
        // When it is false, viewDetail, imvProfile, tvDetail and both icons stay null.
        if (showInfo) {
            viewDetail = itemView.findViewById(R.id.viewDetail);
            imvProfile = itemView.findViewById(R.id.imvProfile);
            tvDetail = itemView.findViewById(R.id.tvDetail);
            imvIconHot = itemView.findViewById(R.id.imvIconHot);
            imvIconGift = itemView.findViewById(R.id.imvIconGift);
        }

    }
}
