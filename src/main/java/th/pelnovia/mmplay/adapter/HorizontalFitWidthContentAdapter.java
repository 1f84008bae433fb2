/*
 * Shows a horizontal strip of cards, each spanning the full screen width with a 16:9 cover,
 * optionally capped at three entries. onCreateViewHolder sizes the card. onBindViewHolder picks
 * the title and image from whichever JSON keys the item carries. Tapping the cover opens
 * ExoPlayerActivity with the id of the first entry in the item's videos array. The row count is
 * fixed when the adapter is built.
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

import androidx.recyclerview.widget.RecyclerView;

import org.json.JSONArray;
import org.json.JSONObject;

import th.pelnovia.mmplay.R;
import th.pelnovia.mmplay.Utils.LocalUtils;
import th.pelnovia.mmplay.controller.GlobalMethod;
import th.pelnovia.mmplay.data.DataKey;
import th.pelnovia.mmplay.data.Language;
import th.pelnovia.mmplay.exoplayer.ExoPlayerActivity;

public class HorizontalFitWidthContentAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private JSONArray contentsList;
    private Context mContext;
    /**
     * Row count reported to RecyclerView. It starts as the cap of 3 used when limiting.
     */
    private int limit = 3;

    public HorizontalFitWidthContentAdapter(Context context, JSONArray contents, boolean isLimit) {
        mContext = context;
        contentsList = contents;
        // When limiting is off, or there are fewer than 3 items, the count becomes the array
        // length. For example, 5 items with isLimit true give 3, and 1 item gives 1.
        if (!isLimit || contents.length() < limit){
            limit = contents.length();
        }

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
        int coverWidth = screenWidth;
        // Height divides by 16 before multiplying by 9, which rounds it down to a multiple of 9.
        // At 1080 px, 1080 / 16 = 67 gives 603. At 720 px, 45 gives 405.
        int coverHeight =  (coverWidth / 16) * 9;

        // Above 720 px the side margins are 10 px, otherwise 5. They are added outside the
        // full-width card.
        if (screenWidth > 720){
            margin = 10;
        }

        View view = LayoutInflater.from(mContext).inflate(R.layout.item_cover_small, parent, false);

        RelativeLayout.LayoutParams coverLayoutParams = new RelativeLayout.LayoutParams(coverWidth, coverHeight);
        RelativeLayout.LayoutParams viewParams = new RelativeLayout.LayoutParams(coverWidth, RelativeLayout.LayoutParams.WRAP_CONTENT);

        ImageView imvCover = view.findViewById(R.id.imvCover);
        imvCover.setLayoutParams(coverLayoutParams);
        viewParams.setMargins(margin,0,margin,0);
        view.setLayoutParams(viewParams);

        return  new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        ViewHolder viewHolder;
        try {
            // optJSONObject returns null for a missing or non-object entry. item.has then throws,
            // and the catch leaves this row unbound.
            JSONObject item = contentsList.optJSONObject(position);
            viewHolder = (ViewHolder) holder;
            // An English title field, when present, wins regardless of the app language. Otherwise
            // the localized name is used, or "" if the name object is missing.
            if (item.has(DataKey.TITLE_EN_KEY)){
                viewHolder.txtTitle.setText(item.optString(DataKey.TITLE_EN_KEY));
            }else {
                JSONObject nameJon = item.optJSONObject(DataKey.NAME_KEY);
                String title = nameJon == null ? "" : nameJon.optString(LocalUtils.getLanguage(mContext).equals(Language.MY.getName()) ? DataKey.MM_KEY : DataKey.EN_KEY, "");
                viewHolder.txtTitle.setText(title);
            }

            // Without a default, optString gives "" when the release field is absent.
            viewHolder.txtDesc.setText(item.optString(DataKey.RELEASE_KEY));
            // Image keys are tried in the order cover image, thumbnail, thumb, cover, and the
            // first present one is loaded. If none is present, the view is left unchanged.
            if (item.has(DataKey.COVER_IMAGE_KEY)){
                GlobalMethod.setImage(mContext, item.optString(DataKey.COVER_IMAGE_KEY), viewHolder.imvCover);
            }else if (item.has(DataKey.THUMBNAIL_KEY)) {
                GlobalMethod.setImage(mContext, item.optString(DataKey.THUMBNAIL_KEY), viewHolder.imvCover);
            }else if (item.has(DataKey.THUMB_KEY)) {
                GlobalMethod.setImage(mContext, item.optString(DataKey.THUMB_KEY), viewHolder.imvCover);
            }else if (item.has(DataKey.COVER_KEY)){
                GlobalMethod.setImage(mContext, item.optString(DataKey.COVER_KEY), viewHolder.imvCover);
            }

            // Only the first entry's id is used, and an absent or empty array gives "".
            JSONArray videoIdArray = item.optJSONArray(DataKey.VIDEOS_ID_KEY);
            // If the first entry is not a JSON object, optJSONObject(0) returns null. The call
            // then throws, and the click listener is never set.
            String video_id = videoIdArray != null && videoIdArray.length() > 0 ? videoIdArray.optJSONObject(0).optString(DataKey.ID_KEY) : "";

            // video_id is assigned only once, so the lambda can capture it directly.
            viewHolder.imvCover.setOnClickListener(v -> openPlayer(video_id));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void openPlayer(String id) {

        Intent intent = new Intent(mContext, ExoPlayerActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        // CLEAR_TOP closes any activities above an existing ExoPlayerActivity in the task before
        // it handles this intent.
        intent.putExtra(DataKey.CONTENT_SEASON_ID_KEY, id);
        mContext.startActivity(intent);
    }

    @Override
    public int getItemCount() {
        // This is at most 3, or the array length captured at construction.
        return limit;
    }

    /**
     * Caches the cover, ribbon and text views of one card inflated from item_cover_small.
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
