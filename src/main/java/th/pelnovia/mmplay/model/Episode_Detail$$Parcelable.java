/*
 * Lets an Episode_Detail travel in an Android Parcel through Parceler's identity-tracking scheme.
 * The static write emits a key and then the fields, nesting Parts records through
 * Parts$$Parcelable with the same IdentityCollection. The static read rebuilds them in that
 * identical order. The Parcelable methods and CREATOR wrap these two with a fresh collection.
 */
package th.pelnovia.mmplay.model;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.Iterator;

import org.parceler.IdentityCollection;
import org.parceler.ParcelWrapper;
import org.parceler.ParcelerRuntimeException;

public class Episode_Detail$$Parcelable
    implements Parcelable, ParcelWrapper<Episode_Detail> {



    /**
     * Wrapped instance, returned as is by getParcel.
     */
    private Episode_Detail episode_Detail$$0;

    public Episode_Detail$$Parcelable(
        Episode_Detail detail) {
        episode_Detail$$0 = detail;
    }

    public int describeContents() {
        return  0;
    }

    public void writeToParcel(android.os.Parcel parcel, int flags) {
        Episode_Detail$$Parcelable.write(episode_Detail$$0, parcel, flags, new IdentityCollection());
    }

    public static void write(Episode_Detail detail, Parcel parcel, int flags, IdentityCollection collection) {
        // A key other than -1 means this object was already written into this parcel, so only the
        // key is emitted and read will return the earlier instance.
        int key = collection .getKey(detail);
        if (key != -1) {
            parcel .writeInt(key);
        } else {
            parcel .writeInt((collection .put(detail)));
            parcel .writeString(detail.cover);
            parcel .writeString(detail.date);
            parcel .writeString(detail.thumbnail);
            parcel .writeString(detail.episode_id);
            parcel .writeString(detail.rating_status);
            parcel .writeString(detail.rating_point);
            // Size -1 stands for a null part_items and 0 for an empty list. Three parts would
            // write 3 and then three Parts records.
            if (detail.part_items == null) {
                parcel .writeInt(-1);
            } else {
                parcel .writeInt((detail.part_items .size()));
                Iterator<Parts> iterator = detail.part_items.iterator();
                while (iterator.hasNext()) {
                    Parts parts = iterator .next();
                    th.pelnovia.mmplay.model.Parts$$Parcelable.write(parts, parcel, flags, collection);
                }
            }
            parcel .writeString(detail.name_th);
            parcel .writeString(detail.detail);
            parcel .writeString(detail.modified_date);
            parcel .writeString(detail.name_en);
            parcel .writeString(detail.tags);
        }
    }

    public Episode_Detail getParcel() {
        return episode_Detail$$0;
    }

    public static Episode_Detail read(Parcel parcel, IdentityCollection collection) {
        int key = parcel .readInt();
        if (collection .containsKey(key)) {
            // A reserved key points to an object that has not yet been registered, so no instance
            // can be returned for it.
            if (collection .isReserved(key)) {
                throw new ParcelerRuntimeException("An instance loop was detected whild building Parcelable and deseralization cannot continue.  This error is most likely due to using @ParcelConstructor or @ParcelFactory.");
            }
            return (Episode_Detail) collection .get(key);
        }
        int reserve = collection .reserve();
        th.pelnovia.mmplay.model.Episode_Detail detail = new th.pelnovia.mmplay.model.Episode_Detail();
        // Registering before reading the fields lets any nested record that refers back to this
        // detail receive this same object.
        collection .put(reserve, detail);
        detail.cover = parcel .readString();
        detail.date = parcel .readString();
        detail.thumbnail = parcel .readString();
        detail.episode_id = parcel .readString();
        detail.rating_status = parcel .readString();
        detail.rating_point = parcel .readString();
        // Must be read at exactly this point, after rating_point, because the writer placed the
        // list between rating_point and name_th.
        int size = parcel .readInt();
        ArrayList<Parts> list;
        if (size < 0) {
            list = null;
        } else {
            list = new ArrayList<>(size);
            for (int index = 0; index < size; index++) {
                list .add((Parts$$Parcelable.read(parcel, collection)));
            }
        }
        detail.part_items = list;
        detail.name_th = parcel .readString();
        detail.detail = parcel .readString();
        detail.modified_date = parcel .readString();
        detail.name_en = parcel .readString();
        detail.tags = parcel .readString();
        // The parcel key is what later key-only entries resolve against.
        collection .put(key, detail);
        return detail;
    }

    @SuppressWarnings("unchecked")
    public static final Creator<Episode_Detail$$Parcelable> CREATOR = new Creator<Episode_Detail$$Parcelable>() {


        public Episode_Detail$$Parcelable createFromParcel(Parcel parcel) {
            // A fresh collection per top-level read mirrors writeToParcel.
            return new Episode_Detail$$Parcelable(Episode_Detail$$Parcelable.read(parcel, new IdentityCollection()));
        }

        public Episode_Detail$$Parcelable[] newArray(int size) {
            return new Episode_Detail$$Parcelable[size];
        }
    };



}
