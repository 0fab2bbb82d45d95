/*
 * Looks up the toolbar, logo and ticket image by id into the TicketActivity's fields without
 * attaching any listeners. unbind nulls them and throws if it is called again.
 */
package mobi.jallenix.manzaning.activities;

import android.view.View;
import android.widget.ImageView;

import androidx.appcompat.widget.Toolbar;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import mobi.jallenix.manzaning.R;

public class TicketActivity_ViewBinding implements Unbinder {
  private TicketActivity target;

  public TicketActivity_ViewBinding(TicketActivity target) {
    // Uses the window's decor view as the lookup root, so setContentView must already have run.
    this(target, target.getWindow().getDecorView());
  }

  public TicketActivity_ViewBinding(TicketActivity target, View source) {
    this.target = target;

    target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
    target.toolbarImg = Utils.findRequiredViewAsType(source, R.id.toolbar_logo, "field 'toolbarImg'", ImageView.class);
    target.ticketImg = Utils.findRequiredViewAsType(source, R.id.ticket_img, "field 'ticketImg'", ImageView.class);
  }

  @Override
  public void unbind() {
    TicketActivity target = this.target;
    // Throws on a second unbind because the target was already cleared.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.toolbar = null;
    target.toolbarImg = null;
    target.ticketImg = null;
  }
}
