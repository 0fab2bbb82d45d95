package mobi.jallenix.manzaning.api.model;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * A discount ("descuento") on an order. type is one of the TYPE_ constants; value is numeric text:
 * an amount in euros for TYPE_DESCUENTOVALOR, a whole-number percentage for
 * TYPE_DESCUENTOPROPORCIONAL, unused for TYPE_PRIMERENVIO (free first delivery).
 */
public class Promotion implements Parcelable {

    public static final String TYPE_PRIMERENVIO = "primerenvio";
    public static final String TYPE_DESCUENTOVALOR = "descuentovalor";
    public static final String TYPE_DESCUENTOPROPORCIONAL = "descuentoproporcional";

    String name;
    String type;
    String value;

    public Promotion() {
    }

    public String getName() {
        return name;
    }

    public String getType() {
        return type;
    }

    public String getValue() {
        return value;
    }

    /*
        Parcelable mgmt.
     */
    protected Promotion(Parcel in) {
        name = in.readString();
        type = in.readString();
        value = in.readString();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(name);
        dest.writeString(type);
        dest.writeString(value);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<Promotion> CREATOR = new Creator<Promotion>() {
        @Override
        public Promotion createFromParcel(Parcel in) {
            return new Promotion(in);
        }

        @Override
        public Promotion[] newArray(int size) {
            return new Promotion[size];
        }
    };
}
