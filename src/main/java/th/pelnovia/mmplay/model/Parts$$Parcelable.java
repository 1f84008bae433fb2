/*
 * Flattens a Parts into an Android Parcel as eleven strings in a fixed order and rebuilds it from
 * them. writeToParcel and the CREATOR each start a fresh IdentityCollection and pass it to the
 * static write and read. Every object is preceded by an int identity, so an object met twice in
 * one pass is stored once and referenced afterwards by number. Because read assigns fields
 * positionally, its order must match write's.
 */
package th.pelnovia.mmplay.model;

import android.os.Parcel;
import android.os.Parcelable;

import org.parceler.IdentityCollection;
import org.parceler.ParcelWrapper;
import org.parceler.ParcelerRuntimeException;

public class Parts$$Parcelable
    implements Parcelable, ParcelWrapper<th.pelnovia.mmplay.model.Parts>
{

    /**
     * The wrapped instance; writeToParcel serializes it and getParcel returns it unchanged.
     */
    private th.pelnovia.mmplay.model.Parts parts$$2;

    /**
     * The static CREATOR Android calls to rebuild the wrapper; each call uses its own identity
     * map.
     */
    public final static Parcelable.Creator<th.pelnovia.mmplay.model.Parts$$Parcelable> CREATOR = new Creator<th.pelnovia.mmplay.model.Parts$$Parcelable>() {


        @Override
        public th.pelnovia.mmplay.model.Parts$$Parcelable createFromParcel(Parcel parcel) {
            return new th.pelnovia.mmplay.model.Parts$$Parcelable(read(parcel, (new IdentityCollection())));
        }

        @Override
        public th.pelnovia.mmplay.model.Parts$$Parcelable[] newArray(int size) {
            return new th.pelnovia.mmplay.model.Parts$$Parcelable[size] ;
        }

    }
    ;

    public Parts$$Parcelable(th.pelnovia.mmplay.model.Parts parts$$2) {
        this.parts$$2 = parts$$2;
    }

    @Override
    public void writeToParcel(Parcel parcel$$4, int flags) {
        // A fresh collection per top-level write pairs with the fresh one used on the read side.
        write(parts$$2, parcel$$4, flags, (new IdentityCollection()));
    }

    public static void write(th.pelnovia.mmplay.model.Parts parts$$3, Parcel parcel$$5, int parcelableFlags, IdentityCollection identityMap$$4) {
        // getKey returns -1 for an object not yet written in this pass.
        int identity$$6 = identityMap$$4 .getKey(parts$$3);
        if (identity$$6 != -1) {
            // Back-reference: only the identity, with no fields.
            parcel$$5 .writeInt(identity$$6) ;
        } else {
            // Identity first, then the eleven strings. read expects media_code first and name_en
            // last; reordering one side alone shifts every value after the change.
            parcel$$5 .writeInt(identityMap$$4 .put(parts$$3));
            parcel$$5 .writeString(parts$$3 .media_code);
            parcel$$5 .writeString(parts$$3 .vast_type);
            parcel$$5 .writeString(parts$$3 .skipad);
            parcel$$5 .writeString(parts$$3 .cover);
            parcel$$5 .writeString(parts$$3 .duration);
            parcel$$5 .writeString(parts$$3 .thumbnail);
            parcel$$5 .writeString(parts$$3 .player_code);
            parcel$$5 .writeString(parts$$3 .name_th);
            parcel$$5 .writeString(parts$$3 .id);
            parcel$$5 .writeString(parts$$3 .stream_url);
            parcel$$5 .writeString(parts$$3 .name_en);
        }
    }

    @Override
    public int describeContents() {
        // 0: the contents hold no file descriptors.
        return  0;
    }

    @Override
    public th.pelnovia.mmplay.model.Parts getParcel() {
        return parts$$2;
    }

    public static th.pelnovia.mmplay.model.Parts read(Parcel parcel$$6, IdentityCollection identityMap$$5) {
        int identity$$7 = parcel$$6 .readInt();
        // A repeated identity returns the instance already rebuilt. One still marked reserved
        // aborts with ParcelerRuntimeException rather than yielding an unfinished object.
        if (identityMap$$5 .containsKey(identity$$7)) {
            if (identityMap$$5 .isReserved(identity$$7)) {
                throw new ParcelerRuntimeException("An instance loop was detected whild building Parcelable and deseralization cannot continue.  This error is most likely due to using @ParcelConstructor or @ParcelFactory.");
            }
            return ((th.pelnovia.mmplay.model.Parts) identityMap$$5 .get(identity$$7));
        } else {
            // The empty Parts is registered before its fields are read, which requires the
            // no-argument constructor of Parts.
            int key$$1 = identityMap$$5 .reserve();
            th.pelnovia.mmplay.model.Parts parts$$1 = new th.pelnovia.mmplay.model.Parts();
            identityMap$$5 .put(key$$1, parts$$1);
            // readString returns null where a null string was written.
            parts$$1 .media_code = parcel$$6 .readString();
            parts$$1 .vast_type = parcel$$6 .readString();
            parts$$1 .skipad = parcel$$6 .readString();
            parts$$1 .cover = parcel$$6 .readString();
            parts$$1 .duration = parcel$$6 .readString();
            parts$$1 .thumbnail = parcel$$6 .readString();
            parts$$1 .player_code = parcel$$6 .readString();
            parts$$1 .name_th = parcel$$6 .readString();
            parts$$1 .id = parcel$$6 .readString();
            parts$$1 .stream_url = parcel$$6 .readString();
            parts$$1 .name_en = parcel$$6 .readString();
            // Keyed by the parcel identity so later references to the same number return this
            // instance.
            identityMap$$5 .put(identity$$7, parts$$1);
            return parts$$1;
        }
    }

}
