/*
 * Feeds a list with one chat row per shop, taken from a private copy of the list passed to
 * setShopsList. Each row shows the shop name and a picture loaded through Glide. The date, badge
 * and last-message text are set only when a row is first inflated, so reused rows keep them.
 * getItem returns the Shop at a position, and getItemId is the position itself.
 */
package mobi.jallenix.manzaning.adapter;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;

import java.util.ArrayList;

import mobi.jallenix.manzaning.R;
import mobi.jallenix.manzaning.api.model.Shop;

/**
 * One chat row per shop of a paid order. The caller opens the chat with the tapped row's shop, so
 * positions follow the list given to setShopsList.
 */
public class ShopChatAdapter extends BaseAdapter {

    private Context mContext;
    private ArrayList<Shop> shopsList = new ArrayList<>();

    public ShopChatAdapter(Context context) {
        this.mContext = context;
    }

    public void setShopsList(ArrayList<Shop> shops) {
        // A fresh copy, so later changes to the caller's list don't reach the adapter until it is
        // called again; passing null clears the rows.
        shopsList = new ArrayList<>();
        if (shops != null) shopsList.addAll(shops);
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return shopsList.size();
    }

    @Override
    public Object getItem(int position) {
        return shopsList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        Shop shop = shopsList.get(position);
        View rowView = convertView;
        if (rowView == null) {
            // Inflated with no parent, so the layout root's own layout params are dropped.
            rowView = LayoutInflater.from(mContext).inflate(R.layout.adapter_chat, null);
            // These are set only on inflation; that holds for recycled rows because every row gets
            // the same values.
            rowView.findViewById(R.id.chat_date).setVisibility(View.GONE);
            rowView.findViewById(R.id.chat_badge).setVisibility(View.GONE);
            ((TextView) rowView.findViewById(R.id.chat_last_message)).setText("Escribe a la tienda");
        }
        ((TextView) rowView.findViewById(R.id.chat_name)).setText(shop.getName());

        // Shops built from the cart carry only sid and name; they keep the layout's default image.
        String image = shop.getImageUrl() != null ? shop.getImageUrl() : shop.getImageUrlOpt();
        ImageView imageView = (ImageView) rowView.findViewById(R.id.img_chat);
        // An empty URL is treated like null and falls back to the default picture.
        if (image != null && image.length() > 0) {
            Glide.with(mContext).load(image).placeholder(new ColorDrawable(Color.TRANSPARENT)).into(imageView);
        } else {
            // Clearing first cancels any Glide load still pending for this view's previous shop,
            // which would otherwise overwrite the default image when it finished.
            Glide.clear(imageView);
            imageView.setImageResource(R.drawable.profile);
        }
        return rowView;
    }
}
