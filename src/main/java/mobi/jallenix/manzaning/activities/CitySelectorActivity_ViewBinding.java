/*
 * Wires both city buttons to CitySelectorActivity.onCitySelected, passing the clicked view so the
 * handler can tell them apart. Both buttons are required, so binding fails if either is missing.
 * unbind removes both listeners and throws if called a second time.
 */
package mobi.jallenix.manzaning.activities;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import mobi.jallenix.manzaning.R;

public class CitySelectorActivity_ViewBinding implements Unbinder {
  private CitySelectorActivity target;

  private View view7f0800f0;

  private View view7f0800f1;

  public CitySelectorActivity_ViewBinding(CitySelectorActivity target) {
    // Uses the window's decor view as the root, so the content view must already be set.
    this(target, target.getWindow().getDecorView());
  }

  public CitySelectorActivity_ViewBinding(final CitySelectorActivity target, View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.cityselector_first_button, "method 'onCitySelected'");
    view7f0800f0 = view;
    // The debouncing listener drops a second tap that comes before clicks are re-enabled, so the
    // city is not selected twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onCitySelected(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.cityselector_second_button, "method 'onCitySelected'");
    view7f0800f1 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onCitySelected(p0);
      }
    });
  }

  @Override
  public void unbind() {
    CitySelectorActivity target = this.target;
    // Clearing target first makes a repeated unbind throw before it touches the already cleared
    // view fields.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    view7f0800f0.setOnClickListener(null);
    view7f0800f0 = null;
    view7f0800f1.setOnClickListener(null);
    view7f0800f1 = null;
  }
}
