/*
 * Shows video content from a JSON array as a horizontal strip of small cover cards sized from the
 * screen width. Each bind reads the item's localised name, its first available image, an optional
 * update time and a video id. A tap on the cover opens ExoPlayerActivity for that id and passes
 * along the category name. The row count is the full array length, and setItem swaps in a new
 * array.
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
import th.pelnovia.mmplay.Utils.TimeUtils;
import th.pelnovia.mmplay.controller.GlobalMethod;
import th.pelnovia.mmplay.data.DataKey;
import th.pelnovia.mmplay.data.Language;
import th.pelnovia.mmplay.exoplayer.ExoPlayerActivity;

public class GridDefaultContentAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private JSONArray contentsList;
    private Context mContext;
    private String categoryName;
    private int limit = 3;

    /**
     * itemsList must be non-null, because getItemCount reads its length; category is added to
     * every player intent.
     */
    public GridDefaultContentAdapter(Context context, JSONArray itemsList, String category, boolean all) {

        this.mContext = context;
        this.contentsList = itemsList;
        this.categoryName = category;
        if (!all)
            limit = itemsList.length();
    }

    /**
     * Replaces only the array; getItemCount and later binds read the new one.
     */
    public void setItem(JSONArray itemsList) {
        this.contentsList = itemsList;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {

        WindowManager wm = (WindowManager) mContext.getSystemService(Context.WINDOW_SERVICE);
        Display display = wm.getDefaultDisplay();
        Point screenSize = new Point();
        display.getSize(screenSize);
        int width = screenSize.x;
        int height = screenSize.y;

        // Sizes about three cards per screen width at 16:9. For a width of 1080: 1080 / 3.2 =
        // 337.5, truncated to 337; 337 / 16 = 21 by integer division, times 9 = 189. Dividing
        // before multiplying rounds the height down to a multiple of 9.
        int main_card_width = Double.valueOf(width / 3.2).intValue();
        int main_card_height = (main_card_width / 16) * 9;

        int margin;
        // Screens wider than 720 pixels get 10-pixel side margins and others get 5, so a screen
        // exactly 720 wide gets 5.
        if (width > 720) {
            margin = 10;
        } else {
            margin = 5;
        }

        LayoutInflater layoutInflater = LayoutInflater.from(mContext);
        View view = layoutInflater.inflate(R.layout.item_cover_small, viewGroup, false);

        // The first params fix the cover at card size. The second give the whole item the card
        // width, a wrapped height and the side margins.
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
            // getJSONObject throws on a missing or non-object entry; the catch logs it and the row
            // stays unbound.
            JSONObject jsonItem = contentsList.getJSONObject(i);
            ViewHolder holder = (ViewHolder) viewHolder;
            String seasonId = "";

            String id = jsonItem.optString(DataKey.ID_KEY, "");
            JSONObject title = jsonItem.optJSONObject(DataKey.NAME_KEY);
            // The Myanmar language picks the MM name and any other picks the EN name. With no name
            // object, title is null and this line throws into the catch, so the image and the
            // click listener are skipped.
            holder.txtTitle.setText(title.optString((LocalUtils.getLanguage(mContext).equals(Language.MY.getName())) ? DataKey.MM_KEY : DataKey.EN_KEY, ""));

            // The first key present wins, in the order cover image, thumb, thumbnail, cover. If
            // none is present, no image is loaded.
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

            // Without a video id, the season id stays empty and a tap still opens the player with
            // it.
            if (jsonItem.has(DataKey.VIDEO_ID_KEY))
                seasonId = jsonItem.optString(DataKey.VIDEO_ID_KEY);

            if (jsonItem.has(DataKey.UPDATEDAT_KEY))
                holder.txtDesc.setText(TimeUtils.timeStampToDate(jsonItem.optString(DataKey.UPDATEDAT_KEY)));

            // The lambda needs an effectively final copy, since seasonId may be reassigned above.
            String finalSeasonId = seasonId;

            holder.imvCover.setOnClickListener(view -> openPlayer(finalSeasonId));

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void openPlayer(String seasonId) {
        Intent intent = new Intent(mContext, ExoPlayerActivity.class);
        // CLEAR_TOP clears any activities above an existing ExoPlayerActivity in the task instead
        // of stacking a new one above them.
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        intent.putExtra(DataKey.CONTENT_SEASON_ID_KEY, seasonId);
        intent.putExtra(DataKey.CATEGORYNAME_KEY, categoryName);
        mContext.startActivity(intent);
    }

    @Override
    public int getItemCount() {
        return contentsList.length();
    }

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
