/*
 * Converts a Search, including its nested Required_Login, to and from an Android Parcel. After an
 * identity key it writes eight strings, then hands the nested object to Required_Login$$Parcelable
 * with the same IdentityCollection. read consumes the identical sequence, so both records share
 * one key space.
 */
package th.pelnovia.mmplay.model;

import android.os.Parcel;
import android.os.Parcelable;

import org.parceler.IdentityCollection;
import org.parceler.ParcelWrapper;
import org.parceler.ParcelerRuntimeException;

public class Search$$Parcelable implements Parcelable, ParcelWrapper<Search> {

    private Search search$$0;

    public Search$$Parcelable(Search search) {
        search$$0 = search;
    }

    @Override
    public void writeToParcel(Parcel parcel, int flags) {
        write(search$$0, parcel, flags, new IdentityCollection());
    }

    public static void write(Search search, Parcel parcel, int flags, IdentityCollection identityCollection) {
        int key = identityCollection.getKey(search);
        // A Search already written through this collection is emitted as its key only.
        if (key != -1) {
            parcel.writeInt(key);
        } else {
            key = identityCollection.put(search);
            parcel.writeInt(key);
            // The eight strings go out in a fixed order, and read must take them back in the same
            // order, since no field names are stored.
            parcel.writeString(search.cover);
            parcel.writeString(search.thumbnail);
            parcel.writeString(search.category_id);
            parcel.writeString(search.release);
            parcel.writeString(search.name_th);
            parcel.writeString(search.detail);
            parcel.writeString(search.content_season_id);
            parcel.writeString(search.name_en);
            // Passing the same collection lets a Required_Login referenced more than once in this
            // parcel be written once and keyed afterwards.
            Required_Login$$Parcelable.write(search.required_login, parcel, flags, identityCollection);
        }
    }

    @Override
    public Search getParcel() {
        return search$$0;
    }

    public static Search read(Parcel parcel, IdentityCollection identityCollection) {
        int identity = parcel.readInt();
        if (identityCollection.containsKey(identity)) {
            if (identityCollection.isReserved(identity)) {
                // A reserved key means that object is still being read, so reaching it again is a
                // loop.
                throw new ParcelerRuntimeException("An instance loop was detected whild building Parcelable and deseralization cannot continue.  This error is most likely due to using @ParcelConstructor or @ParcelFactory.");
            }
            return (Search) identityCollection.get(identity);
        } else {
            int reservation = identityCollection.reserve();
            Search search = new Search();
            // Placing the empty Search in its slot before reading fields means the slot is no
            // longer merely reserved while the nested object is read.
            identityCollection.put(reservation, search);
            search.cover = parcel.readString();
            search.thumbnail = parcel.readString();
            search.category_id = parcel.readString();
            search.release = parcel.readString();
            search.name_th = parcel.readString();
            search.detail = parcel.readString();
            search.content_season_id = parcel.readString();
            search.name_en = parcel.readString();
            // This read must come last, matching write, which emits the nested object after the
            // eight strings.
            search.required_login = Required_Login$$Parcelable.read(parcel, identityCollection);
            identityCollection.put(identity, search);
            return search;
        }
    }

    public static final Parcelable.Creator<Search$$Parcelable> CREATOR = new Parcelable.Creator<Search$$Parcelable>() {

        @Override
        public Search$$Parcelable[] newArray(int size) {
            return new Search$$Parcelable[size];
        }

        @Override
        public Search$$Parcelable createFromParcel(Parcel parcel) {
            return new Search$$Parcelable(read(parcel, new IdentityCollection()));
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }
}
