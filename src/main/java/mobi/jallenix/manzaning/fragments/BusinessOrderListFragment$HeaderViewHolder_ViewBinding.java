/*
 * Binds the order list header's six summary views (date, earnings, order counts and rating) into a
 * HeaderViewHolder and clears them on unbind. Binding must happen before the holder's fields are
 * read, and unbind may run only once.
 */
package mobi.jallenix.manzaning.fragments;

import android.view.View;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatRatingBar;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import mobi.jallenix.manzaning.R;

public class BusinessOrderListFragment$HeaderViewHolder_ViewBinding implements Unbinder {
  private BusinessOrderListFragment.HeaderViewHolder target;

  public BusinessOrderListFragment$HeaderViewHolder_ViewBinding(BusinessOrderListFragment.HeaderViewHolder target,
      View source) {
    this.target = target;

    // Each lookup fails with its quoted description if the header layout lacks the id or holds a
    // different widget type.
    target.lastDate = Utils.findRequiredViewAsType(source, R.id.last_date, "field 'lastDate'", TextView.class);
    target.totalEarned = Utils.findRequiredViewAsType(source, R.id.total_earned, "field 'totalEarned'", TextView.class);
    target.earnedWeek = Utils.findRequiredViewAsType(source, R.id.earned_week, "field 'earnedWeek'", TextView.class);
    target.pendingOrders = Utils.findRequiredViewAsType(source, R.id.pending_orders, "field 'pendingOrders'", TextView.class);
    target.totalOrders = Utils.findRequiredViewAsType(source, R.id.total_orders, "field 'totalOrders'", TextView.class);
    target.rating = Utils.findRequiredViewAsType(source, R.id.shop_rating, "field 'rating'", AppCompatRatingBar.class);
  }

  @Override
  public void unbind() {
    BusinessOrderListFragment.HeaderViewHolder target = this.target;
    // A null target means unbind has already run, so a repeated call throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.lastDate = null;
    target.totalEarned = null;
    target.earnedWeek = null;
    target.pendingOrders = null;
    target.totalOrders = null;
    target.rating = null;
  }
}
