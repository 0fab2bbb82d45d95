package mobi.jallenix.manzaning.api.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

/**
 * A client's delivery address. code is the postal code: callers take its first two characters as
 * the province prefix, so it must have at least two. description is the full street line.
 */
public class Address implements Parcelable {

    String adid;
    String name;
    String description;
    String code;
    String city;
    String street;
    String number;
    String floor;
    String door;
    /**
     * Only 1 marks the default address.
     */
    @SerializedName("default")
    int isDefault;

    /**
     * Answer of the address calls (add, edit, delete): the client's addresses after the change.
     */
    public class AddressList extends BasicResponse {
        @SerializedName("address-list")
        ArrayList<Address> addressList;

        public ArrayList<Address> getAddressList() {
            return addressList;
        }
    }

    public Address() {
    }

    public String getAdid() {
        return adid;
    }

    public String getName() {
        return name;
    }

    public String getDescription() {
        return description;
    }

    public String getCode() {
        return code;
    }

    public String getCity() {
        return city;
    }

    public String getStreet() {
        return street;
    }

    public String getNumber() {
        return number;
    }

    public String getFloor() {
        return floor;
    }

    public String getDoor() {
        return door;
    }

    public boolean isDefault() {
        return isDefault == 1;
    }

    /*
        Parcelable mgmt.
     */
    protected Address(Parcel in) {
        adid = in.readString();
        name = in.readString();
        description = in.readString();
        code = in.readString();
        city = in.readString();
        street = in.readString();
        number = in.readString();
        floor = in.readString();
        door = in.readString();
        isDefault = in.readInt();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(adid);
        dest.writeString(name);
        dest.writeString(description);
        dest.writeString(code);
        dest.writeString(city);
        dest.writeString(street);
        dest.writeString(number);
        dest.writeString(floor);
        dest.writeString(door);
        dest.writeInt(isDefault);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<Address> CREATOR = new Creator<Address>() {
        @Override
        public Address createFromParcel(Parcel in) {
            return new Address(in);
        }

        @Override
        public Address[] newArray(int size) {
            return new Address[size];
        }
    };
}
