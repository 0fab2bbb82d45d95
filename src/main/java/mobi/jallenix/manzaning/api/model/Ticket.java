package mobi.jallenix.manzaning.api.model;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * A charge a shop sent in a chat and the client accepted into the cart. Only the id goes to the
 * server with the order; image and price are for showing and adding up the cart.
 */
public class Ticket implements Parcelable {

    String id;
    String image;
    double price;

    public Ticket() {
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getImage() {
        return image;
    }

    public void setImage(String image) {
        this.image = image;
    }

    public double getPrice() {
        return price;
    }

    public void setPrice(double price) {
        this.price = price;
    }

    /*
        Parcelable mgmt.
     */
    protected Ticket(Parcel in) {
        id = in.readString();
        image = in.readString();
        price = in.readDouble();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(id);
        dest.writeString(image);
        dest.writeDouble(price);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<Ticket> CREATOR = new Creator<Ticket>() {
        @Override
        public Ticket createFromParcel(Parcel in) {
            return new Ticket(in);
        }

        @Override
        public Ticket[] newArray(int size) {
            return new Ticket[size];
        }
    };
}
