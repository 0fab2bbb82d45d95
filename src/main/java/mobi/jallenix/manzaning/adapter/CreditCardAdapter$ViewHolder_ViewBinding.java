/*
 * Connects the card-number text and the remove icon of a credit card row to its holder. Both
 * lookups are required, so a row missing either id throws at bind time. unbind clears both fields
 * once and throws on a repeat call.
 */
package mobi.jallenix.manzaning.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import mobi.jallenix.manzaning.R;

public class CreditCardAdapter$ViewHolder_ViewBinding implements Unbinder {
  private CreditCardAdapter.ViewHolder target;

  public CreditCardAdapter$ViewHolder_ViewBinding(CreditCardAdapter.ViewHolder target,
      View source) {
    this.target = target;

    target.number = Utils.findRequiredViewAsType(source, R.id.txt_card_number, "field 'number'", TextView.class);
    target.removeImageview = Utils.findRequiredViewAsType(source, R.id.imageViewRemoveCard, "field 'removeImageview'", ImageView.class);
  }

  @Override
  public void unbind() {
    CreditCardAdapter.ViewHolder target = this.target;
    // Nulling target first marks the binding as spent for any later unbind.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.number = null;
    target.removeImageview = null;
  }
}
