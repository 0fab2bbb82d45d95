/*
 * Connects a ShopInfoDialog to its inflated layout. The constructor looks up five display views by
 * id and stores them in the dialog's fields. It then attaches debouncing click listeners to three
 * views, and each listener forwards the click to a dialog handler. unbind reverses this by
 * clearing the fields and listeners, and it works only once per binding.
 */
package mobi.jallenix.manzaning.views;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatRatingBar;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import mobi.jallenix.manzaning.R;

public class ShopInfoDialog_ViewBinding implements Unbinder {
  private ShopInfoDialog target;

  /**
   * view917, view1179 and view1288 keep the clickable views so unbind can detach their listeners,
   * since the dialog has no fields for them.
   */
  private View view917;

  private View view1179;

  private View view1288;

  public ShopInfoDialog_ViewBinding(final ShopInfoDialog target, View source) {
    this.target = target;

    View view;
    // Each findRequiredViewAsType call throws an exception naming the field if the id is missing
    // from source or the view is not of the given class, so a layout mismatch shows up at bind
    // time.
    target.img = Utils.findRequiredViewAsType(source, R.id.img_shop, "field 'img'", ImageView.class);
    target.title = Utils.findRequiredViewAsType(source, R.id.txt_shop_title, "field 'title'", TextView.class);
    target.distance = Utils.findRequiredViewAsType(source, R.id.txt_shop_distance, "field 'distance'", TextView.class);
    target.shopOpened = Utils.findRequiredViewAsType(source, R.id.txt_shop_opened, "field 'shopOpened'", TextView.class);
    target.shopRating = Utils.findRequiredViewAsType(source, R.id.shop_rating, "field 'shopRating'", AppCompatRatingBar.class);
    view = Utils.findRequiredView(source, R.id.shop_dialog, "method 'onShopClick'");
    view917 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onShopClick(p0);
      }
    });
    // The whole dialog area and the chat button both route to onShopClick, which receives the
    // clicked view as p0.
    view = Utils.findRequiredView(source, R.id.btn_open_chat, "method 'onShopClick'");
    view1179 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onShopClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.touch_outside, "method 'onTouchOutside'");
    view1288 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onTouchOutside(p0);
      }
    });
  }

  @Override
  public void unbind() {
    ShopInfoDialog target = this.target;
    // The first unbind sets target to null, so a second call fails here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.img = null;
    target.title = null;
    target.distance = null;
    target.shopOpened = null;
    target.shopRating = null;

    view917.setOnClickListener(null);
    view917 = null;
    view1179.setOnClickListener(null);
    view1179 = null;
    view1288.setOnClickListener(null);
    view1288 = null;
  }
}
