/*
 * Holds a destination address, made of title, street, street number, city, postal code and
 * coordinates, filled through setters and passed between components as a Parcelable. The Parcel
 * constructor reads the five strings and then the two doubles in exactly the order writeToParcel
 * writes them. That order differs from the field declarations, so the parcel order is the one to
 * keep in step. getDisplayName and getDisplayNameMap build display text from whichever address
 * parts are non-null, and only the first adds the city.
 */
package mobi.jallenix.manzaning.api.model;

import android.os.Parcel;
import android.os.Parcelable;

public class DestinoModel implements Parcelable
{

    private String      title;
    private     double  lat;
    private     double  lng;
    private   String    direccion;
    private     String  city;

    private  String  streetNumber;

    /**
     * Starts as an empty string for objects made with the no-argument constructor; the Parcel
     * constructor overwrites it with whatever was written, null included.
     */
    private  String  postalcode = "";



    public DestinoModel()
    {
    }

    protected DestinoModel (Parcel in)
    {
        title = in.readString();
        city = in.readString();
        direccion = in.readString();
        streetNumber = in.readString();
        postalcode = in.readString();
        // The coordinates are primitives, so a value never set is written and read back as 0.0.
        lat = in.readDouble();
        lng = in.readDouble();
    }

    public String getTitle()
    {
        return title;
    }

    public void setTitle (String title)
    {
        this.title = title;
    }

    public double getLat()
    {
        return lat;
    }

    public void setLat (double lat)
    {
        this.lat = lat;
    }

    public double getLng()
    {
        return lng;
    }

    public void setLng (double lng)
    {
        this.lng = lng;
    }

    public String getDireccion()
    {
        return direccion;
    }

    public void setDireccion (String direccion)
    {
        this.direccion = direccion;
    }

    public String getCity()
    {
        return city;
    }

    public void setCity (String city)
    {
        this.city = city;
    }

    public String getStreetNumber()
    {
        return streetNumber;
    }

    public void setStreetNumber (String streetNumber)
    {
        this.streetNumber = streetNumber;
    }

    public String getPostalcode()
    {
        return postalcode;
    }

    public void setPostalcode (String postalcode)
    {
        this.postalcode = postalcode;
    }

    @Override
    public void writeToParcel (Parcel dest, int flags)
    {
        dest.writeString(title);
        dest.writeString(city);
        dest.writeString(direccion);
        dest.writeString(streetNumber);
        dest.writeString(postalcode);
        dest.writeDouble(lat);
        dest.writeDouble(lng);
    }

    @SuppressWarnings ("unused")
    public static final Creator<DestinoModel> CREATOR = new Creator<DestinoModel>()
    {
        @Override
        public DestinoModel createFromParcel (Parcel in)
        {
            return new DestinoModel(in);
        }

        @Override
        public DestinoModel[] newArray (int size)
        {
            return new DestinoModel[size];
        }
    };

    @Override
    public int describeContents ()
    {
        return 0;
    }

    public String getDisplayName()
    {
        // Each part is added only when non-null, with its own separator: direccion "Main St",
        // streetNumber "5" and city "Town" give "Main St, 5 Town". A null direccion with a number
        // gives text starting with ", ", and all three null give an empty string.
        String street = "";

        if (direccion  != null)
            street = street + direccion;

        if (streetNumber != null)
            street = street + ", " + streetNumber;

        if (city != null)
            street = street  + " " + city;

        return street;
    }

    public String getDisplayNameMap()
    {
        // Same building steps as getDisplayName but without the city, so the same values give
        // "Main St, 5".
        String street = "";

        if (direccion  != null)
            street = street + direccion;

        if (streetNumber != null)
            street = street + ", " + streetNumber;

        return street;
    }
}
