/*
 * Shows portrait poster cells from a JSONArray. Their size comes from the screen height and a
 * viewType fixed at construction. Each bind sets a title, a formatted update time and a poster
 * image. A tap passes the item's "id", the isSetNewAdapter flag and the bound position to a
 * VideoPartSelectedCallback if one was set. Otherwise it starts ExoPlayerActivity with the id and
 * the category name and id as extras. The thumbnail size is kept in fields that each
 * onCreateViewHolder call rewrites.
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
import th.pelnovia.mmplay.Utils.Logger;
import th.pelnovia.mmplay.Utils.TimeUtils;
import th.pelnovia.mmplay.controller.GlobalMethod;
import th.pelnovia.mmplay.data.DataKey;
import th.pelnovia.mmplay.data.Language;
import th.pelnovia.mmplay.exoplayer.ExoPlayerActivity;

public class HorizontalPartPosterContentAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private int limit = 3;
    private Context mContext;
    private JSONArray contentsList;
    /**
     * These fields persist between holders. They are recomputed only for viewType 0 or 1; for any
     * other value they stay 0, giving zero-sized cells.
     */
    int thumbnailWidth = 0;
    int thumbnailHeight = 0;
    int thumbnailMargin = 0;
    /**
     * Sizing reads this field, set in the constructor, not the viewType argument RecyclerView
     * passes to onCreateViewHolder.
     */
    private int viewType = 0;
    /**
     * Not read by the adapter itself; it is handed back unchanged to the callback on each tap.
     */
    private  boolean isSetNewAdapter;
    /**
     * Both values are used only as extras on the player Intent.
     */
    private String category= "" ,categoryId;


    /**
     * Null until setCallback is called; whether a tap goes to the callback or opens the player
     * depends on it.
     */
    private VideoPartSelectedCallback callback;

    public HorizontalPartPosterContentAdapter(Context mContext, JSONArray contentsList, boolean isLimited, boolean isSetNewAdapter,
                                              String categoryName, String categoryId, int viewType) {
        this.isSetNewAdapter = isSetNewAdapter;
        this.mContext = mContext;
        this.viewType = viewType;
        this.categoryId = categoryId;
        this.contentsList = contentsList;
        this.category = categoryName;
        // When limited, the item count is at most 3. Otherwise it is the list length at
        // construction.
        if(isLimited)
            this.limit = Math.min(3, contentsList.length());
        else
            this.limit = contentsList.length();
    }

    /**
     * The tap handler reads the field at click time, so a callback set after binding still applies
     * to cells already on screen.
     */
    public void setCallback(VideoPartSelectedCallback mCallback){
        this.callback = mCallback;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {

        int width = DisplayMetricsUtil.getWidth(mContext);
        int height = DisplayMetricsUtil.getHeight(mContext);

        if(this.viewType == 0){
            // One poster fills about 1/3.3 of the screen height, with width in a 9:16 ratio. For a
            // 1920 px height: 1920/3.3 = 581.8, truncated to 581; then 581/16 = 36, times 9 gives
            // 324.
            thumbnailHeight = (Double.valueOf(height/3.3)).intValue();
            thumbnailWidth = thumbnailHeight / 16 * 9;
            thumbnailMargin = 5;
            if(width > 720)
                thumbnailMargin = 10;
        }else if(this.viewType == 1){
            // Here height/2 is integer division before the Double wrap. For 1920 px: 960 high, and
            // 960/16 = 60, times 9 gives 540 wide.
            thumbnailHeight = (Double.valueOf(height/2)).intValue();
            thumbnailWidth = thumbnailHeight / 16 * 9;
            thumbnailMargin = 5;
            if(width > 720)
                thumbnailMargin = 10;
        }

        View view = LayoutInflater.from(mContext).inflate(R.layout.item_cover_poster, parent, false);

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

        return new HorizontalPartPosterContentAdapter.ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull final RecyclerView.ViewHolder holder, final int position) {

        try {

            final JSONObject item = contentsList.optJSONObject(position);
            final ViewHolder viewHolder = (ViewHolder) holder;


            if (item.has("title_en")) {
                viewHolder.txtTitle.setText(item.optString("title_en"));
            } else {
                JSONObject title = item.optJSONObject(DataKey.NAME_KEY);
                String keyLanguage = DataKey.EN_KEY;
                if(LocalUtils.getLanguage(mContext).equals(Language.MY.getName()))
                    keyLanguage = DataKey.MM_KEY;
                String fanTitleData = title == null ? "" : title.optString(keyLanguage, "");
                viewHolder.txtTitle.setText(fanTitleData);
            }



            if (item.has("updatedAt")) {
                String datetime = TimeUtils.timeStampToDate(item.optString("updatedAt"));
                viewHolder.txtDesc.setText(datetime);
            }

            // Poster keys are tried in the order thumb, thumbnail, cover_image, cover. If none
            // exists, "" is passed to setPosterImage.
            if (item.has("thumb")) {
                GlobalMethod.setPosterImage(mContext, item.optString("thumb"), viewHolder.imvCover);
            } else if(item.has("thumbnail")) {
                GlobalMethod.setPosterImage(mContext, item.optString("thumbnail"), viewHolder.imvCover);
            }  else if(item.has("cover_image")) {
                GlobalMethod.setPosterImage(mContext, item.optString("cover_image"), viewHolder.imvCover);
            }  else{
                GlobalMethod.setPosterImage(mContext, item.optString("cover"), viewHolder.imvCover);
            }

            // The item's own "id" is used as the video id, or "" when absent.
            String videoId = item.optString("id");

            viewHolder.imvCover.setOnClickListener(view -> {
                Logger.e("openPlayer", "openPlayerID: " +videoId);
                Logger.e("openPlayer", "callback: " +callback);
                if(callback !=null){
                    // The position is the one captured at this bind, not read again at click time.
                    setVideoPartSelectedCallback(videoId,isSetNewAdapter,position);
                }else
                    openPlayer(videoId);
            });
        } catch (Exception e) {
            e.printStackTrace();
        }


    }

    /**
     * The category name and id from the constructor ride along so the player receives them
     * together with the id.
     */
    private void openPlayer(String videoId) {

        Logger.e("openPlayer", "season_id" +videoId);
        Intent i = new Intent(mContext, ExoPlayerActivity.class);
        i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        i.putExtra("content_season_id", videoId);
        i.putExtra("categoryName", category);
        i.putExtra("categoryId", categoryId);

        mContext.startActivity(i);

    }

    /**
     * Requires a callback set through setCallback first; the tap handler checks for null before
     * calling this.
     */
    public void setVideoPartSelectedCallback(String mId, boolean isSetNewAdapter,int position){
        this.callback.onVideoPartSelected(mId,isSetNewAdapter,position);
    }

    @Override
    public int getItemCount() {
        return limit;
    }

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

    /**
     * The tapped item's id goes out together with the isSetNewAdapter flag and the position from
     * construction and binding.
     */
    public interface VideoPartSelectedCallback{
        void onVideoPartSelected(String id, boolean isSetNewAdapter, int position);
    }


}
