/*
 * Wires ProductDetailActivity's fields to views found under a given root and routes the clicks of
 * four of those views to the activity's handler methods. The constructor looks each view up once
 * and casts it to the field's type. It keeps each clickable view in a field of its own, and unbind
 * later uses those fields to remove the listeners and null every field it set. The two calls pair
 * up: bind once, then unbind at most once.
 */
package mobi.jallenix.manzaning.activities;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import mobi.jallenix.manzaning.R;

public class ProductDetailActivity_ViewBinding implements Unbinder {
  /**
   * Set by the constructor and cleared by unbind; a null value here marks the bindings as already
   * cleared.
   */
  private ProductDetailActivity target;

  /**
   * The clickable views are held here, apart from the activity's fields, so unbind can still reach
   * them to remove their listeners after it has nulled the activity's fields.
   */
  private View productImageClick;

  private View productDetailButtonClick;

  private View productDetailVerMasProductosClick;

  private View productDetailTramitarButtonClick;

  public ProductDetailActivity_ViewBinding(ProductDetailActivity target) {
    // With no root given, views are looked up in the whole window's decor view, so the activity's
    // content must already be set.
    this(target, target.getWindow().getDecorView());
  }

  public ProductDetailActivity_ViewBinding(final ProductDetailActivity target, View source) {
    this.target = target;

    View view;
    // findRequiredViewAsType throws when the id is missing from the layout or the view is of
    // another type, so a layout change fails here at bind time rather than later in use.
    target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
    target.toolbarImg = Utils.findRequiredViewAsType(source, R.id.toolbar_logo, "field 'toolbarImg'", ImageView.class);
    target.productName = Utils.findRequiredViewAsType(source, R.id.product_detail_name, "field 'productName'", TextView.class);
    target.productPrice = Utils.findRequiredViewAsType(source, R.id.product_detail_price, "field 'productPrice'", TextView.class);
    target.productOldPrice = Utils.findRequiredViewAsType(source, R.id.product_detail_old_price, "field 'productOldPrice'", TextView.class);
    target.productDesc = Utils.findRequiredViewAsType(source, R.id.product_detail_desc, "field 'productDesc'", TextView.class);
    // The view is fetched once as a plain View and then cast, so the same instance both fills the
    // field and receives the click listener.
    view = Utils.findRequiredView(source, R.id.product_detail_image, "field 'productImage' and method 'clickedImage'");
    target.productImage = Utils.castView(view, R.id.product_detail_image, "field 'productImage'", ImageView.class);
    productImageClick = view;
    // The anonymous listener captures the final target, so it keeps the activity reachable until
    // unbind detaches it. DebouncingOnClickListener suppresses rapid repeat clicks, so a double
    // tap calls clickedImage only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.clickedImage();
      }
    });
    view = Utils.findRequiredView(source, R.id.product_detail_button, "field 'productDetailButton' and method 'wantProductClicked'");
    target.productDetailButton = Utils.castView(view, R.id.product_detail_button, "field 'productDetailButton'", Button.class);
    productDetailButtonClick = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.wantProductClicked();
      }
    });
    target.productDetailShopName = Utils.findRequiredViewAsType(source, R.id.product_detail_shopname, "field 'productDetailShopName'", TextView.class);
    view = Utils.findRequiredView(source, R.id.product_detail_ver_mas_productos, "field 'productDetailVerMasProductos' and method 'moreProducts'");
    target.productDetailVerMasProductos = Utils.castView(view, R.id.product_detail_ver_mas_productos, "field 'productDetailVerMasProductos'", TextView.class);
    productDetailVerMasProductosClick = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.moreProducts();
      }
    });
    view = Utils.findRequiredView(source, R.id.product_detail_tramitarpedido, "field 'productDetailTramitarButton' and method 'onTramitarClicked'");
    target.productDetailTramitarButton = Utils.castView(view, R.id.product_detail_tramitarpedido, "field 'productDetailTramitarButton'", Button.class);
    productDetailTramitarButtonClick = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        // Unlike the other three handlers, onTramitarClicked receives the clicked view.
        target.onTramitarClicked(clickedView);
      }
    });
    target.productDetailTotalTextview = Utils.findRequiredViewAsType(source, R.id.product_detail_total_textview, "field 'productDetailTotalTextview'", TextView.class);
    target.productDetailCantidadSpinner = Utils.findRequiredViewAsType(source, R.id.product_detail_cantidad_spinner, "field 'productDetailCantidadSpinner'", Spinner.class);
  }

  @Override
  public void unbind() {
    ProductDetailActivity target = this.target;
    // A second unbind call fails here instead of dereferencing the views that were already nulled.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.toolbar = null;
    target.toolbarImg = null;
    target.productName = null;
    target.productPrice = null;
    target.productOldPrice = null;
    target.productDesc = null;
    target.productImage = null;
    target.productDetailButton = null;
    target.productDetailShopName = null;
    target.productDetailVerMasProductos = null;
    target.productDetailTramitarButton = null;
    target.productDetailTotalTextview = null;
    target.productDetailCantidadSpinner = null;

    // Removing each listener breaks the view-to-activity link the anonymous listeners hold;
    // nulling the fields alone would leave that link in place.
    productImageClick.setOnClickListener(null);
    productImageClick = null;
    productDetailButtonClick.setOnClickListener(null);
    productDetailButtonClick = null;
    productDetailVerMasProductosClick.setOnClickListener(null);
    productDetailVerMasProductosClick = null;
    productDetailTramitarButtonClick.setOnClickListener(null);
    productDetailTramitarButtonClick = null;
  }
}
