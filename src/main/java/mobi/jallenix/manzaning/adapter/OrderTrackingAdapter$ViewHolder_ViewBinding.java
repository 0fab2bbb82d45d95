/*
 * Fills an OrderTrackingAdapter.ViewHolder from a row view by looking up each of its eight fields
 * by id. Every lookup is optional, so a field stays null when the row layout lacks that id. This
 * lets one holder class serve the header, shop-order and footer layouts. No listeners are
 * attached, so unbind only nulls the fields, and a second call throws IllegalStateException.
 */
package mobi.jallenix.manzaning.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import mobi.jallenix.manzaning.R;

public class OrderTrackingAdapter$ViewHolder_ViewBinding implements Unbinder {
  private OrderTrackingAdapter.ViewHolder target;

  public OrderTrackingAdapter$ViewHolder_ViewBinding(OrderTrackingAdapter.ViewHolder target,
      View source) {
    this.target = target;

    target.deliveryMethod = Utils.findOptionalViewAsType(source, R.id.delivery_method, "field 'deliveryMethod'", TextView.class);
    target.totalPrice = Utils.findOptionalViewAsType(source, R.id.total_price, "field 'totalPrice'", TextView.class);
    target.deliveryState = Utils.findOptionalViewAsType(source, R.id.delivery_state, "field 'deliveryState'", TextView.class);
    target.deliveryInfo = Utils.findOptionalViewAsType(source, R.id.delivery_info, "field 'deliveryInfo'", TextView.class);
    // The shop order name and price use the order_name and order_price ids.
    target.shopOrderName = Utils.findOptionalViewAsType(source, R.id.order_name, "field 'shopOrderName'", TextView.class);
    target.shopOrderPrice = Utils.findOptionalViewAsType(source, R.id.order_price, "field 'shopOrderPrice'", TextView.class);
    target.orderDate = Utils.findOptionalViewAsType(source, R.id.order_date, "field 'orderDate'", TextView.class);
    target.shopImg = Utils.findOptionalViewAsType(source, R.id.img_store, "field 'shopImg'", ImageView.class);
  }

  @Override
  public void unbind() {
    OrderTrackingAdapter.ViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // target is cleared before the fields so any repeated unbind call hits the guard above.
    this.target = null;

    target.deliveryMethod = null;
    target.totalPrice = null;
    target.deliveryState = null;
    target.deliveryInfo = null;
    target.shopOrderName = null;
    target.shopOrderPrice = null;
    target.orderDate = null;
    target.shopImg = null;
  }
}
