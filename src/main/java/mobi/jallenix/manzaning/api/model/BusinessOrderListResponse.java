/*
 * Holds a shop's dashboard payload, which Gson fills from the JSON keys given in @SerializedName:
 * shop statistics, four order lists and an unread support count. The object can also be passed
 * between Android components as a Parcelable, and the Parcel constructor reads the fields in
 * exactly the order writeToParcel writes them. hasItems reports whether any of the four lists has
 * entries. getOrderById searches either the paid lists or the delivered list, depending on the
 * state it is given.
 */
package mobi.jallenix.manzaning.api.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

public class BusinessOrderListResponse extends BasicResponse implements Parcelable {
	
	@SerializedName("shop-info")
	BusinessShopInfo shopInfo;
	
	@SerializedName("shop-orders-paid-shop")
	ArrayList<BusinessShopOrder> paidOrdersShop;
	
	@SerializedName("shop-orders-paid-delivery")
	ArrayList<BusinessShopOrder> paidOrdersDeliver;
	
	@SerializedName("shop-orders-delivered")
	ArrayList<BusinessShopOrder> deliveredOrders;
	
	@SerializedName("shop-orders-instant")
	ArrayList<BusinessInstantOrder> instantOrders;
	
	
	@SerializedName("support_unread")
	int     supportUnread;
	
	public BusinessOrderListResponse() {
	}


	public ArrayList<BusinessShopOrder> getDeliveredOrders() {
		return deliveredOrders;
	}

	public ArrayList<BusinessInstantOrder> getInstantOrders() {
		return instantOrders;
	}


	public ArrayList<BusinessShopOrder> getPaidOrdersShop() {
		return paidOrdersShop;
	}

	public ArrayList<BusinessShopOrder> getPaidOrdersDeliver() {
		return paidOrdersDeliver;
	}

	
	public BusinessShopInfo getShopInfo() {
		return shopInfo;
	}

	@Override
	public int describeContents() {
		return 0;
	}
	
	/**
	 * The reads must mirror writeToParcel: shopInfo, then the three shop-order lists, then instant
	 * orders, then supportUnread. The three shop lists share one element type, so swapping two of
	 * them would put orders into the wrong group without any error.
	 */
	protected BusinessOrderListResponse(Parcel in) {
		shopInfo = in.readParcelable(BusinessShopInfo.class.getClassLoader());
		paidOrdersShop = in.createTypedArrayList(BusinessShopOrder.CREATOR);
		paidOrdersDeliver = in.createTypedArrayList(BusinessShopOrder.CREATOR);
		deliveredOrders = in.createTypedArrayList(BusinessShopOrder.CREATOR);
		instantOrders = in.createTypedArrayList(BusinessInstantOrder.CREATOR);
		supportUnread = in.readInt();
	}
	
	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeParcelable(shopInfo, 0);
		dest.writeTypedList(paidOrdersShop);
		dest.writeTypedList(paidOrdersDeliver);
		dest.writeTypedList(deliveredOrders);
		dest.writeTypedList(instantOrders);
		dest.writeInt(supportUnread);
	}

	public static final Creator<BusinessOrderListResponse> CREATOR = new Creator<BusinessOrderListResponse>() {
		@Override
		public BusinessOrderListResponse createFromParcel(Parcel in) {
			return new BusinessOrderListResponse(in);
		}
		
		@Override
		public BusinessOrderListResponse[] newArray(int size) {
			return new BusinessOrderListResponse[size];
		}
	};
	
	/**
	 * Returns true as soon as one of the four lists is non-null and non-empty, and treats a null
	 * list as empty. shopInfo and supportUnread play no part, so a response with only statistics
	 * returns false.
	 */
	public boolean hasItems(){
		if(paidOrdersShop!=null && paidOrdersShop.size()>0){
			return true;
		}
		if(paidOrdersDeliver!=null && paidOrdersDeliver.size()>0){
			return true;
		}
		if(deliveredOrders!=null && deliveredOrders.size()>0){
			return true;
		}
		if(instantOrders!=null && instantOrders.size()>0){
			return true;
		}
		return false;
		
	}
	
	/**
	 * When state is exactly "paid", the method looks in paidOrdersShop and then in
	 * paidOrdersDeliver; any other state searches only deliveredOrders, and instantOrders are
	 * never searched. It returns the first order whose shid matches, or null if none does. A null
	 * state throws NullPointerException. Example: with state "paid" and the shid present only in
	 * paidOrdersDeliver, the first loop leaves result null and the second loop finds the order.
	 */
	public BusinessShopOrder getOrderById(String shid, String state){
		BusinessShopOrder result=null;
		if(state.contentEquals("paid")){
			if(paidOrdersShop!=null && !paidOrdersShop.isEmpty()){
				for(BusinessShopOrder order : paidOrdersShop){
					if(order.getShid().contentEquals(shid)){
						result=order;
						break;
					}
				}
			}
			// Returning early means a match in paidOrdersShop wins over an order with the same
			// shid in paidOrdersDeliver.
			if(result!=null){
				return result;
			}

			if(paidOrdersDeliver!=null && !paidOrdersDeliver.isEmpty()){
				for(BusinessShopOrder order : paidOrdersDeliver){
					if(order.getShid().contentEquals(shid)){
						result=order;
						break;
					}
				}
			}
		}else{
			if(deliveredOrders!=null && !deliveredOrders.isEmpty()){
				for(BusinessShopOrder order : deliveredOrders){
					if(order.getShid().contentEquals(shid)){
						result=order;
						break;
					}
				}
			}
		}
		return result;
	}

	public int getSupportUnread() {
		return supportUnread;
	}
}
