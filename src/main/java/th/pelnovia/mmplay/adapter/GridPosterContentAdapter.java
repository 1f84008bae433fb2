/*
 * Shows a list of JSON content items as portrait poster cards sized from the screen width, and
 * opens ExoPlayerActivity when a poster is tapped. onCreateViewHolder sizes each inflated card.
 * onBindViewHolder fills the card's title, update date and image from the item at that position.
 * openPlayer then sends the item's video id together with the category name and id held by the
 * adapter. The caller's JSON array is kept by reference, and setItem swaps in a new one.
 */
package th.pelnovia.mmplay.adapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.Point;
import android.util.Log;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.coordinatorlayout.widget.CoordinatorLayout;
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

public class GridPosterContentAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private JSONArray contentsList;
    private Context mContext;
    private int limit = 3;

    private String _categoryId;
    private String _categoryName;
    public GridPosterContentAdapter(Context context, JSONArray contents, String categoryName, String categoryId, boolean isLimit) {
        mContext = context;
        contentsList = contents;
        _categoryId = categoryId;
        _categoryName = categoryName;
        if (!isLimit){
            limit = contents.length();
        }
    }

    /**
     * Only the array reference is replaced here. Nothing notifies RecyclerView, so the caller must
     * trigger a refresh before the new items appear.
     */
    public void setItem(JSONArray contents){
        limit = contents.length();
        contentsList = contents;
        Log.e("GridPosterContentAdapt","setItem " + contents.length());

    }


    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        WindowManager wm = (WindowManager) mContext.getSystemService(Context.WINDOW_SERVICE);
        Display display = wm.getDefaultDisplay();
        Point size = new Point();
        display.getSize(size);
        int screenWidth = size.x;
        int screenHeight = size.y;
        int margin = 5;
        // Width is screenWidth / 3.3 truncated, so about three cards fit across. Height divides by
        // 9 before multiplying by 16, which rounds it down to a multiple of 16. At 1080 px, 1080 /
        // 3.3 = 327.27 gives 327, then 327 / 9 = 36 and 36 * 16 = 576.
        int coverWidth = Double.valueOf(screenWidth / 3.3).intValue();
        int coverHeight =  (coverWidth / 9) * 16;

        // Screens wider than 720 px get 10 px side margins. At exactly 720 px the margin stays 5.
        if (screenWidth > 720){
            margin = 10;
        }

        View view = LayoutInflater.from(mContext).inflate(R.layout.item_cover_poster, parent, false);

        RelativeLayout.LayoutParams coverLayoutParams = new RelativeLayout.LayoutParams(coverWidth, coverHeight);
        RelativeLayout.LayoutParams viewParams = new RelativeLayout.LayoutParams(coverWidth, RelativeLayout.LayoutParams.WRAP_CONTENT);

        ImageView imvCover = view.findViewById(R.id.imvCover);
        imvCover.setLayoutParams(coverLayoutParams);
        viewParams.setMargins(margin,0,margin,0);
        // The root takes the cover width and wraps its height, so the card is as wide as the
        // poster, with the side margins outside it.
        view.setLayoutParams(viewParams);

        return  new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        ViewHolder viewHolder;
        try {
            // getJSONObject throws for a missing or non-object entry. A missing name object makes
            // nameJon null, and the next line throws. Either way, the catch skips the rest of this
            // row's binding.
            JSONObject contentJson = contentsList.getJSONObject(position);
            viewHolder = (ViewHolder) holder;
            String id = contentJson.optString(DataKey.ID_KEY, "");
            JSONObject nameJon = contentJson.optJSONObject(DataKey.NAME_KEY);
            // The Myanmar text is chosen when the app language matches Language.MY, otherwise the
            // English text. A missing key gives an empty title.
            String title = nameJon.optString(LocalUtils.getLanguage(mContext).equals(Language.MY.getName()) ? DataKey.MM_KEY : DataKey.EN_KEY, "");
            viewHolder.txtTitle.setText(title);

            // Image keys are tried in the order cover image, thumb, thumbnail, cover, and only the
            // first present one is loaded. If none is present, the image view is left as it was.
            if (contentJson.has(DataKey.COVER_IMAGE_KEY)){
                GlobalMethod.setPosterImage(mContext, contentJson.optString(DataKey.COVER_IMAGE_KEY), viewHolder.imvCover);
            }else if (contentJson.has(DataKey.THUMB_KEY)) {
                GlobalMethod.setPosterImage(mContext, contentJson.optString(DataKey.THUMB_KEY), viewHolder.imvCover);
            }else  if (contentJson.has(DataKey.THUMBNAIL_KEY)) {
                GlobalMethod.setPosterImage(mContext, contentJson.optString(DataKey.THUMBNAIL_KEY), viewHolder.imvCover);
            }else if (contentJson.has(DataKey.COVER_KEY)){
                GlobalMethod.setPosterImage(mContext, contentJson.optString(DataKey.COVER_KEY), viewHolder.imvCover);
            }

            String video_id = "";
            if (contentJson.has(DataKey.VIDEO_ID_KEY) ) {
                video_id = contentJson.optString(DataKey.VIDEO_ID_KEY);
            }

            // The description is set only when the update-time field exists, using the date that
            // TimeUtils converts it to.
            if (contentJson.has(DataKey.UPDATEDAT_KEY)){
                viewHolder.txtDesc.setText(TimeUtils.timeStampToDate(contentJson.optString(DataKey.UPDATEDAT_KEY)));
            }

            // This copy is needed because video_id is reassigned above, and a lambda can only
            // capture an effectively final variable. It stays "" when the item has no video id.
            String finalVideoId = video_id;
            viewHolder.imvCover.setOnClickListener(v -> openPlayer(finalVideoId));

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void openPlayer(String video_id) {
        Intent intent = new Intent(mContext, ExoPlayerActivity.class);
        // With CLEAR_TOP, if an ExoPlayerActivity is already in the task, the activities above it
        // are closed instead of another player being stacked on top.
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        // The video id travels under the content season id key, alongside the category this
        // adapter was built for.
        intent.putExtra(DataKey.CONTENT_SEASON_ID_KEY, video_id);
        intent.putExtra(DataKey.CATEGORYNAME_KEY, _categoryName);
        intent.putExtra(DataKey.CATEGORYID_KEY, _categoryId);
        mContext.startActivity(intent);
    }

    @Override
    public int getItemCount() {
        // Counts every entry of the array currently held.
        return contentsList.length();
    }

    /**
     * Holds the views of one poster card, looked up once when the row is created.
     */
    public static class ViewHolder extends RecyclerView.ViewHolder {
        public ImageView imvCover;
        public ImageView imvRibbon;
        public TextView txtTitle;
        public TextView txtDesc;
        public CoordinatorLayout rootItem;

        public ViewHolder(View itemView) {
            super(itemView);
            imvCover = itemView.findViewById(R.id.imvCover);
            imvRibbon = itemView.findViewById(R.id.imvRibbon);
            txtTitle = itemView.findViewById(R.id.txtTitle);
            txtDesc = itemView.findViewById(R.id.txtDesc);
            rootItem = itemView.findViewById(R.id.rootItem);
        }
    }
}
