/*
 * Binds ClientProductsFragment's grid and swipe-refresh layout from the source view, and unbind
 * clears both fields and throws if it is called a second time.
 */
package mobi.jallenix.manzaning.fragments;

import android.view.View;
import android.widget.GridView;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import mobi.jallenix.manzaning.R;

public class ClientProductsFragment_ViewBinding implements Unbinder {
  private ClientProductsFragment target;

  public ClientProductsFragment_ViewBinding(ClientProductsFragment target, View source) {
    this.target = target;

    // Both views are required, so a layout that lacks either id fails here, before initLayout can
    // use them.
    target.grid = Utils.findRequiredViewAsType(source, R.id.grid_products_client, "field 'grid'", GridView.class);
    target.productsRefresh = Utils.findRequiredViewAsType(source, R.id.client_products_refresh_layout, "field 'productsRefresh'", SwipeRefreshLayout.class);
  }

  @Override
  public void unbind() {
    ClientProductsFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.grid = null;
    target.productsRefresh = null;
  }
}
