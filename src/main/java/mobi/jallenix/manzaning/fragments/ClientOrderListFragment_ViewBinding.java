/*
 * Wires a ClientOrderListFragment to its inflated view. The constructor finds the empty-state
 * text, the list container and two buttons in the source view, and stores them on the fragment's
 * fields. It also routes clicks on the two buttons to onCheckoutClick and onBackToMarketClick. The
 * two clickable views are kept here so that unbind can detach their listeners. unbind must run
 * once, after the constructor, and clears both the fields and the listeners.
 */
package mobi.jallenix.manzaning.fragments;

import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import mobi.jallenix.manzaning.R;

public class ClientOrderListFragment_ViewBinding implements Unbinder {
  private ClientOrderListFragment target;

  /**
   * Held only so that unbind can remove the checkout button's click listener.
   */
  private View view2131230834;

  private View view2131230848;

  public ClientOrderListFragment_ViewBinding(final ClientOrderListFragment target, View source) {
    this.target = target;

    View view;
    target.empty = Utils.findRequiredViewAsType(source, android.R.id.empty, "field 'empty'", TextView.class);
    target.listviewContainer = Utils.findRequiredViewAsType(source, R.id.list_cont, "field 'listviewContainer'", RelativeLayout.class);
    // One lookup serves both the field and the click method, and the description string appears in
    // the error raised if the id is missing from source.
    view = Utils.findRequiredView(source, R.id.btn_checkout, "field 'btnCheckout' and method 'onCheckoutClick'");
    target.btnCheckout = Utils.castView(view, R.id.btn_checkout, "field 'btnCheckout'", Button.class);
    view2131230834 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onCheckoutClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_back_to_market, "field 'btnBackToMarket' and method 'onBackToMarketClick'");
    target.btnBackToMarket = Utils.castView(view, R.id.btn_back_to_market, "field 'btnBackToMarket'", Button.class);
    view2131230848 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onBackToMarketClick();
      }
    });
  }

  @Override
  public void unbind() {
    ClientOrderListFragment target = this.target;
    // A second call finds target already null and fails here, before it touches released views.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.empty = null;
    target.listviewContainer = null;
    target.btnCheckout = null;
    target.btnBackToMarket = null;

    view2131230834.setOnClickListener(null);
    view2131230834 = null;
    view2131230848.setOnClickListener(null);
    view2131230848 = null;
  }
}
