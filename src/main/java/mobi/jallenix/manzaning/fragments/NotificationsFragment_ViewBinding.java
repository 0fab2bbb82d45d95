/*
 * Connects NotificationsFragment's empty-text view and list container to views in its inflated
 * layout, and clears both on unbind.
 */
package mobi.jallenix.manzaning.fragments;

import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import mobi.jallenix.manzaning.R;

public class NotificationsFragment_ViewBinding implements Unbinder {
  private NotificationsFragment target;

  public NotificationsFragment_ViewBinding(NotificationsFragment target, View source) {
    this.target = target;

    // The empty view uses the platform id android.R.id.empty; a missing or mistyped view makes the
    // lookup throw.
    target.empty = Utils.findRequiredViewAsType(source, android.R.id.empty, "field 'empty'", TextView.class);
    target.listviewContainer = Utils.findRequiredViewAsType(source, R.id.list_cont, "field 'listviewContainer'", RelativeLayout.class);
  }

  @Override
  public void unbind() {
    NotificationsFragment target = this.target;
    // Throws on a second unbind.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.empty = null;
    target.listviewContainer = null;
  }
}
