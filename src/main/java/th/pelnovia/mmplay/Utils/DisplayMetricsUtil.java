package th.pelnovia.mmplay.Utils;

import android.content.Context;

/**
 * The screen size in px, from the context's display metrics.
 */
public class DisplayMetricsUtil {

    public static int getWidth(Context context) {
        return context.getResources().getDisplayMetrics().widthPixels;
    }

    public static int getHeight(Context context) {
        return context.getResources().getDisplayMetrics().heightPixels;
    }
}
