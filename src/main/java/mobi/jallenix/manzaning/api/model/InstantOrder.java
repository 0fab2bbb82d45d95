/*
 * Represents one order, with identifiers, address, timestamps, totals, shipping data and the
 * instant-order delivery method, date and hour. Gson fills it and it is passed between components
 * as a Parcelable. getDate and getDeliveryDate reparse their stored date strings into shorter
 * display forms and return an empty string when parsing fails. The Parcel constructor reads every
 * field, the today flag included, in the order writeToParcel writes them. The inner
 * OrderListResponse exposes a list of these orders as a BasicResponse result.
 */
package mobi.jallenix.manzaning.api.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

public class InstantOrder implements Parcelable
{
    public InstantOrder()
    {
    }

    String oid;
    String number;
    String reference;
    String address;
    String date;
    String state;
    double total;
    double price;
    String shippingMethod;
    String shippingTime;
    /**
     * Has no JSON name; it is set through setToday or from a parcel, where it travels as a single
     * byte.
     */
    private boolean today;


    //Datos pedido instantaneo


    @SerializedName("delivery-method")
    String deliveryMethod;

    @SerializedName("delivery-date")
    String deliveryDate;

    @SerializedName("delivery-hour")
    String deliveryHour;

    public String getOid ()
    {
        return oid;
    }

    public String getReference ()
    {
        return reference;
    }

    public String getNumber ()
    {
        return number;
    }

    public double getTotal ()
    {
        return total;
    }

    public double getPrice()
    {
        return price;
    }

    public String getAddress ()
    {
        return address;
    }

    public void setAddress(String address)
    {
        this.address = address;
    }

    public String getDate()
    {
        // Parses date as yyyy-MM-dd HH:mm:ss and reformats it as dd/MM/yy HH:mm, which drops the
        // century and the seconds. A null or malformed date lands in the catch and leaves the
        // empty string as the result.
        SimpleDateFormat   sdf      = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        SimpleDateFormat   sdf2     = new SimpleDateFormat("dd/MM/yy HH:mm");
        String             sdate    = "";

        try
        {
            Calendar c = Calendar.getInstance();
            c.setTime(sdf.parse(date));
            Date d = c.getTime();

            sdate      = sdf2.format(d);
        }
        catch(Exception ex)
        {
            //  Sin fecha un error
        }

        return sdate;
    }

    public void setDate(String date)
    {
        this.date = date;
    }

    public void setShippingMethod(String shippingMethod)
    {
        this.shippingMethod = shippingMethod;
    }

    public void setShippingTime(String shippingTime)
    {
        this.shippingTime = shippingTime;
    }

    public String getShippingTime ()
    {
        // A missing shipping time is reported as the string "0" rather than null.
        return (shippingTime == null) ? "0" : shippingTime;
    }

    public String getDeliveryMethod ()
    {
        return deliveryMethod;
    }

    public String getDeliveryDate()
    {
        SimpleDateFormat   sdf      = new SimpleDateFormat("yyyy-MM-dd");
        // The output pattern uses the Spanish locale, so the month shows as its abbreviated
        // Spanish name whatever the device locale is. The input pattern is all numeric, and a null
        // or malformed deliveryDate returns the empty string through the catch.
        SimpleDateFormat   sdf2     = new SimpleDateFormat("dd MMM", new Locale("es"));

        String             sdate    = "";

        try
        {
            Calendar c = Calendar.getInstance();
            c.setTime(sdf.parse(deliveryDate));
            Date d = c.getTime();
            sdate      = sdf2.format(d);
        }
        catch(Exception ex)
        {
            //  Sin fecha un error
        }


        return sdate;
    }

    public String getDeliveryHour ()
    {
        return deliveryHour;
    }

    protected InstantOrder (Parcel in)
    {
        oid     = in.readString();
        number  = in.readString();
        reference = in.readString();
        address = in.readString();
        date    = in.readString();
        state   = in.readString();
        total   = in.readDouble();
        price   = in.readDouble();
        shippingMethod = in.readString();
        shippingTime = in.readString();
        deliveryMethod = in.readString();
        deliveryDate    = in.readString();
        deliveryHour    = in.readString();
        // Reads back the 1 or 0 written by writeToParcel; any non-zero byte counts as true.
        today   = in.readByte() != 0;
    }

    @Override
    public void writeToParcel (Parcel dest, int flags)
    {
        dest.writeString(oid);
        dest.writeString(number);
        dest.writeString(reference);
        dest.writeString(address);
        dest.writeString(date);
        dest.writeString(state);
        dest.writeDouble(total);
        dest.writeDouble(price);
        dest.writeString(shippingMethod);
        dest.writeString(shippingTime);

        dest.writeString(deliveryMethod);
        dest.writeString(deliveryDate);
        dest.writeString(deliveryHour);
        // The boolean is stored as a byte because it must mirror the readByte in the Parcel
        // constructor.
        dest.writeByte((byte) (today ? 1 : 0));
    }

    @Override
    public int describeContents ()
    {
        return 0;
    }

    public String getState ()
    {
        return state;
    }

    public String getShippingMethod ()
    {
        return shippingMethod;
    }

    public String getShippingMethodAsString()
    {
        // Starting from "shop" means new_shop and any unmatched method return "shop", and only
        // "delivery" maps to "delivery". A switch on a null String throws NullPointerException, so
        // shippingMethod must be set first.
        String resultado = "shop";

        switch (shippingMethod) {
            case "new_shop":
                resultado = "shop";
                break;

            case "delivery":
                resultado = "delivery";
                break;
        }

        return resultado;
    }


    @SuppressWarnings ("unused")
    public static final Creator<InstantOrder> CREATOR = new Creator<InstantOrder>()
    {
        @Override
        public InstantOrder createFromParcel (Parcel in)
        {
            return new InstantOrder(in);
        }

        @Override
        public InstantOrder[] newArray (int size)
        {
            return new InstantOrder[size];
        }
    };

    // Getters & Setters

    public void setToday(boolean today)
    {
        this.today = today;
    }

    public boolean isToday()
    {
        return today;
    }

    public class OrderListResponse extends BasicResponse
    {
        /**
         * getResult returns this list as a raw ArrayList, so callers cast its elements to
         * InstantOrder themselves.
         */
        ArrayList<InstantOrder> orders;
        public ArrayList        getResult() { return orders;  }
    }
}
