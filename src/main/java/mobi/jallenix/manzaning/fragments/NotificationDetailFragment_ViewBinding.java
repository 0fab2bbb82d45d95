/*
 * Connects NotificationDetailFragment's title, text and date fields to views in the inflated
 * layout, and clears them again on unbind.
 */
package mobi.jallenix.manzaning.fragments;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import mobi.jallenix.manzaning.R;

public class NotificationDetailFragment_ViewBinding implements Unbinder {
  private NotificationDetailFragment target;

  public NotificationDetailFragment_ViewBinding(NotificationDetailFragment target, View source) {
    this.target = target;

    // Each lookup throws if the view is missing or has another type.
    target.title = Utils.findRequiredViewAsType(source, R.id.notification_title, "field 'title'", TextView.class);
    target.text = Utils.findRequiredViewAsType(source, R.id.notification_text, "field 'text'", TextView.class);
    target.date = Utils.findRequiredViewAsType(source, R.id.notification_date, "field 'date'", TextView.class);
  }

  @Override
  public void unbind() {
    NotificationDetailFragment target = this.target;
    // Unbinding twice throws, since the first call already cleared target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.title = null;
    target.text = null;
    target.date = null;
  }
}
