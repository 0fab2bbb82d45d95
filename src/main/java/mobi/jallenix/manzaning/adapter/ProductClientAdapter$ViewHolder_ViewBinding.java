/*
 * Connects each of the seven fields of the client product row holder to its view in an inflated
 * row, and nulls them again on unbind. Each lookup checks both that the id exists and that the
 * view has the field's type. unbind may be called only once for each binding object.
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

public class ProductClientAdapter$ViewHolder_ViewBinding implements Unbinder {
  private ProductClientAdapter.ViewHolder target;

  /**
   * Each lookup throws if the id is missing from source or the view has another class, so the row
   * layout must contain all seven ids.
   */
  public ProductClientAdapter$ViewHolder_ViewBinding(ProductClientAdapter.ViewHolder target,
      View source) {
    this.target = target;

    target.productView = Utils.findRequiredViewAsType(source, R.id.product_linear, "field 'productView'", RelativeLayout.class);
    target.productName = Utils.findRequiredViewAsType(source, R.id.product_name, "field 'productName'", TextView.class);
    target.productImage = Utils.findRequiredViewAsType(source, R.id.big_product_img, "field 'productImage'", ImageView.class);
    target.productPrice = Utils.findRequiredViewAsType(source, R.id.product_price, "field 'productPrice'", TextView.class);
    target.productOldPrice = Utils.findRequiredViewAsType(source, R.id.product_old_price, "field 'productOldPrice'", TextView.class);
    target.productButton = Utils.findRequiredViewAsType(source, R.id.product_button, "field 'productButton'", Button.class);
    target.productShop = Utils.findRequiredViewAsType(source, R.id.product_shop, "field 'productShop'", TextView.class);
  }

  @Override
  public void unbind() {
    ProductClientAdapter.ViewHolder target = this.target;
    // this.target is cleared before the fields, so a repeated unbind throws instead of running
    // twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.productView = null;
    target.productName = null;
    target.productImage = null;
    target.productPrice = null;
    target.productOldPrice = null;
    target.productButton = null;
    target.productShop = null;
  }
}
