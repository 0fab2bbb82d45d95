/*
 * Wires the client and business buttons of a RegisterSelectionFragment's view to onClientClick and
 * onBusinessClick. Both buttons are required, and the constructor keeps them so unbind can remove
 * their listeners. The fragment has no view fields to clear.
 */
package mobi.jallenix.manzaning.fragments;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import mobi.jallenix.manzaning.R;

public class RegisterSelectionFragment_ViewBinding implements Unbinder {
  private RegisterSelectionFragment target;

  private View view7f0800fa;

  private View view7f0800ce;

  @UiThread
  public RegisterSelectionFragment_ViewBinding(final RegisterSelectionFragment target,
      View source) {
    this.target = target;

    View view;
    // The lookup throws if the layout has no client_button, with the method named in the message.
    view = Utils.findRequiredView(source, R.id.client_button, "method 'onClientClick'");
    view7f0800fa = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onClientClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.business_button, "method 'onBusinessClick'");
    view7f0800ce = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onBusinessClick();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    // Throws on a second call, since target is cleared on the first one.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    target = null;

    // Clearing the listeners drops the fragment reference they captured.
    view7f0800fa.setOnClickListener(null);
    view7f0800fa = null;
    view7f0800ce.setOnClickListener(null);
    view7f0800ce = null;
  }
}
