/*
 * Product variant for business listings, with its own list response and CREATOR so that
 * unparcelling yields ProductBusiness objects. It inherits writeToParcel from Product, so its
 * constructor must read the same fourteen strings in Product's order. The price getters and
 * setters read and write the inherited fields directly.
 */
package mobi.jallenix.manzaning.api.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

public class ProductBusiness extends Product implements Parcelable {
    public class ProductBusinessListResponse extends BasicResponse {
        @SerializedName("products")
        ArrayList<ProductBusiness> products;
        public ArrayList<ProductBusiness> getProducts() {
            return products;
        }
    }

    @Override
    public String getPrice() {
        return price;
    }

    @Override
    public void setPrice(String price) {
        this.price = price;
    }

    @Override
    public String getLastPrice() {
        return lastPrice;
    }

    @Override
    public void setLastPrice(String lastPrice) {
        this.lastPrice = lastPrice;
    }
    /**
     * The implicit call to Product's no-argument constructor runs first. That leaves weight at
     * 50000 and quantity at 0 before any fields are read.
     */
    protected ProductBusiness(Parcel in) {
        id = in.readString();
        name = in.readString();
        image = in.readString();
        desc = in.readString();
        price = in.readString();
        need_car = in.readString();
        need_ref = in.readString();
        shop_name = in.readString();
        sid = in.readString();
        lastPrice = in.readString();
        active = in.readString();
        shopOrder = in.readString();
        promo = in.readString();
        instant = in.readString();
    }
    /**
     * Hides Product.CREATOR, so Android, which looks the field up on the concrete class, builds
     * ProductBusiness objects from this one.
     */
    public static final Creator<ProductBusiness> CREATOR = new Creator<ProductBusiness>() {
        @Override
        public ProductBusiness createFromParcel(Parcel in) {
            return new ProductBusiness(in);
        }

        @Override
        public ProductBusiness[] newArray(int size) {
            return new ProductBusiness[size];
        }
    };
}
