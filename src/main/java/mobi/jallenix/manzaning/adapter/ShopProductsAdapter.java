/*
 * Lists a shop's products with add and remove buttons, and keeps the app-wide market cart in step
 * with each tap. setProductList replaces the rows and records how many of them came from a search.
 * getView binds each Product to a recycled row and tags both buttons with it. One shared click
 * listener changes the quantity, creates the cart and the shop entry when needed, and updates or
 * removes the product there. It then drops empty shop entries and the cart itself, posts EventBus
 * events and redraws the list.
 */
package mobi.jallenix.manzaning.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.res.ResourcesCompat;
import androidx.core.graphics.drawable.RoundedBitmapDrawable;
import androidx.core.graphics.drawable.RoundedBitmapDrawableFactory;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.BitmapImageViewTarget;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.Calendar;

import mobi.jallenix.manzaning.MyApplication;
import mobi.jallenix.manzaning.R;
import mobi.jallenix.manzaning.api.model.NewOrder;
import mobi.jallenix.manzaning.api.model.NewShopOrder;
import mobi.jallenix.manzaning.api.model.Product;
import mobi.jallenix.manzaning.api.model.Shop;
import mobi.jallenix.manzaning.events.ShopProductAddEvent;
import mobi.jallenix.manzaning.events.ShopProductEmptyEvent;

public class ShopProductsAdapter extends BaseAdapter {
    Context mContext;
    private String marketId;
    private Shop shop;
    private ArrayList<Product> productList;
    /**
     * Number of leading rows in productList whose names are shown in bold; 0 leaves every name
     * normal.
     */
    private int searchSize = 0;

    /**
     * Shared by every row's buttons. The tapped Product comes from the view tag set in getView,
     * and the view id tells add from remove.
     */
    private View.OnClickListener ocl = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            Product p = (Product) v.getTag();
            boolean addProduct = false;


            int id = v.getId();
            if (id == R.id.imageViewAddProduct) {
                addProduct = true;
                // Quantity is clamped to 0..99: adding at 99 stays at 99, and removing at 0 stays
                // at 0.
                p.setQuantity(Math.min(99, p.getQuantity() + 1));
            } else if (id == R.id.imageViewRemoveProduct) {
                p.setQuantity(Math.max(0, p.getQuantity() - 1));
            }

            // The cart is created on the first tap. A non-empty marketId makes a market order tied
            // to that market; a null or empty one makes a catalog order with an empty market id.
            if (MyApplication.getMarketCarrito() == null) {
                MyApplication.setMarketCarrito(new NewOrder());

                if (marketId != null && !marketId.equals("")) {
                    MyApplication.getMarketCarrito().setMarket_id(marketId);
                    MyApplication.getMarketCarrito().setOrder_type("market");
                } else {
                    MyApplication.getMarketCarrito().setMarket_id("");
                    MyApplication.getMarketCarrito().setOrder_type("catalog");
                }
            }

            int shopIndex = MyApplication.getMarketCarrito().getShopIndex(p.getSid());

            // A shop entry is created only when adding. Its index is the list size before the add,
            // so afterwards shopIndex points at the new entry.
            if (shopIndex == -1 && addProduct) {
                shopIndex = MyApplication.getMarketCarrito().getOrder_shop_orders().size();

                NewShopOrder sp = new NewShopOrder();
                sp.setShop_order_shop_id(p.getSid());
                sp.setShop_order_shop_name(p.getShop_name());
                sp.setShop(shop);

                Calendar c = Calendar.getInstance();
                // Calendar.MONTH counts from zero, hence the +1. Fields are not zero-padded, so
                // minute 5 is written as 5.
                String orderDate = c.get(Calendar.DATE) + "/" + (c.get(Calendar.MONTH) + 1) + "/" + c.get(Calendar.YEAR) + " " + c.get(Calendar.HOUR_OF_DAY) + ":" + c.get(Calendar.MINUTE);

                sp.setDate(orderDate);

                MyApplication.getMarketCarrito().getOrder_shop_orders().add(sp);
            }

            // Any quantity above zero, even after a removal, posts an add event and writes the new
            // quantity into the shop entry. A drop to zero instead takes the product out of an
            // existing entry.
            if (p.getQuantity() > 0) {
                EventBus.getDefault().post(new ShopProductAddEvent());

                MyApplication.getMarketCarrito().getOrder_shop_orders().get(shopIndex).updateProductUnit(p);
            } else if (!addProduct && shopIndex != -1 && shopIndex < MyApplication.getMarketCarrito().getOrder_shop_orders().size()) {
                MyApplication.getMarketCarrito().getOrder_shop_orders().get(shopIndex).removeProduct(p);
            }

            // When a removal leaves the shop entry with no products, the entry is removed and an
            // empty event is posted. Once no shop entries remain, the cart goes back to null, so
            // the next tap starts a fresh order.
            if (!addProduct && MyApplication.getMarketCarrito().getOrder_shop_orders().get(shopIndex).getShop_order_products().size() == 0) {
                MyApplication.getMarketCarrito().getOrder_shop_orders().remove(shopIndex);

                EventBus.getDefault().post(new ShopProductEmptyEvent());

                if (MyApplication.getMarketCarrito().getOrder_shop_orders().size() == 0) {
                    MyApplication.setMarketCarrito(null);
                }
            }

