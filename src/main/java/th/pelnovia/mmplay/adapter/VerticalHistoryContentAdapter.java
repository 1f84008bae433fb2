/*
 * Shows a watch-history list, one row per JSONObject in a JSONArray, as a cover image with a
 * title, release text and a progress bar sized from last_position over duration. Tapping a row
 * starts ExoPlayerActivity at the saved position. The overflow menu can remove the entry, share
 * its link through the system chooser, or share it on Facebook. Removal deletes the item from the
 * array, from preferences and on the server, then tells the host through HistoryCallback and, when
 * the list becomes empty, through HistoryEmptyCallback. A successful Facebook share posts a
 * redeem-point request and shows the result in a Snackbar.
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

import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.share.Sharer;
import com.facebook.share.model.ShareHashtag;
import com.facebook.share.model.ShareLinkContent;
import com.facebook.share.widget.ShareDialog;
import com.google.android.material.snackbar.Snackbar;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.JsonHttpResponseHandler;

import cz.msebera.android.httpclient.Header;
import cz.msebera.android.httpclient.entity.StringEntity;

import java.io.UnsupportedEncodingException;
import java.lang.reflect.Field;
import java.lang.reflect.Method;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import th.pelnovia.mmplay.R;
import th.pelnovia.mmplay.Utils.FontUtils;
import th.pelnovia.mmplay.Utils.LocalUtils;
import th.pelnovia.mmplay.Utils.Logger;
import th.pelnovia.mmplay.activity.MainActivity;
import th.pelnovia.mmplay.constant.EventsPoint;
import th.pelnovia.mmplay.controller.GlobalMethod;
import th.pelnovia.mmplay.controller.MyPreferences;
import th.pelnovia.mmplay.data.DataKey;
import th.pelnovia.mmplay.data.Language;
import th.pelnovia.mmplay.exoplayer.ExoPlayerActivity;
import th.pelnovia.mmplay.fragment.HistoryFragment;
import th.pelnovia.mmplay.network.Constants;

public class VerticalHistoryContentAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private Context mContext;
    /**
     * The caller's array is kept by reference and removals mutate it in place, so the caller's own
     * reference sees removed entries too.
     */
    private JSONArray contentsList;
    private HistoryCallback historyCallback;
    private int limit = 3;
    private HistoryFragment.HistoryEmptyCallback callback;
    /**
     * Set in onCreateViewHolder and read in onBindViewHolder, so every bound row sizes its
     * progress bar against the width of the most recently created row.
     */
    private int content_width;
    private String categoryId = "";
    /**
     * Public and static, and replaced on every Facebook share. The Facebook SDK delivers the
     * dialog result to a CallbackManager only when activity results are passed to its
     * onActivityResult.
     */
    public static CallbackManager callbackManager;


    public VerticalHistoryContentAdapter(Context context, HistoryFragment.HistoryEmptyCallback callback, JSONArray contentsList, boolean hasSpotlight) {
        mContext = context;
        this.callback = callback;
        this.contentsList = contentsList;
        // The context must implement HistoryCallback; otherwise this cast throws
        // ClassCastException and the adapter is never built.
        historyCallback = (HistoryCallback) context;

        // Without a spotlight, limit becomes the item count at construction time instead of the
        // default 3.
        if (!hasSpotlight) {
            limit = contentsList.length();
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(final ViewGroup viewGroup, int viewType) {

        RecyclerView.ViewHolder viewHolder;
        // The screen size comes from the default display in raw pixels, so every size below is in
        // pixels, not dp.
        WindowManager wm = (WindowManager) mContext.getSystemService(Context.WINDOW_SERVICE);
        Display display = wm.getDefaultDisplay();
        Point point = new Point();
        display.getSize(point);
        final int screenWidth = point.x;
        int screenHeight = point.y;

        // The cover takes half the screen width with a 16:9 height. Integer division truncates
        // early: a 1080 px screen gives width 540 and height (540 / 16) * 9 = 33 * 9 = 297 rather
        // than 303.
        content_width = screenWidth / 2;
        int content_height =( screenWidth / 2 / 16 ) * 9;
        int margin = 10;

        // Widths above 720 px get a 20 px margin, others 10 px. With 1080 px that is 20 on three
        // sides and 40 at the bottom, because the bottom margin is doubled below.
        if(screenWidth > 720){
            margin = 20 ;
        } else {
            margin = 10 ;
        }


        View view = LayoutInflater.from(mContext).inflate(R.layout.item_cover_history, viewGroup, false);
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(content_width, content_height);
        RelativeLayout.LayoutParams layoutDesc = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        view.findViewById(R.id.imvCover).setLayoutParams(layoutParams);
        layoutDesc.setMargins(margin, margin, margin, margin * 2);

        // Both branches set the title to 14 sp and the description to 10 sp.
        if(screenWidth > 720){
            ((TextView) view.findViewById(R.id.txtTitle)).setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
            ((TextView) view.findViewById(R.id.txtDesc)).setTextSize(TypedValue.COMPLEX_UNIT_SP, 10);
        } else {
            ((TextView) view.findViewById(R.id.txtTitle)).setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
            ((TextView) view.findViewById(R.id.txtDesc)).setTextSize(TypedValue.COMPLEX_UNIT_SP, 10);
        }
        // These margins go on the item's root view, which replaces whatever layout params the
        // inflated XML had.
        view.setLayoutParams(layoutDesc);
        viewHolder = new ViewHolder(view);


        return viewHolder;
    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, final int position) {
        try {
            // optJSONObject returns null for a missing or non-object entry. The resulting
            // exception, like any other thrown while binding, is caught at the end of this method,
            // and the rest of this row's binding is skipped.
            JSONObject contentjsonobj = contentsList.optJSONObject(position);
            final ViewHolder viewHolder = (ViewHolder) holder;

            // A flat title_en wins. Otherwise the name object supplies the Myanmar or English
            // title depending on the app language, with an empty string when the key is absent.
            if (contentjsonobj.has("title_en")) {
                viewHolder.txtTitle.setText(contentjsonobj.optString("title_en"));
            } else {
                JSONObject nameObject = contentjsonobj.optJSONObject(DataKey.NAME_KEY);
                String title;
                if (LocalUtils.getLanguage(mContext).equals(Language.MY.getName())) {
                    title = nameObject.optString(DataKey.MM_KEY, "");
                } else {
                    title = nameObject.optString(DataKey.EN_KEY, "");
                }
                viewHolder.txtTitle.setText(title);
            }

            viewHolder.txtDesc.setText(contentjsonobj.optString("release"));

            // Items without "directors" try thumb, then cover_image, then thumbnail, and fall back
            // to cover. Items with "directors" use only cover_image, and no image is set when it
            // is absent.
            if (!contentjsonobj.has("directors")) {
                if(contentjsonobj.has("thumb")){
                    GlobalMethod.setImage(mContext, contentjsonobj.optString("thumb"), viewHolder.imvCover);
                }else if(contentjsonobj.has("cover_image")){
                    GlobalMethod.setImage(mContext, contentjsonobj.optString("cover_image"), viewHolder.imvCover);
                }else if(contentjsonobj.has("thumbnail")){
                    GlobalMethod.setImage(mContext, contentjsonobj.optString("thumbnail"), viewHolder.imvCover);
                }else{
                    GlobalMethod.setImage(mContext, contentjsonobj.optString("cover"), viewHolder.imvCover);
                }
            }else {
                if (contentjsonobj.has("cover_image")) {
                    GlobalMethod.setImage(mContext, contentjsonobj.optString("cover_image"), viewHolder.imvCover);
                }
            }

            // The category of this row, not of the last bound one
            final String categoryId = contentjsonobj.optString("categoryId");

            // The same id is used to open the player and to remove the entry locally, in
            // preferences and on the server.
            final String finalVideo_id = contentjsonobj.optString("id");
            final String finalVideo_share = contentjsonobj.optString("share");


            // optLong gives 0 for missing or non-numeric fields, and a 0 on either side leaves
            // progress at 0.
            final long duration = contentjsonobj.optLong("duration");
            final long last_position = contentjsonobj.optLong("last_position");

            // Watched percentage, used to size the progress indicator under the cover
            Long progress = 0L;

            // Both values must be positive, which also keeps the division below away from a zero
            // duration.
            if(last_position > 0 && duration > 0 ){
                // Integer percentage of the item watched. For example, duration 3600 and
                // last_position 900 give 900 * 100 / 3600 = 25.
                progress = last_position * 100 / duration;
            }

            // The bar width is progress percent of the cover width. For example, 25 percent of 540
            // gives 0.01 * 540 * 25 = 135 px.
            Double newWidth = (0.01 * content_width) * progress;

            // A 6 px high bar is anchored directly below the cover image.
            RelativeLayout.LayoutParams relativeLayoutParams = new RelativeLayout.LayoutParams(newWidth.intValue(), 6);
            relativeLayoutParams.addRule(RelativeLayout.BELOW, R.id.imvCover);
            relativeLayoutParams.setMargins(0, 0, 0, 0);
            viewHolder.indicator.setLayoutParams(relativeLayoutParams);
            viewHolder.indicator.setBackgroundColor(Color.parseColor("#F3004D"));

            // Compared case-insensitively to "true", so both the string "true" and a JSON boolean
            // true, which optString turns into "true", count as music.
            final String isMusic = contentjsonobj.optString("is_music");
            viewHolder.rootView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if(isMusic.equalsIgnoreCase("true")){
                        Logger.e("History resume",duration + " : " + last_position);
                        // An item watched to exactly its full duration restarts at 0; anything
                        // else resumes at last_position.
                        if(duration == last_position){
                            openPlayer(finalVideo_id, true, 0, categoryId);
                        }else{
                            openPlayer(finalVideo_id, true, last_position, categoryId);
                        }

                    }else{
                        Logger.e("History resume",duration + " : " + last_position);
                        if(duration == last_position){
                            openPlayer(finalVideo_id, false, 0, categoryId);
                        }else{
                            openPlayer(finalVideo_id, false, last_position, categoryId);
                        }
                    }

                }
            });

            // Builds a fresh PopupMenu on every tap, anchored to the more button.
            viewHolder.imvMore.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    PopupMenu popupMenu = new PopupMenu(mContext, v);
                    // Force the popup menu to show icons via reflection
                    try {
                        // Looks up PopupMenu's private mPopup field and calls
                        // setForceShowIcon(true) on the helper it holds. If any reflective step
                        // throws, the exception is printed and the menu still opens, just without
                        // icons.
                        Field[] fields = popupMenu.getClass().getDeclaredFields();
                        for (Field field : fields) {
                            if ("mPopup".equals(field.getName())) {
                                field.setAccessible(true);
                                Object menuPopupHelper = field.get(popupMenu);
                                Class<?> classPopupHelper = Class.forName(menuPopupHelper.getClass().getName());
                                Method setForceIcons = classPopupHelper.getMethod("setForceShowIcon", boolean.class);
                                setForceIcons.invoke(menuPopupHelper, true);
                                break;
                            }
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    popupMenu.inflate(R.menu.menu_history);

                    // Applies the app font to each top-level menu item. Items in submenus are not
                    // reached by this loop.
                    for(int i = 0; i < popupMenu.getMenu().size(); i++){
                        FontUtils.applyFontToMenuItem(popupMenu.getMenu().getItem(i));
                    }

                    popupMenu.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
                        @Override
                        public boolean onMenuItemClick(MenuItem item) {
                            switch (item.getItemId()) {
                                // Order matters for the UI. The row is removed from the array and
                                // the adapter is notified first, then preferences are updated, the
                                // server request is sent, and the host is called back. The
                                // position used is the one captured when this row was bound.
                                case R.id.action_remove:
                                    updateContentData(position);
                                    MyPreferences.removeHistory(mContext, finalVideo_id);
                                    removeHistory(finalVideo_id);
                                    historyCallback.removeHistory();
                                    break;
                                case R.id.action_share:
                                    shareContent(finalVideo_share);
                                    break;
                                case R.id.action_facebook:
                                    shareFacebook(finalVideo_share,finalVideo_id,viewHolder.rootView);
                                    break;
                            }
                            // Returning false reports the click as not consumed by this listener.
                            return false;
                        }
                    });
                    popupMenu.show();
                }
            });



        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Posts a JSON body holding user_id and video_id to REMOVE_HISTORY with the id appended.
     * Either outcome is only logged, so a server failure does not restore the entry that was
     * already removed locally.
     */
    private void removeHistory(String video_id) {
        AsyncHttpClient client = new AsyncHttpClient();
        JSONObject jsonParams = new JSONObject();

        try {
            jsonParams.put("user_id", MyPreferences.getPrefUser(mContext));
            jsonParams.put("video_id", video_id);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        // If encoding fails, the entity stays null and the request is still sent.
        StringEntity stringEntity = null;
        try {
            stringEntity = new StringEntity(jsonParams.toString());
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }

        client.post(mContext, Constants.REMOVE_HISTORY + video_id, stringEntity, "application/json", new JsonHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
                Logger.e("remove onSuccess", response.toString());
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject errorResponse) {
                Logger.e("remove onFailure", throwable.toString());
            }
        });
    }

    /**
     * Sends the share string as plain text through a chooser titled "Share".
     */
    public void shareContent(String share){
        Intent sendIntent = new Intent();
        sendIntent.setAction(Intent.ACTION_SEND);
        sendIntent.putExtra(Intent.EXTRA_TEXT, share);
        sendIntent.setType("text/plain");
        mContext.startActivity(Intent.createChooser(sendIntent, "Share"));
    }

    /**
     * The context must be a MainActivity, or the cast throws. Each call creates a new
     * CallbackManager and overwrites the static field, so only the latest share's callback can
     * receive a result.
     */
    public void shareFacebook(String share,final String videoId, final View rootView){
        ShareDialog shareDialog = new ShareDialog((MainActivity) mContext);
        callbackManager = CallbackManager.Factory.create();
        shareDialog.registerCallback(callbackManager, new FacebookCallback<Sharer.Result>() {
            @Override
            public void onSuccess(Sharer.Result result) {
                // Only a completed share earns points; a cancel or error is just logged.
                addRedeemPoint(EventsPoint.SHARE_VIDEO.getValue(),videoId,rootView);
                Logger.e("shareFacebook","Success");
            }

            @Override
            public void onCancel() {
                Logger.e("shareFacebook","onCancel");
            }

            @Override
            public void onError(FacebookException error) {
                Logger.e("shareFacebook",error.getMessage().toString());
            }
        });

        // The share string is parsed as the link URL, and the post carries the hashtag #MMPlay.
        ShareLinkContent content = new ShareLinkContent.Builder()
                .setContentUrl(Uri.parse(share))
                .setShareHashtag(new ShareHashtag.Builder().setHashtag("#MMPlay").build())
                .build();

        shareDialog.show(content, ShareDialog.Mode.AUTOMATIC);
    }


    /**
     * Posts the user preference value under the email key, together with the event and video ids,
     * to ADD_POINT_REDEEM.
     */
    private void addRedeemPoint(final String eventId, final String videoId, final View rootView) {
        AsyncHttpClient client = new AsyncHttpClient();
        JSONObject jsonParams = new JSONObject();
        try {
            jsonParams.put(DataKey.EMAIL_KEY, MyPreferences.getPrefUser(mContext));
            jsonParams.put("event_id", eventId);
            jsonParams.put("video_id", videoId);

        } catch (JSONException e) {
            e.printStackTrace();
        }

        StringEntity stringEntity = null;
        try {
            stringEntity = new StringEntity(jsonParams.toString());
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }

        client.post(mContext, Constants.ADD_POINT_REDEEM, stringEntity, "application/json", new JsonHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
                Logger.e("AddPointonSuccess", response.toString());
                try {
                    // Acts only when status is "true". It then stores the account's point total,
                    // parsed as an int with a default of "0", and shows the points earned by this
                    // event in a Snackbar. A missing data object or a non-numeric total throws and
                    // is printed.
                    if (response.getString("status").equalsIgnoreCase("true")) {
                        MyPreferences.setPoint(mContext, Integer.parseInt(response.optJSONObject("data").optString("points", "0")));
                        onAlertMessage(mContext.getResources().getString(R.string.receive_point, response.optJSONObject("data").optString("point_event", "0")),rootView);
                    }
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject errorResponse) {
                Logger.e("", throwable.toString());
            }
        });
    }

    private void onAlertMessage(String message, View rootView) {
        // The Snackbar is anchored to the shared row's view, which must still be attached to a
        // window for it to find a parent.
        Snackbar.make(rootView, message, Snackbar.LENGTH_SHORT).show();
    }

    /**
     * Removes the item, then notifies a range change so that later rows rebind and pick up their
     * shifted positions in their click listeners. The empty callback fires only when the last item
     * is removed.
     */
    private void updateContentData(int position) {
        try {
            contentsList.remove(position);
            notifyItemRemoved(position);
            notifyItemRangeChanged(position, getItemCount());

            if(contentsList.length() == 0){
                callback.onHistoryEmpty();
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Opens the player with CLEAR_TOP. The content_season_id and resume_position extras are always
     * set, is_music only when true, and categoryId only when it is non-empty.
     */
    private void openPlayer(String seasonId, boolean isMusic, long lastPosition, String catID) {
        Intent intent = new Intent(mContext, ExoPlayerActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        intent.putExtra("content_season_id", seasonId);
        if (isMusic)
            intent.putExtra("is_music", true);
        Logger.e("openPlayerMo","categoryId: " + catID);
        if(!catID.isEmpty()){
            intent.putExtra("categoryId", catID);
        }

        intent.putExtra("resume_position", lastPosition);

        mContext.startActivity(intent);
    }

    @Override
    public int getItemCount() {
        // The count is read live from the array, so it reflects removals immediately.
        return contentsList.length();
    }

    /**
     * Looks up each row's child views once so that binding does not have to search for them again.
     */
    public static class ViewHolder extends RecyclerView.ViewHolder {

        public ImageView imvCover, imvRibbon, imvMore;
        public TextView txtTitle, txtDesc;
        public LinearLayout rootView;
        public View indicator;

        public ViewHolder(View itemView) {
            super(itemView);

            rootView = itemView.findViewById(R.id.rootView);
            imvCover = itemView.findViewById(R.id.imvCover);
            imvRibbon = itemView.findViewById(R.id.imvRibbon);
            txtTitle = itemView.findViewById(R.id.txtTitle);
            txtDesc = itemView.findViewById(R.id.txtDesc);
            indicator = itemView.findViewById(R.id.indicator);
            imvMore = itemView.findViewById(R.id.imvMore);
        }
    }

    /**
     * Implemented by the context passed to the constructor; it is called after an entry has been
     * removed.
     */
    public interface HistoryCallback {
        public void removeHistory();
    }
}
