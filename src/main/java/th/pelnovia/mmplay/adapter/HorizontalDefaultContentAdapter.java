/*
 * Fills a horizontal strip with landscape cards built from a JSON array, optionally capped at
 * three entries. onCreateViewHolder sizes each card from the screen width. onBindViewHolder sets a
 * localized title, release text and thumbnail. Tapping the cover opens ExoPlayerActivity with the
 * item's own id. The row count is fixed when the adapter is built.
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

public class HorizontalDefaultContentAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private JSONArray contentsList;
    private Context mContext;
    /**
     * Row count reported to RecyclerView. It starts at the cap of 3 that applies when limiting.
     */
    private int limit = 3;

    /**
     * When isLimit is true, the count is at most 3. When false, every item is shown.
     */
    public HorizontalDefaultContentAdapter(Context context, JSONArray contents, boolean isLimit) {
        mContext = context;
        contentsList = contents;
        // The count drops to the array length when limiting is off or fewer items exist. For
        // example, 5 items with isLimit true give 3, 2 items give 2, and 5 items with isLimit
        // false give 5.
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
        // Width is screenWidth / 2.5 truncated. Height divides by 16 before multiplying by 9,
        // which rounds it down to a multiple of 9. At 1080 px the width is 432, and 432 / 16 = 27
        // gives 243. At 720 px they are 288 and 162.
        int coverWidth = Double.valueOf(screenWidth / 2.5).intValue();
        int coverHeight =  (coverWidth / 16) * 9;

        // Side margins grow from 5 to 10 px only above 720 px.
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
        // Any exception is printed, and the rest of this row's binding is skipped.
        try {
            JSONObject playItem = contentsList.getJSONObject(position);
            viewHolder = (ViewHolder) holder;
            String id = playItem.optString(DataKey.ID_KEY, "");
            JSONObject nameJon = playItem.optJSONObject(DataKey.NAME_KEY);
            // A missing name object yields an empty title here instead of throwing. The Myanmar
            // text is chosen when the app language matches Language.MY, otherwise the English
            // text.
            String title = nameJon == null ? "" : nameJon.optString(LocalUtils.getLanguage(mContext).equals(Language.MY.getName()) ? DataKey.MM_KEY : DataKey.EN_KEY, "");
            viewHolder.txtTitle.setText(title);
            viewHolder.txtDesc.setText(playItem.optString(DataKey.RELEASE_KEY, ""));
            // The thumb key is the only image source. A missing key passes "" to
            // GlobalMethod.setImage.
            GlobalMethod.setImage(mContext, playItem.optString(DataKey.THUMB_KEY, ""), viewHolder.imvCover);
            // The player receives the item's own id, or "" when it is absent.
            viewHolder.imvCover.setOnClickListener(v -> openPlayer(id));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void openPlayer(String id) {

        Intent intent = new Intent(mContext, ExoPlayerActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        // The id goes under the literal key "content_season_id". CLEAR_TOP closes any activities
        // above an existing ExoPlayerActivity in the task.
        intent.putExtra("content_season_id", id);
        mContext.startActivity(intent);
    }

    @Override
    public int getItemCount() {
        // This is at most 3, or the array length captured at construction. Later changes to the
        // array do not change the count.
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
