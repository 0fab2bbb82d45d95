/*
 * Binds the two views of a shop rating row into ShopRatingListAdapter.ViewHolder by id; unbind
 * clears them again.
 */
package mobi.jallenix.manzaning.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import mobi.jallenix.manzaning.R;

public class ShopRatingListAdapter$ViewHolder_ViewBinding implements Unbinder {
  private ShopRatingListAdapter.ViewHolder target;

  public ShopRatingListAdapter$ViewHolder_ViewBinding(ShopRatingListAdapter.ViewHolder target,
      View source) {
    this.target = target;

    // Each lookup fails, naming the field, when the id is missing or the view has another type.
    target.storeImg = Utils.findRequiredViewAsType(source, R.id.img_store, "field 'storeImg'", ImageView.class);
    target.storeName = Utils.findRequiredViewAsType(source, R.id.shop_name, "field 'storeName'", TextView.class);
  }

  @Override
  public void unbind() {
    ShopRatingListAdapter.ViewHolder target = this.target;
    // Nulling the target first makes a repeated unbind throw.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.storeImg = null;
    target.storeName = null;
  }
}
