/*
 * Represents one shop order as Gson reads it, with price, reference, image URLs, shop name, rating
 * and a raw timestamp string, and makes it Parcelable. getDate reformats the stored timestamp for
 * display on every call, and the image and comment checks turn raw strings into booleans. The
 * Parcel constructor reads back in the order writeToParcel writes: shid, reference, price, the two
 * image URLs, shop name, date and rating.
 */
package mobi.jallenix.manzaning.api.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

import java.text.SimpleDateFormat;
import java.util.Calendar;

public class ShopOrder implements Parcelable {
    String shid;
    String reference;
    double price;
    @SerializedName("shop-image-url")
    String shopImageUrl;
    @SerializedName("ticket-image-url")
    String ticketImageUrl;
    @SerializedName("shop-name")
    String shopName;
    @SerializedName("date")
    String date;
    float rating;
    @SerializedName("sid")
    String sid;
    @SerializedName("shoid")
    String shoid;

    @SerializedName("shop-comment")
    String comment;

    public ShopOrder(){}

    public String getShid() {
        return shid;
    }

    public String getReference() {
        return reference;
    }

    public double getPrice() {
        return price;
    }

    public String getShopImageUrl() {
        return shopImageUrl;
    }

    public String getTicketImageUrl() {
        return ticketImageUrl;
    }

    public String getShopName() {
        return shopName;
    }

    public String getDate() {
        // Pattern the stored date string must match: year first, 24-hour clock, with seconds.
        SimpleDateFormat ft = new SimpleDateFormat ("yyyy-MM-dd HH:mm:ss");
        // Stays empty when date is null or does not match the pattern, because parse then throws
        // and the catch swallows the exception.
        String d = "";

        try {
            // The output puts the day first, shortens the year to two digits and drops the
            // seconds.
            SimpleDateFormat printer = new SimpleDateFormat ("dd/MM/yy HH:mm");
            Calendar cal = Calendar.getInstance();
            cal.setTime(ft.parse(date));
            d = printer.format(cal.getTime());
        } catch (Exception e) { }

        return d;
    }

    public float getRating() {
        return rating;
    }

    public void setRating(float rating) {
        this.rating = rating;
    }

    public boolean hasTicketImage(){
        // Requires a non-null, non-empty string, so an empty URL counts as no image.
        return ((ticketImageUrl != null) && (ticketImageUrl.length() > 0));
    }
    public boolean hasShopImage(){
        return ((shopImageUrl != null) && (shopImageUrl.length() > 0));
    }

    public boolean getComment() {
        // True only when shop-comment is the string "1"; null or any other value gives false.
        return  "1".equals(comment);
    }

    public String getShoid() {
        return shoid;
    }

    public String getSid() {
        return sid;
    }

    /*
        Parcelable
     */
    protected ShopOrder(Parcel in) {
        // Reads must follow writeToParcel field for field, because a Parcel carries no field
        // names.
        shid = in.readString();
        reference = in.readString();
        price = in.readDouble();
        shopImageUrl = in.readString();
        ticketImageUrl = in.readString();
        shopName = in.readString();
        date = in.readString();
        rating = in.readFloat();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(shid);
        dest.writeString(reference);
        dest.writeDouble(price);
        dest.writeString(shopImageUrl);
        dest.writeString(ticketImageUrl);
        dest.writeString(shopName);
        dest.writeString(date);
        dest.writeFloat(rating);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<ShopOrder> CREATOR = new Creator<ShopOrder>() {
        @Override
        public ShopOrder createFromParcel(Parcel in) {
            return new ShopOrder(in);
        }

        @Override
        public ShopOrder[] newArray(int size) {
            return new ShopOrder[size];
        }
    };
}
