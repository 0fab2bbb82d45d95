/*
 * Connects InvitationSentDialog to its inflated view: it finds close_btn and btn_accept and sends
 * clicks on either to the target's onCloseClick. unbind removes both listeners and drops all
 * references.
 */
package mobi.jallenix.manzaning.views;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import mobi.jallenix.manzaning.R;

public class InvitationSentDialog_ViewBinding implements Unbinder {
  private InvitationSentDialog target;

  private View closeBtnView;

  private View acceptBtnView;

  public InvitationSentDialog_ViewBinding(final InvitationSentDialog target, View source) {
    this.target = target;

    View view;
    // Both ids must be in the layout; findRequiredView throws if either is missing.
    view = Utils.findRequiredView(source, R.id.close_btn, "method 'onCloseClick'");
    closeBtnView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onCloseClick();
      }
    });
    // The local variable is reused, and each found view is also kept in its own field so unbind
    // can reach it.
    view = Utils.findRequiredView(source, R.id.btn_accept, "method 'onCloseClick'");
    acceptBtnView = view;
    // Debouncing drops rapid repeat taps, so a quick double tap calls onCloseClick only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onCloseClick();
      }
    });
  }

  @Override
  public void unbind() {
    InvitationSentDialog target = this.target;
    // Calling unbind twice throws instead of clearing again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Removing the listeners releases the target so the views no longer hold it.
    closeBtnView.setOnClickListener(null);
    closeBtnView = null;
    acceptBtnView.setOnClickListener(null);
    acceptBtnView = null;
  }
}
