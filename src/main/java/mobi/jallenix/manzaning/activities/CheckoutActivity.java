/*
 * Runs a two-step checkout: a delivery-address fragment, then a payment fragment pushed onto the
 * back stack. Both steps talk to the activity through EventBus events. The order cart comes from
 * the intent, or is built from shipping info, and is saved and restored when the activity is
 * recreated. A Handler-posted timeout ends checkout with a dialog, but while a payment is in
 * progress it checks again every 20 seconds. A new card is tokenized through a BraintreeFragment
 * whose nonce callback leads to sendPayment, a stored card goes straight there, and
 * apiCallbackSendPayment handles a payment reply.
 */
package mobi.jallenix.manzaning.activities;

import android.app.AlertDialog;
import androidx.fragment.app.FragmentManager;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.appcompat.widget.Toolbar;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.braintreepayments.api.BraintreeFragment;
import com.braintreepayments.api.Card;
import com.braintreepayments.api.dropin.utils.PaymentMethodType;
import com.braintreepayments.api.exceptions.InvalidArgumentException;
import com.braintreepayments.api.interfaces.BraintreeErrorListener;
import com.braintreepayments.api.interfaces.PaymentMethodNonceCreatedListener;
import com.braintreepayments.api.models.CardBuilder;
import com.braintreepayments.api.models.PaymentMethodNonce;

import de.greenrobot.event.EventBus;

import mobi.jallenix.manzaning.MyApplication;
import mobi.jallenix.manzaning.R;
import mobi.jallenix.manzaning.activities.base.BaseActivity;
import mobi.jallenix.manzaning.api.ApiCallback;
import mobi.jallenix.manzaning.api.ApiClient;
import mobi.jallenix.manzaning.api.model.BasicResponse;
import mobi.jallenix.manzaning.api.model.Order;
import mobi.jallenix.manzaning.api.model.OrderCart;
import mobi.jallenix.manzaning.api.model.responses.ShippingInfoResponse;
import mobi.jallenix.manzaning.events.OnDeliveryMethodSelectedEvent;
import mobi.jallenix.manzaning.events.OnPaymentDataFilled;
import mobi.jallenix.manzaning.events.OnPendingOrderChanged;
import mobi.jallenix.manzaning.fragments.CheckoutAddressFragment;
import mobi.jallenix.manzaning.fragments.CheckoutPaymentFragment;
import mobi.jallenix.manzaning.interfaces.Retry;
import mobi.jallenix.manzaning.utils.ActivityUtil;
import mobi.jallenix.manzaning.utils.NetworkUtils;
import mobi.jallenix.manzaning.utils.Utils;

import retrofit.client.Response;

