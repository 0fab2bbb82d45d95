/*
 * Sets the credit-card list activity's toolbar, logo image and list fields from views under a root
 * view, and nulls them on unbind. This screen has no click bindings, so unbind has only fields to
 * clear.
 */
package mobi.jallenix.manzaning.activities;

import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;

import androidx.appcompat.widget.Toolbar;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import mobi.jallenix.manzaning.R;

public class ClientCreditCardListActivity_ViewBinding implements Unbinder {
  private ClientCreditCardListActivity target;

  public ClientCreditCardListActivity_ViewBinding(ClientCreditCardListActivity target) {
    // Searches the window's decor view, so the activity's content view must be set first.
    this(target, target.getWindow().getDecorView());
  }

  public ClientCreditCardListActivity_ViewBinding(ClientCreditCardListActivity target,
      View source) {
    this.target = target;

    target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
    target.toolbarImg = Utils.findRequiredViewAsType(source, R.id.toolbar_logo, "field 'toolbarImg'", ImageView.class);
    target.list = Utils.findRequiredViewAsType(source, R.id.list, "field 'list'", ListView.class);
  }

  @Override
  public void unbind() {
    ClientCreditCardListActivity target = this.target;
    // Nulling target makes a second unbind fail instead of clearing fields twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.toolbar = null;
    target.toolbarImg = null;
    target.list = null;
  }
}
