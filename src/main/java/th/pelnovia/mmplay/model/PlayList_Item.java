/*
 * Holds one playlist entry as eleven strings, including stream and SMIL URLs, like and view values
 * and a duration, all unparsed. Fields are package-private with no explicit constructor, so
 * PlayList_Item$$Parcelable can create the object and fill every field directly.
 */
package th.pelnovia.mmplay.model;

import org.parceler.Parcel;

@Parcel
public class PlayList_Item {

    /**
     * Any change to these fields must be reflected at the same position in both write and read of
     * PlayList_Item$$Parcelable.
     */
    String id;
    String name_th;
    String stream_url;
    String vast_type;
    String media_code;
    String skipad;
    String thumbnail;
    String smil_url;
    String duration;
    String like;
    String view;

    public String getId() {
        return id;
    }

    public String getName_th() {
        return name_th;
    }

    public String getStream_url() {
        return stream_url;
    }

    public String getVast_type() {
        return vast_type;
    }

    public String getMedia_code() {
        return media_code;
    }

    public String getSkipad() {
        return skipad;
    }

    public String getThumbnail() {
        return thumbnail;
    }

    public String getSmil_url() {
        return smil_url;
    }

    public String getDuration() {
        return duration;
    }

    public String getLike() {
        return like;
    }

    public String getView() {
        return view;
    }
}
