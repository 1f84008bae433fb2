/*
 * Moves a Login through an Android Parcel as its nested profile followed by the status and
 * status_detail strings. writeToParcel and the CREATOR each create one IdentityCollection and pass
 * it to the static write and read. These in turn hand the same collection to Profile$$Parcelable,
 * so the profile shares the identity numbering. Objects already seen in that pass are encoded as
 * their int identity alone.
 */
package th.pelnovia.mmplay.model;

import android.os.Parcel;
import android.os.Parcelable;

import org.parceler.IdentityCollection;
import org.parceler.ParcelWrapper;
import org.parceler.ParcelerRuntimeException;

public class Login$$Parcelable
    implements Parcelable, ParcelWrapper<th.pelnovia.mmplay.model.Login>
{

    /**
     * The wrapped instance; writeToParcel serializes it and getParcel returns it unchanged.
     */
    private th.pelnovia.mmplay.model.Login login$$2;

    /**
     * The static CREATOR Android uses to rebuild the wrapper; it reads with a new identity map for
     * each parcel.
     */
    public final static Parcelable.Creator<th.pelnovia.mmplay.model.Login$$Parcelable> CREATOR = new Creator<th.pelnovia.mmplay.model.Login$$Parcelable>() {


        @Override
        public th.pelnovia.mmplay.model.Login$$Parcelable createFromParcel(Parcel parcel) {
            return new th.pelnovia.mmplay.model.Login$$Parcelable(read(parcel, (new IdentityCollection())));
        }

        @Override
        public th.pelnovia.mmplay.model.Login$$Parcelable[] newArray(int size) {
            return new th.pelnovia.mmplay.model.Login$$Parcelable[size] ;
        }

    }
    ;

    public Login$$Parcelable(th.pelnovia.mmplay.model.Login login$$2) {
        this.login$$2 = login$$2;
    }

    @Override
    public void writeToParcel(Parcel parcel$$4, int flags) {
        // A new collection per top-level write, mirroring the one createFromParcel starts with.
        write(login$$2, parcel$$4, flags, (new IdentityCollection()));
    }

    public static void write(th.pelnovia.mmplay.model.Login login$$3, Parcel parcel$$5, int parcelableFlags, IdentityCollection identityMap$$4) {
        // -1 from getKey means this Login has not been written yet; any other value is its
        // identity from earlier in this pass.
        int identity$$6 = identityMap$$4 .getKey(login$$3);
        if (identity$$6 != -1) {
            parcel$$5 .writeInt(identity$$6) ;
        } else {
            // The identity goes first, then profile, then the two strings. read decodes in that
            // same order, so profile must stay ahead of status.
            parcel$$5 .writeInt(identityMap$$4 .put(login$$3));
            Profile$$Parcelable.write(login$$3 .profile, parcel$$5, parcelableFlags, identityMap$$4);
            parcel$$5 .writeString(login$$3 .status);
            parcel$$5 .writeString(login$$3 .status_detail);
        }
    }

    @Override
    public int describeContents() {
        // 0: no file descriptors in the flattened form.
        return  0;
    }

    @Override
    public th.pelnovia.mmplay.model.Login getParcel() {
        return login$$2;
    }

    public static th.pelnovia.mmplay.model.Login read(Parcel parcel$$6, IdentityCollection identityMap$$5) {
        int identity$$7 = parcel$$6 .readInt();
        // A repeated identity returns the already rebuilt Login. A still-reserved identity means
        // it is mid-construction, and reading stops with ParcelerRuntimeException.
        if (identityMap$$5 .containsKey(identity$$7)) {
            if (identityMap$$5 .isReserved(identity$$7)) {
                throw new ParcelerRuntimeException("An instance loop was detected whild building Parcelable and deseralization cannot continue.  This error is most likely due to using @ParcelConstructor or @ParcelFactory.");
            }
            return ((th.pelnovia.mmplay.model.Login) identityMap$$5 .get(identity$$7));
        } else {
            // The empty Login is registered before the nested profile is read, so the profile read
            // runs while this object is already in the map.
            int key$$1 = identityMap$$5 .reserve();
            th.pelnovia.mmplay.model.Login login$$1 = new th.pelnovia.mmplay.model.Login();
            identityMap$$5 .put(key$$1, login$$1);
            // Uses the same identity map, so a profile encoded as a back-reference resolves to the
            // instance rebuilt earlier in this read.
            login$$1 .profile = Profile$$Parcelable.read(parcel$$6, identityMap$$5);
            login$$1 .status = parcel$$6 .readString();
            login$$1 .status_detail = parcel$$6 .readString();
            // Stored under the parcel's identity for later back-references.
            identityMap$$5 .put(identity$$7, login$$1);
            return login$$1;
        }
    }

}
