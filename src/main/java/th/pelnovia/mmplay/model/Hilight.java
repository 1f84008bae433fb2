/*
 * Data holder for an entry with an id, two names, a description, two icon strings and a list of
 * Items. Hilight$$Parcelable fills it through its package-private fields, and other code reads
 * them back through the getters.
 */
package th.pelnovia.mmplay.model;

import java.util.List;

import org.parceler.Parcel;

@Parcel
public class Hilight {


    String id;
    String name_th;
    String name_en;
    String description;
    String icon;
    String icon_touch;
    List<Items>contents;



    public String getId() {
        return id;
    }

    public String getName_th() {
        return name_th;
    }

    public String getName_en() {
        return name_en;
    }

    public String getDescription() {
        return description;
    }

    public String getIcon() {
        return icon;
    }

    public String getIcon_touch() {
        return icon_touch;
    }

    public List<Items> getContents() {
        return contents;
    }
}
