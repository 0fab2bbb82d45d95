/*
 * Holds one marketing banner's id, title, description, image URL, link and top flag as strings
 * mapped by Gson, and passes them between components as a Parcelable. It extends GenericObject,
 * whose parcel methods write and read nothing, so this class parcels all six fields itself.
 * getBanner_top turns the stored top string into a boolean.
 */
package mobi.jallenix.manzaning.api.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

public class MarketingBanner extends GenericObject implements Parcelable
{
    @SerializedName ("marketing_banner_id")
    private String banner_id;

    @SerializedName ("marketing_banner_title")
    private     String  banner_title;

    @SerializedName ("marketing_banner_description")
    private     String  banner_description;

    @SerializedName ("marketing_banner_image_url")
    private     String  banner_image_url;

    @SerializedName ("marketing_banner_link")
    private     String  banner_link;

    /**
     * Kept as the raw string from the JSON; getBanner_top is the only method here that reads it as
     * a flag.
     */
    @SerializedName ("marketing_banner_top")
    private     String  banner_top;

    public MarketingBanner()
    {
    }

    public String getBanner_id()
    {
        return banner_id;
    }

    public void setBanner_id(String banner_id)
    {
        this.banner_id = banner_id;
    }

    public String getBanner_title()
    {
        return banner_title;
    }

    public void setBanner_title(String banner_title)
    {
        this.banner_title = banner_title;
    }

    public String getBanner_description()
    {
        return banner_description;
    }

    public void setBanner_description(String banner_description)
    {
        this.banner_description = banner_description;
    }

    public String getBanner_image_url()
    {
        return banner_image_url;
    }

    public void setBanner_image_url(String banner_image_url)
    {
        this.banner_image_url = banner_image_url;
    }

    public String getBanner_link()
    {
        return this.banner_link;
    }

    public boolean getBanner_top()
    {
        // True only when the stored value is exactly "1"; "0", "true" or any other text gives
        // false, and a null value makes equals throw NullPointerException.
        return (this.banner_top.equals("1")) ? true : false;
    }

    /**
     * Writes id, title, description, image URL, link and top flag in this order, which the Parcel
     * constructor reads back in the same order.
     */
    @Override
    public void writeToParcel (Parcel dest, int flags)
    {
        dest.writeString(banner_id);
        dest.writeString(banner_title);
        dest.writeString(banner_description);
        dest.writeString(banner_image_url);
        dest.writeString(banner_link);
        dest.writeString(banner_top);
    }

    /**
     * Reads the six strings in writeToParcel's order. It first runs GenericObject's no-argument
     * constructor, which needs no parcel data because GenericObject writes none.
     */
    protected MarketingBanner (Parcel in)
    {
        banner_id = in.readString();
        banner_title = in.readString();
        banner_description = in.readString();
        banner_image_url = in.readString();
        banner_link = in.readString();
        banner_top = in.readString();
    }

    /**
     * This field hides GenericObject's CREATOR, so a parceled MarketingBanner is rebuilt as a
     * MarketingBanner rather than as the bare base class.
     */
    @SuppressWarnings ("unused")
    public static final Creator<MarketingBanner> CREATOR = new Creator<MarketingBanner>()
    {
        @Override
        public MarketingBanner createFromParcel (Parcel in)
        {
            return new MarketingBanner(in);
        }

        @Override
        public MarketingBanner[] newArray (int size)
        {
            return new MarketingBanner[size];
        }
    };

    @Override
    public int describeContents ()
    {
        return 0;
    }
}
