/*
 * A Parcelable model of a business profile that Gson fills from API JSON; each field's name, or
 * its @SerializedName, is its JSON key. Besides plain getters and setters it holds a timetable
 * list, which isValidTimetable checks as time ranges and getTimetableQueryParams turns into one
 * string per entry. The Parcel constructor reads fields in exactly the order writeToParcel writes
 * them, so any field added to one must be added to the other at the same position. Two inner
 * response classes each wrap a Business under a different JSON key.
 */
package mobi.jallenix.manzaning.api.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.Calendar;

public class Business implements Parcelable{

    String id;

    /**
     * Starts as an empty list because the Parcel constructor fills this existing list with
     * readStringList instead of creating a new one.
     */
    ArrayList<String> images= new ArrayList<>();
    ArrayList<Category> categories;

    String email;
    String profile;
    String token;
    String name;
    @SerializedName("person")
    String contactPerson;
    String business_cif;
    String address;
    String business_postal_code;
    @SerializedName("business_city")
    String addressCity;
    @SerializedName("business_number")
    String addressNumber;
    String description;
    String phone;
    String cc;
    String cc_address;
    String on_holidays;
    @SerializedName("image-url")
    String imageUrl;
    /**
     * Kept as the raw string from the API; isCallDisabled treats only the exact value "1" as
     * disabled.
     */
    @SerializedName("call_disabled")
    String callDisabled;

    /**
     * Primitive doubles, so a business whose JSON has no coordinates ends up at 0.0 for both.
     */
    @SerializedName("latitude")
    double gpsLat;
    @SerializedName("longitude")
    double gpsLon;
    @SerializedName("timetable_array")
    ArrayList<Timetable> timetable;

    /**
     * May be null when the JSON has no timetable_array; getTimetableQueryParams checks for that.
     */
    public ArrayList<Timetable> getTimetable() {
        return timetable;
    }

    public void setTimetable(ArrayList<Timetable> timetable) {
        this.timetable = timetable;
    }


    public String getId() {
        return this.id;
    }

    public String getEmail() {
        return email;
    }

    public String getProfile() {
        return profile;
    }

    public String getToken() {
        return token;
    }

    public String getName() {
        return name;
    }

    public String getContactPerson() {
        return contactPerson;
    }

    public String getCif() {
        return business_cif;
    }

    public String getAddress() {
        return address;
    }

    public String getDescription() {
        return description;
    }

