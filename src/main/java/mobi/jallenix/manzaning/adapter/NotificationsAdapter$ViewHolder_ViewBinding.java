/*
 * Links a NotificationsAdapter.ViewHolder to one inflated notification row through ButterKnife.
 * The constructor finds the title, text, unread-marker and date views by resource id and stores
 * them in the holder, and unbind sets those fields back to null. Because target is cleared on the
 * first unbind, a second call on the same binding throws IllegalStateException.
 */
package mobi.jallenix.manzaning.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import mobi.jallenix.manzaning.R;

public class NotificationsAdapter$ViewHolder_ViewBinding implements Unbinder {
  private NotificationsAdapter.ViewHolder target;

  public NotificationsAdapter$ViewHolder_ViewBinding(NotificationsAdapter.ViewHolder target,
      View source) {
    this.target = target;

    target.title = Utils.findRequiredViewAsType(source, R.id.notification_title, "field 'title'", TextView.class);
    target.text = Utils.findRequiredViewAsType(source, R.id.notification_text, "field 'text'", TextView.class);
    target.unreadMarker = Utils.findRequiredViewAsType(source, R.id.notification_unread, "field 'unreadMarker'", ImageView.class);
    target.date = Utils.findRequiredViewAsType(source, R.id.notification_date, "field 'date'", TextView.class);
  }

  @Override
  public void unbind() {
    NotificationsAdapter.ViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.title = null;
    target.text = null;
    target.unreadMarker = null;
    target.date = null;
  }
}
