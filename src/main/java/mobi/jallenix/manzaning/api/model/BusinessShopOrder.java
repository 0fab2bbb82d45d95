/*
 * Represents one shop order as received in JSON, keeping its dates as raw "yyyy-MM-dd HH:mm:ss"
 * strings and turning them into display text only when they are read. getOrderDeliveryDate builds
 * a one-hour delivery window labelled relative to the current day, and getDate reformats the order
 * date. Both return an empty string when the raw value is missing or cannot be parsed. The Parcel
 * constructor and writeToParcel handle the twelve fields in the same order.
 */
package mobi.jallenix.manzaning.api.model;

import android.os.Parcel;
import android.os.Parcelable;
import android.util.Log;

import com.google.gson.annotations.SerializedName;

import java.text.SimpleDateFormat;
import java.util.Calendar;

public class BusinessShopOrder implements Parcelable {
	
	private static final String TAG = "BusinessShopOrder";
	
	private String shid;
	
	private String reference;
	
	private double price;
	
	private String date;
	
	private String state;
	
	@SerializedName("client-image-url")
	private String shopImageUrl;
	
	@SerializedName("ticket-image-url")
	private String ticketImageUrl;
	
	@SerializedName("client-name")
	private String clientName;
	
	@SerializedName("client-id")
	private String clientID;
	
	@SerializedName("order-name")
	private String orderName;
	
	@SerializedName("order-description")
	private String orderDescription;
	
	@SerializedName("order_delivery_date")
	private String orderDeliveryDate;
	
	public BusinessShopOrder() {
	}
	
	/**
	 * The read order must match writeToParcel field for field, since all but price are strings and
	 * a shift would not raise an error.
	 */
	protected BusinessShopOrder(Parcel in) {
		shid = in.readString();
		reference = in.readString();
		price = in.readDouble();
		date = in.readString();
		state = in.readString();
		shopImageUrl = in.readString();
		ticketImageUrl = in.readString();
		clientName = in.readString();
		clientID = in.readString();
		orderName = in.readString();
		orderDescription = in.readString();
		orderDeliveryDate = in.readString();
	}
	
	@Override
	public int describeContents() {
		return 0;
	}
	
	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeString(shid);
		dest.writeString(reference);
		dest.writeDouble(price);
		dest.writeString(date);
		dest.writeString(state);
		dest.writeString(shopImageUrl);
		dest.writeString(ticketImageUrl);
		dest.writeString(clientName);
		dest.writeString(clientID);
		dest.writeString(orderName);
		dest.writeString(orderDescription);
		dest.writeString(orderDeliveryDate);
	}

	public static final Creator<BusinessShopOrder> CREATOR = new Creator<BusinessShopOrder>() {
		@Override
		public BusinessShopOrder createFromParcel(Parcel in) {
			return new BusinessShopOrder(in);
		}
		
		@Override
		public BusinessShopOrder[] newArray(int size) {
			return new BusinessShopOrder[size];
		}
	};

	public String getShid() {
		return shid;
	}

	public String getReference() {
		return reference;
	}

	public double getPrice() {
		return price;
	}

	/**
	 * Parses orderDeliveryDate in the device's default time zone and shows a window that ends one
	 * hour after the delivery time. Delivery at 18:30 on the current day gives "Hoy 18:30 -
	 * 19:30", and on the next day gives "Mañana 18:30 - 19:30". Any other day gives "dd-MM-yyyy
	 * 18:30 - 19:30", with the date shown only on the start time.
	 */
	public String getOrderDeliveryDate() {
		String result = "";
		try {
			SimpleDateFormat sdf0 = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
			SimpleDateFormat sdfHM = new SimpleDateFormat("HH:mm");
			
			Calendar today = Calendar.getInstance();
			Calendar delivery = Calendar.getInstance();
			delivery.setTime(sdf0.parse(orderDeliveryDate));
			// The calendar is cloned so that adding the hour leaves delivery unchanged for the
			// start time.
			Calendar deliveryPlusHour = (Calendar)delivery.clone();
			deliveryPlusHour.add(Calendar.HOUR_OF_DAY,1);
			
			// Adding one day to a clone of today rolls over month and year ends, so tomorrow's
			// YEAR and DAY_OF_YEAR stay correct on the last day of a year.
			Calendar tomorrow = (Calendar)today.clone();
			tomorrow.add(Calendar.DAY_OF_MONTH,+1);
			
			String deliveryS = sdfHM.format(delivery.getTime());
			String deliveryPlusHourS = sdfHM.format(deliveryPlusHour.getTime());
			
			// YEAR and DAY_OF_YEAR are compared together so that the same day number in another
			// year is not taken for today.
			if(delivery.get(Calendar.YEAR)==today.get(Calendar.YEAR)
					&& delivery.get(Calendar.DAY_OF_YEAR)==today.get(Calendar.DAY_OF_YEAR)){
				result = "Hoy" + " " + deliveryS + " - " + deliveryPlusHourS;
			}else if(delivery.get(Calendar.YEAR)==tomorrow.get(Calendar.YEAR)
					&& delivery.get(Calendar.DAY_OF_YEAR)==tomorrow.get(Calendar.DAY_OF_YEAR)){
				result = "Mañana" + " " + deliveryS + " - " + deliveryPlusHourS;
			}else {
				SimpleDateFormat sdf2 = new SimpleDateFormat("dd-MM-yyyy HH:mm");
				deliveryS = sdf2.format(delivery.getTime());
				result = deliveryS + " - " + deliveryPlusHourS;
			}
		}catch (Exception e){
			Log.d(TAG,String.valueOf(e.getMessage()));
			e.printStackTrace();
		}
		return result.length()>0?result:"";
	}

	/**
	 * Converts the raw "yyyy-MM-dd HH:mm:ss" date into "dd/MM/yy HH:mm", a two-digit year with no
	 * seconds. A null or unparsable value is swallowed without logging and yields an empty string.
	 */
	public String getDate() {
		String result = "";
		try {
			SimpleDateFormat sdf1 = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
			SimpleDateFormat sdf2 = new SimpleDateFormat("dd/MM/yy HH:mm");
			
			Calendar date = Calendar.getInstance();
			date.setTime(sdf1.parse(this.date));
			result = sdf2.format(date.getTime());
		}catch (Exception e){
		}
		return result;
	}

	public String getState() {
		return state;
	}

	public String getShopImageUrl() {
		return shopImageUrl;
	}

	public String getTicketImageUrl() {
		return ticketImageUrl;
	}

	public String getClientName() {
		return clientName;
	}

	public String getOrderName() {
		return orderName;
	}

	public String getOrderDescription() {
		return orderDescription;
	}

	/**
	 * True only when ticketImageUrl is non-null and not empty.
	 */
	public boolean hasTicketImage(){
		if(ticketImageUrl!=null && !ticketImageUrl.isEmpty()){
			return true;
		}
		return false;
	}

	public String getClientID() {
		return clientID;
	}
}
