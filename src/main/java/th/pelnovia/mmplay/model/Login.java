/*
 * Holds a login result: two status strings and a nested Profile. Login$$Parcelable fills these
 * fields directly when reading from a parcel.
 */
package th.pelnovia.mmplay.model;

import org.parceler.Parcel;

@Parcel
public class Login {

    String status;
    String status_detail;
    Profile profile;

    public String getStatus() {
        return status;
    }

    public String getStatus_detail() {
        return status_detail;
    }

    public Profile getProfile() {
        return profile;
    }
}
