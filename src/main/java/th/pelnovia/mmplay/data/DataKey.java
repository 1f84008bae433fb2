/*
 * Collects the string constants the app uses as entry names and fixed values, so callers share one
 * spelling instead of retyping literals. Every member is a public static String reached through
 * the class name, and the class has no methods or logic.
 */
package th.pelnovia.mmplay.data;

public class DataKey {
    public static String ID_KEY = "id";
    public static String TITLE_EN_KEY = "title_en";
    public static String HLS_KEY = "hls";
    public static String IMAGE_KEY = "image";
    public static String NAME_KEY = "name";
    public static String USER_ID_KEY = "user_id";
    public static String FULL_NAME_KEY = "full_name";
    public static String DATE_OF_BIRTH_KEY = "date_of_birth";
    public static String GENDER_KEY = "gender";
    public static String EMAIL_KEY = "email";
    /**
     * NUMBER_PHONE_KEY, PHONENUMBER_KEY and TEL_KEY hold three different strings, so replacing one
     * with another reads or writes a different entry.
     */
    public static String NUMBER_PHONE_KEY = "number_phone";
    public static String ADDRESS_KEY = "address";
    public static String PASSWORD_KEY = "password";
    public static String SOCIAL_ACCOUNT_KEY = "social_account";
    /**
     * The value starts with a capital letter, unlike gmail and facebook beside it. String.equals
     * and map lookups are case-sensitive, so the case must stay as written.
     */
    public static String YOUTUBE_KEY = "Youtube";
    public static String GMAIL_KEY = "gmail";
    public static String FACEBOOK_KEY = "facebook";
    public static String RELEASE_KEY = "release";
    public static String IS_MUSIC_KEY = "is_music";
    public static String COVER_IMAGE_KEY = "cover_image";
    public static String CONTENT_SEASON_ID_KEY = "content_season_id";
    /**
     * SUM_POINT, POINTS_KEY and POINT_KEY are distinct strings (sum_point, points, point) and
     * cannot stand in for each other.
     */
    public static String SUM_POINT = "sum_point";
    public static String PROMOTION_ID_KEY = "promotion_id";
    public static String DISPLAY_IMG_KEY = "display_img";
    public static String POINTS_KEY = "points";
    public static String EXP_DATE_KEY = "exp_date";
    /**
     * TH_KEY, EN_KEY and MM_KEY have upper-case values, unlike the lower-case snake_case used by
     * most constants here.
     */
    public static String TH_KEY = "TH";
    public static String EN_KEY = "EN";
    public static String OTP_KEY = "otp";
    /**
     * THUMB_KEY and THUMBNAIL_KEY, like COVER_KEY and COVER_IMAGE_KEY, are separate strings rather
     * than aliases.
     */
    public static String THUMB_KEY = "thumb";
    public static String COVER_KEY = "cover";
    public static String RECOMMEND_KEY = "recommend";
    public static String SUBCATEGORIES_KEY = "subcategories";
    public static String DESC_KEY = "desc";
    public static String THUMBNAIL_KEY = "thumbnail";
    public static String STATUS_DETAIL_KEY = "status_detail";
    public static String DIRECTORS_KEY = "directors";
    /**
     * UPDATEDAT_KEY, CATEGORYNAME_KEY, CATEGORYID_KEY and ISSOCIAL_KEY use camelCase values. As a
     * result CATEGORYID_KEY (categoryId) and CATEGORY_ID_KEY (category_id) never match each other.
     */
    public static String UPDATEDAT_KEY = "updatedAt";
    public static String BANNER_KEY = "banner";
    public static String TYPE_KEY = "type";
    public static String EVENT_ID_KEY = "event_id";
    /**
     * The constants named TYPE_ plus a word (deep_link, redeem, live, music, video) have no _KEY
     * suffix, which sets them apart from TYPE_KEY, whose value is type.
     */
    public static String TYPE_DEEP_LINK = "deep_link";
    public static String VIDEO_ID_KEY = "video_id";
    public static String TYPE_REDEEM = "redeem";
    public static String STATUS_KEY = "status";
    public static String CATEGORYNAME_KEY = "categoryName";
    public static String CATEGORYID_KEY = "categoryId";
    public static String CATEGORY_ID_KEY = "category_id";
    public static String ITEMS_KEY = "items";
    public static String PHONENUMBER_KEY = "phonenumber";
    public static String POINT_KEY = "point";
    public static String CONTENT_KEY = "content";
    public static String HOWTO_KEY = "howto";
    public static String PROMOTION_NAME_KEY = "promotion_name";
    public static String SHARE_KEY = "share";
    public static String DETAIL_KEY = "detail";
    public static String PLAYLIST_KEY = "playlist";
    public static String CONDITION_KEY = "condition";
    public static String REDEEM_STATUS_KEY = "redeem_status";
    public static String EXP_PRODUCT_KEY = "exp_product";
    public static String PART_ITEMS_KEY = "part_items";
    public static String EPISODE_ID_KEY = "episode_id";
    public static String CONTROL_FLOW_KEY = "control_flow";
    public static String EPISODE_FILE_ID_KEY = "episode_file_id";
    public static String TYPE_LIVE = "live";
    public static String TYPE_MUSIC = "music";
    public static String DATA_KEY = "data";
    public static String TYPE_VIDEO = "video";
    public static String MM_KEY = "MM";
    public static String FLURRY_KEY = "YOUR_FLURRY_API_KEY";
    public static String ISSOCIAL_KEY = "isSocial";
    public static String NEW_RELEASES_KEY = "new_releases";
    public static String PLAYLIST_ID_KEY = "playlist_id";
    public static String VIDEOS_ID_KEY = "videos_id";
    public static String TEL_KEY = "tel";
    /**
     * STATUS_CODE, STATUS_KEY, STATUS_DETAIL_KEY and REDEEM_STATUS_KEY are four different strings.
     */
    public static String STATUS_CODE = "status_code";
}
