/*
 * Holds one chat message that Gson parses from the server's JSON, with the "image-url" and
 * "ticket-id" keys mapped by annotation, and passes it between Android components as a Parcelable.
 * Raw strings are stored as received and interpreted only when read. The status string becomes a
 * TicketStatus, the read flag becomes a boolean and the date is reformatted for display. The
 * nested MessageListResponse wraps a chat together with its message list.
 */
package mobi.jallenix.manzaning.api.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;

public class Message implements Parcelable {
    String origin;
    String type;
    String text;
    String date;
    String reference;
    float price;
    @SerializedName("image-url")
    String imageUrl;
    /**
     * Stored as the raw string from the server; only the exact value "1" counts as read in
     * isReaded.
     */
    String readed;
    @SerializedName("ticket-id")
    String ticketId;
    String status;

    /**
     * Matching is exact and case-sensitive, so a null status or any value other than the four
     * known words yields NONE; for example "Paid" returns NONE.
     */
    public TicketStatus getTicketStatus() {
        if(status != null) {
            if(this.status.contentEquals("paid"))
                return TicketStatus.PAID;
            else if(this.status.contentEquals("accepted"))
                return TicketStatus.ACCEPTED;
            else if(this.status.contentEquals("expired"))
                return TicketStatus.EXPIRED;
            else if(this.status.contentEquals("draft"))
                return TicketStatus.DRAFT;
        }
        return TicketStatus.NONE;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    /**
     * An empty string counts the same as null, so only a non-empty URL reports an image.
     */
    public boolean hasImage() {
        return ( (imageUrl!=null) && (imageUrl.length()>0) );
    }

    public class MessageListResponse extends BasicResponse {
        @SerializedName("chat")
        Chat chat;

        @SerializedName("message-list")
        ArrayList<Message> messageList;

        public Chat getChat() {
            return chat;
        }

        public ArrayList<Message> getMessages() {
            return messageList;
        }
    }

    public String getOrigin() {
        return origin;
    }

    public String getType() {
        return type;
    }

    public String getText() {
        return text;
    }

    public boolean isReaded() {
        return (readed != null) && (readed.contentEquals("1"));
    }

    /**
     * Parses the stored date with the pattern yyyy-MM-dd HH:mm:ss and returns it as dd/MM/yy
     * HH:mm, which drops the seconds. Both formatters use the default time zone, so the clock time
     * is unchanged. A null or unparseable date is caught and yields an empty string instead of an
     * exception.
     */
    public String getDate() {
        String ret = "";
        try {
            SimpleDateFormat myDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
            SimpleDateFormat outDateFormat = new SimpleDateFormat("dd/MM/yy HH:mm");
            Calendar moreRecentDate = Calendar.getInstance();
            moreRecentDate.setTime(myDateFormat.parse(date));
            ret = outDateFormat.format(moreRecentDate.getTime());
        } catch (Exception e) {
        }
        return ret;
    }

    public String getReference() {
        return reference;
    }

    public float getPrice() {
        return price;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public String getTicketId() {
        return ticketId;
    }

    /**
     * Rebuilds messages through the protected Parcel constructor, which reads the fields in the
     * same order that writeToParcel wrote them.
     */
    public static final Parcelable.Creator<Message> CREATOR = new Parcelable.Creator<Message>() {
        @Override
        public Message createFromParcel(Parcel in) {
            return new Message(in);
        }

        @Override
        public Message[] newArray(int size) {
            return new Message[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The write order must match the read order in the Parcel constructor field for field, so
        // a new field has to be added at the same position in both.
        dest.writeString(origin);
        dest.writeString(type);
        dest.writeString(text);
        dest.writeString(date);
        dest.writeString(reference);
        dest.writeFloat(price);
        dest.writeString(imageUrl);
        dest.writeString(readed);
        dest.writeString(ticketId);
        dest.writeString(status);
    }

    protected Message(Parcel in) {
        origin = in.readString();
        type = in.readString();
        text = in.readString();
        date = in.readString();
        reference = in.readString();
        price = in.readFloat();
        imageUrl = in.readString();
        readed = in.readString();
        ticketId = in.readString();
        status = in.readString();
    }

    /**
     * Leaves every string field null and price at 0 until values are assigned.
     */
    public Message() {
    }

    public static enum TicketStatus {
        DRAFT, PAID, EXPIRED, ACCEPTED, NONE
    }
}
