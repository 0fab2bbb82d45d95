/*
 * Binds a ShopInfoFragment's rating bar, comment counter, description, gradient image, timetable
 * and address fields to views found by id in source, and makes taps on the comment counter call
 * onMoreCommentsClick. The constructor does every lookup at once, so each id must exist in the
 * inflated layout with the expected type or binding fails immediately. unbind nulls the same
 * fields and detaches the click listener, and works only once per binding.
 */
package mobi.jallenix.manzaning.fragments;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatRatingBar;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import mobi.jallenix.manzaning.R;
import mobi.jallenix.manzaning.views.ShopTimetableLayout;

public class ShopInfoFragment_ViewBinding implements Unbinder {
  private ShopInfoFragment target;

  /**
   * Holds the comment counter view so unbind can remove its click listener after target's fields
   * have been cleared.
   */
  private View view2131231031;

  public ShopInfoFragment_ViewBinding(final ShopInfoFragment target, View source) {
    this.target = target;

    View view;
    target.shopRating = Utils.findRequiredViewAsType(source, R.id.shop_rating, "field 'shopRating'", AppCompatRatingBar.class);
    view = Utils.findRequiredView(source, R.id.shop_detail_total_comms, "field 'nCommentsTextView' and method 'onMoreCommentsClick'");
    target.nCommentsTextView = Utils.castView(view, R.id.shop_detail_total_comms, "field 'nCommentsTextView'", TextView.class);
    view2131231031 = view;
    // DebouncingOnClickListener ignores clicks that arrive right after one it has just handled, so
    // a quick double tap calls onMoreCommentsClick once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onMoreCommentsClick();
      }
    });
    target.shopDescription = Utils.findRequiredViewAsType(source, R.id.shop_description, "field 'shopDescription'", TextView.class);
    target.gradientDescription = Utils.findRequiredViewAsType(source, R.id.gradient, "field 'gradientDescription'", ImageView.class);
    target.shopTimetable = Utils.findRequiredViewAsType(source, R.id.shop_timetable, "field 'shopTimetable'", ShopTimetableLayout.class);
    target.shopAddressTextView = Utils.findRequiredViewAsType(source, R.id.shop_address, "field 'shopAddressTextView'", TextView.class);
  }

  @Override
  public void unbind() {
    ShopInfoFragment target = this.target;
    // The first call sets target to null below, so a second unbind throws here instead of clearing
    // fields twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.shopRating = null;
    target.nCommentsTextView = null;
    target.shopDescription = null;
    target.gradientDescription = null;
    target.shopTimetable = null;
    target.shopAddressTextView = null;

    view2131231031.setOnClickListener(null);
    view2131231031 = null;
  }
}
