/*
 * Lists watch-history entries, each showing a name and a thumbnail, and opens ExoPlayerActivity
 * with the entry's content season id when its row is tapped. Rows use the shared holder class from
 * the holder package, not a nested one.
 */
package th.pelnovia.mmplay.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import java.util.List;

import th.pelnovia.mmplay.R;
import th.pelnovia.mmplay.controller.GlobalMethod;
import th.pelnovia.mmplay.data.DataKey;
import th.pelnovia.mmplay.exoplayer.ExoPlayerActivity;
import th.pelnovia.mmplay.holder.ViewHolder;
import th.pelnovia.mmplay.model.History;

public class HistoryAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {


    private Context mContext;
    private List<History> itemsList;
    private String title;

    public HistoryAdapter(Context context, List<History> items, String title) {
        this.mContext = context;
        this.itemsList = items;
        this.title = title;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(mContext).inflate(R.layout.item_history, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        ViewHolder viewHolder;

        // The listener below captures this History object. It is set again on every bind, so a
        // recycled row opens its current entry.
        History history = itemsList.get(position);
        viewHolder = (ViewHolder) holder;

        viewHolder.tvTitle.setText(history.getName_th());
        GlobalMethod.setImage(mContext, history.getThumbnail(), viewHolder.imvCover);
        viewHolder.viewContent.setOnClickListener(v -> {
            Intent intent = new Intent(mContext, ExoPlayerActivity.class);
            intent.putExtra(DataKey.CONTENT_SEASON_ID_KEY, history.getContent_season_id());
            mContext.startActivity(intent);
        });

    }

    @Override
    public int getItemCount() {
        // A null list counts as empty, so no row is ever bound against it.
        return itemsList != null ? itemsList.size() : 0;
    }



}
