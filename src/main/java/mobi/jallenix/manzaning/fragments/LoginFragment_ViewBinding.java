/*
 * Binds LoginFragment to its view by storing the two edit texts and the forgot-password text on
 * its fields. It routes the forgot-password text to onForgotPasswordCLick and the login button to
 * onLoginClick. unbind may run once; it clears the three fields and detaches both click listeners.
 */
package mobi.jallenix.manzaning.fragments;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import mobi.jallenix.manzaning.R;

public class LoginFragment_ViewBinding implements Unbinder {
  private LoginFragment target;

  private View view2131231591;

  private View view2131230899;

  public LoginFragment_ViewBinding(final LoginFragment target, View source) {
    this.target = target;

    View view;
    target.emailText = Utils.findRequiredViewAsType(source, R.id.edit_mail, "field 'emailText'", EditText.class);
    target.passwordText = Utils.findRequiredViewAsType(source, R.id.edit_pass, "field 'passwordText'", EditText.class);
    view = Utils.findRequiredView(source, R.id.txt_forgot_pass, "field 'forgotTextView' and method 'onForgotPasswordCLick'");
    target.forgotTextView = Utils.castView(view, R.id.txt_forgot_pass, "field 'forgotTextView'", TextView.class);
    view2131231591 = view;
    // The debouncing listener drops a click that comes before the previous one has been
    // re-enabled, so a double tap runs the method only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onForgotPasswordCLick();
      }
    });
    // The login button has no field on the fragment, so only its listener and the view kept for
    // unbinding are set up.
    view = Utils.findRequiredView(source, R.id.btn_login, "method 'onLoginClick'");
    view2131230899 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onLoginClick();
      }
    });
  }

  @Override
  public void unbind() {
    LoginFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.emailText = null;
    target.passwordText = null;
    target.forgotTextView = null;

    view2131231591.setOnClickListener(null);
    view2131231591 = null;
    view2131230899.setOnClickListener(null);
    view2131230899 = null;
  }
}
