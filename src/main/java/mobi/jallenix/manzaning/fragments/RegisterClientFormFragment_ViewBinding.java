/*
 * Binds the client registration form's views into a RegisterClientFormFragment and sends clicks on
 * the register button to its onRegisterClick. The constructor fills the fragment's fields from the
 * source view and keeps the button so unbind can detach its listener. unbind then nulls every
 * field it set and may be called only once.
 */
package mobi.jallenix.manzaning.fragments;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import mobi.jallenix.manzaning.R;

public class RegisterClientFormFragment_ViewBinding implements Unbinder {
  private RegisterClientFormFragment target;

  /**
   * Only the register button gets a listener, so it is the only view kept here for unbind.
   */
  private View view7f0800bc;

  @UiThread
  public RegisterClientFormFragment_ViewBinding(
      final RegisterClientFormFragment target, View source) {
    this.target = target;

    View view;
    // A missing id or a view of another type makes the lookup throw, with the field named in the
    // message.
    target.mailEdit = Utils.findRequiredViewAsType(source, R.id.edit_email, "field 'mailEdit'", EditText.class);
    target.phoneEdit = Utils.findRequiredViewAsType(source, R.id.edit_phone, "field 'phoneEdit'", EditText.class);
    target.firstnameEdit = Utils.findRequiredViewAsType(source, R.id.edit_firstname, "field 'firstnameEdit'", EditText.class);
    target.lastnameEdit = Utils.findRequiredViewAsType(source, R.id.edit_lastname, "field 'lastnameEdit'", EditText.class);
    target.passEdit = Utils.findRequiredViewAsType(source, R.id.edit_password, "field 'passEdit'", EditText.class);
    target.confirmEdit = Utils.findRequiredViewAsType(source, R.id.edit_confirm_pass, "field 'confirmEdit'", EditText.class);
    target.termConditions = Utils.findRequiredViewAsType(source, R.id.txt_terms, "field 'termConditions'", TextView.class);
    view = Utils.findRequiredView(source, R.id.btn_register, "method 'onRegisterClick'");
    view7f0800bc = view;
    // The debouncing listener ignores rapid repeat clicks before they reach onRegisterClick.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onRegisterClick();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    RegisterClientFormFragment target = this.target;
    // Throws on a second call rather than clearing the fields twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mailEdit = null;
    target.phoneEdit = null;
    target.firstnameEdit = null;
    target.lastnameEdit = null;
    target.passEdit = null;
    target.confirmEdit = null;
    target.termConditions = null;

    // The listener holds the fragment through the captured constructor parameter, so it must be
    // removed even though the target field is already null.
    view7f0800bc.setOnClickListener(null);
    view7f0800bc = null;
  }
}
