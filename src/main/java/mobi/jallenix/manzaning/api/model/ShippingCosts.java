/*
 * Keeps two shipping costs, express and scheduled, as the raw text found under their JSON keys,
 * and parses them to float only when read. The raw strings are what is parcelled, in a fixed
 * order, so the parsing rules never change what passes between components.
 */
package mobi.jallenix.manzaning.api.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

public class ShippingCosts implements Parcelable {
    @SerializedName("coste_envio_express")
    String shippingExpress;
    @SerializedName("coste_envio_programado")
    String shippingScheduled;

    public ShippingCosts() {
    }

    protected ShippingCosts(Parcel in) {
        shippingExpress = in.readString();
        shippingScheduled = in.readString();
    }

    public static final Creator<ShippingCosts> CREATOR = new Creator<ShippingCosts>() {
        @Override
        public ShippingCosts createFromParcel(Parcel in) {
            return new ShippingCosts(in);
        }

        @Override
        public ShippingCosts[] newArray(int size) {
            return new ShippingCosts[size];
        }
    };

    /**
     * Parses on every call: "2.5" gives 2.5f, while null or non-numeric text is caught and gives
     * 0. A missing cost therefore looks the same as a free one.
     */
    public float getShippingExpress() {
        try {
            return Float.parseFloat(shippingExpress);
        } catch (Exception e) {
            return 0;
        }
    }

    /**
     * Follows the express getter's rule: any parse failure, including a null value, returns 0.
     */
    public float getShippingScheduled() {
        try {
            return Float.parseFloat(shippingScheduled);
        } catch (Exception e) {
            return 0;
        }
    }

    public void setShippingExpress(String shippingExpress) {
        this.shippingExpress = shippingExpress;
    }

    public void setShippingScheduled(String shippingScheduled) {
        this.shippingScheduled = shippingScheduled;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The constructor reads these back in this same order: express first, then scheduled.
        dest.writeString(shippingExpress);
        dest.writeString(shippingScheduled);
    }
}
