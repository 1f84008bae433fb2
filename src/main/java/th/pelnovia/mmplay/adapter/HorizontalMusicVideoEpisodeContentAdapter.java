/*
 * Shows a row of small 16:9 cover cells built from a JSONArray. Each cell's width comes from the
 * screen width. Each bind picks the title, description and image from whichever of several
 * alternative JSON keys the item holds. A tap on a cover sends the item's "videos_id" text and the
 * adapter's content type to the hosting Context, which must implement MusicVideoSelectedCallback
 * because the constructor casts it. The cell count is fixed when the adapter is constructed.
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

import androidx.annotation.NonNull;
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

public class HorizontalMusicVideoEpisodeContentAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * Number of cells reported to RecyclerView; both constructor branches overwrite this default.
     */
    private int limit = 3;
    private Context mContext;
    private JSONArray contentsList;
    private String adapterContentType = "";

    private MusicVideoSelectedCallback callback;

    public HorizontalMusicVideoEpisodeContentAdapter(Context mContext, JSONArray contentsList, boolean isLimited, String adapterContentType) {
        this.mContext = mContext;
        this.adapterContentType = adapterContentType;
        // The cast throws ClassCastException unless the Context passed in implements
        // MusicVideoSelectedCallback, so only such a host can build this adapter.
        this.callback = (MusicVideoSelectedCallback) mContext;
        // The list must be non-null, because its length() is read right below.
        this.contentsList = contentsList;
        // When limited, the item count is at most 3. Otherwise it is the list length at
        // construction and is not updated later.
        if(isLimited){
            this.limit = Math.min(3, contentsList.length());
        }else {
            this.limit = contentsList.length();
        }
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {

        int screenWidth = DisplayMetricsUtil.getWidth(mContext);
        DisplayMetricsUtil.getHeight(mContext);

        // The cover takes 1/2.5 of the screen width, truncated to an int; a 1080 px screen gives
        // 432.
        int thumbnailWidth = (Double.valueOf(screenWidth / 2.5)).intValue();
        // Integer division happens before the multiply, so the width is rounded down to a multiple
        // of 16 first: 432/16 = 27, times 9 gives 243; a 300 px width gives 162 rather than 168.
        int thumbnailHeight = thumbnailWidth / 16 * 9;

        int thumbnailMargin = 5;
        // The test is strictly greater than 720, so a 720 px screen keeps the 5 px margin.
        if (screenWidth > 720)
            thumbnailMargin = 10;

        View view = LayoutInflater.from(mContext).inflate(R.layout.item_cover_small, parent, false);

        RelativeLayout.LayoutParams thumbLayoutParams =
                new RelativeLayout.LayoutParams(thumbnailWidth, thumbnailHeight);

        // The outer cell is exactly as wide as the cover, and its height wraps the cover plus the
        // text views below it.
        RelativeLayout.LayoutParams layoutParams =
                new RelativeLayout.LayoutParams(thumbnailWidth, RelativeLayout.LayoutParams.WRAP_CONTENT);

        // Get thumbnail imageview
        ImageView thumbImageView = view.findViewById(R.id.imvCover);
        // Set thumbnail size
        thumbImageView.setLayoutParams(thumbLayoutParams);

        // Only left and right margins are set, so two neighbouring cells sit 2 × margin apart.
        layoutParams.setMargins(thumbnailMargin, 0, thumbnailMargin, 0);
        view.setLayoutParams(layoutParams);

        return new HorizontalMusicVideoEpisodeContentAdapter.ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull final RecyclerView.ViewHolder holder, final int position) {

        // Any failure while binding is only printed. The recycled holder then keeps whatever text,
        // image and listener an earlier bind gave it.
        try {

            // optJSONObject gives null for an out-of-range index or a non-object entry, which then
            // throws on has() and lands in the catch.
            final JSONObject item = contentsList.optJSONObject(position);
            final ViewHolder viewHolder = (ViewHolder) holder;

            String aboutData = "";
            String fanTitleData = "";

            // title_en wins over the localized name. Without it the Myanmar locale reads MM_KEY,
            // any other locale reads EN_KEY, and a missing key or name object gives an empty title.
            if (item.has("title_en")) {
                fanTitleData = item.optString("title_en");
                viewHolder.txtTitle.setText(fanTitleData);
            } else {
                JSONObject title = item.optJSONObject(DataKey.NAME_KEY);
                String keyLanguage = DataKey.EN_KEY;
                if (LocalUtils.getLanguage(mContext).equals(Language.MY.getName()))
                    keyLanguage = DataKey.MM_KEY;
                fanTitleData = title == null ? "" : title.optString(keyLanguage, "");
                viewHolder.txtTitle.setText(fanTitleData);
            }

            // In the Myanmar locale, MM_KEY is used when present and EN_KEY otherwise. In any
            // other locale, EN_KEY is used when present and TH_KEY otherwise. With no description
            // object, the text stays "".
            JSONObject descObject = item.optJSONObject(DataKey.DESC_KEY);
            if (descObject != null) {
                String keyLanguage = DataKey.EN_KEY;
                if (LocalUtils.getLanguage(mContext).equals(Language.MY.getName())) {
                    if (descObject.has(DataKey.MM_KEY))
                        keyLanguage = DataKey.MM_KEY;
                    else
                        keyLanguage = DataKey.EN_KEY;
                } else {
                    if (descObject.has(DataKey.EN_KEY))
                        keyLanguage = DataKey.EN_KEY;
                    else
                        keyLanguage = DataKey.TH_KEY;
                }
                aboutData = descObject.optString(keyLanguage, "");
            }
            // The description is set on every successful bind, even to "", so a recycled cell
            // never shows an earlier item's text.
            viewHolder.txtDesc.setText(aboutData);

            // Image keys are tried in the order thumb, cover_image, thumbnail, cover. If none
            // exists, optString("cover") passes "" to setImage.
            if (item.has("thumb")) {
                GlobalMethod.setImage(mContext, item.optString("thumb"), viewHolder.imvCover);
            } else if (item.has("cover_image")) {
                GlobalMethod.setImage(mContext, item.optString("cover_image"), viewHolder.imvCover);
            } else if (item.has("thumbnail")) {
                GlobalMethod.setImage(mContext, item.optString("thumbnail"), viewHolder.imvCover);
            } else {
                GlobalMethod.setImage(mContext, item.optString("cover"), viewHolder.imvCover);
            }

            // A missing "videos_id" key yields "", which is still sent on tap.
            String videoId = item.optString("videos_id");

            // The listener is replaced on each bind, so a recycled cell reports the item now shown
            // in it.
            viewHolder.imvCover.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    setMusicVideoSelectedCallback(videoId, adapterContentType);
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }


    }

    private void openPlayer(String videoId) {

        Intent i = new Intent(mContext, ExoPlayerActivity.class);
        i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        i.putExtra("content_season_id", videoId);
        mContext.startActivity(i);

    }


    @Override
    public int getItemCount() {
        // Fixed at construction, so items added to or removed from contentsList later do not
        // change the count.
        return limit;
    }

    /**
     * Caches the four views of item_cover_small; this adapter fills imvCover, txtTitle and
     * txtDesc.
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

    /**
     * Relays to the callback taken from the Context in the constructor.
     */
    public void setMusicVideoSelectedCallback(String videoId, String adapterContentType){
        this.callback.onMusicVideoSelected(videoId, adapterContentType);
    }

    /**
     * Implemented by the hosting Context. It receives the tapped item's video id and the content
     * type given to this adapter.
     */
    public interface MusicVideoSelectedCallback{
        void onMusicVideoSelected(String videoId, String adapterContentType);
    }

}
