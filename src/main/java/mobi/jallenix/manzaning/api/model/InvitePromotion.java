/*
 * Holds an invite promotion's name, description, app text, image URL and secondary text as
 * strings, mapped by Gson from the listed JSON keys. It is passed between components as a
 * Parcelable, and each field has a getter and a setter that read or replace it directly.
 */
package mobi.jallenix.manzaning.api.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

public class InvitePromotion implements Parcelable
{
    public InvitePromotion()
    {
    }

    String  name;

    String  description;

    @SerializedName("app_text")
    String  appText;

    /**
     * This JSON key uses a hyphen, unlike the underscored keys around it, so the SerializedName
     * value must keep that exact spelling.
     */
    @SerializedName("promotion-image")
    String imageURL;

    @SerializedName("app_text_desc")
    String secondaryText;

    /**
     * Reads name, description, appText, imageURL and secondaryText in this order, matching
     * writeToParcel; the two sides must stay in step.
     */
    protected InvitePromotion (Parcel in)
    {
        name        = in.readString();
        description = in.readString();
        appText     = in.readString();
        imageURL    = in.readString();
        secondaryText = in.readString();
    }

    public String getName()
    {
        return name;
    }

    public void setName(String name)
    {
        this.name = name;
    }

    public String getDescription()
    {
        return description;
    }

    public void setDescription(String description)
    {
        this.description = description;
    }

    public String getAppText()
    {
        return appText;
    }

    public void setAppText(String appText)
    {
        this.appText = appText;
    }

    public String getImageURL()
    {
        return imageURL;
    }

    public String getSecondaryText()
    {
        return secondaryText;
    }

    public void setImageURL(String imageURL)
    {
        this.imageURL = imageURL;
    }

    public void setSecondaryText(String secondaryText)
    {
        this.secondaryText = secondaryText;
    }

    @Override
    public void writeToParcel (Parcel dest, int flags)
    {
        // Any of these strings may be null; writeString records a null and readString returns it
        // as null, so nulls survive the round trip.
        dest.writeString(name);
        dest.writeString(description);
        dest.writeString(appText);
        dest.writeString(imageURL);
        dest.writeString(secondaryText);
    }

    @Override
    public int describeContents ()
    {
        return 0;
    }

    /**
     * Android finds this public static field to rebuild the object from a parcel, including when
     * it sits inside a list written with writeTypedList or writeList.
     */
    @SuppressWarnings ("unused")
    public static final Creator<InvitePromotion> CREATOR = new Creator<InvitePromotion>()
    {
        @Override
        public InvitePromotion createFromParcel (Parcel in)
        {
            return new InvitePromotion(in);
        }

        @Override
        public InvitePromotion[] newArray (int size)
        {
            return new InvitePromotion[size];
        }
    };
}
