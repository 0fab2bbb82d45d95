/*
 * Holds one shop as Gson reads it from JSON, along with three response wrappers. One wrapper
 * carries a single shop with its products and comments, and the other two carry lists of shops
 * with counters and flags. Gson fills each field by its name or by its @SerializedName key, and
 * the getters return the values unchanged except for the boolean views built from string or
 * integer flags. A shop can also be passed between Android components as a Parcelable, so the
 * Parcel constructor and writeToParcel must handle the same fields in the same positions.
 */
package mobi.jallenix.manzaning.api.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

public class Shop extends GenericObject implements Parcelable {

    String sid;
    String name;
    double latitude;
    double longitude;
    float rating;
    String distance;
    String address;
    /**
     * Gson fills this from the timetable_array key, and when parceled it is rebuilt with
     * Timetable.CREATOR.
     */
    @SerializedName("timetable_array")
    ArrayList<Timetable> timetable;
    /**
     * Two image keys are read: image-url goes into imageUrl and image goes into imageUrlOpt, and
     * hasImage accepts either one.
     */
    @SerializedName("image-url")
    String imageUrl;
    @SerializedName("image")
    String imageUrlOpt;
    String description;
    @SerializedName("tags")
    ArrayList<Category> categories;
    String category_id;
    String category_name;
    String category_image;
    String open;
    @SerializedName("morning_timetable")
    String morSchedule;
    @SerializedName("afternoon_timetable")
    String aftSchedule;
    /**
     * Kept as the raw string; getProductsEnabled turns it into a boolean.
     */
    @SerializedName("products_enabled")
    String productsEnabled;
    String on_holidays;
    String width;
    String height;
    List<String> images;

    public boolean getProductsEnabled() {
        // True only for the exact string "1"; null, "0", "true" or any other value gives false,
        // and calling equals on the literal avoids a null dereference.
        return "1".equals(productsEnabled);
    }

    /**
     * Response for a single shop, carrying the shop, its product list, its comments, and the total
     * comment count from total-comments, which is kept apart from the comments list.
     */
    public class ShopResponse extends BasicResponse {

        @SerializedName("shop")
        Shop shop;
        @SerializedName("products")
        ArrayList<Product> shopProducts;
        @SerializedName("comments")
        ArrayList<BusinessComment> shop_comments;
        @SerializedName("total-comments")
        int nComments;

        public int getnComments() {
            return nComments;
        }

        public ArrayList<BusinessComment> getShop_comments() {
            return shop_comments;
        }

        public void setShop_comments(ArrayList<BusinessComment> shop_comments) {
            this.shop_comments = shop_comments;
        }

        public Shop getShop() {
            return shop;
        }

        public void setShop(Shop shop) {
            this.shop = shop;
        }

        public ArrayList<Product> getShopProducts() {
            return shopProducts;
        }
    }

    /**
     * Response for shop lists: the main list comes from shop-list and two more lists come from
     * shop-list-product and shop-list-name, along with the pending-order and unread-support
     * counters.
     */
    public class ShopListResponse extends BasicResponse {

        @SerializedName("shop-list")
        ArrayList<Shop> shopList;
        @SerializedName("pending-orders")
        int pendingOrders;
        @SerializedName("support_unread")
        int supportUnread;
        @SerializedName("shop-list-product")
        ArrayList<Shop> shopListProduct;
        @SerializedName("shop-list-name")
        ArrayList<Shop> shopListName;
        @SerializedName("has-historical")
        int has_historical;

        /**
         * Returns the shop-list array, which is null when the key is absent because Gson leaves
         * unmatched fields unset.
         */
        public ArrayList<Shop> getResult() {
            return shopList;
        }

        public ArrayList<Shop> getShopListProduct() {
            return shopListProduct;
        }

        public ArrayList<Shop> getShopListName() {
            return shopListName;
        }

        public int getPendingOrders() {
            return pendingOrders;
        }

        public int getSupportUnread() {
            return supportUnread;
        }

        public boolean mustShowHistorical() {
            // has-historical is an integer flag where only 1 counts as true, so 0, 2 or a missing
            // key all give false.
            return has_historical == 1;
        }
    }

    /**
     * Same as ShopListResponse but without the product and name lists, adding marketing banners
     * from shops-banners and a JSON boolean read from manzaning-open.
     */
    public class ShopListResponseOpt extends BasicResponse {

