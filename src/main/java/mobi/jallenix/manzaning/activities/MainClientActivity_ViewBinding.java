/*
 * Binds a MainClientActivity to its layout with ButterKnife. The constructor resolves the toolbar,
 * drawer, badges, profile views, search bar and drawer menu entries into the activity's fields. It
 * wires clicks and list-item clicks to the activity's handler methods. Every lookup except the
 * four bottom tabs is required and stops binding with an exception if the view is absent. Each
 * view that gets a listener is also kept in a private field here; unbind uses those to detach
 * every listener and null all bound fields, after which the binding cannot be reused.
 */
package mobi.jallenix.manzaning.activities;

import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.drawerlayout.widget.DrawerLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import mobi.jallenix.manzaning.R;

public class MainClientActivity_ViewBinding implements Unbinder {
  /**
   * Non-null until unbind runs; unbind reads it to reject a second call.
   */
  private MainClientActivity target;

  /**
   * Listener-carrying views are kept in these fields because some of them, such as the profile
   * button or city selector, have no activity field, so only these references let unbind detach
   * their listeners.
   */
  private View viewSuggestions;

  private View viewHistory;

  private View viewIniciarSesion;

  private View viewRegistrate;

  private View viewMisChats;

  private View viewInviteFriends;

  private View viewNotifications;

  private View viewSearchAtManzaning;

  private View viewSendFeedback;

  private View viewSearchBarFilterButton;

  private View viewTabHome;

  private View viewTabChats;

  private View viewTabCart;

  private View viewTabProducts;

  private View viewBtnProfile;

  private View viewChatSupport;

  private View viewSelectCity;

  private View viewFaq;

  private View viewHowItWorks;

  private View viewVerTiendas;

  private View viewVerMercados;

  private View viewVerPromociones;

  public MainClientActivity_ViewBinding(MainClientActivity target) {
    // Looks views up under the window's decor view, which holds the activity content only once it
    // has been set, so this must run after setContentView.
    this(target, target.getWindow().getDecorView());
  }

