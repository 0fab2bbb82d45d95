/*
 * Response holding a user's profile: the client data, saved cards and saved addresses, which Gson
 * reads from client-data, card-list and address-list. It is passed between Android components as a
 * Parcelable.
 */
package mobi.jallenix.manzaning.api.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

public class UserProfile extends BasicResponse implements Parcelable {

    @SerializedName("client-data")
    User client;
    @SerializedName("card-list")
    ArrayList<CreditCard> cardList;
    @SerializedName("address-list")
    ArrayList<Address> addressList;

    public UserProfile() {}

    protected UserProfile(Parcel in) {
        // The read order matches writeToParcel, and each list is read with the class loader of its
        // element type so its elements can be rebuilt.
        client = in.readParcelable(User.class.getClassLoader());
        // readArrayList returns null when a null list was written, so getCardList and
        // getAddressList may return null after unparceling.
        cardList = in.readArrayList(CreditCard.class.getClassLoader());
        addressList = in.readArrayList(Address.class.getClassLoader());
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeParcelable(client, flags);
        dest.writeList(cardList);
        dest.writeList(addressList);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<UserProfile> CREATOR = new Creator<UserProfile>() {
        @Override
        public UserProfile createFromParcel(Parcel in) {
            return new UserProfile(in);
        }

        @Override
        public UserProfile[] newArray(int size) {
            return new UserProfile[size];
        }
    };

    public User getClient() {
        return client;
    }

    public ArrayList<CreditCard> getCardList() {
        return cardList;
    }

    public ArrayList<Address> getAddressList() {
        return addressList;
    }
}
