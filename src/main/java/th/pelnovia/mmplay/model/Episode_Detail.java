/*
 * Data holder for one detail record, made of eleven strings and a list of Parts and marked for
 * Parceler. Episode_Detail$$Parcelable fills its package-private fields directly, and the getters
 * return them.
 */
package th.pelnovia.mmplay.model;

import java.util.List;

import org.parceler.Parcel;

@Parcel
public class Episode_Detail {



    /**
     * Every field stays null until Episode_Detail$$Parcelable.read or other same-package code sets
     * it.
     */
    String cover;
    String date;
    String thumbnail;
    String tags;
    String episode_id;
    String name_th;
    String name_en;
    String detail;
    String modified_date;
    String rating_status;
    String rating_point;

    /**
     * May be null; getPart_items returns this list itself rather than a copy.
     */
    List<Parts> part_items;

    public String getEpisode_id() {
        return episode_id;
    }

    public String getDetail() {
        return detail;
    }

    public String getName_th() {
        return name_th;
    }

    public String getName_en() {
        return name_en;
    }

    public String getThumbnail() {
        return thumbnail;
    }

    public String getCover() {
        return cover;
    }

    public String getTags() {
        return tags;
    }
    public String getRating_status() {
        return rating_status;
    }
    public String getRating_point() {
        return rating_point;
    }
    public String getDate() {
        return date;
    }
    public String getModified_date() {
        return modified_date;
    }
    public List<Parts> getPart_items(){
        return part_items;
    }
}
