package th.pelnovia.mmplay.model;

/**
 * A song of a playlist ("part_items"), filled by Gson; its fields follow PlayList_Item. id is the
 * song's content_season_id. temp marks the demo entry MyMusicActivity adds to an empty list.
 */
public class Playlist_Song {

    private String id;
    private String media_code;
    private String name_th;
    private String stream_url;
    private String thumbnail;
    private String smil_url;
    private String duration;
    private String like;
    private String view;
    private boolean temp;

    public Playlist_Song() {
    }

    public Playlist_Song(String id, String media_code, String name_th, String stream_url, String thumbnail,
                         String smil_url, String duration, String like, String view, boolean temp) {
        this.id = id;
        this.media_code = media_code;
        this.name_th = name_th;
        this.stream_url = stream_url;
        this.thumbnail = thumbnail;
        this.smil_url = smil_url;
        this.duration = duration;
        this.like = like;
        this.view = view;
        this.temp = temp;
    }

    public String getId() {
        return id;
    }

    public String getName_th() {
        return name_th;
    }

    public String getThumbnail() {
        return thumbnail;
    }
}
