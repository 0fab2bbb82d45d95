/*
 * Copies the comment list, toolbar and toolbar logo of AllCommentsActivity from its window into
 * the activity's fields, and clears those fields again on unbind.
 */
package mobi.jallenix.manzaning.activities;

import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.appcompat.widget.Toolbar;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import mobi.jallenix.manzaning.R;

public class AllCommentsActivity_ViewBinding implements Unbinder {
  private AllCommentsActivity target;

  @UiThread
  public AllCommentsActivity_ViewBinding(AllCommentsActivity target) {
    // With no explicit root, the lookups search the window's decor view, so the activity's content
    // view must already be set when this runs.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public AllCommentsActivity_ViewBinding(AllCommentsActivity target, View source) {
    this.target = target;

    // Each lookup throws if the id is absent or the view has another type; the quoted text names
    // the field in that message.
    target.list = Utils.findRequiredViewAsType(source, R.id.list_comments, "field 'list'", ListView.class);
    target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
    target.toolbarImg = Utils.findRequiredViewAsType(source, R.id.toolbar_logo, "field 'toolbarImg'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    AllCommentsActivity target = this.target;
    // A second unbind throws here. The binding reference is cleared before the fields, so this
    // binding cannot be reused.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.list = null;
    target.toolbar = null;
    target.toolbarImg = null;
  }
}
