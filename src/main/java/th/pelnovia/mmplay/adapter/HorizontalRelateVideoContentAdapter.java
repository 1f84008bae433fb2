/*
 * Builds a horizontal row of small landscape video cells from a JSON array, each showing a title,
 * a localized description and a cover image. The constructor fixes the cell count and takes the
 * context itself as the MusicVideoSelectedCallback, so the context must implement that interface.
 * Every cell gets a width scaled from the screen width and a 16:9 height. Every tap goes to the
 * context's onMusicVideoSelected with the item's "video_id" and the type string given to the
 * constructor.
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
import th.pelnovia.mmplay.controller.GlobalMethod;
import th.pelnovia.mmplay.data.DataKey;
import th.pelnovia.mmplay.data.Language;
import th.pelnovia.mmplay.exoplayer.ExoPlayerActivity;

public class HorizontalRelateVideoContentAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private Context mContext;
    private JSONArray contentsList;
    private int limit = 3;
    /**
     * Passed as the category argument of every tap callback.
     */
    private String adapterContentType = "";
    private MusicVideoSelectedCallback callback;

    public HorizontalRelateVideoContentAdapter(Context context, JSONArray contentsList, boolean isLimit, String type) {
        this.mContext = context;
        this.adapterContentType = type;
        // Throws ClassCastException here when the context does not implement
        // MusicVideoSelectedCallback.
        this.callback = (MusicVideoSelectedCallback) context;
        this.contentsList = contentsList;
        // When isLimit is true the count is at most 3. Otherwise there is one cell per entry,
        // counted once here.
        if (!isLimit || contentsList.length() < limit) {
            limit = contentsList.length();
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, final int viewType) {
        int width = DisplayMetricsUtil.getWidth(mContext);
        DisplayMetricsUtil.getHeight(mContext);

        // Example for a width of 1080: 1080 / 2.5 = 432, and the height is 432 / 16 = 27 by
        // integer division, times 9 = 243.
        int cellWidth = Double.valueOf(width / 2.5).intValue();
        int cellheight = cellWidth / 16 * 9;
        // 10 on each side above a 720 width, otherwise 5.
        int cellMargins = width > 720 ? 10 : 5;

        View itemLayoutView = LayoutInflater.from(mContext)
                .inflate(R.layout.item_cover_small, parent, false);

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
            // A non-object entry is null here; the next line's has() call throws and the catch
            // keeps the cell's earlier contents.
            final JSONObject jsonObject = contentsList.optJSONObject(position);
            ViewHolder viewHolder = (ViewHolder) holder;
            // Without "title_en" or a name object, the title is empty.
            if (jsonObject.has("title_en")) {
                viewHolder.txtTitle.setText(jsonObject.optString("title_en"));
            } else {
                JSONObject obj = jsonObject.optJSONObject(DataKey.NAME_KEY);
                // The MM_KEY entry is read when the app language equals Language.MY's name,
                // otherwise the EN_KEY entry.
                String titleLang = LocalUtils.getLanguage(mContext).equals(Language.MY.getName()) ? DataKey.MM_KEY : DataKey.EN_KEY;
                String title = obj == null ? "" : obj.optString(titleLang, "");
                viewHolder.txtTitle.setText(title);
            }

            // The description is empty when "desc" is not an object. It is always set, so recycled
            // cells do not keep old text.
            JSONObject obj = jsonObject.optJSONObject("desc");
            String desc = "";
            if (obj != null) {
                // For language "my" the "MM" entry is preferred with "EN" as fallback; any other
                // language prefers "EN" with "TH" as fallback.
                if (LocalUtils.getLanguage(mContext).equals("my")) {
                    if (obj.has("MM")) {
                        desc = obj.optString("MM", "");
                    } else {
                        desc = obj.optString("EN", "");
                    }
                } else {
                    if (obj.has("EN")) {
                        desc = obj.optString("EN", "");
                    } else {
                        desc = obj.optString("TH", "");
                    }
                }
            }
            viewHolder.txtDesc.setText(desc);

            if (jsonObject.has("thumb")) {
                String url = jsonObject.optString("thumb");
                if (!url.isEmpty()) {
                    int i = url.lastIndexOf("images");
                    // an absolute url nested after "images/" is used on its own
                    if (url.length() > i + 10 + 1 && url.substring(i + 6 + 1, i + 10 + 1).equalsIgnoreCase("http")) {
                        url = url.substring(i + 6 + 1, url.length());
                    }
                }

                GlobalMethod.setImage(mContext, url, viewHolder.imvCover);
            } else if (jsonObject.has("cover_image")) {
                GlobalMethod.setImage(mContext, jsonObject.optString("cover_image"), viewHolder.imvCover);
            } else if (jsonObject.has("thumbnail")) {
                GlobalMethod.setImage(mContext, jsonObject.optString("thumbnail"), viewHolder.imvCover);
            } else {
                GlobalMethod.setImage(mContext, jsonObject.optString("cover"), viewHolder.imvCover);
            }
            // An item without "video_id" reports an empty id.
            final String finalId = jsonObject.has("video_id") ? jsonObject.optString("video_id") : "";
            viewHolder.imvCover.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Always goes to the context's callback; this adapter does not open the player
                    // from a tap.
                    setMusicVideoSelectedCallback(finalId, adapterContentType);
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void openPlayer(String seasonId) {
        Intent intent = new Intent(mContext, ExoPlayerActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        intent.putExtra("content_season_id", seasonId);
        mContext.startActivity(intent);
    }

    @Override
    public int getItemCount() {
        return limit;
    }

    /**
     * Forwards to the callback stored in the constructor; category is the adapter's content type
     * string.
     */
    public void setMusicVideoSelectedCallback(String serialNumber, String category) {
        callback.onMusicVideoSelected(serialNumber, category);
    }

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
     * Implemented by the hosting context; serialNumber is the tapped item's "video_id".
     */
    public interface MusicVideoSelectedCallback {
        void onMusicVideoSelected(String serialNumber, String category);
    }
}
