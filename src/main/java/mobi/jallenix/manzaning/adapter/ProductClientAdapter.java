/*
 * Supplies a list view with one row per client product, using the same row layout as the business
 * product list but also showing the shop name and button. getView recycles rows through a holder
 * kept under the R.string.tag_holder key. It tags the row and its button with their position and
 * wires both to open the product detail screen. It then calls bind to fill in the name, prices,
 * shop and image.
 */
package mobi.jallenix.manzaning.adapter;

import android.app.Activity;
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
import mobi.jallenix.manzaning.api.model.Product;
import mobi.jallenix.manzaning.utils.ActivityUtil;

public class ProductClientAdapter extends BaseAdapter {

    ArrayList<Product> products;
    Activity mContext;

    public ProductClientAdapter(Activity context) {
        products = new ArrayList<Product>();
        mContext = context;
    }

    /**
     * A null list keeps the current products; notifyDataSetChanged runs either way.
     */
    public void setProducts(ArrayList<Product> prods) {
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
            view.setTag(R.string.tag_holder, holder);
        } else {
            holder = (ViewHolder) view.getTag(R.string.tag_holder);
        }
        // The position is stored on each clickable view and read back in onClick, so a recycled
        // row opens the product it shows now. The cast unboxes the Integer tag.
        holder.productView.setTag(position);
        holder.productView.setOnClickListener(new View.OnClickListener(){
            @Override
            public void onClick(View view) {
                ActivityUtil.startProductDetailActivity(mContext, products.get((int) view.getTag()).getId(), true);
            }
        });
        // The button carries its own position tag and listener, so a tap on it opens the same
        // detail screen as a tap on the row.
        holder.productButton.setTag(position);
        holder.productButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ActivityUtil.startProductDetailActivity(mContext, products.get((int) view.getTag()).getId(),true);
            }
        });

        bind(holder, position);
        return view;
    }


    private void bind(final ViewHolder holder, int position) {
        Product p = products.get(position);
        holder.productName.setText(p.getName());

        // Old price is shown only for a promo product whose last price is non-empty, not parsed as
        // zero and not equal to the current price. The empty check runs first so Double.valueOf
        // never sees "".
        boolean noPromo = !p.getPromo() || p.getLastPrice().equals("") || ( Double.valueOf(p.getLastPrice()).equals(0.)) || p.getPrice().equals(p.getLastPrice());
        String txtPromo = p.getPrice()+"€";
        String txtLastPrice = p.getLastPrice() + "€";

        if (noPromo){
            txtPromo = p.getPrice()+"€";
            txtLastPrice = p.getPrice() + "€";
            // INVISIBLE keeps the old-price view's space; it still gets the current price as text.
            holder.productOldPrice.setVisibility(View.INVISIBLE);
        }else{
            holder.productOldPrice.setVisibility(View.VISIBLE);
        }
        holder.productPrice.setText(txtPromo);
        holder.productOldPrice.setText(txtLastPrice);
        // Adding the strike-through flag again on a recycled row leaves it unchanged.
        holder.productOldPrice.setPaintFlags(holder.productOldPrice.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);

        // Button and shop name are made visible on every bind, so any row inflated from the shared
        // layout shows them.
        holder.productButton.setVisibility(View.VISIBLE);
        holder.productShop.setVisibility(View.VISIBLE);
        holder.productShop.setText(p.getShop_name());

        // The transparent placeholder covers a recycled row's old image until the new one loads.
        Glide.with(mContext).load(p.getImage()).placeholder(new ColorDrawable(Color.TRANSPARENT)).into(holder.productImage);

    }


    /**
     * Package-private fields let the binding class in this package assign them.
     */
    class ViewHolder {
        @BindView(R.id.product_linear) RelativeLayout productView;
        @BindView(R.id.product_name) TextView productName;
        @BindView(R.id.big_product_img) ImageView productImage;
        @BindView(R.id.product_price) TextView productPrice;
        @BindView(R.id.product_old_price) TextView productOldPrice;
        @BindView(R.id.product_button)Button productButton;
        @BindView(R.id.product_shop) TextView productShop;
    }
}
