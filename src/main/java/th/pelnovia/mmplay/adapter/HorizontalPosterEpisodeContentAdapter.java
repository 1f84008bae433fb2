/*
 * Builds a horizontal row of poster cells from a JSON array, where each cell shows a title, an
 * optional date line and a cover image. The constructor fixes the number of cells once, and the
 * viewType passed to it decides every cell's size, scaled from the screen height. Tapping a cover
 * reads the item's "videos_id". If setCallback has registered a callback, the id, the
 * isSetNewAdapter flag and the bound position go to it. Otherwise ExoPlayerActivity is started
 * with the id and the stored category name and id.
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

public class HorizontalPosterEpisodeContentAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private JSONArray contentsList;
    private Context mContext;
    /**
     * Upper bound on the cell count when the constructor's isLimit is true; after construction
     * this field holds the count itself.
     */
    private int limit = 3;
    private VideoPartSelectedCallback callback;
    private String category = "", categoryId;
    /**
     * This adapter only passes the flag, unchanged, to the callback on each tap.
     */
    private boolean isSetNewAdapter;
    private int viewType = 0;// selects the cell size: 0 or 1, anything else gives an empty cell

    public HorizontalPosterEpisodeContentAdapter(Context context, JSONArray contentsList, boolean isLimit, boolean isSetNewAdapter, String category, String categoryId, int viewType) {
        this.isSetNewAdapter = isSetNewAdapter;
        this.mContext = context;
        this.viewType = viewType;
        this.categoryId = categoryId;
        this.contentsList = contentsList;
        this.category = category;
        // When isLimit is true the count is at most 3. Otherwise there is one cell per entry,
        // counted once here, so entries added to the array later are not shown.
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
        // The field set in the constructor decides the size, not the viewType argument, which
        // RecyclerView fills from getItemViewType and which is therefore 0 for every cell here.
        if (this.viewType == 0) {
            // Example for a height of 1920: 1920 / 3.3 is about 581.8, kept as 581, and the width
            // is 581 / 16 = 36 by integer division, times 9 = 324, a 9:16 portrait cell.
            cellheight = Double.valueOf(height / 3.3).intValue();
            cellWidth = cellheight / 16 * 9;
            cellMargins = width > 720 ? 16 : 10;
        } else if (this.viewType == 1) {
            // height / 2 is integer division done before the double conversion, so 1920 gives 960
            // and a width of 960 / 16 * 9 = 540.
            cellheight = Double.valueOf(height / 2).intValue();
            cellWidth = cellheight / 16 * 9;
            cellMargins = width > 720 ? 24 : 10;
        }

        // Inflated without attaching, so RecyclerView can add the view itself.
        View itemLayoutView = LayoutInflater.from(mContext).inflate(R.layout.item_cover_poster, parent, false);

        // lp fixes the cover image at the cell size; rlp gives the whole cell the same width, a
        // height that wraps the image and text, and horizontal margins only.
        RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(cellWidth, cellheight);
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
            // A non-object entry gives null here, so the next check throws and the catch below
            // leaves the cell showing what it held before.
            JSONObject jsonObject = contentsList.optJSONObject(position);
            ViewHolder viewHolder = (ViewHolder) holder;
            // "title_en" wins when present. Otherwise the name object is read in the app language.
            // If that object is missing too, the title is empty.
            if (jsonObject.has("title_en")) {
                viewHolder.txtTitle.setText(jsonObject.optString("title_en"));
            } else {
                JSONObject obj = jsonObject.optJSONObject(DataKey.NAME_KEY);
                // The MM_KEY entry is read when the app language equals Language.MY's name, and
                // the EN_KEY entry in every other case.
                String titleLang = LocalUtils.getLanguage(mContext).equals(Language.MY.getName()) ? DataKey.MM_KEY : DataKey.EN_KEY;
                String title = obj == null ? "" : obj.optString(titleLang, "");
                viewHolder.txtTitle.setText(title);
            }
            // Without "updatedAt" the description is not cleared, so a recycled cell keeps the
            // previous item's date text.
            if (jsonObject.has("updatedAt")) {
                viewHolder.txtDesc.setText(TimeUtils.timeStampToDate(jsonObject.optString("updatedAt")));
            }
            // Image keys are tried in this order; with none present, optString gives "" for
            // "cover" and that is what reaches setPosterImage.
            if (jsonObject.has("thumb")) {
                GlobalMethod.setPosterImage(mContext, jsonObject.optString("thumb"), viewHolder.imvCover);
            } else if (jsonObject.has("cover_image")) {
                GlobalMethod.setPosterImage(mContext, jsonObject.optString("cover_image"), viewHolder.imvCover);
            } else if (jsonObject.has("thumbnail")) {
                GlobalMethod.setPosterImage(mContext, jsonObject.optString("thumbnail"), viewHolder.imvCover);
            } else {
                GlobalMethod.setPosterImage(mContext, jsonObject.optString("cover"), viewHolder.imvCover);
            }
            // An item without "videos_id" taps through with an empty id.
            final String videoId = jsonObject.has("videos_id") ? jsonObject.optString("videos_id") : "";

            // callback is read at click time, so a setCallback call made after the cells are bound
            // still takes effect.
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
     * Takes the video id read at bind time and sends it as "content_season_id". CLEAR_TOP removes
     * activities above an existing ExoPlayerActivity in the task before it takes this intent.
     */
    private void openPlayer(String seasonId) {
        Logger.e("openPlayer", "season_id" + seasonId);
        Intent intent = new Intent(mContext, ExoPlayerActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        intent.putExtra("content_season_id", seasonId);
        intent.putExtra("categoryName", category);
        intent.putExtra("categoryId", categoryId);

        mContext.startActivity(intent);
    }

    /**
     * Invokes the registered callback rather than storing one, so callback must already be
     * non-null; the click listener checks this before calling.
     */
    public void setVideoPartSelectedCallback(String serialNumber, boolean isSetNewAdapter, int position) {
        callback.onVideoPartSelected(serialNumber, isSetNewAdapter, position);
    }

    @Override
    public int getItemCount() {
        return limit;
    }

    /**
     * Looks up the four child views once per inflated cell so binding does not search the layout
     * again.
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
     * Implemented by the host to handle a tap instead of opening the player; serialNumber carries
     * the tapped item's "videos_id".
     */
    public interface VideoPartSelectedCallback {
        void onVideoPartSelected(String serialNumber, boolean isSetNewAdapter, int position);
    }
}
