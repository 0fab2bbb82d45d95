/*
 * Wires CategorySelectionActivity's toolbar, logo, grid and two buttons to its layout. It forwards
 * debounced button clicks to showAll and searchBusiness. unbind drops the field references and
 * stored listener views, and it throws if called a second time.
 */
package mobi.jallenix.manzaning.activities;

import android.view.View;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ImageView;

import androidx.appcompat.widget.Toolbar;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import mobi.jallenix.manzaning.R;

public class CategorySelectionActivity_ViewBinding implements Unbinder {
  private CategorySelectionActivity target;

  /**
   * Kept so unbind can remove the click listeners from these two buttons.
   */
  private View view7f0800c4;

  private View view7f0800c0;

  public CategorySelectionActivity_ViewBinding(CategorySelectionActivity target) {
    // Uses the window's decor view as the search root, so the activity's content view must already
    // be set.
    this(target, target.getWindow().getDecorView());
  }

  public CategorySelectionActivity_ViewBinding(final CategorySelectionActivity target,
      View source) {
    this.target = target;

    View view;
    // Each lookup throws if the view is missing or has another type, so the layout must contain
    // all five views.
    target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
    target.toolbarImg = Utils.findRequiredViewAsType(source, R.id.toolbar_logo, "field 'toolbarImg'", ImageView.class);
    target.grid = Utils.findRequiredViewAsType(source, R.id.grid, "field 'grid'", GridView.class);
    view = Utils.findRequiredView(source, R.id.btn_showall, "field 'showAllBtn' and method 'showAll'");
    target.showAllBtn = Utils.castView(view, R.id.btn_showall, "field 'showAllBtn'", Button.class);
    view7f0800c4 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.showAll();
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_search_business, "field 'searchBusinessBtn' and method 'searchBusiness'");
    target.searchBusinessBtn = Utils.castView(view, R.id.btn_search_business, "field 'searchBusinessBtn'", Button.class);
    view7f0800c0 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.searchBusiness();
      }
    });
  }

  @Override
  public void unbind() {
    CategorySelectionActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing target first makes a repeated unbind fail at the check above instead of touching
    // the already nulled listener views.
    this.target = null;

    target.toolbar = null;
    target.toolbarImg = null;
    target.grid = null;
    target.showAllBtn = null;
    target.searchBusinessBtn = null;

    view7f0800c4.setOnClickListener(null);
    view7f0800c4 = null;
    view7f0800c0.setOnClickListener(null);
    view7f0800c0 = null;
  }
}
