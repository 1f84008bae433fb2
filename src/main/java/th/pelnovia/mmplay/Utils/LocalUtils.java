/*
 * Returns the stored language setting by passing the context to MyPreferences.getLanguage.
 */
package th.pelnovia.mmplay.Utils;

import android.content.Context;

import th.pelnovia.mmplay.controller.MyPreferences;

public class LocalUtils {



    public static String getLanguage(Context context) {

        return MyPreferences.getLanguage(context);
    }

}
