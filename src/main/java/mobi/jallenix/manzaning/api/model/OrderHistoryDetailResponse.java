/*
 * Holds an order-detail reply: an integer success flag and one nested Order, both passed between
 * Android components as a Parcel. The outer object writes the flag and then hands the order to
 * Order.writeToParcel through writeParcelable. The Parcel constructor reads them back in that same
 * order, so the two must change together. Order keeps the delivery date as raw server text and
 * reformats it only when read. It stores the comments flag as 0 or 1 in an int so it can be
 * parcelled with writeInt.
 */
package mobi.jallenix.manzaning.api.model;

import android.os.Parcel;
import android.os.Parcelable;

import java.text.SimpleDateFormat;
import java.util.Calendar;

public class OrderHistoryDetailResponse implements Parcelable {
    /**
     * Android looks up this static field by name to rebuild instances; createFromParcel hands the
     * work to the protected constructor.
     */
    public static final Creator<OrderHistoryDetailResponse> CREATOR = new Creator<OrderHistoryDetailResponse>() {
        @Override
        public OrderHistoryDetailResponse createFromParcel(Parcel in) {
            return new OrderHistoryDetailResponse(in);
        }

        @Override
        public OrderHistoryDetailResponse[] newArray(int size) {
            return new OrderHistoryDetailResponse[size];
        }
    };
    /**
     * Raw status code; isSuccess treats only the value 1 as success, so 0 or any other number
     * reads as failure.
     */
    int success;
    Order order;
    protected OrderHistoryDetailResponse(Parcel in) {
        success = in.readInt();
        // Order's own class loader is passed so the nested CREATOR can be found while
        // unparcelling; an order written as null comes back as null.
        order = in.readParcelable(Order.class.getClassLoader());
    }
    public boolean isSuccess() {
        return success == 1;
    }
    public void setSuccess(int success) {
        this.success = success;
    }
    public Order getOrder() {
        return order;
    }

    public void setOrder(Order bundle) {
        this.order = bundle;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(success);
        // The flags are passed on unchanged to the nested order's writeToParcel; this write must
        // stay after the success int to match the constructor's read order.
        dest.writeParcelable(order, flags);
    }

    /**
     * One order's details. Its writeToParcel and Parcel constructor must list the eleven fields in
     * the same order and with matching types, because a Parcel stores no field names.
     */
    public static class Order implements Parcelable {
        String order_id;
        double order_price_deliver;
        double order_price_discount;
        String promotion_name;
        String order_delivery;
        String order_address;
        String order_delivery_date;
        String shop_order_ticket;
        String order_delivery_type;
        String sid;
        /**
         * Stored as 0 or 1; isComments treats only 1 as true, and setComments writes 1 for true
         * and 0 for false.
         */
        int comments;
        public double getOrder_price_deliver() {
            return order_price_deliver;
        }

        public void setOrder_price_deliver(double order_price_deliver) {
            this.order_price_deliver = order_price_deliver;
        }

        public double getOrder_price_discount() {
            return order_price_discount;
        }

        public void setOrder_price_discount(double order_price_discount) {
            this.order_price_discount = order_price_discount;
        }

        public String getOrder_delivery() {
            return order_delivery;
        }

        public void setOrder_delivery(String order_delivery) {
            this.order_delivery = order_delivery;
        }

        public String getOrder_address() {
            return order_address;
        }

        public void setOrder_address(String order_address) {
            this.order_address = order_address;
        }

        public String getOrder_id() {
            return order_id;
        }

        public void setOrder_id(String order_id) {
            this.order_id = order_id;
        }

        public String getPromotion_name() {
            return promotion_name;
        }

        public void setPromotion_name(String promotion_name) {
            this.promotion_name = promotion_name;
        }

        public String getSid() {
            return sid;
        }

        public void setSid(String sid) {
            this.sid = sid;
        }

        public boolean isComments() {
            return comments == 1;
        }

        public void setComments(boolean comments) {
            this.comments = comments ? 1:0;
        }
        /**
         * Converts the stored "yyyy-MM-dd HH:mm:ss" text into "dd/MM/yy HH:mm", dropping the
         * seconds and the century digits. Any failure, including a null or malformed stored value,
         * is caught and yields an empty string instead of an exception. Both formatters and the
         * Calendar use the device's default time zone, so the instant is not shifted on the way
         * through.
         */
        public String getOrder_delivery_date() {
            String res = "";
            try {
                SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
                SimpleDateFormat new_sdf = new SimpleDateFormat("dd/MM/yy HH:mm");
                Calendar calendar = Calendar.getInstance();
                calendar.setTime(sdf.parse(order_delivery_date));
                res = new_sdf.format(calendar.getTime());
            } catch (Exception e) {}
            return res;
        }

        /**
         * Stores the text unchanged; only the getter reformats it, and writeToParcel sends this
         * raw form.
         */
        public void setOrder_delivery_date(String order_delivery_date) {
            this.order_delivery_date = order_delivery_date;
        }

        public String getShop_order_ticket() {
            return shop_order_ticket;
        }

        public void setShop_order_ticket(String shop_order_ticket) {
            this.shop_order_ticket = shop_order_ticket;
        }

        public String getOrder_delivery_type() {
            return order_delivery_type;
        }

        public void setOrder_delivery_type(String order_delivery_type) {
            this.order_delivery_type = order_delivery_type;
        }

        public static final Creator<Order> CREATOR = new Creator<Order>() {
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

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeString(order_id);
            dest.writeDouble(order_price_deliver);
            dest.writeDouble(order_price_discount);
            dest.writeString(order_delivery);
            dest.writeString(order_address);
            dest.writeString(order_delivery_date);
            dest.writeString(shop_order_ticket);
            dest.writeString(promotion_name);
            dest.writeString(order_delivery_type);
            dest.writeString(sid);
            // Written last as an int; the constructor below must read it last with readInt.
            dest.writeInt(comments);
        }

        protected Order(Parcel in) {
            order_id = in.readString();
            order_price_deliver = in.readDouble();
            order_price_discount = in.readDouble();
            order_delivery = in.readString();
            order_address = in.readString();
            order_delivery_date = in.readString();
            shop_order_ticket = in.readString();
            promotion_name = in.readString();
            order_delivery_type = in.readString();
            sid = in.readString();
            comments = in.readInt();
        }
    }
}
