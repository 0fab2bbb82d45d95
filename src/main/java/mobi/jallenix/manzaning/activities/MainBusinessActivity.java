/*
 * Hosts the business user's main screen. Four radio tabs each swap a fragment into the content
 * area, and badges on the tabs and the support menu show pending chats, orders and support
 * messages. The counts come from the chat-list API, EventBus events and push notifications. They
 * live in pendingChat, pendingOrders and pendingSupport, and are saved and restored across
 * recreation along with the selected tab and the cached chat list. On resume the screen shows the
 * business walkthrough once; after that it checks the contract at most every five hours. It also
 * shows the shop-activated dialog from intent extras, deep-link parameters or events, and retries
 * order-state changes on request.
 */
package mobi.jallenix.manzaning.activities;

import android.Manifest;
import android.content.DialogInterface;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Optional;

import de.greenrobot.event.EventBus;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.util.ArrayList;

import mobi.jallenix.manzaning.R;
import mobi.jallenix.manzaning.activities.base.BaseActivity;
import mobi.jallenix.manzaning.api.ApiCallback;
import mobi.jallenix.manzaning.api.ApiClient;
import mobi.jallenix.manzaning.api.model.BasicResponse;
import mobi.jallenix.manzaning.api.model.BusinessContract;
import mobi.jallenix.manzaning.api.model.BusinessOrderListResponse;
import mobi.jallenix.manzaning.api.model.Chat;
import mobi.jallenix.manzaning.api.model.PostPush;
import mobi.jallenix.manzaning.events.ChangeTabEvent;
import mobi.jallenix.manzaning.events.EditBusinessEvent;
import mobi.jallenix.manzaning.events.OnChatListAPIResult;
import mobi.jallenix.manzaning.events.OnOpenSupportChatEvent;
import mobi.jallenix.manzaning.events.OnOrderStateChangeEvent;
import mobi.jallenix.manzaning.events.OnPushReceptionEvent;
import mobi.jallenix.manzaning.events.OnShowBusinessActivatedDialogEvent;
import mobi.jallenix.manzaning.events.OnSupportPushReceptionEvent;
import mobi.jallenix.manzaning.events.OnUpdateBusinessBadges;
import mobi.jallenix.manzaning.events.OnUpdateBusinessorderListEvent;
import mobi.jallenix.manzaning.events.OrderStateChangedEvent;
import mobi.jallenix.manzaning.fragments.BusinessOrderListFragment;
import mobi.jallenix.manzaning.fragments.BusinessProductsFragment;
import mobi.jallenix.manzaning.fragments.BusinessProfileFragment;
import mobi.jallenix.manzaning.fragments.ChatListFragment;
import mobi.jallenix.manzaning.interfaces.Retry;
import mobi.jallenix.manzaning.utils.ActivityUtil;
import mobi.jallenix.manzaning.utils.Utils;
import mobi.jallenix.manzaning.views.BusinessActivatedDialog;

import retrofit.client.Response;

public class MainBusinessActivity extends BaseActivity implements RadioGroup.OnCheckedChangeListener {

    private static final String TAG = "MainBusinessActivity";
    /**
     * Bundle keys written in onSaveInstanceState and read back in onCreate.
     */
    private static final String STATE_CHATS = "state.chats";
    private static final String STATE_CHAT_LIST = "state.chat.list";
    private static final String STATE_ORDERS = "state.orders";
    private static final String STATE_SUPPORT = "state.support";
    private static final String STATE_TAB = "state.tab";
    @BindView(R.id.toolbar)
    Toolbar toolbar;
    @BindView(R.id.toolbar_logo)
    ImageView toolbarImg;
    @BindView(R.id.chat_badge)
    TextView chatBadge;
    @BindView(R.id.order_badge)
    TextView orderBadge;
    @BindView(R.id.tabs)
    RadioGroup rgTabs;

    /**
     * These menu items are null until onCreateOptionsMenu runs, so uses elsewhere check for null.
     */
    MenuItem supportBadgeMenuItem;
    MenuItem supportMenuItem;
    MenuItem editMenuItem;

    /**
     * Kept so the permission result can continue sharing from the dialog that asked for it; each
     * new dialog replaces this reference.
     */
    BusinessActivatedDialog businessActivatedDialog;
    /**
     * The last chat list from the API or an event; it is handed to the chat tab and saved across
     * recreation.
     */
    private ArrayList<Chat> chatList;
    /**
     * Total unread chats, either summed from chatList or taken directly from a push badge.
     */
    private int pendingChat;
    private boolean pendingOrders;
    private int pendingSupport;

