/*
 * Links ShopGridFragment's list view and swipe-refresh layout to their ids in the inflated layout,
 * and sets both fields back to null on unbind.
 */
package mobi.jallenix.manzaning.fragments;

import android.view.View;
import android.widget.ListView;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import mobi.jallenix.manzaning.R;

public class ShopGridFragment_ViewBinding implements Unbinder {
  private ShopGridFragment target;

  public ShopGridFragment_ViewBinding(ShopGridFragment target, View source) {
    this.target = target;

    // The lookups throw with the field name if an id is absent or belongs to another view type.
    target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.list, "field 'mRecyclerView'", ListView.class);
    target.gridRefresh = Utils.findRequiredViewAsType(source, R.id.grid_refresh_layout, "field 'gridRefresh'", SwipeRefreshLayout.class);
  }

  @Override
  public void unbind() {
    ShopGridFragment target = this.target;
    // Unbinding twice throws because the target is cleared on the first call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mRecyclerView = null;
    target.gridRefresh = null;
  }
}
