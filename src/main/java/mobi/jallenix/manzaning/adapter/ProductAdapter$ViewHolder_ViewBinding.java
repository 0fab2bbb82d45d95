/*
 * Connects each field of the product row holder to its view in an inflated row, and later clears
 * those fields. The constructor looks up all eight views by id and casts each to the field's type.
 * unbind sets the same eight fields to null and can run only once for each binding object.
 */
package mobi.jallenix.manzaning.adapter;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import mobi.jallenix.manzaning.R;

public class ProductAdapter$ViewHolder_ViewBinding implements Unbinder {
  /**
   * Holds the holder until unbind runs; null afterwards marks this binding as already cleared.
   */
  private ProductAdapter.ViewHolder target;

  /**
   * Each lookup throws if source has no view with that id or the view is not of the given class,
   * so the row layout must contain all eight ids; the quoted field name is used in that error
   * message.
   */
  public ProductAdapter$ViewHolder_ViewBinding(ProductAdapter.ViewHolder target, View source) {
    this.target = target;

    target.productView = Utils.findRequiredViewAsType(source, R.id.product_linear, "field 'productView'", RelativeLayout.class);
    target.productName = Utils.findRequiredViewAsType(source, R.id.product_name, "field 'productName'", TextView.class);
    target.productImage = Utils.findRequiredViewAsType(source, R.id.big_product_img, "field 'productImage'", ImageView.class);
    target.productPrice = Utils.findRequiredViewAsType(source, R.id.product_price, "field 'productPrice'", TextView.class);
    target.productOldPrice = Utils.findRequiredViewAsType(source, R.id.product_old_price, "field 'productOldPrice'", TextView.class);
    target.productButton = Utils.findRequiredViewAsType(source, R.id.product_button, "field 'productButton'", Button.class);
    target.productShop = Utils.findRequiredViewAsType(source, R.id.product_shop, "field 'productShop'", TextView.class);
    target.isPromo = Utils.findRequiredViewAsType(source, R.id.product_ispromo, "field 'isPromo'", ImageView.class);
  }

  @Override
  public void unbind() {
    ProductAdapter.ViewHolder target = this.target;
    // Reading target and nulling this.target before touching fields makes a second unbind throw
    // instead of quietly clearing the holder again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.productView = null;
    target.productName = null;
    target.productImage = null;
    target.productPrice = null;
    target.productOldPrice = null;
    target.productButton = null;
    target.productShop = null;
    target.isPromo = null;
  }
}
