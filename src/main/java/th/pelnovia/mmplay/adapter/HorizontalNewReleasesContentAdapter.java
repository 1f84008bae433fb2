/*
 * Shows cells whose cover spans the full display width at 16:9, filled from a JSONArray of items.
 * Each bind sets a title, a formatted update time and a cover image chosen from alternative keys.
 * It also digs the first video id out of one of two nested array shapes. A tap on the cover starts
 * ExoPlayerActivity with that id as its "content_season_id" extra. The cell count is fixed at
 * construction.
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

public class HorizontalNewReleasesContentAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private int limit = 3;
    private Context mContext;
    private JSONArray contentsList;

    /**
     * When limited, the item count is at most 3. Otherwise it is the list length at construction.
     */
    public HorizontalNewReleasesContentAdapter(Context mContext, JSONArray contentsList, boolean isLimited) {
        this.mContext = mContext;
        this.contentsList = contentsList;
        // The list must be non-null, because its length() is read here.
        if(isLimited)
            this.limit = Math.min(3, contentsList.length());
        else
            this.limit = contentsList.length();
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {

        // The display size is read in pixels through WindowManager each time a holder is created.
        WindowManager wm = (WindowManager) mContext.getSystemService(Context.WINDOW_SERVICE);
        Display display = wm.getDefaultDisplay();
        Point point = new Point();
        display.getSize(point);
        // The cover uses the whole display width, so one cell fills the screen and the row scrolls
        // one item at a time.
        int thumbnailWidth = point.x;
        int thumbnailHeight = point.y;
        // The display height read above is discarded; the height is derived from the width.
        // Integer division runs first: 1080/16 = 67, times 9 gives 603.
        thumbnailHeight = thumbnailWidth/16 *9;

        int thumbnailMargin = 5;
        // Margins are added outside a full-width cell, so at 10 px each side the row is 20 px
        // wider per item than the screen.
        if(point.x >720)
            thumbnailMargin = 10;

        View view = LayoutInflater.from(mContext).inflate(R.layout.item_cover_small, parent, false);



        RelativeLayout.LayoutParams thumbLayoutParams =
                new RelativeLayout.LayoutParams(thumbnailWidth, thumbnailHeight);

        RelativeLayout.LayoutParams layoutParams =
                new RelativeLayout.LayoutParams(thumbnailWidth, RelativeLayout.LayoutParams.WRAP_CONTENT);

        // Get thumbnail imageview
        ImageView thumbImageView = view.findViewById(R.id.imvCover);
        // Set thumbnail size
        thumbImageView.setLayoutParams(thumbLayoutParams);

        layoutParams.setMargins(thumbnailMargin, 0, thumbnailMargin, 0);
        view.setLayoutParams(layoutParams);

        return new HorizontalNewReleasesContentAdapter.ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull final RecyclerView.ViewHolder holder, final int position) {

        try {

            final JSONObject item = contentsList.optJSONObject(position);
            final ViewHolder viewHolder = (ViewHolder) holder;

            String aboutData = "";
            String fanTitleData = "";

            // title_en is used first. Without it, the Myanmar locale reads MM_KEY from the name
            // object and any other locale reads EN_KEY; a missing key or name object gives "".
            if (item.has("title_en")) {
                fanTitleData = item.optString("title_en");
                viewHolder.txtTitle.setText(fanTitleData);
            } else {
                JSONObject title = item.optJSONObject(DataKey.NAME_KEY);
                String keyLanguage = DataKey.EN_KEY;
                if(LocalUtils.getLanguage(mContext).equals(Language.MY.getName()))
                    keyLanguage = DataKey.MM_KEY;
                fanTitleData = title == null ? "" : title.optString(keyLanguage, "");
                viewHolder.txtTitle.setText(fanTitleData);
            }

            // txtDesc is set only when updatedAt exists. Otherwise a recycled cell keeps the
            // previous item's date.
            if (item.has("updatedAt")) {
                String datetime = TimeUtils.timeStampToDate(item.optString("updatedAt"));
                viewHolder.txtDesc.setText(datetime);
            }

            // Image key order here is cover_image, thumbnail, thumb, cover, unlike the other
            // adapters. If none is present, "" is passed to setImage.
            if (item.has("cover_image")) {
                GlobalMethod.setImage(mContext, item.optString("cover_image"), viewHolder.imvCover);
            }else if(item.has("thumbnail")) {
                GlobalMethod.setImage(mContext, item.optString("thumbnail"), viewHolder.imvCover);
            }  else if(item.has("thumb")) {
                GlobalMethod.setImage(mContext, item.optString("thumb"), viewHolder.imvCover);
            } else{
                GlobalMethod.setImage(mContext, item.optString("cover"), viewHolder.imvCover);
            }

            JSONArray videosId = null;
            String videoId = "";

            // A "videos_id" array is preferred. Otherwise the id comes from the "video_id" array
            // inside the first element of "items". For {"items":[{"video_id":[{"id":"a"}]}]} the
            // result is "a". An empty "items" array makes getJSONObject(0) throw, and binding
            // stops in the catch before any listener is set.
            if (item.has("videos_id")) {
                videosId = item.optJSONArray("videos_id");

            }else if (item.has("items")) {
                videosId = item.optJSONArray("items").getJSONObject(0).optJSONArray("video_id");
            }

            // Only the first entry's "id" is used. If that entry is not an object, optJSONObject
            // gives null and the call throws into the catch. A missing or empty array leaves
            // videoId as "".
            if (videosId != null && videosId.length() > 0) {
                videoId = videosId.optJSONObject(0).optString("id");
            }
            // A final copy is needed because the anonymous listener below captures it.
            final String finalVideoId = videoId;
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
     * FLAG_ACTIVITY_CLEAR_TOP makes an ExoPlayerActivity already in the task come to the front
     * with the activities above it closed, instead of stacking a new one. The video id travels as
     * "content_season_id".
     */
    private void openPlayer(String videoId) {

        Intent i = new Intent(mContext, ExoPlayerActivity.class);
        i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        i.putExtra("content_season_id", videoId);
        mContext.startActivity(i);

    }


    @Override
    public int getItemCount() {
        // Fixed at construction; later changes to contentsList are not reflected.
        return limit;
    }

    /**
     * Caches the four views of item_cover_small; this adapter fills imvCover, txtTitle and
     * txtDesc.
     */
    public static class ViewHolder extends RecyclerView.ViewHolder {

        public ImageView imvCover;
        public ImageView imvRibbon;
        public TextView txtTitle;
        public TextView txtDesc;

        public ViewHolder(View itemView) {
            super(itemView);

            imvCover = itemView.findViewById(R.id.imvCover);
            imvRibbon = itemView.findViewById(R.id.imvRibbon);
            txtTitle = itemView.findViewById(R.id.txtTitle);
            txtDesc = itemView.findViewById(R.id.txtDesc);
        }
    }

}
