/*
 * Describes one past order as Gson parses it: its date, total price, state text and list of shop
 * orders. An inner type wraps the list answer. The Parcelable code packs the nested shop orders
 * with typed-list calls, so ShopOrderHistory must itself be Parcelable and expose a CREATOR.
 */
package mobi.jallenix.manzaning.api.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

/**
 * One past order with its shop orders. state is the raw server state ("paid", "fail", "delivery",
 * "delivered", "canceled").
 */
public class OrderHistory implements Parcelable {

    String date;
    /**
     * A missing key leaves the total at 0.0.
     */
    double price;
    String state;
    @SerializedName("shop_orders")
    ArrayList<ShopOrderHistory> shopOrders;

    public class OrderHistoryListResponse extends BasicResponse {
        @SerializedName("orders")
        ArrayList<OrderHistory> orders;

        public ArrayList<OrderHistory> getResult() {
            return orders;
        }
    }

    public OrderHistory() {
    }

    public ArrayList<ShopOrderHistory> getShopOrders() {
        return shopOrders;
    }

    public String getDate() {
        return date;
    }

    public double getPrice() {
        return price;
    }

    public String getState() {
        return state;
    }

    /*
        Parcelable mgmt.
     */
    protected OrderHistory(Parcel in) {
        date = in.readString();
        price = in.readDouble();
        state = in.readString();
        // Reads the length prefix that writeTypedList wrote, so a list written as null comes back
        // as null rather than empty.
        shopOrders = in.createTypedArrayList(ShopOrderHistory.CREATOR);
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(date);
        dest.writeDouble(price);
        dest.writeString(state);
        // Writes a length prefix, then each ShopOrderHistory through its own writeToParcel.
        dest.writeTypedList(shopOrders);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<OrderHistory> CREATOR = new Creator<OrderHistory>() {
        @Override
        public OrderHistory createFromParcel(Parcel in) {
            return new OrderHistory(in);
        }

        @Override
        public OrderHistory[] newArray(int size) {
            return new OrderHistory[size];
        }
    };
}
