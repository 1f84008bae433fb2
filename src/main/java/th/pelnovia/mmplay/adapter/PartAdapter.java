/*
 * Lists episode parts for the player screen, where itemsList holds pairs made of an ad part
 * followed by its episode part. Each row shows the episode of one pair. A tap gives both parts to
 * the hosting ExoPlayerActivity through setContent, so the adapter's context must be that
 * activity.
 */
package th.pelnovia.mmplay.adapter;

import android.content.Context;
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
import th.pelnovia.mmplay.model.Parts;

public class PartAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private Context mContext;
    private List<Parts> itemsList;

    public PartAdapter(Context mContext, List<Parts> itemsList) {
        this.mContext = mContext;
        this.itemsList = itemsList;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(mContext).inflate(R.layout.item_episode, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // items come in pairs: an ad part followed by its episode part
        final Parts ads = itemsList.get(position * 2);
        // Row n reads entries 2n and 2n+1, so row 1 uses the ad at index 2 and the episode at
        // index 3.
        final Parts episode = itemsList.get(position * 2 + 1);
        ViewHolder vh = (ViewHolder) holder;
        String name = LocalUtils.getLanguage(mContext).equals("th") ? episode.getName_th() : episode.getName_en();
        vh.tvTitle.setText(name);
        GlobalMethod.setImage(mContext, episode.getCover(), vh.imvCover);
        vh.viewContent.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ((ExoPlayerActivity) mContext).setContent(ads, episode);
            }
        });
    }

    @Override
    public int getItemCount() {
        // Integer division drops an unpaired last entry: 5 items give 2 rows, which use indices 0
        // to 3.
        return itemsList != null ? itemsList.size() / 2 : 0;
    }

    /**
     * Holds the three views of the episode layout, looked up once per holder rather than on every
     * bind.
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
