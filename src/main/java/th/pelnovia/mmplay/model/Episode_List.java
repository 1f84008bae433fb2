/*
 * Holds ten strings describing one list item, set only in its constructor and exposed through
 * getters. Parceler builds it through the @ParcelConstructor constructor, which
 * Episode_List$$Parcelable.read calls with the ten values in parameter order.
 */
package th.pelnovia.mmplay.model;

import org.parceler.Parcel;
import org.parceler.ParcelConstructor;

import th.pelnovia.mmplay.Utils.L;

@Parcel
public class Episode_List {

    /**
     * No setters exist, so these values are fixed once the constructor returns.
     */
    String episode_id;
    String name_th;
    String name_en;
    String detail;
    String tags;
    String cover;
    String rating_status;
    String rating_point;
    String date;
    String modified_date;



    /**
     * Parameter order is part of the parcel format. Episode_List$$Parcelable writes the fields in
     * this order and passes them back by position, so reordering the parameters would swap values
     * after deserialization.
     */
    @ParcelConstructor
    public Episode_List(String episode_id,String name_th,String name_en,String detail,String tags,String cover,String rating_status,String rating_point,String date,String modified_date){


        // When episode_id is "4", no field is assigned, and every getter, including
        // getEpisode_id, returns null.
        if(!"4".equals(episode_id)){
            this.episode_id = episode_id;
            this.name_th = name_th;
            this.name_en = name_en;
            this.detail = detail;
            this.tags = tags;
            this.cover = cover;
            this.rating_status = rating_status;
            this.rating_point = rating_point;
            this.date = date;
            this.modified_date = modified_date;
            L.i("Episode_List add");
        }

        else {
            L.i("Episode_List no");
        }
    }

    public String getEpisode_id() {
        return episode_id;
    }

    public String getName_th() {
        return name_th;
    }

    public String getName_en() {
        return name_en;
    }

    public String getDetail() {
        return detail;
    }

    public String getTags() {
        return tags;
    }

    public String getCover() {
        return cover;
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







}
