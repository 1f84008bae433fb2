/*
 * Shows the episodes of the current season as clickable rows with a cover and a title inside the
 * player screen. Each bind picks the Thai or the English name from the stored language, appends
 * the date unless the list holds just one episode, and loads the cover. A tap starts
 * ExoPlayerActivity again on the chosen episode of the same season and finishes the current
 * activity.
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

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import java.util.List;

import th.pelnovia.mmplay.R;
import th.pelnovia.mmplay.Utils.LocalUtils;
import th.pelnovia.mmplay.controller.GlobalMethod;
import th.pelnovia.mmplay.data.DataKey;
import th.pelnovia.mmplay.data.Language;
import th.pelnovia.mmplay.exoplayer.ExoPlayerActivity;
import th.pelnovia.mmplay.model.Episode_List;

public class EpisodesAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private List<Episode_List> itemsList;
    private Context mContext;

    public EpisodesAdapter(Context context, List<Episode_List> itemsList) {
        this.mContext = context;
        this.itemsList = itemsList;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(mContext).inflate(R.layout.item_episode, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder viewHolder, int position) {

        Episode_List episode = itemsList.get(position);

        ViewHolder holder = (ViewHolder) viewHolder;

        String title;
        // Any stored language other than the Thai one gets the English name.
        if (LocalUtils.getLanguage(mContext).equals(Language.TH.getName())) {
            title = episode.getName_th();
        } else {
            title = episode.getName_en();
        }

        // A single-episode list shows the bare title; longer lists show the title, a space, then
        // the episode date.
        if (getItemCount() == 1) {
            holder.tvTitle.setText(title);
        } else {
            holder.tvTitle.setText(title + " " + episode.getDate());
        }

        GlobalMethod.setImage(mContext, episode.getCover(), holder.imvCover);

        holder.viewContent.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The context must be an ExoPlayerActivity, because the season id is read from it
                // when the row is tapped; any other context makes this cast throw.
                String seasonid = ((ExoPlayerActivity) mContext).getSeason_id();

                Intent intent = new Intent(mContext, ExoPlayerActivity.class);
                intent.putExtra(DataKey.CONTENT_SEASON_ID_KEY, seasonid);
                intent.putExtra(DataKey.EPISODE_ID_KEY, episode.getEpisode_id());
                // The new player receives the same season id and the tapped episode id. The
                // current activity is finished afterwards, leaving the new player in its place.
                mContext.startActivity(intent);
                ((Activity) mContext).finish();
            }
        });
    }

    @Override
    public int getItemCount() {
        return itemsList.size();
    }

    /**
     * Holds the click target, cover image and title views looked up once from item_episode.
     */
    private static class ViewHolder extends RecyclerView.ViewHolder {


        View viewContent;
        ImageView imvCover;
        TextView tvTitle;

        ViewHolder(View itemView) {
            super(itemView);

            viewContent = itemView.findViewById(R.id.viewContent);
            imvCover = itemView.findViewById(R.id.imvCover);
            tvTitle = itemView.findViewById(R.id.tvTitle);

        }
    }
}
