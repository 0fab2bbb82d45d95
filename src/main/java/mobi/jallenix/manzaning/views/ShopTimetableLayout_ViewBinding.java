/*
 * Binds the five child views of a ShopTimetableLayout by id and routes clicks on the arrow to
 * onArrowClick through a debouncing listener. unbind clears those fields and the listener, and
 * throws if it is called twice. The one-argument constructor uses the layout itself as the lookup
 * source, because the children are inflated into it.
 */
package mobi.jallenix.manzaning.views;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import mobi.jallenix.manzaning.R;

public class ShopTimetableLayout_ViewBinding implements Unbinder {
  private ShopTimetableLayout target;

  /**
   * Holds the arrow view so unbind can remove its listener.
   */
  private View view1354;

  public ShopTimetableLayout_ViewBinding(ShopTimetableLayout target) {
    this(target, target);
  }

  public ShopTimetableLayout_ViewBinding(final ShopTimetableLayout target, View source) {
    this.target = target;

    View view;
    target.shopOpened = Utils.findRequiredViewAsType(source, R.id.shop_opened, "field 'shopOpened'", TextView.class);
    target.shopTimetable = Utils.findRequiredViewAsType(source, R.id.shop_timetable_text, "field 'shopTimetable'", TextView.class);
    // The arrow id is looked up once as a plain View. It is then cast to ImageView for the field
    // and reused for the click listener.
    view = Utils.findRequiredView(source, R.id.shop_timetable_arrow, "field 'shopTimetableArrow' and method 'onArrowClick'");
    target.shopTimetableArrow = Utils.castView(view, R.id.shop_timetable_arrow, "field 'shopTimetableArrow'", ImageView.class);
    view1354 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onArrowClick();
      }
    });
    target.shopTimetableDays = Utils.findRequiredViewAsType(source, R.id.shop_timetable_days, "field 'shopTimetableDays'", TextView.class);
    target.shopAllTimetables = Utils.findRequiredViewAsType(source, R.id.shop_all_timetables, "field 'shopAllTimetables'", TextView.class);
  }

  @Override
  public void unbind() {
    ShopTimetableLayout target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // target is nulled before the fields are cleared, so a repeated unbind fails at the check
    // above.
    this.target = null;

    target.shopOpened = null;
    target.shopTimetable = null;
    target.shopTimetableArrow = null;
    target.shopTimetableDays = null;
    target.shopAllTimetables = null;

    view1354.setOnClickListener(null);
    view1354 = null;
  }
}
