package th.pelnovia.mmplay.model;

import org.parceler.Parcel;

/**
 * The user's profile inside a Login reply. Fields are package-private so Profile$$Parcelable can
 * set them directly.
 */
@Parcel
public class Profile {

    String user_id;
    String display_name;
    String email;
    String age;
    String gender;

    public String getUser_id() {
        return user_id;
    }

    public String getDisplay_name() {
        return display_name;
    }

    public String getEmail() {
        return email;
    }

    public String getAge() {
        return age;
    }

    public String getGender() {
        return gender;
    }
}
