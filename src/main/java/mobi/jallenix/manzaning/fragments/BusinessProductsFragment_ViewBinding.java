/*
 * Binds the products fragment's grid and add button, and sends add-button taps through a
 * debouncing listener to addProduct. On unbind it clears both fields and removes the listener,
 * which may happen only once.
 */
package mobi.jallenix.manzaning.fragments;

import android.view.View;
import android.widget.Button;
import android.widget.GridView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import mobi.jallenix.manzaning.R;

public class BusinessProductsFragment_ViewBinding implements Unbinder {
  private BusinessProductsFragment target;

  /**
   * Kept so unbind can remove the listener after the fragment's add_product field has been nulled.
   */
  private View addProductView;

  public BusinessProductsFragment_ViewBinding(final BusinessProductsFragment target, View source) {
    this.target = target;

    View view;
    target.grid = Utils.findRequiredViewAsType(source, R.id.grid_products, "field 'grid'", GridView.class);
    view = Utils.findRequiredView(source, R.id.btn_add_product, "field 'add_product' and method 'addProduct'");
    target.add_product = Utils.castView(view, R.id.btn_add_product, "field 'add_product'", Button.class);
    addProductView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.addProduct();
      }
    });
  }

  @Override
  public void unbind() {
    BusinessProductsFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.grid = null;
    target.add_product = null;

    // Removing the listener drops the fragment reference that the anonymous listener captured, so
    // the button no longer reaches the fragment.
    addProductView.setOnClickListener(null);
    addProductView = null;
  }
}
