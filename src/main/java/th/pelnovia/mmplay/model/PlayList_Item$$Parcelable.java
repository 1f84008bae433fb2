/*
 * Flattens a PlayList_Item into an Android Parcel as eleven strings in a fixed order and rebuilds
 * it from them. Besides its own CREATOR and writeToParcel, its static write and read are called
 * for every element of a playlist's part_items. In that case they run with the playlist's shared
 * IdentityCollection, so an item repeated within one playlist parcel is written once and returned
 * as one instance. read must take the strings in exactly write's order.
 */
package th.pelnovia.mmplay.model;

import android.os.Parcel;
import android.os.Parcelable;

import org.parceler.IdentityCollection;
import org.parceler.ParcelWrapper;
import org.parceler.ParcelerRuntimeException;

public class PlayList_Item$$Parcelable
    implements Parcelable, ParcelWrapper<th.pelnovia.mmplay.model.PlayList_Item>
{

    /**
     * The wrapped instance; writeToParcel serializes it and getParcel returns it unchanged.
     */
    private th.pelnovia.mmplay.model.PlayList_Item playList_Item$$2;

    /**
     * The static CREATOR for parcelling a single item on its own; each read starts a fresh
     * identity map.
     */
    public final static Parcelable.Creator<th.pelnovia.mmplay.model.PlayList_Item$$Parcelable> CREATOR = new Creator<th.pelnovia.mmplay.model.PlayList_Item$$Parcelable>() {


        @Override
        public th.pelnovia.mmplay.model.PlayList_Item$$Parcelable createFromParcel(Parcel parcel) {
            return new th.pelnovia.mmplay.model.PlayList_Item$$Parcelable(read(parcel, (new IdentityCollection())));
        }

        @Override
        public th.pelnovia.mmplay.model.PlayList_Item$$Parcelable[] newArray(int size) {
            return new th.pelnovia.mmplay.model.PlayList_Item$$Parcelable[size] ;
        }

    }
    ;

    public PlayList_Item$$Parcelable(th.pelnovia.mmplay.model.PlayList_Item playList_Item$$2) {
        this.playList_Item$$2 = playList_Item$$2;
    }

    @Override
    public void writeToParcel(Parcel parcel$$4, int flags) {
        // A new identity map per top-level write, in step with the new map createFromParcel uses.
        write(playList_Item$$2, parcel$$4, flags, (new IdentityCollection()));
    }

    public static void write(th.pelnovia.mmplay.model.PlayList_Item playList_Item$$3, Parcel parcel$$5, int parcelableFlags, IdentityCollection identityMap$$4) {
        // -1 means not yet written in this pass; anything else is the identity assigned earlier.
        int identity$$6 = identityMap$$4 .getKey(playList_Item$$3);
        if (identity$$6 != -1) {
            // Only the identity is written, and read maps it back to the instance already rebuilt.
            parcel$$5 .writeInt(identity$$6) ;
        } else {
            // Identity first, then the strings from vast_type to stream_url. read assigns them
            // positionally, so the two sequences must match one to one.
            parcel$$5 .writeInt(identityMap$$4 .put(playList_Item$$3));
            parcel$$5 .writeString(playList_Item$$3 .vast_type);
            parcel$$5 .writeString(playList_Item$$3 .media_code);
            parcel$$5 .writeString(playList_Item$$3 .skipad);
            parcel$$5 .writeString(playList_Item$$3 .duration);
            parcel$$5 .writeString(playList_Item$$3 .thumbnail);
            parcel$$5 .writeString(playList_Item$$3 .view);
            parcel$$5 .writeString(playList_Item$$3 .like);
            parcel$$5 .writeString(playList_Item$$3 .smil_url);
            parcel$$5 .writeString(playList_Item$$3 .name_th);
            parcel$$5 .writeString(playList_Item$$3 .id);
            parcel$$5 .writeString(playList_Item$$3 .stream_url);
        }
    }

    @Override
    public int describeContents() {
        // 0: no file descriptors in the contents.
        return  0;
    }

    @Override
    public th.pelnovia.mmplay.model.PlayList_Item getParcel() {
        return playList_Item$$2;
    }

    public static th.pelnovia.mmplay.model.PlayList_Item read(Parcel parcel$$6, IdentityCollection identityMap$$5) {
        int identity$$7 = parcel$$6 .readInt();
        // A repeated identity returns the existing item. A still-reserved identity throws
        // ParcelerRuntimeException rather than handing out a half-filled object.
        if (identityMap$$5 .containsKey(identity$$7)) {
            if (identityMap$$5 .isReserved(identity$$7)) {
                throw new ParcelerRuntimeException("An instance loop was detected whild building Parcelable and deseralization cannot continue.  This error is most likely due to using @ParcelConstructor or @ParcelFactory.");
            }
            return ((th.pelnovia.mmplay.model.PlayList_Item) identityMap$$5 .get(identity$$7));
        } else {
            // The empty item is registered before its fields are read; this relies on
            // PlayList_Item keeping a no-argument constructor.
            int key$$1 = identityMap$$5 .reserve();
            th.pelnovia.mmplay.model.PlayList_Item playList_Item$$1 = new th.pelnovia.mmplay.model.PlayList_Item();
            identityMap$$5 .put(key$$1, playList_Item$$1);
            // Null strings come back as null from readString.
            playList_Item$$1 .vast_type = parcel$$6 .readString();
            playList_Item$$1 .media_code = parcel$$6 .readString();
            playList_Item$$1 .skipad = parcel$$6 .readString();
            playList_Item$$1 .duration = parcel$$6 .readString();
            playList_Item$$1 .thumbnail = parcel$$6 .readString();
            playList_Item$$1 .view = parcel$$6 .readString();
            playList_Item$$1 .like = parcel$$6 .readString();
            playList_Item$$1 .smil_url = parcel$$6 .readString();
            playList_Item$$1 .name_th = parcel$$6 .readString();
            playList_Item$$1 .id = parcel$$6 .readString();
            playList_Item$$1 .stream_url = parcel$$6 .readString();
            // Keyed by the parcel identity so a later reference with that number, such as a repeat
            // in the same list, returns this object.
            identityMap$$5 .put(identity$$7, playList_Item$$1);
            return playList_Item$$1;
        }
    }

}
