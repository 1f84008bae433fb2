/*
 * Shows live TV channels from a JSON array as a strip of small cards sized from the screen width.
 * Each bind hides the description and sets the localised channel name when one is present. It then
 * loads the first available image through the centre-inside loader. A tap opens StreamingActivity
 * with the channel id. The language is read once in the constructor, and the limit chosen there
 * caps the row count.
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
import th.pelnovia.mmplay.activity.StreamingActivity;
import th.pelnovia.mmplay.controller.GlobalMethod;
import th.pelnovia.mmplay.data.DataKey;
import th.pelnovia.mmplay.data.Language;

public class GridLiveTVContentAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private JSONArray contentsList;
    private Context mContext;
    /**
     * language starts as "en", but the constructor overwrites it with the stored language.
     */
    private String categoryName, language = "en";
    private int limit = 3;

    public GridLiveTVContentAdapter(Context context, JSONArray itemsList, String category, boolean all) {

        this.mContext = context;
        this.contentsList = itemsList;
        this.categoryName = category;
        this.language = LocalUtils.getLanguage(context);
        // With all set, limit stays 3 and at most the first three channels are shown. Otherwise
        // every channel is.
        if (!all)
            limit = Integer.MAX_VALUE;
    }

    /**
     * Only the array is replaced here; the row count follows it, up to limit.
     */
    public void setItem(JSONArray itemsList) {
        this.contentsList = itemsList;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {


        // Sizing matches the other grids. For a width of 720: 720 / 3.2 = 225; 225 / 16 = 14;
        // times 9 gives 126 pixels of cover height, with 5-pixel margins because 720 is not above
        // 720.
        WindowManager wm = (WindowManager) mContext.getSystemService(Context.WINDOW_SERVICE);
        Display display = wm.getDefaultDisplay();
        Point screenSize = new Point();
        display.getSize(screenSize);
        int width = screenSize.x;
        int height = screenSize.y;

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

        // The cover gets the fixed card size, while the item keeps the card width, a wrapped
        // height and equal side margins.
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
            // optJSONObject returns null for a non-object entry. The following has() call then
            // throws, which the catch below logs.
            JSONObject jsonItem = contentsList.optJSONObject(i);

            ViewHolder holder = (ViewHolder) viewHolder;

            // The description is hidden on every bind, so channel cards never show a date line.
            holder.txtDesc.setVisibility(View.GONE);

            // The title key depends on the language stored when the adapter was made.
            if (jsonItem.has(DataKey.NAME_KEY)) {
                // If the name key holds something that is not an object, title is null and
                // optString throws into the catch, leaving the image and the click listener unset.
                JSONObject title = jsonItem.optJSONObject(DataKey.NAME_KEY);
                String name = title.optString((language.equals(Language.MY.getName())) ? DataKey.MM_KEY : DataKey.EN_KEY, "");
                holder.txtTitle.setText(name);
            }

            // The key order differs from the video grids: image, thumbnail, thumb, then cover,
            // with the first present winning. Images go through setImageCenterInside rather than
            // setImage.
            if (jsonItem.has(DataKey.IMAGE_KEY)) {
                String imageUrl = jsonItem.optString(DataKey.IMAGE_KEY);
                GlobalMethod.setImageCenterInside(mContext, imageUrl, holder.imvCover);
            } else if (jsonItem.has(DataKey.THUMBNAIL_KEY)) {
                String imageUrl = jsonItem.optString(DataKey.THUMBNAIL_KEY);
                GlobalMethod.setImageCenterInside(mContext, imageUrl, holder.imvCover);
            } else if (jsonItem.has(DataKey.THUMB_KEY)) {
                String imageUrl = jsonItem.optString(DataKey.THUMB_KEY);
                GlobalMethod.setImageCenterInside(mContext, imageUrl, holder.imvCover);
            } else if (jsonItem.has(DataKey.COVER_KEY)) {
                String imageUrl = jsonItem.optString(DataKey.COVER_KEY);
                GlobalMethod.setImageCenterInside(mContext, imageUrl, holder.imvCover);
            }

            // optString gives an empty string when the id is absent, so the stream then opens with
            // an empty id.
            String liveId = jsonItem.optString(DataKey.ID_KEY);

            // The listener captures the position and the array as they are at bind time, but only
            // liveId reaches the intent.
            holder.imvCover.setOnClickListener(view -> openPlayer(i, contentsList, liveId));

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Only the channel id goes into the intent, under the literal key "liveId"; CLEAR_TOP clears
     * any activities above an existing StreamingActivity in the task.
     */
    private void openPlayer(int position, JSONArray mainArray, String liveId) {
        Intent intent = new Intent(mContext, StreamingActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        intent.putExtra("liveId", liveId);
        mContext.startActivity(intent);
    }

    @Override
    public int getItemCount() {
        // At most limit rows, and never more than the array holds.
        return Math.min(limit, contentsList.length());
    }

    /**
     * Looks up the cover, ribbon, title and description views from item_cover_small once per
     * holder.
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
