/*
 * Describes a service city with an id, a name, a default map centre and a maximum radius, which
 * Gson fills by field name. CityResponse holds the list read from the "cities" key. getDefaultCity
 * builds a fixed fallback city without any server data, and City is Parcelable with its three
 * numbers written as primitive doubles.
 */
package mobi.jallenix.manzaning.api.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

public class City implements Parcelable{
	
	private String city_id;
	
	private String city_name;
	
	private Double city_default_lat;
	
	private Double city_default_lon;
	
	private Double city_max_radius;

	public City() {
	}
	
	/**
	 * Builds a new instance with hard-coded values on every call, so callers never share one
	 * object.
	 */
	public static City getDefaultCity(){
		City city = new City();
		city.city_id = "eA";
		city.city_name = "Barcelona";
		city.city_default_lat = 41.3928564;
		city.city_default_lon = 2.1688928;
		city.city_max_radius = 20.0;
		return city;
	}

	public String getCity_id() {
		return city_id;
	}

	public String getCity_name() {
		return city_name;
	}

	public Double getCity_default_lat() {
		return city_default_lat;
	}

	public Double getCity_default_lon() {
		return city_default_lon;
	}

	public Double getCity_max_radius() {
		return city_max_radius;
	}


	@Override
	public int describeContents() {
		return 0;
	}
	
	/**
	 * The latitude, longitude and radius must be non-null here: writeDouble unboxes each Double,
	 * and a null would throw NullPointerException.
	 */
	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeString(city_id);
		dest.writeString(city_name);
		dest.writeDouble(city_default_lat);
		dest.writeDouble(city_default_lon);
		dest.writeDouble(city_max_radius);
	}
	
	/**
	 * The doubles are read back as primitives and boxed, so these fields are never null after
	 * unparcelling.
	 */
	protected City(Parcel in) {
		city_id = in.readString();
		city_name = in.readString();
		city_default_lat = in.readDouble();
		city_default_lon = in.readDouble();
		city_max_radius = in.readDouble();
	}
	
	public static final Creator<City> CREATOR = new Creator<City>() {
		@Override
		public City createFromParcel(Parcel in) {
			return new City(in);
		}
		
		@Override
		public City[] newArray(int size) {
			return new City[size];
		}
	};
	
	/**
	 * Wraps the "cities" array of a city-list response.
	 */
	public class CityResponse extends BasicResponse{
		
		@SerializedName("cities")
		ArrayList<City> citiesList;
		
		public ArrayList<City> getCitiesList(){
			return citiesList;
		}
	}
}
