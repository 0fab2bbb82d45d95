/*
 * A Parcelable model of one rating comment, filled by Gson from keys such as rating_title and
 * rating_value. The Parcel form is four strings followed by a presence byte and, only when that
 * byte is 1, the rating as a double. Two inner classes wrap a list of comments under the
 * "comments" key: one extends BasicResponse, the other carries its own integer success flag.
 */
package mobi.jallenix.manzaning.api.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

public class BusinessComment implements Parcelable{

    @SerializedName("rating_title")
    String title;

    @SerializedName("client_image")
    String imageURL;

    @SerializedName("rating_comment")
    String commentText;

    @SerializedName("rating_date")
    String date;

    /**
     * Boxed so a missing rating stays null instead of becoming 0.0.
     */
    @SerializedName("rating_value")
    Double rating;

    public BusinessComment(){
        //default constructor
    }

    /**
     * Builds a comment directly from its five values; the rating may be null.
     */
    public BusinessComment(String title, String imageURL, String commentText, String date, Double rating) {
        this.title = title;
        this.imageURL = imageURL;
        this.commentText = commentText;
        this.date = date;
        this.rating = rating;
    }

    protected BusinessComment(Parcel in) {
        title = in.readString();
        imageURL = in.readString();
        commentText = in.readString();
        date = in.readString();
        // A presence flag precedes the rating, so a null rating stays null after a Parcel round
        // trip.
        rating = in.readByte() != 0 ? Double.valueOf(in.readDouble()) : null;
    }

    public static final Creator<BusinessComment> CREATOR = new Creator<BusinessComment>() {
        @Override
        public BusinessComment createFromParcel(Parcel in) {
            return new BusinessComment(in);
        }

        @Override
        public BusinessComment[] newArray(int size) {
            return new BusinessComment[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int i) {
        parcel.writeString(title);
        parcel.writeString(imageURL);
        parcel.writeString(commentText);
        parcel.writeString(date);
        // The double follows only when the flag is 1, so any reader must check the byte before
        // reading the rating.
        parcel.writeByte((byte) (rating != null ? 1 : 0));
        if (rating != null) {
            parcel.writeDouble(rating);
        }
    }

    public String getTitle() {
        return this.title;
    }
    public String getImageURL() { return this.imageURL; }
    public String getCommentText() { return this.commentText; }
    public String getDate() { return this.date; }
    public Double getRating() { return this.rating; }

    public void setTitle(String title) { this.title = title; }
    public void setImageURL(String imageURL) { this.imageURL = imageURL; }
    public void setCommentText(String commentText) { this.commentText = commentText; }
    public void setDate(String date) { this.date = date; }
    public void setRating(Double rating) { this.rating = rating; }

    /**
     * Response wrapper whose comment list comes from the "comments" key.
     */
    public class BusinessCommentResult extends BasicResponse {
        @SerializedName("comments")
        ArrayList<BusinessComment> shop_comments;

        public BusinessCommentResult(){}

        public ArrayList<BusinessComment> getShop_comments() {
            return shop_comments;
        }

        public void setShop_comments(ArrayList<BusinessComment> shop_comments) {
            this.shop_comments = shop_comments;
        }
    }

    /**
     * Wrapper that reads the list from "comments" and a numeric success field; success() is true
     * only when it equals 1, so 0 or 2 both give false.
     */
    public class CommentListResponse {
        int success;

        @SerializedName("comments")
        ArrayList<BusinessComment> commentsList;

        public CommentListResponse(){}

        public boolean success() {
            return success==1;
        }

        public ArrayList<BusinessComment> getResult() {
            return commentsList;
        }
    }
}
