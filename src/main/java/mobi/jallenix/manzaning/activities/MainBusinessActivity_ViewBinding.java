/*
 * Wires a MainBusinessActivity to its layout through ButterKnife. The constructor stores the
 * required views in the activity's fields and gives each tab view that is present a debounced
 * listener that calls onTabsClick. The tab views are also kept here so unbind can detach those
 * listeners and clear the fields, which it does only once.
 */
package mobi.jallenix.manzaning.activities;

import android.view.View;
import android.widget.ImageView;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import mobi.jallenix.manzaning.R;

public class MainBusinessActivity_ViewBinding implements Unbinder {
  private MainBusinessActivity target;

  /**
   * Kept only so unbind can remove the listener; it stays null when the layout lacks this tab, as
   * do the other tab fields.
   */
  private View viewTabOrders;

  private View viewTabChats;

  private View viewTabBilling;

  private View viewTabUser;

  public MainBusinessActivity_ViewBinding(MainBusinessActivity target) {
    // Looks views up in the window's decor view, so the activity's content view must already be
    // set.
    this(target, target.getWindow().getDecorView());
  }

  public MainBusinessActivity_ViewBinding(final MainBusinessActivity target, View source) {
    this.target = target;

    View view;
    // A missing id or a wrong view type throws an IllegalStateException naming the quoted field.
    target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
    target.toolbarImg = Utils.findRequiredViewAsType(source, R.id.toolbar_logo, "field 'toolbarImg'", ImageView.class);
    target.chatBadge = Utils.findRequiredViewAsType(source, R.id.chat_badge, "field 'chatBadge'", TextView.class);
    target.orderBadge = Utils.findRequiredViewAsType(source, R.id.order_badge, "field 'orderBadge'", TextView.class);
    target.rgTabs = Utils.findRequiredViewAsType(source, R.id.tabs, "field 'rgTabs'", RadioGroup.class);
    // Tab views are optional and only bound when present in the layout
    view = source.findViewById(R.id.tab_orders);
    if (view != null) {
      viewTabOrders = view;
      // ButterKnife's debouncing listener ignores a click that comes in while an earlier one is
      // still pending.
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View v) {
          // All tabs share this handler and pass their own view, which is how the activity tells
          // them apart.
          target.onTabsClick(v);
        }
      });
    }
    view = source.findViewById(R.id.tab_chats);
    if (view != null) {
      viewTabChats = view;
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View v) {
          target.onTabsClick(v);
        }
      });
    }
    view = source.findViewById(R.id.tab_billing);
    if (view != null) {
      viewTabBilling = view;
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View v) {
          target.onTabsClick(v);
        }
      });
    }
    view = source.findViewById(R.id.tab_user);
    if (view != null) {
      viewTabUser = view;
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View v) {
          target.onTabsClick(v);
        }
      });
    }
  }

  @Override
  public void unbind() {
    MainBusinessActivity target = this.target;
    // Target is cleared first, so a second unbind throws here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.toolbar = null;
    target.toolbarImg = null;
    target.chatBadge = null;
    target.orderBadge = null;
    target.rgTabs = null;

    // Tabs absent from the layout stay null and never had a listener, hence these checks.
    if (viewTabOrders != null) {
      viewTabOrders.setOnClickListener(null);
      viewTabOrders = null;
    }
    if (viewTabChats != null) {
      viewTabChats.setOnClickListener(null);
      viewTabChats = null;
    }
    if (viewTabBilling != null) {
      viewTabBilling.setOnClickListener(null);
      viewTabBilling = null;
    }
    if (viewTabUser != null) {
      viewTabUser.setOnClickListener(null);
      viewTabUser = null;
    }
  }
}
