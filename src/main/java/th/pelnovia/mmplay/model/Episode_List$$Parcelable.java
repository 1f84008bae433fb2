/*
 * Carries an Episode_List through an Android Parcel with Parceler's key-per-instance scheme.
 * Unlike the field-filled wrappers, read builds the object through its ten-argument constructor.
 * So the order of the writeString calls in write must match that constructor's parameter order.
 */
package th.pelnovia.mmplay.model;

import android.os.Parcel;
import android.os.Parcelable;

import org.parceler.IdentityCollection;
import org.parceler.ParcelWrapper;
import org.parceler.ParcelerRuntimeException;

public class Episode_List$$Parcelable
    implements Parcelable, ParcelWrapper<Episode_List> {



    private Episode_List episode_List$$0;

    public Episode_List$$Parcelable(
        Episode_List list) {
        episode_List$$0 = list;
    }

    public int describeContents() {
        return  0;
    }

    public void writeToParcel(android.os.Parcel parcel, int flags) {
        Episode_List$$Parcelable.write(episode_List$$0, parcel, flags, new IdentityCollection());
    }

    public static void write(Episode_List list, Parcel parcel, int flags, IdentityCollection collection) {
        // An item already written in this parcel, for example the same instance in two episodes'
        // lists, goes out as its key only.
        int key = collection .getKey(list);
        if (key != -1) {
            parcel .writeInt(key);
        } else {
            parcel .writeInt((collection .put(list)));
            parcel .writeString(list.episode_id);
            parcel .writeString(list.name_th);
            parcel .writeString(list.name_en);
            parcel .writeString(list.detail);
            parcel .writeString(list.tags);
            parcel .writeString(list.cover);
            parcel .writeString(list.rating_status);
            parcel .writeString(list.rating_point);
            parcel .writeString(list.date);
            parcel .writeString(list.modified_date);
        }
    }

    public Episode_List getParcel() {
        return episode_List$$0;
    }

    public static Episode_List read(Parcel parcel, IdentityCollection collection) {
        int key = parcel .readInt();
        if (collection .containsKey(key)) {
            if (collection .isReserved(key)) {
                throw new ParcelerRuntimeException("An instance loop was detected whild building Parcelable and deseralization cannot continue.  This error is most likely due to using @ParcelConstructor or @ParcelFactory.");
            }
            return (Episode_List) collection .get(key);
        }
        int reserve = collection .reserve();
        // Java evaluates arguments left to right, so the ten readString calls consume episode_id
        // through modified_date in the order write used. Every value read here also passes through
        // the constructor's check on episode_id.
        Episode_List list =
            new Episode_List(parcel .readString(), parcel .readString(), parcel .readString(), parcel .readString(), parcel .
                readString(), parcel .readString(), parcel .readString(), parcel .readString(), parcel .readString(), parcel .
                readString());
        // The slot reserved above stays reserved while the strings are read, since no instance
        // exists until the constructor returns. It is then filled, and the parcel key is stored
        // too for later key-only references.
        collection .put(reserve, list);
        collection .put(key, list);
        return list;
    }


    public static final Creator<Episode_List$$Parcelable> CREATOR = new Creator<Episode_List$$Parcelable>() {


        @SuppressWarnings("unchecked")
        public Episode_List$$Parcelable createFromParcel(Parcel parcel) {
            // Each top-level read starts a new collection.
            return new Episode_List$$Parcelable(Episode_List$$Parcelable.read(parcel, new IdentityCollection()));
        }

        public Episode_List$$Parcelable[] newArray(int size) {
            return new Episode_List$$Parcelable[size];
        }
    };



}
