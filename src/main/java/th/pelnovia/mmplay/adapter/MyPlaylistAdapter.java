/*
 * Lists the user's playlists, showing each playlist's song count and cover, and works in one of
 * two modes. Built with an episode file id, a tap adds that episode to the chosen playlist on the
 * server, records it in local preferences and then opens the playlist. Built without one, a tap
 * just opens MyMusicActivity for that playlist. The isDelete and isEdit flags, which setDelete and
 * setEdit can switch at run time, decide which action button each row shows.
 */
package th.pelnovia.mmplay.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import androidx.recyclerview.widget.RecyclerView;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import th.pelnovia.mmplay.R;
import th.pelnovia.mmplay.activity.MyMusicActivity;
import th.pelnovia.mmplay.controller.GlobalMethod;
import th.pelnovia.mmplay.controller.MyPreferences;
import th.pelnovia.mmplay.dialog.PlaylistDialog;
import th.pelnovia.mmplay.holder.PlaylistHolder;
import th.pelnovia.mmplay.model.Playlist_Name;
import th.pelnovia.mmplay.network.Constants;
import th.pelnovia.mmplay.network.MyRequest;

public class MyPlaylistAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private Context mContext;
    private List<Playlist_Name> itemsList;
    /**
     * When set, the adapter is in "add to playlist" mode; the four-argument constructor leaves it
     * null, so that adapter only browses.
     */
    private String episode_file_id = null;
    private boolean isDelete = false, isEdit = false;

    /**
     * Picker mode: rows add episode_file_id to the tapped playlist, and the delete and edit
     * buttons stay hidden because both flags stay false.
     */
    public MyPlaylistAdapter(Context mContext, List<Playlist_Name> itemsList, String episode_file_id) {
        this.mContext = mContext;
        this.itemsList = itemsList;
        this.episode_file_id = episode_file_id;
    }

    /**
     * Browse mode: rows open the playlist, with delete or edit buttons shown according to the
     * flags.
     */
    public MyPlaylistAdapter(Context mContext, List<Playlist_Name> itemsList, boolean isDelete, boolean isEdit) {
        this.mContext = mContext;
        this.itemsList = itemsList;
        this.isDelete = isDelete;
        this.isEdit = isEdit;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(mContext).inflate(R.layout.item_myplaylist, parent, false);
        return new PlaylistHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        final Playlist_Name item = itemsList.get(position);
        PlaylistHolder vh = (PlaylistHolder) holder;
        vh.tvTitle.setText(item.getTitle());
        // The stored song list for a playlist is a comma-separated string keyed by the playlist
        // title; its item count is the song count, so "a,b,c" shows 3 with the plural label and
        // "a" shows 1 with the singular label.
        String playlist = MyPreferences.getPlaylistMusic(mContext, item.getTitle());
        if (!playlist.equals("")) {
            String[] split = playlist.split(",");
            String song = split.length > 1 ? mContext.getString(R.string.cSong) : mContext.getString(R.string.sSong);
            vh.tvDetail.setText(String.format("%s %s", split.length, song));
            GlobalMethod.setImage(mContext, "http://cdn.example/images/contents/cms/upload/files/episode/thumb/iosca5b3077fb5f543295be8d1af0023e93.jpg", vh.imvCover);
        } else {
            // An empty stored string means no songs, shown as 0 with the plural label.
            vh.tvDetail.setText(String.format("%s %s", 0, mContext.getString(R.string.cSong)));
            GlobalMethod.setImage(mContext, "", vh.imvCover);
        }
        vh.viewContent.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (episode_file_id == null) {
                    Intent intent = new Intent(mContext, MyMusicActivity.class);
                    intent.putExtra("id", item.getPlaylist_id());
                    intent.putExtra("name", item.getTitle());
                    intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    mContext.startActivity(intent);
                } else {
                    // The request sends the stored user id, the playlist id and the episode file
                    // id; only after the server answers with success is the song also written to
                    // local preferences under the playlist title.
                    Map<String, String> params = new HashMap<>();
                    params.put("user_id", MyPreferences.getPrefUser(mContext));
                    params.put("playlist_id", item.getPlaylist_id());
                    params.put("episode_file_id", episode_file_id);

                    new MyRequest(mContext).postRequest(Constants.ADD_MUSIC_TO_PLAYLIST, "add_music_to_playlist", params, new MyRequest.VolleyStringCallback() {
                        @Override
                        public void onSuccess(String result) {
                            MyPreferences.setPlaylistMusic(mContext, item.getTitle(), episode_file_id, "", "");
                            Intent intent = new Intent(mContext, MyMusicActivity.class);
                            intent.putExtra("id", item.getPlaylist_id());
                            intent.putExtra("name", item.getTitle());
                            // CLEAR_TOP makes an existing MyMusicActivity in the task come to the
                            // front with activities above it closed, instead of a second copy
                            // being stacked.
                            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                            mContext.startActivity(intent);
                        }

                        @Override
                        public void onFail(String error) {
                            // The error text from the request is shown as-is, and local
                            // preferences are left unchanged.
                            Toast.makeText(mContext, error, Toast.LENGTH_SHORT).show();
                        }

                        @Override
                        public void onLoading() {

                        }
                    });
                }
            }
        });
        // Delete wins over edit when both flags are true; with neither flag, both buttons are
        // hidden.
        if (isDelete) {
            vh.btnDelete.setVisibility(View.VISIBLE);
            vh.btnEdit.setVisibility(View.GONE);
            vh.btnDelete.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    PlaylistDialog.openDeleteDialog(mContext, item.getPlaylist_id(), item.getTitle());
                }
            });
        } else if (isEdit) {
            vh.btnDelete.setVisibility(View.GONE);
            vh.btnEdit.setVisibility(View.VISIBLE);
            vh.btnEdit.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    PlaylistDialog.openEditDialog(mContext, item.getPlaylist_id(), item.getTitle());
                }
            });
        } else {
            vh.btnDelete.setVisibility(View.GONE);
            vh.btnEdit.setVisibility(View.GONE);
        }
    }

    /**
     * Rebinds every row so that the buttons switch at once.
     */
    public void setDelete(boolean isDelete) {
        this.isDelete = isDelete;
        notifyDataSetChanged();
    }

    public void setEdit(boolean edit) {
        this.isEdit = edit;
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        // A null list gives no rows instead of throwing.
        return itemsList != null ? itemsList.size() : 0;
    }
}
