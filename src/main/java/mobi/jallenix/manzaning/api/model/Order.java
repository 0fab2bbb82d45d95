/*
 * Describes one placed order that Gson receives from the server, with hyphenated JSON keys mapped
 * by annotation. It passes between Android components as a Parcelable together with its list of
 * ShopOrder entries. Dates arrive as strings and are reformatted only when read: getDate handles
 * the creation time and getDeliveryDate the delivery day, while getShippingDate returns the raw
 * delivery date. An order with no shop orders counts as instant. The nested OrderListResponse
 * wraps the list of orders from a listing call.
 */
package mobi.jallenix.manzaning.api.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Locale;

public class Order implements Parcelable {
    String sid;
    String oid;
    String number;
    String reference;
    String address;
    String date;
    String state;
    double total;
    double price;
    int shippingMethod;
    String shippingTime;

    @SerializedName("delivery-method")
    String deliveryMethod;
    @SerializedName("delivery-date")
    String deliveryDate;
    @SerializedName("delivery-hour")
    String deliveryHour;

    String comment;
    String order_number;
    String order_id;
    /**
     * Set through setToday and kept across parcelling as a single byte.
     */
    private boolean today;

    @SerializedName("shop-orders")
    ArrayList<ShopOrder> shopOrders;

    public String getOid() {
        return oid;
    }

    public String getOrder_number() {
        return order_number;
    }

    public String getOrder_id() {
        return order_id;
    }

    public class OrderListResponse extends BasicResponse {
        ArrayList<Order> orders;

        /**
         * Returns a raw ArrayList, so callers get elements typed as Object and must cast them to
         * Order themselves.
         */
        public ArrayList getResult(){
            return orders;
        }
    }

    public String getReference() {
        return reference;
    }

    public String getNumber() {
        return number;
    }

    public double getTotal() {
        return total;
    }

