/*
 * Holds one client account as nine strings that Gson fills from JSON, matching keys by field name
 * except the two renamed ones, and that callers read and change through plain getters and setters.
 * The object travels between Android components as a Parcelable: writeToParcel writes the strings
 * in a fixed order, the Parcel constructor reads them back in that order, and CREATOR is how the
 * platform reaches that constructor. UserResponse wraps the account that a registration answer
 * carries.
 */
package mobi.jallenix.manzaning.api.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

/**
 * A client account as the server sends it under "client-data". All fields round-trip through the
 * Parcel.
 */
public class User implements Parcelable {

    String email;
    String profile;
    String token;
    String name;
    String lastname;
    String birthday;
    String phone;
    /**
     * The JSON key is "image-url", not the field name; hasImage reads this field.
     */
    @SerializedName("image-url")
    String imageUrl;
    @SerializedName("braintree_token")
    String braintreeToken;

    /**
     * Answer of the client registration, with the new account under "client-data".
     */
    public class UserResponse extends BasicResponse {
        /**
         * Filled from the "client-data" key; when the answer lacks it, getResult returns null.
         */
        @SerializedName("client-data")
        User user;

        public User getResult() {
            return user;
        }
    }

    public User() {
    }

    public String getEmail() {
        return email;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public String getProfile() {
        return profile;
    }

    public void setProfile(String profile) {
        this.profile = profile;
    }

    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getLastname() {
        return lastname;
    }

    public void setLastname(String lastname) {
        this.lastname = lastname;
    }

    public String getBirthday() {
        return birthday;
    }

    public void setBirthday(String birthday) {
        this.birthday = birthday;
    }

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }

    public String getBraintreeToken() {
        return braintreeToken;
    }

    public void setBraintreeToken(String braintreeToken) {
        this.braintreeToken = braintreeToken;
    }

    /**
     * An empty URL counts the same as null.
     */
    public boolean hasImage() {
        // For example, null and "" both give false, while "a.png" gives true.
        return imageUrl != null && imageUrl.length() > 0;
    }

    /*
        Parcelable mgmt.
     */
    protected User(Parcel in) {
        // Same order as writeToParcel.
        email = in.readString();
        // Strings are read by position, not by name, so swapping two reads here puts each value
        // into the other's field.
        profile = in.readString();
        token = in.readString();
        name = in.readString();
        lastname = in.readString();
        birthday = in.readString();
        phone = in.readString();
        imageUrl = in.readString();
        braintreeToken = in.readString();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // A new field must be written here at the same place the Parcel constructor reads it.
        dest.writeString(email);
        dest.writeString(profile);
        dest.writeString(token);
        dest.writeString(name);
        dest.writeString(lastname);
        dest.writeString(birthday);
        dest.writeString(phone);
        dest.writeString(imageUrl);
        dest.writeString(braintreeToken);
    }

    @Override
    public int describeContents() {
        // Returns 0 because no file descriptors are among the contents.
        return 0;
    }

    /**
     * The platform finds this static field by name to rebuild a User from a Parcel and to make
     * typed arrays.
     */
    public static final Creator<User> CREATOR = new Creator<User>() {
        @Override
        public User createFromParcel(Parcel in) {
            return new User(in);
        }

        @Override
        public User[] newArray(int size) {
            return new User[size];
        }
    };
}