        @SerializedName("shop-list")
        ArrayList<Shop> shopList;
        @SerializedName("pending-orders")
        int pendingOrders;
        @SerializedName("support_unread")
        int supportUnread;
        @SerializedName("has-historical")
        int has_historical;
        @SerializedName("shops-banners")
        ArrayList<MarketingBanner> shopsBanners;
        @SerializedName("manzaning-open")
        boolean manzaningOpen;

        public ArrayList<Shop> getResult() {
            return shopList;
        }

        public int getPendingOrders() {
            return pendingOrders;
        }

        public int getSupportUnread() {
            return supportUnread;
        }

        public boolean mustShowHistorical() {
            // Same rule as in ShopListResponse: only the value 1 returns true.
            return has_historical == 1;
        }

        public ArrayList<MarketingBanner> getShopsBanners() {
            return shopsBanners;
        }

        public boolean isManzaningOpen() {
            return manzaningOpen;
        }
    }

    /**
     * The no-argument constructor leaves every field at its default, and Gson populates them
     * afterwards.
     */
    public Shop() {
    }

    public String getWidth() {
        return width;
    }

    public String getHeight() {
        return height;
    }

    public String getSid() {
        return sid;
    }

    public String getName() {
        return name;
    }

    public double getLatitude() {
        return latitude;
    }

    public double getLongitude() {
        return longitude;
    }

    public float getRating() {
        return rating;
    }

    public String getDistance() {
        return distance;
    }

    public String getAddress() {
        return address;
    }

    public ArrayList<Timetable> getTimetable() {
        return timetable;
    }

    public void setTimetable(ArrayList<Timetable> timetable) {
        this.timetable = timetable;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public String getImageUrlOpt() {
        return imageUrlOpt;
    }

    public List<String> getImages() {
        return images;
    }

    public String getCategoryId() {
        return category_id;
    }

    public String getCategoryName() {
        return category_name;
    }

    public String getCategoryImage() {
        return category_image;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getOpen() {
        return open;
    }

    public String getMorSchedule() {
        return morSchedule;
    }

    public String getAftSchedule() {
        return aftSchedule;
    }

    public String getOn_holidays() {
        return on_holidays;
    }

    public void setSid(String sid) {
        this.sid = sid;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }

    public ArrayList<Category> getCategories() {
        return categories;
    }

    public void setCategories(ArrayList<Category> categories) {
        this.categories = categories;
    }

    /*
        Parcelable mgmt.
     */
    protected Shop(Parcel in) {
        // readStringList fills an existing list instead of creating one, so images must be
        // allocated before the final read.
        images = new ArrayList<>();
        // Reads follow the exact order of writeToParcel, and moving one line would shift every
        // value read after it.
        sid = in.readString();
        name = in.readString();
        latitude = in.readDouble();
        longitude = in.readDouble();
        rating = in.readFloat();
        distance = in.readString();
        address = in.readString();
        // createTypedArrayList pairs with writeTypedList and returns null when a null list was
        // written.
        timetable = in.createTypedArrayList(Timetable.CREATOR);
        imageUrl = in.readString();
        description = in.readString();
        category_id = in.readString();
        category_name = in.readString();
        category_image = in.readString();
        open = in.readString();
        on_holidays = in.readString();
        in.readStringList(images);
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(sid);
        dest.writeString(name);
        dest.writeDouble(latitude);
        dest.writeDouble(longitude);
        dest.writeFloat(rating);
        dest.writeString(distance);
        dest.writeString(address);
        // writeTypedList flattens each Timetable through its own writeToParcel.
        dest.writeTypedList(timetable);
        dest.writeString(imageUrl);
        dest.writeString(description);
        dest.writeString(category_id);
        dest.writeString(category_name);
        dest.writeString(category_image);
        dest.writeString(open);
        dest.writeString(on_holidays);
        dest.writeStringList(images);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Android uses CREATOR to rebuild a Shop through the Parcel constructor and to allocate arrays
     * of shops.
     */
    public static final Creator<Shop> CREATOR = new Creator<Shop>() {
        @Override
        public Shop createFromParcel(Parcel in) {
            return new Shop(in);
        }

        @Override
        public Shop[] newArray(int size) {
            return new Shop[size];
        }
    };

    public boolean hasImage() {
        // True when either image field is non-null and non-empty; for example, an empty imageUrl
        // with a non-empty imageUrlOpt still returns true.
        return ((imageUrl != null) && (imageUrl.length() > 0)) || ((imageUrlOpt != null) && (imageUrlOpt.length() > 0));
    }
}
