/*
 * Connects the client and business profile buttons of a RegisterProfileFragment's view to its
 * onProfileClick, passing the clicked view so the fragment can tell the two apart. Both buttons
 * are optional: each is looked up without a required check and wired only when present. unbind
 * clears only the listeners that were set.
 */
package mobi.jallenix.manzaning.fragments;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;

import mobi.jallenix.manzaning.R;

public class RegisterProfileFragment_ViewBinding implements Unbinder {
  private RegisterProfileFragment target;

  private View view7f080293;

  private View view7f080292;

  @UiThread
  public RegisterProfileFragment_ViewBinding(final RegisterProfileFragment target, View source) {
    this.target = target;

    View view;
    // findViewById returns null when the layout lacks the id; then no listener is attached and the
    // field stays null.
    view = source.findViewById(R.id.rb_client);
    if (view != null) {
      view7f080293 = view;
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View clickedView) {
          target.onProfileClick(clickedView);
        }
      });
    }
    view = source.findViewById(R.id.rb_business);
    if (view != null) {
      view7f080292 = view;
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View clickedView) {
          target.onProfileClick(clickedView);
        }
      });
    }
  }

  @Override
  @CallSuper
  public void unbind() {
    // This binding sets no fields on the target, so unbind only guards against a second call and
    // detaches listeners.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    target = null;

    // The null checks match the optional lookups in the constructor.
    if (view7f080293 != null) {
      view7f080293.setOnClickListener(null);
      view7f080293 = null;
    }
    if (view7f080292 != null) {
      view7f080292.setOnClickListener(null);
      view7f080292 = null;
    }
  }
}
