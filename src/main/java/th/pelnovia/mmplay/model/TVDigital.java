/*
 * Holds five strings with no setters. The constructor marked @ParcelConstructor is what
 * TVDigital$$Parcelable calls when reading, and since there is no no-argument constructor, every
 * instance is created with all five values.
 */
package th.pelnovia.mmplay.model;

import org.parceler.Parcel;
import org.parceler.ParcelConstructor;

@Parcel
public class TVDigital {
    String number;
    String name_th;
    String name_en;
    String icon;
    String path;

    @ParcelConstructor
    public TVDigital(String number, String name_th, String name_en, String icon, String path) {
        this.number = number;
        this.name_th = name_th;
        this.name_en = name_en;
        this.icon = icon;
        this.path = path;
    }

    public String getNumber() {
        return number;
    }

    public String getName_th() {
        return name_th;
    }

    public String getName_en() {
        return name_en;
    }

    public String getIcon() {
        return icon;
    }

    public String getPath() {
        return path;
    }
}
