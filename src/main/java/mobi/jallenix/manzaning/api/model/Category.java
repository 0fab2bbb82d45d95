/*
 * Holds one category parsed by Gson, with an inner response type for the category list, and can
 * travel between screens as a Parcelable. equals and hashCode look only at id. As a result,
 * contains, remove and set lookups treat categories with the same id as one, whatever their name,
 * image or selection. The parcel carries the selection as well, even though Gson skips it.
 */
package mobi.jallenix.manzaning.api.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

/**
 * A shop category. Two categories are equal when their ids are equal, so a category built from an
 * id alone matches the full one in a list. selected is screen state, not part of the JSON.
 */
public class Category implements Parcelable {

    String id;
    String name;
    String image;
    /**
     * transient keeps Gson from reading or writing it, so it starts false on every parsed
     * category.
     */
    transient boolean selected;

    public class CategoryListResponse extends BasicResponse {
        @SerializedName("category-list")
        ArrayList<Category> categories;

        /**
         * Null when the answer has no category-list key.
         */
        public ArrayList<Category> getResult() {
            return categories;
        }
    }

    public Category() {
    }

    public String getId() {
        return id;
    }

    /**
     * Changing id while the category sits in a HashSet or serves as a map key breaks lookups,
     * since its hash comes from id.
     */
    public void setId(String id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public String getImage() {
        return image;
    }

    public boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (!(o instanceof Category)) return false;
        String otherId = ((Category) o).id;
        // Two categories whose ids are both null count as equal.
        return id == null ? otherId == null : id.equals(otherId);
    }

    @Override
    public int hashCode() {
        // Matches equals: equal ids give equal hashes, and a null id maps to 0.
        return id == null ? 0 : id.hashCode();
    }

    /*
        Parcelable mgmt.
     */
    protected Category(Parcel in) {
        // Reads must follow the write order: id, name, image, then the selection byte.
        id = in.readString();
        name = in.readString();
        image = in.readString();
        selected = in.readByte() != 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(id);
        dest.writeString(name);
        dest.writeString(image);
        // The selection goes as one byte, 1 or 0, and any non-zero byte reads back as selected.
        dest.writeByte((byte) (selected ? 1 : 0));
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<Category> CREATOR = new Creator<Category>() {
        @Override
        public Category createFromParcel(Parcel in) {
            return new Category(in);
        }

        @Override
        public Category[] newArray(int size) {
            return new Category[size];
        }
    };
}
