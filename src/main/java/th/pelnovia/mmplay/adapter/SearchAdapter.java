/*
 * Shows search results as video tiles with the Thai name and thumbnail. A tap opens
 * ExoPlayerActivity, passing the result's season id under DataKey.CONTENT_SEASON_ID_KEY. A null
 * result list gives no rows.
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
import th.pelnovia.mmplay.model.Search;

public class SearchAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private Context mContext;
    private List<Search> itemsList;

    public SearchAdapter(Context mContext, List<Search> itemsList) {
        this.mContext = mContext;
        this.itemsList = itemsList;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(mContext).inflate(R.layout.item_video, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        final Search search = itemsList.get(position);
        ViewHolder vh = (ViewHolder) holder;
        // Always the Thai name, whatever the app language, unlike the other adapters that switch
        // on LocalUtils.getLanguage.
        vh.tvTitle.setText(search.getName_th());
        GlobalMethod.setImage(mContext, search.getThumbnail(), vh.imvCover);
        vh.viewContent.setOnClickListener(view -> {
            // Unlike RelateAdapter, the current activity stays open, so Back returns to the search
            // results.
            Intent intent = new Intent(mContext, ExoPlayerActivity.class);
            intent.putExtra(DataKey.CONTENT_SEASON_ID_KEY, search.getContent_season_id());
            mContext.startActivity(intent);
        });
    }

    @Override
    public int getItemCount() {
        return itemsList != null ? itemsList.size() : 0;
    }

}
