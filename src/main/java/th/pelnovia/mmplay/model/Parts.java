/*
 * Describes one playable part as eleven strings, including its stream URL and ad-related values,
 * with getters only. The fields are package-private and the class has no explicit constructor, so
 * Parts$$Parcelable can instantiate it and set fields directly. Duration is held as a string and
 * never parsed here.
 */
package th.pelnovia.mmplay.model;

import org.parceler.Parcel;

@Parcel
public class Parts {

    /**
     * A field added or removed here must be mirrored in both write and read of Parts$$Parcelable.
     */
    String id;
    String name_th;
    String name_en;
    String media_code;
    String vast_type;
    String skipad;
    String thumbnail;
    String cover;
    String duration;
    String stream_url;
    String player_code;

    public String getId() {
        return id;
    }

    public String getName_th() {
        return name_th;
    }

    public String getName_en() {
        return name_en;
    }

    public String getMedia_code() {
        return media_code;
    }

    public String getVast_type() {
        return vast_type;
    }

    public String getSkipad() {
        return skipad;
    }

    public String getThumbnail() {
        return thumbnail;
    }

    public String getCover() {
        return cover;
    }

    public String getStream_url() {
        return stream_url;
    }

    public String getDuration() {
        return duration;
    }

    public String getPlayer_code() {
        return player_code;
    }
}
