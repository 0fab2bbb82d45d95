/*
 * Links a NewOrderListAdapter.ViewHolder to one inflated row through ButterKnife. The constructor
 * finds four views in the row by resource id and stores them in the holder's fields. unbind
 * releases them again and can succeed only once per binding.
 */
package mobi.jallenix.manzaning.adapter;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import mobi.jallenix.manzaning.R;

public class NewOrderListAdapter$ViewHolder_ViewBinding implements Unbinder {
  /**
   * This is the holder whose fields are filled. unbind sets it to null, which is how a second
   * unbind call is detected and rejected.
   */
  private NewOrderListAdapter.ViewHolder target;

  public NewOrderListAdapter$ViewHolder_ViewBinding(NewOrderListAdapter.ViewHolder target,
      View source) {
    this.target = target;

    target.storeName = Utils.findRequiredViewAsType(source, R.id.order_name, "field 'storeName'", TextView.class);
    target.orderDate = Utils.findRequiredViewAsType(source, R.id.order_date, "field 'orderDate'", TextView.class);
    target.sectionRows = Utils.findRequiredViewAsType(source, R.id.order_section_linear, "field 'sectionRows'", LinearLayout.class);
    target.sectionHeader = Utils.findRequiredViewAsType(source, R.id.row_container, "field 'sectionHeader'", LinearLayout.class);
  }

  @Override
  public void unbind() {
    NewOrderListAdapter.ViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.storeName = null;
    target.orderDate = null;
    target.sectionRows = null;
    target.sectionHeader = null;
  }
}
