/*
 * Shows music content from a JSON array as small cover cards sized from the screen width, with the
 * width taken from DisplayMetricsUtil. Each bind sets the localised name, shows or hides the
 * update date and loads the first available image. It then picks the video id, or else the item
 * id, as the season id. A tap opens ExoPlayerActivity flagged as music, with the category name.
 * getItemCount returns the full array length.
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
import th.pelnovia.mmplay.Utils.TimeUtils;
import th.pelnovia.mmplay.controller.GlobalMethod;
import th.pelnovia.mmplay.data.DataKey;
import th.pelnovia.mmplay.data.Language;
import th.pelnovia.mmplay.exoplayer.ExoPlayerActivity;

public class GridMusicContentAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private JSONArray contentsList;
    private Context mContext;
    private int limit = 3;
    private String categoryName;

    public GridMusicContentAdapter(Context context, JSONArray itemsList, String category, boolean all) {
        this.mContext = context;
        this.contentsList = itemsList;
        this.categoryName = category;
        if (!all) {
            limit = itemsList.length();
        }
    }

    /**
     * Replaces the array; getItemCount follows its length from then on.
     */
    public void setItem(JSONArray itemsList) {
        limit = itemsList.length();
        this.contentsList = itemsList;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {

        // The width comes from DisplayMetricsUtil, not from the window's default display as in the
        // other grids.
        int width = DisplayMetricsUtil.getWidth(mContext);
        int height = DisplayMetricsUtil.getHeight(mContext);

        // For a width of 1440: 1440 / 3.2 = 450; 450 / 16 = 28 by integer division; times 9 = 252
        // pixels high, with 10-pixel margins because 1440 is above 720.
        int main_card_width = Double.valueOf(width / 3.2).intValue();
        int main_card_height = (main_card_width / 16) * 9;

        int margin;
        if (width > 720) {
            margin = 10;
        } else {
            margin = 5;
        }

        LayoutInflater layoutInflater = LayoutInflater.from(mContext);
        View view = layoutInflater.inflate(R.layout.item_cover_small, viewGroup, false);

        // The cover gets the fixed card size, while the whole item gets the card width, a wrapped
        // height and the side margins.
        RelativeLayout.LayoutParams mainmobilelayout = new RelativeLayout.LayoutParams(main_card_width, main_card_height);
        RelativeLayout.LayoutParams mainmobilelayout2 = new RelativeLayout.LayoutParams(main_card_width, ViewGroup.LayoutParams.WRAP_CONTENT);

        View mainView = view.findViewById(R.id.imvCover);
        mainView.setLayoutParams(mainmobilelayout);

        mainmobilelayout2.setMargins(margin, 0, margin, 0);
        view.setLayoutParams(mainmobilelayout2);

        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int i) {
        try {
            // getJSONObject throws on a missing or non-object entry; the catch logs it and nothing
            // more is bound for the row.
            JSONObject jsonItem = contentsList.getJSONObject(i);
            ViewHolder holder = (ViewHolder) viewHolder;
            String seasonId = "";

            String id = jsonItem.optString(DataKey.ID_KEY, "");
            JSONObject title = jsonItem.optJSONObject(DataKey.NAME_KEY);
            // The Myanmar language picks the MM name and any other picks EN. A missing name object
            // makes title null, so this line throws and the date, the image and the listener are
            // all skipped.
            holder.txtTitle.setText(title.optString((LocalUtils.getLanguage(mContext).equals(Language.MY.getName())) ? DataKey.MM_KEY : DataKey.EN_KEY, ""));

            // The date is shown with the formatted time when present and hidden otherwise, so a
            // recycled card never keeps the previous item's date.
            if (jsonItem.has(DataKey.UPDATEDAT_KEY)) {
                holder.txtDesc.setVisibility(View.VISIBLE);
                holder.txtDesc.setText(TimeUtils.timeStampToDate(jsonItem.optString(DataKey.UPDATEDAT_KEY)));
            } else
                holder.txtDesc.setVisibility(View.GONE);

            // The first key present wins, in the order cover image, thumb, thumbnail, cover; with
            // none of them, no image is loaded.
            if (jsonItem.has(DataKey.COVER_IMAGE_KEY)) {
                String imageUrl = jsonItem.optString(DataKey.COVER_IMAGE_KEY);
                GlobalMethod.setImage(mContext, imageUrl, holder.imvCover);
            } else if (jsonItem.has(DataKey.THUMB_KEY)) {
                String imageUrl = jsonItem.optString(DataKey.THUMB_KEY);
                GlobalMethod.setImage(mContext, imageUrl, holder.imvCover);
            } else if (jsonItem.has(DataKey.THUMBNAIL_KEY)) {
                String imageUrl = jsonItem.optString(DataKey.THUMBNAIL_KEY);
                GlobalMethod.setImage(mContext, imageUrl, holder.imvCover);
            } else if (jsonItem.has(DataKey.COVER_KEY)) {
                String imageUrl = jsonItem.optString(DataKey.COVER_KEY);
                GlobalMethod.setImage(mContext, imageUrl, holder.imvCover);
            }

            // The video id comes first, then the item id. When neither key exists, the season id
            // stays empty.
            if (jsonItem.has(DataKey.VIDEO_ID_KEY))
                seasonId = jsonItem.optString(DataKey.VIDEO_ID_KEY);
            else if (jsonItem.has(DataKey.ID_KEY))
                seasonId = jsonItem.optString(DataKey.ID_KEY);

            // The lambda needs an effectively final copy, since seasonId may be reassigned above.
            String finalSeasonId = seasonId;

            holder.imvCover.setOnClickListener(view -> openPlayer(finalSeasonId));

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void openPlayer(String seasonId) {
        Intent intent = new Intent(mContext, ExoPlayerActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        intent.putExtra(DataKey.CONTENT_SEASON_ID_KEY, seasonId);
        // IS_MUSIC_KEY set to true marks this playback as music for the player, alongside the
        // season id and the category name.
        intent.putExtra(DataKey.IS_MUSIC_KEY, true);
        intent.putExtra(DataKey.CATEGORYNAME_KEY, categoryName);
        mContext.startActivity(intent);
    }

    @Override
    public int getItemCount() {
        return contentsList.length();
    }

    /**
     * Holds the cover, ribbon, title and description views from item_cover_small, looked up once
     * per holder.
     */
    public static class ViewHolder extends RecyclerView.ViewHolder {
        public ImageView imvCover, imvRibbon;
        public TextView txtTitle, txtDesc;

        public ViewHolder(View itemView) {
            super(itemView);
            imvCover = itemView.findViewById(R.id.imvCover);
            imvRibbon = itemView.findViewById(R.id.imvRibbon);
            txtTitle = itemView.findViewById(R.id.txtTitle);
            txtDesc = itemView.findViewById(R.id.txtDesc);
        }
    }
}
