/*
 * Static helpers shared across screens: Gson list parsing, Glide image loading with a common
 * placeholder and fade-in, banner navigation, current-date strings, relative-time text,
 * screen-size halves and SSL setup for an AsyncHttpClient. The class holds no state, and each
 * method builds what it needs on each call. The screen-size helpers, and the banner path when
 * isFromSlider is true, cast the context to Activity.
 */
package th.pelnovia.mmplay.controller;

import android.animation.ObjectAnimator;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Point;
import android.net.Uri;
import android.text.format.DateUtils;
import android.view.Display;
import android.widget.ImageView;

import com.bumptech.glide.GenericTransitionOptions;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.transition.ViewPropertyTransition;
import com.google.gson.Gson;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.MySSLSocketFactory;

import java.lang.reflect.Type;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

import th.pelnovia.mmplay.R;
import th.pelnovia.mmplay.exoplayer.ExoPlayerActivity;
import th.pelnovia.mmplay.model.BannerData;

public class GlobalMethod {

    /**
     * The Type built from clazz is handed to Gson so the list elements are parsed as that class. A
     * null or empty json gives null, not an empty list.
     */
    public static <T> List<T> toList(String json, Class<T> clazz) {

        Gson gson = new Gson();
        Type type = new ListOfJson(clazz);
        return gson.fromJson(json, type);

    }

    /**
     * Does nothing for a null or empty url, which leaves the view's current image in place.
     * Otherwise it loads the image center-cropped at 70% of the target size, shows the
     * primary-light colour while loading and on error, and then fades in through getAnimator.
     */
    public static void setImage(Context context, String url, ImageView imageView) {
        if (url != null && !url.isEmpty())
            Glide.with(context)
                    .load(url)
                    .transition(GenericTransitionOptions.with(getAnimator()))
                    .apply(new RequestOptions()
                            .placeholder(R.color.colorPrimaryLight)
                            .error(R.color.colorPrimaryLight)
                            .centerCrop()
                            .diskCacheStrategy(DiskCacheStrategy.AUTOMATIC)
                            .sizeMultiplier(0.7f))
                    .into(imageView);
    }

    /**
     * Same as setImage but scales with centerInside, so the whole image fits inside the view
     * without cropping.
     */
    public static void setImageCenterInside(Context context, String url, ImageView imageView) {
        if (url != null && !url.isEmpty())
            Glide.with(context)
                    .load(url)
                    .transition(GenericTransitionOptions.with(getAnimator()))
                    .apply(new RequestOptions()
                            .centerInside()
                            .placeholder(R.color.colorPrimaryLight)
                            .error(R.color.colorPrimaryLight)
                            .diskCacheStrategy(DiskCacheStrategy.AUTOMATIC)
                            .sizeMultiplier(0.7f))
                    .into(imageView);
    }

    /**
     * Applies the same options as setImage.
     */
    public static void setPosterImage(Context context, String url, ImageView imageView) {
        if (url != null && !url.isEmpty())
            Glide.with(context)
                    .load(url)
                    .transition(GenericTransitionOptions.with(getAnimator()))
                    .apply(new RequestOptions()
                            .placeholder(R.color.colorPrimaryLight)
                            .error(R.color.colorPrimaryLight)
                            .centerCrop()
                            .diskCacheStrategy(DiskCacheStrategy.AUTOMATIC)
                            .sizeMultiplier(0.7f))
                    .into(imageView);
    }

    /**
     * Has no empty-url check, unlike the other helpers: a null url goes straight to Glide, which
     * shows the error drawable. Skipping the memory cache makes every call read again from disk or
     * network.
     */
    public static void setImageCircle(Context context, String url, ImageView imageView) {
        Glide.with(context)
                .load(url)
                .apply(new RequestOptions()
                        .circleCrop()
                        .placeholder(R.drawable.ic_account_circle)
                        .error(R.drawable.ic_account_circle)
                        .diskCacheStrategy(DiskCacheStrategy.AUTOMATIC)
                        .dontAnimate()
                        .skipMemoryCache(true))
                .into(imageView);
    }

    public static ViewPropertyTransition.Animator getAnimator() {
        return view -> {
            // Alpha is set to 0 first so the view does not flash fully visible before the 900 ms
            // fade from 0 to 1 begins.
            view.setAlpha(0f);
            ObjectAnimator fadeAnim = ObjectAnimator.ofFloat(view, "alpha", 0f, 1f);
            fadeAnim.setDuration(900);
            fadeAnim.start();
        };
    }

    /**
     * Target type A opens ExoPlayerActivity with the banner's season and episode IDs. Type W opens
     * link_url through ACTION_VIEW. A null or any other type does nothing. When isFromSlider is
     * true, the context must be an Activity, and it is finished after the launch.
     */
    public static void linkBanner(final Context context, BannerData data, boolean isFromSlider) {

        String targetType = data.getTarget_type();
        if (targetType != null) {
            if (targetType.equals("A")) {
                Intent i = new Intent(context, ExoPlayerActivity.class);
                i.putExtra("content_season_id", data.getContent_season_id());
                i.putExtra("episode_id", data.getContent_episode_id());
                context.startActivity(i);
                if (isFromSlider) {
                    ((Activity) context).finish();
                }
            } else if (targetType.equals("W")) {
                String url = data.getLink_url();
                Intent i = new Intent(Intent.ACTION_VIEW);
                i.setData(Uri.parse(url));
                context.startActivity(i);
                if (isFromSlider) {
                    ((Activity) context).finish();
                }
            }
        }

    }

    public static String getDate() {

        // Uses the default locale and time zone. HH gives 24-hour time.
        SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        Date date = new Date();
        return dateFormat.format(date);

    }

    public static String getShortDate() {

        SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd");
        Date date = new Date();
        return dateFormat.format(date);

    }

    public static String convertDatetoString(String strDate) {

        // A null input yields an empty string instead of relative text.
        if (strDate == null) return "";

        Date date = null;
        try {
            date = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").parse(strDate);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        // An unparseable string falls back to 0 ms, the epoch, so the result describes a time far
        // in the past instead of failing.
        long milliseconds = date != null ? date.getTime() : 0;

        // Gives text such as "5 minutes ago" relative to now, with seconds as the smallest unit.
        return (String) DateUtils.getRelativeTimeSpanString(milliseconds, System.currentTimeMillis(), DateUtils.SECOND_IN_MILLIS);

    }

    /**
     * Uses the display width in pixels from getSize, so a 1080-pixel-wide display gives 540.
     */
    public static int getHalfScreenWidth(Context context) {

        Display display = ((Activity) context).getWindowManager().getDefaultDisplay();
        Point size = new Point();
        display.getSize(size);
        int width = size.x;

        return width / 2;

    }

    /**
     * The height comes from the width at 16:9. A 1080-pixel width gives (1080*9)/16 = 607 after
     * integer division, and halving returns 303.
     */
    public static int getHalfScreenHeight(Context context) {

        Display display = ((Activity) context).getWindowManager().getDefaultDisplay();
        Point size = new Point();
        display.getSize(size);
        int width = size.x;

        //set aspect ratio 16 : 9
        int height = (width * 9) / 16;

        return height / 2;

    }

    public static void initSSL(AsyncHttpClient client) {

        // Any exception while getting or setting the socket factory is printed and swallowed,
        // which leaves the client's previous factory in place.
        try {
            // default SSL socket factory, which verifies certificates and host names
            client.setSSLSocketFactory(MySSLSocketFactory.getSocketFactory());

        } catch (Exception e) {
            e.printStackTrace();
        }

    }

}
