/*
 * Caches the container, cover, profile image, title and detail text of a featured item. All are
 * found by id once, when the holder is built, and reused on every bind.
 */
package th.pelnovia.mmplay.holder;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import th.pelnovia.mmplay.R;

public class ViewSpecialHolder extends RecyclerView.ViewHolder {

    public View viewContent;
    public ImageView imvCover, imvProfile;
    public TextView tvTitle, tvDetail;

    public ViewSpecialHolder(View itemView) {
        super(itemView);

        viewContent = itemView.findViewById(R.id.viewContent);
        imvCover = itemView.findViewById(R.id.imvCover);
        imvProfile = itemView.findViewById(R.id.imvProfile);
        tvTitle = itemView.findViewById(R.id.tvTitle);
        tvDetail = itemView.findViewById(R.id.tvDetail);

    }
}
