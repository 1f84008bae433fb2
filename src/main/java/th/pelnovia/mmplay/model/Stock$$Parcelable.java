/*
 * Converts a Stock to and from an Android Parcel. The static write emits an identity key and then
 * five strings with one int among them, or only the key for an instance already in the
 * IdentityCollection. read rebuilds the object in the same order, and the Parcelable entry points
 * each start a fresh collection.
 */
package th.pelnovia.mmplay.model;

import android.os.Parcel;
import android.os.Parcelable;

import org.parceler.IdentityCollection;
import org.parceler.ParcelWrapper;
import org.parceler.ParcelerRuntimeException;

public class Stock$$Parcelable implements Parcelable, ParcelWrapper<Stock> {

    private Stock stock$$0;

    public Stock$$Parcelable(Stock stock) {
        stock$$0 = stock;
    }

    @Override
    public void writeToParcel(Parcel parcel, int flags) {
        write(stock$$0, parcel, flags, new IdentityCollection());
    }

    public static void write(Stock stock, Parcel parcel, int flags, IdentityCollection identityCollection) {
        int key = identityCollection.getKey(stock);
        // This Stock is a repeat of one already written, so only its key goes out.
        if (key != -1) {
            parcel.writeInt(key);
        } else {
            key = identityCollection.put(stock);
            parcel.writeInt(key);
            parcel.writeString(stock.date);
            parcel.writeString(stock.product_id);
            // The int count sits third among the fields, and write and read must keep the same
            // position or every following field is misread.
            parcel.writeInt(stock.stock);
            parcel.writeString(stock.version);
            parcel.writeString(stock.status);
            parcel.writeString(stock.status_detail);
        }
    }

    @Override
    public Stock getParcel() {
        return stock$$0;
    }

    public static Stock read(Parcel parcel, IdentityCollection identityCollection) {
        int identity = parcel.readInt();
        if (identityCollection.containsKey(identity)) {
            if (identityCollection.isReserved(identity)) {
                // A key that is still reserved means the object is being read right now, so this
                // is a reference loop.
                throw new ParcelerRuntimeException("An instance loop was detected whild building Parcelable and deseralization cannot continue.  This error is most likely due to using @ParcelConstructor or @ParcelFactory.");
            }
            return (Stock) identityCollection.get(identity);
        } else {
            int reservation = identityCollection.reserve();
            Stock stock = new Stock();
            // The new object fills its reserved slot before its fields are read.
            identityCollection.put(reservation, stock);
            stock.date = parcel.readString();
            stock.product_id = parcel.readString();
            stock.stock = parcel.readInt();
            stock.version = parcel.readString();
            stock.status = parcel.readString();
            stock.status_detail = parcel.readString();
            // The object is also keyed by the value from the parcel, so later copies of that key
            // in this parcel resolve to this object.
            identityCollection.put(identity, stock);
            return stock;
        }
    }

    public static final Parcelable.Creator<Stock$$Parcelable> CREATOR = new Parcelable.Creator<Stock$$Parcelable>() {

        @Override
        public Stock$$Parcelable[] newArray(int size) {
            return new Stock$$Parcelable[size];
        }

        @Override
        public Stock$$Parcelable createFromParcel(Parcel parcel) {
            return new Stock$$Parcelable(read(parcel, new IdentityCollection()));
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }
}
