/*
 * Plain data holder of string fields, two int fields and two lists of Episode_List and
 * Relate_Content items, marked for Parceler. Episode$$Parcelable reads and writes it field by
 * field, assigning the package-private fields directly, while other code reads them through the
 * getters.
 */
package th.pelnovia.mmplay.model;

import java.util.List;

import org.parceler.Parcel;

@Parcel
public class Episode {



    /**
     * Fields have package access and there are no setters, so values arrive only through
     * Episode$$Parcelable.read or other code in this package.
     */
    String release;
    String name_th;
    String category_id;
    String category_name_th;
    String category_name_en;
    String content_season_id;
    String name_en;
    String detail;
    String writer;
    String director;
    String actor;
    String genre;
    String modified_date;
    String update;
    String rate;
    String cover;
    String thumbnail;
    String favorite;
    String share_url;
    String version;
    String device;
    String status;
    String status_detail;
    /**
     * rating and episode_items_count are the only numeric fields and stay 0 when never set; the
     * string and list fields stay null until assigned.
     */
    int rating;
    int episode_items_count;
    /**
     * Either list may be null. Its getter hands back this same list object, so changes made
     * through the returned list alter the episode.
     */
    List<Episode_List> episode_list;
    List<Relate_Content> relate_content;

    public String getDevice() {
        return device;
    }

    public String getStatus() {
        return status;
    }

    public String getStatus_detail() {
        return status_detail;
    }

    public String getVersion() {
        return version;
    }

    public String getUpdate() {
        return update;
    }

    public String getContent_season_id() {
        return content_season_id;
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

    public String getDirector() {
        return director;
    }

    public String getWriter() {
        return writer;
    }

    public String getActor() {
        return actor;
    }

    public String getGenre() {
        return genre;
    }

    public String getRelease() {
        return release;
    }

    public String getModified_date() {
        return modified_date;
    }

    public String getRate() {
        return rate;
    }

    public int getRating() {
        return rating;
    }

    public String getThumbnail() {
        return thumbnail;
    }

    public String getCover() {
        return cover;
    }

    public String getCategory_id() {
        return category_id;
    }

    public String getCategory_name_th() {
        return category_name_th;
    }

    public String getCategory_name_en() {
        return category_name_en;
    }

    public String getShare_url() {
        return share_url;
    }

    public String getFavorite() {
        return favorite;
    }

    public int getEpisode_items_count() {
        return episode_items_count;
    }

    public List<Episode_List> getEpisode_list(){
        return episode_list;
    }

    public List<Relate_Content> getRelate_content(){
        return relate_content;
    }
}
