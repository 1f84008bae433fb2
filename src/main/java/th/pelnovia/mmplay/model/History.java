/*
 * Holds one viewing-history entry as fifteen string fields with read-only getters, and does no
 * parsing: ids and the watch date stay as raw strings. The fields are package-private and there is
 * no explicit constructor. This lets History$$Parcelable create an instance with new History() and
 * assign each field directly while reading a parcel.
 */
package th.pelnovia.mmplay.model;

import org.parceler.Parcel;

/**
 * A field added here must also be written and read, at matching positions, by History$$Parcelable;
 * otherwise it is silently dropped when the object crosses a Parcel.
 */
@Parcel
public class History {

    String category_id;
    String content_id;
    String content_season_id;
    String content_episode_id;
    String name_th;
    String name_en;
    String episode_part_id;
    String episode_part_name;
    String release;
    String actor;
    String director;
    String writer;
    String thumbnail;
    String cover;
    String watch_date;

    public String getCategory_id() {
        return category_id;
    }

    public String getContent_id() {
        return content_id;
    }

    public String getContent_season_id() {
        return content_season_id;
    }

    public String getContent_episode_id() {
        return content_episode_id;
    }

    public String getName_th() {
        return name_th;
    }

    public String getName_en() {
        return name_en;
    }

    public String getEpisode_part_id() {
        return episode_part_id;
    }

    public String getEpisode_part_name() {
        return episode_part_name;
    }

    public String getRelease() {
        return release;
    }

    public String getActor() {
        return actor;
    }

    public String getDirector() {
        return director;
    }

    public String getWriter() {
        return writer;
    }

    public String getThumbnail() {
        return thumbnail;
    }

    public String getCover() {
        return cover;
    }

    /**
     * Returned exactly as stored; no date format is applied or checked.
     */
    public String getWatch_date() {
        return watch_date;
    }
}
