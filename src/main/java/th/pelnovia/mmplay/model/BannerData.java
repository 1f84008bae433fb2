package th.pelnovia.mmplay.model;

/**
 * An entry of the BANNER "item" array, filled by Gson. target_type "A" opens the player with
 * content_season_id and content_episode_id, "W" opens link_url (GlobalMethod.linkBanner).
 */
public class BannerData {

    private String img_file;
    private String target_type;
    private String content_season_id;
    private String content_episode_id;
    private String link_url;

    public String getImg_file() {
        return img_file;
    }

    public String getTarget_type() {
        return target_type;
    }

    public String getContent_season_id() {
        return content_season_id;
    }

    public String getContent_episode_id() {
        return content_episode_id;
    }

    public String getLink_url() {
        return link_url;
    }
}
