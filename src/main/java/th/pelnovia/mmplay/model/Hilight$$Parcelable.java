/*
 * Wraps a Hilight for Android Parcel transport using Parceler's IdentityCollection. write and read
 * mirror each other: a key, then icon_touch, then the contents list as a size plus Items records
 * handled by Items$$Parcelable with the shared collection, then five strings. read fills a new
 * Hilight in that same order.
 */
package th.pelnovia.mmplay.model;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.Iterator;

import org.parceler.IdentityCollection;
import org.parceler.ParcelWrapper;
import org.parceler.ParcelerRuntimeException;

public class Hilight$$Parcelable
    implements Parcelable, ParcelWrapper<Hilight> {


    /**
     * Wrapped instance returned by getParcel.
     */
    private Hilight hilight$$0;

    public Hilight$$Parcelable(
        Hilight hilight) {
        hilight$$0 = hilight;
    }

    public int describeContents() {
        return  0;
    }

    public void writeToParcel(android.os.Parcel parcel, int flags) {
        // A new collection per write keeps keys local to this payload.
        Hilight$$Parcelable.write(hilight$$0, parcel, flags, new IdentityCollection());
    }

    public static void write(Hilight hilight, Parcel parcel, int flags, IdentityCollection collection) {
        // -1 marks a hilight not yet written; otherwise only its key goes out.
        int key = collection .getKey(hilight);
        if (key != -1) {
            parcel .writeInt(key);
        } else {
            parcel .writeInt((collection .put(hilight)));
            parcel .writeString(hilight.icon_touch);
            // Null contents become -1 and an empty list 0, so read can tell them apart. Four items
            // write 4 and then four Items records.
            if (hilight.contents == null) {
                parcel .writeInt(-1);
            } else {
                parcel .writeInt((hilight.contents .size()));
                Iterator<Items> iterator = hilight.contents.iterator();
                while (iterator.hasNext()) {
                    Items items = iterator .next();
                    th.pelnovia.mmplay.model.Items$$Parcelable.write(items, parcel, flags, collection);
                }
            }
            parcel .writeString(hilight.icon);
            parcel .writeString(hilight.description);
            parcel .writeString(hilight.name_th);
            parcel .writeString(hilight.id);
            parcel .writeString(hilight.name_en);
        }
    }

    public Hilight getParcel() {
        return hilight$$0;
    }

    public static Hilight read(Parcel parcel, IdentityCollection collection) {
        int key = parcel .readInt();
        // A known key returns the earlier instance. A key that is still reserved means that
        // instance is unfinished and cannot be handed out, so reading stops with an exception.
        if (collection .containsKey(key)) {
            if (collection .isReserved(key)) {
                throw new ParcelerRuntimeException("An instance loop was detected whild building Parcelable and deseralization cannot continue.  This error is most likely due to using @ParcelConstructor or @ParcelFactory.");
            }
            return (Hilight) collection .get(key);
        }
        int reserve = collection .reserve();
        th.pelnovia.mmplay.model.Hilight hilight = new th.pelnovia.mmplay.model.Hilight();
        // Put into the reserved slot before contents are read, so Items records that point back to
        // this hilight get this object.
        collection .put(reserve, hilight);
        hilight.icon_touch = parcel .readString();
        int size = parcel .readInt();
        ArrayList<Items> list;
        if (size < 0) {
            list = null;
        } else {
            list = new ArrayList<>(size);
            for (int index = 0; index < size; index++) {
                list .add((th.pelnovia.mmplay.model.Items$$Parcelable.read(parcel, collection)));
            }

        }
        hilight.contents = list;
        hilight.icon = parcel .readString();
        hilight.description = parcel .readString();
        hilight.name_th = parcel .readString();
        hilight.id = parcel .readString();
        hilight.name_en = parcel .readString();
        // Also stored under the key read from the parcel, for later key-only entries.
        collection .put(key, hilight);
        return hilight;
    }

    public static final android.os.Parcelable.Creator<Hilight$$Parcelable> CREATOR = new android.os.Parcelable.Creator<Hilight$$Parcelable>() {


        @SuppressWarnings("unchecked")
        public Hilight$$Parcelable createFromParcel(Parcel parcel) {
            // Fresh collection per top-level read, matching writeToParcel.
            return new Hilight$$Parcelable(Hilight$$Parcelable.read(parcel, new IdentityCollection()));
        }

        public Hilight$$Parcelable[] newArray(int size) {
            return new Hilight$$Parcelable[size];
        }
    };



}
