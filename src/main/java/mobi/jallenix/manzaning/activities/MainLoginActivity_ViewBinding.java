/*
 * Binds MainLoginActivity's fragmentLogin field to the R.id.fragment_login view and clears it on
 * unbind. The one-argument constructor searches under the window's decor view, and the lookup
 * fails when the view is missing or of another class.
 */
package mobi.jallenix.manzaning.activities;

import android.view.View;
import android.widget.FrameLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import mobi.jallenix.manzaning.R;

public class MainLoginActivity_ViewBinding implements Unbinder {
  private MainLoginActivity target;

  public MainLoginActivity_ViewBinding(MainLoginActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public MainLoginActivity_ViewBinding(MainLoginActivity target, View source) {
    this.target = target;

    target.fragmentLogin = Utils.findRequiredViewAsType(source, R.id.fragment_login, "field 'fragmentLogin'", FrameLayout.class);
  }

  @Override
  public void unbind() {
    MainLoginActivity target = this.target;
    // A second unbind throws, because the first one set target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.fragmentLogin = null;
  }
}
