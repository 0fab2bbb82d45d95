/*
 * Binds the views of the business registration form to fields of a RegisterBusinessFormFragment
 * and routes clicks on two buttons to its methods. The constructor looks up each view in the given
 * source view and writes it into the fragment's fields. It keeps the two clickable views in its
 * own fields so unbind can detach their listeners later. The constructor must run on the UI thread
 * before the fragment touches those fields, and unbind may be called only once, after which the
 * fields are null again.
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

public class RegisterBusinessFormFragment_ViewBinding implements Unbinder {
  private RegisterBusinessFormFragment target;

  /**
   * Holds the btn_where view so unbind can clear its click listener; the same view is also stored
   * in the fragment's buttonWhereLocation field.
   */
  private View view7f0800ca;

  private View view7f0800bc;

  @UiThread
  public RegisterBusinessFormFragment_ViewBinding(final RegisterBusinessFormFragment target,
      View source) {
    this.target = target;

    View view;
    // Each required lookup throws an exception naming the field if the layout lacks the id or the
    // view has another type, so the layout must contain all these ids.
    target.mailEdit = Utils.findRequiredViewAsType(source, R.id.edit_email, "field 'mailEdit'", EditText.class);
    target.businessNameEdit = Utils.findRequiredViewAsType(source, R.id.edit_business_name, "field 'businessNameEdit'", EditText.class);
    target.contactPersonEdit = Utils.findRequiredViewAsType(source, R.id.edit_contact_person, "field 'contactPersonEdit'", EditText.class);
    target.nifEdit = Utils.findRequiredViewAsType(source, R.id.edit_nif, "field 'nifEdit'", EditText.class);
    target.passEdit = Utils.findRequiredViewAsType(source, R.id.edit_password, "field 'passEdit'", EditText.class);
    target.confirmEdit = Utils.findRequiredViewAsType(source, R.id.edit_confirm_pass, "field 'confirmEdit'", EditText.class);
    target.termConditions = Utils.findRequiredViewAsType(source, R.id.txt_terms, "field 'termConditions'", TextView.class);
    // The btn_where view serves both a field and a click handler, so it is found once as a plain
    // View and then cast for the field.
    view = Utils.findRequiredView(source, R.id.btn_where, "field 'buttonWhereLocation' and method 'onLocationClick'");
    target.buttonWhereLocation = Utils.castView(view, R.id.btn_where, "field 'buttonWhereLocation'", TextView.class);
    view7f0800ca = view;
    // The listener captures the constructor's final target parameter, not the field, so it keeps
    // calling the fragment until unbind removes it.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onLocationClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_register, "method 'onRegisterClick'");
    view7f0800bc = view;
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
    RegisterBusinessFormFragment target = this.target;
    // A second unbind finds target already null and throws instead of clearing anything twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mailEdit = null;
    target.businessNameEdit = null;
    target.contactPersonEdit = null;
    target.nifEdit = null;
    target.passEdit = null;
    target.confirmEdit = null;
    target.termConditions = null;
    target.buttonWhereLocation = null;

    view7f0800ca.setOnClickListener(null);
    view7f0800ca = null;
    view7f0800bc.setOnClickListener(null);
    view7f0800bc = null;
  }
}