    public double getPrice() {
        return price;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    /**
     * Reads the stored creation time in yyyy-MM-dd HH:mm:ss form and returns it as dd/MM/yy HH:mm.
     * A null or unparseable value is caught and yields an empty string.
     */
    public String getDate() {
        String ret = "";
        try {
            SimpleDateFormat myDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
            SimpleDateFormat outDateFormat = new SimpleDateFormat("dd/MM/yy HH:mm");
            Calendar moreRecentDate = Calendar.getInstance();
            moreRecentDate.setTime(myDateFormat.parse(date));
            ret = outDateFormat.format(moreRecentDate.getTime());
        } catch (Exception e) {
        }

        return ret;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public void setShippingMethod(int shippingMethod) {
        this.shippingMethod = shippingMethod;
    }

    public void setShippingTime(String shippingTime) {
        this.shippingTime = shippingTime;
    }

    /**
     * Falls back to the string "0" when no shipping time has been set, so this getter never
     * returns null.
     */
    public String getShippingTime() {
        return shippingTime != null? shippingTime : "0";
    }

    public String getDeliveryMethod() {
        return deliveryMethod;
    }

    /**
     * Returns the delivery date exactly as stored, unlike getDeliveryDate, which reformats it.
     */
    public String getShippingDate(){
        return deliveryDate;
    }

    /**
     * Expects a date-only string in yyyy-MM-dd form and returns the day and abbreviated month name
     * in Spanish, using the pattern dd MMM. A null or unparseable value yields an empty string
     * rather than an exception.
     */
    public String getDeliveryDate() {

        String ret = "";
        try {
            SimpleDateFormat myDateFormat = new SimpleDateFormat("yyyy-MM-dd");
            SimpleDateFormat outDateFormat = new SimpleDateFormat("dd MMM",new Locale("es"));
            Calendar moreRecentDate = Calendar.getInstance();
            moreRecentDate.setTime(myDateFormat.parse(deliveryDate));
            ret = outDateFormat.format(moreRecentDate.getTime());
        } catch (Exception e) {
        }

        return ret;
    }

    public String getSid() {
        return sid;
    }

    public void setSid(String sid) {
        this.sid = sid;
    }

    public String getDeliveryHour() {
        return deliveryHour;
    }

    public ArrayList<ShopOrder> getShopOrders() {
        return shopOrders;
    }

    /**
     * Recreates orders through the protected Parcel constructor, which reads the nested shop
     * orders with ShopOrder.CREATOR.
     */
    public static final Parcelable.Creator<Order> CREATOR = new Parcelable.Creator<Order>() {
        @Override
        public Order createFromParcel(Parcel in) {
            return new Order(in);
        }

        @Override
        public Order[] newArray(int size) {
            return new Order[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Field order here must match the Parcel constructor exactly. The shop order list sits between
     * comment and order_number, so a new field must go in at the same position on both sides.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(sid);
        dest.writeString(oid);
        dest.writeString(number);
        dest.writeString(reference);
        dest.writeString(address);
        dest.writeString(date);
        dest.writeString(state);
        dest.writeDouble(total);
        dest.writeDouble(price);
        dest.writeInt(shippingMethod);
        dest.writeString(shippingTime);
        dest.writeString(deliveryMethod);
        dest.writeString(deliveryDate);
        dest.writeString(deliveryHour);
        dest.writeString(comment);
        // writeTypedList accepts a null list, and createTypedArrayList on the read side turns it
        // back into null.
        dest.writeTypedList(shopOrders);
        dest.writeString(order_number);
        dest.writeString(order_id);
        // The boolean is packed into one byte, 1 for true and 0 for false, and the constructor
        // decodes any nonzero byte as true.
        dest.writeByte((byte) (today ? 1 : 0));
    }

    protected Order(Parcel in) {
        sid = in.readString();
        oid = in.readString();
        number = in.readString();
        reference = in.readString();
        address = in.readString();
        date = in.readString();
        state = in.readString();
        total = in.readDouble();
        price = in.readDouble();
        shippingMethod = in.readInt();
        shippingTime = in.readString();
        deliveryMethod = in.readString();
        deliveryDate = in.readString();
        deliveryHour = in.readString();
        comment = in.readString();
        shopOrders = in.createTypedArrayList(ShopOrder.CREATOR);
        order_number = in.readString();
        order_id = in.readString();
        today = in.readByte() != 0;
    }

    /**
     * Creates an empty order with every field null or zero, to be filled through the setters, as
     * orderCartFromInstant does.
     */
    public Order() {
    }

    public String getState() {
        return state;
    }

    public int getShippingMethod() {
        return shippingMethod;
    }

    public void setToday(boolean today) {
        this.today = today;
    }

    public boolean isToday() {
        return today;
    }

    public void setOid(String oid) {
        this.oid = oid;
    }

    public void setNumber(String number) {
        this.number = number;
    }

    public void setReference(String reference) {
        this.reference = reference;
    }

    public void setState(String state) {
        this.state = state;
    }

    public void setTotal(double total) {
        this.total = total;
    }

    public void setPrice(double price) {
        this.price = price;
    }

    public void setDeliveryMethod(String deliveryMethod) {
        this.deliveryMethod = deliveryMethod;
    }

    public void setDeliveryDate(String deliveryDate) {
        this.deliveryDate = deliveryDate;
    }

    public void setDeliveryHour(String deliveryHour) {
        this.deliveryHour = deliveryHour;
    }

    public void setShopOrders(ArrayList<ShopOrder> shopOrders) {
        this.shopOrders = shopOrders;
    }

    /**
     * Returns true when there are no shop orders, whether the list is null or empty; an order that
     * lists any shop order is not instant.
     */
    public boolean isInstant() {
        return (shopOrders == null || shopOrders.size() == 0) ? true : false;
    }

    public String getComment() {
        return comment;
    }

    public void setComment(String comment) {
        this.comment = comment;
    }
}
