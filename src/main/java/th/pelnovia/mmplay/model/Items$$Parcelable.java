/*
 * Carries an Items through an Android Parcel as seventeen string fields plus a nested
 * required_login value, all in a fixed order that read mirrors exactly. writeToParcel and the
 * CREATOR each open a fresh IdentityCollection and pass it down to the static write and read. The
 * nested value goes through Required_Login$$Parcelable with that same collection, so one numbering
 * covers the whole object tree. Each object begins with an int identity, and a second reference to
 * an object already handled is written and read back as just that int.
 */
package th.pelnovia.mmplay.model;

import android.os.Parcel;
import android.os.Parcelable;

import org.parceler.IdentityCollection;
import org.parceler.ParcelWrapper;
import org.parceler.ParcelerRuntimeException;

public class Items$$Parcelable
    implements Parcelable, ParcelWrapper<th.pelnovia.mmplay.model.Items>
{

    /**
     * The wrapped instance; writeToParcel serializes it and getParcel returns it unchanged.
     */
    private th.pelnovia.mmplay.model.Items items$$2;

    /**
     * The static CREATOR Android uses to rebuild the wrapper. Each call to createFromParcel starts
     * its own identity map, so identities never carry over between parcels.
     */
    public final static Parcelable.Creator<th.pelnovia.mmplay.model.Items$$Parcelable> CREATOR = new Creator<th.pelnovia.mmplay.model.Items$$Parcelable>() {


        @Override
        public th.pelnovia.mmplay.model.Items$$Parcelable createFromParcel(Parcel parcel) {
            return new th.pelnovia.mmplay.model.Items$$Parcelable(read(parcel, (new IdentityCollection())));
        }

        @Override
        public th.pelnovia.mmplay.model.Items$$Parcelable[] newArray(int size) {
            return new th.pelnovia.mmplay.model.Items$$Parcelable[size] ;
        }

    }
    ;

    public Items$$Parcelable(th.pelnovia.mmplay.model.Items items$$2) {
        this.items$$2 = items$$2;
    }

    @Override
    public void writeToParcel(Parcel parcel$$4, int flags) {
        // A fresh collection per top-level write keeps the identity numbers aligned with the fresh
        // collection used on the read side.
        write(items$$2, parcel$$4, flags, (new IdentityCollection()));
    }

    public static void write(th.pelnovia.mmplay.model.Items items$$3, Parcel parcel$$5, int parcelableFlags, IdentityCollection identityMap$$4) {
        // -1 from getKey means this Items has not been written in this pass.
        int identity$$6 = identityMap$$4 .getKey(items$$3);
        if (identity$$6 != -1) {
            // Seen before: the identity alone lets read return the instance it already rebuilt.
            parcel$$5 .writeInt(identity$$6) ;
        } else {
            // Registers the object and writes its identity first. The field order that follows is
            // a contract with read: swapping rating and release here alone would make each value
            // load into the other field.
            parcel$$5 .writeInt(identityMap$$4 .put(items$$3));
            parcel$$5 .writeString(items$$3 .thumbnail);
            parcel$$5 .writeString(items$$3 .content_id);
            parcel$$5 .writeString(items$$3 .director);
            parcel$$5 .writeString(items$$3 .release);
            parcel$$5 .writeString(items$$3 .rating);
            parcel$$5 .writeString(items$$3 .last_episode);
            parcel$$5 .writeString(items$$3 .name_th);
            parcel$$5 .writeString(items$$3 .content_season_id);
            parcel$$5 .writeString(items$$3 .modified_date);
            // The nested value sits between modified_date and actor. Passing identityMap$$4
            // through keeps it in the same identity numbering as this Items.
            Required_Login$$Parcelable.write(items$$3 .required_login, parcel$$5, parcelableFlags, identityMap$$4);
            parcel$$5 .writeString(items$$3 .actor);
            parcel$$5 .writeString(items$$3 .cover);
            parcel$$5 .writeString(items$$3 .content_type);
            parcel$$5 .writeString(items$$3 .rate);
            parcel$$5 .writeString(items$$3 .genre);
            parcel$$5 .writeString(items$$3 .detail);
            parcel$$5 .writeString(items$$3 .writer);
            parcel$$5 .writeString(items$$3 .name_en);
        }
    }

    @Override
    public int describeContents() {
        // 0: nothing in the flattened form needs special handling such as file descriptors.
        return  0;
    }

    @Override
    public th.pelnovia.mmplay.model.Items getParcel() {
        return items$$2;
    }

    public static th.pelnovia.mmplay.model.Items read(Parcel parcel$$7, IdentityCollection identityMap$$5) {
        int identity$$7 = parcel$$7 .readInt();
        // A repeated identity returns the instance already rebuilt. An identity still marked
        // reserved means the object is unfinished, and the read aborts with
        // ParcelerRuntimeException.
        if (identityMap$$5 .containsKey(identity$$7)) {
            if (identityMap$$5 .isReserved(identity$$7)) {
                throw new ParcelerRuntimeException("An instance loop was detected whild building Parcelable and deseralization cannot continue.  This error is most likely due to using @ParcelConstructor or @ParcelFactory.");
            }
            return ((th.pelnovia.mmplay.model.Items) identityMap$$5 .get(identity$$7));
        } else {
            // The new, empty Items is registered before its fields are read; this needs the
            // no-argument constructor of Items.
            int key$$1 = identityMap$$5 .reserve();
            th.pelnovia.mmplay.model.Items items$$1 = new th.pelnovia.mmplay.model.Items();
            identityMap$$5 .put(key$$1, items$$1);
            items$$1 .thumbnail = parcel$$7 .readString();
            items$$1 .content_id = parcel$$7 .readString();
            items$$1 .director = parcel$$7 .readString();
            items$$1 .release = parcel$$7 .readString();
            items$$1 .rating = parcel$$7 .readString();
            items$$1 .last_episode = parcel$$7 .readString();
            items$$1 .name_th = parcel$$7 .readString();
            items$$1 .content_season_id = parcel$$7 .readString();
            items$$1 .modified_date = parcel$$7 .readString();
            // Must be read at the same position it was written. Otherwise every later string is
            // read from the bytes of the nested block, or the nested block from string bytes.
            items$$1 .required_login = Required_Login$$Parcelable.read(parcel$$7, identityMap$$5);
            items$$1 .actor = parcel$$7 .readString();
            items$$1 .cover = parcel$$7 .readString();
            items$$1 .content_type = parcel$$7 .readString();
            items$$1 .rate = parcel$$7 .readString();
            items$$1 .genre = parcel$$7 .readString();
            items$$1 .detail = parcel$$7 .readString();
            items$$1 .writer = parcel$$7 .readString();
            items$$1 .name_en = parcel$$7 .readString();
            // Keyed by the identity read from the parcel, so later back-references with that
            // number return this instance.
            identityMap$$5 .put(identity$$7, items$$1);
            return items$$1;
        }
    }

}
