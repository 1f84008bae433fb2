/*
 * Holds global build settings: debug flags, a numeric build code with its display string, and keys
 * for outside services. Each field is public, static and non-final, so any code can read or
 * reassign it at runtime.
 */
package th.pelnovia.mmplay.Utils;

public class BuildVars {

    public static boolean DEBUG_VERSION = false;
    public static boolean DEBUG_PRIVATE_VERSION = false;
    /**
     * The numeric code and the version string below are set separately, so changing one does not
     * update the other.
     */
    public static int BUILD_VERSION = 1155;
    public static String BUILD_VERSION_STRING = "4.6";
    public static int APP_ID = 0;
    public static String APP_HASH = "YOUR_APP_HASH";
    public static String HOCKEY_APP_HASH = "your-hockeyapp-api-key-here";
    public static String HOCKEY_APP_HASH_DEBUG = "your-hockeyapp-api-key-here";
    public static String GOOGLE_API_KEY = "";
    public static String FOURSQUARE_API_KEY = "";
    public static String FOURSQUARE_API_ID = "";
    public static String FOURSQUARE_API_VERSION = "20150326";
    public static String BING_SEARCH_KEY = "";

}
