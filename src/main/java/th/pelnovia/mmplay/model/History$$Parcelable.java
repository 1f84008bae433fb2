/*
 * Wraps a History so it can travel in an Android Parcel by copying its fifteen string fields out
 * and back in a fixed order. writeToParcel and the CREATOR each start a fresh IdentityCollection
 * and pass it to the static write and read methods. Those methods are public and static, so a
 * caller that already holds a shared collection can reuse them. Each object is prefixed by an int
 * identity, and a repeat of an object already handled in the same pass is encoded as that int
 * alone. read must consume the strings in exactly the order write emits them.
 */
package th.pelnovia.mmplay.model;

import android.os.Parcel;
import android.os.Parcelable;

import org.parceler.IdentityCollection;
import org.parceler.ParcelWrapper;
import org.parceler.ParcelerRuntimeException;

public class History$$Parcelable
    implements Parcelable, ParcelWrapper<th.pelnovia.mmplay.model.History>
{

    /**
     * The wrapped instance; writeToParcel serializes it and getParcel returns it unchanged.
     */
    private th.pelnovia.mmplay.model.History history$$2;

    /**
     * Android looks up this static CREATOR to rebuild the wrapper. It reads with a brand-new
     * identity map, so back-references resolve only within this one parcel read.
     */
    public final static Parcelable.Creator<th.pelnovia.mmplay.model.History$$Parcelable> CREATOR = new Creator<th.pelnovia.mmplay.model.History$$Parcelable>() {


        @Override
        public th.pelnovia.mmplay.model.History$$Parcelable createFromParcel(Parcel parcel) {
            return new th.pelnovia.mmplay.model.History$$Parcelable(read(parcel, (new IdentityCollection())));
        }

        @Override
        public th.pelnovia.mmplay.model.History$$Parcelable[] newArray(int size) {
            return new th.pelnovia.mmplay.model.History$$Parcelable[size] ;
        }

    }
    ;

    public History$$Parcelable(th.pelnovia.mmplay.model.History history$$2) {
        this.history$$2 = history$$2;
    }

    @Override
    public void writeToParcel(Parcel parcel$$4, int flags) {
        // A new IdentityCollection per call numbers identities from scratch for each top-level
        // write, matching the fresh collection that createFromParcel reads with.
        write(history$$2, parcel$$4, flags, (new IdentityCollection()));
    }

    public static void write(th.pelnovia.mmplay.model.History history$$3, Parcel parcel$$5, int parcelableFlags, IdentityCollection identityMap$$4) {
        // getKey yields -1 when this object has not yet been written in this pass.
        int identity$$6 = identityMap$$4 .getKey(history$$3);
        if (identity$$6 != -1) {
            // Already written: emit only its identity, so the reader hands back the same instance
            // instead of a second copy.
            parcel$$5 .writeInt(identity$$6) ;
        } else {
            // put registers the object and returns its identity, which is written first so read
            // can key the rebuilt instance by it. The strings then follow in an order that read
            // mirrors line for line. Moving one line here without moving its twin in read would,
            // for example, land the release value in director.
            parcel$$5 .writeInt(identityMap$$4 .put(history$$3));
            parcel$$5 .writeString(history$$3 .thumbnail);
            parcel$$5 .writeString(history$$3 .content_id);
            parcel$$5 .writeString(history$$3 .release);
            parcel$$5 .writeString(history$$3 .director);
            parcel$$5 .writeString(history$$3 .content_episode_id);
            parcel$$5 .writeString(history$$3 .name_th);
            parcel$$5 .writeString(history$$3 .episode_part_id);
            parcel$$5 .writeString(history$$3 .content_season_id);
            parcel$$5 .writeString(history$$3 .actor);
            parcel$$5 .writeString(history$$3 .cover);
            parcel$$5 .writeString(history$$3 .category_id);
            parcel$$5 .writeString(history$$3 .watch_date);
            parcel$$5 .writeString(history$$3 .writer);
            parcel$$5 .writeString(history$$3 .episode_part_name);
            parcel$$5 .writeString(history$$3 .name_en);
        }
    }

    @Override
    public int describeContents() {
        // 0 means the flattened form holds no file descriptors or other special objects.
        return  0;
    }

    @Override
    public th.pelnovia.mmplay.model.History getParcel() {
        return history$$2;
    }

    public static th.pelnovia.mmplay.model.History read(Parcel parcel$$6, IdentityCollection identityMap$$5) {
        int identity$$7 = parcel$$6 .readInt();
        // A known identity means this object was already met in this read. If that identity is
        // still only reserved, the instance is unfinished, and reading stops with
        // ParcelerRuntimeException instead of returning a half-built object.
        if (identityMap$$5 .containsKey(identity$$7)) {
            if (identityMap$$5 .isReserved(identity$$7)) {
                throw new ParcelerRuntimeException("An instance loop was detected whild building Parcelable and deseralization cannot continue.  This error is most likely due to using @ParcelConstructor or @ParcelFactory.");
            }
            return ((th.pelnovia.mmplay.model.History) identityMap$$5 .get(identity$$7));
        } else {
            // The empty instance is registered before its fields are read. This step relies on
            // History keeping a no-argument constructor.
            int key$$1 = identityMap$$5 .reserve();
            th.pelnovia.mmplay.model.History history$$1 = new th.pelnovia.mmplay.model.History();
            identityMap$$5 .put(key$$1, history$$1);
            // Null strings written by writeString come back as null, so absent values survive the
            // round trip.
            history$$1 .thumbnail = parcel$$6 .readString();
            history$$1 .content_id = parcel$$6 .readString();
            history$$1 .release = parcel$$6 .readString();
            history$$1 .director = parcel$$6 .readString();
            history$$1 .content_episode_id = parcel$$6 .readString();
            history$$1 .name_th = parcel$$6 .readString();
            history$$1 .episode_part_id = parcel$$6 .readString();
            history$$1 .content_season_id = parcel$$6 .readString();
            history$$1 .actor = parcel$$6 .readString();
            history$$1 .cover = parcel$$6 .readString();
            history$$1 .category_id = parcel$$6 .readString();
            history$$1 .watch_date = parcel$$6 .readString();
            history$$1 .writer = parcel$$6 .readString();
            history$$1 .episode_part_name = parcel$$6 .readString();
            history$$1 .name_en = parcel$$6 .readString();
            // Stored under the identity taken from the parcel, so later back-references carrying
            // that number return this same instance.
            identityMap$$5 .put(identity$$7, history$$1);
            return history$$1;
        }
    }

}
