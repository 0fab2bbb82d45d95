/*
 * Describes a catalogue product in three forms: JSON fields renamed for Gson, a Parcel for passing
 * between components, and flags held as "1"/"0" strings that boolean getters and setters
 * translate. Three inner response types wrap a product list, a single product and a cid reply.
 * Equality and hashing depend only on id, so two products with the same id count as equal whatever
 * their quantity. Quantity and weight live only in memory: they are not parcelled and return to 0
 * and 50000 in a rebuilt copy.
 */
package mobi.jallenix.manzaning.api.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

public class Product implements Parcelable {
    @SerializedName("product_id")
    String id;
    @SerializedName("product_name")
    String name;
    @SerializedName("product_image")
    String image;
    @SerializedName("product_description")
    String desc;
    @SerializedName("product_price")
    String price;
    @SerializedName("product_need_car")
    String need_car;
    @SerializedName("product_need_ref")
    String need_ref;
    @SerializedName("business_name")
    String shop_name;
    @SerializedName("business_id")
    String sid;
    @SerializedName("product_last_price")
    String lastPrice;
    @SerializedName("product_active")
    String active;
    @SerializedName("product_shop_order")
    String shopOrder;
    @SerializedName("product_promo")
    String promo;
    @SerializedName("product_instant")
    String instant;
    /**
     * This default applies to every new instance, including copies rebuilt from a Parcel, because
     * writeToParcel does not carry weight.
     */
    private int weight = 50000;
    /**
     * Starts at zero and, like weight, is left out of parcelling.
     */
    int quantity = 0;
    /**
     * Declared as an inner, non-static class, so creating one directly needs an enclosing Product
     * instance.
     */
    public class ProductListResponse extends BasicResponse {
        @SerializedName("products")
        ArrayList<Product> products;
        public ArrayList<Product> getProducts() {
            return products;
        }
    }

    public class ProductDetailResponse extends BasicResponse {
        @SerializedName("product")
        Product product;
        public Product getProduct() {
            return product;

        }
    }

    public class ProductAskResponse extends BasicResponse {
        @SerializedName("cid")
        String cid;
        public String getCid() {
            return cid;
        }
    }

    public Product() {
    }

    public int getQuantity() {
        return quantity;
    }

    public void setQuantity(int quantity) {
        this.quantity = quantity;
    }

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getImage() {
        return image;
    }

    public String getPrice() {
        return price;
    }

    public String getDesc() {
        return desc;
    }

    public String getSid() {
        return sid;
    }

    public String getShop_name() {
        return shop_name;
    }

    /**
     * True only when the text is exactly "1"; equals is called on the field itself, so it must be
     * set before this is read.
     */
    public boolean getNeedCar() {
        return need_car.equals("1");
    }

    public boolean getNeedRef() {
        return need_ref.equals("1");
    }
    public int getWeight() {
        return weight;
    }
    public void setId(String id) {
        this.id = id;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setImage(String image) {
        this.image = image;
    }

    public void setPrice(String price) {
        this.price = price;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }

    public void setSid(String sid) {
        this.sid = sid;
    }

    public void setShop_name(String shop_name) {
        this.shop_name = shop_name;
    }

    /**
     * Stores the boolean as "1" or "0", the form getNeedCar compares against.
     */
    public void setNeed_car(boolean need_car) {
        this.need_car = need_car ? "1" : "0";
    }

    public void setNeed_ref(boolean need_ref) {
        this.need_ref = need_ref ? "1" : "0";
    }

    public String getLastPrice() {
        return lastPrice;
    }

    public void setLastPrice(String lastPrice) {
        this.lastPrice = lastPrice;
    }

    /**
     * Same "1" rule as the other flags; the field must be non-null before this is called.
     */
    public boolean getActive() {
        return active.equals("1");
    }

    public void setActive(boolean value) {
        active = value ? "1" : "0";
    }

    public String getShopOrder() {
        return shopOrder;
    }

    public void setShopOrder(String shopOrder) {
        this.shopOrder = shopOrder;
    }

    public boolean getPromo() {
        return promo.equals("1");
    }

    public void setPromo(boolean value) {
        promo = value ? "1" : "0";
    }

    public String getInstant() {
        return instant;
    }

    public void setInstant(String instant) {
        this.instant = instant;
    }

    public void setWeight(int weight) {
        this.weight = weight;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Writes fourteen strings. The Parcel constructor must read them in this order, and
     * ProductBusiness's constructor repeats the same sequence.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(id);
        dest.writeString(name);
        dest.writeString(image);
        dest.writeString(desc);
        dest.writeString(price);
        dest.writeString(need_car);
        dest.writeString(need_ref);
        dest.writeString(shop_name);
        dest.writeString(sid);
        dest.writeString(lastPrice);
        dest.writeString(active);
        dest.writeString(shopOrder);
        dest.writeString(promo);
        dest.writeString(instant);
    }

    protected Product(Parcel in) {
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

    public static final Creator<Product> CREATOR = new Creator<Product>() {
        @Override
        public Product createFromParcel(Parcel in) {
            return new Product(in);
        }

        @Override
        public Product[] newArray(int size) {
            return new Product[size];
        }
    };

    /**
     * Two Products are equal when their id text matches. A String argument is also accepted and
     * compared with the id directly. Any other type, or null, gives false.
     */
    @Override
    public boolean equals(Object obj) {
        if (obj != null && obj instanceof Product) {
            Product another = (Product) obj;
            return this.id.contentEquals(another.getId());
        } else if (obj != null && obj instanceof String) {
            String another = (String) obj;
            return this.id.contentEquals(another);
        }
        else return false;
    }

    @Override
    public int hashCode() {
        // Uses only the id so that hashing agrees with equals between Products; a null id hashes
        // to 0.
        return id == null ? 0 : id.hashCode();
    }

}
