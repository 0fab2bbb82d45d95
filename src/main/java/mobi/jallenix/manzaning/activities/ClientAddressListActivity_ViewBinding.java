/*
 * Attaches the activity's toolbar, logo image and list fields to views found under a root view. It
 * also wires the add-address button to onAddAddressClick. unbind clears those fields and the
 * button listener, and may run only once.
 */
package mobi.jallenix.manzaning.activities;

import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;

import androidx.appcompat.widget.Toolbar;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import mobi.jallenix.manzaning.R;

public class ClientAddressListActivity_ViewBinding implements Unbinder {
  private ClientAddressListActivity target;

  private View view2131230878;

  public ClientAddressListActivity_ViewBinding(ClientAddressListActivity target) {
    // With no root given, the window's decor view is searched, so the content view must already be
    // set.
    this(target, target.getWindow().getDecorView());
  }

  public ClientAddressListActivity_ViewBinding(final ClientAddressListActivity target,
      View source) {
    this.target = target;

    View view;
    target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
    target.toolbarImg = Utils.findRequiredViewAsType(source, R.id.toolbar_logo, "field 'toolbarImg'", ImageView.class);
    target.list = Utils.findRequiredViewAsType(source, R.id.list, "field 'list'", ListView.class);
    // The button is held in a field only so that unbind can remove its listener later.
    view = Utils.findRequiredView(source, R.id.btn_address, "method 'onAddAddressClick'");
    view2131230878 = view;
    // The debouncing listener collapses rapid repeat taps, so a double tap does not open the
    // location screen twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onAddAddressClick();
      }
    });
  }

  @Override
  public void unbind() {
    ClientAddressListActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.toolbar = null;
    target.toolbarImg = null;
    target.list = null;

    // Dropping the listener releases the anonymous class that holds the activity.
    view2131230878.setOnClickListener(null);
    view2131230878 = null;
  }
}
