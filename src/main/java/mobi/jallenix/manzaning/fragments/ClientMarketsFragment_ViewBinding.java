/*
 * Looks up the markets RecyclerView and SwipeRefreshLayout in the given root view and assigns them
 * to the fragment's fields when constructed; unbind nulls those fields again.
 */
package mobi.jallenix.manzaning.fragments;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import mobi.jallenix.manzaning.R;

public class ClientMarketsFragment_ViewBinding implements Unbinder {
  private ClientMarketsFragment target;

  public ClientMarketsFragment_ViewBinding(ClientMarketsFragment target, View source) {
    this.target = target;

    // The quoted text names the field in the exception thrown when the id is absent or the view
    // has another type.
    target.marketsRecyclerView = Utils.findRequiredViewAsType(source, R.id.markets_recyclerview, "field 'marketsRecyclerView'", RecyclerView.class);
    target.marketsRefresh = Utils.findRequiredViewAsType(source, R.id.markets_refresh_layout, "field 'marketsRefresh'", SwipeRefreshLayout.class);
  }

  @Override
  public void unbind() {
    ClientMarketsFragment target = this.target;
    // Only the first unbind call succeeds; later calls find target already null and throw.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.marketsRecyclerView = null;
    target.marketsRefresh = null;
  }
}
