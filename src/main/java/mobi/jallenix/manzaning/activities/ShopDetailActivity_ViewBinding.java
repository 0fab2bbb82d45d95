/*
 * Connects a ShopDetailActivity to the views of its layout. The constructor looks up each required
 * view by id, casts it and stores it in the activity's fields, then routes clicks on the products
 * button to onVerProductosClick. unbind reverses this by clearing the fields and the click
 * listener, and it can run only once per binding.
 */
package mobi.jallenix.manzaning.activities;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;

import androidx.appcompat.widget.Toolbar;
import androidx.viewpager.widget.ViewPager;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.viewpagerindicator.CirclePageIndicator;

import mobi.jallenix.manzaning.R;

public class ShopDetailActivity_ViewBinding implements Unbinder {
  /**
   * Holds the activity until unbind. Null afterwards marks this binding as cleared.
   */
  private ShopDetailActivity target;

  /**
   * Keeps a reference to the button that is separate from target.mainButton, so unbind can still
   * remove the listener after the activity's fields are nulled.
   */
  private View mainButtonView;

  public ShopDetailActivity_ViewBinding(ShopDetailActivity target) {
    // Searches the whole window's decor view, so setContentView must already have run.
    // ButterKnife's required lookups throw when an id is not found.
    this(target, target.getWindow().getDecorView());
  }

  public ShopDetailActivity_ViewBinding(final ShopDetailActivity target, View source) {
    this.target = target;

    View view;
    target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
    target.toolbarImg = Utils.findRequiredViewAsType(source, R.id.toolbar_logo, "field 'toolbarImg'", ImageView.class);
    target.shopImage = Utils.findRequiredViewAsType(source, R.id.shop_image, "field 'shopImage'", RelativeLayout.class);
    target.vp = Utils.findRequiredViewAsType(source, R.id.vp_images, "field 'vp'", ViewPager.class);
    target.indicator = Utils.findRequiredViewAsType(source, R.id.vp_indicator, "field 'indicator'", CirclePageIndicator.class);
    // The description names both the field and the click method, so a missing view reports both
    // uses.
    view = Utils.findRequiredView(source, R.id.btn_ver_productos, "field 'mainButton' and method 'onVerProductosClick'");
    target.mainButton = Utils.castView(view, R.id.btn_ver_productos, "field 'mainButton'", Button.class);
    mainButtonView = view;
    // The debouncing listener drops repeated clicks that arrive in quick succession, so
    // onVerProductosClick is not run twice for one tap.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onVerProductosClick(p0);
      }
    });
    target.radioGroup = Utils.findRequiredViewAsType(source, R.id.shop_tabs, "field 'radioGroup'", RadioGroup.class);
  }

  @Override
  public void unbind() {
    ShopDetailActivity target = this.target;
    // A second unbind call fails here instead of touching views that are already cleared.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.toolbar = null;
    target.toolbarImg = null;
    target.shopImage = null;
    target.vp = null;
    target.indicator = null;
    target.mainButton = null;
    target.radioGroup = null;

    mainButtonView.setOnClickListener(null);
    mainButtonView = null;
  }
}
