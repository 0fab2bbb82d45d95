/*
 * Wires the eight views of one product row into a ShopProductsAdapter.ViewHolder by resource id,
 * and clears them again on unbind. The constructor fills every field from the given root view.
 * unbind nulls the same fields so the holder stops holding the row's views.
 */
package mobi.jallenix.manzaning.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import mobi.jallenix.manzaning.R;

public class ShopProductsAdapter$ViewHolder_ViewBinding implements Unbinder {
  private ShopProductsAdapter.ViewHolder target;

  public ShopProductsAdapter$ViewHolder_ViewBinding(ShopProductsAdapter.ViewHolder target,
      View source) {
    this.target = target;

    // Each lookup fails at once, with a message naming the field, if the id is missing from the
    // row layout or the view has another type, so the layout and the holder must stay in step.
    target.removeProduct = Utils.findRequiredViewAsType(source, R.id.imageViewRemoveProduct, "field 'removeProduct'", ImageView.class);
    target.addProduct = Utils.findRequiredViewAsType(source, R.id.imageViewAddProduct, "field 'addProduct'", ImageView.class);
    target.name = Utils.findRequiredViewAsType(source, R.id.textViewProductName, "field 'name'", TextView.class);
    target.precio = Utils.findRequiredViewAsType(source, R.id.textViewPrecio, "field 'precio'", TextView.class);
    target.lastPrice = Utils.findRequiredViewAsType(source, R.id.textViewLastPrice, "field 'lastPrice'", TextView.class);
    target.cantidad = Utils.findRequiredViewAsType(source, R.id.textViewQuantity, "field 'cantidad'", TextView.class);
    target.productImage = Utils.findRequiredViewAsType(source, R.id.product_image_adapter, "field 'productImage'", ImageView.class);
    target.productUnitContainer = Utils.findRequiredViewAsType(source, R.id.product_unit_container, "field 'productUnitContainer'", LinearLayout.class);
  }

  @Override
  public void unbind() {
    ShopProductsAdapter.ViewHolder target = this.target;
    // Because the stored target is cleared first, a second unbind call throws instead of silently
    // nulling the fields again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.removeProduct = null;
    target.addProduct = null;
    target.name = null;
    target.precio = null;
    target.lastPrice = null;
    target.cantidad = null;
    target.productImage = null;
    target.productUnitContainer = null;
  }
}
