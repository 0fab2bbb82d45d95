/*
 * Connects a MarketShopGridAdapter.ViewHolder to a shop card. It fills the container, category
 * icon, image, title, timetable layout, address, chat button and rating bar fields from the source
 * view. It also routes clicks on both the container and the chat button to the holder's
 * onItemClick. unbind nulls the fields, detaches both click listeners and refuses to run twice.
 */
package mobi.jallenix.manzaning.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatRatingBar;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import mobi.jallenix.manzaning.R;
import mobi.jallenix.manzaning.views.ShopTimetableLayout;

public class MarketShopGridAdapter$ViewHolder_ViewBinding implements Unbinder {
  private MarketShopGridAdapter.ViewHolder target;

  /**
   * These keep the two clickable views so unbind can remove their listeners after the holder's own
   * fields have been cleared.
   */
  private View view2131231007;

  private View view2131230904;

  public MarketShopGridAdapter$ViewHolder_ViewBinding(final MarketShopGridAdapter.ViewHolder target,
      View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.cont, "field 'container' and method 'onItemClick'");
    target.container = view;
    view2131231007 = view;
    // ButterKnife's debouncing listener suppresses rapid repeated clicks, so a quick double tap
    // reaches onItemClick once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onItemClick(p0);
      }
    });
    target.category = Utils.findRequiredViewAsType(source, R.id.category, "field 'category'", ImageView.class);
    target.img = Utils.findRequiredViewAsType(source, R.id.img_shop, "field 'img'", ImageView.class);
    target.title = Utils.findRequiredViewAsType(source, R.id.txt_shop_title, "field 'title'", TextView.class);
    target.timetableLayout = Utils.findRequiredViewAsType(source, R.id.shop_timetable, "field 'timetableLayout'", ShopTimetableLayout.class);
    target.address = Utils.findRequiredViewAsType(source, R.id.txt_shop_address, "field 'address'", TextView.class);
    view = Utils.findRequiredView(source, R.id.btn_open_chat, "field 'btnOpenChat' and method 'onItemClick'");
    // The view is first found as a plain View so its listener can be kept, then cast to TextView
    // for the field; castView throws if the type differs.
    target.btnOpenChat = Utils.castView(view, R.id.btn_open_chat, "field 'btnOpenChat'", TextView.class);
    view2131230904 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onItemClick(p0);
      }
    });
    target.shopRating = Utils.findRequiredViewAsType(source, R.id.shop_rating, "field 'shopRating'", AppCompatRatingBar.class);
  }

  @Override
  public void unbind() {
    MarketShopGridAdapter.ViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.container = null;
    target.category = null;
    target.img = null;
    target.title = null;
    target.timetableLayout = null;
    target.address = null;
    target.btnOpenChat = null;
    target.shopRating = null;

    // Listeners are removed so these views stop calling into the released holder.
    view2131231007.setOnClickListener(null);
    view2131231007 = null;
    view2131230904.setOnClickListener(null);
    view2131230904 = null;
  }
}
