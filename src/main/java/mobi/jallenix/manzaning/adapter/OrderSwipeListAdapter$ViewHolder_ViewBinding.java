/*
 * Connects a row view's child views to the fields of an OrderSwipeListAdapter.ViewHolder through
 * ButterKnife's Unbinder contract. The constructor looks up each child by id and assigns it to the
 * matching holder field. The store image, order name and pickup time views also get a debouncing
 * click listener that forwards to the holder's onItemClick. Those three views are kept so unbind
 * can detach their listeners. unbind nulls every holder field and may run only once.
 */
package mobi.jallenix.manzaning.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import mobi.jallenix.manzaning.R;

public class OrderSwipeListAdapter$ViewHolder_ViewBinding implements Unbinder {
  private OrderSwipeListAdapter.ViewHolder target;

  /**
   * Views that received a click listener, kept so unbind can remove it; each stays null when its
   * id is absent from the bound layout.
   */
  private View storeImgClickable;
  private View orderNameClickable;
  private View pickupTimeClickable;

  public OrderSwipeListAdapter$ViewHolder_ViewBinding(final OrderSwipeListAdapter.ViewHolder target,
      View source) {
    this.target = target;

    // Optional lookup: title stays null when the bound layout has no text1 view.
    target.title = Utils.findOptionalViewAsType(source, android.R.id.text1, "field 'title'", TextView.class);
    View view;
    // The raw view is fetched first so the same reference can both fill the field and receive a
    // listener; a missing view leaves the field null and skips the listener.
    view = source.findViewById(R.id.img_store);
    target.storeImg = Utils.castView(view, R.id.img_store, "field 'storeImg'", ImageView.class);
    if (view != null) {
      storeImgClickable = view;
      // ButterKnife's debouncing listener drops rapid repeat clicks before calling doClick.
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View clicked) {
          target.onItemClick(clicked);
        }
      });
    }
    // Assigned without a cast check because the field is a plain View.
    target.stateIndicator = source.findViewById(R.id.order_state_indicator);
    view = source.findViewById(R.id.order_name);
    target.orderName = Utils.castView(view, R.id.order_name, "field 'orderName'", TextView.class);
    if (view != null) {
      orderNameClickable = view;
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View clicked) {
          target.onItemClick(clicked);
        }
      });
    }
    target.orderDate = Utils.findOptionalViewAsType(source, R.id.order_date, "field 'orderDate'", TextView.class);
    view = source.findViewById(R.id.order_ref);
    // The pickupTime field is bound to the order_ref id, matching the ids listed in the holder's
    // @OnClick.
    target.pickupTime = Utils.castView(view, R.id.order_ref, "field 'pickupTime'", TextView.class);
    if (view != null) {
      pickupTimeClickable = view;
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View clicked) {
          target.onItemClick(clicked);
        }
      });
    }
    target.orderPrice = Utils.findOptionalViewAsType(source, R.id.order_price, "field 'orderPrice'", TextView.class);
  }

  @Override
  public void unbind() {
    OrderSwipeListAdapter.ViewHolder target = this.target;
    // target is cleared on the first call, so a second call hits this guard.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.title = null;
    target.storeImg = null;
    target.stateIndicator = null;
    target.orderName = null;
    target.orderDate = null;
    target.pickupTime = null;
    target.orderPrice = null;

    if (storeImgClickable != null) {
      storeImgClickable.setOnClickListener(null);
      storeImgClickable = null;
    }
    if (orderNameClickable != null) {
      orderNameClickable.setOnClickListener(null);
      orderNameClickable = null;
    }
    if (pickupTimeClickable != null) {
      pickupTimeClickable.setOnClickListener(null);
      pickupTimeClickable = null;
    }
  }
}
