/*
 * Represents a saved payment card from the card list, with CreditCardListResponse holding that
 * list under the key "card-list". toString returns Utils.getHiddenCreditCard applied to last4, so
 * any view that renders cards through toString shows that form. The card is Parcelable and stores
 * its default flag as a single byte.
 */
package mobi.jallenix.manzaning.api.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

import mobi.jallenix.manzaning.utils.Utils;

public class CreditCard implements Parcelable {
	
	public class CreditCardListResponse extends BasicResponse{
		
		@SerializedName("card-list")
		ArrayList<CreditCard> creditCards;
		
		public ArrayList<CreditCard> getCards(){
			return this.creditCards;
		}
	}
	
	
	String expiry;
	String type;
	String name;
	String last4;
	/**
	 * The JSON key "default" is a Java keyword, so it is mapped onto isDefault.
	 */
	@SerializedName("default")
	boolean isDefault;
	String token;
	
	public CreditCard() {
	}
	
	@Override
	public String toString() {
		return Utils.getHiddenCreditCard(last4);
	}

	public String getExpiry() {
		return expiry;
	}

	public String getType() {
		return type;
	}

	public String getName() {
		return name;
	}

	public String getLast4() {
		return last4;
	}

	public boolean isDefault() {
		return isDefault;
	}

	public String getToken() {
		return token;
	}

	@Override
	public int describeContents() {
		return 0;
	}
	
	/**
	 * Reads the fields in the same order that writeToParcel writes them.
	 */
	protected CreditCard(Parcel in) {
		expiry = in.readString();
		type = in.readString();
		name = in.readString();
		last4 = in.readString();
		// The boolean travels as one byte, 1 for true and 0 for false; any non-zero byte reads
		// back as true.
		isDefault = in.readByte() != 0;
		token = in.readString();
	}
	
	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeString(expiry);
		dest.writeString(type);
		dest.writeString(name);
		dest.writeString(last4);
		dest.writeByte((byte) (isDefault ? 1 : 0));
		dest.writeString(token);
	}
	
	public static final Creator<CreditCard> CREATOR = new Creator<CreditCard>() {
		@Override
		public CreditCard createFromParcel(Parcel in) {
			return new CreditCard(in);
		}
		
		@Override
		public CreditCard[] newArray(int size) {
			return new CreditCard[size];
		}
	};
}
