/*
 * Declares container, cover, title and expiry fields for a reward row. The constructor only passes
 * the item view to RecyclerView.ViewHolder and assigns none of them.
 */
package th.pelnovia.mmplay.holder;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

public class ViewRewardHolder extends RecyclerView.ViewHolder {

    public View viewContent;
    public ImageView imvCover;
    public TextView tvTitle, tvExpire;

    public ViewRewardHolder(View itemView) {
        super(itemView);

    }
}
