/*
 * Wires the checkout and keep-shopping buttons of a TicketAcceptedDialog to its two handlers with
 * debouncing click listeners, and sets no view fields on the dialog. unbind detaches both
 * listeners and throws if the binding was already cleared.
 */
package mobi.jallenix.manzaning.views;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import mobi.jallenix.manzaning.R;

public class TicketAcceptedDialog_ViewBinding implements Unbinder {
  private TicketAcceptedDialog target;

  /**
   * view824 and view832 hold the checkout and keep-shopping views so unbind can reach them.
   */
  private View view824;

  private View view832;

  public TicketAcceptedDialog_ViewBinding(final TicketAcceptedDialog target, View source) {
    this.target = target;

    View view;
    // findRequiredView throws an exception naming the method if the layout lacks this id.
    view = Utils.findRequiredView(source, R.id.btn_checkout, "method 'onCheckoutClick'");
    view824 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onCheckoutClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_keep_shopping, "method 'onKeepShoppingClick'");
    view832 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onKeepShoppingClick();
      }
    });
  }

  @Override
  public void unbind() {
    TicketAcceptedDialog target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    view824.setOnClickListener(null);
    view824 = null;
    view832.setOnClickListener(null);
    view832 = null;
  }
}
