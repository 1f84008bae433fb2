package th.pelnovia.mmplay.Utils;

import android.content.res.Resources;

public class AndroidUtilities {

    /**
     * Converts dp to px with the screen density, rounding up so a small non-zero size never
     * becomes 0 px.
     */
    public static int dp(float value) {
        return (int) Math.ceil(Resources.getSystem().getDisplayMetrics().density * value);
    }
}
