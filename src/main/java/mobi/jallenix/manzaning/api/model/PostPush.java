/*
 * Carries the data of one push notification, with field names matched to its payload for Gson. The
 * hyphenated keys business-name and business-image need SerializedName because they cannot be Java
 * identifiers. Every field is kept as a String, and a few getters convert on read: the badge
 * becomes an int, the support flag a boolean, and the chat id a presence test. The Parcel
 * constructor and writeToParcel handle all thirteen fields in one fixed order that must stay
 * aligned.
 */
package mobi.jallenix.manzaning.api.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

public class PostPush implements Parcelable {
    String alert;
    String alert_and;
    String badge;
    String support;
    String chatID;
    String order_reference;
    String mtype;
    String businessId;
    @SerializedName("business-name")
    String business_name;
    String click_action;
    String redirect;
    @SerializedName("business-image")
    String business_image;
    String sound;
    /**
     * True whenever a chat id was supplied, even an empty one.
     */
    public boolean hasChatID() {
        return chatID != null;
    }

    public String getAlertChat() {
        return alert_and;
    }

    public String getAlert() {
        return alert;
    }

    public void setAlert(String alert) {
        this.alert = alert;
    }
    /**
     * A missing badge gives 0; otherwise the text is parsed, so "3" gives 3, and non-numeric text
     * throws NumberFormatException.
     */
    public int getBadge() {
        int intBadge = 0;
        if (badge != null) {
            intBadge = Integer.valueOf(badge);
        }
        return intBadge;
    }
    /**
     * Only the exact text "1" counts; null, "0" and "true" all give false.
     */
    public boolean isSupport() {
        return "1".equals(support);
    }
    public String getChatID() {
        return chatID;
    }
    public String getOrderReference() {
        return order_reference;
    }
    public PostPush() {
    }
    /**
     * Reads in the same order writeToParcel writes. Here business_image comes before sound,
     * click_action and redirect, which differs from the order the fields are declared in.
     */
    protected PostPush(Parcel in) {
        alert = in.readString();
        alert_and = in.readString();
        badge = in.readString();
        support = in.readString();
        chatID = in.readString();
        order_reference = in.readString();
        mtype = in.readString();
        businessId = in.readString();
        business_name = in.readString();
        business_image = in.readString();
        sound = in.readString();
        click_action = in.readString();
        redirect = in.readString();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(alert);
        dest.writeString(alert_and);
        dest.writeString(badge);
        dest.writeString(support);
        dest.writeString(chatID);
        dest.writeString(order_reference);
        dest.writeString(mtype);
        dest.writeString(businessId);
        dest.writeString(business_name);
        dest.writeString(business_image);
        dest.writeString(sound);
        dest.writeString(click_action);
        dest.writeString(redirect);
    }
    public static final Creator<PostPush> CREATOR = new Creator<PostPush>() {
        @Override
        public PostPush createFromParcel(Parcel in) {
            return new PostPush(in);
        }

        @Override
        public PostPush[] newArray(int size) {
            return new PostPush[size];
        }
    };

    public String getType() {
        return mtype;
    }

    public String getBusinessId() {
        return businessId;
    }

    public void setBusinessId(String businessId) {
        this.businessId = businessId;
    }

    public String getBusiness_name() {
        return business_name;
    }

    public void setBusiness_name(String business_name) {
        this.business_name = business_name;
    }
    public String getBusiness_image() {
        return business_image;
    }

    public void setBusiness_image(String business_image) {
        this.business_image = business_image;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public String getSound() {
        return sound;
    }

    public void setSound(String sound) {
        this.sound = sound;
    }

    public String getClick_action() {
        return click_action;
    }

    public void setClick_action(String click_action) {
        this.click_action = click_action;
    }

    public String getRedirect() {
        return redirect;
    }

    public void setRedirect(String redirect) {
        this.redirect = redirect;
    }
}
