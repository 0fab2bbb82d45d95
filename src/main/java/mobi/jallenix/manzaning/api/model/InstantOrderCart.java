/*
 * Carries a cart response for an instant order: the order itself, shipping costs, available
 * delivery types, discount promotions and a checkout timer value. BasicResponse supplies the other
 * response fields. Order and shipping costs are parceled as nested Parcelables and the two lists
 * as typed lists. The Parcel constructor must read them back in the same order writeToParcel
 * writes them.
 */
package mobi.jallenix.manzaning.api.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

public class InstantOrderCart extends BasicResponse implements Parcelable
{
    public InstantOrderCart()
    {
    }

    InstantOrder        order;

    @SerializedName("shipping_costs")
    ShippingCosts       shippingCosts;

    @SerializedName("delivery_types")
    List<DeliveryType> deliveryTypes;

    /**
     * Has no SerializedName; getPromotions and getDescuentos both return this same list.
     */
    ArrayList<Promotion>     descuentos;

    /**
     * A primitive, so it stays 0 when the response omits it.
     */
    double checkout_timer;

    protected InstantOrderCart (Parcel in)
    {
        order           = in.readParcelable(Order.class.getClassLoader());
        shippingCosts   = in.readParcelable(ShippingCosts.class.getClassLoader());
        // createTypedArrayList rebuilds each element with the given CREATOR, matching
        // writeTypedList. A list written as null comes back as null.
        deliveryTypes   = in.createTypedArrayList(DeliveryType.CREATOR);
        descuentos      = in.createTypedArrayList(Promotion.CREATOR);
        checkout_timer  = in.readDouble();
    }

    @Override
    public void writeToParcel (Parcel dest, int flags)
    {
        // writeParcelable records the object's class name, so the reader needs a class loader that
        // can find that class's CREATOR.
        dest.writeParcelable(order, flags);
        dest.writeParcelable(shippingCosts, flags);
        dest.writeTypedList(deliveryTypes);
        dest.writeTypedList(descuentos);
        // The timer is written last and read last; moving it breaks every field read after it.
        dest.writeDouble(checkout_timer);
    }

    @SuppressWarnings ("unused")
    public static final Creator<InstantOrderCart> CREATOR = new Creator<InstantOrderCart>()
    {
        @Override
        public InstantOrderCart createFromParcel (Parcel in)
        {
            return new InstantOrderCart(in);
        }

        @Override
        public InstantOrderCart[] newArray (int size)
        {
            return new InstantOrderCart[size];
        }
    };

    @Override
    public int describeContents ()
    {
        return 0;
    }

    public InstantOrder getOrder()
    {
        return order;
    }

    public ShippingCosts getShippingCosts()
    {
        return shippingCosts;
    }

    public List<DeliveryType> getDeliveryTypes()
    {
        return deliveryTypes;
    }

    public ArrayList<Promotion> getPromotions()
    {
        return descuentos;
    }


    //Getters & Setters


    public void setOrder(InstantOrder order)
    {
        this.order = order;
    }

    public void setShippingCosts(ShippingCosts shippingCosts)
    {
        this.shippingCosts = shippingCosts;
    }

    public void setDeliveryTypes(List<DeliveryType> deliveryTypes)
    {
        this.deliveryTypes = deliveryTypes;
    }

    public void setDescuentos(ArrayList<Promotion> descuentos)
    {
        this.descuentos = descuentos;
    }

    public ArrayList<Promotion> getDescuentos()
    {
        return descuentos;
    }

    public double getCheckout_timer()
    {
        return checkout_timer;
    }

    public void setCheckout_timer(double checkout_timer)
    {
        this.checkout_timer = checkout_timer;
    }
}
