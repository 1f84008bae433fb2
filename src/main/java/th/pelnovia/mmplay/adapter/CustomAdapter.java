/*
 * Builds a vertical list of titled rows, each holding its own horizontal RecyclerView of
 * ContentAdapter cards. setContent supplies an items list and a recommend list, and getItemCount
 * derives the row count from them. onBindViewHolder maps the first positions to recommends and the
 * one position after them to the items list. Every row uses item_content and a ContentViewHolder,
 * because getItemViewType reports the content type for every position.
 */
package th.pelnovia.mmplay.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import java.util.List;

import th.pelnovia.mmplay.R;
import th.pelnovia.mmplay.holder.ContentViewHolder;
import th.pelnovia.mmplay.holder.PromoteViewHolder;
import th.pelnovia.mmplay.model.Items;
import th.pelnovia.mmplay.model.Recommend;

public class CustomAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private List<Items> itemsList;
    private List<Recommend> recommendList;
    private Context mContext;

    /**
     * View type ids; onCreateViewHolder compares the result of getItemViewType against typePromote
     * to choose a layout.
     */
    private int typePromote = 0;
    private int typeContent = 1;

    public CustomAdapter(Context context) {
        this.mContext = context;

    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {

        // getItemViewType returns typeContent for any argument, so this test is false and each row
        // is inflated from item_content.
        if (getItemViewType(viewType) == typePromote) {
            View view = LayoutInflater.from(mContext).inflate(R.layout.item_promote, parent, false);
            return new PromoteViewHolder(view);
        } else {
            View view = LayoutInflater.from(mContext).inflate(R.layout.item_content, parent, false);
            return new ContentViewHolder(view, mContext);
        }
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder viewHolder, int position) {

        // Positions below the recommend count show that recommend's name and contents. With three
        // recommends, positions 0 to 2 land here and position 3 takes the else branch.
        if (recommendList != null && position < recommendList.size()) {
            Recommend recommend = recommendList.get(position);

            ContentViewHolder holder = (ContentViewHolder) viewHolder;
            holder.tvTitle.setText(recommend.getName_th());

            // A new horizontal LayoutManager and ContentAdapter are built on every bind, so a
            // recycled holder loses the previous row's cards.
            RecyclerView.LayoutManager layoutManager = new LinearLayoutManager(mContext, LinearLayoutManager.HORIZONTAL, false);
            ContentAdapter adapter = new ContentAdapter(mContext, recommend.getContents(), false);
            holder.recyclerView.setLayoutManager(layoutManager);
            holder.recyclerView.setAdapter(adapter);

        } else {
            // The position past the recommends shows itemsList under a fixed Thai title; when
            // recommendList is null, this is position 0.
            ContentViewHolder holder = (ContentViewHolder) viewHolder;
            holder.tvTitle.setText("แนะนำ");

            RecyclerView.LayoutManager layoutManager = new LinearLayoutManager(mContext, LinearLayoutManager.HORIZONTAL, false);
            ContentAdapter adapter = new ContentAdapter(mContext, itemsList, false);
            holder.recyclerView.setLayoutManager(layoutManager);
            holder.recyclerView.setAdapter(adapter);
        }
    }

    /**
     * Stores both lists as given; getItemCount and onBindViewHolder read them the next time
     * RecyclerView queries the adapter.
     */
    public void setContent(List<Items> itemsList, List<Recommend> recommendList) {
        this.itemsList = itemsList;
        this.recommendList = recommendList;
    }

    @Override
    public int getItemViewType(int position) {
        return typeContent;
    }

    @Override
    public int getItemCount() {
        // One row per recommend plus one itemsList row once there is an itemsList. Three
        // recommends give 4 rows; before setContent there are none.
        return (recommendList != null ? recommendList.size() : 0) + (itemsList != null ? 1 : 0);
    }

}
