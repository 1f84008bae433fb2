/*
 * Shows one cover image per CoverMusic entry in a RecyclerView. onCreateViewHolder inflates
 * item_music_cover, and ViewHolder looks up its ImageView once. onBindViewHolder then has Glide
 * load that entry's getImage value into the ImageView. The list is kept by reference, so later
 * changes to it show only after the adapter is notified.
 */
package th.pelnovia.mmplay.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;

import java.util.List;

import th.pelnovia.mmplay.R;
import th.pelnovia.mmplay.model.CoverMusic;

/**
 * The artist covers of MusicVideoActivity's carousel, one image each.
 */
public class MusicCoverAdapter extends RecyclerView.Adapter<MusicCoverAdapter.ViewHolder> {

    private Context mContext;
    private List<CoverMusic> itemsList;

    public MusicCoverAdapter(Context mContext, List<CoverMusic> itemsList) {
        this.mContext = mContext;
        this.itemsList = itemsList;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Passing parent with attachToRoot false applies the row's XML layout params and leaves
        // attaching to the RecyclerView.
        View view = LayoutInflater.from(mContext).inflate(R.layout.item_music_cover, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        // Recycled holders get a new Glide request into the same ImageView. The same colour fills
        // the view while loading and on failure, so a failed load never shows the previous row's
        // cover.
        Glide.with(mContext)
                .load(itemsList.get(position).getImage())
                .apply(new RequestOptions()
                        .placeholder(R.color.colorPrimaryLight)
                        .error(R.color.colorPrimaryLight)
                        .centerCrop())
                .into(holder.imvCover);
    }

    @Override
    public int getItemCount() {
        // An empty list shows no rows.
        return itemsList.size();
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        ImageView imvCover;

        ViewHolder(View itemView) {
            super(itemView);
            imvCover = itemView.findViewById(R.id.imvCover);
        }
    }
}