    /**
     * Time in milliseconds of the last contract check, where -1 means none yet in this instance.
     * The field is not saved, so a recreated activity checks again.
     */
    private long lastSeenSubscription = -1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_business_main);
        // Pairs with the unregister in onDestroy.
        EventBus.getDefault().register(this);
        ButterKnife.bind(this);
        // Counters start at zero and are overwritten below when saved state exists.
        pendingChat = 0;
        pendingSupport = 0;
        pendingOrders = false;
        // initLayout installs the checked-change listener, so it must run before rgTabs.check.
        // Checking a tab then builds that tab's fragment.
        initLayout();
        if (savedInstanceState != null) {
            // Restores the tab chosen before recreation; showBadgeIfNecessary then redraws the
            // restored counts.
            rgTabs.check(savedInstanceState.getInt(STATE_TAB));
            pendingChat = savedInstanceState.getInt(STATE_CHATS);
            pendingSupport = savedInstanceState.getInt(STATE_SUPPORT);
            pendingOrders = savedInstanceState.getBoolean(STATE_ORDERS);
            chatList = savedInstanceState.getParcelableArrayList(STATE_CHAT_LIST);
            showBadgeIfNecessary();
        } else {
            // On a fresh start the caller can pick the tab with the extra.tab extra, which
            // defaults to orders.
            rgTabs.check(getIntent().getIntExtra("extra.tab", R.id.tab_orders));
        }
        //Check arguments
        if (getIntent().getBooleanExtra("args.shop.activated", false)) {
            PostPush push = getIntent().getParcelableExtra("args.shop.activated.push");
            businessActivatedDialog = new BusinessActivatedDialog(this, push);
            businessActivatedDialog.show();
        }

        // Chat counts are refreshed from the API on every creation, even after restored ones have
        // been shown.
        getChatList();
    }

    @Override
    protected void onStart() {
        super.onStart();
        // The deep link comes from the intent's data URI or, failing that, from a redirect string
        // extra.
        Uri data = null;
        if (getIntent().getData() != null) {
            data = getIntent().getData();
        } else if (getIntent().getStringExtra("redirect") != null) {
            data = Uri.parse(getIntent().getStringExtra("redirect"));
        }
        // When no user is logged in, the link is left on the intent untouched.
        if (data != null && Utils.isLogged(this)) {
            // Both sources are cleared before use, so the next onStart with the same intent does
            // not show the dialog again.
            getIntent().setData(null);
            getIntent().removeExtra("redirect");
            // Missing parameters stay empty strings. The dialog opens if at least one is
            // non-empty, e.g. a link with only name set still opens it.
            String name = "", image = "";
            try {
                if (data.getQueryParameter("name") != null)
                    name = URLDecoder.decode(data.getQueryParameter("name"), "UTF-8");
                if (data.getQueryParameter("image") != null)
                    image = URLDecoder.decode(data.getQueryParameter("image"), "UTF-8");
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }
            if (!name.equals("") || !image.equals("")) {
                businessActivatedDialog = new BusinessActivatedDialog(this, name, image);
                businessActivatedDialog.show();
            } else {
                Log.v("MAIN_BUSINESS_ACTIVITY", "Error name and image shop");
            }
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // On the first visit the walkthrough is shown and marked as seen, and the contract check
        // is skipped for that resume.
        if (!Utils.hasWalkthroughBeenShownBusiness(this)) {
            ActivityUtil.startBusinessWalkthrough(this);
            Utils.setWalkthroughBeenShownBusiness(this);
        } else if (lastSeenSubscription == -1 || lastSeenSubscription + 5 * 60 * 60 * 1000 < System.currentTimeMillis()) {
            // The timestamp is set before the request, so a failed check also waits five hours
            // before retrying.
            lastSeenSubscription = System.currentTimeMillis();
            //check subscription
            ApiClient.getApiClient(this)
                    .callCheckBusinessContract(Utils.getEmail(this), Utils.getToken(this), new ApiCallback<BusinessContract.BusinessContractResponse>(this) {
                        @Override
                        public void error(BasicResponse r) {
                            ActivityUtil.hideProgressDialog(MainBusinessActivity.this);
                            ActivityUtil.showErrorDialog(MainBusinessActivity.this, r.getError(), null);
                        }

                        @Override
                        public void success(BusinessContract.BusinessContractResponse businessContractResponse, Response response) {
                            ActivityUtil.hideProgressDialog(MainBusinessActivity.this);
                            if (businessContractResponse.success()) {
                                // Signature takes precedence over payment; if neither is needed,
                                // nothing happens.
                                if (businessContractResponse.getContract().getContract_need_signature()) {
                                    ActivityUtil.startSubscriptionActivity(MainBusinessActivity.this, businessContractResponse.getContract());
                                } else if (businessContractResponse.getContract().getContract_need_payment()) {
                                    ActivityUtil.startPaymentSubscriptionClearing(MainBusinessActivity.this, businessContractResponse.getContract());
                                }
                            } else {
                                ActivityUtil.showErrorDialog(MainBusinessActivity.this, businessContractResponse.getError(), null);
                            }
                        }
                    });
            // The screen view is tracked only on resumes that also run the contract check.
            trackFirebaseAnalyticsScreenView("business_main", "MainBusinessActivity");
        }
    }

    /**
     * EventBus delivers onEventMainThread methods on the main thread, so they can touch views
     * directly.
     */
    public void onEventMainThread(OnShowBusinessActivatedDialogEvent event) {
        businessActivatedDialog = new BusinessActivatedDialog(this, event.getPush());
        businessActivatedDialog.show();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode,
                                           String permissions[], int[] grantResults) {
        switch (requestCode) {
            // Only the dialog's request code is handled; any other code falls through with no
            // action.
            case BusinessActivatedDialog.REQUESTCODE: {
                if (allowUserAccess(permissions, grantResults)) {
                    // Permission is granted. Continue the action or workflow in your
                    // app.
                    if (businessActivatedDialog != null && businessActivatedDialog.isShowing()) {
                        businessActivatedDialog.tryToShareOnInstagram();
                    }
                } else {
                    // Explain to the user that the feature is unavailable because
                    // the features requires a permission that the user has denied.
                    new AlertDialog.Builder(this)
                            .setTitle(R.string.dialog_generic_error_title)
                            .setMessage("Debes conceder este permiso a Manzaning para poder compartir en Instagram")
                            .setPositiveButton(R.string.accept, new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialogInterface, int i) {
                                }
                            })
                            .show();
                }
                return;
            }
        }
    }

    /**
     * Returns false only when WRITE_EXTERNAL_STORAGE is listed and denied at the same index. An
     * empty result, or one that does not list that permission, counts as granted.
     */
    private boolean allowUserAccess(String[] permissions, int[] grantResults) {
        for (int i = 0; i < permissions.length; i++) {
            if (permissions[i].equals(Manifest.permission.WRITE_EXTERNAL_STORAGE) && grantResults[i] == PackageManager.PERMISSION_DENIED) {
                return false;
            }
        }
        return true;
    }

    /**
     * Skipped when no user is logged in. Errors are ignored, leaving the previous counts in place.
     */
    private void getChatList() {
        if (Utils.isLogged(this)) {
            ApiClient.getApiClient(this).getChatsList(Utils.getTZOffset(), Utils.getProfile(this), Utils.getEmail(this), Utils.getToken(this), new ApiCallback<Chat.ChatListResponse>(this) {
                @Override
                public void success(Chat.ChatListResponse chatListResponse, Response response) {
                    updatePendingChats(chatListResponse.getResult());
                }

                @Override
                public void error(BasicResponse r) {

                }
            });
        }
    }

    @Override
    protected void onDestroy() {
        // Unregistered before super.onDestroy so events stop reaching this activity once it is
        // destroyed.
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.edit_menu, menu);
        supportMenuItem = menu.findItem(R.id.ic_info);
        supportBadgeMenuItem = menu.findItem(R.id.ic_info_notif);
        editMenuItem = menu.findItem(R.id.ic_edit);
        // The edit action applies only to the profile tab.
        editMenuItem.setVisible(rgTabs.getCheckedRadioButtonId() == R.id.tab_user);
        // Counts that arrived before the menu existed (or were restored) show now.
        showBadgeIfNecessary();
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The plain and the badged support items open the same support chat; super's result is
        // returned in every case.
        if (item.getItemId() == R.id.ic_edit) {
            EventBus.getDefault().post(new EditBusinessEvent());
        } else if (item.getItemId() == R.id.ic_info || item.getItemId() == R.id.ic_info_notif) {
            openSupportChat();
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * Public so the support-chat event can reuse it. The progress dialog stays up until one of the
     * callbacks runs, and a null response body is treated as a failure with a null error message.
     */
    public void openSupportChat() {
        ActivityUtil.showProgressDialog(this);
        ApiClient.getApiClient(this)
                .openChatSupport(Utils.getTZOffset(), Utils.getEmail(this), Utils.getToken(this), new ApiCallback<Chat.ChatCreateResponse>(this) {
                    @Override
                    public void success(Chat.ChatCreateResponse chatCreateResponse, Response response) {
                        ActivityUtil.hideProgressDialog(MainBusinessActivity.this);
                        if (chatCreateResponse != null && chatCreateResponse.success()) {
                            ActivityUtil.startSupportChatActivity(MainBusinessActivity.this, chatCreateResponse.getChat());
                        } else {
                            ActivityUtil.showErrorDialog(MainBusinessActivity.this, chatCreateResponse != null ? chatCreateResponse.getError() : null, null);
                        }
                    }

                    @Override
                    public void error(BasicResponse r) {
                        ActivityUtil.hideProgressDialog(MainBusinessActivity.this);
                        ActivityUtil.showErrorDialog(MainBusinessActivity.this, r.getError(), null);
                    }
                });
    }

    private void initLayout() {
        setSupportActionBar(toolbar);
        toolbarImg.setVisibility(View.GONE);
        rgTabs.setOnCheckedChangeListener(this);
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putInt(STATE_CHATS, pendingChat);
        outState.putInt(STATE_SUPPORT, pendingSupport);
        outState.putBoolean(STATE_ORDERS, pendingOrders);
        outState.putParcelableArrayList(STATE_CHAT_LIST, chatList);
        // The checked radio button id is saved so onCreate can reselect the same tab.
        outState.putInt(STATE_TAB, rgTabs.getCheckedRadioButtonId());
    }

    /**
     * Redraws all three badges from the fields. The chat badge shows only for a positive count,
     * the order badge follows the flag, and pendingSupport > 0 swaps the plain support icon for
     * the badged one. Any exception while updating is logged and swallowed.
     */
    private void showBadgeIfNecessary() {
        try {
            chatBadge.setText(String.valueOf(pendingChat));
            if (pendingChat <= 0) {
                chatBadge.setVisibility(View.GONE);
            } else {
                chatBadge.setVisibility(View.VISIBLE);
            }
            if (!pendingOrders) {
                orderBadge.setVisibility(View.GONE);
            } else {
                orderBadge.setVisibility(View.VISIBLE);
            }
            if (pendingSupport > 0) {
                //Add Badge To Support
                if (supportMenuItem != null) supportMenuItem.setVisible(false);
                if (supportBadgeMenuItem != null)
                    supportBadgeMenuItem.setVisible(true);
            } else {
                //Remove Badge from Support
                if (supportMenuItem != null)
                    supportMenuItem.setVisible(true);
                if (supportBadgeMenuItem != null)
                    supportBadgeMenuItem.setVisible(false);
            }
        } catch (Exception e) {
            Log.d("showBadgeIfNecessary", "ATENCI\u00d3N!!! Excepci\u00f3n capturada");
        }
    }

    /**
     * Each selection creates a new fragment and replaces whatever is in fragment_content; the
     * title and the edit item follow the chosen tab.
     */
    @Override
    public void onCheckedChanged(RadioGroup radioGroup, int i) {
        Fragment fragment = null;
        Bundle bundle = new Bundle();
        showBadgeIfNecessary();

        switch (i) {
            case R.id.tab_orders:
                fragment = new BusinessOrderListFragment();
                getSupportActionBar().setTitle(getString(R.string.title_orders));
                if (editMenuItem != null) editMenuItem.setVisible(false);
                break;
            case R.id.tab_chats:
                fragment = new ChatListFragment();
                getSupportActionBar().setTitle(getString(R.string.title_chats));
                if (editMenuItem != null) editMenuItem.setVisible(false);
                // Passes the cached chat list so the chat tab can show data at once; without a
                // cache the fragment gets no arguments.
                if (chatList != null) {
                    bundle.putParcelableArrayList("args.chats", chatList);
                    fragment.setArguments(bundle);
                }
                break;
            case R.id.tab_billing:
                fragment = new BusinessProductsFragment();
                getSupportActionBar().setTitle(getString(R.string.title_buproducts));
                if (editMenuItem != null) editMenuItem.setVisible(false);
                break;
            case R.id.tab_user:
                fragment = new BusinessProfileFragment();
                // The profile tab uses the stored business name as its title.
                getSupportActionBar().setTitle(Utils.getBusinessData(this).getName());
                if (editMenuItem != null) editMenuItem.setVisible(true);
                break;
        }
        getSupportFragmentManager().beginTransaction().replace(R.id.fragment_content, fragment).commit();
    }

    @Optional
    @OnClick({R.id.tab_orders, R.id.tab_user, R.id.tab_chats, R.id.tab_billing})
    public void onTabsClick(View view) {
       // Calling onCheckedChanged directly means tapping a tab rebuilds its fragment even when
       // that tab is already checked. @Optional lets binding succeed if any of these views is
       // absent.
       onCheckedChanged(rgTabs,view.getId());
    }

    /**
     * A null list leaves chatList and the count unchanged but still redraws. Otherwise the count
     * is the sum of unread messages per chat, e.g. chats with 2, 0 and 3 unread give a badge of 5.
     */
    private void updatePendingChats(ArrayList<Chat> items) {
        if (items != null) {
            chatList = items;
            if (chatList != null) {
                pendingChat = 0;
                for (Chat chat : chatList) {
                    pendingChat += chat.getUnread();
                }
            }
        }
        showBadgeIfNecessary();
    }

    /**
     * Plain onEvent runs on the posting thread. Success recomputes the order badge and asks the
     * list to refresh; any failure posts an OrderStateChangedEvent carrying null.
     */
    public void onEvent(final OnOrderStateChangeEvent event) {
        ApiClient.getApiClient(this).changeOrderState(Utils.getEmail(this), Utils.getToken(this), event.getShId(), new ApiCallback<BusinessOrderListResponse>(this) {
            @Override
            public void success(BusinessOrderListResponse businessOrderListResponse, Response response) {
                if (businessOrderListResponse.success()) {
                    // The badge shows only when both the delivery and the shop paid lists are
                    // non-empty; one null or empty list hides it.
                    pendingOrders = businessOrderListResponse.getPaidOrdersDeliver() != null && businessOrderListResponse.getPaidOrdersDeliver().size() > 0 &&
                            businessOrderListResponse.getPaidOrdersShop() != null && businessOrderListResponse.getPaidOrdersShop().size() > 0;
                    showBadgeIfNecessary();
                    EventBus.getDefault().post(new OnUpdateBusinessorderListEvent());
                } else {
                    ActivityUtil.showErrorDialog(MainBusinessActivity.this, businessOrderListResponse.getError(), null);
                    EventBus.getDefault().post(new OrderStateChangedEvent(null));
                }
            }

            @Override
            public void error(final BasicResponse r) {
                ActivityUtil.showErrorDialog(MainBusinessActivity.this, r.getError(), new Retry() {
                    @Override
                    public void retry() {
                        // Retry passes the same event back through this method, repeating the
                        // whole request.
                        onEvent(event);
                    }
                });
                EventBus.getDefault().post(new OrderStateChangedEvent(null));
            }
        });
    }

    public void onEventMainThread(OnUpdateBusinessBadges event) {
        // The orders flag is always replaced, while a getPendingSupport of -1 keeps the current
        // support count.
        pendingOrders = event.mustShowBadge();
        if (event.getPendingSupport() != -1) {
            pendingSupport = event.getPendingSupport();
        }
        showBadgeIfNecessary();
    }

    public void onEvent(OnOpenSupportChatEvent onOpenSupportChatEvent) {
        openSupportChat();
    }

    public void onEvent(OnChatListAPIResult result) {
        updatePendingChats(result.getChats());
    }

    public void onEvent(ChangeTabEvent event) {
        // Checking the radio button fires onCheckedChanged, which swaps in the new tab's fragment.
        rgTabs.check(event.getTabId());
    }

    public void onEventMainThread(OnPushReceptionEvent event) {
        // A push badge replaces the summed chat count instead of adding to it.
        pendingChat = event.getPush().getBadge();
        showBadgeIfNecessary();
    }

    public void onEventMainThread(OnSupportPushReceptionEvent event) {
        // Likewise, the support count is replaced by the push badge value.
        pendingSupport = event.getPush().getBadge();
        showBadgeIfNecessary();
    }

}
