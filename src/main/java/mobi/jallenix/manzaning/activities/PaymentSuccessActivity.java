/*
 * Confirmation screen shown after a payment. It displays the total, logs purchase events, and
 * lists the shops from the cart as chat targets. onCreate reads the cart from an intent extra and,
 * on recreation, restores the saved shop list; initLayout builds the list if it is missing and
 * then clears the global cart. Tapping a row opens that shop's chat through the API, with a retry
 * on request errors. Back and up both go to the main screen instead of returning.
 */
package mobi.jallenix.manzaning.activities;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.facebook.appevents.AppEventsLogger;
import com.google.firebase.analytics.FirebaseAnalytics;

import de.greenrobot.event.EventBus;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Currency;

import mobi.jallenix.manzaning.MyApplication;
import mobi.jallenix.manzaning.R;
import mobi.jallenix.manzaning.activities.base.BaseActivity;
import mobi.jallenix.manzaning.adapter.ShopChatAdapter;
import mobi.jallenix.manzaning.api.ApiCallback;
import mobi.jallenix.manzaning.api.ApiClient;
import mobi.jallenix.manzaning.api.model.BasicResponse;
import mobi.jallenix.manzaning.api.model.Chat;
import mobi.jallenix.manzaning.api.model.DeliveryType;
import mobi.jallenix.manzaning.api.model.NewShopOrder;
import mobi.jallenix.manzaning.api.model.OrderCart;
import mobi.jallenix.manzaning.api.model.Shop;
import mobi.jallenix.manzaning.interfaces.Retry;
import mobi.jallenix.manzaning.utils.ActivityUtil;
import mobi.jallenix.manzaning.utils.Utils;

import retrofit.client.Response;

public class PaymentSuccessActivity extends BaseActivity {

    private static final String TAG = "PaymentSuccessActivity";
    /**
     * Bundle key under which the chat shop list survives recreation of the screen.
     */
    private static final String STATE_CHAT_SHOPS = "state.chat.shops";

    @BindView(R.id.toolbar)
    Toolbar toolbar;

    @BindView(R.id.toolbar_logo)
    ImageView toolbarLogo;

    @BindView(R.id.payment_chat_list)
    ListView chatsList;

    @BindView(R.id.txt_total_price)
    TextView txtTotalPrice;

    /**
     * Shops offered as chat targets, in the same order as the list rows; built once from the
     * global cart or restored from saved state.
     */
    private ArrayList<Shop> chatShops;

