/*
 * Describes one content item as seventeen strings plus a nested Required_Login, exposed through
 * getters only. The fields are package-private and the class relies on its implicit no-argument
 * constructor. Items$$Parcelable uses both to rebuild an instance and fill each field directly.
 */
package th.pelnovia.mmplay.model;

import org.parceler.Parcel;

@Parcel
public class Items {

    String content_id;
    String content_season_id;
    String name_th;
    String name_en;
    String content_type;
    String director;
    String writer;
    String actor;
    String release;
    String rating;
    /**
     * The only non-string field here; Items$$Parcelable hands it to Required_Login$$Parcelable at
     * a fixed slot in the parcel.
     */
    Required_Login required_login;
    String thumbnail;
    String cover;
    String detail;
    String genre;
    String modified_date;
    String last_episode;
    /**
     * Kept separate from rating, with its own getter and its own slot in the parcel order.
     */
    String rate;

    public String getContent_id() {
        return content_id;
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

    public String getContent_type() {
        return content_type;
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

    public String getRelease() {
        return release;
    }

    public Required_Login getRequired_login() {
        return required_login;
    }

    public String getThumbnail() {
        return thumbnail;
    }

    public String getCover() {
        return cover;
    }

    public String getDetail() {
        return detail;
    }

    public String getGenre() {
        return genre;
    }

    public String getModified_date() {
        return modified_date;
    }

    public String getLast_episode() {
        return last_episode;
    }

    public String getRate() {
        return rate;
    }

    public String getRating() {
        return rating;
    }
}
