/*
 * Holds the title, the imvMore image and a nested RecyclerView for one titled row. The nested list
 * is given a vertical LinearLayoutManager once, in the constructor, so binding code can attach an
 * inner adapter without setting a layout manager each time.
 */
package th.pelnovia.mmplay.holder;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import th.pelnovia.mmplay.R;

public class ContentViewHolder extends RecyclerView.ViewHolder {

    public TextView tvTitle;
    public ImageView imvMore;
    public RecyclerView recyclerView;

    public ContentViewHolder(View itemView, Context context) {
        super(itemView);

        tvTitle = itemView.findViewById(R.id.tvTitle);
        imvMore = itemView.findViewById(R.id.imvMore);
        recyclerView = itemView.findViewById(R.id.recyclerView);
        // Fixed size tells RecyclerView that adapter changes never resize this list itself, so it
        // can skip relaying out its own bounds.
        recyclerView.setHasFixedSize(true);
        LinearLayoutManager layoutManager = new LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false);
        recyclerView.setLayoutManager(layoutManager);

    }
}
