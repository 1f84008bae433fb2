/*
 * Shows video parts from a JSON array as horizontal cover cards and reports taps to the hosting
 * context, together with a flag and the row position. The constructor stores the isSetNewAdapter
 * flag and a current player id, casts the context to the callback and fixes the row count.
 * onCreateViewHolder sizes each card from the DisplayMetricsUtil width, and onBindViewHolder fills
 * the text and image from each JSON object. A tap forwards the item's own id, the flag and the
 * position to the callback.
 */
package th.pelnovia.mmplay.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import th.pelnovia.mmplay.R;
import th.pelnovia.mmplay.Utils.DisplayMetricsUtil;
import th.pelnovia.mmplay.Utils.LocalUtils;
import th.pelnovia.mmplay.Utils.Logger;
import th.pelnovia.mmplay.controller.GlobalMethod;
import th.pelnovia.mmplay.data.DataKey;
import th.pelnovia.mmplay.data.Language;
import th.pelnovia.mmplay.exoplayer.ExoPlayerActivity;

public class HorizontalVideoPartContentAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private JSONArray contentsList;
    private Context mContext;
    private View v;
    private int limit = 3;
    private VideoPartSelectedCallback callback;

    /**
     * Passed unchanged to the callback as its isOpenPlayer argument on every tap.
     */
    private boolean isSetNewAdapter;
    /**
     * Compared case-insensitively against item ids by removeCurrentVideo.
     */
    private String currentPlayerId = "";

    public HorizontalVideoPartContentAdapter(Context context, JSONArray list, boolean hasUnLimit, boolean isSetNewAdapter, String currentPlayerId) {
        this.mContext = context;
        this.isSetNewAdapter = isSetNewAdapter;
        this.currentPlayerId = currentPlayerId;
        // The context must implement VideoPartSelectedCallback, or this cast throws
        // ClassCastException; list must be non-null for the length check below.
        callback = (VideoPartSelectedCallback) context;
        this.contentsList = list;
        // hasUnLimit true keeps the count at most 3. False shows one row per list entry.
        if (!hasUnLimit || list.length() < limit) {
            this.limit = list.length();
        }
    }

    /**
     * Builds a new array that leaves out each entry whose id equals currentPlayerId, ignoring
     * case; the input array is not modified. An entry that is not a JSON object is skipped after
     * its JSONException is printed.
     */
    private JSONArray removeCurrentVideo(JSONArray jsonArray) {
        JSONArray removedJsonArray = new JSONArray();
        for (int i = 0; i < jsonArray.length(); i++) {
            try {
                JSONObject jsonObject = jsonArray.getJSONObject(i);
                if (currentPlayerId.equalsIgnoreCase(jsonObject.optString("id"))) {
                    // do nothing
                } else {
                    removedJsonArray.put(jsonObject);
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return removedJsonArray;
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {
        public ImageView imvCover, imvRibbon;
        public TextView txtTitle, txtDesc;
        public LinearLayout rootItem;

        public ViewHolder(View v) {
            super(v);
            imvCover = v.findViewById(R.id.imvCover);
            imvRibbon = v.findViewById(R.id.imvRibbon);
            txtTitle = v.findViewById(R.id.txtTitle);
            txtDesc = v.findViewById(R.id.txtDesc);
            rootItem = v.findViewById(R.id.linearItem);
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Only the width drives the card size; the height read here is overwritten by the 16:9
        // value. For example, width 720 gives w 288 and h 18*9 = 162, with 5 px margins because
        // 720 is not above 720.
        int screenWidth = DisplayMetricsUtil.getWidth(mContext);
        int w = screenWidth;
        int h = DisplayMetricsUtil.getHeight(mContext);

        Double dw = w / 2.5;
        dw = Double.valueOf(dw.intValue());
        w = dw.intValue();
        h = (w / 16) * 9;

        int margin = 5;
        if (screenWidth > 720) {
            margin = 10;
        }

        // v is a field that is overwritten on each call; each returned holder keeps its own
        // reference to the view it was built with.
        v = LayoutInflater.from(mContext).inflate(R.layout.item_cover_small, parent, false);
        v.findViewById(R.id.imvCover).setLayoutParams(new RelativeLayout.LayoutParams(w, h));
        RelativeLayout.LayoutParams param = new RelativeLayout.LayoutParams(w, RecyclerView.LayoutParams.WRAP_CONTENT);
        param.setMargins(margin, 0, margin, 0);
        v.setLayoutParams(param);

        return new ViewHolder(v);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // Exceptions are caught and printed, so a bad entry leaves the recycled holder partly
        // bound and without a new click listener.
        try {
            JSONObject item = contentsList.optJSONObject(position);
            final ViewHolder viewHolder = (ViewHolder) holder;

            // title_en wins over the localized name. The name uses EN unless the app language is
            // MY, and becomes an empty string if that key or the name object is absent.
            if (item.has("title_en")) {
                viewHolder.txtTitle.setText(item.optString("title_en"));
            } else {
                JSONObject name = item.optJSONObject(DataKey.NAME_KEY);
                String title = name == null ? "" : name.optString(LocalUtils.getLanguage(mContext).equals(Language.MY.getName()) ? DataKey.MM_KEY : DataKey.EN_KEY, "");
                viewHolder.txtTitle.setText(title);
            }

            viewHolder.txtDesc.setText(item.optString("release"));

            // Unlike the episodes adapter, thumb is tried before cover_image here; cover is the
            // last fallback and yields an empty string if absent.
            if (item.has("thumb"))
                GlobalMethod.setImage(mContext, item.optString("thumb"), viewHolder.imvCover);
            else if (item.has("cover_image"))
                GlobalMethod.setImage(mContext, item.optString("cover_image"), viewHolder.imvCover);
            else if (item.has("thumbnail"))
                GlobalMethod.setImage(mContext, item.optString("thumbnail"), viewHolder.imvCover);
            else
                GlobalMethod.setImage(mContext, item.optString("cover"), viewHolder.imvCover);

            String id = item.optString("id");

            // id and position are captured at bind time. The callback receives the adapter index
            // this holder was bound to, not one re-read when the tap happens.
            viewHolder.imvCover.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Logger.e("onclickVideo", "id: " + id);
                    setVideoPartSelectedCallback(id, isSetNewAdapter, position);
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void openPlayer(String id) {
        Intent intent = new Intent(mContext, ExoPlayerActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        intent.putExtra("content_season_id", id);
        mContext.startActivity(intent);
    }

    @Override
    public int getItemCount() {
        return limit;
    }

    /**
     * Receives the item id, the adapter's isSetNewAdapter flag as isOpenPlayer, and the position
     * of the tapped row.
     */
    public interface VideoPartSelectedCallback {
        void onVideoPartSelected(String id, boolean isOpenPlayer, int position);
    }

    public void setVideoPartSelectedCallback(String id, boolean isSetNewAdapter, int position) {
        callback.onVideoPartSelected(id, isSetNewAdapter, position);
    }
}
