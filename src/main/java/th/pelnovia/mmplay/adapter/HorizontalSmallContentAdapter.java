/*
 * Builds a horizontal row of small landscape video cells from a JSON array, each with a title, an
 * optional date line and a cover image. Cell width comes from the display width and height is 16:9
 * of it. Each tap starts ExoPlayerActivity with an id read from "id" when the category is
 * "NewRelease" and from "video_id" otherwise.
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
import th.pelnovia.mmplay.Utils.Logger;
import th.pelnovia.mmplay.Utils.TimeUtils;
import th.pelnovia.mmplay.controller.GlobalMethod;
import th.pelnovia.mmplay.data.DataKey;
import th.pelnovia.mmplay.data.Language;
import th.pelnovia.mmplay.exoplayer.ExoPlayerActivity;

public class HorizontalSmallContentAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private Context mContext;
    private JSONArray contentsList;
    private int limit = 3;
    /**
     * Decides which key supplies the id passed to the player.
     */
    private String category = "";

    public HorizontalSmallContentAdapter(Context context, JSONArray contentsList, boolean isLimit, String category) {
        this.mContext = context;
        this.contentsList = contentsList;
        this.category = category;
        // With no array four cells are counted, and binding each one throws on contentsList and is
        // caught, so those cells keep the inflated layout's contents.
        if (contentsList == null) {
            limit = 4;
        } else {
            // Every entry gets a cell whatever isLimit is; there is no cap of 3 here.
            limit = contentsList.length();
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, final int viewType) {
        // The default display's size is read on every cell creation.
        WindowManager wm = (WindowManager) mContext.getSystemService(Context.WINDOW_SERVICE);
        Display display = wm.getDefaultDisplay();
        Point size = new Point();
        display.getSize(size);
        int width = size.x;
        int height = size.y;
        // Example for a width of 1080: 1080 / 3.1 is about 348.4, kept as 348, and the height is
        // 348 / 16 = 21 by integer division, times 9 = 189.
        int cellWidth = new Double(width / 3.1).intValue();
        int cellheight = cellWidth / 16 * 9;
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
            // A non-object entry is null here, so the following has() call throws and the catch
            // leaves the cell unchanged.
            final JSONObject jsonObject = contentsList.optJSONObject(position);
            ViewHolder viewHolder = (ViewHolder) holder;
            // Without "title_en" or a name object, the title is empty.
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


            // Not cleared when "updatedAt" is missing, so a recycled cell may keep another item's
            // date.
            if (jsonObject.has("updatedAt")) {
                viewHolder.txtDesc.setText(TimeUtils.timeStampToDate(jsonObject.optString("updatedAt")));
            }
            // Tried in the order "thumb", "cover_image", "thumbnail", then "cover", which gives ""
            // when absent.
            if (jsonObject.has("thumb")) {
                GlobalMethod.setImage(mContext, jsonObject.optString("thumb"), viewHolder.imvCover);
            } else if (jsonObject.has("cover_image")) {
                GlobalMethod.setImage(mContext, jsonObject.optString("cover_image"), viewHolder.imvCover);
            } else if (jsonObject.has("thumbnail")) {
                GlobalMethod.setImage(mContext, jsonObject.optString("thumbnail"), viewHolder.imvCover);
            } else {
                GlobalMethod.setImage(mContext, jsonObject.optString("cover"), viewHolder.imvCover);
            }

            String videoID = "";
            // The comparison ignores case, so "newrelease" also reads "id"; a missing key leaves
            // the id empty.
            if (category.equalsIgnoreCase("NewRelease")) {
                if (jsonObject.has("id"))
                    videoID = jsonObject.optString("id");
            } else {
                if (jsonObject.has("video_id"))
                    videoID = jsonObject.optString("video_id");
            }
            final String finalVideo_id = videoID;
            // No callback path here; every tap opens the player.
            viewHolder.imvCover.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Logger.e("openPlayer", "openPlayerID: " + finalVideo_id);
                    openPlayer(finalVideo_id);
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * The id goes out as "content_season_id" with no category extras. CLEAR_TOP removes activities
     * above an existing ExoPlayerActivity in the task.
     */
    private void openPlayer(String seasonId) {
        Logger.e("openPlayer", "season_id" + seasonId);

        Intent intent = new Intent(mContext, ExoPlayerActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        intent.putExtra("content_season_id", seasonId);
        mContext.startActivity(intent);
    }

    @Override
    public int getItemCount() {
        return limit;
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

}
