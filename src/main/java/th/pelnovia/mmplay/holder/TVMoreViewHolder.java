/*
 * Caches the viewContent container of a "more" item, found by id once at construction.
 */
package th.pelnovia.mmplay.holder;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import th.pelnovia.mmplay.R;

public class TVMoreViewHolder extends RecyclerView.ViewHolder {

    public View viewContent;

    public TVMoreViewHolder(View itemView) {
        super(itemView);

        viewContent = itemView.findViewById(R.id.viewContent);

    }
}
