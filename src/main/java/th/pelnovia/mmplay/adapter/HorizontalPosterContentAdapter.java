/*
 * Shows portrait poster cells from a JSONArray. Their size comes from the screen height and a
 * viewType fixed at construction, with larger margins on screens wider than 720 px. Each bind sets
 * a title, a formatted update time and a poster image. It then reads the item's "video_id". A tap
 * sends that id to a VideoPartSelectedCallback when one has been set. Otherwise it starts
 * ExoPlayerActivity with the id and the category name and id as extras.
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

public class HorizontalPosterContentAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private int limit = 3;
    private Context mContext;
    private JSONArray contentsList;
    /**
     * Sizing reads this field, not the viewType argument RecyclerView passes to
     * onCreateViewHolder.
     */
    private int viewType = 0;
    private  boolean isSetNewAdapter;
    private String category= "" ,categoryId;


    /**
     * Null until setCallback is called; while null, taps open the player directly.
     */
    private VideoPartSelectedCallback callback;

    public HorizontalPosterContentAdapter(Context mContext, JSONArray contentsList, boolean isShowAll, boolean isSetNewAdapter,
                                          String categoryName, String categoryId, int viewType) {
        this.isSetNewAdapter = isSetNewAdapter;
        this.mContext = mContext;
        this.viewType = viewType;
        this.categoryId = categoryId;
        this.contentsList = contentsList;
        this.category = categoryName;
        // With a null list the adapter reports 4 cells. Binding each one throws on the null list
        // inside the try, so those cells show only what the inflated layout holds.
        if(contentsList == null)
            limit = 4;
        else
            limit = contentsList.length();
    }

    public void setCallback(VideoPartSelectedCallback mCallback){
        this.callback = mCallback;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {

        int width = DisplayMetricsUtil.getWidth(mContext);
        int height = DisplayMetricsUtil.getHeight(mContext);
        int thumbnailWidth;
        int thumbnailHeight;
        // The base margin is 10 px. Screens wider than 720 px get 16 px for viewType 0 and 24 px
        // for viewType 1.
        int thumbnailMargin = 10;
        if(this.viewType == 0){
            // For a 1920 px height: 1920/3.3 = 581.8, truncated to 581; then 581/16 = 36, times 9
            // gives 324 wide.
            thumbnailHeight = (Double.valueOf(height/3.3)).intValue();
            thumbnailWidth = thumbnailHeight / 16 * 9;
            if(width > 720)
                thumbnailMargin = 16;
        }else if(this.viewType == 1){
            // Here height/2 is integer division: 1920 gives 960 high and 960/16·9 = 540 wide.
            thumbnailHeight = (Double.valueOf(height/2)).intValue();
            thumbnailWidth = thumbnailHeight / 16 * 9;
            if(width > 720)
                thumbnailMargin = 24;
        }else {
            thumbnailHeight = 0;
            thumbnailWidth = 0;
            thumbnailMargin = 0;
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

        return new HorizontalPosterContentAdapter.ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull final RecyclerView.ViewHolder holder, final int position) {

        try {

            final JSONObject item = contentsList.optJSONObject(position);
            final ViewHolder viewHolder = (ViewHolder) holder;


            // title_en is used first. Without it, the Myanmar locale reads MM_KEY from the name
            // object and other locales read EN_KEY; a missing key or name object gives "".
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



            // txtDesc is set only when updatedAt exists, so a recycled cell can keep an earlier
            // date.
            if (item.has("updatedAt")) {
                String datetime = TimeUtils.timeStampToDate(item.optString("updatedAt"));
                viewHolder.txtDesc.setText(datetime);
            }

            // Poster keys are tried in the order thumb, cover_image, thumbnail, cover, with ""
            // passed when none exists.
            if (item.has("thumb")) {
                GlobalMethod.setPosterImage(mContext, item.optString("thumb"), viewHolder.imvCover);
            } else if (item.has("cover_image")) {
                GlobalMethod.setPosterImage(mContext, item.optString("cover_image"), viewHolder.imvCover);
            }  else if(item.has("thumbnail")) {
                GlobalMethod.setPosterImage(mContext, item.optString("thumbnail"), viewHolder.imvCover);
            }  else{
                GlobalMethod.setPosterImage(mContext, item.optString("cover"), viewHolder.imvCover);
            }

            String videoId = "";
            // Unlike the part-poster adapter, this reads "video_id" rather than "id"; a missing
            // key leaves "".
            if (item.has("video_id")) {
                videoId = item.optString("video_id");
            }

            final String finalVideoId = videoId;
            // Both callback and position are read when the listener runs. The callback is checked
            // for null at click time, while the position is the one from this bind.
            viewHolder.imvCover.setOnClickListener(view -> {

                Logger.e("openPlayer", "openPlayerID: " +finalVideoId);
                Logger.e("openPlayer", "callback: " +callback);

                if(callback !=null){
                    setVideoPartSelectedCallback(finalVideoId,isSetNewAdapter,position);
                }else
                    openPlayer(finalVideoId);
            });
        } catch (Exception e) {
            e.printStackTrace();
        }


    }

    /**
     * The video id travels as "content_season_id", alongside the category extras. CLEAR_TOP brings
     * an ExoPlayerActivity already in the task to the front instead of stacking a new one.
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
     * Requires a non-null callback; the tap handler checks before calling.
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
     * A distinct type from the interface of the same name in HorizontalPartPosterContentAdapter. A
     * host serving both adapters must implement each one separately.
     */
    public interface VideoPartSelectedCallback{
        void onVideoPartSelected(String id, boolean isSetNewAdapter, int position);
    }


}
