package th.pelnovia.mmplay.model;

/**
 * An entry of the SHOW_PLAYLIST "list_name" array, filled by Gson. playlist_id is a String, as it
 * goes into form posts and Intent extras.
 */
public class Playlist_Name {

    private String playlist_id;
    private String title;

    public Playlist_Name() {
    }

    public String getPlaylist_id() {
        return playlist_id;
    }

    public String getTitle() {
        return title;
    }
}
