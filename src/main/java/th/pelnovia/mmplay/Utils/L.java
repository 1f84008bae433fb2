/*
 * Thin wrapper over android.util.Log that uses the fixed tag "OTV". isLog starts false and nothing
 * here sets it, so these methods write nothing.
 */
package th.pelnovia.mmplay.Utils;

import android.util.Log;

public class L {
    private static boolean isLog;
    private static String TAG = "OTV";

    public static void i(String logs) {
        if (isLog) {
            Log.i(TAG, logs);
        }
    }

    public static void d(String logs) {
        if (isLog) {
            Log.d(TAG, logs);
        }
    }

    public static void e(String logs) {
        if (isLog) {
            Log.e(TAG, logs);
        }
    }
}
