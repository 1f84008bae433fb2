/*
 * Holds two booleans, both false unless set. The fields are package-private so
 * Required_Login$$Parcelable can read and write them.
 */
package th.pelnovia.mmplay.model;

import org.parceler.Parcel;

@Parcel
public class Required_Login {
    boolean view_content_video;
    boolean view_content_detail;

    public boolean isView_content_video() {
        return view_content_video;
    }

    public boolean isView_content_detail() {
        return view_content_detail;
    }
}
