/*
 * Supplies a list view with one row per business product, drawn from the list passed to
 * setProducts. getView either reuses a recycled row and takes its holder from a tag keyed by
 * R.string.tag_holder, or inflates a new row and binds a fresh holder. It then attaches a click
 * handler that opens the add-ticket screen in edit mode for that row's product. Finally it calls
 * bind, which fills in the name, promo badge, prices and image.
 */
package mobi.jallenix.manzaning.adapter;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bumptech.glide.Glide;

import java.util.ArrayList;

import mobi.jallenix.manzaning.R;
import mobi.jallenix.manzaning.api.model.ProductBusiness;
import mobi.jallenix.manzaning.utils.ActivityUtil;

public class ProductAdapter extends BaseAdapter {

    ArrayList<ProductBusiness> products;
    Context mContext;

    public ProductAdapter(Context context) {
        products = new ArrayList<>();
        mContext = context;
    }

    /**
     * A null list is ignored and the previous products stay, but the view is still told to
     * refresh.
     */
    public void setProducts(ArrayList<ProductBusiness> prods) {
        if (prods != null) products = prods;
        notifyDataSetChanged();
    }


    @Override
    public int getCount() {
        return products.size();
    }

    @Override
    public Object getItem(int position) {
        return null;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {

        View view = convertView;
        ViewHolder holder;
        if (view == null) {
            view = LayoutInflater.from(mContext).inflate(R.layout.adapter_product, null);
            holder = new ViewHolder();
            ButterKnife.bind(holder, view);
            // Storing the holder under a resource-id key lets a recycled row skip the view lookups
            // on later calls.
            view.setTag(R.string.tag_holder, holder);
        } else {
            holder = (ViewHolder) view.getTag(R.string.tag_holder);
        }
        holder.productView.setTag(position);
        // A new listener replaces the old one on every call, and it captures the current position,
        // so a recycled row opens the product it now shows.
        holder.productView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ActivityUtil.startAddTicketActivityEditProduct(mContext, products.get(position));
            }
        });
        bind(holder, position);
        return view;
    }


    private void bind(final ViewHolder holder, int position) {
        ProductBusiness p = products.get(position);
        holder.productName.setText(p.getName());
        // The badge follows only the promo flag, so it can show even when the check below hides
        // the old price.
        if (p.getPromo()){
            holder.isPromo.setVisibility(View.VISIBLE);
        }else{
            holder.isPromo.setVisibility(View.GONE);
        }
        // A struck-out old price appears only for a promo product whose last price is non-empty,
        // not numerically zero and not equal to the current price. Short-circuiting keeps
        // Double.valueOf from ever parsing an empty string. For example, a last price of "0.00"
        // parses to 0.0 and counts as no promo.
        boolean noPromo = !p.getPromo() || p.getLastPrice().equals("") || ( Double.valueOf(p.getLastPrice()).equals(0.)) || p.getPrice().equals(p.getLastPrice());
        String txtPromo = p.getPrice()+"€";
        String txtLastPrice = p.getLastPrice() + "€";

        if (noPromo){
            txtPromo = p.getPrice()+"€";
            txtLastPrice = p.getPrice() + "€";
            // INVISIBLE keeps the old-price view's space in the layout, unlike GONE; its text is
            // still set to the current price.
            holder.productOldPrice.setVisibility(View.INVISIBLE);
        }else{
            holder.productOldPrice.setVisibility(View.VISIBLE);
        }
        holder.productPrice.setText(txtPromo);
        holder.productOldPrice.setText(txtLastPrice);
        // The strike-through flag is OR-ed in on every bind, so adding it again on a recycled row
        // changes nothing.
        holder.productOldPrice.setPaintFlags(holder.productOldPrice.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);

        // The transparent placeholder is shown while the new image loads, so a recycled row does
        // not keep the previous product's picture.
        Glide.with(mContext).load(p.getImage()).placeholder(new ColorDrawable(Color.TRANSPARENT)).into(holder.productImage);

    }


    /**
     * Fields are package-private so the binding class in this package can assign and clear them.
     */
    class ViewHolder {
        @BindView(R.id.product_linear) RelativeLayout productView;
        @BindView(R.id.product_name) TextView productName;
        @BindView(R.id.big_product_img) ImageView productImage;
        @BindView(R.id.product_price) TextView productPrice;
        @BindView(R.id.product_old_price) TextView productOldPrice;
        @BindView(R.id.product_button)Button productButton;
        @BindView(R.id.product_shop)TextView productShop;
        @BindView(R.id.product_ispromo)ImageView isPromo;
    }
}
