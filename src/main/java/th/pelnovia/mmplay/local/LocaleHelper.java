package th.pelnovia.mmplay.local;

import android.content.Context;
import android.content.res.Configuration;
import android.content.res.Resources;

import java.util.Locale;

import th.pelnovia.mmplay.controller.MyPreferences;

public class LocaleHelper {

    /**
     * Saves language with MyPreferences, makes it the default locale and updates the given
     * context's resources in place, so a layout inflated afterwards uses it. Returns a context
     * with that locale for attachBaseContext.
     */
    public static Context setLocale(Context context, String language) {
        MyPreferences.setLanguage(context, language);

        Locale locale = new Locale(language);
        Locale.setDefault(locale);

        Resources resources = context.getResources();
        Configuration configuration = new Configuration(resources.getConfiguration());
        configuration.setLocale(locale);
        resources.updateConfiguration(configuration, resources.getDisplayMetrics());

        return context.createConfigurationContext(configuration);
    }
}
