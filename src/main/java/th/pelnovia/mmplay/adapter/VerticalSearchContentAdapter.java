/*
 * Shows a JSON array of content entries as a RecyclerView list of cover cards, optionally capped
 * at three rows. onCreateViewHolder inflates each card and sizes its cover to half the screen
 * width at 16:9. It stores that width in content_width, which onBindViewHolder later reads to size
 * a watch-progress bar from saved history. Binding fills the title, release text and image from
 * whichever keys the entry has. Tapping a card calls openPlayer, resuming from the saved position.
 * A popup menu shares the entry's link through a system chooser or a Facebook dialog.
 */
package th.pelnovia.mmplay.adapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Point;
import android.net.Uri;
import android.util.TypedValue;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupMenu;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.facebook.share.model.ShareHashtag;
import com.facebook.share.model.ShareLinkContent;
import com.facebook.share.widget.ShareDialog;

import java.lang.reflect.Field;
import java.lang.reflect.Method;

import org.json.JSONArray;
import org.json.JSONObject;

import th.pelnovia.mmplay.R;
import th.pelnovia.mmplay.Utils.FontUtils;
import th.pelnovia.mmplay.Utils.LocalUtils;
import th.pelnovia.mmplay.activity.SearchActivity;
import th.pelnovia.mmplay.controller.GlobalMethod;
import th.pelnovia.mmplay.controller.MyPreferences;
import th.pelnovia.mmplay.data.DataKey;
import th.pelnovia.mmplay.data.Language;
import th.pelnovia.mmplay.exoplayer.ExoPlayerActivity;

public class VerticalSearchContentAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder>{
    private Context mContext;
    private JSONArray contentsList;
    /**
     * limit starts at 3 and caps the row count; content_width is written by onCreateViewHolder and
     * read by onBindViewHolder, and stays 0 until the first holder is created.
     */
    private int limit = 3 , content_width;
    public VerticalSearchContentAdapter(Context context , JSONArray contentsList ,boolean isLimited) {
        this.mContext = context;
        this.contentsList = contentsList;
        // Without a cap, limit becomes the array's length at construction, so every entry present
        // then is shown.
        if (!isLimited)
            this.limit = contentsList.length();

    }

