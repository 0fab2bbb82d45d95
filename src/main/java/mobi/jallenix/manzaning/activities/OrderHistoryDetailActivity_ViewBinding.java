/*
 * Binds the order detail screen's view fields to the views in its layout and routes clicks on the
 * rate and chat buttons to the activity's handlers. The constructor looks up every view under the
 * given root, and unbind later clears all fields and listeners. Bindings can be cleared only once,
 * because a second unbind call throws.
 */
package mobi.jallenix.manzaning.activities;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import mobi.jallenix.manzaning.R;

public class OrderHistoryDetailActivity_ViewBinding implements Unbinder {
  private OrderHistoryDetailActivity target;

  /**
   * Kept so that unbind can detach the rate button's listener.
   */
  private View valorarView;

  /**
   * The chat button has no field in the activity, so this is the only reference available for
   * detaching its listener.
   */
  private View hablarConLaTiendaView;

  /**
   * With only the activity given, the root is the window's decor view, so lookups search the whole
   * window.
   */
  public OrderHistoryDetailActivity_ViewBinding(OrderHistoryDetailActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public OrderHistoryDetailActivity_ViewBinding(final OrderHistoryDetailActivity target,
      View source) {
    this.target = target;

    View view;
    // Each lookup fails with an error naming the field when the id is missing or the view has
    // another type, so a layout that drops or retypes one of these views breaks the screen at
    // binding time.
    target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
    target.toolbarImg = Utils.findRequiredViewAsType(source, R.id.toolbar_logo, "field 'toolbarImg'", ImageView.class);
    target.storeImg = Utils.findRequiredViewAsType(source, R.id.orderhistorydetail_shop_imageview, "field 'storeImg'", ImageView.class);
    target.ticketImg = Utils.findRequiredViewAsType(source, R.id.orderhistorydetail_ticket_imageview, "field 'ticketImg'", ImageView.class);
    target.shopNameTextview = Utils.findRequiredViewAsType(source, R.id.orderhistorydetail_shop_name_textview, "field 'shopNameTextview'", TextView.class);
    target.dateTextview = Utils.findRequiredViewAsType(source, R.id.orderhistorydetail_date_textview, "field 'dateTextview'", TextView.class);
    target.statusTextview = Utils.findRequiredViewAsType(source, R.id.orderhistorydetail_status_textview, "field 'statusTextview'", TextView.class);
    target.orderNames = Utils.findRequiredViewAsType(source, R.id.orderhistorydetail_order_names, "field 'orderNames'", TextView.class);
    target.orderPricesNames = Utils.findRequiredViewAsType(source, R.id.orderhistorydetail_order_prices_names, "field 'orderPricesNames'", TextView.class);
    target.orderPrices = Utils.findRequiredViewAsType(source, R.id.orderhistorydetail_order_prices, "field 'orderPrices'", TextView.class);
    target.orderTotal = Utils.findRequiredViewAsType(source, R.id.orderhistorydetail_order_total, "field 'orderTotal'", TextView.class);
    target.entregaTitle = Utils.findRequiredViewAsType(source, R.id.orderhistorydetail_entrega_title, "field 'entregaTitle'", TextView.class);
    target.entregaTextview = Utils.findRequiredViewAsType(source, R.id.orderhistorydetail_entrega_text, "field 'entregaTextview'", TextView.class);
    // The rate button is looked up once and serves both as the field, cast to RelativeLayout, and
    // as the click source.
    view = Utils.findRequiredView(source, R.id.orderhistorydetail_button_valorar, "field 'valorarButton' and method 'onValorarClicked'");
    target.valorarButton = Utils.castView(view, R.id.orderhistorydetail_button_valorar, "field 'valorarButton'", RelativeLayout.class);
    valorarView = view;
    // The debouncing listener filters out clicks that arrive in quick succession, so a double tap
    // does not open two dialogs.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onValorarClicked();
      }
    });
    view = Utils.findRequiredView(source, R.id.orderhistorydetail_hablarconlatienda, "method 'onHablarConLaTiendaClicked'");
    hablarConLaTiendaView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onHablarConLaTiendaClicked();
      }
    });
  }

  @Override
  public void unbind() {
    OrderHistoryDetailActivity target = this.target;
    // The target doubles as the bound flag: it is cleared first, so a second unbind throws instead
    // of nulling fields again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.toolbar = null;
    target.toolbarImg = null;
    target.storeImg = null;
    target.ticketImg = null;
    target.shopNameTextview = null;
    target.dateTextview = null;
    target.statusTextview = null;
    target.orderNames = null;
    target.orderPricesNames = null;
    target.orderPrices = null;
    target.orderTotal = null;
    target.entregaTitle = null;
    target.entregaTextview = null;
    target.valorarButton = null;

    // Removing the listeners also drops the references to the activity that the anonymous
    // listeners hold.
    valorarView.setOnClickListener(null);
    valorarView = null;
    hablarConLaTiendaView.setOnClickListener(null);
    hablarConLaTiendaView = null;
  }
}
