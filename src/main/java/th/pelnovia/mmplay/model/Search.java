/*
 * Holds one search entry: eight strings such as names, detail, release, cover and thumbnail, plus
 * a nested Required_Login. @Parcel marks it for Parceler, and package-private fields let
 * Search$$Parcelable fill them directly; callers only read through getters.
 */
package th.pelnovia.mmplay.model;

import org.parceler.Parcel;

@Parcel
public class Search {
    String content_season_id;

    String category_id;

    String cover;

    String thumbnail;

    String release;

    String name_th;

    String name_en;

    String detail;

    Required_Login required_login;

    public String getCategory_id() {
        return category_id;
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

    public String getRelease() {
        return release;
    }

    public String getCover() {
        return cover;
    }

    public String getThumbnail() {
        return thumbnail;
    }

    public Required_Login getRequired_login() {
        return required_login;
    }
}
