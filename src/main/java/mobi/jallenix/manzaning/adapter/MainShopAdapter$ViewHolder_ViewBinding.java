/*
 * Wires the nine view fields of a MainShopAdapter.ViewHolder to the child views of one row, and
 * clears them again on unbind. The constructor looks up each id inside the given source view and
 * casts the result to that field's widget type. unbind releases the held target before clearing
 * the fields, so a second call fails instead of running twice.
 */
package mobi.jallenix.manzaning.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import mobi.jallenix.manzaning.R;

public class MainShopAdapter$ViewHolder_ViewBinding implements Unbinder {
  /**
   * Holder whose fields were filled in; unbind sets it to null, which is how a repeated unbind is
   * detected.
   */
  private MainShopAdapter.ViewHolder target;

  public MainShopAdapter$ViewHolder_ViewBinding(MainShopAdapter.ViewHolder target, View source) {
    this.target = target;

    // Each lookup is required: findRequiredViewAsType throws if the id is absent from source or
    // the view has another type, so the row layout must contain all nine ids.
    target.shopContainer = Utils.findRequiredViewAsType(source, R.id.main_shop_container, "field 'shopContainer'", LinearLayout.class);
    target.shopImage = Utils.findRequiredViewAsType(source, R.id.main_shop_image, "field 'shopImage'", ImageView.class);
    target.shopName = Utils.findRequiredViewAsType(source, R.id.main_shop_name, "field 'shopName'", TextView.class);
    target.shopOpenImage = Utils.findRequiredViewAsType(source, R.id.main_shop_open_image, "field 'shopOpenImage'", ImageView.class);
    target.shopOpenLabel = Utils.findRequiredViewAsType(source, R.id.main_shop_open_label, "field 'shopOpenLabel'", TextView.class);
    target.shopOpenDescription = Utils.findRequiredViewAsType(source, R.id.main_shop_open_description, "field 'shopOpenDescription'", TextView.class);
    target.shopTagsContainer = Utils.findRequiredViewAsType(source, R.id.main_shop_tag_container, "field 'shopTagsContainer'", LinearLayout.class);
    target.shopBannerContainer = Utils.findRequiredViewAsType(source, R.id.main_shop_banner_container, "field 'shopBannerContainer'", LinearLayout.class);
    target.shopBannerImage = Utils.findRequiredViewAsType(source, R.id.main_shop_banner_image, "field 'shopBannerImage'", ImageView.class);
  }

  @Override
  public void unbind() {
    MainShopAdapter.ViewHolder target = this.target;
    // Reading and nulling this.target before touching the fields means the bindings can be
    // released only once; later calls throw here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.shopContainer = null;
    target.shopImage = null;
    target.shopName = null;
    target.shopOpenImage = null;
    target.shopOpenLabel = null;
    target.shopOpenDescription = null;
    target.shopTagsContainer = null;
    target.shopBannerContainer = null;
    target.shopBannerImage = null;
  }
}
