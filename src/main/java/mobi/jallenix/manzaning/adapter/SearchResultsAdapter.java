/*
 * Lays out search results in one list in one of two modes. When both shops and products are null
 * or empty, every row is a category. Otherwise the rows are a shops separator, the shops, a
 * products separator and then the products. getCount, getItemViewType and getView share the same
 * position arithmetic, so any change to the section order must be made in all three. Result rows
 * and separator rows use different layouts, and each view type recycles only its own rows.
 */
package mobi.jallenix.manzaning.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.res.ResourcesCompat;
import androidx.core.graphics.drawable.RoundedBitmapDrawable;
import androidx.core.graphics.drawable.RoundedBitmapDrawableFactory;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.BitmapImageViewTarget;

import java.util.ArrayList;

import mobi.jallenix.manzaning.R;
import mobi.jallenix.manzaning.api.model.Category;
import mobi.jallenix.manzaning.api.model.Product;
import mobi.jallenix.manzaning.api.model.Shop;

public class SearchResultsAdapter extends BaseAdapter {

    Context mContext;
    private String searchTerm;
    private ArrayList<Category>categoriesList;

    private ArrayList<Shop> shopsList;
    private ArrayList<Product> productList;

    /**
     * View type ids must lie in 0 to getViewTypeCount() - 1, because the list view uses them to
     * pick a recycling pool.
     */
    private static final int TYPE_SEPARATOR_BUSINESS = 0;
    private static final int TYPE_SHOP = 1;
    private static final int TYPE_SEPARATOR_PRODUCT = 2;
    private static final int TYPE_PRODUCT = 3;
    private static final int TYPE_CATEGORY = 4;

    public SearchResultsAdapter(Context mContext, ArrayList<Category> categories, ArrayList<Shop> shopsList, ArrayList<Product> productList, String searchTerm) {
        this.shopsList = shopsList;
        this.productList = productList;
        this.searchTerm = searchTerm;
        this.mContext = mContext;
        this.categoriesList = categories;
    }

    @Override
    public int getCount() {
        // Category mode applies only when both lists are null or empty; categoriesList must then
        // be non-null.
        if((shopsList == null  || shopsList.size()<=0) && ( productList == null || productList.size() <= 0 )) {
            return categoriesList.size();
        } else {
            //1 separator business + 1 separator product
            int size = 2;
            //shops
            if(shopsList != null) {
                size += shopsList.size();
            }
            //products
            if(productList != null) {
                size += productList.size();
            }

            return size;
        }
    }

    @Override
    public Object getItem(int i) {
        return null;
    }

    @Override
    public long getItemId(int i) {
        return 0;
    }

    @Override
    public int getViewTypeCount() {
        // One type for each of the five TYPE_ constants, so a convertView passed back always comes
        // from a row of the same type.
        return 5;
    }

    @Override
    public int getItemViewType(int position) {
        if((shopsList == null  || shopsList.size()<=0) && ( productList == null || productList.size() <= 0 )) {
            return TYPE_CATEGORY;
        } else {
            int shopCount = shopsList != null ? shopsList.size() : 0;
            if (position == 0) {
                return TYPE_SEPARATOR_BUSINESS;
            }
            // With 2 shops, positions 1 and 2 are shops, 3 is the product separator, and 4 onward
            // are products.
            if (position < shopCount + 1) {
                return TYPE_SHOP;
            }
            if (position == shopCount + 1) {
                return TYPE_SEPARATOR_PRODUCT;
            }
            return TYPE_PRODUCT;
        }
    }

