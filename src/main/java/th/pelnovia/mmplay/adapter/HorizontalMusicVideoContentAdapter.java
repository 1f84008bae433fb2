/*
 * Shows music-video cards from a JSON array, each with a localized title and description. On a tap
 * it reports the chosen video id and this adapter's content type to the hosting context instead of
 * starting the player itself. The constructor casts the context to MusicVideoSelectedCallback, so
 * that context must implement the interface. onCreateViewHolder sizes the cards from the width
 * DisplayMetricsUtil gives. onBindViewHolder fills the title, description and image and routes the
 * tap through setMusicVideoSelectedCallback.
 */
package th.pelnovia.mmplay.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import org.json.JSONArray;
import org.json.JSONObject;

import th.pelnovia.mmplay.R;
import th.pelnovia.mmplay.Utils.DisplayMetricsUtil;
import th.pelnovia.mmplay.Utils.LocalUtils;
import th.pelnovia.mmplay.controller.GlobalMethod;
import th.pelnovia.mmplay.data.DataKey;
import th.pelnovia.mmplay.data.Language;
import th.pelnovia.mmplay.exoplayer.ExoPlayerActivity;

public class HorizontalMusicVideoContentAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private Context mContext;
    private JSONArray contentsList;
    private int limit = 3;

    /**
     * The hosting context, held as the listener for every selection.
     */
    private MusicVideoSelectedCallback callback;
    /**
     * Passed back unchanged with every selection.
     */
    private String adapterContentType = "";

    public HorizontalMusicVideoContentAdapter(Context mContext, JSONArray contentsList, boolean isLimit, String adapterContentType) {

        this.mContext = mContext;
        this.adapterContentType = adapterContentType;

        // Throws ClassCastException when constructed if the context does not implement
        // MusicVideoSelectedCallback.
        callback = (MusicVideoSelectedCallback) mContext;

        this.contentsList = contentsList;

        // Example: isLimit true with 5 entries keeps 3, and with 2 entries keeps 2; isLimit false
        // shows every entry.
        if (!isLimit || contentsList.length() < limit) {
            limit = contentsList.length();
        }

    }

    public static class ViewHolder extends RecyclerView.ViewHolder {

        public ImageView imvCover;
        public ImageView imvRibbon;

        public TextView txtTitle;
        public TextView txtDesc;

        public ViewHolder(View view) {

            super(view);

            imvCover = view.findViewById(R.id.imvCover);
            imvRibbon = view.findViewById(R.id.imvRibbon);
            txtTitle = view.findViewById(R.id.txtTitle);
            txtDesc = view.findViewById(R.id.txtDesc);

        }
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {

        int width = DisplayMetricsUtil.getWidth(mContext);
        int height = DisplayMetricsUtil.getHeight(mContext);

        // A 1080 px width gives a 432 px card and a (432 / 16) * 9 = 27 * 9 = 243 px cover.
        double contentCalWidth = width / 2.5;
        int contentWidth = Double.valueOf(contentCalWidth).intValue();
        int contentHeight = (contentWidth / 16) * 9;

        int margin = 5;
        // Widths above 720 px get 10 px side margins instead of 5.
        if (width > 720) {
            margin = 10;
        }

        View view = LayoutInflater.from(mContext).inflate(R.layout.item_cover_small, parent, false);

        RelativeLayout.LayoutParams lpMainImg = new RelativeLayout.LayoutParams(contentWidth, contentHeight);
        RelativeLayout.LayoutParams lpMain = new RelativeLayout.LayoutParams(contentWidth, RelativeLayout.LayoutParams.WRAP_CONTENT);

        ImageView imvCover = view.findViewById(R.id.imvCover);
        imvCover.setLayoutParams(lpMainImg);

        lpMain.setMargins(margin, 0, margin, 0);
        view.setLayoutParams(lpMain);

        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {

        // Any exception in the bind is caught and printed, and the card keeps what it already
        // showed.
        try {

            JSONObject item = contentsList.optJSONObject(position);
            ViewHolder viewHolder = (ViewHolder) holder;

            // title_en wins. Otherwise the localized name is used, and a missing name object
            // gives an empty title.
            if (item.has("title_en")) {
                viewHolder.txtTitle.setText(item.optString("title_en"));
            } else {
                String name = "";
                JSONObject nameObj = item.optJSONObject(DataKey.NAME_KEY);
                String lang = LocalUtils.getLanguage(mContext);
                if (nameObj == null) {
                    name = "";
                } else if (lang.equals(Language.MY.getName())) {
                    // Myanmar reads the MM key; every other language reads EN.
                    name = nameObj.optString(DataKey.MM_KEY, "");
                } else {
                    name = nameObj.optString(DataKey.EN_KEY, "");
                }
                viewHolder.txtTitle.setText(name);
            }

            JSONObject descObj = item.optJSONObject("desc");
            String desc = "";

            // For language my, MM is used, falling back to EN. Any other language uses EN, falling
            // back to TH. With no desc object the text is empty.
            if (descObj != null) {
                String lang = LocalUtils.getLanguage(mContext);
                if (lang.equals("my")) {
                    if (descObj.has("MM")) {
                        desc = descObj.optString("MM", "");
                    } else {
                        desc = descObj.optString("EN", "");
                    }
                } else {
                    if (descObj.has("EN")) {
                        desc = descObj.optString("EN", "");
                    } else {
                        desc = descObj.optString("TH", "");
                    }
                }
            }

            // Always set, so a recycled card shows an empty description when the entry has none.
            viewHolder.txtDesc.setText(desc);

            // Tries thumb, then cover_image, then thumbnail; otherwise cover is used, as an empty
            // string when that key is absent too.
            if (item.has("thumb")) {
                GlobalMethod.setImage(mContext, item.optString("thumb"), viewHolder.imvCover);
            } else if (item.has("cover_image")) {
                GlobalMethod.setImage(mContext, item.optString("cover_image"), viewHolder.imvCover);
            } else if (item.has("thumbnail")) {
                GlobalMethod.setImage(mContext, item.optString("thumbnail"), viewHolder.imvCover);
            } else {
                GlobalMethod.setImage(mContext, item.optString("cover"), viewHolder.imvCover);
            }

            // Empty when the entry has no video_id.
            String videoId = item.optString("video_id");

            // The tap goes to the host callback, not to openPlayer.
            viewHolder.imvCover.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    setMusicVideoSelectedCallback(videoId, adapterContentType);
                }
            });

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Starts the player directly with only the content id; CLEAR_TOP closes activities above an
     * existing instance.
     */
    private void openPlayer(String contentId) {
        Intent intent = new Intent(mContext, ExoPlayerActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        intent.putExtra("content_season_id", contentId);
        mContext.startActivity(intent);
    }

    @Override
    public int getItemCount() {
        // Returns the count fixed in the constructor.
        return limit;
    }

    /**
     * Forwards the id and content type straight to the host context's onMusicVideoSelected.
     */
    public void setMusicVideoSelectedCallback(String videoId, String contentType) {

        callback.onMusicVideoSelected(videoId, contentType);

    }

    /**
     * Implemented by the context given to the constructor, which receives each selected video id
     * and the adapter's content type.
     */
    public interface MusicVideoSelectedCallback {
        void onMusicVideoSelected(String videoId, String contentType);
    }
}
