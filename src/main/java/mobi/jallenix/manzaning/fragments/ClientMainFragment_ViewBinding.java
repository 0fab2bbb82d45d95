/*
 * Binds ClientMainFragment's tab group, progress view and pager from an inflated view by id;
 * unbind clears them once, and a second call throws IllegalStateException.
 */
package mobi.jallenix.manzaning.fragments;

import android.view.View;
import android.widget.RadioGroup;

import androidx.viewpager.widget.ViewPager;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import mobi.jallenix.manzaning.R;

public class ClientMainFragment_ViewBinding implements Unbinder {
  private ClientMainFragment target;

  public ClientMainFragment_ViewBinding(ClientMainFragment target, View source) {
    this.target = target;

    target.rgTabs = Utils.findRequiredViewAsType(source, R.id.tabs, "field 'rgTabs'", RadioGroup.class);
    // Taken as a plain View with no type check, since the fragment field is declared as View and
    // is only shown or hidden.
    target.progress = Utils.findRequiredView(source, R.id.pb_dialog, "field 'progress'");
    target.viewPager = Utils.findRequiredViewAsType(source, R.id.vp_content, "field 'viewPager'", ViewPager.class);
  }

  @Override
  public void unbind() {
    ClientMainFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.rgTabs = null;
    target.progress = null;
    target.viewPager = null;
  }
}
