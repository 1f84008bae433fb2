/*
 * Converts a Relate_Content to and from an Android Parcel. writeToParcel and
 * CREATOR.createFromParcel start a fresh IdentityCollection and delegate to the static write and
 * read. Those methods lay out an integer key followed by six strings, or the key alone when the
 * instance was already written.
 */
package th.pelnovia.mmplay.model;

import android.os.Parcel;
import android.os.Parcelable;

import org.parceler.IdentityCollection;
import org.parceler.ParcelWrapper;
import org.parceler.ParcelerRuntimeException;

public class Relate_Content$$Parcelable implements Parcelable, ParcelWrapper<Relate_Content> {

    private Relate_Content relate_Content$$0;

    public Relate_Content$$Parcelable(Relate_Content content) {
        relate_Content$$0 = content;
    }

    @Override
    public void writeToParcel(Parcel parcel, int flags) {
        write(relate_Content$$0, parcel, flags, new IdentityCollection());
    }

    public static void write(Relate_Content content, Parcel parcel, int flags, IdentityCollection identityCollection) {
        // A result of -1 means this instance has not been written through this collection yet. A
        // repeat writes only its existing key, so it reads back as the same object.
        int key = identityCollection.getKey(content);
        if (key != -1) {
            parcel.writeInt(key);
        } else {
            key = identityCollection.put(content);
            parcel.writeInt(key);
            // The parcel carries no field names, so these writes must match the order in read
            // exactly.
            parcel.writeString(content.thumbnail);
            parcel.writeString(content.category_id);
            parcel.writeString(content.content_id);
            parcel.writeString(content.name_th);
            parcel.writeString(content.content_season_id);
            parcel.writeString(content.name_en);
        }
    }

    @Override
    public Relate_Content getParcel() {
        return relate_Content$$0;
    }

    public static Relate_Content read(Parcel parcel, IdentityCollection identityCollection) {
        int identity = parcel.readInt();
        if (identityCollection.containsKey(identity)) {
            // A key that is still reserved belongs to an object whose fields are being read right
            // now, so meeting it again signals a reference loop.
            if (identityCollection.isReserved(identity)) {
                throw new ParcelerRuntimeException("An instance loop was detected whild building Parcelable and deseralization cannot continue.  This error is most likely due to using @ParcelConstructor or @ParcelFactory.");
            }
            return (Relate_Content) identityCollection.get(identity);
        } else {
            int reservation = identityCollection.reserve();
            Relate_Content content = new Relate_Content();
            // Registering the empty object before reading its fields fills the reserved slot
            // early.
            identityCollection.put(reservation, content);
            content.thumbnail = parcel.readString();
            content.category_id = parcel.readString();
            content.content_id = parcel.readString();
            content.name_th = parcel.readString();
            content.content_season_id = parcel.readString();
            content.name_en = parcel.readString();
            // Registering under the key taken from the parcel lets later occurrences of that key
            // return this instance.
            identityCollection.put(identity, content);
            return content;
        }
    }

    public static final Parcelable.Creator<Relate_Content$$Parcelable> CREATOR = new Parcelable.Creator<Relate_Content$$Parcelable>() {

        @Override
        public Relate_Content$$Parcelable[] newArray(int size) {
            return new Relate_Content$$Parcelable[size];
        }

        @Override
        public Relate_Content$$Parcelable createFromParcel(Parcel parcel) {
            return new Relate_Content$$Parcelable(read(parcel, new IdentityCollection()));
        }
    };

    @Override
    public int describeContents() {
        // Returns 0 because the parcel holds no file descriptors or other special objects.
        return 0;
    }
}
