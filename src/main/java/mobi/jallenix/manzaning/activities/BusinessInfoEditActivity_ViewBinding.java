/*
 * Looks up the fragment container, toolbar logo and toolbar of BusinessInfoEditActivity into its
 * fields; unbind clears those fields and its own reference.
 */
package mobi.jallenix.manzaning.activities;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.appcompat.widget.Toolbar;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import mobi.jallenix.manzaning.R;

public class BusinessInfoEditActivity_ViewBinding implements Unbinder {
  private BusinessInfoEditActivity target;

  @UiThread
  public BusinessInfoEditActivity_ViewBinding(BusinessInfoEditActivity target) {
    // With no explicit root, the lookups search the window's decor view, so the content view must
    // already be set.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public BusinessInfoEditActivity_ViewBinding(BusinessInfoEditActivity target, View source) {
    this.target = target;

    // Each lookup throws if the id is missing or the view has another type, with the quoted field
    // name in the message.
    target.fragmentContent = Utils.findRequiredViewAsType(source, R.id.fragment_content, "field 'fragmentContent'", FrameLayout.class);
    target.toolbarLogo = Utils.findRequiredViewAsType(source, R.id.toolbar_logo, "field 'toolbarLogo'", ImageView.class);
    target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    BusinessInfoEditActivity target = this.target;
    // A second unbind throws here, because the first one clears the target reference.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.fragmentContent = null;
    target.toolbarLogo = null;
    target.toolbar = null;
  }
}
