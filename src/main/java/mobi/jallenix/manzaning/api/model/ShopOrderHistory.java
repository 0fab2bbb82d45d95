/*
 * Holds one entry of an order's history: the order's shoid, its state and description, and the
 * business name and image. Gson maps each of these from an underscore-style JSON key. The class is
 * Parcelable, writing all five strings in declaration order and reading them back in that same
 * order, and it exposes a plain getter and setter for each field.
 */
package mobi.jallenix.manzaning.api.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

public class ShopOrderHistory implements Parcelable {

    @SerializedName("shoid")
    String shoid;
    @SerializedName("shop_order_state")
    String shopOrderState;
    @SerializedName("shop_order_description")
    String shopOrderDescription;
    @SerializedName("business_name")
    String businessName;
    @SerializedName("business_image")
    String businessImage;

    /**
     * Empty constructor, used before the fields are filled by Gson or through the setters.
     */
    public ShopOrderHistory() {
    }

    protected ShopOrderHistory(Parcel in) {
        // Reads must stay in the same sequence as writeToParcel; swapping two lines would silently
        // exchange their values.
        shoid = in.readString();
        shopOrderState = in.readString();
        shopOrderDescription = in.readString();
        businessName = in.readString();
        businessImage = in.readString();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(shoid);
        dest.writeString(shopOrderState);
        dest.writeString(shopOrderDescription);
        dest.writeString(businessName);
        dest.writeString(businessImage);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Android rebuilds entries through CREATOR, for example when a parceled list of them is read
     * back.
     */
    public static final Creator<ShopOrderHistory> CREATOR = new Creator<ShopOrderHistory>() {
        @Override
        public ShopOrderHistory createFromParcel(Parcel in) {
            return new ShopOrderHistory(in);
        }

        @Override
        public ShopOrderHistory[] newArray(int size) {
            return new ShopOrderHistory[size];
        }
    };

    public String getShoid() {
        return shoid;
    }

    public void setShoid(String shoid) {
        this.shoid = shoid;
    }

    public String getShopOrderState() {
        return shopOrderState;
    }

    public void setShopOrderState(String shopOrderState) {
        this.shopOrderState = shopOrderState;
    }

    public String getShopOrderDescription() {
        return shopOrderDescription;
    }

    public void setShopOrderDescription(String shopOrderDescription) {
        this.shopOrderDescription = shopOrderDescription;
    }

    public String getBusinessName() {
        return businessName;
    }

    public void setBusinessName(String businessName) {
        this.businessName = businessName;
    }

    public String getBusinessImage() {
        return businessImage;
    }

    public void setBusinessImage(String businessImage) {
        this.businessImage = businessImage;
    }
}
