/*
 * Plain holder of six strings that callers read through getters. @Parcel marks it for Parceler,
 * and the fields stay package-private so Relate_Content$$Parcelable can set them directly.
 */
package th.pelnovia.mmplay.model;

import org.parceler.Parcel;

@Parcel
public class Relate_Content {
    String content_id;

    String content_season_id;

    String category_id;

    String name_th;

    String name_en;

    String thumbnail;

    public String getContent_id() {
        return content_id;
    }

    public String getContent_season_id() {
        return content_season_id;
    }

    public String getCategory_id() {
        return category_id;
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
}
