/*
 * Binds the order list fragment's list, progress bar, empty text and refresh layout into the
 * fragment's fields, and nulls them on unbind. The binding must happen before initListView or
 * fillWithData uses these fields.
 */
package mobi.jallenix.manzaning.fragments;

import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.baoyz.swipemenulistview.SwipeMenuListView;

import mobi.jallenix.manzaning.R;

public class BusinessOrderListFragment_ViewBinding implements Unbinder {
  private BusinessOrderListFragment target;

  public BusinessOrderListFragment_ViewBinding(BusinessOrderListFragment target, View source) {
    this.target = target;

    // Fails with the quoted description if the layout lacks the id or the view has another type,
    // so a missing widget stops binding here.
    target.listview = Utils.findRequiredViewAsType(source, R.id.listView, "field 'listview'", SwipeMenuListView.class);
    target.progress = Utils.findRequiredViewAsType(source, R.id.progress, "field 'progress'", ProgressBar.class);
    target.empty = Utils.findRequiredViewAsType(source, R.id.empty, "field 'empty'", TextView.class);
    target.listRefresh = Utils.findRequiredViewAsType(source, R.id.business_order_list_refresh, "field 'listRefresh'", SwipeRefreshLayout.class);
  }

  @Override
  public void unbind() {
    BusinessOrderListFragment target = this.target;
    // A repeated unbind is rejected because target is already null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.listview = null;
    target.progress = null;
    target.empty = null;
    target.listRefresh = null;
  }
}
