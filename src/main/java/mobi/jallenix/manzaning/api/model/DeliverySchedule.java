/*
 * Holds one delivery day and its hour slots, read by Gson from the "day" and "hours" keys, and
 * carries them between Android components as a Parcelable. The Parcel constructor reads the two
 * fields in the same order writeToParcel writes them, so both must change together.
 * getDeliveryScheduleDay turns the stored yyyy-MM-dd string into a label relative to the device
 * clock, while getShippingDay returns the raw string.
 */
package mobi.jallenix.manzaning.api.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;

public class DeliverySchedule implements Parcelable
{
    public DeliverySchedule()
    {
    }

    @SerializedName ("day")
    private String deliveryScheduleDay;

    @SerializedName ("hours")
    private ArrayList<ArrayList<String>> deliveryScheduleHours;

    protected DeliverySchedule (Parcel in)
    {
        deliveryScheduleDay     = in.readString();
        // readArrayList rebuilds the nested lists that writeList wrote, using the String class
        // loader for their string elements.
        deliveryScheduleHours   = in.readArrayList(String.class.getClassLoader());
    }

    @Override
    public void writeToParcel (Parcel dest, int flags)
    {
        dest.writeString (deliveryScheduleDay);
        dest.writeList(deliveryScheduleHours);
    }

    @SuppressWarnings ("unused")
    public static final Creator<DeliverySchedule> CREATOR = new Creator<DeliverySchedule>()
    {
        @Override
        public DeliverySchedule createFromParcel (Parcel in)
        {
            return new DeliverySchedule(in);
        }

        @Override
        public DeliverySchedule[] newArray (int size)
        {
            return new DeliverySchedule[size];
        }
    };

    @Override
    public int describeContents ()
    {
        return 0;
    }

    public String getDeliveryScheduleDay()
    {

        // Today and tomorrow are formatted in the same yyyy-MM-dd form as the stored day, in the
        // default time zone, so the match is plain string equality.
        SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd");

        Calendar now = Calendar.getInstance();
        String today = df.format(now.getTime());

        // Adding one to DAY_OF_MONTH rolls over month and year ends, so the last day of a month is
        // followed by the first of the next.
        now.add(Calendar.DAY_OF_MONTH, 1);
        String tomorrow = df.format(now.getTime());

        if (deliveryScheduleDay.equals(today))
            return "Hoy";


        if (deliveryScheduleDay.equals(tomorrow))
            return "Mañana";

        // Any other day is reordered by splitting on hyphens and reversing the three parts, so a
        // yyyy-MM-dd value becomes dd-MM-yyyy.
        String[] date   = deliveryScheduleDay.split("\\-");
        String   format = date[2] + "-" + date[1] + "-" + date[0];

        return format;
    }

    public String getShippingDay()
    {
        return deliveryScheduleDay;
    }

    public ArrayList<ArrayList<String>> getDeliveryScheduleHours()
    {
        return deliveryScheduleHours;
    }
}
