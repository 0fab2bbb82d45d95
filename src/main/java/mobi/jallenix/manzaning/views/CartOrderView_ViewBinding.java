/*
 * Connects CartOrderView's annotated fields and click methods to the views of its inflated layout.
 * The constructor looks up each required view by id and fails with a message naming the field or
 * method if a view is missing or of the wrong type. It stores the view on the target and attaches
 * a debouncing listener: the delete icon calls deletePedido, while the price, arrow, inner layout
 * and container call onOrderRowClick. unbind reverses this once: it clears the target's fields,
 * detaches every listener, and throws if called again.
 */
package mobi.jallenix.manzaning.views;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import mobi.jallenix.manzaning.R;

public class CartOrderView_ViewBinding implements Unbinder {
  private CartOrderView target;

  /**
   * These views are kept so that unbind can detach the listeners set on them. Title and subtitle
   * have no click method, so they need no entry.
   */
  private View priceClickView;
  private View deleteClickView;
  private View arrowClickView;
  private View linearClickView;
  private View containerClickView;

  public CartOrderView_ViewBinding(CartOrderView target) {
    // With one argument, the views are looked up inside the target's own hierarchy.
    this(target, target);
  }

  public CartOrderView_ViewBinding(final CartOrderView target, View source) {
    this.target = target;

    target.titleTextView = Utils.findRequiredViewAsType(source, R.id.order_row_title, "field 'titleTextView'", TextView.class);
    target.subtitleTextView = Utils.findRequiredViewAsType(source, R.id.order_row_subtitle, "field 'subtitleTextView'", TextView.class);

    View price = Utils.findRequiredView(source, R.id.order_row_price, "field 'priceTextView' and method 'onOrderRowClick'");
    target.priceTextView = Utils.castView(price, R.id.order_row_price, "field 'priceTextView'", TextView.class);
    priceClickView = price;
    // DebouncingOnClickListener ignores clicks that arrive right after one it has just handled, so
    // a double tap posts a single event.
    price.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onOrderRowClick();
      }
    });

    View deleteImage = Utils.findRequiredView(source, R.id.img_delete_pedido, "field 'deleteImageView' and method 'deletePedido'");
    target.deleteImageView = Utils.castView(deleteImage, R.id.img_delete_pedido, "field 'deleteImageView'", ImageView.class);
    deleteClickView = deleteImage;
    deleteImage.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.deletePedido();
      }
    });

    View arrow = Utils.findRequiredView(source, R.id.order_row_arrow, "field 'arrowImageView' and method 'onOrderRowClick'");
    target.arrowImageView = Utils.castView(arrow, R.id.order_row_arrow, "field 'arrowImageView'", ImageView.class);
    arrowClickView = arrow;
    arrow.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onOrderRowClick();
      }
    });

    // No field holds this view; only its click is bound.
    View linear = Utils.findRequiredView(source, R.id.order_row_linear, "method 'onOrderRowClick'");
    linearClickView = linear;
    linear.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onOrderRowClick();
      }
    });

    View container = Utils.findRequiredView(source, R.id.order_row_container, "method 'onOrderRowClick'");
    containerClickView = container;
    container.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onOrderRowClick();
      }
    });
  }

  @Override
  public void unbind() {
    CartOrderView target = this.target;
    // target also serves as the bound flag: null means unbind has already run.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.titleTextView = null;
    target.subtitleTextView = null;
    target.priceTextView = null;
    target.deleteImageView = null;
    target.arrowImageView = null;

    priceClickView.setOnClickListener(null);
    priceClickView = null;
    deleteClickView.setOnClickListener(null);
    deleteClickView = null;
    arrowClickView.setOnClickListener(null);
    arrowClickView = null;
    linearClickView.setOnClickListener(null);
    linearClickView = null;
    containerClickView.setOnClickListener(null);
    containerClickView = null;
  }
}