    public String getPhone() {
        return phone;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public double getGpsLat() {
        return gpsLat;
    }

    public double getGpsLon() {
        return gpsLon;
    }

    public String getBillingAccount() {
        return cc;
    }

    public String getBillingAddress() {
        return cc_address;
    }

    public void setBillingAccount(String cc) {
        this.cc=cc;
    }

    public void setBillingAddress(String cc_address) {
        this.cc_address=cc_address;
    }

    public ArrayList<String> getImages() {
        return images;
    }

    public void setId(String id) {
        this.id=id;
    }

    public void setEmail(String email) {
        this.email=email;
    }

    public void setProfile(String profile) {
        this.profile=profile;
    }

    public void setName(String name) {
        this.name=name;
    }

    public void setContactPerson(String contactPerson) {
        this.contactPerson=contactPerson;
    }

    public void setCif(String cif) {
        this.business_cif=cif;
    }

    public void setAddress(String address) {
        this.address=address;
    }

    public void setDescription(String description) {
        this.description=description;
    }

    public void setPhone(String phone) {
        this.phone=phone;
    }

    public void setImageUrl(String image_url) {
        this.imageUrl=image_url;
    }

    public void setGpsLat(double gps_lat) {
        this.gpsLat=gps_lat;
    }

    public void setGpsLon(double gps_lon) {
        this.gpsLon=gps_lon;
    }

    public void setImages(ArrayList<String> images) {
        this.images=images;
    }

    public void setToken(String token) {
        this.token=token;
    }

    public String getAddressPostalCode() {
        return business_postal_code;
    }

    public void setAddressPostalCode(String addressPostalCode) {
        this.business_postal_code = addressPostalCode;
    }

    public String getAddressCity() {
        return addressCity;
    }

    public void setAddressCity(String addressCity) {
        this.addressCity = addressCity;
    }

    public String getAddressNumber() {
        return addressNumber;
    }

    public void setAddressNumber(String addressNumber) {
        this.addressNumber = addressNumber;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Plain concatenation, so a null part prints as "null"; for example "Gran Via", "12" and
     * "Madrid" give "Gran Via, 12 Madrid".
     */
    public String getAddressDisplay() {
        return  address + ", " + addressNumber + " " + addressCity;
    }

    /**
     * True only for a non-null, non-empty URL; an empty string counts as no image.
     */
    public boolean hasImage() {
        return imageUrl!=null && !imageUrl.isEmpty();
    }

    public ArrayList<Category> getCategories() {
        return categories;
    }

    public void setCategories(ArrayList<Category> categories) {
        this.categories = categories;
    }

    public String getOn_holidays() {
        return on_holidays;
    }

    public void setOn_holidays(String on_holidays) {
        this.on_holidays = on_holidays;
    }

    public Business(){
        //default constructor
    }
    /**
     * Android calls this to rebuild a Business from a Parcel, through the protected constructor,
     * and to size typed arrays.
     */
    public static final Creator<Business> CREATOR = new Creator<Business>() {
        @Override
        public Business createFromParcel(Parcel in) {
            return new Business(in);
        }

        @Override
        public Business[] newArray(int size) {
            return new Business[size];
        }
    };

    /**
     * Order: sixteen strings, latitude, longitude, images, timetable, categories, then
     * callDisabled and on_holidays last, matching writeToParcel.
     */
    protected Business(Parcel in) {
        this.id = in.readString();
        this.email = in.readString();
        this.profile = in.readString();
        this.token = in.readString();
        this.name = in.readString();
        this.contactPerson = in.readString();
        this.business_cif = in.readString();
        this.address = in.readString();
        this.business_postal_code = in.readString();
        this.addressCity = in.readString();
        this.addressNumber = in.readString();
        this.description = in.readString();
        this.phone = in.readString();
        this.cc = in.readString();
        this.cc_address = in.readString();
        this.imageUrl = in.readString();
        gpsLat = in.readDouble();
        gpsLon = in.readDouble();
        in.readStringList(images);
        // createTypedArrayList returns a new list, or null when a null list was written, so
        // timetable and categories can be null after a round trip.
        timetable = in.createTypedArrayList(Timetable.CREATOR);
        categories = in.createTypedArrayList(Category.CREATOR);
        callDisabled = in.readString();
        on_holidays = in.readString();
    }

    @Override
    public void writeToParcel(Parcel parcel, int i) {
        parcel.writeString(id);
        parcel.writeString(email);
        parcel.writeString(profile);
        parcel.writeString(token);
        parcel.writeString(name);
        parcel.writeString(contactPerson);
        parcel.writeString(business_cif);
        parcel.writeString(address);
        parcel.writeString(business_postal_code);
        parcel.writeString(addressCity);
        parcel.writeString(addressNumber);
        parcel.writeString(description);
        parcel.writeString(phone);
        parcel.writeString(cc);
        parcel.writeString(cc_address);
        parcel.writeString(imageUrl);
        parcel.writeDouble(gpsLat);
        parcel.writeDouble(gpsLon);
        parcel.writeStringList(images);
        parcel.writeTypedList(timetable);
        parcel.writeTypedList(categories);
        parcel.writeString(callDisabled);
        parcel.writeString(on_holidays);
    }

    /**
     * Returns false on the first timetable entry that has no days, lacks a first-range bound, or
     * has ranges out of order; an empty list passes. Each "HH:mm" text is split on ':' and set
     * onto Calendars cloned from ini1, so they share one date and the same seconds and compare
     * only by hour and minute. With two ranges it needs ini1 < end1 < ini2 < end2: 09:00-14:00
     * then 17:00-21:00 passes, while 09:00-14:00 then 13:00-20:00 fails because end1 is not before
     * ini2.
     */
    public boolean isValidTimetable() {

        for(Timetable t : timetable) {
            //no rango valido
            if(t.getDays()==null || t.getDays().size()==0|| t.getFirstRank().ini==null || t.getFirstRank().end==null) {
                return false;
            }

            //validate first rank range
            String[] iniRank1=t.getFirstRank().getTimeIni().split(":");
            // Today's date and current time; only hour and minute are overwritten, and every later
            // Calendar is a clone of this one, so leftover seconds cancel out in comparisons.
            final Calendar ini1 = Calendar.getInstance();
            ini1.set(Calendar.HOUR_OF_DAY, Integer.valueOf(iniRank1[0]));
            ini1.set(Calendar.MINUTE, Integer.valueOf(iniRank1[1]));

            String[] finRank1=t.getFirstRank().getTimeEnd().split(":");
            final Calendar end1 = (Calendar) ini1.clone();
            end1.set(Calendar.HOUR_OF_DAY, Integer.valueOf(finRank1[0]));
            end1.set(Calendar.MINUTE, Integer.valueOf(finRank1[1]));

            // Strict check: equal bounds such as 10:00-10:00 give compareTo 0 and are rejected.
            if(ini1.compareTo(end1)>=0) {
                return false;
            }

            // The second range is optional; when either of its bounds is null, only the first
            // range is checked.
            if(t.getLastRank().ini!=null && t.getLastRank().end!=null) {
                //validate last rank range
                String[] iniRank2=t.getLastRank().getTimeIni().split(":");
                final Calendar ini2 = (Calendar) ini1.clone();
                ini2.set(Calendar.HOUR_OF_DAY, Integer.valueOf(iniRank2[0]));
                ini2.set(Calendar.MINUTE, Integer.valueOf(iniRank2[1]));

                String[] finRank2=t.getLastRank().getTimeEnd().split(":");
                final Calendar end2 = (Calendar) ini1.clone();
                end2.set(Calendar.HOUR_OF_DAY, Integer.valueOf(finRank2[0]));
                end2.set(Calendar.MINUTE, Integer.valueOf(finRank2[1]));

                if(ini1.compareTo(end1)>=0) {
                    return false;
                }

                if(end1.compareTo(ini2)>=0) {
                    return false;
                }

                if(ini2.compareTo(end2)>=0) {
                    return false;
                }
            }
        }

        return true;
    }


    /**
     * Builds one string per timetable entry that has days: the days joined with '-', then '/' and
     * the first range's format, then '/' and the last range's format unless the entry is 24h. For
     * days "1" and "2" the result starts "1-2/". Entries with no days are skipped, and a null
     * timetable gives null rather than an empty list.
     */
    public ArrayList<String> getTimetableQueryParams() {
        if(timetable!=null) {
            final ArrayList<String> queryParams = new ArrayList<>();

            for(final Timetable t : timetable) {
                if(t.getDays()!=null && t.getDays().size()>0) {
                    String queryParam="";

                    String daysParam="";
                    for(final String day : t.getDays()) {
                        daysParam+=day+"-";
                    }
                    // Drops the trailing '-' left by the loop; the days list is non-empty here, so
                    // the string has at least one character to remove.
                    daysParam = daysParam.substring(0,daysParam.length()-1);

                    queryParam=daysParam+"/"+t.getFirstRank().getStringFormat();
                    if(!t.is24h()) {
                        queryParam+="/"+t.getLastRank().getStringFormat();
                    }

                    queryParams.add(queryParam);
                }
            }

            return queryParams;
        }

        return null;
    }

    /**
     * True only for exactly "1"; null or any other text means calls are allowed.
     */
    public boolean isCallDisabled() {
        return callDisabled!=null && callDisabled.contentEquals("1");
    }

    /**
     * Response whose Business comes from the "business-data" key.
     */
    public class BusinessResponse extends BasicResponse {
        @SerializedName("business-data")
        Business business;

        public Business getResult() {
            return business;
        }
    }

    /**
     * Same shape as BusinessResponse, but the Business comes from the "business-info" key.
     */
    public class BusinessInfoResponse extends BasicResponse {
        @SerializedName("business-info")
        Business business;

        public Business getResult() {
            return business;
        }
    }
}
