/*
 * Connects a ShopProductsActivity to its list view and checkout button. It routes clicks on the
 * checkout button to onTramitarClicked and clicks on the message button to openChatClicked through
 * debouncing listeners. unbind clears the fields and both listeners, and it can run only once.
 */
package mobi.jallenix.manzaning.activities;

import android.view.View;
import android.widget.Button;
import android.widget.ListView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import mobi.jallenix.manzaning.R;

public class ShopProductsActivity_ViewBinding implements Unbinder {
  private ShopProductsActivity target;

  /**
   * Button references kept here so unbind can remove their listeners. The chat button has no field
   * in the activity, so chatButtonView is its only reference.
   */
  private View checkoutButtonView;

  private View chatButtonView;

  public ShopProductsActivity_ViewBinding(ShopProductsActivity target) {
    // Searches the whole window's decor view, so the content view must already be set.
    this(target, target.getWindow().getDecorView());
  }

  public ShopProductsActivity_ViewBinding(final ShopProductsActivity target, View source) {
    this.target = target;

    View view;
    target.listView = Utils.findRequiredViewAsType(source, R.id.list_products, "field 'listView'", ListView.class);
    view = Utils.findRequiredView(source, R.id.btn_tramitar, "field 'checkoutButton' and method 'onTramitarClicked'");
    target.checkoutButton = Utils.castView(view, R.id.btn_tramitar, "field 'checkoutButton'", Button.class);
    checkoutButtonView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onTramitarClicked();
      }
    });
    // Only the click method is bound to this view. It is not stored in the activity.
    view = Utils.findRequiredView(source, R.id.textMessageProductsButton, "method 'openChatClicked'");
    chatButtonView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.openChatClicked();
      }
    });
  }

  @Override
  public void unbind() {
    ShopProductsActivity target = this.target;
    // Calling unbind a second time throws instead of clearing listeners again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.listView = null;
    target.checkoutButton = null;

    checkoutButtonView.setOnClickListener(null);
    checkoutButtonView = null;
    chatButtonView.setOnClickListener(null);
    chatButtonView = null;
  }
}
