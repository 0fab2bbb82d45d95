/*
 * Carries a shop's earnings, rating, vote count and weekly order count as received in JSON. Gson
 * maps the hyphenated keys through @SerializedName, while rating and votes match by field name.
 * The class is Parcelable so it can be nested inside BusinessOrderListResponse.
 */
package mobi.jallenix.manzaning.api.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

public class BusinessShopInfo implements Parcelable{
	
	@SerializedName("earned-total")
	double earnedTotal;
	
	@SerializedName("earned-today")
	double earnedToday;
	
	double rating;
	
	double votes;
	
	@SerializedName("earned-week")
	double earnedWeek;
	
	@SerializedName("total-orders-week")
	int    totalOrdersWeek;
	
	public BusinessShopInfo() {
	}


	public double getEarnedTotal() {
		return earnedTotal;
	}

	public double getEarnedToday() {
		return earnedToday;
	}

	public double getRating() {
		return rating;
	}

	public double getVotes() {
		return votes;
	}

	public double getEarnedWeek() {
		return earnedWeek;
	}

	public int getTotalOrdersWeek() {
		return totalOrdersWeek;
	}

	@Override
	public int describeContents() {
		return 0;
	}
	
	/**
	 * The Parcel order is not the declaration order: earnedTotal, earnedToday, earnedWeek,
	 * totalOrdersWeek, rating, votes. It must stay identical to writeToParcel, because a reordered
	 * read would, for example, put the rating into earnedWeek without raising any error.
	 */
	protected BusinessShopInfo(Parcel in) {
		earnedTotal = in.readDouble();
		earnedToday=in.readDouble();
		earnedWeek=in.readDouble();
		totalOrdersWeek=in.readInt();
		rating=in.readDouble();
		votes=in.readDouble();
	}
	
	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeDouble(earnedTotal);
		dest.writeDouble(earnedToday);
		dest.writeDouble(earnedWeek);
		dest.writeInt(totalOrdersWeek);
		dest.writeDouble(rating);
		dest.writeDouble(votes);
	}

	public static final Creator<BusinessShopInfo> CREATOR = new Creator<BusinessShopInfo>() {
		@Override
		public BusinessShopInfo createFromParcel(Parcel in) {
			return new BusinessShopInfo(in);
		}
		
		@Override
		public BusinessShopInfo[] newArray(int size) {
			return new BusinessShopInfo[size];
		}
	};

}
