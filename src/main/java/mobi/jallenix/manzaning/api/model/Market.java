/*
 * Carries one market's id, name, address, morning timetable and image as parsed by Gson, and can
 * travel in an intent or bundle as a Parcelable.
 */
package mobi.jallenix.manzaning.api.model;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * A market (a group of shops that share a cart). Gson matches the JSON keys by field name.
 */
public class Market implements Parcelable {

    String mid;
    String name;
    String address;
    /**
     * The underscore name is the JSON key itself, since no SerializedName is given.
     */
    String morning_timetable;
    String image;

    public Market() {
    }

    public String getMid() {
        return mid;
    }

    public String getName() {
        return name;
    }

    public String getAddress() {
        return address;
    }

    public String getMorning_timetable() {
        return morning_timetable;
    }

    public String getImage() {
        return image;
    }

    /*
        Parcelable mgmt.
     */
    protected Market(Parcel in) {
        // Same field order as writeToParcel; reordering one side alone would swap the strings.
        mid = in.readString();
        name = in.readString();
        address = in.readString();
        morning_timetable = in.readString();
        image = in.readString();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(mid);
        dest.writeString(name);
        dest.writeString(address);
        dest.writeString(morning_timetable);
        dest.writeString(image);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Android looks up this public static CREATOR by name to rebuild a Market from a parcel.
     */
    public static final Creator<Market> CREATOR = new Creator<Market>() {
        @Override
        public Market createFromParcel(Parcel in) {
            return new Market(in);
        }

        @Override
        public Market[] newArray(int size) {
            return new Market[size];
        }
    };
}
