/*
 * Binds BusinessProfileFragment's views from an inflated layout. The constructor looks up each
 * required view by id, stores it in the target's fields, and attaches debounced click listeners
 * that call onHolydaysClicked and onAccountDetailsClick. unbind reverses this by clearing the
 * fields and listeners, and it can run only once.
 */
package mobi.jallenix.manzaning.fragments;

import android.view.View;
import android.widget.ImageView;
import android.widget.ScrollView;
import android.widget.Switch;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.viewpagerindicator.CirclePageIndicator;

import mobi.jallenix.manzaning.R;

public class BusinessProfileFragment_ViewBinding implements Unbinder {
  private BusinessProfileFragment target;

  /**
   * The clickable views are kept here so unbind can detach their listeners even though only the
   * switch has a field on the target.
   */
  private View viewSwitchHolydays;

  private View viewAccountDetail;

  public BusinessProfileFragment_ViewBinding(final BusinessProfileFragment target, View source) {
    this.target = target;

    View view;
    // Each findRequired lookup throws when the id is absent from the layout; the quoted text names
    // the field in that error.
    target.scroll = Utils.findRequiredViewAsType(source, R.id.scroll, "field 'scroll'", ScrollView.class);
    target.statusOffset = Utils.findRequiredView(source, R.id.status_offset, "field 'statusOffset'");
    target.category = Utils.findRequiredViewAsType(source, R.id.category, "field 'category'", ImageView.class);
    target.vp = Utils.findRequiredViewAsType(source, R.id.vp_images, "field 'vp'", ViewPager.class);
    target.indicator = Utils.findRequiredViewAsType(source, R.id.vp_indicator, "field 'indicator'", CirclePageIndicator.class);
    target.shopName = Utils.findRequiredViewAsType(source, R.id.shop_name, "field 'shopName'", TextView.class);
    target.shopDescription = Utils.findRequiredViewAsType(source, R.id.shop_description, "field 'shopDescription'", TextView.class);
    target.shopTimetable = Utils.findRequiredViewAsType(source, R.id.shop_timetable, "field 'shopTimetable'", TextView.class);
    // The switch is looked up once as a plain view for the click listener and then cast for the
    // field, so one lookup serves both bindings.
    view = Utils.findRequiredView(source, R.id.switch_closed_holydays, "field 'switchHolydays' and method 'onHolydaysClicked'");
    target.switchHolydays = Utils.castView(view, R.id.switch_closed_holydays, "field 'switchHolydays'", Switch.class);
    viewSwitchHolydays = view;
    // DebouncingOnClickListener ignores further clicks arriving before the next frame, so a rapid
    // repeat does not run the handler twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onHolydaysClicked();
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_account_detail, "method 'onAccountDetailsClick'");
    viewAccountDetail = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onAccountDetailsClick();
      }
    });
  }

  @Override
  public void unbind() {
    BusinessProfileFragment target = this.target;
    // A second unbind call throws, because target is set to null just below.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.scroll = null;
    target.statusOffset = null;
    target.category = null;
    target.vp = null;
    target.indicator = null;
    target.shopName = null;
    target.shopDescription = null;
    target.shopTimetable = null;
    target.switchHolydays = null;

    viewSwitchHolydays.setOnClickListener(null);
    viewSwitchHolydays = null;
    viewAccountDetail.setOnClickListener(null);
    viewAccountDetail = null;
  }
}
