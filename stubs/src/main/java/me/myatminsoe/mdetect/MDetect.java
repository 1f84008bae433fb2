// Stand-in for MDetect (not served): answers as on a device that renders Myanmar text as Unicode.
package me.myatminsoe.mdetect;

import android.content.Context;

/**
 * On a Unicode-rendering device isUnicode is true and getText leaves text as it is (only a
 * Zawgyi device needs it converted).
 */
public final class MDetect {
    public static final MDetect INSTANCE = new MDetect();

    private MDetect() {
    }

    public void init(Context context) {
    }

    public boolean isUnicode() {
        return true;
    }

    public String getText(String text) {
        return text;
    }
}
