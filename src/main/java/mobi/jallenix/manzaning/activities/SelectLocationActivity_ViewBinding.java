package mobi.jallenix.manzaning.activities;

import android.view.View;
import android.widget.TextView;

import androidx.appcompat.widget.SearchView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import mobi.jallenix.manzaning.R;

/**
 * Binds the search box and the address label, and wires the select button to onSaveLocationClick.
 * unbind() reverses both.
 */
public class SelectLocationActivity_ViewBinding implements Unbinder {
  private SelectLocationActivity target;

  private View btnSelectLocationView;

  public SelectLocationActivity_ViewBinding(SelectLocationActivity target) {
    // Binds against the decor view, so the content view must already be set.
    this(target, target.getWindow().getDecorView());
  }

  public SelectLocationActivity_ViewBinding(final SelectLocationActivity target, View source) {
    this.target = target;

    View view;
    target.searchView = Utils.findRequiredViewAsType(source, R.id.search_box, "field 'searchView'", SearchView.class);
    target.textDisplay = Utils.findRequiredViewAsType(source, R.id.txt_address_display, "field 'textDisplay'", TextView.class);
    view = Utils.findRequiredView(source, R.id.btn_select_location, "method 'onSaveLocationClick'");
    btnSelectLocationView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onSaveLocationClick();
      }
    });
  }

  @Override
  public void unbind() {
    SelectLocationActivity target = this.target;
    // A second unbind() throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.searchView = null;
    target.textDisplay = null;

    btnSelectLocationView.setOnClickListener(null);
    btnSelectLocationView = null;
  }
}
