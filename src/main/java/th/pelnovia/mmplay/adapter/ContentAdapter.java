/*
 * Lists Items as video tiles showing the Thai name and a thumbnail, optionally capped to the first
 * few entries. A tap opens ExoPlayerActivity with the item's content season id. If the item
 * requires login to view details, the tap opens the player only when a user is stored in
 * MyPreferences.
 */
package th.pelnovia.mmplay.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import androidx.recyclerview.widget.RecyclerView;

import java.util.List;

import th.pelnovia.mmplay.R;
import th.pelnovia.mmplay.controller.GlobalMethod;
import th.pelnovia.mmplay.controller.MyPreferences;
import th.pelnovia.mmplay.data.DataKey;
import th.pelnovia.mmplay.exoplayer.ExoPlayerActivity;
import th.pelnovia.mmplay.holder.ViewHolder;
import th.pelnovia.mmplay.model.Items;

class ContentAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private Context mContext;
    /**
     * This cap on the row count defaults to 3. getItemCount shows at most this many rows.
     */
    private int limit = 3;
    private List<Items> contentsList;

    ContentAdapter(Context context, List<Items> contentsList, boolean isLimit) {
        this.mContext = context;
        this.contentsList = contentsList;
        // Without a cap, the limit becomes the list size at construction, so the list must be
        // non-null here. For example, with isLimit false and 10 items the limit is 10, and if the
        // list later grows to 12, only 10 rows still show.
        if (!isLimit) this.limit = contentsList.size();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(mContext).inflate(R.layout.item_video, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        final Items contents = contentsList.get(position);
        ViewHolder myHolder = (ViewHolder) holder;

        myHolder.tvTitle.setText(contents.getName_th());
        GlobalMethod.setImage(mContext, contents.getThumbnail(), myHolder.imvCover);

        myHolder.viewContent.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // When the item's login rule covers viewing content details and no user is stored,
                // a toast is shown and the player is not opened. Otherwise the player opens
                // directly.
                if (contents.getRequired_login().isView_content_detail()) {
                    if (MyPreferences.getPrefUser(mContext) == null) {
                        Toast.makeText(mContext, "กรุณาล็อกอินก่อนค่ะ!", Toast.LENGTH_SHORT).show();
                    } else {
                        openPlayer(contents.getContent_season_id());
                    }
                } else {
                    openPlayer(contents.getContent_season_id());
                }
            }
        });
    }

    /**
     * Starts the player for one season id, leaving the current activity running underneath it.
     */
    private void openPlayer(String seasonID) {
        Intent intent = new Intent(mContext, ExoPlayerActivity.class);
        intent.putExtra(DataKey.CONTENT_SEASON_ID_KEY, seasonID);
        mContext.startActivity(intent);
    }

    @Override
    public int getItemCount() {
        // Returns the smaller of the cap and the current size. With 10 items and the default cap,
        // 3 rows show; with 2 items, 2 rows show.
        return contentsList == null ? 0 : Math.min(limit, contentsList.size());
    }
}
