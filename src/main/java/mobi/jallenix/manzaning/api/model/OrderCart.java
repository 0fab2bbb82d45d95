/*
 * Holds the checkout state the server returns for a cart: the order, shipping costs, available
 * delivery types, discounts and a checkout timer. Gson maps it from JSON, using snake_case keys
 * where they differ from the field names. As a Parcelable, the whole cart can pass between Android
 * components, relying on the Parcelable implementations of Order, ShippingCosts, DeliveryType and
 * Promotion. orderCartFromInstant builds the same structure from an InstantOrderCart.
 */
package mobi.jallenix.manzaning.api.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

public class OrderCart extends BasicResponse implements Parcelable {

    Order order;

    @SerializedName("shipping_costs")
    ShippingCosts shippingCosts;

    @SerializedName("delivery_types")
    List<DeliveryType> deliveryTypes;

    /**
     * Discount list read from the JSON key descuentos, exposed through getPromotions and set
     * through setDescuentos.
     */
    ArrayList<Promotion> descuentos;
    double checkout_timer;

    public OrderCart() {
    }

    public Order getOrder() {
        return order;
    }

    public ShippingCosts getShippingCosts() {
        return shippingCosts;
    }

    public List<DeliveryType> getDeliveryTypes() {
        return deliveryTypes;
    }

    public ArrayList<Promotion> getPromotions() {
        return descuentos;
    }

    public static final Parcelable.Creator<OrderCart> CREATOR = new Parcelable.Creator<OrderCart>() {
        @Override
        public OrderCart createFromParcel(Parcel in) {
            return new OrderCart(in);
        }

        @Override
        public OrderCart[] newArray(int size) {
            return new OrderCart[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * The write order must match the Parcel constructor. The order and shipping costs go in as
     * nested parcelables and are read back using their own classes' class loaders.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeParcelable(order, flags);
        dest.writeParcelable(shippingCosts, flags);
        dest.writeTypedList(deliveryTypes);
        dest.writeTypedList(descuentos);
        dest.writeDouble(checkout_timer);
    }

    protected OrderCart(Parcel in) {
        order = in.readParcelable(Order.class.getClassLoader());
        shippingCosts = in.readParcelable(ShippingCosts.class.getClassLoader());
        deliveryTypes = in.createTypedArrayList(DeliveryType.CREATOR);
        descuentos = in.createTypedArrayList(Promotion.CREATOR);
        checkout_timer = in.readDouble();
    }

    public void setOrder(Order order) {
        this.order = order;
    }

    public void setShippingCosts(ShippingCosts shippingCosts) {
        this.shippingCosts = shippingCosts;
    }

    public void setDeliveryTypes(List<DeliveryType> deliveryTypes) {
        this.deliveryTypes = deliveryTypes;
    }

    public void setDescuentos(ArrayList<Promotion> descuentos) {
        this.descuentos = descuentos;
    }

    public double getCheckout_timer() {
        return checkout_timer;
    }

    public void setCheckout_timer(double checkout_timer) {
        this.checkout_timer = checkout_timer;
    }

    /**
     * Takes the delivery types, promotions, shipping costs and timer from the instant cart. It
     * then builds a new Order holding only the oid and reference of the cart's order plus the
     * given total and sid. Every other order field keeps its default, so isInstant on that order
     * returns true. If cart.getOrder() returns null, this throws NullPointerException.
     */
    public static OrderCart orderCartFromInstant(InstantOrderCart cart, double total, String sid) {
        OrderCart o = new OrderCart();

        o.setDeliveryTypes(cart.getDeliveryTypes());
        o.setDescuentos(cart.getPromotions());
        o.setShippingCosts(cart.getShippingCosts());
        o.setCheckout_timer(cart.getCheckout_timer());

        Order pedido = new Order();
        pedido.setOid(cart.getOrder().getOid());
        pedido.setReference(cart.getOrder().getReference());
        pedido.setTotal(total);
        pedido.setSid(sid);

        o.setOrder(pedido);
        return o;
    }
}
