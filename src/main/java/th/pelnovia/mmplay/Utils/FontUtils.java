/*
 * Chooses between Padauk and Zawgyi-One fonts, based on whether MDetect reports Unicode rendering,
 * and converts text through MDetect. getTypeface loads from font resources and caches the result.
 * setTypeface reads the asset files each time it is called.
 */
package th.pelnovia.mmplay.Utils;

import android.graphics.Typeface;
import android.view.MenuItem;

import androidx.core.content.res.ResourcesCompat;

import java.util.Hashtable;

import me.myatminsoe.mdetect.MDetect;

import th.pelnovia.mmplay.Application.AppController;
import th.pelnovia.mmplay.R;

public class FontUtils {
    /**
     * The key only picks a cache slot; the font loaded depends on MDetect's state at the first
     * call for that key.
     */
    private static final Hashtable<String, Typeface> typefaceCache = new Hashtable<>();

    /**
     * Runs entirely under the cache lock. If loading throws, it returns null and caches nothing,
     * so the next call tries again.
     */
    public static Typeface getTypeface(String tf) {
        synchronized (typefaceCache) {
            if (!typefaceCache.containsKey(tf)) {
                Typeface t;
                try {
                    if (MDetect.INSTANCE.isUnicode()) {
                        t = ResourcesCompat.getFont(AppController.applicationContext, R.font.padauk_regular);
                    } else {
                        t = ResourcesCompat.getFont(AppController.applicationContext, R.font.zawgyi_one2008);
                    }
                    typefaceCache.put(tf, t);
                } catch (Exception e) {
                    return null;
                }
            }
            return typefaceCache.get(tf);
        }
    }

    public static String getDefaultFont() {
        if (MDetect.INSTANCE.isUnicode()) {
            return "fonts/padauk_regular.ttf";
        } else {
            return "fonts/zawgyi_one2008.ttf";
        }
    }

    /**
     * Builds a new Typeface from assets on every call; the result is not cached.
     */
    public static Typeface setTypeface() {
        if (MDetect.INSTANCE.isUnicode()) {
            return Typeface.createFromAsset(AppController.applicationContext.getAssets(), "fonts/padauk_regular.ttf");
        } else {
            return Typeface.createFromAsset(AppController.applicationContext.getAssets(), "fonts/zawgyi_one2008.ttf");
        }
    }

    /**
     * txt must not be null, since toString() is called on it directly.
     */
    public static CharSequence setText(CharSequence txt) {
        return MDetect.INSTANCE.getText(txt.toString());
    }

    public static Boolean isUnicode() {
        return MDetect.INSTANCE.isUnicode();
    }

    /**
     * Throws if the item has no title, because setText calls toString() on it.
     */
    public static void applyFontToMenuItem(MenuItem item) {
        item.setTitle(FontUtils.setText(item.getTitle()));
    }
}
