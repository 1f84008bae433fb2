/*
 * Sends a PlayList_All through an Android Parcel: two strings, then the part_items list, then two
 * more strings. The list is encoded as a count followed by one PlayList_Item block per element.
 * Each element is written and read by PlayList_Item$$Parcelable with the same IdentityCollection,
 * so a repeated item becomes a back-reference. writeToParcel and the CREATOR each start that
 * collection afresh, and read must follow write's order exactly.
 */
package th.pelnovia.mmplay.model;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;

import org.parceler.IdentityCollection;
import org.parceler.ParcelWrapper;
import org.parceler.ParcelerRuntimeException;

public class PlayList_All$$Parcelable
    implements Parcelable, ParcelWrapper<th.pelnovia.mmplay.model.PlayList_All>
{

    /**
     * The wrapped instance; writeToParcel serializes it and getParcel returns it unchanged.
     */
    private th.pelnovia.mmplay.model.PlayList_All rootList$$1;

    /**
     * The static CREATOR Android uses; each createFromParcel call begins a new identity map.
     */
    public final static Parcelable.Creator<th.pelnovia.mmplay.model.PlayList_All$$Parcelable> CREATOR = new Creator<th.pelnovia.mmplay.model.PlayList_All$$Parcelable>() {


        @Override
        public th.pelnovia.mmplay.model.PlayList_All$$Parcelable createFromParcel(Parcel parcel) {
            return new th.pelnovia.mmplay.model.PlayList_All$$Parcelable(read(parcel, (new IdentityCollection())));
        }

        @Override
        public th.pelnovia.mmplay.model.PlayList_All$$Parcelable[] newArray(int size) {
            return new th.pelnovia.mmplay.model.PlayList_All$$Parcelable[size] ;
        }

    }
    ;

    public PlayList_All$$Parcelable(th.pelnovia.mmplay.model.PlayList_All rootList$$1) {
        this.rootList$$1 = rootList$$1;
    }

    @Override
    public void writeToParcel(Parcel parcel$$4, int flags) {
        // A fresh identity map per top-level write, matching the fresh one used on read.
        write(rootList$$1, parcel$$4, flags, (new IdentityCollection()));
    }

    public static void write(th.pelnovia.mmplay.model.PlayList_All rootList$$2, Parcel parcel$$5, int parcelableFlags, IdentityCollection identityMap$$4) {
        // -1 means this playlist has not been written yet in this pass.
        int identity$$6 = identityMap$$4 .getKey(rootList$$2);
        if (identity$$6 != -1) {
            parcel$$5 .writeInt(identity$$6) ;
        } else {
            // Identity first, then date and playlist_id, which read takes in that order before it
            // reaches the list count.
            parcel$$5 .writeInt(identityMap$$4 .put(rootList$$2));
            parcel$$5 .writeString(rootList$$2 .date);
            parcel$$5 .writeString(rootList$$2 .playlist_id);
            // A null list is written as count -1, so read can tell it apart from an empty list,
            // which is written as 0 with no items.
            if (rootList$$2 .part_items == null) {
                parcel$$5 .writeInt(-1) ;
            } else {
                // The count comes first, then each element. For example, a list of 3 writes 3
                // followed by three item blocks, and an item appearing twice costs only an
                // identity int the second time.
                parcel$$5 .writeInt(rootList$$2 .part_items.size());
                for (PlayList_Item playList_Item$$1 : rootList$$2 .part_items) {
                    PlayList_Item$$Parcelable.write(playList_Item$$1, parcel$$5, parcelableFlags, identityMap$$4);
                }
            }
            parcel$$5 .writeString(rootList$$2 .title);
            parcel$$5 .writeString(rootList$$2 .modified_date);
        }
    }

    @Override
    public int describeContents() {
        // 0: no file descriptors inside.
        return  0;
    }

    @Override
    public th.pelnovia.mmplay.model.PlayList_All getParcel() {
        return rootList$$1;
    }

    public static th.pelnovia.mmplay.model.PlayList_All read(Parcel parcel$$6, IdentityCollection identityMap$$5) {
        int identity$$7 = parcel$$6 .readInt();
        // A repeated identity returns the existing instance, and a still-reserved one aborts with
        // ParcelerRuntimeException.
        if (identityMap$$5 .containsKey(identity$$7)) {
            if (identityMap$$5 .isReserved(identity$$7)) {
                throw new ParcelerRuntimeException("An instance loop was detected whild building Parcelable and deseralization cannot continue.  This error is most likely due to using @ParcelConstructor or @ParcelFactory.");
            }
            return ((th.pelnovia.mmplay.model.PlayList_All) identityMap$$5 .get(identity$$7));
        } else {
            // The playlist is registered before its fields and items are read, so item reads share
            // the same map while it is being built.
            int key$$1 = identityMap$$5 .reserve();
            th.pelnovia.mmplay.model.PlayList_All rootList$$1 = new th.pelnovia.mmplay.model.PlayList_All();
            identityMap$$5 .put(key$$1, rootList$$1);
            rootList$$1 .date = parcel$$6 .readString();
            rootList$$1 .playlist_id = parcel$$6 .readString();
            int int$$1;
            ArrayList<PlayList_Item> arrayList$$1;
            int int$$2 = parcel$$6 .readInt();
            // Any negative count restores null, so null round-trips as null and an empty list as
            // an empty ArrayList.
            if (int$$2 < 0) {
                arrayList$$1 = null;
            } else {
                // Presized to the decoded count. A count of 3 gives capacity 3 and three passes of
                // the loop.
                arrayList$$1 = new ArrayList<PlayList_Item>(int$$2);
                for (int$$1 = 0; (int$$1 < int$$2); int$$1++) {
                    // An item already rebuilt earlier in this read, even earlier in this same
                    // list, comes back as that same instance.
                    PlayList_Item item$$0 = PlayList_Item$$Parcelable.read(parcel$$6, identityMap$$5);
                    arrayList$$1 .add(item$$0);
                }
            }
            // Always an ArrayList on the read side, whatever List implementation was written.
            rootList$$1 .part_items = arrayList$$1;
            rootList$$1 .title = parcel$$6 .readString();
            rootList$$1 .modified_date = parcel$$6 .readString();
            // Keyed by the parcel identity for later back-references.
            identityMap$$5 .put(identity$$7, rootList$$1);
            return rootList$$1;
        }
    }

}
