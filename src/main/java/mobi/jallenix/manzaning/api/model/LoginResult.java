/*
 * Wraps a login response that may hold client data or business data, each a nested Parcelable read
 * from the client-data and business-data keys. isClient reports a client login only by whether
 * client is non-null. The two objects are parceled client first, then business, and read back in
 * that order.
 */
package mobi.jallenix.manzaning.api.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

public class LoginResult extends BasicResponse implements Parcelable
{
    public LoginResult()
    {
    }

    @SerializedName ("client-data")
    User client;

    @SerializedName ("business-data")
    Business business;

    protected LoginResult (Parcel in)
    {
        // A null written by writeParcelable reads back as null, so isClient keeps its meaning
        // after a round trip.
        client   = in.readParcelable(User.class.getClassLoader());
        business = in.readParcelable(Business.class.getClassLoader());
    }

    @Override
    public void writeToParcel (Parcel dest, int flags)
    {
        dest.writeParcelable(client, flags);
        dest.writeParcelable(business, flags);
    }

    @SuppressWarnings ("unused")
    public static final Creator<LoginResult> CREATOR = new Creator<LoginResult>()
    {
        @Override
        public LoginResult createFromParcel (Parcel in)
        {
            return new LoginResult(in);
        }

        @Override
        public LoginResult[] newArray (int size)
        {
            return new LoginResult[size];
        }
    };

    @Override
    public int describeContents ()
    {
        return 0;
    }

    public User getClient()
    {
        return client;
    }

    public Business getBusiness()
    {
        return business;
    }

    public boolean isClient()
    {
        return (client != null);
    }
}
