/*
 * Shows episode entries from a JSON array as fixed-size horizontal cover cards and reports taps to
 * the hosting context. The constructor fixes the row count and casts the context to the selection
 * callback. onCreateViewHolder sizes each card from the screen width, and onBindViewHolder fills
 * the title, release text and cover from each JSON object. A tap hands the id of the first
 * videos_id entry to the callback through setVideoEpisodesSelectedCallback, so the host decides
 * what happens next.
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

public class HorizontalVideoEpisodesContentAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private JSONArray contentsList;
    private Context mContext;
    /**
     * Row count returned by getItemCount. It starts at 3 and the constructor may lower it: a
     * 5-entry list with hasUnLimit true keeps 3, and a 2-entry list gets 2.
     */
    private int limit = 3;
    private VideoEpisodesSelectedCallback callback;

    public HorizontalVideoEpisodesContentAdapter(Context context, JSONArray list, boolean hasUnLimit) {
        this.mContext = context;
        // The context must implement VideoEpisodesSelectedCallback, or this cast throws
        // ClassCastException at construction.
        callback = (VideoEpisodesSelectedCallback) context;
        // list must not be null, because its length is read right below.
        this.contentsList = list;
        // With hasUnLimit true the count is at most 3. With false, every entry gets a row.
        if (!hasUnLimit || list.length() < limit) {
            this.limit = list.length();
        }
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
        // Card width is the display width divided by 2.5 and truncated, so about two and a half
        // cards fit across. Height is 16:9 of that width, divided by 16 before multiplying: 1080
        // px gives w 432 and h 27*9 = 243.
        Display display = ((WindowManager) mContext.getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay();
        Point size = new Point();

        display.getSize(size);
        int w = size.x;
        int h = size.y;

        Double dw = w / 2.5;
        dw = Double.valueOf(dw.intValue());
        w = dw.intValue();
        h = (w / 16) * 9;

        // The same margin goes on both sides: 5 px, or 10 px only on displays wider than 720 px,
        // so a width of exactly 720 still gets 5.
        int margin = 5;
        if (size.x > 720) {
            margin = 10;
        }

        View v = LayoutInflater.from(mContext).inflate(R.layout.item_cover_small, parent, false);
        // The cover gets the computed fixed size, while the card keeps that width and wraps its
        // height around the text below.
        v.findViewById(R.id.imvCover).setLayoutParams(new RelativeLayout.LayoutParams(w, h));
        RelativeLayout.LayoutParams param = new RelativeLayout.LayoutParams(w, RecyclerView.LayoutParams.WRAP_CONTENT);
        param.setMargins(margin, 0, margin, 0);
        v.setLayoutParams(param);

        return new ViewHolder(v);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // Any exception while binding is caught and printed, such as item being null for a
        // non-object entry. The recycled holder is then left partly bound and gets no new click
        // listener.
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

            // optString yields an empty string when release is absent.
            viewHolder.txtDesc.setText(item.optString("release"));

            // Image key priority is cover_image, then thumb, then thumbnail, and finally cover,
            // which is an empty string if it is missing too.
            if (item.has("cover_image"))
                GlobalMethod.setImage(mContext, item.optString("cover_image"), viewHolder.imvCover);
            else if (item.has("thumb"))
                GlobalMethod.setImage(mContext, item.optString("thumb"), viewHolder.imvCover);
            else if (item.has("thumbnail"))
                GlobalMethod.setImage(mContext, item.optString("thumbnail"), viewHolder.imvCover);
            else
                GlobalMethod.setImage(mContext, item.optString("cover"), viewHolder.imvCover);

            String id = item.optString("id");
            String videoId = "";
            JSONArray video_id_array = item.optJSONArray("videos_id");

            // Only the first entry of videos_id is used. An absent or empty array leaves the id as
            // an empty string, which is still passed on tap.
            if (video_id_array != null && video_id_array.length() > 0) {
                videoId = video_id_array.optJSONObject(0).optString("id");
            }

            // videoId is reassigned above, so it is copied into an effectively final local that
            // the click listener can capture.
            String finalVideoId = videoId;
            viewHolder.imvCover.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    setVideoEpisodesSelectedCallback(finalVideoId);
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
     * Implemented by the host context; it receives the selected video id, which may be empty.
     */
    public interface VideoEpisodesSelectedCallback {
        void onVideoEpisodesSelected(String id);
    }

    /**
     * Forwards a tap to the context given at construction.
     */
    public void setVideoEpisodesSelectedCallback(String id) {
        callback.onVideoEpisodesSelected(id);
    }
}
