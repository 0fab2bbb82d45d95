/*
 * Describes one delivery option from the API: id, alias, name, price, extra charge, range text and
 * its list of DeliverySchedule days. Gson fills it, and it is passed between components as a
 * Parcelable. writeToParcel and the Parcel constructor use the same field order. The nested
 * schedules go through writeList, so each DeliverySchedule is rebuilt through its own CREATOR. A
 * null price, extra charge or schedule list is written as zero or as an empty list, so a parceled
 * copy never has them null.
 */
package mobi.jallenix.manzaning.api.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

public class DeliveryType implements Parcelable
{
    public DeliveryType()
    {
    }

    /**
     * A primitive, so it reads as 0 when the JSON has no value for it.
     */
    @SerializedName ("delivery_type_id")
    int    id;

    @SerializedName ("delivery_type_alias")
    String alias;

    @SerializedName ("delivery_type_name")
    String deliveryType;

    /**
     * Boxed, so it stays null when no value is supplied until the object is parceled.
     */
    Double price;

    ArrayList<DeliverySchedule> schedules;

    @SerializedName ("delivery_type_extra")
    Double deliveryExtra;

    @SerializedName ("delivery_type_range")
    String deliveryRange;


    protected DeliveryType (Parcel in)
    {
        id              = in.readInt();
        alias           = in.readString();
        deliveryType    = in.readString();
        price           = in.readDouble();
        // The DeliverySchedule class loader lets the Parcelable list elements be found and
        // recreated.
        schedules       = in.readArrayList(DeliverySchedule.class.getClassLoader());
        deliveryExtra  = in.readDouble();
        deliveryRange   = in.readString();
    }

    @Override
    public void writeToParcel (Parcel dest, int flags)
    {
        dest.writeInt(id);
        dest.writeString(alias);
        dest.writeString(deliveryType);
        // A null price is written as 0, so after a round trip getPrice returns 0.0 instead of
        // null.
        dest.writeDouble((price == null) ? 0 : price);
        dest.writeList((schedules == null) ? new ArrayList<DeliverySchedule>() : schedules);
        // Same rule as price: a missing extra charge comes back as 0.0.
        dest.writeDouble((deliveryExtra != null) ? deliveryExtra : 0D);
        dest.writeString(deliveryRange);
    }

    @SuppressWarnings ("unused")
    public static final Creator<DeliveryType> CREATOR = new Creator<DeliveryType>()
    {
        @Override
        public DeliveryType createFromParcel (Parcel in)
        {
            return new DeliveryType(in);
        }

        @Override
        public DeliveryType[] newArray (int size)
        {
            return new DeliveryType[size];
        }
    };

    @Override
    public int describeContents ()
    {
        return 0;
    }


    public int getId()
    {
        return id;
    }

    public String getAlias()
    {
        return alias;
    }

    public String getDeliveryType()
    {
        return deliveryType;
    }

    public Double getPrice()
    {
        return price;
    }

    public ArrayList<DeliverySchedule> getSchedules()
    {
        return schedules;
    }

    public Double getDeliveryExtra()
    {
        return deliveryExtra;
    }

    public String getDeliveryRange()
    {
        return deliveryRange;
    }
}
