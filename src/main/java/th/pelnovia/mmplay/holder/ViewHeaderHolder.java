/*
 * Caches the title text of a header row, found by id once when the holder is created.
 */
package th.pelnovia.mmplay.holder;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import th.pelnovia.mmplay.R;

public class ViewHeaderHolder extends RecyclerView.ViewHolder {

    public TextView tvTitle;

    public ViewHeaderHolder(View itemView) {
        super(itemView);

        tvTitle = itemView.findViewById(R.id.tvTitle);

    }
}