    @Override
    public View getView(int position, View convertView,  ViewGroup parent) {
        View view  = convertView;

        ViewHolder holder;
        if (view == null) {
            holder = new ViewHolder();
            // Shop, product and category rows use the search-row layout with all fields bound.
            // Separators use a separate layout where only separatorText is set.
            if ((getItemViewType(position) == TYPE_SHOP) || (getItemViewType(position) == TYPE_PRODUCT ) || (getItemViewType(position)== TYPE_CATEGORY)){
                view = LayoutInflater.from(mContext).inflate(R.layout.adapter_search_shop, null);
                ButterKnife.bind(holder, view);
            } else {
                view = LayoutInflater.from(mContext).inflate(R.layout.adapter_separator_layout, null);
                holder.separatorText = view.findViewById(R.id.text);

            }
            view.setTag(holder);
        } else {
            // A recycled view always has the same view type, so its holder has the fields this
            // branch needs.
            holder = (ViewHolder) view.getTag();
        }

        if(getItemViewType(position)== TYPE_CATEGORY) {
            Category c = categoriesList.get(position);
            holder.resultTitle.setText(c.getName());
            holder.resultSubtitle.setVisibility(View.GONE);

            Glide.with(mContext).load(c.getImage()).asBitmap().centerCrop().placeholder(new ColorDrawable(Color.TRANSPARENT)).into(holder.shopImg);
        } else if(getItemViewType(position) == TYPE_SEPARATOR_BUSINESS) {
            String title = mContext.getString(R.string.shops_that_have_this_name) + " \""+searchTerm+"\"";
            holder.separatorText.setText(title);
        } else if(getItemViewType(position) == TYPE_SHOP) {
            // Subtracting one skips the shops separator at position 0.
            final Shop s = shopsList.get(position - 1);
            holder.resultTitle.setText(s.getName());
            holder.resultSubtitle.setVisibility(View.GONE);
            // Clearing any pending load on this view stops an earlier, slower request from
            // painting another shop's image into a recycled row.
            Glide.clear(holder.shopImg);
            if (s.getImageUrl() != null) {
                // Only the last path segment is compared, so any URL ending in no-image.jpg shows
                // the local missing-image drawable without a network load.
                String[] arrayImg = s.getImageUrl().split("/");
                if (!arrayImg[arrayImg.length - 1].equals("no-image.jpg")) {
                    // Overriding setResource wraps the loaded bitmap in a circular drawable before
                    // it is shown.
                    Glide.with(mContext).load(s.getImageUrl()).asBitmap().centerCrop().placeholder(new ColorDrawable(Color.TRANSPARENT)).into(new BitmapImageViewTarget(holder.shopImg) {
                        @Override
                        protected void setResource(Bitmap resource) {
                            RoundedBitmapDrawable circularBitmapDrawable =
                                    RoundedBitmapDrawableFactory.create(mContext.getResources(), resource);
                            circularBitmapDrawable.setCircular(true);
                            holder.shopImg.setImageDrawable(circularBitmapDrawable);
                        }
                    });
                }else{
                    holder.shopImg.setImageDrawable(ResourcesCompat.getDrawable(mContext.getResources(), R.drawable.missing_image, null));
                }
            } else {
                holder.shopImg.setImageDrawable(ResourcesCompat.getDrawable(mContext.getResources(), R.drawable.missing_image, null));
            }
            // This runs after the image is set, and hides the image view completely for a shop
            // whose sid is null.
            holder.shopImg.setVisibility(s.getSid()!=null?View.VISIBLE:View.GONE);
        } else if(getItemViewType(position) == TYPE_SEPARATOR_PRODUCT) {
            String title = mContext.getString(R.string.shops_that_could_have_this_product) + " \""+searchTerm+"\"";
            holder.separatorText.setText(title);
        } else if(getItemViewType(position) == TYPE_PRODUCT) {
            int shopCount = shopsList != null ? shopsList.size() : 0;
            // Subtracting the separator before the shops and the one before the products gives the
            // list index. With 2 shops, position 4 maps to product 0.
            Product p = productList.get(position - shopCount - 2);
            holder.resultTitle.setText(p.getName());
            holder.resultSubtitle.setVisibility(View.VISIBLE);
            holder.resultSubtitle.setText(p.getShop_name());
            // Clearing the view's pending load keeps a previous row's image from arriving late in
            // this recycled row.
            Glide.clear(holder.shopImg);
            if (p.getImage() != null) {
                String[] imgName = p.getImage().split("/");
                if (!imgName[imgName.length - 1].equals("no-image.jpg")) {
                    Glide.with(mContext).load(p.getImage()).asBitmap().centerCrop().placeholder(new ColorDrawable(Color.TRANSPARENT)).into(new BitmapImageViewTarget(holder.shopImg) {
                        @Override
                        protected void setResource(Bitmap resource) {
                            RoundedBitmapDrawable circularBitmapDrawable =
                                    RoundedBitmapDrawableFactory.create(mContext.getResources(), resource);
                            circularBitmapDrawable.setCircular(true);
                            holder.shopImg.setImageDrawable(circularBitmapDrawable);
                        }
                    });
                }else{
                    holder.shopImg.setImageDrawable(ResourcesCompat.getDrawable(mContext.getResources(), R.drawable.missing_image, null));
                }
            } else {
                holder.shopImg.setImageDrawable(ResourcesCompat.getDrawable(mContext.getResources(), R.drawable.missing_image, null));
            }
            // Product rows hide the image when the product id is null, whatever the image URL was.
            holder.shopImg.setVisibility(p.getId()!=null?View.VISIBLE:View.GONE);
        }
        return view;
    }

    class ViewHolder{
        @BindView(R.id.img_store)
        ImageView shopImg;
        @BindView(R.id.result_title)
        TextView resultTitle;
        @BindView(R.id.result_subtitle)
        TextView resultSubtitle;
        /**
         * Not bound by annotation; set through findViewById only for separator rows, and null in
         * result-row holders.
         */
        TextView separatorText;
    }
}
