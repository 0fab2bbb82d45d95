/*
 * Assigns TutorialPageFragment's image and text fields from views found by id in source, checking
 * each one's type. unbind sets both fields back to null. It may run only once, because target is
 * cleared on the first call and a repeat call throws.
 */
package mobi.jallenix.manzaning.fragments;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import mobi.jallenix.manzaning.R;

public class TutorialPageFragment_ViewBinding implements Unbinder {
  private TutorialPageFragment target;

  public TutorialPageFragment_ViewBinding(TutorialPageFragment target, View source) {
    this.target = target;

    target.image = Utils.findRequiredViewAsType(source, R.id.img, "field 'image'", ImageView.class);
    target.text = Utils.findRequiredViewAsType(source, R.id.txt, "field 'text'", TextView.class);
  }

  @Override
  public void unbind() {
    TutorialPageFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.image = null;
    target.text = null;
  }
}
