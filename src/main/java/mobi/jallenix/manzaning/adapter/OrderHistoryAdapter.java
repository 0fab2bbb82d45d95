/*
 * Shows past orders in a ListView, one row per OrderHistory. setOrders swaps in the caller's list
 * and redraws. getView inflates an adapter_shop_order row only when no recycled view is given, and
 * bind then fills it. bind shows a multi-shop title and icon when an order holds more than one
 * shop order, or the single shop's name and image otherwise. It then writes the status, date,
 * price and joined product descriptions, using getOrderState and getOrderStateTextViewColor to map
 * the state string to a label and a colour.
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

import androidx.core.content.ContextCompat;
import androidx.core.graphics.drawable.RoundedBitmapDrawable;
import androidx.core.graphics.drawable.RoundedBitmapDrawableFactory;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.BitmapImageViewTarget;

import java.util.ArrayList;

import mobi.jallenix.manzaning.R;
import mobi.jallenix.manzaning.api.model.OrderHistory;
import mobi.jallenix.manzaning.api.model.ShopOrderHistory;

public class OrderHistoryAdapter extends BaseAdapter {
    private Context mContext;

    /**
     * Holds the very list passed to setOrders, not a copy, so later edits by the caller show on
     * the next redraw.
     */
    ArrayList<OrderHistory> history = new ArrayList<>();

    public OrderHistoryAdapter(Context context) {
        super();
        this.mContext = context;
    }

    /**
     * The argument must not be null, because getCount calls size on the stored list.
     */
    public void setOrders(ArrayList<OrderHistory> orders) {
        this.history = orders;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return history.size();
    }

    @Override
    public Object getItem(int position) {
        return history.get(position);
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public int getViewTypeCount() {
        return 3;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Only a new row is inflated and bound. New and recycled rows then both go through bind
        // with the holder kept in the tag.
        if (convertView == null) {
            convertView = getConvertView();

            ViewHolder holder = new ViewHolder();
            ButterKnife.bind(holder, convertView);
            convertView.setTag(holder);
        }
        bind(position, (ViewHolder) convertView.getTag());
        return convertView;
    }

    private void bind(int position, final ViewHolder holder) {
        final OrderHistory orderHistory = history.get(position);

        // Two or more shop orders select the multi-shop label and icon. Otherwise get(0) is read,
        // so each order must hold at least one shop order.
        if (orderHistory.getShopOrders().size() > 1) {

            holder.orderNameTextView.setText(mContext.getString(R.string.multitienda));

            // The icon is decoded to a bitmap, cropped to fill the view and drawn as a circle in
            // setResource. The transparent placeholder leaves the view blank until the load
            // finishes.
            Glide
                    .with(mContext)
                    .load(R.drawable.ic_multitienda)
                    .asBitmap()
                    .centerCrop()
                    .placeholder(new ColorDrawable(Color.TRANSPARENT))
                    .into(new BitmapImageViewTarget(holder.shopImageView) {
                        @Override
                        protected void setResource(Bitmap resource) {
                            RoundedBitmapDrawable circularBitmapDrawable =
                                    RoundedBitmapDrawableFactory.create(mContext.getResources(), resource);
                            circularBitmapDrawable.setCircular(true);
                            holder.shopImageView.setImageDrawable(circularBitmapDrawable);
                        }
                    });
        }
        else {
            holder.orderNameTextView.setText(orderHistory.getShopOrders().get(0).getBusinessName());

            // A null or empty image address skips loading entirely.
            if (orderHistory.getShopOrders().get(0).getBusinessImage() != null && !orderHistory.getShopOrders().get(0).getBusinessImage().equals("")) {
                Glide
                        .with(mContext)
                        .load(orderHistory.getShopOrders().get(0).getBusinessImage())
                        .asBitmap()
                        .centerCrop()
                        .placeholder(new ColorDrawable(Color.TRANSPARENT))
                        .into(new BitmapImageViewTarget(holder.shopImageView) {
                            @Override
                            protected void setResource(Bitmap resource) {
                                RoundedBitmapDrawable circularBitmapDrawable =
                                        RoundedBitmapDrawableFactory.create(mContext.getResources(), resource);
                                circularBitmapDrawable.setCircular(true);
                                holder.shopImageView.setImageDrawable(circularBitmapDrawable);
                            }
                        });
            } else {
                // Clearing both the Glide request and the drawable stops a recycled row from
                // showing, or later receiving, the image of its previous order.
                Glide.clear(holder.shopImageView);
                holder.shopImageView.setImageDrawable(null);
            }
        }

        holder.orderStatusTextView.setText(getOrderState(orderHistory));
        holder.orderStatusTextView.setTextColor(ContextCompat.getColor(mContext, getOrderStateTextViewColor(orderHistory)));
        holder.orderDateTextView.setText(orderHistory.getDate());
        // Uses two decimals and a euro sign, so 12.5 becomes "12.50€". %.2f follows the default
        // locale, so the decimal separator may be a comma.
        holder.orderPriceTextView.setText(String.format("%.2f", orderHistory.getPrice()) + "€");

        // The text is emptied first because the loop below appends to it.
        holder.orderProductsTextView.setText("");

        // Strip the fixed description prefix, keeping only the product list
        for (ShopOrderHistory shopOrderHistory : orderHistory.getShopOrders()) {
            // Descriptions of all shop orders are appended with nothing between them, and null
            // descriptions are skipped.
            if (shopOrderHistory.getShopOrderDescription() != null)
                holder.orderProductsTextView.append(shopOrderHistory.getShopOrderDescription().replaceAll("Pedido de los siguientes productos:\n", ""));
        }

    }


    /**
     * Compares the state string exactly against five known values and returns the matching
     * localised label. Any other state gives an empty label, and a null state would throw.
     */
    private String getOrderState(OrderHistory orderHistory) {

        if(orderHistory.getState().contentEquals("paid")) {
            return mContext.getString(R.string.tracking_paid);
        }
        else if(orderHistory.getState().contentEquals("fail")) {
            return mContext.getString(R.string.tracking_fail);
        }
        else if(orderHistory.getState().contentEquals(("delivery"))) {
            return mContext.getString(R.string.tracking_delivery);
        }
        else if(orderHistory.getState().contentEquals("delivered")) {
            return mContext.getString(R.string.tracking_delivered);
        }
        else if (orderHistory.getState().contentEquals("canceled")) {
            return mContext.getString(R.string.tracking_cancelled);
        } else {
            return "";
        }
    }

    /**
     * Returns a colour resource id, which bind resolves with ContextCompat.getColor. Only
     * "delivery" gets green; every other state, including unknown ones, gets black.
     */
    private int getOrderStateTextViewColor(OrderHistory orderHistory) {
        return orderHistory.getState().contentEquals(("delivery")) ? R.color.green_open : R.color.bt_black;
    }

    private View getConvertView() {
        return LayoutInflater.from(mContext).inflate(R.layout.adapter_shop_order, null);
    }

    /**
     * Holds the views that ButterKnife binds once per inflated row; they are reused each time the
     * row is recycled.
     */
    class ViewHolder {
        @BindView(R.id.img_store)
        ImageView shopImageView;
        @BindView(R.id.order_name)
        TextView orderNameTextView;
        @BindView(R.id.order_status)
        TextView orderStatusTextView;
        @BindView(R.id.order_date)
        TextView orderDateTextView;
        @BindView(R.id.order_seedetail_button)
        TextView verDetallesButtton;
        @BindView(R.id.order_price)
        TextView orderPriceTextView;
        @BindView(R.id.order_product_names)
        TextView orderProductsTextView;
    }
}
