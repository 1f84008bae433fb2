/*
 * Shows a user's saved playlist as a vertical list of cards, built from a JSONArray of item
 * objects. Each card has a cover, a title, release text and a watched-progress bar.
 * onCreateViewHolder sizes each card from the screen width and stores that width in content_width,
 * and onBindViewHolder reads it back to scale the progress bar. Tapping a card opens
 * ExoPlayerActivity at the resume point. The overflow menu shares the link, shares to Facebook and
 * credits reward points on success, or removes the item locally, then from preferences, then on
 * the server; once the list is empty the fragment callback is told.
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
import android.view.MenuInflater;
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
import th.pelnovia.mmplay.fragment.FavoriteFragment;
import th.pelnovia.mmplay.network.Constants;

public class VerticalMyPlaylistContentAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * Holds the card views, looked up once per inflated row, so binding does not repeat
     * findViewById.
     */
    public static class ViewHolder extends RecyclerView.ViewHolder {

        public LinearLayout rootView;
        public ImageView imvCover, imvRibbon, imvMore;
        public TextView txtTitle, txtDesc;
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
     * Told through onHistoryEmpty when a removal leaves the list with no items.
     */
    private FavoriteFragment.HistoryEmptyCallback callback;
    private Context mContext;
    /**
     * The array handed in by the caller; removals change this same object, and getItemCount reads
     * its current length.
     */
    private JSONArray contentsList;

    private int limit = 3;
    /**
     * Cover width in pixels. It is written by every onCreateViewHolder and read during binding to
     * size the progress bar, so it is 0 until the first holder has been created.
     */
    private int content_width;
    /**
     * Overwritten by every bind whose item has a category, so it holds the category of the last
     * bound row rather than that of any particular row.
     */
    private String categoryId = "";
    /**
     * Static and public, so the manager that receives the share result can be reached without this
     * adapter instance; each Facebook share replaces it.
     */
    public static CallbackManager callbackManager;

    /**
     * When hasLimit is false, limit takes the array's length, so content must not be null in that
     * case; otherwise limit stays at 3.
     */
    public VerticalMyPlaylistContentAdapter(Context context, FavoriteFragment.HistoryEmptyCallback callback, JSONArray content, boolean hasLimit) {

        this.mContext = context;
        this.callback = callback;
        this.contentsList = content;

        if (!hasLimit) {
            limit = content.length();
        }
    }

    /**
     * Each card is half the screen width with a 16:9 cover. On a 1080-pixel-wide screen,
     * content_width is 540 and the height is (540 / 16) * 9 = 33 * 9 = 297, because of integer
     * division. Screens wider than 720 pixels get 20-pixel margins instead of 10, and the bottom
     * margin is always twice the side margin.
     */
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent,
                                                      int viewType) {

        // Uses the full display size, not the parent's size, so cards scale with the screen rather
        // than with the RecyclerView.
        WindowManager wm = (WindowManager) mContext.getSystemService(Context.WINDOW_SERVICE);
        Display display = wm.getDefaultDisplay();
        Point size = new Point();
        display.getSize(size);
        int width = size.x;
        int height = size.y;
        int margin = 10;

        content_width = width / 2;
        int content_height = (content_width / 16) * 9;

        if (width > 720) {
            margin = 20;
        }


        // Inflated without attaching to the parent, so the layout params set below are the ones
        // the RecyclerView uses.
        View view = LayoutInflater.from(mContext).inflate(R.layout.item_cover_history, parent, false);
        RelativeLayout.LayoutParams imgTitleParams = new RelativeLayout.LayoutParams(content_width, content_height);
        RelativeLayout.LayoutParams contParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);

        ImageView imvCover = view.findViewById(R.id.imvCover);
        imvCover.setLayoutParams(imgTitleParams);

        contParams.setMargins(margin, margin, margin, margin * 2);

        if (width > 720) {
            ((TextView) view.findViewById(R.id.txtTitle)).setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);

            ((TextView) view.findViewById(R.id.txtDesc)).setTextSize(TypedValue.COMPLEX_UNIT_SP, 10);

        } else {
            ((TextView) view.findViewById(R.id.txtTitle)).setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);

            ((TextView) view.findViewById(R.id.txtDesc)).setTextSize(TypedValue.COMPLEX_UNIT_SP, 10);
        }
        view.setLayoutParams(contParams);

        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder,
                                 final int pos) {

        // A failure while binding, such as an item with neither title_en nor a name object, is
        // caught and printed, which leaves the row partly bound.
        try {
            final int position = pos;
            JSONObject contObj = contentsList.optJSONObject(position);
            final String videoId;
            final String isMusic;
            final ViewHolder thisHolder = (ViewHolder) holder;

            // A flat title_en takes priority. Otherwise the title comes from the name object,
            // using MM_KEY when the app language is Language.MY and EN_KEY otherwise, and it is
            // blank when that key is missing.
            if (contObj.has("title_en")) {
                thisHolder.txtTitle.setText(contObj.optString("title_en"));

            } else {

                JSONObject titleObj = contObj.optJSONObject(DataKey.NAME_KEY);

                String key = LocalUtils.getLanguage(mContext).equals(Language.MY.getName()) ? DataKey.MM_KEY : DataKey.EN_KEY;

                String title = titleObj.optString(key, "");

                thisHolder.txtTitle.setText(title);
            }

            thisHolder.txtDesc.setText(contObj.optString("release"));

            // The cover source depends on the category. Movies try cover image, then thumb, then
            // thumbnail; trailers use only the cover image; other categories try thumb, cover
            // image, thumbnail, then cover. With no category key, or no matching image key, the
            // cover is not set and can keep a recycled row's image.
            if (contObj.has(DataKey.CATEGORYID_KEY)) {
                categoryId = contObj.optString(DataKey.CATEGORYID_KEY);

                if (categoryId.equalsIgnoreCase(Constants.CATE_MOVIE_ID)) {
                    if (contObj.has(DataKey.COVER_IMAGE_KEY)) {
                        GlobalMethod.setImage(mContext, contObj.optString(DataKey.COVER_IMAGE_KEY), thisHolder.imvCover);
                    } else if (contObj.has(DataKey.THUMB_KEY)) {
                        GlobalMethod.setImage(mContext, contObj.optString(DataKey.THUMB_KEY), thisHolder.imvCover);
                    } else if (contObj.has(DataKey.THUMBNAIL_KEY)) {
                        GlobalMethod.setImage(mContext, contObj.optString(DataKey.THUMBNAIL_KEY), thisHolder.imvCover);
                    }

                } else if (categoryId.equalsIgnoreCase(Constants.CATE_TRAILER_ID)) {
                    if (contObj.has(DataKey.COVER_IMAGE_KEY)) {
                        GlobalMethod.setImage(mContext, contObj.optString(DataKey.COVER_IMAGE_KEY), thisHolder.imvCover);
                    }
                } else {
                    if (contObj.has(DataKey.THUMB_KEY)) {
                        GlobalMethod.setImage(mContext, contObj.optString(DataKey.THUMB_KEY), thisHolder.imvCover);
                    } else if (contObj.has(DataKey.COVER_IMAGE_KEY)) {
                        GlobalMethod.setImage(mContext, contObj.optString(DataKey.COVER_IMAGE_KEY), thisHolder.imvCover);
                    } else if (contObj.has(DataKey.THUMBNAIL_KEY)) {
                        GlobalMethod.setImage(mContext, contObj.optString(DataKey.THUMBNAIL_KEY), thisHolder.imvCover);
                    } else if (contObj.has(DataKey.COVER_KEY)) {
                        GlobalMethod.setImage(mContext, contObj.optString(DataKey.COVER_KEY), thisHolder.imvCover);
                    }
                }
            }

            // The category of this item, not of the last bound one
            final String itemCategoryId = contObj.optString(DataKey.CATEGORYID_KEY);

            // optString returns an empty string for a missing id, which is then passed on
            // unchanged to the player and the remove calls.
            videoId = contObj.optString("id");
            // is_music defaults to "video", so only the text "true", in any case, counts as music
            // when the card is tapped.
            isMusic = contObj.optString("is_music", "video");

            // optLong gives 0 for missing values, so an item without progress data has both values
            // at 0.
            final long duration = contObj.optLong("duration");
            final long last_position = contObj.optLong("last_position");

            // Stays 0 when either value is missing or not positive, which also prevents a division
            // by zero.
            Long percentDuration = new Long(0);

            // The watched percentage, in whole percent. For duration 5400 and last_position 2700:
            // 2700 * 100 / 5400 = 50, so 50%.
            if (last_position > 0 && duration > 0) {
                percentDuration = last_position * 100 / duration;
            }
            // The bar width scales content_width by the percentage. With 540-pixel cards and 50%,
            // 540 * 0.01 * 50 = 270 pixels, truncated by intValue. The bar is 6 pixels high and
            // sits under the cover.
            Double squareWidth = new Double((content_width * 0.01) * percentDuration);

            RelativeLayout.LayoutParams indicatorParams = new RelativeLayout.LayoutParams(squareWidth.intValue(), 6);
            indicatorParams.addRule(RelativeLayout.BELOW, R.id.imvCover);
            indicatorParams.setMargins(0, 0, 0, 0);
            thisHolder.indicator.setLayoutParams(indicatorParams);

            thisHolder.indicator.setBackgroundColor(Color.parseColor("#F3004D"));

            // Empty when the item has no share key, and both share actions then receive that empty
            // link.
            final String shareUrl = contObj.optString("share");

            // A finished item, whose position equals its duration, restarts from 0; any other item
            // resumes at last_position. An item with both values missing also compares equal, so
            // it starts at 0.
            thisHolder.rootView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (isMusic.equalsIgnoreCase("true")) {
                        if (duration == last_position) {
                            openPlayer(videoId, true, 0, itemCategoryId);
                        } else {
                            openPlayer(videoId, true, last_position, itemCategoryId);
                        }
                    } else {
                        if (duration == last_position) {
                            openPlayer(videoId, false, 0, itemCategoryId);
                        } else {
                            openPlayer(videoId, false, last_position, itemCategoryId);
                        }
                    }
                }
            });

            thisHolder.imvMore.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {

                    // The menu is anchored to the tapped more icon.
                    PopupMenu actionPopup = new PopupMenu(mContext, view);

                    // Force the popup menu to show item icons
                    try {
                        // Looks up PopupMenu's private mPopup field by name and calls
                        // setForceShowIcon(true) on it through reflection. If no such field exists
                        // nothing happens. Any reflection error is printed, and the menu still
                        // opens without the forced icons.
                        Field[] fields = actionPopup.getClass().getDeclaredFields();
                        for (Field field : fields) {
                            if ("mPopup".equals(field.getName())) {
                                field.setAccessible(true);
                                Object menuPopupHelper = field.get(actionPopup);

                                Class<?> classPopupHelper = Class.forName(menuPopupHelper.getClass().getName());

                                Method forceShowIcon = classPopupHelper.getMethod("setForceShowIcon", new Class[]{boolean.class});

                                forceShowIcon.invoke(menuPopupHelper, new Object[]{true});
                                break;
                            }
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                    MenuInflater actionMenu = actionPopup.getMenuInflater();
                    actionMenu.inflate(R.menu.menu_history, actionPopup.getMenu());

                    // Applies the app font to each top-level item of the inflated menu.
                    for (int i = 0; i < actionPopup.getMenu().size(); i++) {
                        FontUtils.applyFontToMenuItem(actionPopup.getMenu().getItem(i));
                    }

                    actionPopup.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
                        @Override
                        public boolean onMenuItemClick(MenuItem item) {

                            switch (item.getItemId()) {
                                case R.id.action_share:
                                    shareContent(shareUrl);
                                    break;
                                case R.id.action_facebook:
                                    shareFacebook(shareUrl, videoId, thisHolder.rootView);
                                    break;
                                // Removes the row from the adapter first, then from the local
                                // preference store, then sends the server request, so the list
                                // updates without waiting for the network.
                                case R.id.action_remove:
                                    updateContentData(position);
                                    MyPreferences.removeMyPlaylist(mContext, videoId);
                                    removeMyPlaylist(videoId);
                                    break;
                            }
                            // Returning false reports the click as not consumed; the chosen action
                            // has already run by this point.
                            return false;
                        }
                    });
                    actionPopup.show();
                }
            });

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Posts user_id and video_id as a JSON body to the remove endpoint. The response is only
     * logged, so a server failure leaves an item that has already been removed locally and from
     * preferences.
     */
    private void removeMyPlaylist(String videoId) {

        AsyncHttpClient asyncHttpClient = new AsyncHttpClient();

        JSONObject rootObj = new JSONObject();
        try {
            rootObj.put("user_id", MyPreferences.getPrefUser(mContext));
            rootObj.put("video_id", videoId);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        StringEntity stringEntity = null;

        try {
            stringEntity = new StringEntity(rootObj.toString());
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }

        asyncHttpClient.post(mContext, Constants.REMOVE_FAVORITE, stringEntity, "application/json", new JsonHttpResponseHandler() {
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
     * Reads the live array length, so a removal through updateContentData lowers the count at
     * once.
     */
    @Override
    public int getItemCount() {
        return contentsList.length();
    }

    /**
     * Opens the system chooser with the share link as plain text.
     */
    public void shareContent(String shareUrl) {
        Intent intent = new Intent();
        intent.setAction(Intent.ACTION_SEND);
        intent.putExtra(Intent.EXTRA_TEXT, shareUrl);
        intent.setType("text/plain");
        mContext.startActivity(Intent.createChooser(intent, "Share"));
    }

    /**
     * mContext must be a MainActivity, because the dialog is built from that cast; any other
     * context throws ClassCastException. The assignment inside registerCallback replaces the
     * manager created on the line before, so callbackManager ends up holding the registered
     * instance. A successful share credits the share-video reward event for this video; cancel and
     * error are only logged.
     */
    public void shareFacebook(final String shareUrl, final String videoId, final LinearLayout rootView) {

        ShareDialog shareDialog;

        shareDialog = new ShareDialog((MainActivity) mContext);

        callbackManager = CallbackManager.Factory.create();
        shareDialog.registerCallback(callbackManager = CallbackManager.Factory.create(), new
                FacebookCallback<Sharer.Result>() {
                    @Override
                    public void onSuccess(Sharer.Result result) {
                        addRedeemPoint(EventsPoint.SHARE_VIDEO.getValue(), videoId, rootView);
                        Logger.e("shareFacebook", "Success");
                    }

                    @Override
                    public void onCancel() {
                        Logger.e("shareFacebook", "onCancel");
                    }

                    @Override
                    public void onError(FacebookException e) {
                        Logger.e("shareFacebook", e.getMessage().toString());
                    }

                });

        // Shares the item's link with a fixed hashtag; AUTOMATIC mode lets the SDK choose how the
        // dialog is shown.
        ShareLinkContent content = new ShareLinkContent.Builder()
                .setContentUrl(Uri.parse(shareUrl))
                .setShareHashtag(new ShareHashtag.Builder()
                        .setHashtag("#MMPlay")
                        .build())
                .build();

        shareDialog.show(content, ShareDialog.Mode.AUTOMATIC);

    }

    /**
     * Posts user_id, event_id and video_id to the reward endpoint. When the response status is
     * "true", in any case, the user's new total from data.points is saved and a snackbar on the
     * given view shows data.point_event through the receive_point string; any other status does
     * nothing. A missing status, a missing data object or non-numeric points throws inside the try
     * and is printed.
     */
    private void addRedeemPoint(String eventId, String videoId, final View view) {

        AsyncHttpClient asyncHttpClient = new AsyncHttpClient();

        JSONObject rootObj = new JSONObject();

        try {
            rootObj.put("user_id", MyPreferences.getPrefUser(mContext));
            rootObj.put("event_id", eventId);
            rootObj.put("video_id", videoId);

            Logger.e("addRedeemPoint", "Data: " + rootObj.toString());

        } catch (JSONException e) {
            e.printStackTrace();
        }
        StringEntity stringEntity = null;
        try {
            stringEntity = new StringEntity(rootObj.toString());
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }

        asyncHttpClient.post(mContext, Constants.ADD_POINT_REDEEM, stringEntity, "application/json", new JsonHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, JSONObject response) {

                Logger.e("AddPointonSuccess", response.toString());

                try {
                    String status = response.getString("status");
                    if (status.equalsIgnoreCase("true")) {

                        MyPreferences.setPoint(mContext, Integer.parseInt(response.optJSONObject("data").optString("points", "0")));


                        String alertMsg = mContext.getResources().getString(R.string.receive_point, response.optJSONObject("data").optString("point_event", "0"));
                        onAlertMessage(alertMsg, view);

                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject errorResponse) {
                Logger.e("", throwable.toString());
            }
        });
    }

    /**
     * Snackbar.make searches upward from this view for a suitable parent to show the message in.
     */
    private void onAlertMessage(String message, View view) {
        Snackbar.make(view, message, Snackbar.LENGTH_SHORT).show();
    }

    /**
     * Removes the item from the shared array, then reports the removal and a change to the rows
     * after it. The range change makes those later rows rebind, so their click handlers capture
     * their new positions. Once the array is empty, the fragment is told through onHistoryEmpty;
     * any exception is printed.
     */
    private void updateContentData(int position) {

        try {
            contentsList.remove(position);
            notifyItemRemoved(position);
            notifyItemRangeChanged(position, getItemCount());

            if (contentsList.length() == 0) {
                callback.onHistoryEmpty();
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * FLAG_ACTIVITY_CLEAR_TOP makes an existing player in the task come forward, with the
     * activities above it closed. content_season_id and resume_position are always sent; is_music
     * is added only when true, and categoryId only when non-empty.
     */
    private void openPlayer(String id, boolean isMusic, long position, String categoryId) {
        Intent player = new Intent(mContext, ExoPlayerActivity.class);
        player.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        player.putExtra("content_season_id", id);
        if (isMusic) {
            player.putExtra("is_music", true);
        }

        if (!categoryId.isEmpty()) {
            player.putExtra("categoryId", categoryId);
        }

        player.putExtra("resume_position", position);
        mContext.startActivity(player);
    }
}
