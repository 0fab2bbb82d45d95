/*
 * Binds ClientTrackingFragment's empty label from the fragment's root view when constructed, and
 * releases it on unbind. unbind may run only once: a second call throws IllegalStateException.
 */
package mobi.jallenix.manzaning.fragments;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

public class ClientTrackingFragment_ViewBinding implements Unbinder {
  private ClientTrackingFragment target;

  public ClientTrackingFragment_ViewBinding(ClientTrackingFragment target, View source) {
    this.target = target;

    // The layout's android.R.id.empty label, shown by hand when no order is tracked.
    target.empty = Utils.findRequiredViewAsType(source, android.R.id.empty, "field 'empty'", TextView.class);
  }

  @Override
  public void unbind() {
    ClientTrackingFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Dropping the target first makes any later unbind fail the null check above instead of
    // touching the fragment again.
    this.target = null;

    target.empty = null;
  }
}
