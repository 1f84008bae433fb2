/*
 * Builds a horizontal row of poster cells from a JSON array, each with a title, an optional date
 * line and a cover image. The constructor fixes the cell count, and the viewType given to it picks
 * a height-based cell size. A tap on a cover takes the item's "video_id". With a callback set
 * through setCallback, the id, the isSetNewAdapter flag and the position bound to the cell go to
 * that callback. With none set, ExoPlayerActivity opens with the id plus the stored category name
 * and id.
 */
package th.pelnovia.mmplay.adapter;

import android.content.Context;
import android.content.Intent;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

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

public class HorizontalRelatePosterContentAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private Context mContext;
    private JSONArray contentsList;
    /**
     * Cap used when isLimit is true; the constructor replaces it with the final cell count.
     */
    private int limit = 3;
    private String category = "", categoryId;
    private int viewType = 0;// selects the cell size: 0 or 1, anything else gives an empty cell
    private VideoPartSelectedCallback callback;
    /**
     * Only handed, unchanged, to the callback on each tap.
     */
    private boolean isSetNewAdapter;

    public HorizontalRelatePosterContentAdapter(Context context, JSONArray contentsList, boolean isLimit, boolean isSetNewAdapter, String category, String categoryId, int viewType) {
        this.isSetNewAdapter = isSetNewAdapter;
        this.mContext = context;
        this.viewType = viewType;
        this.categoryId = categoryId;
        this.contentsList = contentsList;
        this.category = category;
        // When isLimit is true the count is at most 3. Otherwise there is one cell per entry, read
        // only here.
        if (!isLimit || contentsList.length() < limit) {
            limit = contentsList.length();
        }
    }

    public void setCallback(VideoPartSelectedCallback callback) {
        this.callback = callback;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, final int viewType) {
        int width = DisplayMetricsUtil.getWidth(mContext);
        int height = DisplayMetricsUtil.getHeight(mContext);

        int cellWidth = 0;
        int cellheight = 0;
        int cellMargins = 0;
        // Sized from the constructor's viewType field; the viewType argument is the default 0
        // because getItemViewType is not overridden.
        if (this.viewType == 0) {
            // Example for a 1920 height: 1920 / 3.3 is about 581.8, truncated to 581, giving a
            // width of 581 / 16 = 36 times 9 = 324.
            cellheight = Double.valueOf(height / 3.3).intValue();
            cellWidth = cellheight / 16 * 9;
            // Both viewTypes use the same margins: 10 on each side when the width is above 720,
            // for example 1080, and 5 at 720 or below.
            cellMargins = width > 720 ? 10 : 5;
        } else if (this.viewType == 1) {
            // Integer division happens first, so 1920 gives 960 and a width of 960 / 16 * 9 = 540.
            cellheight = Double.valueOf(height / 2).intValue();
            cellWidth = cellheight / 16 * 9;
            cellMargins = width > 720 ? 10 : 5;
        }

        View itemLayoutView = LayoutInflater.from(mContext)
                .inflate(R.layout.item_cover_poster, parent, false);

        RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(cellWidth, cellheight);
        // The whole cell takes the image width and wraps its height around the image and text
        // below it.
        RelativeLayout.LayoutParams rlp = new RelativeLayout.LayoutParams(cellWidth, ViewGroup.LayoutParams.WRAP_CONTENT);
        itemLayoutView.findViewById(R.id.imvCover).setLayoutParams(lp);
        rlp.setMargins(cellMargins, 0, cellMargins, 0);
        itemLayoutView.setLayoutParams(rlp);
        return new ViewHolder(itemLayoutView);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {

        try {
            final int cpos = position;
            // A non-object entry makes this null; the has() call below then throws, the catch
            // swallows it and the cell keeps its earlier contents.
            final JSONObject jsonObject = contentsList.optJSONObject(position);
            ViewHolder viewHolder = (ViewHolder) holder;
            // With neither "title_en" nor a name object, the title is empty.
            if (jsonObject.has("title_en")) {
                viewHolder.txtTitle.setText(jsonObject.optString("title_en"));
            } else {
                JSONObject obj = jsonObject.optJSONObject(DataKey.NAME_KEY);
                // The MM_KEY entry is used when the app language equals Language.MY's name, the
                // EN_KEY entry otherwise.
                String titleLang = LocalUtils.getLanguage(mContext).equals(Language.MY.getName()) ? DataKey.MM_KEY : DataKey.EN_KEY;
                String title = obj == null ? "" : obj.optString(titleLang, "");
                viewHolder.txtTitle.setText(title);
            }
            // Left untouched when "updatedAt" is absent, so a recycled cell can still show another
            // item's date.
            if (jsonObject.has("updatedAt")) {
                viewHolder.txtDesc.setText(TimeUtils.timeStampToDate(jsonObject.optString("updatedAt")));
            }
            // Image keys are tried in the order "thumb", "thumbnail", "cover_image", then "cover",
            // which yields "" when absent.
            if (jsonObject.has("thumb")) {
                GlobalMethod.setPosterImage(mContext, jsonObject.optString("thumb"), viewHolder.imvCover);
            } else if (jsonObject.has("thumbnail")) {
                GlobalMethod.setPosterImage(mContext, jsonObject.optString("thumbnail"), viewHolder.imvCover);
            } else if (jsonObject.has("cover_image")) {
                GlobalMethod.setPosterImage(mContext, jsonObject.optString("cover_image"), viewHolder.imvCover);
            } else {
                GlobalMethod.setPosterImage(mContext, jsonObject.optString("cover"), viewHolder.imvCover);
            }
            // An item without "video_id" is tapped through with an empty id.
            final String videoId = jsonObject.has("video_id") ? jsonObject.optString("video_id") : "";

            // callback is read when the tap happens, not when the cell is bound.
            viewHolder.imvCover.setOnClickListener(view -> {
                Logger.e("openPlayer", "openPlayerID: " + videoId);
                Logger.e("openPlayer", "callback: " + callback);
                if (callback != null) {
                    setVideoPartSelectedCallback(videoId, isSetNewAdapter, cpos);
                } else {
                    openPlayer(videoId);
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * The video id is sent as "content_season_id" together with the stored category name and id.
     * CLEAR_TOP removes activities above an existing ExoPlayerActivity in the task.
     */
    private void openPlayer(String seasonId) {
        Log.e("openPlayer", "season_id" + seasonId);
        Intent intent = new Intent(mContext, ExoPlayerActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        intent.putExtra("content_season_id", seasonId);
        intent.putExtra("categoryName", category);
        intent.putExtra("categoryId", categoryId);

        mContext.startActivity(intent);
    }

    /**
     * Calls the callback directly and needs it to be non-null, which the click listener checks
     * first.
     */
    public void setVideoPartSelectedCallback(String serialNumber, boolean isSetNewAdapter, int position) {
        callback.onVideoPartSelected(serialNumber, isSetNewAdapter, position);
    }

    @Override
    public int getItemCount() {
        return limit;
    }

    /**
     * Caches the cell's four child views so each bind avoids repeated lookups.
     */
    public static class ViewHolder extends RecyclerView.ViewHolder {
        public ImageView imvCover, imvRibbon;
        public TextView txtTitle, txtDesc;

        public ViewHolder(View v) {
            super(v);
            imvCover = v.findViewById(R.id.imvCover);
            imvRibbon = v.findViewById(R.id.imvRibbon);
            txtTitle = v.findViewById(R.id.txtTitle);
            txtDesc = v.findViewById(R.id.txtDesc);
        }
    }

    /**
     * Lets the host take the tap instead of the player; serialNumber is the item's "video_id".
     */
    public interface VideoPartSelectedCallback {
        void onVideoPartSelected(String serialNumber, boolean isSetNewAdapter, int position);
    }
}
