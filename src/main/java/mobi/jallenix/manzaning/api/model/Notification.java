/*
 * Models a client notification parsed by Gson, with inner response types for the notification list
 * and the unread count. It passes between screens as a Parcelable. The read flag is the only field
 * with a setter, so a screen can mark an item read on the device with setReaded.
 */
package mobi.jallenix.manzaning.api.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * A notification sent to the client. readed is 0 while unread; any value above 0 counts as read.
 * date comes as "yyyy-MM-dd HH:mm".
 */
public class Notification implements Parcelable {

    String title;
    String text;
    String date;
    int readed;

    /**
     * getNotifications returns null when the answer lacks the notifications key.
     */
    public class NotificationResponse extends BasicResponse {
        @SerializedName("notifications")
        List<Notification> notifications;

        public List<Notification> getNotifications() {
            return notifications;
        }
    }

    /**
     * Number of unread notifications, for the badge.
     */
    public class NotificationCountResponse extends BasicResponse {
        /**
         * Stays 0 when the key is missing from the answer.
         */
        @SerializedName("count")
        int count;

        public int getCount() {
            return count;
        }
    }

    public Notification() {
    }

    public String getTitle() {
        return title;
    }

    public String getText() {
        return text;
    }

    public String getDate() {
        return date;
    }

    public int getReaded() {
        return readed;
    }

    /**
     * Changes only this object; nothing here informs the server.
     */
    public void setReaded(int readed) {
        this.readed = readed;
    }

    /*
        Parcelable mgmt.
     */
    protected Notification(Parcel in) {
        // Order matches writeToParcel: title, text, date, then readed.
        title = in.readString();
        text = in.readString();
        date = in.readString();
        readed = in.readInt();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(title);
        dest.writeString(text);
        dest.writeString(date);
        dest.writeInt(readed);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<Notification> CREATOR = new Creator<Notification>() {
        @Override
        public Notification createFromParcel(Parcel in) {
            return new Notification(in);
        }

        @Override
        public Notification[] newArray(int size) {
            return new Notification[size];
        }
    };
}