  public MainClientActivity_ViewBinding(final MainClientActivity target, View source) {
    this.target = target;

    View view;
    // Required lookups throw an IllegalStateException naming the quoted field when the id is
    // absent or the view's type doesn't match, leaving the fields assigned before that point
    // already set.
    target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
    target.toolbarImg = Utils.findRequiredViewAsType(source, R.id.toolbar_logo, "field 'toolbarImg'", ImageView.class);
    target.drawer = Utils.findRequiredViewAsType(source, R.id.drawer_layout, "field 'drawer'", DrawerLayout.class);
    // One lookup serves both the field and the item-click handler, so the failure message names
    // both.
    view = Utils.findRequiredView(source, R.id.suggestions, "field 'suggestionsList' and method 'onSuggestionClicked'");
    // castView checks that the found view is a ListView before storing it; the untyped reference
    // is kept separately for unbind.
    target.suggestionsList = Utils.castView(view, R.id.suggestions, "field 'suggestionsList'", ListView.class);
    viewSuggestions = view;
    ((AdapterView<?>) view).setOnItemClickListener(new AdapterView.OnItemClickListener() {
      @Override
      public void onItemClick(AdapterView<?> parent, View itemView, int position, long id) {
        // The handler receives the list, row view, position and id unchanged, so it can find the
        // tapped suggestion by position.
        target.onSuggestionClicked(parent, itemView, position, id);
      }
    });
    target.imgProfile = Utils.findRequiredViewAsType(source, R.id.img_profile, "field 'imgProfile'", ImageView.class);
    target.nameLabel = Utils.findRequiredViewAsType(source, R.id.txt_name_profile, "field 'nameLabel'", TextView.class);
    target.orderBadge = Utils.findRequiredViewAsType(source, R.id.orders_badge, "field 'orderBadge'", TextView.class);
    target.chatBadge = Utils.findRequiredViewAsType(source, R.id.chat_badge, "field 'chatBadge'", TextView.class);
    target.supportBadge = Utils.findRequiredViewAsType(source, R.id.support_chat_badge, "field 'supportBadge'", TextView.class);
    target.rgTabs = Utils.findRequiredViewAsType(source, R.id.tabs, "field 'rgTabs'", RadioGroup.class);
    view = Utils.findRequiredView(source, R.id.history, "field 'historical' and method 'onHistoryClick'");
    // These drawer entries are stored as plain View fields, so no type check is made; a view of
    // any class with this id binds.
    target.historical = view;
    viewHistory = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onHistoryClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.iniciarsesion, "field 'iniciarSesion' and method 'onInicioClicked'");
    target.iniciarSesion = view;
    viewIniciarSesion = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onInicioClicked();
      }
    });
    view = Utils.findRequiredView(source, R.id.registrate, "field 'registrate' and method 'onRegisterClicked'");
    target.registrate = view;
    viewRegistrate = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onRegisterClicked();
      }
    });
    view = Utils.findRequiredView(source, R.id.drawer_mischats, "field 'misChats' and method 'misChatsClick'");
    target.misChats = view;
    viewMisChats = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.misChatsClick();
      }
    });
    // Bound without any listener, so unbind only has to null the activity's field for it.
    target.supportChatContainer = Utils.findRequiredView(source, R.id.drawer_support_chat_container, "field 'supportChatContainer'");
    target.notificationsBadge = Utils.findRequiredViewAsType(source, R.id.notifications_badge, "field 'notificationsBadge'", TextView.class);
    view = Utils.findRequiredView(source, R.id.invite_friends, "field 'inviteFriend' and method 'onInviteFriendsClicked'");
    target.inviteFriend = view;
    viewInviteFriends = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onInviteFriendsClicked();
      }
    });
    view = Utils.findRequiredView(source, R.id.notifications, "field 'notifications' and method 'onNotificationsClicked'");
    target.notifications = view;
    viewNotifications = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onNotificationsClicked();
      }
    });
    // This entry and the chat_support view further down both call onChatSupportClick with the
    // clicked view, so that handler must distinguish them by the view it receives.
    view = Utils.findRequiredView(source, R.id.search_at_manzaning, "field 'searchAtManzaning' and method 'onChatSupportClick'");
    target.searchAtManzaning = view;
    viewSearchAtManzaning = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onChatSupportClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.send_feedback, "field 'sendFeedback' and method 'sendFeedbackClick'");
    target.sendFeedback = view;
    viewSendFeedback = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.sendFeedbackClick();
      }
    });
    target.searchBarContainer = Utils.findRequiredViewAsType(source, R.id.search_bar_container, "field 'searchBarContainer'", RelativeLayout.class);
    target.searchBarEditText = Utils.findRequiredViewAsType(source, R.id.search_bar_editText, "field 'searchBarEditText'", EditText.class);
    view = Utils.findRequiredView(source, R.id.search_bar_filter_button, "field 'searchBarFilterButton' and method 'onFilterClick'");
    // The filter button is cast to Button, so a layout that uses another widget for this id fails
    // here even though the click wiring would work on any view.
    target.searchBarFilterButton = Utils.castView(view, R.id.search_bar_filter_button, "field 'searchBarFilterButton'", Button.class);
    viewSearchBarFilterButton = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onFilterClick();
      }
    });
    // Tab views are optional and only bound when present in the layout
    view = source.findViewById(R.id.tab_home);
    if (view != null) {
      viewTabHome = view;
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View v) {
          // Every tab passes its own view to onTabsClick, which is the only way the activity can
          // tell which tab was hit.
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
    view = source.findViewById(R.id.tab_cart);
    if (view != null) {
      viewTabCart = view;
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View v) {
          target.onTabsClick(v);
        }
      });
    }
    view = source.findViewById(R.id.tab_products);
    if (view != null) {
      viewTabProducts = view;
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View v) {
          target.onTabsClick(v);
        }
      });
    }
    // From here on, views are bound for their click handler only; the activity has no field for
    // them, so the private references are the only handle on them.
    view = Utils.findRequiredView(source, R.id.btn_profile, "method 'onOpenProfileClick'");
    viewBtnProfile = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onOpenProfileClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.chat_support, "method 'onChatSupportClick'");
    viewChatSupport = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onChatSupportClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.drawer_selectcity, "method 'onSelectCityClicked'");
    viewSelectCity = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onSelectCityClicked();
      }
    });
    view = Utils.findRequiredView(source, R.id.faq, "method 'onFAQClick'");
    viewFaq = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onFAQClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.drawer_howitworks, "method 'howItWorksClick'");
    viewHowItWorks = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.howItWorksClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.drawer_vertiendas, "method 'verTiendasClick'");
    viewVerTiendas = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.verTiendasClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.drawer_vermercados, "method 'verMercadosClick'");
    viewVerMercados = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.verMercadosClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.drawer_verpromociones, "method 'verPromocionesClick'");
    viewVerPromociones = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.verPromocionesClick();
      }
    });
  }

  @Override
  public void unbind() {
    MainClientActivity target = this.target;
    // Reading target into a local before nulling the field lets the remaining steps use it, while
    // any later unbind call hits this check and throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling the activity's fields drops its references to the view hierarchy, so stale views
    // aren't held after unbinding.
    target.toolbar = null;
    target.toolbarImg = null;
    target.drawer = null;
    target.suggestionsList = null;
    target.imgProfile = null;
    target.nameLabel = null;
    target.orderBadge = null;
    target.chatBadge = null;
    target.supportBadge = null;
    target.rgTabs = null;
    target.historical = null;
    target.iniciarSesion = null;
    target.registrate = null;
    target.misChats = null;
    target.supportChatContainer = null;
    target.notificationsBadge = null;
    target.inviteFriend = null;
    target.notifications = null;
    target.searchAtManzaning = null;
    target.sendFeedback = null;
    target.searchBarContainer = null;
    target.searchBarEditText = null;
    target.searchBarFilterButton = null;

    ((AdapterView<?>) viewSuggestions).setOnItemClickListener(null);
    viewSuggestions = null;
    viewHistory.setOnClickListener(null);
    viewHistory = null;
    viewIniciarSesion.setOnClickListener(null);
    viewIniciarSesion = null;
    viewRegistrate.setOnClickListener(null);
    viewRegistrate = null;
    viewMisChats.setOnClickListener(null);
    viewMisChats = null;
    viewInviteFriends.setOnClickListener(null);
    viewInviteFriends = null;
    viewNotifications.setOnClickListener(null);
    viewNotifications = null;
    viewSearchAtManzaning.setOnClickListener(null);
    viewSearchAtManzaning = null;
    viewSendFeedback.setOnClickListener(null);
    viewSendFeedback = null;
    viewSearchBarFilterButton.setOnClickListener(null);
    viewSearchBarFilterButton = null;
    // Only the optional tabs need null checks, matching their optional lookup in the constructor.
    if (viewTabHome != null) {
      viewTabHome.setOnClickListener(null);
      viewTabHome = null;
    }
    if (viewTabChats != null) {
      viewTabChats.setOnClickListener(null);
      viewTabChats = null;
    }
    if (viewTabCart != null) {
      viewTabCart.setOnClickListener(null);
      viewTabCart = null;
    }
    if (viewTabProducts != null) {
      viewTabProducts.setOnClickListener(null);
      viewTabProducts = null;
    }
    // The handler-only views follow the same pattern; skipping any of them would leave a listener
    // that still points at the unbound activity.
    viewBtnProfile.setOnClickListener(null);
    viewBtnProfile = null;
    viewChatSupport.setOnClickListener(null);
    viewChatSupport = null;
    viewSelectCity.setOnClickListener(null);
    viewSelectCity = null;
    viewFaq.setOnClickListener(null);
    viewFaq = null;
    viewHowItWorks.setOnClickListener(null);
    viewHowItWorks = null;
    viewVerTiendas.setOnClickListener(null);
    viewVerTiendas = null;
    viewVerMercados.setOnClickListener(null);
    viewVerMercados = null;
    viewVerPromociones.setOnClickListener(null);
    viewVerPromociones = null;
  }
}