    OrderCart orderCart;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_payment_success);

        ButterKnife.bind(this);

        orderCart = getIntent().getParcelableExtra("extra.cart");
        // On recreation the list is restored here, so initLayout does not rebuild it from a cart
        // that was already cleared.
        if (savedInstanceState != null) {
            chatShops = savedInstanceState.getParcelableArrayList(STATE_CHAT_SHOPS);
        }

        initLayout();
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putParcelableArrayList(STATE_CHAT_SHOPS, chatShops);
    }

    @Override
    public void onResume() {
        super.onResume();

        // The screen view and purchase events go to Firebase only when the application has
        // analytics enabled, and they are sent each time the screen resumes.
        if (((MyApplication) getApplication()).hasAnalyticsEnabled()) {
            trackFirebaseAnalyticsScreenView("confirmation", TAG);

            final FirebaseAnalytics firebaseAnalytics = ((MyApplication) getApplication()).getDefaultFirebaseTracker();
            if (firebaseAnalytics != null) {
                Bundle bundle = null;
                firebaseAnalytics.logEvent("purchase", bundle);
            }
        }

        // The app events purchase is logged on every resume regardless of the analytics flag,
        // using the cart's order total in euros.
        AppEventsLogger logger = AppEventsLogger.newLogger(this);
        logger.logPurchase(BigDecimal.valueOf(orderCart.getOrder().getTotal()), Currency.getInstance("EUR"));


        // Row positions index chatShops directly, because the adapter was given the same list in
        // initLayout. A tap opens that shop's chat and, with analytics on, logs another purchase
        // event.
        chatsList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                getChatFromShopId(chatShops.get(position).getSid());

                if (((MyApplication) getApplication()).hasAnalyticsEnabled()) {
                    final FirebaseAnalytics firebaseAnalytics = ((MyApplication) getApplication()).getDefaultFirebaseTracker();
                    if (firebaseAnalytics != null) {
                        Bundle bundle = null;
                        firebaseAnalytics.logEvent("purchase", bundle);
                    }
                }
            }
        });
    }

    private void initLayout() {
        setSupportActionBar(toolbar);
        setTitle(R.string.payment_success);
        toolbarLogo.setVisibility(View.GONE);
        getSupportActionBar().setHomeButtonEnabled(true);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        // The delivery cost is the base price plus the extra of the delivery type chosen by the
        // order's shipping method; with 2.50 and 1.00 it is 3.50, which Utils.getTotalPrice then
        // combines with the cart.
        double deliverPrice = orderCart.getDeliveryTypes().get(orderCart.getOrder().getShippingMethod()).getPrice() + orderCart.getDeliveryTypes().get(orderCart.getOrder().getShippingMethod()).getDeliveryExtra();
        final double totalPrice = Utils.getTotalPrice(orderCart, deliverPrice);

        txtTotalPrice.setText(Utils.getPrice(totalPrice));

        // The shop list comes from the global cart, not from orderCart, so it must be built before
        // the cart is cleared below. A shop order without a Shop gets a minimal Shop carrying only
        // sid and name, which is all the chat lookup uses. A recreated screen has the list from its
        // saved state, as the cart is cleared by then.
        if (chatShops == null) {
            chatShops = new ArrayList<>();
            for (NewShopOrder order : MyApplication.getMarketCarrito().getOrder_shop_orders()) {
                if (order.getShop() != null) {
                    chatShops.add(order.getShop());
                } else {
                    Shop shop = new Shop();
                    shop.setSid(order.getShop_order_shop_id());
                    shop.setName(order.getShop_order_shop_name());
                    chatShops.add(shop);
                }
            }
        }

        ShopChatAdapter adapter = new ShopChatAdapter(this);
        adapter.setShopsList(chatShops);

        chatsList.setAdapter(adapter);

        // Clears the global cart once the shop list has been taken from it; back and destroy clear
        // it again.
        MyApplication.setMarketCarrito(null);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Up starts the main screen instead of finishing this one, the same as back.
        switch (item.getItemId()) {
            case android.R.id.home:
                ActivityUtil.startMainActivityWithoutOpeningCategories(this);
                return true;
        }

        return super.onOptionsItemSelected(item);
    }

    /**
     * super is not called, so back never simply finishes this screen; it clears the cart and
     * starts the main screen.
     */
    @Override
    public void onBackPressed() {
        MyApplication.setMarketCarrito(null);
        ActivityUtil.startMainActivityWithoutOpeningCategories(this);
    }

    @OnClick(R.id.toolbarfacebookButton)
    public void onFacebookClick() {
        // Opens the shop's social page with an ACTION_VIEW intent, handled by whichever app claims
        // the link.
        final Intent browserIntent = new Intent(Intent.ACTION_VIEW, Uri.parse("https://www.facebook.com/example.shop"));
        startActivity(browserIntent);
    }

    @OnClick(R.id.toolbartwitterButton)
    public void onTwitterClick() {
        // Any exception from startActivity, such as no app being able to open the link, is caught
        // and ignored, so the tap does nothing.
        try {
            final Intent browserIntent = new Intent(Intent.ACTION_VIEW, Uri.parse("https://twitter.com/example_shop"));
            startActivity(browserIntent);
        } catch (Exception e) {
        }
    }

    @OnClick(R.id.toolbarinstagramButton)
    public void onInstagramClick() {
        try {
            final Intent browserIntent = new Intent(Intent.ACTION_VIEW, Uri.parse("https://www.instagram.com/example_shop/"));
            startActivity(browserIntent);
        } catch (Exception e) {
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        // Clears the cart once more on teardown, whichever path closed the screen.
        MyApplication.setMarketCarrito(null);
        EventBus.getDefault().unregister(this);
    }

    /**
     * Shows a progress dialog, asks the API to open a chat with the shop, then either starts the
     * chat screen or shows the returned error. Only a request error offers a retry, which calls
     * this method again with the same shop id.
     */
    private void getChatFromShopId(final String shopId) {
        ActivityUtil.showProgressDialog(PaymentSuccessActivity.this);
        ApiClient.getApiClient(this).openChatByStoreId(shopId,
                Utils.getTZOffset(), Utils.getProfile(PaymentSuccessActivity.this), Utils.getEmail(PaymentSuccessActivity.this),
                Utils.getToken(PaymentSuccessActivity.this), new ApiCallback<Chat.ChatCreateResponse>(PaymentSuccessActivity.this) {
                    @Override
                    public void success(final Chat.ChatCreateResponse chatCreateResponse, final Response response) {
                        ActivityUtil.hideProgressDialog(PaymentSuccessActivity.this);


                        if (chatCreateResponse.success()) {
                            ActivityUtil.startChatActivity(PaymentSuccessActivity.this, chatCreateResponse.getChat());
                        } else {
                            ActivityUtil.showErrorDialog(PaymentSuccessActivity.this, chatCreateResponse.getError(), null);
                        }
                    }

                    @Override
                    public void error(final BasicResponse response) {
                        ActivityUtil.hideProgressDialog(PaymentSuccessActivity.this);
                        ActivityUtil.showErrorDialog(PaymentSuccessActivity.this, response.getError(), new Retry() {
                            @Override
                            public void retry() {
                                getChatFromShopId(shopId);
                            }
                        });
                    }
                });
    }

}