public class CheckoutActivity extends BaseActivity implements FragmentManager.OnBackStackChangedListener, PaymentMethodNonceCreatedListener,
 BraintreeErrorListener {
    private static final String TAG = "CheckoutActivity";


    @BindView(R.id.fragment_content)
    FrameLayout fragmentContent;
    @BindView(R.id.toolbar_logo)
    ImageView toolbarLogo;
    @BindView(R.id.toolbar)
    Toolbar toolbar;

    /**
     * Bundle key under which the card holder name survives recreation.
     */
    private static final String STATE_CARDHOLDER = "state.cardholder";

    private String cardHolder;

    BraintreeFragment braintreeFragment;
    private static final int REQUEST_CODE = -1;
    private PaymentMethodNonce mNonce;
    private PaymentMethodType mPaymentMethodType;

    public ShippingInfoResponse shippingInfo;
    public OrderCart orderCart;
    public String discountCodeActive;


    private Handler mHandler;

    /**
     * Handles a payment reply; both failure branches clear isPaymentProcesing so the next timeout
     * run can end checkout.
     */
    ApiCallback<BasicResponse> apiCallbackSendPayment = new ApiCallback<BasicResponse>(this) {
        @Override
        public void success(BasicResponse basicResponse, Response response) {
            // A success() callback can still carry a failed result; only basicResponse.success()
            // counts as paid.
            if (basicResponse.success()) {
                // Removing every pending callback cancels timeOutTask, so no timeout dialog
                // appears after the activity finishes.
                mHandler.removeCallbacksAndMessages(null);
                ActivityUtil.hideProgressDialog(CheckoutActivity.this);
                ActivityUtil.startPaymentSuccessActivity(CheckoutActivity.this, orderCart);
                // Posts OnPendingOrderChanged with 0 to announce the change in pending orders
                // before the activity closes.
                EventBus.getDefault().post(new OnPendingOrderChanged(0));
                finish();

            } else {
                isPaymentProcesing = false;
                ActivityUtil.hideProgressDialog(CheckoutActivity.this);
                if (CheckoutActivity.this != null) {
                    ActivityUtil.showErrorDialog(CheckoutActivity.this, null);
                }

            }
        }

        @Override
        public void error(BasicResponse basicResponse) {
            isPaymentProcesing = false;
            ActivityUtil.hideProgressDialog(CheckoutActivity.this);
            // A 401 status gets a dialog offering to resend the verification email; any other
            // status shows the server's error text.
            if(basicResponse.getStatus()==401)
            {
                new AlertDialog.Builder(CheckoutActivity.this)
                        .setTitle(R.string.dialog_generic_error_title)
                        .setMessage(basicResponse.getError())
                        .setPositiveButton(R.string.accept,
                                new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialogInterface, int i) {
                                        ActivityUtil.hideDialog(CheckoutActivity.this, dialogInterface);
                                    }
                                })
                        .setNegativeButton(R.string.resend_mail,
                                new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialogInterface, int i) {
                                        ActivityUtil.hideDialog(CheckoutActivity.this, dialogInterface);
                                        ActivityUtil.showInfoDialog(CheckoutActivity.this, getString(R.string.resend_email_text), getString(R.string.accept),
                                                new DialogInterface.OnClickListener() {
                                                    @Override
                                                    public void onClick(DialogInterface dialog, int which) {
                                                        dialog.dismiss();
                                                    }
                                                });
                                        // The resend request's result is ignored in both
                                        // callbacks, and its info dialog opens before the request
                                        // returns.
                                        ApiClient.getApiClient(CheckoutActivity.this).callSendVerificationEmail(Utils.getEmail(CheckoutActivity.this), Utils.getToken(CheckoutActivity.this), new ApiCallback<BasicResponse>(CheckoutActivity.this) {
                                            @Override
                                            public void success(BasicResponse basicResponse, Response response) {

                                            }

                                            @Override
                                            public void error(BasicResponse basicResponse) {

                                            }
                                        });
                                    }
                                })
                        .show();
            }
            else
            {
                if (CheckoutActivity.this != null) {
                    ActivityUtil.showErrorDialog(CheckoutActivity.this, basicResponse.getError(),  null);
                }
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_fragment);
        ButterKnife.bind(this);

        // An "extra.cart" cart is used as given; without it, "extra.market.cart" shipping info
        // must be present, or the getters below fail on null.
        orderCart = getIntent().getParcelableExtra("extra.cart");
        shippingInfo = getIntent().getParcelableExtra("extra.market.cart");
        if (orderCart == null) {
            orderCart = new OrderCart();
            orderCart.setCheckout_timer(shippingInfo.getCheckout_timer());
            orderCart.setDeliveryTypes(shippingInfo.getDeliveryTypes());
            orderCart.setDescuentos(shippingInfo.getPromotions());
            orderCart.setShippingCosts(shippingInfo.getShippingCosts());

        }


        initLayout();
        // Registers for the events both fragments post; onDestroy unregisters.
        EventBus.getDefault().register(this);
        getSupportFragmentManager().addOnBackStackChangedListener(this);
        // The address fragment is only added on a fresh start, since on recreation the fragment
        // manager restores its own fragments.
        if (savedInstanceState == null) {
            getSupportFragmentManager()
                    .beginTransaction()
                    .add(fragmentContent.getId(), CheckoutAddressFragment.getInstance())
                    .commit();
        } else {
            // The saved cart replaces the one read from the intent, keeping the order filled in
            // before recreation.
            orderCart = savedInstanceState.getParcelable("state.order");
            cardHolder = savedInstanceState.getString(STATE_CARDHOLDER);
        }

        //Configurar time out
        double timeOut = orderCart.getCheckout_timer();
        mHandler = new Handler();
        // Minutes may be fractional: 1.5 gives 90,000 ms. On recreation the full delay starts again.
        mHandler.postDelayed(timeOutTask, (long) (timeOut * 60 * 1000));

    }


    private void initLayout() {
        setSupportActionBar(toolbar);
        setTitle(R.string.delivery_methods);
        toolbarLogo.setVisibility(View.GONE);
        getSupportActionBar().setHomeButtonEnabled(true);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDefaultDisplayHomeAsUpEnabled(true);

    }

    /**
     * The toolbar's up arrow acts as Back, so on the payment step it pops back to the address step
     * instead of leaving.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            onBackPressed();
            return true;
        } else {
            return super.onOptionsItemSelected(item);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Stops timeOutTask from firing on a destroyed activity.
        mHandler.removeCallbacksAndMessages(null);
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putParcelable("state.order", orderCart);
        outState.putString(STATE_CARDHOLDER, cardHolder);
    }

    /**
     * Copies the chosen delivery data into the cart's order, creating the Order the first time,
     * then shows the payment step.
     */
    public void onEvent(final OnDeliveryMethodSelectedEvent event) {
        // Without a connection it returns before touching the order.
        if (!NetworkUtils.isConnected(this)) {
            ActivityUtil.showConnectionErrorDialog(this);
            return;
        }
        if (orderCart.getOrder() == null) {
            orderCart.setOrder(new Order());
        }
        orderCart.getOrder().setAddress(event.getAdid());
        orderCart.getOrder().setShippingMethod(event.getShippingMethod());
        orderCart.getOrder().setToday(event.isToday());
        orderCart.getOrder().setShippingTime(event.getShippingTime());
        orderCart.getOrder().setComment(event.getComment());
        orderCart.getOrder().setDeliveryDate(event.getShippingDate());

        // The payment fragment is added above the address fragment, not replacing it;
        // addToBackStack lets Back pop it, which triggers onBackStackChanged.
        getSupportFragmentManager()
                .beginTransaction()
                .addToBackStack(null)
                .add(fragmentContent.getId(), CheckoutPaymentFragment.getInstance(orderCart))
                .commit();
    }


    /**
     * Marks a payment as in progress first, so a timeout that fires during tokenization or sending
     * waits instead of ending checkout.
     */
    public void onEvent(final OnPaymentDataFilled event) {

        isPaymentProcesing = true;

        //New Card
        if (event.getCardId() == null) {

            // The fragment tokenizes the card; a token it refuses fails as a tokenization does.
            try {
                braintreeFragment = BraintreeFragment.newInstance(this, Utils.getBraintreeToken(this));
            } catch (InvalidArgumentException e) {
                // onError clears the processing flag and shows the card tokenize error.
                onError(e);
                return;
            }
            braintreeFragment.addListener(this);
            // Kept in a field so it is saved in onSaveInstanceState.
            cardHolder = event.getCardHolder();
            CardBuilder cardBuilder = new CardBuilder()
                    .cardNumber(event.getCardNumber())
                    .expirationDate(event.getCardDate())
                    .cvv(event.getCardCVV());
            // The result arrives through onPaymentMethodNonceCreated or onError, both registered
            // by addListener above.
            Card.tokenize(braintreeFragment, cardBuilder);

        } else {
            sendPayment();
        }
    }

    @Override
    public void onPaymentMethodNonceCreated(PaymentMethodNonce paymentMethodNonce) {
        sendPayment();
    }

    /**
     * Needs the order set by the delivery step. It looks up the delivery type keyed by the order's
     * shipping method and checks whether its alias is "new_shop".
     */
    private void sendPayment() {
        ActivityUtil.showProgressDialog(this);
        Order order = orderCart.getOrder();
        boolean newShop = orderCart.getDeliveryTypes().get(order.getShippingMethod()).getAlias().equals("new_shop");
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        //Activity result
        Log.e("Activity checkcout","rehghsbdh");
    }
    @Override
    public void onPointerCaptureChanged(boolean hasCapture) {

    }


    /**
     * A non-empty back stack means the payment step is showing.
     */
    @Override
    public void onBackStackChanged() {
        if (getSupportFragmentManager().getBackStackEntryCount() > 0) {
            setTitle(R.string.payment);
        } else {
            // On return to the address step, the order is cleared when MyApplication holds a
            // market cart, so the next delivery selection builds a new Order.
            if (MyApplication.getMarketCarrito() != null) {
                orderCart.setOrder(null);
            }
            setTitle(R.string.delivery_methods);
        }
    }

    @Override
    public void onError(Exception error) {
        isPaymentProcesing = false;
        ActivityUtil.hideProgressDialog(this);
        ActivityUtil.showErrorDialog(this, this.getString(R.string.dialog_card_tokenize_error), null);
    }


    @Override
    protected void onResume() {
        super.onResume();
        trackFirebaseAnalyticsScreenView("checkout", TAG);

    }

    /**
     * Read by timeOutTask; set when payment data arrives and cleared on each failure path.
     */
    private boolean isPaymentProcesing = false;
    /**
     * Posted once from onCreate with the cart's checkout timer.
     */
    private Runnable timeOutTask = new Runnable() {
        @Override
        public void run() {
            if (isPaymentProcesing) {
                // While a payment is processing it re-posts itself every 20 seconds (20 * 1000 ms)
                // rather than interrupting the payment.
                mHandler.postDelayed(this, 20 * 1000);
            } else {
                // Otherwise it shows the timeout dialog, and its retry action closes checkout.
                ActivityUtil.showErrorDialogWithCallback(CheckoutActivity.this, getString(R.string.error_checkout_timeout), new Retry() {
                    @Override
                    public void retry() {
                        finish();
                    }
                });
            }
        }
    };
}
