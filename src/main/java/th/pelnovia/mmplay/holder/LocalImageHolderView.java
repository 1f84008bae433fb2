/*
 * Supplies one ImageView per ConvenientBanner page of JSONObject items. UpdateUI loads the item's
 * image and sets a click that routes on the item's type: video and music start ExoPlayerActivity,
 * and redeem, deep-link and live pass url_link to the hosting activity. createView must run before
 * UpdateUI, because it sets both fields.
 */
package th.pelnovia.mmplay.holder;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.ImageView;

import com.bigkoo.convenientbanner.holder.Holder;

import org.json.JSONObject;

import th.pelnovia.mmplay.activity.MainActivity;
import th.pelnovia.mmplay.controller.GlobalMethod;
import th.pelnovia.mmplay.data.DataKey;
import th.pelnovia.mmplay.exoplayer.ExoPlayerActivity;

public class LocalImageHolderView implements Holder<JSONObject> {
    private ImageView imageView;
    private SelectBannerCallbackListener callbackListener;

    @Override
    public View createView(Context context) {
        imageView = new ImageView(context);
        // The cast throws ClassCastException for any context that is not a MainActivity.
        callbackListener = (MainActivity) context;
        return imageView;
    }

    @Override
    public void UpdateUI(final Context context, int position, final JSONObject data) {

        try {

            // If the image key is missing, getString throws a JSONException; the catch below then
            // skips setting the click listener as well.
            String urlImage = data.getString("image");
            GlobalMethod.setImage(context, urlImage, imageView);

            imageView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    try {

                        // A missing type, or a type that matches no branch, does nothing on click.
                        // Matching ignores case, so "Video" and "VIDEO" both count as video.
                        if (data.has(DataKey.TYPE_KEY)) {
                            String type = data.optString(DataKey.TYPE_KEY);

                            if (type.equalsIgnoreCase(DataKey.TYPE_VIDEO)) {
                                openPlayer(context, data.optString("url_link"), false);
                            } else if (type.equalsIgnoreCase(DataKey.TYPE_MUSIC)) {
                                openPlayer(context, data.optString("url_link"), true);
                            } else if (type.equalsIgnoreCase(DataKey.TYPE_REDEEM)) {
                                callbackListener.openRedeemCallback(data.optString("url_link"));
                            } else if (type.equalsIgnoreCase(DataKey.TYPE_DEEP_LINK)) {
                                callbackListener.openDeepLink(data.optString("url_link"));
                            } else if (type.equalsIgnoreCase(DataKey.TYPE_LIVE)) {
                                callbackListener.openLiveCallback(data.optString("url_link"));
                            }
                        }

                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * FLAG_ACTIVITY_CLEAR_TOP reuses an ExoPlayerActivity already on the back stack and clears the
     * activities above it. The id goes in content_season_id, and is_music is set only for music,
     * so its absence marks video.
     */
    private void openPlayer(Context context, String contentId, boolean isMusic) {

        Intent intent = new Intent(context, ExoPlayerActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        if (isMusic) {
            intent.putExtra("is_music", true);
        }
        intent.putExtra("content_season_id", contentId);
        context.startActivity(intent);
    }

    /**
     * resolveActivity returns null when no installed app handles ACTION_VIEW for the URI; in that
     * case nothing starts, which avoids ActivityNotFoundException.
     */
    public void openWebPage(Context context, final String url) {
        Uri webpage = Uri.parse(url);
        Intent intent = new Intent(Intent.ACTION_VIEW, webpage);
        if (intent.resolveActivity(context.getPackageManager()) != null) {
            context.startActivity(intent);
        }
    }


    /**
     * Receives each banner type that does not open the player, with the item's url_link as its
     * argument.
     */
    public interface SelectBannerCallbackListener {
        void openLiveCallback(String link);

        void openRedeemCallback(String link);

        void openDeepLink(String link);
    }

}
