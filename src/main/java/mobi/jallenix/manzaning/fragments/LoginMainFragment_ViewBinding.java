/*
 * Attaches click handlers to LoginMainFragment's Facebook, login and register buttons. None of
 * these buttons is stored on the fragment, so the binding keeps the three views itself. unbind may
 * run once; it drops the fragment reference and removes all three listeners.
 */
package mobi.jallenix.manzaning.fragments;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import mobi.jallenix.manzaning.R;

public class LoginMainFragment_ViewBinding implements Unbinder {
  private LoginMainFragment target;

  private View view2131230901;

  private View view2131231227;

  private View view2131231228;

  public LoginMainFragment_ViewBinding(final LoginMainFragment target, View source) {
    this.target = target;

    View view;
    // Each required lookup throws if its id is missing from source, and the message names the
    // method to be bound.
    view = Utils.findRequiredView(source, R.id.btn_login_fb, "method 'onFacebookLogin'");
    view2131230901 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onFacebookLogin();
      }
    });
    view = Utils.findRequiredView(source, R.id.main_btn_login, "method 'onLoginClick'");
    view2131231227 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onLoginClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.main_btn_register, "method 'onRegisterClick'");
    view2131231228 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onRegisterClick();
      }
    });
  }

  @Override
  public void unbind() {
    // The field is checked directly because the fragment has no view fields to clear, and a second
    // call throws here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    target = null;

    view2131230901.setOnClickListener(null);
    view2131230901 = null;
    view2131231227.setOnClickListener(null);
    view2131231227 = null;
    view2131231228.setOnClickListener(null);
    view2131231228 = null;
  }
}
