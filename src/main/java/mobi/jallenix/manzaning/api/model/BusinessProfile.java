/*
 * Wraps the business record that Gson reads from the JSON key "business-info" and lets the
 * response travel as a Parcelable. Its single field is written and read in the same way.
 */
package mobi.jallenix.manzaning.api.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

public class BusinessProfile extends BasicResponse implements Parcelable{
	
	@SerializedName("business-info")
	Business business;
	
	public BusinessProfile() {
	}

	
	protected BusinessProfile(Parcel in) {
		// The Business class loader is passed so the nested Parcelable can be recreated when the
		// Parcel is unmarshalled.
		business = in.readParcelable(Business.class.getClassLoader());
		
	}
	
	@Override
	public int describeContents() {
		return 0;
	}
	
	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeParcelable(business, flags);
	}
	
	public static final Creator<BusinessProfile> CREATOR = new Creator<BusinessProfile>() {
		@Override
		public BusinessProfile createFromParcel(Parcel in) {
			return new BusinessProfile(in);
		}
		
		@Override
		public BusinessProfile[] newArray(int size) {
			return new BusinessProfile[size];
		}
	};


	public Business getBusiness() {
		return business;
	}
}
