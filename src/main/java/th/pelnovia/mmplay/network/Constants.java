/*
 * Builds each endpoint string once, when the class is first loaded, by putting BASE_URL before a
 * path. Since BASE_URL comes from System.getProperty and is not a compile-time constant, callers
 * read these fields at run time and do not get them inlined. The mmplay.base_url property must
 * therefore be set before anything touches Constants. Its value must end in '/', because paths are
 * joined to it without a separator.
 */
package th.pelnovia.mmplay.network;

/**
 * The API's URLs, all under one base-URL setting. Callers append ids, paths and queries as they
 * are: a constant followed by an id ends in "/" or "=", and one followed by "&..." already holds a
 * query.
 */
public class Constants {

    /**
     * The API server; the replacement in stubs/ listens here on this machine. The system property
     * mmplay.base_url overrides it (tests that run side by side use their own port).
     */
    public static final String BASE_URL = System.getProperty("mmplay.base_url", "http://127.0.0.1:8717/api/");

    // Accounts
    public static final String LOGIN = BASE_URL + "login";
    public static final String NEW_REGISTER = BASE_URL + "register";
    public static final String FORGOT_PASSWORD = BASE_URL + "password/reset";
    public static final String UPLOAD_AVATAR = BASE_URL + "avatar/upload";
    public static final String UPDATE_PROFILE = BASE_URL + "profile/update";
    public static final String OTP = BASE_URL + "otp";
    public static final String OTP_CHECK = BASE_URL + "otp/check";
    public static final String HE = BASE_URL + "he";

    // Content
    public static final String CATEGORY = BASE_URL + "category";
    public static final String GET_CATEGORY_DETAIL = BASE_URL + "category/detail/";
    /**
     * The value after '=' goes in unencoded, so a caller must encode it itself if it may hold '&',
     * '#' or spaces.
     */
    public static final String GET_SUBCATEGORY = BASE_URL + "category/sub?category_id=";
    public static final String HOMERECOMMEND = BASE_URL + "home/recommend";
    public static final String LIVE = BASE_URL + "live";
    /**
     * Its reply's "item" array holds the BannerData entries; any further query parameter is added
     * with '&', not '?'.
     */
    public static final String BANNER = BASE_URL + "banner?app=mmplay";
    /**
     * The reply's "recommend" array maps to Recommend groups.
     */
    public static final String LISTS = BASE_URL + "lists/";
    public static final String SEARCH_VIDEO = BASE_URL + "search?q=";
    public static final String MUSIC_VIDEO_ARTIST = BASE_URL + "music/artist?app=mmplay";
    public static final String GET_CONTENT_DETAIL = BASE_URL + "content/detail/";
    public static final String GET_NOTICE = BASE_URL + "notice";
    public static final String AVATAR = BASE_URL + "avatar";
    public static final String POLICY = BASE_URL + "policy";

    // The user's lists
    public static final String ADD_HISTORY = BASE_URL + "history/add";
    /**
     * For a user id "42" this yields ".../history?user_id=42".
     */
    public static final String GET_HISTORY = BASE_URL + "history?user_id=";
    public static final String REMOVE_HISTORY = BASE_URL + "history/remove/";
    /**
     * Endpoints like this, ending in neither '/' nor '=', are used as whole URLs; an id appended
     * to one would fuse with the last path word.
     */
    public static final String ADD_FAVORITE = BASE_URL + "favorite/add";
    public static final String GET_FAVORITE = BASE_URL + "favorite/";
    public static final String REMOVE_FAVORITE = BASE_URL + "favorite/remove";
    public static final String ADD_MUSIC_FAVORITE = BASE_URL + "music/favorite/add";
    public static final String DELETE_MUSIC_FAVORITE = BASE_URL + "music/favorite/delete";
    /**
     * Its reply's "list_name" array holds Playlist_Name entries.
     */
    public static final String SHOW_PLAYLIST = BASE_URL + "playlist/";
    public static final String ADD_PLAYLIST = BASE_URL + "playlist/add";
    public static final String EDIT_PLAYLIST = BASE_URL + "playlist/edit";
    public static final String DELETE_PLAYLIST = BASE_URL + "playlist/delete";
    public static final String ADD_MUSIC_TO_PLAYLIST = BASE_URL + "playlist/music/add";
    public static final String SHOW_MUSIC_TO_PLAYLIST = BASE_URL + "playlist/music/";
    public static final String DELETE_MUSIC_FROM_PLAYLIST = BASE_URL + "playlist/music/delete";
    public static final String REPORT_VIDEO = BASE_URL + "report";

    // Points and rewards
    public static final String GET_POINT = BASE_URL + "point/";
    public static final String NEW_ADD_POINT = BASE_URL + "point/add";
    public static final String ADD_POINT_REDEEM = BASE_URL + "point/add_redeem";
    /**
     * Its reply is read into Point, whose point field carries the balance as text.
     */
    public static final String CHECK_POINT = BASE_URL + "point/check/";
    public static final String REWARD = BASE_URL + "reward";
    public static final String MY_REWARD = BASE_URL + "reward/my/";
    public static final String GET_SUM_POINT = BASE_URL + "redeem/sum_point";
    public static final String ADD_REDEEM = BASE_URL + "redeem";
    public static final String CHECK_STOCK = BASE_URL + "product/stock/";
    public static final String SHOPPING = BASE_URL + "shopping";
    public static final String GET_PRODUCT_LIST = BASE_URL + "product/list/";
    public static final String GET_PRODUCT_DETAIL = BASE_URL + "product/detail/";

    // Category ids
    public static final String CATE_LIVE_ID = "59c3ba5869399c472b4a2376";
    public static final String CATE_MUSIC_ID = "59bdd03569399c472b4a22f0";
    public static final String CATE_MOVIE_ID = "59c3ba1969399c472b4a2372";
    public static final String CATE_TRAILER_ID = "59c3ba9a69399c472b4a2378";
}
