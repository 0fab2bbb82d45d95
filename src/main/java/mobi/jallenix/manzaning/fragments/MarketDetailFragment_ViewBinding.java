/*
 * Connects MarketDetailFragment's four annotated view fields to views in its inflated layout.
 * ButterKnife.bind builds this object with the fragment and the root view. Unbinding clears the
 * same fields.
 */
package mobi.jallenix.manzaning.fragments;

import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import mobi.jallenix.manzaning.R;

public class MarketDetailFragment_ViewBinding implements Unbinder {
  private MarketDetailFragment target;

  public MarketDetailFragment_ViewBinding(MarketDetailFragment target, View source) {
    this.target = target;

    // findRequiredViewAsType throws if the id is missing from the layout or the view has a
    // different type, and the quoted field name appears in that error message.
    target.marketImageview = Utils.findRequiredViewAsType(source, R.id.marketdetail_image, "field 'marketImageview'", ImageView.class);
    target.nameTextview = Utils.findRequiredViewAsType(source, R.id.marketdetail_name, "field 'nameTextview'", TextView.class);
    target.marketsRecyclerview = Utils.findRequiredViewAsType(source, R.id.marketdetail_list, "field 'marketsRecyclerview'", ListView.class);
    target.marketRefresh = Utils.findRequiredViewAsType(source, R.id.marketdetail_refresh_layout, "field 'marketRefresh'", SwipeRefreshLayout.class);
  }

  @Override
  public void unbind() {
    MarketDetailFragment target = this.target;
    // A second unbind fails loudly, because target was already cleared by the first.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling the fields drops the fragment's references to the views.
    target.marketImageview = null;
    target.nameTextview = null;
    target.marketsRecyclerview = null;
    target.marketRefresh = null;
  }
}
