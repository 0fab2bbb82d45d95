/*
 * Binds four TextViews of a TicketDialog and attaches debouncing click listeners to the
 * view-ticket, accept and close views, each forwarding to its handler. The view-ticket button is
 * both a field and a click target, so it is looked up once and then cast. unbind nulls the fields,
 * detaches all three listeners and throws on a second call.
 */
package mobi.jallenix.manzaning.views;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import mobi.jallenix.manzaning.R;

public class TicketDialog_ViewBinding implements Unbinder {
  private TicketDialog target;

  /**
   * view1407, view816 and view1262 keep the view-ticket, accept and close views for unbind.
   */
  private View view1407;

  private View view816;

  private View view1262;

  public TicketDialog_ViewBinding(final TicketDialog target, View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.btn_view_ticket, "field 'btnViewTicket' and method 'onViewTicketClick'");
    // castView throws an exception naming the field if the found view is not a TextView.
    target.btnViewTicket = Utils.castView(view, R.id.btn_view_ticket, "field 'btnViewTicket'", TextView.class);
    view1407 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewTicketClick();
      }
    });
    target.orderPrice = Utils.findRequiredViewAsType(source, R.id.order_price, "field 'orderPrice'", TextView.class);
    target.orderReference = Utils.findRequiredViewAsType(source, R.id.order_ref, "field 'orderReference'", TextView.class);
    target.storeName = Utils.findRequiredViewAsType(source, R.id.store_name, "field 'storeName'", TextView.class);
    view = Utils.findRequiredView(source, R.id.btn_accept_ticket, "method 'onAcceptClick'");
    view816 = view;
    // The debouncing listener drops a repeat click that arrives before the first one has been
    // handled, so a quick double tap posts one accept event.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onAcceptClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.close_btn, "method 'onCloseClick'");
    view1262 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onCloseClick();
      }
    });
  }

  @Override
  public void unbind() {
    TicketDialog target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // target is nulled before the fields are cleared, so a repeated unbind fails at the check
    // above.
    this.target = null;

    target.btnViewTicket = null;
    target.orderPrice = null;
    target.orderReference = null;
    target.storeName = null;

    view1407.setOnClickListener(null);
    view1407 = null;
    view816.setOnClickListener(null);
    view816 = null;
    view1262.setOnClickListener(null);
    view1262 = null;
  }
}
