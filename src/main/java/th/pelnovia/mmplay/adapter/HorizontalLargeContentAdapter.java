/*
 * Shows a row of large cover cards from a JSON array, each opening the player for the first video
 * listed under the entry's videos_id. The constructor fixes how many cards appear, at most three
 * when limiting. onCreateViewHolder sizes each card to two thirds of the screen width.
 * onBindViewHolder loads the cover and sets the click that calls openPlayer.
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

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import org.json.JSONArray;
import org.json.JSONObject;

import th.pelnovia.mmplay.R;
import th.pelnovia.mmplay.controller.GlobalMethod;
import th.pelnovia.mmplay.exoplayer.ExoPlayerActivity;

public class HorizontalLargeContentAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private Context mContext;
    private JSONArray contentsList;
    /**
     * Number of cards shown, computed once in the constructor.
     */
    private int limit = 3;

    public HorizontalLargeContentAdapter(Context mContext, JSONArray contentsList, boolean isLimit) {

        this.mContext = mContext;
        this.contentsList = contentsList;

        // Example: isLimit true with 5 entries keeps 3, and with 2 entries keeps 2; isLimit false
        // with 5 entries shows all 5.
        if (!isLimit || contentsList.length() < limit) {
            limit = contentsList.length();
        }
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {

        public ImageView imvCover;
        public ImageView imvRibbon;

        public ViewHolder(View view) {

            super(view);

            imvCover = view.findViewById(R.id.imvCover);
            imvRibbon = view.findViewById(R.id.imvRibbon);
        }
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {

        WindowManager window = (WindowManager) mContext.getSystemService(Context.WINDOW_SERVICE);
        Display display = window.getDefaultDisplay();

        Point size = new Point();
        display.getSize(size);
        int width = size.x;
        int height = size.y;

        // A 1080 px screen gives a 720 px card and a (720 / 16) * 9 = 405 px cover.
        double contentCalWidth = width / 1.5;
        int contentWidth = Double.valueOf(contentCalWidth).intValue();
        int contentHeight = (contentWidth / 16) * 9;

        int margin = 5;
        // Screens wider than 720 px get 10 px side margins instead of 5.
        if(width > 720) {
            margin = 10;
        }

        View view = LayoutInflater.from(mContext).inflate(R.layout.item_cover_large, parent, false);

        RelativeLayout.LayoutParams lpMainImg = new RelativeLayout.LayoutParams(contentWidth, contentHeight);
        RelativeLayout.LayoutParams lpMain = new RelativeLayout.LayoutParams(contentWidth, RelativeLayout.LayoutParams.WRAP_CONTENT);

        ImageView imvCover = view.findViewById(R.id.imvCover);
        imvCover.setLayoutParams(lpMainImg);

        lpMain.setMargins(margin, 0, margin, 0);
        view.setLayoutParams(lpMain);

        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {

        try {

            JSONObject item = contentsList.optJSONObject(position);
            ViewHolder viewHolder = (ViewHolder) holder;

            // Tries cover_image, then thumbnail, then thumb; otherwise cover is used, as an empty
            // string when that key is absent too.
            if (item.has("cover_image")) {
                GlobalMethod.setImage(mContext, item.optString("cover_image"), viewHolder.imvCover);
            } else if (item.has("thumbnail")) {
                GlobalMethod.setImage(mContext, item.optString("thumbnail"), viewHolder.imvCover);
            } else if (item.has("thumb")) {
                GlobalMethod.setImage(mContext, item.optString("thumb"), viewHolder.imvCover);
            } else {
                GlobalMethod.setImage(mContext, item.optString("cover"), viewHolder.imvCover);
            }

            String contentId = item.optString("content_id");

            // Without videos_id, or with an empty array, the id stays empty.
            JSONArray contentIdList = item.optJSONArray("videos_id");
            String videoId = "";
            if (contentIdList != null && contentIdList.length() > 0) {
                videoId = contentIdList.optJSONObject(0).optString("id");
            }

            String finalVideoId = videoId;
            // The listener is replaced on every bind, so a recycled holder opens the video of its
            // current entry.
            viewHolder.imvCover.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    openPlayer(finalVideoId);
                }
            });

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * CLEAR_TOP closes activities above an existing player instance in the task before delivering
     * the id.
     */
    private void openPlayer(String contentId) {
        Intent intent = new Intent(mContext, ExoPlayerActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        intent.putExtra("content_season_id", contentId);
        mContext.startActivity(intent);
    }

    @Override
    public int getItemCount() {
        // Returns the count fixed in the constructor rather than the array's current length.
        return limit;
    }
}
