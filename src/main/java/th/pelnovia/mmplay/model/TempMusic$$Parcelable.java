/*
 * Converts a TempMusic to and from an Android Parcel. write emits an identity key and four
 * strings, or only the key for an instance already in the IdentityCollection. read collects the
 * four strings first and then calls the four-argument constructor, since that is the one marked
 * for Parceler.
 */
package th.pelnovia.mmplay.model;

import android.os.Parcel;
import android.os.Parcelable;

import org.parceler.IdentityCollection;
import org.parceler.ParcelWrapper;
import org.parceler.ParcelerRuntimeException;

public class TempMusic$$Parcelable implements Parcelable, ParcelWrapper<TempMusic> {

    private TempMusic tempMusic$$0;

    public TempMusic$$Parcelable(TempMusic music) {
        tempMusic$$0 = music;
    }

    @Override
    public void writeToParcel(Parcel parcel, int flags) {
        write(tempMusic$$0, parcel, flags, new IdentityCollection());
    }

    public static void write(TempMusic music, Parcel parcel, int flags, IdentityCollection identityCollection) {
        int key = identityCollection.getKey(music);
        // This object was already written via this collection, so only its key goes out.
        if (key != -1) {
            parcel.writeInt(key);
        } else {
            key = identityCollection.put(music);
            parcel.writeInt(key);
            // The order must match the locals in read, which are passed positionally to the
            // constructor.
            parcel.writeString(music.id);
            parcel.writeString(music.song);
            parcel.writeString(music.artist);
            parcel.writeString(music.thumbnail);
        }
    }

    @Override
    public TempMusic getParcel() {
        return tempMusic$$0;
    }

    public static TempMusic read(Parcel parcel, IdentityCollection identityCollection) {
        int identity = parcel.readInt();
        if (identityCollection.containsKey(identity)) {
            if (identityCollection.isReserved(identity)) {
                // A reserved key means the object is still being built, so meeting it again means
                // a loop.
                throw new ParcelerRuntimeException("An instance loop was detected whild building Parcelable and deseralization cannot continue.  This error is most likely due to using @ParcelConstructor or @ParcelFactory.");
            }
            return (TempMusic) identityCollection.get(identity);
        } else {
            int reservation = identityCollection.reserve();
            // The values are read into locals first because the object is constructed only after
            // all four are known.
            String id = parcel.readString();
            String song = parcel.readString();
            String artist = parcel.readString();
            String thumbnail = parcel.readString();
            TempMusic music;

            // The argument order id, song, artist, thumbnail mirrors write.
            music = new TempMusic(id, song, artist, thumbnail);
            identityCollection.put(reservation, music);
            // The object is stored under the reservation and under the parcel's key, so later
            // references to that key return this instance.
            identityCollection.put(identity, music);
            return music;
        }
    }

    public static final Parcelable.Creator<TempMusic$$Parcelable> CREATOR = new Parcelable.Creator<TempMusic$$Parcelable>() {

        @Override
        public TempMusic$$Parcelable[] newArray(int size) {
            return new TempMusic$$Parcelable[size];
        }

        @Override
        public TempMusic$$Parcelable createFromParcel(Parcel parcel) {
            // A fresh collection per unmarshal limits identity sharing to one parcel.
            return new TempMusic$$Parcelable(read(parcel, new IdentityCollection()));
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }
}