            // Redraws the rows so the counts, remove-button visibility and unit container match
            // the new quantity.
            notifyDataSetChanged();
        }
    };

    public ShopProductsAdapter(Context _context, String marketId, Shop shop) {
        this.productList = new ArrayList<>();
        this.mContext = _context;
        this.marketId = marketId;
        this.shop = shop;
    }

    @Override
    public int getCount() {
        return productList.size();
    }

    @Override
    public Object getItem(int position) {
        return null;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    /**
     * Copies the given list into a new one, so later changes to the caller's list do not reach the
     * adapter until this is called again.
     */
    public void setProductList(ArrayList<Product> list, int searchSize) {
        productList = new ArrayList<>();
        productList.addAll(list);
        this.searchSize = searchSize;
        notifyDataSetChanged();
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        final Product p = productList.get(position);

        if (convertView == null) {
            convertView = LayoutInflater.from(mContext).inflate(R.layout.adapter_product_list, null);
            holder = new ViewHolder();
            ButterKnife.bind(holder, convertView);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        String[] parts = p.getImage().split("/");

        // Only the last path segment of the image URL is compared. A URL ending in no-image.jpg
        // shows the local missing-image drawable instead of loading.
        if (!parts[parts.length-1].equals("no-image.jpg")) {
            // The loaded bitmap is wrapped in a circular drawable before it is shown. The
            // transparent placeholder blanks a recycled row while loading.
            Glide.with(mContext).load(p.getImage()).asBitmap().centerCrop().placeholder(new ColorDrawable(0)).into(new BitmapImageViewTarget(holder.productImage) {
                @Override
                protected void setResource(Bitmap resource) {
                    RoundedBitmapDrawable circularBitmapDrawable =
                            RoundedBitmapDrawableFactory.create(mContext.getResources(), resource);
                    circularBitmapDrawable.setCircular(true);
                    holder.productImage.setImageDrawable(circularBitmapDrawable);
                }
            });
        }else{
            // Clearing any pending load stops a request started for the recycled row's previous
            // product from later replacing the missing-image drawable.
            Glide.clear(holder.productImage);
            holder.productImage.setImageDrawable(ResourcesCompat.getDrawable(mContext.getResources(), R.drawable.missing_image, null));
        }

        holder.name.setText(p.getName());

        // With searchSize 3, positions 0 to 2 are bold and 3 onwards are normal. Both branches set
        // the typeface because rows are reused.
        if (position < searchSize) {
            holder.name.setTypeface(null, Typeface.BOLD);
        } else {
            holder.name.setTypeface(null, Typeface.NORMAL);
        }

        holder.precio.setText(p.getPrice() + "€");
        // Hidden on every bind and shown again only for a promo with a positive last price, so a
        // recycled row does not keep an old price.
        holder.lastPrice.setVisibility(View.INVISIBLE);

        if (p.getPromo()) {
            holder.precio.setTextColor(Color.RED);
            if(p.getLastPrice() != null && ! p.getLastPrice().equals("") && Double.valueOf(p.getLastPrice()) > 0){
                holder.lastPrice.setText(p.getLastPrice() + "€");
                holder.lastPrice.setVisibility(View.VISIBLE);
                holder.lastPrice.setPaintFlags(holder.lastPrice.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
            }
        } else {
            holder.precio.setTextColor(Color.BLACK);
        }

        holder.removeProduct.setTag(p);
        holder.addProduct.setTag(p);
        holder.addProduct.setOnClickListener(ocl);

        // At quantity zero, the remove button and the count are hidden and the unit container
        // takes no space.
        if (p.getQuantity() == 0) {
            holder.removeProduct.setVisibility(View.INVISIBLE);
            holder.removeProduct.setOnClickListener(ocl);
            holder.cantidad.setVisibility(View.INVISIBLE);
            holder.productUnitContainer.setVisibility(View.GONE);
        } else {
            holder.removeProduct.setVisibility(View.VISIBLE);
            holder.removeProduct.setOnClickListener(ocl);
            holder.cantidad.setVisibility(View.VISIBLE);
            holder.cantidad.setText(String.valueOf(p.getQuantity()));
            holder.productUnitContainer.setVisibility(View.VISIBLE);
        }

        return convertView;
    }

    class ViewHolder {
        @BindView(R.id.imageViewRemoveProduct)
        ImageView removeProduct;
        @BindView(R.id.imageViewAddProduct)
        ImageView addProduct;
        @BindView(R.id.textViewProductName)
        TextView name;
        @BindView(R.id.textViewPrecio)
        TextView precio;
        @BindView(R.id.textViewLastPrice)
        TextView lastPrice;
        @BindView(R.id.textViewQuantity)
        TextView cantidad;
        @BindView(R.id.product_image_adapter)
        ImageView productImage;
        @BindView(R.id.product_unit_container)
        LinearLayout productUnitContainer;


    }
}
