/*
 * Models a playlist: id, title, two date strings and a list of PlayList_Item entries. The list may
 * be null, and PlayList_All$$Parcelable preserves the difference between null and empty.
 */
package th.pelnovia.mmplay.model;

import java.util.List;

import org.parceler.Parcel;

@Parcel
public class PlayList_All {

    String playlist_id;
    String title;
    String date;
    String modified_date;
    List<PlayList_Item> part_items;

    public String getPlaylist_id() {
        return playlist_id;
    }

    public String getTitle() {
        return title;
    }

    public String getDate() {
        return date;
    }

    public String getModified_date() {
        return modified_date;
    }

    /**
     * Returns the stored list itself; changes made through it affect this object.
     */
    public List<PlayList_Item> getPart_items() {
        return part_items;
    }
}
