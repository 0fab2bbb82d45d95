/*
 * Connects ForceUpdateDialog to its inflated view: it finds download_button and forwards clicks to
 * the target's downloadButton. unbind removes that listener and drops both references.
 */
package mobi.jallenix.manzaning.views;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import mobi.jallenix.manzaning.R;

public class ForceUpdateDialog_ViewBinding implements Unbinder {
  private ForceUpdateDialog target;

  private View downloadButtonView;

  public ForceUpdateDialog_ViewBinding(final ForceUpdateDialog target, View source) {
    this.target = target;

    View view;
    // findRequiredView throws if the id is missing from the layout; the string names the bound
    // method in that error.
    view = Utils.findRequiredView(source, R.id.download_button, "method 'downloadButton'");
    downloadButtonView = view;
    // The debouncing listener ignores a repeated click in quick succession, so a double tap does
    // not start two store intents.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.downloadButton();
      }
    });
  }

  @Override
  public void unbind() {
    ForceUpdateDialog target = this.target;
    // A second unbind throws rather than silently passing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    downloadButtonView.setOnClickListener(null);
    downloadButtonView = null;
  }
}
