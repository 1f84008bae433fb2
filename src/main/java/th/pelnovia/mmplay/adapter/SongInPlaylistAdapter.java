/*
 * Shows playlist songs as RecyclerView cards with a title and thumbnail. Tapping a card opens
 * MusicVideoActivity with the song id, and in delete mode a visible delete button opens
 * MusicDialog for that song. Every row shares the one isDelete flag, so setDelete rebinds the
 * whole list to show or hide the buttons.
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
import th.pelnovia.mmplay.activity.MusicVideoActivity;
import th.pelnovia.mmplay.controller.GlobalMethod;
import th.pelnovia.mmplay.data.DataKey;
import th.pelnovia.mmplay.dialog.MusicDialog;
import th.pelnovia.mmplay.holder.ViewTempHolder;
import th.pelnovia.mmplay.model.Playlist_Song;

public class SongInPlaylistAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private Context mContext;
    private List<Playlist_Song> itemsList;
    /**
     * Delete mode applies to all rows and is read on each bind, so changing it needs a full
     * rebind, as setDelete does.
     */
    private boolean isDelete = false;

    public SongInPlaylistAdapter(Context mContext, List<Playlist_Song> itemsList, boolean isDelete){
        this.mContext = mContext;
        this.itemsList = itemsList;
        this.isDelete = isDelete;
    }
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View layoutView = LayoutInflater.from(mContext).inflate(R.layout.item_music_video_temp, parent, false);
        return new ViewTempHolder(layoutView);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        Playlist_Song item = itemsList.get(position);
        ViewTempHolder tempHolder = (ViewTempHolder) holder;
        tempHolder.tvTitle.setText(item.getName_th());
        GlobalMethod.setImage(mContext, item.getThumbnail(), tempHolder.imvCover);
        //show info
        tempHolder.cardView.setOnClickListener(view -> {
            Intent intent = new Intent(mContext, MusicVideoActivity.class);
            // The song id goes under the content-season-id key, not a song-specific one.
            intent.putExtra(DataKey.CONTENT_SEASON_ID_KEY, item.getId());
            mContext.startActivity(intent);
        });
        if (isDelete) {
            tempHolder.btnDelete.setVisibility(View.VISIBLE);
            tempHolder.btnDelete.setOnClickListener(view -> MusicDialog.openDialog(mContext, item.getId(), item.getName_th()));
        } else {
            // INVISIBLE rather than GONE keeps the button's space, so the row layout stays the
            // same in either mode. A hidden view takes no taps, so the listener left from an
            // earlier bind does nothing.
            tempHolder.btnDelete.setVisibility(View.INVISIBLE);
        }
    }

    public void setDelete(boolean delete){
        isDelete = delete;
        // The flag belongs to no item, so without this rebind the rows already on screen would
        // keep their old button state until they are recycled.
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        // A null list counts as empty, so the adapter can be built before any data is set.
        return itemsList == null ? 0:itemsList.size();
    }
}
