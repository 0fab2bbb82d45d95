/*
 * Binds the registration screen's views into a RegisterFragment and forwards clicks on the
 * register button to onRegisterClick. The constructor writes seven views into the fragment's
 * fields and keeps the button for unbind. unbind detaches the listener, nulls the same fields, and
 * throws if the bindings were already cleared.
 */
package mobi.jallenix.manzaning.fragments;

import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Switch;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import mobi.jallenix.manzaning.R;

public class RegisterFragment_ViewBinding implements Unbinder {
  private RegisterFragment target;

  private View view7f0800bc;

  @UiThread
  public RegisterFragment_ViewBinding(final RegisterFragment target, View source) {
    this.target = target;

    View view;
    // Each lookup throws if the layout has no view with that id or the view is of another type, so
    // the layout must provide all seven.
    target.promoContainer = Utils.findRequiredViewAsType(source, R.id.promo_container, "field 'promoContainer'", LinearLayout.class);
    target.promoSwitch = Utils.findRequiredViewAsType(source, R.id.switch_code, "field 'promoSwitch'", Switch.class);
    target.emailText = Utils.findRequiredViewAsType(source, R.id.edit_mail, "field 'emailText'", EditText.class);
    target.passwordText = Utils.findRequiredViewAsType(source, R.id.edit_pass, "field 'passwordText'", EditText.class);
    target.promoCodeText = Utils.findRequiredViewAsType(source, R.id.edit_ambassador_code, "field 'promoCodeText'", EditText.class);
    target.termsSwitch = Utils.findRequiredViewAsType(source, R.id.switch_terms, "field 'termsSwitch'", Switch.class);
    target.termsTextView = Utils.findRequiredViewAsType(source, R.id.txt_terms, "field 'termsTextView'", TextView.class);
    view = Utils.findRequiredView(source, R.id.btn_register, "method 'onRegisterClick'");
    view7f0800bc = view;
    // The debouncing listener ignores rapid repeat taps before they reach onRegisterClick.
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
    RegisterFragment target = this.target;
    // A second unbind finds target already null and throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.promoContainer = null;
    target.promoSwitch = null;
    target.emailText = null;
    target.passwordText = null;
    target.promoCodeText = null;
    target.termsSwitch = null;
    target.termsTextView = null;

    // Removing the listener drops the fragment reference captured by the anonymous listener.
    view7f0800bc.setOnClickListener(null);
    view7f0800bc = null;
  }
}
