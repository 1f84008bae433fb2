package th.pelnovia.mmplay.model;

import android.os.Parcel;
import android.os.Parcelable;

import org.parceler.IdentityCollection;
import org.parceler.ParcelWrapper;
import org.parceler.ParcelerRuntimeException;

/**
 * Parcel wrapper for Profile. Login$$Parcelable also uses its write and read for the nested
 * profile, with the same identity collection; a null profile is written as key 0 and reads back
 * null.
 */
public class Profile$$Parcelable
    implements Parcelable, ParcelWrapper<th.pelnovia.mmplay.model.Profile>
{

    private th.pelnovia.mmplay.model.Profile profile$$2;

    public final static Parcelable.Creator<th.pelnovia.mmplay.model.Profile$$Parcelable> CREATOR = new Creator<th.pelnovia.mmplay.model.Profile$$Parcelable>() {


        @Override
        public th.pelnovia.mmplay.model.Profile$$Parcelable createFromParcel(Parcel parcel) {
            return new th.pelnovia.mmplay.model.Profile$$Parcelable(read(parcel, (new IdentityCollection())));
        }

        @Override
        public th.pelnovia.mmplay.model.Profile$$Parcelable[] newArray(int size) {
            return new th.pelnovia.mmplay.model.Profile$$Parcelable[size] ;
        }

    }
    ;

    public Profile$$Parcelable(th.pelnovia.mmplay.model.Profile profile$$2) {
        this.profile$$2 = profile$$2;
    }

    @Override
    public void writeToParcel(Parcel parcel$$4, int flags) {
        write(profile$$2, parcel$$4, flags, (new IdentityCollection()));
    }

    /**
     * A known instance writes only its key. A new one writes the key from put, then five strings
     * from user_id through gender.
     */
    public static void write(th.pelnovia.mmplay.model.Profile profile$$3, Parcel parcel$$5, int parcelableFlags, IdentityCollection identityMap$$4) {
        int identity$$6 = identityMap$$4 .getKey(profile$$3);
        if (identity$$6 != -1) {
            parcel$$5 .writeInt(identity$$6) ;
        } else {
            parcel$$5 .writeInt(identityMap$$4 .put(profile$$3));
            parcel$$5 .writeString(profile$$3 .user_id);
            parcel$$5 .writeString(profile$$3 .display_name);
            parcel$$5 .writeString(profile$$3 .email);
            parcel$$5 .writeString(profile$$3 .age);
            parcel$$5 .writeString(profile$$3 .gender);
        }
    }

    @Override
    public int describeContents() {
        return  0;
    }

    @Override
    public th.pelnovia.mmplay.model.Profile getParcel() {
        return profile$$2;
    }

    /**
     * Reads exactly what write produced, in the same order. When called from the Login read, a
     * mismatch here would shift the status and status_detail that follow.
     */
    public static th.pelnovia.mmplay.model.Profile read(Parcel parcel$$6, IdentityCollection identityMap$$5) {
        int identity$$7 = parcel$$6 .readInt();
        if (identityMap$$5 .containsKey(identity$$7)) {
            if (identityMap$$5 .isReserved(identity$$7)) {
                throw new ParcelerRuntimeException("An instance loop was detected whild building Parcelable and deseralization cannot continue.  This error is most likely due to using @ParcelConstructor or @ParcelFactory.");
            }
            return ((th.pelnovia.mmplay.model.Profile) identityMap$$5 .get(identity$$7));
        } else {
            int key$$1 = identityMap$$5 .reserve();
            th.pelnovia.mmplay.model.Profile profile$$1 = new th.pelnovia.mmplay.model.Profile();
            identityMap$$5 .put(key$$1, profile$$1);
            profile$$1 .user_id = parcel$$6 .readString();
            profile$$1 .display_name = parcel$$6 .readString();
            profile$$1 .email = parcel$$6 .readString();
            profile$$1 .age = parcel$$6 .readString();
            profile$$1 .gender = parcel$$6 .readString();
            identityMap$$5 .put(identity$$7, profile$$1);
            return profile$$1;
        }
    }

}
