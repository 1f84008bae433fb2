package th.pelnovia.mmplay.Utils;

import android.app.Activity;
import android.content.Context;

import th.pelnovia.mmplay.R;

/**
 * Screen transition animations, run right after startActivity.
 */
public class BungeeLibrary {

    /**
     * The new screen slides up from the bottom. context must be the Activity that just started it.
     */
    public static void slideUp(Context context) {
        ((Activity) context).overridePendingTransition(R.anim.slide_up_enter, R.anim.slide_up_exit);
    }
}
