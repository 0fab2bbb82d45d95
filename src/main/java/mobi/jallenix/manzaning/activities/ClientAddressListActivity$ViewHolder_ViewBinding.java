/*
 * Copies the address-row views from an inflated row onto a ClientAddressListActivity.ViewHolder
 * when the object is built, and clears those fields again on unbind. The constructor runs once for
 * each freshly inflated row, and unbind may run only once, because it empties the target
 * reference.
 */
package mobi.jallenix.manzaning.activities;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import mobi.jallenix.manzaning.R;

public class ClientAddressListActivity$ViewHolder_ViewBinding implements Unbinder {
  private ClientAddressListActivity.ViewHolder target;

  public ClientAddressListActivity$ViewHolder_ViewBinding(ClientAddressListActivity.ViewHolder target,
      View source) {
    this.target = target;

    // Each lookup fails at once if the row layout lacks the id or the view has another type. The
    // string only names the field in that error.
    target.addressDesc = Utils.findRequiredViewAsType(source, R.id.txt_card_number, "field 'addressDesc'", TextView.class);
    target.addressName = Utils.findRequiredViewAsType(source, R.id.txt_name, "field 'addressName'", TextView.class);
    target.deleteAddress = Utils.findRequiredViewAsType(source, R.id.imageViewRemoveCard, "field 'deleteAddress'", ImageView.class);
    target.addressContainer = Utils.findRequiredViewAsType(source, R.id.address_container, "field 'addressContainer'", LinearLayout.class);
  }

  @Override
  public void unbind() {
    ClientAddressListActivity.ViewHolder target = this.target;
    // A second unbind finds the target already nulled and throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.addressDesc = null;
    target.addressName = null;
    target.deleteAddress = null;
    target.addressContainer = null;
  }
}
