/*
 * Shows order history as a flat list in which each order becomes three kinds of row. A header row
 * shows the order's date, one row per shop order shows its name, price and image, and a footer row
 * shows the total, state, delivery method and delivery info. setOrders flattens orders into
 * HistoryModel entries whose type drives getItemViewType, the layout in getConvertView and the
 * branch in bind. Rows are inflated only when no recycled view is given, and each carries its
 * ViewHolder as its tag.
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

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bumptech.glide.Glide;

import java.util.ArrayList;

import mobi.jallenix.manzaning.R;
import mobi.jallenix.manzaning.api.model.Order;
import mobi.jallenix.manzaning.api.model.ShopOrder;
import mobi.jallenix.manzaning.utils.ImageUtils;
import mobi.jallenix.manzaning.utils.Utils;

public class OrderTrackingAdapter  extends BaseAdapter{
    private final static int TYPE_HEADER = 0;
    private final static int TYPE_SHOP_ORDER = 1;
    private final static int TYPE_FOOTER = 2;

    private Context mContext;
    ArrayList<HistoryModel> history;

    public OrderTrackingAdapter(Context mContext){
        history = new ArrayList<>();
        this.mContext = mContext;
    }

    /**
     * Appends to history instead of replacing it, so a second call adds rows after the first
     * batch. For example, orders with 2 and 1 shop orders give 7 rows: header, shop, shop, footer,
     * header, shop, footer.
     */
    public void setOrders(ArrayList<Order> orders){
        for (Order o:orders) {
            HistoryModel m = new HistoryModel();
            m.order = o;
            m.type = TYPE_HEADER;
            history.add(m);
            for (ShopOrder so:o.getShopOrders()) {
                HistoryModel s = new HistoryModel();
                s.shopOrder = so;
                s.type = TYPE_SHOP_ORDER;
                history.add(s);
            }
            HistoryModel f = new HistoryModel();
            f.order = o;
            f.type = TYPE_FOOTER;
            history.add(f);
        }
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return history.size();
    }

    @Override
    public int getViewTypeCount() {
        // Matches the three type constants 0-2 stored in history.
        return 3;
    }

    @Override
    public int getItemViewType(int position) {
        return history.get(position).type;
    }

    @Override
    public Object getItem(int position) {
        // bind reads history directly, so no item object is exposed.
        return null;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        // Recycled views come only from rows of the same type, so their tagged holder already
        // suits this layout.
        if (convertView == null) {
            convertView = getConvertView(position);
            ViewHolder holder = new ViewHolder();
            ButterKnife.bind(holder, convertView);
            convertView.setTag(holder);

        }
        bind(position, (ViewHolder)convertView.getTag());
        return convertView;
    }


    private void bind(int position, ViewHolder holder){
        if(getItemViewType(position) == TYPE_HEADER) {
            Order order = history.get(position).order;
            holder.orderDate.setText(order.getDate());
        } else if(getItemViewType(position) == TYPE_FOOTER) {
            Order order = history.get(position).order;
            holder.totalPrice.setText("Total: "+ Utils.getPrice(order.getPrice()));
            holder.deliveryState.setText(getOrderState(order));
            holder.deliveryMethod.setText("Método: "+getDeliveryMethodDisplayName(order.getDeliveryMethod()));
            holder.deliveryInfo.setText(getOrderDeliveryInfo(order));
        } else {
            ShopOrder so = history.get(position).shopOrder;
            holder.shopOrderName.setText(so.getShopName());
            holder.shopOrderPrice.setText(Utils.getPrice(so.getPrice()));
            // Without a shop image, any pending Glide request on the recycled ImageView is cleared
            // and its drawable removed, so an earlier row's image does not remain.
            if(so.hasShopImage())
            Glide.with(mContext).load(so.getShopImageUrl())
                    .placeholder(new ColorDrawable(Color.TRANSPARENT))
                    .bitmapTransform(ImageUtils.getRoundTransformation(mContext))
                    .into(holder.shopImg);
            else {
                Glide.clear(holder.shopImg);
                holder.shopImg.setImageDrawable(null);
            }
        }
    }

    /**
     * Unknown states give an empty string, and a null state throws.
     */
    private String getOrderState(Order o){
        if(o.getState().contentEquals("paid")){
            return  mContext.getString(R.string.tracking_paid);
        }else if (o.getState().contentEquals("fail")){
            return  mContext.getString(R.string.tracking_fail);
        }else if (o.getState().contentEquals("delivery")){
            return  mContext.getString(R.string.tracking_delivery);
        }else if (o.getState().contentEquals("delivered")){
            return  mContext.getString(R.string.tracking_delivered);
        }else if (o.getState().contentEquals("cancelled")){
            return  mContext.getString(R.string.tracking_cancelled);
        }
        return "";
    }

    /**
     * Delivery appends date and hour, and shop pickup appends the order number. Any other method
     * returns null, which a TextView shows as empty text.
     */
    private String getOrderDeliveryInfo(Order o){
        if(o.getDeliveryMethod().contentEquals("delivery")){
            return mContext.getString(R.string.datetime_delivery) + " "+ o.getDeliveryDate() +" "+o.getDeliveryHour();
        }else if (o.getDeliveryMethod().contentEquals("shop")){
            return mContext.getString(R.string.shop_pickup_info) + " "+ o.getNumber();
        }
        return null;
    }

    /**
     * Every method other than "delivery", including unknown values, is shown as the shop method.
     */
    private String getDeliveryMethodDisplayName(String method){
        if(method.contentEquals("delivery")){
            return mContext.getString(R.string.method_delivery);
        }else{
            return mContext.getString(R.string.method_shop);
        }
    }

    /**
     * Each type has its own layout; an unknown type returns null.
     */
    private View getConvertView(int position) {
        int resource = -1;
        View v = null;
        switch (getItemViewType(position)) {
            case TYPE_HEADER:
                resource = R.layout.adapter_order_header;
                break;
            case TYPE_SHOP_ORDER:
                resource = R.layout.adapter_tracking_shop_order;
                break;
            case TYPE_FOOTER:
                resource = R.layout.adapter_tracking_order_state;
                break;
            default:
                break;
        }

        if(resource != -1){
            v = LayoutInflater.from(mContext).inflate(resource, null);
        }

        return v;
    }


    /**
     * The binding class fills these with optional lookups, so only the fields whose ids exist in
     * the bound layout are set.
     */
    class ViewHolder {

        @BindView(R.id.delivery_method) TextView deliveryMethod;
        @BindView(R.id.total_price) TextView totalPrice;
        @BindView(R.id.delivery_state) TextView deliveryState;
        @BindView(R.id.delivery_info) TextView deliveryInfo;
        @BindView(R.id.order_name) TextView shopOrderName;
        @BindView(R.id.order_price) TextView shopOrderPrice;
        @BindView(R.id.order_date) TextView orderDate;
        @BindView(R.id.img_store) ImageView shopImg;

    }

    /**
     * Header and footer entries set order, shop-order entries set shopOrder, and type holds one of
     * the TYPE_ constants.
     */
    class HistoryModel {
        Order order;
        ShopOrder shopOrder;
        int type;
    }
}
