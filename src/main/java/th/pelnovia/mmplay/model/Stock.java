/*
 * Holds five strings and an int count, which defaults to 0. @Parcel marks it for Parceler, and
 * package-private fields let Stock$$Parcelable set them.
 */
package th.pelnovia.mmplay.model;

import org.parceler.Parcel;

@Parcel
public class Stock {
    String status;
    String status_detail;
    String version;
    String date;
    String product_id;
    int stock;

    public String getStatus() {
        return status;
    }

    public String getStatus_detail() {
        return status_detail;
    }

    public String getVersion() {
        return version;
    }

    public String getDate() {
        return date;
    }

    public String getProduct_id() {
        return product_id;
    }

    public int getStock() {
        return stock;
    }
}
