/*
 * Binds the card form's views into AddCreditCardActivity's fields and hooks the save button to
 * onSaveClick; unbind reverses this. The constructor looks up each view under the given root.
 * unbind nulls the fields and detaches the click listener, and throws if called a second time.
 */
package mobi.jallenix.manzaning.activities;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;

import androidx.appcompat.widget.Toolbar;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import mobi.jallenix.manzaning.R;

public class AddCreditCardActivity_ViewBinding implements Unbinder {
  private AddCreditCardActivity target;

  private View view7f0800be;

  public AddCreditCardActivity_ViewBinding(AddCreditCardActivity target) {
    // Uses the window's decor view as the root, so the ids are searched across the whole activity
    // layout.
    this(target, target.getWindow().getDecorView());
  }

  public AddCreditCardActivity_ViewBinding(final AddCreditCardActivity target, View source) {
    this.target = target;

    View view;
    target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
    target.toolbarImg = Utils.findRequiredViewAsType(source, R.id.toolbar_logo, "field 'toolbarImg'", ImageView.class);
    target.cardName = Utils.findRequiredViewAsType(source, R.id.edit_cardname, "field 'cardName'", EditText.class);
    target.cardNumber = Utils.findRequiredViewAsType(source, R.id.edit_cardnumber, "field 'cardNumber'", EditText.class);
    target.cardCVV = Utils.findRequiredViewAsType(source, R.id.edit_cardcvv, "field 'cardCVV'", EditText.class);
    target.cardDate = Utils.findRequiredViewAsType(source, R.id.edit_carddate, "field 'cardDate'", EditText.class);
    // The save button has no field on the activity, so it is kept here only so unbind can remove
    // its listener.
    view = Utils.findRequiredView(source, R.id.btn_save, "method 'onSaveClick'");
    view7f0800be = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onSaveClick();
      }
    });
  }

  @Override
  public void unbind() {
    AddCreditCardActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing target first makes any second unbind call hit the exception above.
    this.target = null;

    target.toolbar = null;
    target.toolbarImg = null;
    target.cardName = null;
    target.cardNumber = null;
    target.cardCVV = null;
    target.cardDate = null;

    view7f0800be.setOnClickListener(null);
    view7f0800be = null;
  }
}
