/*
 * Shows live or category items from a JSON array as small horizontal cover cards and opens the
 * streaming activity when a card is tapped. The constructor and setAdapter both replace the
 * context, list and category, and set the row count to the list length, or 4 when the list is
 * null. onBindViewHolder fills the title, an optional description and the cover, then picks the id
 * to stream. That is the item's own id when category is empty, otherwise the first id in its
 * nested video list, and a tap passes it to openPlayer.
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
import th.pelnovia.mmplay.activity.StreamingActivity;
import th.pelnovia.mmplay.controller.GlobalMethod;
import th.pelnovia.mmplay.data.DataKey;
import th.pelnovia.mmplay.data.Language;

public class LiveHorizontalContentAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private JSONArray contentsList;
    private Context mContext;
    private int limit = 3;
    /**
     * An empty category means each item is itself a live stream; any other value makes binding
     * look up a nested video id.
     */
    private String category = "";

    public LiveHorizontalContentAdapter(Context context, JSONArray list, boolean hasUnLimit, String category) {
        this.mContext = context;
        this.contentsList = list;
        this.category = category;
        if (list == null)
            this.limit = 4;
        else
            this.limit = list.length();
    }

    /**
     * Replaces the same state as the constructor; it does not notify the RecyclerView itself.
     */
    public void setAdapter(Context context, JSONArray list, boolean hasUnLimit, String category) {
        this.mContext = context;
        this.contentsList = list;
        this.category = category;
        if (list == null)
            this.limit = 4;
        else
            this.limit = list.length();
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

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        Display display = ((WindowManager) mContext.getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay();
        Point size = new Point();

        display.getSize(size);
        int w = size.x;
        int h = size.y;

        // Dividing by 3.1 fits about three cards across. Width 1080 gives 348 px after truncation,
        // and h = (348/16)*9 = 21*9 = 189 because of integer division.
        Double dw = w / 3.1;
        dw = Double.valueOf(dw.intValue());
        w = dw.intValue();
        h = (w / 16) * 9;

        // The same margin goes on both sides: 10 px only on displays wider than 720 px, otherwise
        // 5 px.
        int margin = 5;
        if (size.x > 720) {
            margin = 10;
        }

        View v = LayoutInflater.from(mContext).inflate(R.layout.item_cover_small, parent, false);
        v.findViewById(R.id.imvCover).setLayoutParams(new RelativeLayout.LayoutParams(w, h));
        RelativeLayout.LayoutParams param = new RelativeLayout.LayoutParams(w, RecyclerView.LayoutParams.WRAP_CONTENT);
        param.setMargins(margin, 0, margin, 0);
        v.setLayoutParams(param);

        return new ViewHolder(v);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        try {
            JSONObject item = contentsList.optJSONObject(position);
            Logger.e("onBindViewHolder", "HorizontalSmallContentAdapter" + item.toString());
            final ViewHolder viewHolder = (ViewHolder) holder;

            // Hidden first so that a recycled holder does not keep a previous item's description;
            // it is shown again only when desc exists.
            viewHolder.txtDesc.setVisibility(View.GONE);
            // Without a name key the title is not set, so the text from an earlier binding of this
            // holder stays.
            if (item.has(DataKey.NAME_KEY)) {
                String title = item.optJSONObject(DataKey.NAME_KEY).optString(LocalUtils.getLanguage(mContext).equals(Language.MY.getName()) ? DataKey.MM_KEY : DataKey.EN_KEY, "");
                viewHolder.txtTitle.setText(title);
            }

            if (item.has("desc")) {
                // The description language is chosen by comparing with the literal "my" and
                // reading "MM" or "EN", while the title uses the Language and DataKey constants.
                String desc = item.optJSONObject("desc").optString(LocalUtils.getLanguage(mContext).equals("my") ? "MM" : "EN", "");
                viewHolder.txtDesc.setVisibility(View.VISIBLE);
                viewHolder.txtDesc.setText(desc);
            }

            // Image key priority is image, then thumbnail, then thumb, and finally cover.
            if (item.has("image"))
                GlobalMethod.setImage(mContext, item.optString("image"), viewHolder.imvCover);
            else if (item.has("thumbnail"))
                GlobalMethod.setImage(mContext, item.optString("thumbnail"), viewHolder.imvCover);
            else if (item.has("thumb"))
                GlobalMethod.setImage(mContext, item.optString("thumb"), viewHolder.imvCover);
            else
                GlobalMethod.setImage(mContext, item.optString("cover"), viewHolder.imvCover);

            String id = "";
            String videoId = "";
            JSONArray video_id_array = null;

            // Without a category the item itself is the live stream, otherwise use its first video
            if (category.equalsIgnoreCase("")) {
                id = item.optString("id");
            } else {
                // videos_id takes priority; otherwise the video_id array of the first entry in
                // items is used. An empty items array makes getJSONObject throw, and the catch
                // below absorbs it, so that row gets no new click listener.
                if (item.has("videos_id"))
                    video_id_array = item.optJSONArray("videos_id");
                else if (item.has("items")) {
                    JSONObject items = item.optJSONArray("items").getJSONObject(0);
                    video_id_array = items.optJSONArray("video_id");
                }

                // With no array, or an empty one, id stays an empty string, and that empty liveId
                // is still sent on tap.
                if (video_id_array != null) {
                    if (video_id_array.length() > 0) {
                        videoId = video_id_array.optJSONObject(0).optString("id");
                    }
                }

                id = videoId;
            }

            final String finalId = id;
            final int finalPosition = position;
            final JSONArray finalList = contentsList;
            viewHolder.imvCover.setOnClickListener(v -> {
                Logger.e("openPlayer", "position: " + finalPosition);
                openPlayer(finalPosition, finalList, finalId);
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Only videoId reaches the activity, as the liveId extra. FLAG_ACTIVITY_CLEAR_TOP clears any
     * activities above an existing StreamingActivity in the task instead of stacking another one
     * on top.
     */
    private void openPlayer(int position, JSONArray lists, String videoId) {
        Intent intent = new Intent(mContext, StreamingActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        intent.putExtra("liveId", videoId);
        mContext.startActivity(intent);
    }

    @Override
    public int getItemCount() {
        // Count set by the constructor or setAdapter: the list length, or 4 for a null list.
        return limit;
    }
}
