/*
 * Links ShopCatalogFragment's three view fields to the views with the given ids in the inflated
 * layout, and clears them again on unbind.
 */
package mobi.jallenix.manzaning.fragments;

import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.RelativeLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import mobi.jallenix.manzaning.R;

public class ShopCatalogFragment_ViewBinding implements Unbinder {
  private ShopCatalogFragment target;

  public ShopCatalogFragment_ViewBinding(ShopCatalogFragment target, View source) {
    this.target = target;

    // Each lookup throws an exception naming the field if the id is missing or the view has a
    // different type.
    target.productsList = Utils.findRequiredViewAsType(source, R.id.shop_catalog_list, "field 'productsList'", ListView.class);
    target.searchBarContainer = Utils.findRequiredViewAsType(source, R.id.search_bar_container, "field 'searchBarContainer'", RelativeLayout.class);
    target.searchBarEditText = Utils.findRequiredViewAsType(source, R.id.search_bar_editText, "field 'searchBarEditText'", EditText.class);
  }

  @Override
  public void unbind() {
    ShopCatalogFragment target = this.target;
    // A second unbind throws because the target reference was cleared by the first.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.productsList = null;
    target.searchBarContainer = null;
    target.searchBarEditText = null;
  }
}