    @Override
    public int getItemCount() {
        // The smaller value wins, so an array of 2 entries under the default cap of 3 gives 2
        // rows.
        return Math.min(limit, contentsList.length());
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        View view;
        // The default display's width in pixels decides both the cover size and the card margins.
        WindowManager wm = (WindowManager) mContext.getSystemService(Context.WINDOW_SERVICE);
        Display display = wm.getDefaultDisplay();
        Point size = new Point();
        display.getSize(size);
        int width = size.x;
        int height = size.y;
        int margin;
        if (width>720){
            content_width = width / 2;
            view =  LayoutInflater.from(mContext).inflate(R.layout.item_cover_history, viewGroup, false);
            margin = 20;
        }else{
            content_width = width/2;
            view =LayoutInflater.from(mContext).inflate(R.layout.item_cover_history, viewGroup, false);
            margin = 10;
        }
        // Integer division happens before the multiply, so a width of 540 gives 540/16 = 33, then
        // 33*9 = 297 px.
        int content_height = (content_width / 16) * 9;
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(content_width, content_height);
        RelativeLayout.LayoutParams mPage = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        view.findViewById(R.id.imvCover).setLayoutParams(params);
        // The bottom margin is doubled, so margin 20 gives 20, 20, 20 and 40.
        mPage.setMargins(margin,margin,margin,2*margin);
        if (width>720){
            ((TextView)view.findViewById(R.id.txtTitle)).setTextSize(TypedValue.COMPLEX_UNIT_SP, 14f);
            ((TextView)view.findViewById(R.id.txtDesc)).setTextSize(TypedValue.COMPLEX_UNIT_SP, 10f);

        }else{
            ((TextView)view.findViewById(R.id.txtTitle)).setTextSize(TypedValue.COMPLEX_UNIT_SP, 14f);
            ((TextView)view.findViewById(R.id.txtDesc)).setTextSize(TypedValue.COMPLEX_UNIT_SP, 10f);

        }

        view.setLayoutParams(mPage);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
        // Any exception while binding is caught and printed, so a malformed entry leaves its row
        // without text, image or listeners instead of crashing the list.
        try {
            JSONObject content = contentsList.optJSONObject(position);
            ViewHolder holder = ((ViewHolder) viewHolder);

            if (content.has("title_en"))
                holder.txtTitle.setText(content.optString("title_en"));
            else{
                // The title comes from the name object: MM_KEY is used when LocalUtils reports the
                // language equal to Language.MY's name, otherwise EN_KEY, and a missing key gives
                // an empty string.
                String name = content.optJSONObject(DataKey.NAME_KEY).optString(
                        LocalUtils.getLanguage(mContext).equals(Language.MY.getName()) ?
                                DataKey.MM_KEY
                                : DataKey.EN_KEY
                        , "");
                holder.txtTitle.setText(name);
            }

            holder.txtDesc.setText(content.optString("release"));
            // Image keys are tried in order: cover_image, thumbnail, thumb, then cover as the
            // fallback.
            if (content.has("cover_image"))
                GlobalMethod.setImage(mContext, content.optString("cover_image"),
                        holder.imvCover);
            else if (content.has("thumbnail"))
                GlobalMethod.setImage(mContext, content.optString("thumbnail"),
                        holder.imvCover);
            else if (content.has("thumb"))
                GlobalMethod.setImage(mContext, content.optString("thumb"),
                        holder.imvCover);
            else
                GlobalMethod.setImage(mContext, content.optString("cover"),
                        holder.imvCover);

            // The first element of videos_id supplies the id used both for the history lookup and
            // for launching the player.
            String video_id = content.optJSONArray("videos_id").optJSONObject(0).optString("id");
            // Entries without a type are treated as "video".
            String type = content.optString("type","video");

            // With no history both values stay 0, so the bar has width 0 and a tap starts from
            // position 0, because duration equals last_position.
            long duration = 0 , last_position = 0 ;
            Double width = 0.0;
            if (MyPreferences.isHistory(mContext, video_id)) {
               JSONObject mHistory = MyPreferences.getHistoryByID(mContext, video_id);

                duration = mHistory.optLong("duration",0);
                last_position = mHistory.optLong ("last_position",0);
                // progress bar width follows the watched percentage
                if (duration / 100 > 0) {
                    // The watched percentage is only computed once duration is at least
                    // 100. Example: duration 5000 and last_position 2500 give 2500/50 = 50, so at
                    // content_width 540 the bar is 540*0.01*50 = 270 px.
                    Long watchedPercent = (last_position / (duration /100));
                    width =  (double)content_width*0.01 * ((double)watchedPercent) ;
                }
            }

            // The bar is 6 px tall, sized by the watched share of content_width, and is placed
            // directly below the cover.
            RelativeLayout.LayoutParams indiParam = new RelativeLayout.LayoutParams(width.intValue(), 6);
            indiParam.addRule(RelativeLayout.BELOW, R.id.imvCover);
            indiParam.setMargins(0, 0, 0, 0);
            holder.indicator.setLayoutParams(indiParam);
            holder.indicator.setBackgroundColor(Color.parseColor("#F3004D"));
            // The anonymous listeners below can only capture final locals, so the computed values
            // are copied here.
            final String finalVideo_id = video_id;
            final String video_type = type;
            final long finalDuration = duration;
            final long finalLast_position = last_position;
            String video_share = content.optString("share");

            holder.rootView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (video_type.equalsIgnoreCase("music")){
                        // A fully watched item, where last_position equals duration, restarts at
                        // 0; any other item resumes at its saved position.
                        if (finalDuration == finalLast_position)
                            openPlayer(finalVideo_id,true,0);
                        else
                            openPlayer(finalVideo_id,true,finalLast_position);
                    }else{
                        if (finalDuration == finalLast_position)
                            openPlayer(finalVideo_id,false,0);
                        else
                            openPlayer(finalVideo_id,false,finalLast_position);
                    }

                }
            });

            final String finalVideo_share = video_share;
            holder.imvMore.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    PopupMenu popup = new PopupMenu(mContext, view);
                    // force the popup menu to show item icons via reflection
                    try {
                        // PopupMenu's declared fields are scanned for mPopup so its helper can be
                        // told to show icons; if any step fails, the error is printed and the menu
                        // opens without icons.
                        Field[] fields = popup.getClass().getDeclaredFields();
                        for (Field field : fields) {
                            if ("mPopup".equals(field.getName())) {
                                field.setAccessible(true);
                                Object menuPopupHelper = field.get(popup);
                                Class<?> classPopupHelper = Class.forName(menuPopupHelper.getClass().getName());
                                Method setForceIcons = classPopupHelper.getMethod("setForceShowIcon", boolean.class);
                                setForceIcons.invoke(menuPopupHelper, true);
                                break;
                            }
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                    popup.inflate(R.menu.menu_share);
                    // Each inflated menu item gets the app font through FontUtils.
                    for (int i = 0; i < popup.getMenu().size(); i++) {
                        FontUtils.applyFontToMenuItem(popup.getMenu().getItem(i));
                    }

                    popup.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
                        @Override
                        public boolean onMenuItemClick(MenuItem item) {
                            switch (item.getItemId()) {
                                case R.id.action_share:
                                    shareContent(finalVideo_share);
                                    break;

                                case R.id.action_facebook:
                                    shareFacebook(finalVideo_share);
                                    break;
                            }
                            // Returning false reports the click as not consumed, even after a
                            // share action has run.
                            return false;
                        }
                    });

                    popup.show();//showing popup menu

                }
            }); //closing the setOnClickListener method
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    private void openPlayer(String video_id, boolean isMusic ,long pos) {
        Intent playerIntent = new Intent(mContext, ExoPlayerActivity.class);
        // FLAG_ACTIVITY_CLEAR_TOP reuses a player activity already in the task, finishing any
        // activities above it.
        playerIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        playerIntent.putExtra("content_season_id", video_id);
        if (isMusic)
            playerIntent.putExtra("is_music",true);
        // The resume position is always sent; the is_music extra is added only for music items.
        playerIntent.putExtra("resume_position", pos);
        mContext.startActivity(playerIntent);
    }

    public void shareContent(String share_url){
        Intent sharingIntent = new Intent();
        sharingIntent.setAction(Intent.ACTION_SEND);
        sharingIntent.putExtra(Intent.EXTRA_TEXT, share_url);
        sharingIntent.setType("text/plain");
        // The chooser lets the user pick any app that accepts plain text, with the share URL as
        // the text body.
        mContext.startActivity(Intent.createChooser(sharingIntent, "Share"));
    }

    public void shareFacebook(String share_url){
        // The context is cast to SearchActivity, so the Facebook share works only when the adapter
        // was created with that activity.
        ShareDialog shareDialog = new ShareDialog((SearchActivity) mContext);
        ShareLinkContent shareLinkContent = new ShareLinkContent.Builder()
                .setContentUrl(Uri.parse(share_url))
                .setShareHashtag(new ShareHashtag.Builder()
                        .setHashtag("#MMPlay")
                        .build())
                .build();

        // AUTOMATIC mode lets the Facebook SDK choose how the dialog is presented.
        shareDialog.show(shareLinkContent, ShareDialog.Mode.AUTOMATIC);
    }

    /**
     * Looks up each card's views once, so binding only reads these fields.
     */
    public static class ViewHolder extends RecyclerView.ViewHolder {
        public LinearLayout rootView;
        public ImageView imvCover, imvRibbon, imvMore;
        public TextView txtTitle, txtDesc;
        public View indicator ;

        public ViewHolder(View view) {
            super(view);
            rootView = view.findViewById(R.id.rootView);
            imvCover = view.findViewById(R.id.imvCover);
            imvRibbon = view.findViewById(R.id.imvRibbon);
            txtTitle = view.findViewById(R.id.txtTitle);
            txtDesc = view.findViewById(R.id.txtDesc);
            indicator = view.findViewById(R.id.indicator);
            imvMore = view.findViewById(R.id.imvMore);

        }
    }
}
