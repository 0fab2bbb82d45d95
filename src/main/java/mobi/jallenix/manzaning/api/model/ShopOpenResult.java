/*
 * Response carrying one open flag, which can be passed between Android components as a Parcelable.
 */
package mobi.jallenix.manzaning.api.model;

import android.os.Parcel;
import android.os.Parcelable;

public class ShopOpenResult extends BasicResponse implements Parcelable {

    private boolean open;

    protected ShopOpenResult(Parcel in) {
        // The flag travels as the text "true" or "false", and Boolean.valueOf returns true only
        // for "true" in any case, so null or any other string reads back as false.
        open = Boolean.valueOf(in.readString());
    }

    public ShopOpenResult() {
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(String.valueOf(open));
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<ShopOpenResult> CREATOR = new Creator<ShopOpenResult>() {
        @Override
        public ShopOpenResult createFromParcel(Parcel in) {
            return new ShopOpenResult(in);
        }

        @Override
        public ShopOpenResult[] newArray(int size) {
            return new ShopOpenResult[size];
        }
    };

    public boolean isOpen() {
        return open;
    }

    public void setOpen(boolean open) {
        this.open = open;
    }
}
