/*
 * Fills WalkthroughPageFragment's image, title and message fields from views found by id in
 * source, with a type check on each. unbind nulls the three fields. It is allowed only once,
 * because target is set to null on the first call.
 */
package mobi.jallenix.manzaning.fragments;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import mobi.jallenix.manzaning.R;

public class WalkthroughPageFragment_ViewBinding implements Unbinder {
  private WalkthroughPageFragment target;

  public WalkthroughPageFragment_ViewBinding(WalkthroughPageFragment target, View source) {
    this.target = target;

    target.image = Utils.findRequiredViewAsType(source, R.id.walkthrough_page_imageview, "field 'image'", ImageView.class);
    target.title = Utils.findRequiredViewAsType(source, R.id.walkthrough_page_title, "field 'title'", TextView.class);
    target.message = Utils.findRequiredViewAsType(source, R.id.walkthrough_page_message, "field 'message'", TextView.class);
  }

  @Override
  public void unbind() {
    WalkthroughPageFragment target = this.target;
    // Clearing target before the fields makes any later unbind fail at the null check above.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.image = null;
    target.title = null;
    target.message = null;
  }
}
