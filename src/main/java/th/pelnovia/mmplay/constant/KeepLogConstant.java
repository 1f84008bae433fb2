/*
 * Shared string constants for log records, grouped into action names, payload keys and
 * account-type values. As interface fields they are implicitly public static final, so classes can
 * reference them or implement the interface to use them unqualified.
 */
package th.pelnovia.mmplay.constant;

public interface KeepLogConstant {

    /**
     * Action names, whose values are the exact strings written into a log record.
     */
    String ACTION_SIGN_UP = "sign_up";
    String ACTION_SIGN_IN = "sign_in";
    String ACTION_EVENT = "Event";
    String ACTION_BANNER_VIEW = "banner_view";
    String ACTION_VIDEO_VIEW = "video_view";
    String ACTION_PLAYLIST_VIEW = "playlist_view";
    String ACTION_FAVORITE = "favorite";
    String ACTION_UNFAVORITE = "unfavorite";
    String ACTION_SHARE = "share";
    String ACTION_SCREEN_VIEW = "screen_view";
    String ACTION_RADIO = "radio";
    String ACTION_ADS_EVENT = "ads_event";
    String ACTION_ADS_VIEW = "ads_view";
    String ACTION_SEARCH = "search";
    String ACTION_ADD = "add";
    String ACTION_REMOVE = "remove";

    /**
     * Keys naming the fields attached to an action.
     */
    String KEY_ID = "id";
    String KEY_NAME = "name";
    String KEY_NAME_TH = "name_th";
    String KEY_ARTIST = "artist";
    String KEY_ARTIST_TH = "artist_th";
    String KEY_URL = "url";
    String KEY_TYPE = "type";
    String KEY_CONTENT_EPISODE_ID = "content_episode_id";
    String KEY_PRODUCT_ID = "product_id";
    String KEY_PRODUCT_NAME = "product_name";
    String KEY_SUCCESS = "success";
    String KEY_SYSTEM = "system";
    String KEY_TITLE = "title";
    String KEY_QUERY = "query";
    String KEY_EP_NAME_TH = "ep_name_th";
    String KEY_GUEST_VIEW = "guest_view";
    String KEY_BACKGROUND_VIEW = "background_view";
    String KEY_REWARD_VIEW = "reward_view";
    String KEY_CATEGORY_NAME = "category_name";
    String KEY_TYPE_NAME = "type_name";
    String KEY_TAGS = "tags";
    String KEY_DURATION = "duration";
    String KEY_CURRENT = "current";
    /**
     * The constant name and its string match letter for letter, so any change to the string
     * changes the field name that is sent.
     */
    String KEY_MEDTHOD = "medthod";

    /**
     * Values naming an account provider.
     */
    String VALUE_GOOGLE_ACCOUNT = "google";
    String VALUE_FACEBOOK_ACCOUNT = "facebook";

}
