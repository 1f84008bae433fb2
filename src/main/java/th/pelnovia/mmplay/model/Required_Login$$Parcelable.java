/*
 * Converts a Required_Login to and from an Android Parcel, storing its two flags as ints after an
 * identity key. Search$$Parcelable calls the static write and read with its own
 * IdentityCollection, so a login object referenced more than once in a parcel is written once and
 * restored as one instance.
 */
package th.pelnovia.mmplay.model;

import android.os.Parcel;
import android.os.Parcelable;

import org.parceler.IdentityCollection;
import org.parceler.ParcelWrapper;
import org.parceler.ParcelerRuntimeException;

public class Required_Login$$Parcelable implements Parcelable, ParcelWrapper<Required_Login> {

    private Required_Login required_Login$$0;

    public Required_Login$$Parcelable(Required_Login login) {
        required_Login$$0 = login;
    }

    @Override
    public void writeToParcel(Parcel parcel, int flags) {
        write(required_Login$$0, parcel, flags, new IdentityCollection());
    }

    public static void write(Required_Login login, Parcel parcel, int flags, IdentityCollection identityCollection) {
        int key = identityCollection.getKey(login);
        // This object was already written through this collection, so only its key goes out.
        if (key != -1) {
            parcel.writeInt(key);
        } else {
            key = identityCollection.put(login);
            parcel.writeInt(key);
            // Booleans are stored as ints, with true as 1 and false as 0, and their order must
            // match read.
            parcel.writeInt(login.view_content_video ? 1 : 0);
            parcel.writeInt(login.view_content_detail ? 1 : 0);
        }
    }

    @Override
    public Required_Login getParcel() {
        return required_Login$$0;
    }

    public static Required_Login read(Parcel parcel, IdentityCollection identityCollection) {
        int identity = parcel.readInt();
        if (identityCollection.containsKey(identity)) {
            if (identityCollection.isReserved(identity)) {
                // A key that is still reserved marks an object being read right now; meeting it
                // again means a reference loop that cannot be rebuilt.
                throw new ParcelerRuntimeException("An instance loop was detected whild building Parcelable and deseralization cannot continue.  This error is most likely due to using @ParcelConstructor or @ParcelFactory.");
            }
            return (Required_Login) identityCollection.get(identity);
        } else {
            int reservation = identityCollection.reserve();
            Required_Login login = new Required_Login();
            identityCollection.put(reservation, login);
            // Only exactly 1 reads as true, so 1 gives true while 0 or any other int gives false.
            login.view_content_video = parcel.readInt() == 1;
            login.view_content_detail = parcel.readInt() == 1;
            identityCollection.put(identity, login);
            return login;
        }
    }

    public static final Parcelable.Creator<Required_Login$$Parcelable> CREATOR = new Parcelable.Creator<Required_Login$$Parcelable>() {

        @Override
        public Required_Login$$Parcelable[] newArray(int size) {
            return new Required_Login$$Parcelable[size];
        }

        @Override
        public Required_Login$$Parcelable createFromParcel(Parcel parcel) {
            // A fresh collection per unmarshal limits identity sharing to one parcel.
            return new Required_Login$$Parcelable(read(parcel, new IdentityCollection()));
        }
    };

    @Override
    public int describeContents() {
        // No file descriptors are written, so this returns 0.
        return 0;
    }
}
