/*
 * Links an OrderHistoryAdapter.ViewHolder to one inflated order-history row through ButterKnife.
 * The constructor finds seven views by resource id, namely the shop image, name, status, date,
 * price, product names and detail button, and stores each in the holder. unbind sets every field
 * to null and clears target, so a second call throws IllegalStateException.
 */
package mobi.jallenix.manzaning.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import mobi.jallenix.manzaning.R;

public class OrderHistoryAdapter$ViewHolder_ViewBinding implements Unbinder {
  private OrderHistoryAdapter.ViewHolder target;

  public OrderHistoryAdapter$ViewHolder_ViewBinding(OrderHistoryAdapter.ViewHolder target,
      View source) {
    this.target = target;

    target.orderNameTextView = Utils.findRequiredViewAsType(source, R.id.order_name, "field 'orderNameTextView'", TextView.class);
    target.orderStatusTextView = Utils.findRequiredViewAsType(source, R.id.order_status, "field 'orderStatusTextView'", TextView.class);
    target.orderDateTextView = Utils.findRequiredViewAsType(source, R.id.order_date, "field 'orderDateTextView'", TextView.class);
    target.shopImageView = Utils.findRequiredViewAsType(source, R.id.img_store, "field 'shopImageView'", ImageView.class);
    target.orderPriceTextView = Utils.findRequiredViewAsType(source, R.id.order_price, "field 'orderPriceTextView'", TextView.class);
    target.orderProductsTextView = Utils.findRequiredViewAsType(source, R.id.order_product_names, "field 'orderProductsTextView'", TextView.class);
    // The detail button is looked up as a TextView, so the view with this id in the layout must be
    // a TextView or a subclass of it.
    target.verDetallesButtton = Utils.findRequiredViewAsType(source, R.id.order_seedetail_button, "field 'verDetallesButtton'", TextView.class);
  }

  @Override
  public void unbind() {
    OrderHistoryAdapter.ViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.orderNameTextView = null;
    target.orderStatusTextView = null;
    target.orderDateTextView = null;
    target.shopImageView = null;
    target.orderPriceTextView = null;
    target.orderProductsTextView = null;
    target.verDetallesButtton = null;
  }
}
