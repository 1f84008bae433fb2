/*
 * Lists music entries from a JSON array as small cover cards that show a title and an update date,
 * opening the player in music mode on a tap. onCreateViewHolder sizes each card to a little under
 * a third of the screen width. onBindViewHolder fills the text, picks an image key and resolves
 * the id passed to openPlayer. The count is fixed in the constructor from the array given there.
 */
package th.pelnovia.mmplay.adapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.Point;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import org.json.JSONArray;
import org.json.JSONObject;

import th.pelnovia.mmplay.R;
import th.pelnovia.mmplay.Utils.LocalUtils;
import th.pelnovia.mmplay.Utils.TimeUtils;
import th.pelnovia.mmplay.controller.GlobalMethod;
import th.pelnovia.mmplay.data.DataKey;
import th.pelnovia.mmplay.data.Language;
import th.pelnovia.mmplay.exoplayer.ExoPlayerActivity;

public class HorizontalMusicSmallContentAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private Context mContext;
    private JSONArray contentsList;
    /**
     * Number of cards shown; the constructor always overwrites the initial 3.
     */
    private int limit = 3;

    public HorizontalMusicSmallContentAdapter(Context mContext, JSONArray contentsList, boolean isLimit) {

        this.mContext = mContext;
        this.contentsList = contentsList;

        // A null array gives a count of 4; otherwise every entry is shown, whatever isLimit says.
        if (contentsList == null) {
            this.limit = 4;
        } else {
            this.limit = contentsList.length();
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

        WindowManager window = (WindowManager) mContext.getSystemService(Context.WINDOW_SERVICE);
        Display display = window.getDefaultDisplay();

        Point size = new Point();
        display.getSize(size);
        int width = size.x;
        int height = size.y;

        // A 1080 px screen gives 337.5, truncated to 337, and a (337 / 16) * 9 = 21 * 9 = 189 px
        // cover.
        double contentCalWidth = width / 3.2;
        int contentWidth = Double.valueOf(contentCalWidth).intValue();
        int contentHeight = (contentWidth / 16) * 9;

        int margin = 5;
        // Screens wider than 720 px get 10 px side margins instead of 5.
        if(width > 720) {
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
                    name = nameObj.optString(DataKey.MM_KEY, "");
                } else {
                    name = nameObj.optString(DataKey.EN_KEY, "");
                }
                viewHolder.txtTitle.setText(name);
            }

            // The date is set only when updatedAt is present, converted by TimeUtils from the raw
            // value.
            if (item.has("updatedAt")) {
                String timestamp = item.optString("updatedAt");
                String date = TimeUtils.timeStampToDate(timestamp);
                viewHolder.txtDesc.setText(date);
            }

            // Tries cover_image, then thumbnail, then thumb; otherwise cover is used, as an empty
            // string when that key is absent too.
            if (item.has("cover_image")) {
                GlobalMethod.setImage(mContext, item.optString("cover_image"), viewHolder.imvCover);
            } else if (item.has("thumbnail")) {
                GlobalMethod.setImage(mContext, item.optString("thumbnail"), viewHolder.imvCover);
            } else if (item.has("thumb")) {
                GlobalMethod.setImage(mContext, item.optString("thumb"), viewHolder.imvCover);
            } else {
                GlobalMethod.setImage(mContext, item.optString("cover"), viewHolder.imvCover);
            }

            // Prefers video_id over id; with neither key the player is opened with an empty id.
            String videoId = "";
            if (item.has("video_id")) {
                videoId = item.optString("video_id");
            } else if (item.has("id")) {
                videoId = item.optString("id");
            }

            String finalVideoId = videoId;
            // The listener is replaced on every bind, so a recycled holder plays its current
            // entry.
            viewHolder.imvCover.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    openPlayer(finalVideoId);
                }
            });

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Always marks the playback as music, and CLEAR_TOP closes activities above an existing player
     * instance.
     */
    private void openPlayer(String contentId) {
        Intent intent = new Intent(mContext, ExoPlayerActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        intent.putExtra("content_season_id", contentId);
        intent.putExtra("is_music", true);
        mContext.startActivity(intent);
    }

    @Override
    public int getItemCount() {
        // Returns the count fixed in the constructor, not the array's current length.
        return limit;
    }
}
