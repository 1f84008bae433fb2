/*
 * Binds a JSON array of watch-history entries into horizontal cards that show a title, an update
 * date, a cover image and a progress bar, and opens the player on a tap. onCreateViewHolder sizes
 * each card from the display width and stores that width in contentWidth. onBindViewHolder later
 * reuses contentWidth to scale the progress bar, so a bind depends on an earlier create. For each
 * entry the bind picks the title by language, orders the image keys by category id, and resolves
 * the video id from whether a category was passed in. It then hands the id, the music flag and the
 * resume position to openPlayer.
 */
package th.pelnovia.mmplay.adapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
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
import th.pelnovia.mmplay.Utils.Logger;
import th.pelnovia.mmplay.Utils.TimeUtils;
import th.pelnovia.mmplay.controller.GlobalMethod;
import th.pelnovia.mmplay.data.DataKey;
import th.pelnovia.mmplay.data.Language;
import th.pelnovia.mmplay.exoplayer.ExoPlayerActivity;
import th.pelnovia.mmplay.network.Constants;

public class HorizontalHistoryContentAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private Context mContext;
    private JSONArray contentsList;
    private int limit = 3;
    /**
     * An empty category makes the bind take the video id from the entry's own id; any other value
     * makes it look inside videos_id or items.
     */
    private String category = "";
    /**
     * Overwritten on each bind of an entry that has a category id, so it holds the last bound
     * entry's id; the click handler captures its own copy instead.
     */
    private String categoryId = "";
    /**
     * Card width in pixels, set in onCreateViewHolder and read by onBindViewHolder to size the
     * progress bar; it stays 0 until a holder has been created.
     */
    private int contentWidth;

    /**
     * The context must be able to start activities and supply the window service, since both the
     * sizing and the click handling use it.
     */
    public HorizontalHistoryContentAdapter(Context mContext, JSONArray contentsList, boolean isLimit, String category) {

        this.mContext = mContext;
        this.contentsList = contentsList;
        this.category = category;
        if (!isLimit) {
            limit = contentsList.length();
        }

    }

    /**
     * Caches the views of item_continue_watching; indicator is the progress bar placed under the
     * cover.
     */
    public static class ViewHolder extends RecyclerView.ViewHolder {

        public ImageView imvCover;
        public ImageView imvRibbon;
        public TextView txtTitle;
        public TextView txtDesc;

        public View indicator;

        public ViewHolder(View view) {

            super(view);

            imvCover = view.findViewById(R.id.imvCover);
            imvRibbon = view.findViewById(R.id.imvRibbon);
            txtTitle = view.findViewById(R.id.txtTitle);
            txtDesc = view.findViewById(R.id.txtDesc);

            indicator = view.findViewById(R.id.indicator);
        }
    }

    /**
     * Swaps the backing array; getItemCount and later binds read the new array.
     */
    public void setData(JSONArray jsonArray) {
        this.contentsList = jsonArray;
    }

    /**
     * Builds one fixed-width card, with a 16:9 cover and side margins that grow on wider screens,
     * and records the width for later binds.
     */
    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {

        WindowManager window = (WindowManager) mContext.getSystemService(Context.WINDOW_SERVICE);
        Display display = window.getDefaultDisplay();

        Point size = new Point();
        display.getSize(size);
        int width = size.x;
        int height = size.y;

        // About 3.1 cards span the screen: a 1080 px screen gives 348.38, truncated to 348.
        double contentCalWidth = width / 3.1;
        contentWidth = Double.valueOf(contentCalWidth).intValue();

        // Integer division runs before the multiply, so the height drops in steps of 9: 348 / 16 =
        // 21, then 21 * 9 = 189.
        int contentHeight = (contentWidth / 16) * 9;

        int margin = 5;
        // Screens wider than 720 px get 10 px side margins instead of 5.
        if (width > 720) {
            margin = 10;
        }

        View view = LayoutInflater.from(mContext).inflate(R.layout.item_continue_watching, parent, false);

        RelativeLayout.LayoutParams lpMainImg = new RelativeLayout.LayoutParams(contentWidth, contentHeight);
        RelativeLayout.LayoutParams lpMain = new RelativeLayout.LayoutParams(contentWidth, RelativeLayout.LayoutParams.WRAP_CONTENT);

        ImageView imvCover = view.findViewById(R.id.imvCover);
        imvCover.setLayoutParams(lpMainImg);

        lpMain.setMargins(margin, 0, margin, 0);
        // The card width is fixed while its height wraps, so the text rows below the cover fit.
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

            // title_en takes priority over the localized name object.
            if (item.has(DataKey.TITLE_EN_KEY)) {
                viewHolder.txtTitle.setText(item.optString(DataKey.TITLE_EN_KEY));
            } else {
                String name = "";
                // Used only when title_en is absent. A missing name object gives an empty title.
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

            // The date text comes from TimeUtils converting the raw updatedAt value.
            if (item.has(DataKey.UPDATEDAT_KEY)) {
                String timestamp = item.optString(DataKey.UPDATEDAT_KEY);
                String date = TimeUtils.timeStampToDate(timestamp);
                viewHolder.txtDesc.setText(date);
            }

            String videoId = "";

            // An entry without a category id gets no image on this bind.
            if (item.has(DataKey.CATEGORYID_KEY)) {

                categoryId = item.optString(DataKey.CATEGORYID_KEY);

                // Movies try cover_image, thumb, then thumbnail. Trailers use only cover_image.
                // Other categories try thumb, cover_image, thumbnail, then cover.
                if (categoryId.equalsIgnoreCase(Constants.CATE_MOVIE_ID)) {

                    if (item.has(DataKey.COVER_IMAGE_KEY)) {
                        GlobalMethod.setImage(mContext, item.optString(DataKey.COVER_IMAGE_KEY), viewHolder.imvCover);
                    } else if (item.has(DataKey.THUMB_KEY)) {
                        GlobalMethod.setImage(mContext, item.optString(DataKey.THUMB_KEY), viewHolder.imvCover);
                    } else if (item.has(DataKey.THUMBNAIL_KEY)) {
                        GlobalMethod.setImage(mContext, item.optString(DataKey.THUMBNAIL_KEY), viewHolder.imvCover);
                    }

                } else if (categoryId.equalsIgnoreCase(Constants.CATE_TRAILER_ID)) {

                    if (item.has(DataKey.COVER_IMAGE_KEY)) {
                        GlobalMethod.setImage(mContext, item.optString(DataKey.COVER_IMAGE_KEY), viewHolder.imvCover);
                    }

                } else {
                    if (item.has(DataKey.THUMB_KEY)) {
                        GlobalMethod.setImage(mContext, item.optString(DataKey.THUMB_KEY), viewHolder.imvCover);
                    } else if (item.has(DataKey.COVER_IMAGE_KEY)) {
                        GlobalMethod.setImage(mContext, item.optString(DataKey.COVER_IMAGE_KEY), viewHolder.imvCover);
                    } else if (item.has(DataKey.THUMBNAIL_KEY)) {
                        GlobalMethod.setImage(mContext, item.optString(DataKey.THUMBNAIL_KEY), viewHolder.imvCover);
                    } else if (item.has(DataKey.COVER_KEY)) {
                        GlobalMethod.setImage(mContext, item.optString(DataKey.COVER_KEY), viewHolder.imvCover);
                    }
                }

            }

            // With no category, the entry's own id is played. Otherwise the first element of
            // videos_id is used, or failing that, of video_id inside the first items entry.
            if (category.equalsIgnoreCase("")) {
                videoId = item.optString(DataKey.ID_KEY);
            } else {
                JSONArray videos = null;
                if (item.has(DataKey.VIDEOS_ID_KEY)) {
                    videos = item.optJSONArray(DataKey.VIDEOS_ID_KEY);
                } else if (item.has(DataKey.ITEMS_KEY)) {
                    JSONArray items = item.optJSONArray(DataKey.ITEMS_KEY);
                    // Only the first items entry is consulted; getJSONObject throws on an empty
                    // array, and the outer catch absorbs it.
                    JSONObject itemsObj = items.getJSONObject(0);
                    videos = itemsObj.optJSONArray(DataKey.VIDEO_ID_KEY);
                }

                if (videos != null && videos.length() > 0) {
                    videoId = videos.optJSONObject(0).optString(DataKey.ID_KEY);
                }
            }

            long lastPosition = item.optLong("last_position");
            long duration = item.optLong("duration");

            // watched percentage, used as the progress indicator width
            long progress = 0;

            if (lastPosition > 0 && duration > 0) {
                // Percent watched, using integer division. Example: duration 5400 and
                // last_position 2700 give 270000 / 5400 = 50. Missing keys read as 0 and leave
                // progress at 0.
                progress = lastPosition * 100 / duration;
            }

            // Example: contentWidth 348 and progress 50 give 348 * 0.01 * 50 = 174 px.
            Double progressWidth = contentWidth * 0.01 * progress;

            // The bar is 5 px tall and anchored directly below the cover.
            RelativeLayout.LayoutParams lpIndicator = new RelativeLayout.LayoutParams(progressWidth.intValue(), 5);
            lpIndicator.addRule(RelativeLayout.BELOW, R.id.imvCover);
            lpIndicator.setMargins(0, 0, 0, 0);
            viewHolder.indicator.setLayoutParams(lpIndicator);
            viewHolder.indicator.setBackgroundColor(Color.parseColor("#F3004D"));

            // optString yields an empty string when is_music is missing, which the click handler
            // treats as not music.
            String isMusic = item.optString("is_music");

            String finalVideoId = videoId;
            // Empty when this entry has no category id, even if the shared field still holds an
            // earlier entry's id.
            String finalCategoryId = item.has(DataKey.CATEGORYID_KEY) ? categoryId : "";

            Logger.e("onBindViewHolderMoJi", "video_type: " + isMusic);

            viewHolder.imvCover.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {

                    // Only the text true, in any case, opens the player in music mode.
                    if (isMusic.equalsIgnoreCase("true")) {

                        // A finished entry, whose position equals its duration, restarts from 0;
                        // any other entry resumes at last_position.
                        if (duration == lastPosition) {

                            openPlayer(finalVideoId, true, 0, finalCategoryId);

                        } else {

                            openPlayer(finalVideoId, true, lastPosition, finalCategoryId);
                        }

                    } else {

                        if (duration == lastPosition) {

                            openPlayer(finalVideoId, false, 0, finalCategoryId);

                        } else {

                            openPlayer(finalVideoId, false, lastPosition, finalCategoryId);

                        }
                    }
                }
            });

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Starts ExoPlayerActivity with only the content id; CLEAR_TOP closes activities above an
     * existing player instance in the task.
     */
    private void openPlayer(String contentId, String categoryId) {
        Intent intent = new Intent(mContext, ExoPlayerActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        intent.putExtra(DataKey.CONTENT_SEASON_ID_KEY, contentId);
        mContext.startActivity(intent);
    }

    /**
     * Always sends the content id and resume position; the music flag is added only when true and
     * the category id only when non-empty.
     */
    private void openPlayer(String contentId, boolean isMusic, long lastPosition, String categoryId) {
        Intent intent = new Intent(mContext, ExoPlayerActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        intent.putExtra(DataKey.CONTENT_SEASON_ID_KEY, contentId);

        if (isMusic) {
            intent.putExtra(DataKey.IS_MUSIC_KEY, true);
        }

        if (!categoryId.isEmpty()) {
            intent.putExtra("categoryId", categoryId);
        }

        intent.putExtra("resume_position", lastPosition);
        mContext.startActivity(intent);
    }

    @Override
    public int getItemCount() {
        // Counts the whole current array.
        return contentsList.length();
    }
}
