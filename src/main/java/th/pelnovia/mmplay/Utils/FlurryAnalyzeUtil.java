/*
 * Turns user and ad actions into Flurry analytics events: each method builds a fresh
 * String-to-String map and passes it to FlurryAgent.logEvent. Most event names are fixed strings,
 * but the ad, playlist, banner and reward methods use a caller-supplied tag lowercased, so the
 * caller picks the event name there. Callers reach the methods through the shared object from
 * newInstance. The methods without a public modifier can only be called from classes in this
 * package.
 */
package th.pelnovia.mmplay.Utils;

import com.flurry.android.FlurryAgent;
import com.google.ads.interactivemedia.v3.api.AdEvent;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class FlurryAnalyzeUtil {
    /**
     * Set on the first newInstance call and reused after that; nothing in this class clears it.
     */
    private static FlurryAnalyzeUtil instance;

    /**
     * Despite the name, every call after the first returns the same object rather than a new one.
     */
    public static FlurryAnalyzeUtil newInstance() {
        if (instance == null) {
            instance = new FlurryAnalyzeUtil();
        }

        return instance;
    }

    /**
     * Same event name as the one-argument overload, with a "tags" entry added, so both land in one
     * "screen_view" stream.
     */
    void screenView(String tag, String name) {
        Map<String, String> params = new HashMap<>();
        params.put("name", name);
        params.put("tags", tag);
        FlurryAgent.logEvent("screen_view", params);
    }

    void screenView(String name) {
        Map<String, String> params = new HashMap<>();
        params.put("name", name);
        FlurryAgent.logEvent("screen_view", params);
    }

    /**
     * The event name is "video_view", not "content_view", and the tag is also written to the log
     * before the event is sent.
     */
    void contentView(String contentId, String name, String category, String type, String tag) {
        Map<String, String> params = new HashMap<>();
        Logger.e("FlurryAnalyzeUtil", "tag = " + tag);
        params.put("id", contentId);
        params.put("name", name);
        params.put("category_name", category);
        params.put("type_name", type);
        params.put("tags", tag);
        FlurryAgent.logEvent("video_view", params);
    }

    /**
     * Every ad field goes through String.valueOf, so a null title or id is sent as the text "null"
     * rather than left out; getAd() must not return null. The event name is the tag lowercased,
     * e.g. "AD_LOADED" becomes "ad_loaded".
     */
    public void adsView(String adLoadTag, AdEvent adEvent) {
        Map<String, String> params = new HashMap<>();
        params.put("event", String.valueOf(adEvent.getType()));
        params.put("id", String.valueOf(adEvent.getAd().getAdId()));
        params.put("type", String.valueOf(adEvent.getAd().getContentType()));
        params.put("system", String.valueOf(adEvent.getAd().getAdSystem()));
        params.put("duration", String.valueOf(adEvent.getAd().getDuration()));
        params.put("title", String.valueOf(adEvent.getAd().getTitle()));
        FlurryAgent.logEvent(adLoadTag.toLowerCase(), params);
    }

    /**
     * Sends the same six entries as adsView plus "current", which holds the complete argument
     * unchanged.
     */
    public void adsEvent(String adLoadTag, AdEvent adEvent, String complete) {
        Map<String, String> params = new HashMap<>();
        params.put("event", String.valueOf(adEvent.getType()));
        params.put("id", String.valueOf(adEvent.getAd().getAdId()));
        params.put("type", String.valueOf(adEvent.getAd().getContentType()));
        params.put("system", String.valueOf(adEvent.getAd().getAdSystem()));
        params.put("duration", String.valueOf(adEvent.getAd().getDuration()));
        params.put("title", String.valueOf(adEvent.getAd().getTitle()));
        params.put("current", complete);
        FlurryAgent.logEvent(adLoadTag.toLowerCase(), params);
    }

    /**
     * The event name comes from the caller's tag, lowercased; a null tag throws before anything is
     * logged.
     */
    public void playlistView(String playListTag, String playlistId, String playlistName) {
        Map<String, String> params = new HashMap<>();
        params.put("id", playlistId);
        params.put("name", playlistName);
        FlurryAgent.logEvent(playListTag.toLowerCase(), params);
    }

    public void bannerView(String adBannerTag, String bannerId, String bannerName, String bannerUrl) {
        Map<String, String> params = new HashMap<>();
        params.put("id", bannerId);
        params.put("name", bannerName);
        params.put("url", bannerUrl);
        FlurryAgent.logEvent(adBannerTag.toLowerCase(), params);
    }

    /**
     * The url argument is stored under the key "type", not "url".
     */
    void contentShare(String id, String name, String url) {
        Map<String, String> params = new HashMap<>();
        params.put("id", id);
        params.put("name", name);
        params.put("type", url);
        FlurryAgent.logEvent("share", params);
    }

    public void search(String query) {
        Map<String, String> params = new HashMap<>();
        params.put("query", query);
        FlurryAgent.logEvent("search", params);
    }

    /**
     * Sends the same keys as signUp, so sign-in and sign-up can be compared on "medthod" and
     * "success"; the boolean is sent as "true" or "false".
     */
    public void login(String tag, boolean isSuccess) {
        Map<String, String> params = new HashMap<>();
        params.put("medthod", tag);
        params.put("success", String.valueOf(isSuccess));
        FlurryAgent.logEvent("sign_in", params);
    }

    void signUp(String tag, boolean isSuccess) {
        Map<String, String> params = new HashMap<>();
        params.put("medthod", tag);
        params.put("success", String.valueOf(isSuccess));
        FlurryAgent.logEvent("sign_up", params);
    }

    /**
     * optString returns an empty string when a key is missing, so id and name are sent as ""
     * rather than left out; data itself must not be null.
     */
    public void reward(String rewardTag, JSONObject data) {
        Map<String, String> params = new HashMap<>();
        params.put("id", data.optString("product_id"));
        params.put("name", data.optString("product_name"));
        FlurryAgent.logEvent(rewardTag.toLowerCase(), params);
    }

    /**
     * Sends the event with an empty parameter map.
     */
    void guestMode() {
        Map<String, String> params = new HashMap<>();
        FlurryAgent.logEvent("guest_view", params);
    }

    /**
     * favorite and unfavorite send the same four entries and differ only in the event name.
     */
    public void favorite(String id, String title, String dataUrl, String type, String tag) {
        Map<String, String> params = new HashMap<>();
        Logger.e("FlurryAnalyzeUtil", "tag = " + tag);
        params.put("name", title);
        params.put("id", id);
        params.put("url", dataUrl);
        params.put("tags", tag);
        FlurryAgent.logEvent("favorite", params);
    }

    void unfavorite(String id, String title, String dataUrl, String type, String tag) {
        Logger.e("FlurryAnalyzeUtil", "tag = " + tag);
        Map<String, String> params = new HashMap<>();
        params.put("name", title);
        params.put("id", id);
        params.put("url", dataUrl);
        params.put("tags", tag);
        FlurryAgent.logEvent("unfavorite", params);
    }
}
