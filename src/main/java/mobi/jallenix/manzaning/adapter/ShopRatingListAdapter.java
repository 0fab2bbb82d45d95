/*
 * Shows one row per shop, with its name and a round image, for rating the shops of an order.
 * setShopOrderMap reduces the given ShopOrder list to one entry per shop name, and getView binds
 * each entry to a recycled row.
 */
package mobi.jallenix.manzaning.adapter;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bumptech.glide.Glide;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import mobi.jallenix.manzaning.R;
import mobi.jallenix.manzaning.api.model.ShopOrder;
import mobi.jallenix.manzaning.utils.ImageUtils;

public class ShopRatingListAdapter extends BaseAdapter {
    Context mContext;
    ArrayList<ShopOrder> shopOrderList;
    /**
     * Adapter to manage rate by shop list in rate screen
     */
    public ShopRatingListAdapter(Context c, ArrayList<ShopOrder> shopOrderList){
        this.mContext = c;
        setShopOrderMap(shopOrderList);
    }
    /**
     * The first ShopOrder seen for each shop name is kept, and later ones with the same name are
     * skipped; a null list gives an empty adapter. Rows follow the HashMap's iteration order, not
     * the input order, so entries are read back by position through getShopOrderList rather than
     * from the original list.
     */
    public void setShopOrderMap(ArrayList<ShopOrder> shopOrderList){
        Map<String, ShopOrder> shopOrderMap = new HashMap<>();
        if(shopOrderList != null){
            for(ShopOrder shopOrder : shopOrderList)
                if(!shopOrderMap.containsKey(shopOrder.getShopName()))
                    shopOrderMap.put(shopOrder.getShopName(), shopOrder);
        }
        this.shopOrderList = new ArrayList<>(shopOrderMap.values());
        notifyDataSetChanged();
    }

    /**
     * Returns the adapter's own deduplicated list in display order, not a copy.
     */
    public ArrayList<ShopOrder> getShopOrderList() {
        return shopOrderList;
    }

    @Override
    public int getCount() {
        return shopOrderList.size();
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
    public View getView(int position, View convertView, ViewGroup parent) {

        ViewHolder holder;
        final ShopOrder so = shopOrderList.get(position);

        if (convertView == null) {
            convertView = LayoutInflater.from(mContext).inflate(R.layout.adapter_shop_rate, null);
            holder = new ViewHolder();
            ButterKnife.bind(holder, convertView);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        holder.storeName.setText(so.getShopName());
        // Without a shop image, clearing the pending load and the drawable stops a recycled row
        // from showing, or later receiving, the previous shop's image.
        if(so.hasShopImage()) {
            Glide.with(mContext).load(so.getShopImageUrl())
                    .placeholder(new ColorDrawable(0))
                    .transform(ImageUtils.getRoundTransformation(mContext))
                    .into(holder.storeImg);
        } else {
            Glide.clear(holder.storeImg);
            holder.storeImg.setImageDrawable(null);
        }
        return convertView;
    }

    class ViewHolder{
        @BindView(R.id.shop_name)
        TextView storeName;
        @BindView(R.id.img_store)
        ImageView storeImg;
    }
}
