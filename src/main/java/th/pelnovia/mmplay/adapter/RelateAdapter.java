/*
 * Shows related content as thumbnail tiles labelled in the device language. Tapping a tile starts
 * a new ExoPlayerActivity for that content's season and then finishes the current activity, so the
 * player is replaced rather than stacked. The context passed in must therefore be an Activity.
 */
package th.pelnovia.mmplay.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import java.util.List;

import th.pelnovia.mmplay.R;
import th.pelnovia.mmplay.Utils.LocalUtils;
import th.pelnovia.mmplay.controller.GlobalMethod;
import th.pelnovia.mmplay.exoplayer.ExoPlayerActivity;
import th.pelnovia.mmplay.model.Relate_Content;

public class RelateAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private Context mContext;
    private List<Relate_Content> itemsList;

    public RelateAdapter(Context mContext, List<Relate_Content> itemsList) {
        this.mContext = mContext;
        this.itemsList = itemsList;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(mContext).inflate(R.layout.item_relate, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        final Relate_Content content = itemsList.get(position);
        ViewHolder vh = (ViewHolder) holder;
        // The Thai name is used when the app language is "th"; any other language gets the English
        // name.
        String name = LocalUtils.getLanguage(mContext).equals("th") ? content.getName_th() : content.getName_en();
        vh.tvTitle.setText(name);
        GlobalMethod.setImage(mContext, content.getThumbnail(), vh.imvCover);
        vh.viewContent.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Only the season id is passed; the new player activity is expected to load
                // everything else from it.
                Intent intent = new Intent(mContext, ExoPlayerActivity.class);
                intent.putExtra("content_season_id", content.getContent_season_id());
                mContext.startActivity(intent);
                ((Activity) mContext).finish();
            }
        });
    }

    @Override
    public int getItemCount() {
        // A null list means no rows.
        return itemsList == null ? 0 : itemsList.size();
    }

    /**
     * Holds the tile views, found once per inflated layout.
     */
    private static class ViewHolder extends RecyclerView.ViewHolder {

        View viewContent;
        ImageView imvCover;
        TextView tvTitle;

        ViewHolder(View view) {
            super(view);
            viewContent = view.findViewById(R.id.viewContent);
            imvCover = view.findViewById(R.id.imvCover);
            tvTitle = view.findViewById(R.id.tvTitle);
        }
    }
}
