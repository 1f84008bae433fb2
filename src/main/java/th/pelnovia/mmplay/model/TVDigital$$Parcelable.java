/*
 * Converts a TVDigital to and from an Android Parcel. TVDigital has only a five-argument
 * constructor, so read collects all five strings into locals first and builds the object
 * afterwards. write emits an identity key and the same five strings, or only the key for an
 * instance already in the IdentityCollection.
 */
package th.pelnovia.mmplay.model;

import android.os.Parcel;
import android.os.Parcelable;

import org.parceler.IdentityCollection;
import org.parceler.ParcelWrapper;
import org.parceler.ParcelerRuntimeException;

public class TVDigital$$Parcelable implements Parcelable, ParcelWrapper<TVDigital> {

    private TVDigital tVDigital$$0;

    public TVDigital$$Parcelable(TVDigital digital) {
        tVDigital$$0 = digital;
    }

    @Override
    public void writeToParcel(Parcel parcel, int flags) {
        write(tVDigital$$0, parcel, flags, new IdentityCollection());
    }

    public static void write(TVDigital digital, Parcel parcel, int flags, IdentityCollection identityCollection) {
        int key = identityCollection.getKey(digital);
        // This object was already written through this collection, so only its key goes out.
        if (key != -1) {
            parcel.writeInt(key);
        } else {
            key = identityCollection.put(digital);
            parcel.writeInt(key);
            // The order here must match the locals that read fills, since they feed the
            // constructor positionally.
            parcel.writeString(digital.number);
            parcel.writeString(digital.name_th);
            parcel.writeString(digital.name_en);
            parcel.writeString(digital.icon);
            parcel.writeString(digital.path);
        }
    }

    @Override
    public TVDigital getParcel() {
        return tVDigital$$0;
    }

    public static TVDigital read(Parcel parcel, IdentityCollection identityCollection) {
        int identity = parcel.readInt();
        if (identityCollection.containsKey(identity)) {
            if (identityCollection.isReserved(identity)) {
                // A key that is still reserved belongs to an object not yet constructed, so it
                // cannot be returned.
                throw new ParcelerRuntimeException("An instance loop was detected whild building Parcelable and deseralization cannot continue.  This error is most likely due to using @ParcelConstructor or @ParcelFactory.");
            }
            return (TVDigital) identityCollection.get(identity);
        } else {
            int reservation = identityCollection.reserve();
            // Values are read into locals because the object cannot exist until all five are
            // known, and the reservation stays empty while they are read.
            String number = parcel.readString();
            String nameTh = parcel.readString();
            String nameEn = parcel.readString();
            String icon = parcel.readString();
            String path = parcel.readString();
            TVDigital digital;

            // Constructor arguments follow read order: number, Thai name, English name, icon,
            // path.
            digital = new TVDigital(number, nameTh, nameEn, icon, path);
            identityCollection.put(reservation, digital);
            // The object is registered under both keys: the reservation and the key taken from the
            // parcel.
            identityCollection.put(identity, digital);
            return digital;
        }
    }

    public static final Parcelable.Creator<TVDigital$$Parcelable> CREATOR = new Parcelable.Creator<TVDigital$$Parcelable>() {

        @Override
        public TVDigital$$Parcelable[] newArray(int size) {
            return new TVDigital$$Parcelable[size];
        }

        @Override
        public TVDigital$$Parcelable createFromParcel(Parcel parcel) {
            return new TVDigital$$Parcelable(read(parcel, new IdentityCollection()));
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }
}
