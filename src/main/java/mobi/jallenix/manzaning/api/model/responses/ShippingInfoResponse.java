/*
 * Carries the shipping details for a checkout, filled by Gson from JSON and passable between
 * Android components as a Parcelable. The parcel constructor and writeToParcel handle the same
 * four fields in the same order: shipping costs, delivery types, promotions, then the timer value.
 * Nothing from BasicResponse is written to or read from the parcel.
 */
package mobi.jallenix.manzaning.api.model.responses;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

import mobi.jallenix.manzaning.api.model.BasicResponse;
import mobi.jallenix.manzaning.api.model.DeliveryType;
import mobi.jallenix.manzaning.api.model.Promotion;
import mobi.jallenix.manzaning.api.model.ShippingCosts;

/**
 * Shipping info response
 */
public class ShippingInfoResponse extends BasicResponse implements Parcelable {

	public ShippingInfoResponse() {
	}

	/**
	 * Reads back in exactly the order writeToParcel wrote; reordering either side would feed one
	 * field's bytes into another. A list written as null comes back as null.
	 */
	protected ShippingInfoResponse(Parcel in) {
		// The ShippingCosts class loader lets the parcel rebuild that nested Parcelable.
		shippingCosts = in.readParcelable(ShippingCosts.class.getClassLoader());
		deliveryTypes = in.createTypedArrayList(DeliveryType.CREATOR);
		descuentos = in.createTypedArrayList(Promotion.CREATOR);
		checkout_timer = in.readDouble();
	}

	public static final Creator<ShippingInfoResponse> CREATOR = new Creator<ShippingInfoResponse>() {
		@Override
		public ShippingInfoResponse createFromParcel(Parcel in) {
			return new ShippingInfoResponse(in);
		}

		@Override
		public ShippingInfoResponse[] newArray(int size) {
			return new ShippingInfoResponse[size];
		}
	};

	@SerializedName("shipping_costs")
	ShippingCosts shippingCosts;

	@SerializedName("delivery_types")
	List<DeliveryType> deliveryTypes;
	/**
	 * With no annotation, Gson matches this field to a JSON key through its field naming policy,
	 * which by default is the field name itself.
	 */
	ArrayList<Promotion> descuentos;


	double checkout_timer;

	public List<DeliveryType> getDeliveryTypes() {
		return deliveryTypes;
	}

	/**
	 * Returns the same list object as getDescuentos.
	 */
	public ArrayList<Promotion> getPromotions() {
		return descuentos;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeParcelable(shippingCosts, flags);
		dest.writeTypedList(deliveryTypes);
		dest.writeTypedList(descuentos);
		dest.writeDouble(checkout_timer);
	}

	@Override
	public int describeContents() {
		// Zero reports that the parcel holds no file descriptors.
		return 0;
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

	public ShippingCosts getShippingCosts() {
		return shippingCosts;
	}

	public void setShippingCosts(ShippingCosts shippingCosts) {
		this.shippingCosts = shippingCosts;
	}

	public ArrayList<Promotion> getDescuentos() {
		return descuentos;
	}
}
