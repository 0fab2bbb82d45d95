/*
 * Drives the payment step of checkout: it shows the order's subtotal, shipping, discount and
 * total, loads the user profile to find a default card, and launches the Braintree Drop-in with a
 * 3-D Secure request built from that profile. All order data comes from the host
 * CheckoutActivity's orderCart and from MyApplication's market cart, so the fragment must be
 * attached to a CheckoutActivity. The Drop-in returns a nonce through onActivityResult, which
 * enables the checkout button. sendPayment then creates the order on the server, and its callback
 * uses the stored nonce to request the transaction; the payemnt callback finishes the flow.
 */
package mobi.jallenix.manzaning.fragments;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.fragment.app.Fragment;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.braintreepayments.api.BraintreeFragment;
import com.braintreepayments.api.dropin.DropInRequest;
import com.braintreepayments.api.dropin.DropInResult;
import com.braintreepayments.api.dropin.utils.PaymentMethodType;
import com.braintreepayments.api.interfaces.BraintreeErrorListener;
import com.braintreepayments.api.interfaces.PaymentMethodNonceCreatedListener;
import com.braintreepayments.api.models.CardNonce;
import com.braintreepayments.api.models.PaymentMethodNonce;
import com.braintreepayments.api.models.ThreeDSecureAdditionalInformation;
import com.braintreepayments.api.models.ThreeDSecurePostalAddress;
import com.braintreepayments.api.models.ThreeDSecureRequest;
import com.google.firebase.analytics.FirebaseAnalytics;

import de.greenrobot.event.EventBus;

import java.text.NumberFormat;
import java.util.Locale;
import java.util.Objects;

import mobi.jallenix.manzaning.MyApplication;
import mobi.jallenix.manzaning.R;
import mobi.jallenix.manzaning.activities.AddCreditCardActivity;
import mobi.jallenix.manzaning.activities.CheckoutActivity;
import mobi.jallenix.manzaning.activities.ClientCreditCardListActivity;
import mobi.jallenix.manzaning.api.ApiCallback;
import mobi.jallenix.manzaning.api.ApiClient;
import mobi.jallenix.manzaning.api.model.Address;
import mobi.jallenix.manzaning.api.model.BasicResponse;
import mobi.jallenix.manzaning.api.model.CreditCard;
import mobi.jallenix.manzaning.api.model.DeliveryType;
import mobi.jallenix.manzaning.api.model.Order;
import mobi.jallenix.manzaning.api.model.OrderCart;
import mobi.jallenix.manzaning.api.model.Promotion;
import mobi.jallenix.manzaning.api.model.UserProfile;
import mobi.jallenix.manzaning.api.model.responses.OrderResponse;
import mobi.jallenix.manzaning.events.OnPendingOrderChanged;
import mobi.jallenix.manzaning.interfaces.Retry;
import mobi.jallenix.manzaning.utils.ActivityUtil;
import mobi.jallenix.manzaning.utils.ManzaningLocationUtils;
import mobi.jallenix.manzaning.utils.Utils;

import retrofit.client.Response;

/**
 * The TextWatcher, Braintree listener and Drop-in result interfaces are all implemented here. Only
 * onActivityResult stores the nonce that the payment flow later reads.
 */
public class CheckoutPaymentFragment extends Fragment implements TextWatcher,
        BraintreeErrorListener, DropInResult.DropInResultListener, PaymentMethodNonceCreatedListener {

    /**
     * -1 is the value of Activity.RESULT_OK. It is compared against resultCode, not requestCode,
     * to recognise a successful Drop-in return.
     */
    private static final int REQUEST_CODE = -1;
    /**
     * Used for the Drop-in launch. The card screens use REQUEST_CODE_ADD_PAYMENT_METHOD.
     */
    private static final int REQUEST_ADD_CC = 7;

    /**
     * Set by initBraintreeFragment. If creating it fails, this keeps its earlier value.
     */
    BraintreeFragment braintreeFragment;

    /**
     * Updated from both onResult and onActivityResult.
     */
    private PaymentMethodType mPaymentMethodType;

    /**
     * Holds the server's order id, not its order number. callCreateTransaction sends it to bind
     * the payment to the order.
     */
    private String order_number;

    @BindView(R.id.default_creditcard)
    LinearLayout defaultCreditCardLayout;

    @BindView(R.id.default_card_btn)
    TextView defaultCardButton;

    @BindView(R.id.shipping_payment_container)
    LinearLayout shippingContainer;

    @BindView(R.id.payment_method_icon)
    ImageView mPaymentMethodIcon;

    @BindView(R.id.payment_method_title)
    TextView mPaymentMethodTitle;

    @BindView(R.id.payment_method)
    CardView mPaymentMethod;

    @BindView(R.id.txt_subtotal_price)
    TextView subtotalPrice;

    @BindView(R.id.txt_shipping_price)
    TextView shippingPrice;

    @BindView(R.id.txt_shipping_discount)
    TextView shippingDiscount;

    @BindView(R.id.txt_total_price)
    TextView totalPrice;

    @BindView(R.id.shipping_discount)
    LinearLayout shippingDiscountCont;

    @BindView(R.id.txt_shipping_label)
    TextView shippingDiscountLabel;

    @BindView(R.id.btn_checkout)
    Button checkout;

    private UserProfile mUserProfile;
    /**
     * Token of the first default card in the loaded profile. It is cleared when the profile has no
     * cards.
     */
    private String cardId;
    private TextView mDeviceData;
    /**
     * Set only in onActivityResult from a successful Drop-in return. The order callback
     * dereferences it to send the nonce.
     */
    private PaymentMethodNonce mNonce;
    /**
     * Formatted total written by updateShippingInfo.
     */
    private String amount;
    private TextView mNonceString;
    /**
     * Shared by the card list and add-card screens, so onActivityResult treats both the same,
     * whatever their result code.
     */
    private static final int REQUEST_CODE_ADD_PAYMENT_METHOD = 101;

    /**
     * Set by onTextChanged when an edit removed more characters than it inserted. This lets
     * afterTextChanged skip inserting the separator while the user deletes.
     */
    boolean deleting;
    @BindView(R.id.tv_add_payment_method)
    Button tv_add_payment_method;

    /**
     * The OrderCart is stored under "extra.order". The methods shown read the cart from
     * CheckoutActivity.orderCart rather than from these arguments.
     */
    public static CheckoutPaymentFragment getInstance(OrderCart orderCart) {
        CheckoutPaymentFragment fragment = new CheckoutPaymentFragment();
        Bundle bundle = new Bundle();
        bundle.putParcelable("extra.order", orderCart);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.fragment_checkout_payment, null);
        ButterKnife.bind(this,root);
        // Checkout stays disabled until onActivityResult receives a nonce from the Drop-in.
        checkout.setEnabled(false);
        return root;
    }

    private void initBraintreeFragment() {
        try {
            // The client token comes from Utils.getBraintreeToken. The same token is passed again
            // to the Drop-in request in dropInRequest.
            braintreeFragment = BraintreeFragment.newInstance(getActivity(), Utils.getBraintreeToken(getContext()));

        } catch (Exception e) {
            Log.e("BRaintree INt", Objects.requireNonNull(e.getMessage()));
            e.printStackTrace();
        }
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // This order matters. updateShippingInfo needs the activity's orderCart. initApiCallback
        // must run before loadData, because loadData passes apiCallback to the request, and it
        // would be null otherwise.
        getActivity().setTitle(R.string.método_de_pago);

        initBraintreeFragment();
        updateShippingInfo();
        initApiCallback();
        loadData();
    }

    @Override
    public void onResume() {
        super.onResume();

        // The event is logged only when the application has analytics enabled and a tracker
        // exists.
        if (getActivity() != null && ((MyApplication) getActivity().getApplication()).hasAnalyticsEnabled()) {
            FirebaseAnalytics firebaseAnalytics = ((MyApplication) getActivity().getApplication()).getDefaultFirebaseTracker();
            if (firebaseAnalytics != null) {
                firebaseAnalytics.logEvent("checkout_progress", null);
            }
        }
    }

    private void initApiCallback() {
        // Each step checks getActivity(), because the profile response can arrive after the
        // fragment has been detached.
        apiCallback = new ApiCallback<UserProfile>(getActivity()) {
            @Override
            public void success(UserProfile userProfile, Response response) {
                if (getActivity() != null) {
                    ActivityUtil.hideProgressDialog(getActivity());

                    mUserProfile = userProfile;
                    // The loop keeps only the first card flagged default. If the list is non-empty
                    // but has no default, the layout is still shown and cardId keeps its previous
                    // value.
                    if (userProfile.getCardList() != null && userProfile.getCardList().size() > 0) {
                        for (CreditCard card : userProfile.getCardList()) {
                            if (card.isDefault()) {
                                defaultCardButton.setText(Utils.getHiddenCreditCard(card.getLast4()));
                                cardId = card.getToken();
                                break;
                            }
                        }
                        defaultCreditCardLayout.setVisibility(View.VISIBLE);
                    } else {
                        defaultCreditCardLayout.setVisibility(View.GONE);
                        cardId = null;
                    }
                }
            }

            @Override
            public void error(BasicResponse basicResponse) {
                if (getActivity() != null) {
                    ActivityUtil.hideProgressDialog(getActivity());

                    // The retry action reruns loadData, which shows the progress dialog again and
                    // reuses this same callback.
                    ActivityUtil.showErrorDialog(getActivity(), basicResponse.getError(), new Retry() {
                        @Override
                        public void retry() {
                            loadData();
                        }
                    });
                }
            }
        };
    }

    @OnClick(R.id.tv_add_payment_method)
    public void addPaymentMethod() {
        // sendPayment's success path reads mNonce. mNonce is set only after a Drop-in result, and
        // that same result hides this button.
        sendPayment();
    }

    /**
     * Strips one trailing lowercase 'x' only. For example, "12,50x" becomes "12,50", while
     * "12,50xx" becomes "12,50x". Null and empty strings are returned unchanged.
     */
    public String removeTrailingX(String text) {
        if (text != null && text.length() > 0 && text.charAt(text.length() - 1) == 'x') {
            text = text.substring(0, text.length() - 1);
        }
        return text;
    }

    /**
     * This radio button and the checkout button both open the Drop-in, through dropInRequest.
     */
    @OnClick(R.id.rb_visa_card)
    public void onVisaCardClick() {
        dropInRequest();
    }

    @OnClick(R.id.btn_checkout)
    public void onCheckoutClick() {
        dropInRequest();
    }

    private void updateDiscount() {
        // Only the first promotion in the cart is applied. The kind of discount shown depends on
        // its type string.
        if (hasDiscount()) {
            Promotion appliedDiscount = ((CheckoutActivity) getActivity()).orderCart.getPromotions().get(0);
            if (appliedDiscount.getType().equals(Promotion.TYPE_PRIMERENVIO)) {
                shippingDiscountCont.setVisibility(View.VISIBLE);
                // A first-shipment promotion cancels the shipping cost. With shipping 3.5 + 1
                // extra, the row shows the price of -4.5.
                shippingDiscount.setText(Utils.getPrice(-getShippingCost()));
            } else if (appliedDiscount.getType().equals(Promotion.TYPE_DESCUENTOVALOR)) {
                shippingDiscountCont.setVisibility(View.VISIBLE);
                // A fixed-value promotion shows its value negated. The value must parse as a
                // double.
                shippingDiscount.setText(Utils.getPrice(-Double.valueOf(appliedDiscount.getValue())));
            } else if (appliedDiscount.getType().equals(Promotion.TYPE_DESCUENTOPROPORCIONAL)) {
                shippingDiscountCont.setVisibility(View.VISIBLE);
                // A proportional promotion takes a percentage of the order total, and its value
                // must be an integer string. For a total of 40 and value "10", this gives 40 ×
                // 0.10 = 4, shown as -4. Math.max keeps a negative total from producing a positive
                // discount.
                double discountAmount = Math.max(0, ((CheckoutActivity) getActivity()).orderCart.getOrder().getTotal() * (Integer.valueOf(appliedDiscount.getValue()) / 100d));
                shippingDiscount.setText(Utils.getPrice(-discountAmount));
            }
        }
    }

    public boolean hasDiscount() {
        // Only the promotion count is checked. Callers then read the first entry.
        return ((CheckoutActivity) getActivity()).orderCart.getPromotions().size() > 0;
    }

    /**
     * Does nothing when detached. The progress dialog shown here is hidden by apiCallback on
     * success or error.
     */
    private void loadData() {
        if (getActivity() != null) {
            ActivityUtil.showProgressDialog(getActivity());
            ApiClient.getApiClient(getActivity())
                    .getUserProfile(Utils.getEmail(getActivity()),
                        Utils.getToken(getActivity()),
                        Utils.getProfile(getActivity()),
                        apiCallback);
        }
    }

    private double getShippingCost() {
        OrderCart orderCart = ((CheckoutActivity) getActivity()).orderCart;
        // The delivery type is looked up by the order's shipping method. Its base price and
        // delivery extra are summed, so a price of 3.5 with an extra of 1 gives 4.5.
        DeliveryType deliveryType = orderCart.getDeliveryTypes().get(orderCart.getOrder().getShippingMethod());

        return deliveryType.getPrice() + deliveryType.getDeliveryExtra();
    }

    public void updateShippingInfo() {
        OrderCart orderCart = ((CheckoutActivity) getActivity()).orderCart;
        DeliveryType deliveryType = orderCart.getDeliveryTypes().get(orderCart.getOrder().getShippingMethod());

        // Shipping rows are shown only for the "delivery" alias. Other aliases hide the container
        // but still compute totals.
        if (deliveryType.getAlias().equals("delivery")) {
            shippingContainer.setVisibility(View.VISIBLE);
        } else {
            shippingContainer.setVisibility(View.GONE);
        }

        if (hasDiscount()) {
            shippingDiscountCont.setVisibility(View.VISIBLE);
            // The label is set here from the first promotion's name. The amount for it is filled
            // in later by updateDiscount.
            shippingDiscountLabel.setText(orderCart.getPromotions().get(0).getName());
        } else {
            shippingDiscountCont.setVisibility(View.GONE);
        }

        // The market cart's total takes precedence over the order's own total whenever the cart
        // exists.
        if (MyApplication.getMarketCarrito() != null) {
            subtotalPrice.setText(Utils.getPrice(MyApplication.getMarketCarrito().getTotal()));

        } else {
            subtotalPrice.setText(Utils.getPrice(orderCart.getOrder().getTotal()));
        }
        shippingPrice.setText(Utils.getPrice(getShippingCost()));
        if (MyApplication.getMarketCarrito() != null) {
            // The order total must be overwritten before Utils.getTotalPrice runs, so the
            // displayed total is based on the market cart's figure.
            orderCart.getOrder().setTotal(MyApplication.getMarketCarrito().getTotal());
        }
        // This is the same sum as getShippingCost, computed inline.
        double add = orderCart.getDeliveryTypes().get(orderCart.getOrder().getShippingMethod()).getPrice() + orderCart.getDeliveryTypes().get(orderCart.getOrder().getShippingMethod()).getDeliveryExtra();
        totalPrice.setText(Utils.getPrice(Utils.getTotalPrice(orderCart, add)));
        Log.e("Deliery Price", removeLastChar(totalPrice.getText().toString()));
        amount = Utils.getPrice(Utils.getTotalPrice(orderCart, add));
        // This runs last, so a known promotion type makes the discount row visible again and fills
        // its amount.
        updateDiscount();
    }

    public String removeLastChar(String s) {
        // Null and empty strings are returned unchanged. Otherwise the last character is dropped,
        // so "abc" becomes "ab".
        if (s == null || s.length() == 0) {
            return s;
        }
        return s.substring(0, s.length() - 1);
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        // Example: typing one character gives before=0 and count=1, so not deleting. A backspace
        // gives before=1 and count=0, so deleting.
        deleting = (before > count);
    }

    @Override
    public void afterTextChanged(Editable s) {
        // When the text reaches two characters while typing, '/' is appended, so "12" becomes
        // "12/". The append re-enters the watcher with length 3, so it does not repeat.
        if (!deleting) if (s.length() == 2) s.append('/');
    }

    /**
     * Built in initApiCallback rather than here, so it is created with the attached activity.
     */
    ApiCallback<UserProfile> apiCallback;

    @OnClick(R.id.default_card_btn)
    public void onSelectCreditCardClick() {
        // Both card screens report back under REQUEST_CODE_ADD_PAYMENT_METHOD. onActivityResult
        // then just reloads the profile to pick up the new default card.
        if (getActivity() != null) {
            Intent intent = new Intent(getActivity(), ClientCreditCardListActivity.class);
            startActivityForResult(intent, REQUEST_CODE_ADD_PAYMENT_METHOD);
        }
    }

    @OnClick(R.id.btn_add_card)
    public void onAddNewCreditCardClick() {

        if (getActivity() != null) {
            Intent intent = new Intent(getActivity(), AddCreditCardActivity.class);
            startActivityForResult(intent, REQUEST_CODE_ADD_PAYMENT_METHOD);
        }
    }

    @Override
    public void onError(Exception error) {
        // Braintree errors are only logged. The Drop-in failure path that shows a dialog is in
        // onActivityResult.
        Log.e("Braintree errro", Objects.requireNonNull(error.getMessage()));
    }

    @Override
    public void onResult(DropInResult dropInResult) {

        // Only the type and icon are updated here. The nonce used for payment is taken from
        // onActivityResult.
        if (dropInResult.getPaymentMethodType() != null) {
            mPaymentMethodType = dropInResult.getPaymentMethodType();
            Log.e("OnResult", "OnResult");
            mPaymentMethodIcon.setImageResource(dropInResult.getPaymentMethodType().getDrawable());
            dropInResult.getPaymentMethodNonce();
        }
    }

    @Override
    public void onPaymentMethodNonceCreated(PaymentMethodNonce paymentMethodNonce) {
        // Only logs the event. The nonce is not stored.
        Log.e("onPayment", "onPaymentMethodNonceCreated");
    }

    ApiCallback<OrderResponse> apiCallbackSendPayment = new ApiCallback<OrderResponse>(getContext()) {
        @Override
        public void success(OrderResponse basicResponse, Response response) {
            ActivityUtil.hideProgressDialog(getContext());
            Log.e("Order", "Order");
            // On success == 1 the order id is stored, listeners of OnPendingOrderChanged are told
            // the pending order changed, and the transaction request is sent with the Drop-in
            // nonce. Its result goes to payemnt.
            if (basicResponse.getSuccess() == 1) {
                Log.e("M Order Usscuess", basicResponse.getOrder().getOrder_number());
                order_number = basicResponse.getOrder().getOrder_id();
                EventBus.getDefault().post(new OnPendingOrderChanged(0));
                ApiClient.getApiClient(getContext())
                        .callCreateTransaction(
                                Utils.getEmail(getContext()),
                                Utils.getToken(getContext()),
                                order_number,
                                mNonce.getNonce(),
                                "0",
                                payemnt);
            } else {
                // Any other success value shows a generic error dialog with no message.
                ActivityUtil.hideProgressDialog(getContext());
                if (getContext() != null) {
                    ActivityUtil.showErrorDialog(getContext(), null);
                }
            }
        }

        @Override
        public void error(BasicResponse basicResponse) {
            ActivityUtil.hideProgressDialog(getContext());
            // A 401 response offers two actions: dismiss, or resend the verification email. The
            // result of the resend request is ignored.
            if (basicResponse.getStatus() == 401) {
                new AlertDialog.Builder(getContext())
                        .setTitle(R.string.dialog_generic_error_title)
                        .setMessage(basicResponse.getError())
                        .setPositiveButton(R.string.accept, new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                ActivityUtil.hideDialog(getContext(), dialog);
                            }
                        })
                        .setNegativeButton(R.string.resend_mail, new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                ActivityUtil.hideDialog(getContext(), dialog);

                                ActivityUtil.showInfoDialog(getContext(),
                                        getString(R.string.resend_email_text),
                                        getString(R.string.accept),
                                        new DialogInterface.OnClickListener() {
                                            @Override
                                            public void onClick(DialogInterface dialog, int which) {
                                                dialog.dismiss();
                                            }
                                        });

                                ApiClient.getApiClient(getContext())
                                        .callSendVerificationEmail(Utils.getEmail(getContext()),
                                                Utils.getToken(getContext()),
                                                new ApiCallback<BasicResponse>(getContext()) {
                                                    @Override
                                                    public void error(BasicResponse basicResponse) {

                                                    }

                                                    @Override
                                                    public void success(BasicResponse basicResponse, Response response) {

                                                    }
                                                });
                            }
                        })
                        .show();
            } else if (getContext() != null) {
                // Other failures show the server's error text, with no retry action.
                ActivityUtil.showErrorDialog(getContext(), basicResponse.getError(), null);
            }
        }
    };

    /**
     * Handles the transaction request sent after the order is created. It is the last step of the
     * payment flow.
     */
    ApiCallback<BasicResponse> payemnt = new ApiCallback<BasicResponse>(getContext()) {
        @Override
        public void success(BasicResponse basicResponse, Response response) {
            ActivityUtil.hideProgressDialog(getContext());
            Log.e("Order", "Order");
            // On success it opens the payment-success screen with the activity's orderCart and
            // posts OnPendingOrderChanged again.
            if (basicResponse.success()) {
                OrderCart orderCart = ((CheckoutActivity) getActivity()).orderCart;
                ActivityUtil.startPaymentSuccessActivity(getContext(), orderCart);
                ActivityUtil.hideProgressDialog(getContext());
                EventBus.getDefault().post(new OnPendingOrderChanged(0));
            } else {
                ActivityUtil.hideProgressDialog(getContext());
                if (getContext() != null) {
                    ActivityUtil.showErrorDialog(getContext(), null);
                }
            }
        }

        @Override
        public void error(BasicResponse basicResponse) {
            ActivityUtil.hideProgressDialog(getContext());
            // The 401 handling mirrors the order callback: dismiss, or resend the verification
            // email.
            if (basicResponse.getStatus() == 401) {
                new AlertDialog.Builder(getContext())
                        .setTitle(R.string.dialog_generic_error_title)
                        .setMessage(basicResponse.getError())
                        .setPositiveButton(R.string.accept, new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                ActivityUtil.hideDialog(getContext(), dialog);
                            }
                        })
                        .setNegativeButton(R.string.resend_mail, new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                ActivityUtil.hideDialog(getContext(), dialog);

                                ActivityUtil.showInfoDialog(getContext(),
                                        getString(R.string.resend_email_text),
                                        getString(R.string.accept),
                                        new DialogInterface.OnClickListener() {
                                            @Override
                                            public void onClick(DialogInterface dialog, int which) {
                                                dialog.dismiss();
                                            }
                                        });

                                ApiClient.getApiClient(getContext())
                                        .callSendVerificationEmail(Utils.getEmail(getContext()),
                                                Utils.getToken(getContext()),
                                                new ApiCallback<BasicResponse>(getContext()) {
                                                    @Override
                                                    public void error(BasicResponse basicResponse) {

                                                    }

                                                    @Override
                                                    public void success(BasicResponse basicResponse, Response response) {

                                                    }
                                                });
                            }
                        })
                        .show();
            } else if (getContext() != null) {
                ActivityUtil.showErrorDialog(getContext(), basicResponse.getError(), null);
            }
        }
    };

    private void sendPayment() {
        // The dialog is hidden by apiCallbackSendPayment, and is shown again by neither callback.
        ActivityUtil.showProgressDialog(getContext());
        OrderCart orderCart = ((CheckoutActivity) getActivity()).orderCart;
        Order order = orderCart.getOrder();
        String shipping = orderCart.getDeliveryTypes().get(order.getShippingMethod()).getAlias();
        // The "new_shop" alias is sent to the server as "shop". Every other alias is sent
        // unchanged.
        if(shipping.equals("new_shop")) {
            shipping = "shop";
        }
        // The cart payload, its total and the order type all come from
        // MyApplication.getMarketCarrito(), so a market cart must exist before this call. The
        // discount code comes from the activity, and the fixed "false" argument is always sent.
        ApiClient.getApiClient(getContext()).
                sendInstantOrderPayV2(
                    Utils.getEmail(getContext()),
                    Utils.getToken(getContext()),
                    order.getShippingDate(),
                    order.getShippingTime(),
                    order.getAddress(),
                    shipping,
                    ((CheckoutActivity) getActivity()).discountCodeActive,
                    "false",
                    MyApplication.getMarketCarrito().toJson(),
                    Utils.doubleToStr(MyApplication.getMarketCarrito().getTotal()),
                    MyApplication.getMarketCarrito().getOrder_type(),
                    order.getComment(),
                    apiCallbackSendPayment);
    }

    /**
     * Set by dropInRequest only when a matching address is found. It is not cleared there, so a
     * match from an earlier call carries over.
     */
    private Address maddress;

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // The card screens hand back no data: the default card is reloaded with the profile, as
        // on start. RESULT_OK from the Drop-in carries the DropInResult. Any other non-zero code
        // (0 is RESULT_CANCELED) is read as the Drop-in error extra, so data must hold one.
        if (requestCode == REQUEST_CODE_ADD_PAYMENT_METHOD) {
            loadData();
        } else if (resultCode == REQUEST_CODE) {
            // The Drop-in puts its result under DropInResult.EXTRA_DROP_IN_RESULT.
            DropInResult dropResult = data.getParcelableExtra(DropInResult.EXTRA_DROP_IN_RESULT);
            Log.e("On Nonce Result", "Ok");
            mNonce = dropResult.getPaymentMethodNonce();
            mPaymentMethodType = PaymentMethodType.forType(mNonce);
            // The cast requires a card nonce, which supplies the last four digits for the title.
            CardNonce cardNonce = (CardNonce) dropResult.getPaymentMethodNonce();
            // This enables checkout now that a nonce exists. It also hides and disables the add
            // button, so that path cannot run twice from here.
            checkout.setBackgroundColor(getResources().getColor(R.color.colorPrimary));
            checkout.setEnabled(true);
            tv_add_payment_method.setVisibility(View.GONE);
            tv_add_payment_method.setEnabled(false);
            mPaymentMethodIcon.setImageResource(PaymentMethodType.forType(mNonce).getDrawable());
            // The title joins the type label with the last four digits, for example "Visa
            // finalizada en 1234".
            mPaymentMethodTitle.setText(mNonce.getTypeLabel() + " finalizada en " + cardNonce.getLastFour());
            mPaymentMethod.setVisibility(View.VISIBLE);

        } else if (resultCode != 0) {
            // The Drop-in error is read from the Braintree Drop-in EXTRA_ERROR key and shown with
            // a "3DS2:" prefix.
            Exception error = (Exception) data.getSerializableExtra("com.braintreepayments.api.dropin.EXTRA_ERROR");
            error.getMessage();
            error.printStackTrace();
            Log.e("On Nonce Canceled", error.getMessage());
            ActivityUtil.hideProgressDialog(getActivity());
            ActivityUtil.showErrorDialog(getActivity(), "3DS2:" + error.getMessage(), null);
        }
    }

    /**
     * The string must be non-empty, because substring(1) throws on "". Here it strips the leading
     * "$" from a US-formatted amount.
     */
    public String removeFirstChar(String s) {
        return s.substring(1);
    }

    /**
     * Needs mUserProfile, since the 3-D Secure request reads the client's email, phone and names
     * from it; until it is loaded, this only loads it again.
     */
    public void dropInRequest() {
        if (mUserProfile == null) {
            loadData();
            return;
        }
        // The call to getOrder here discards its result. The order is read again below for the
        // shipping method and address.
        OrderCart orderCart = ((CheckoutActivity) getActivity()).orderCart;
        orderCart.getOrder();

        Log.e("TOTAL PRICE", removeTrailingX(totalPrice.getText().toString()));
        removeTrailingX(totalPrice.getText().toString());
        // Currency.toString yields the ISO code, so the character class strips 'U', 'S', 'D',
        // commas, dots and whitespace, leaving only digits.
        String NON_MONEY_DIGITS = String.format("[%s,.\\s]", NumberFormat.getCurrencyInstance(Locale.US).getCurrency());
        // Example: if the total shows "12,50€", dropping the last character and the separators
        // leaves "1250". Dividing by 100 gives 12.5, which is formatted as "$12.50" and becomes
        // "12.50". This relies on the text ending with a single symbol character and having two
        // decimal places.
        String s = removeLastChar(totalPrice.getText().toString()).toString().replaceAll(NON_MONEY_DIGITS, "");
        double cAmountdouble = Double.parseDouble(s);
        String formattedAmount = removeFirstChar(NumberFormat.getCurrencyInstance(Locale.US).format(cAmountdouble / 100));
        // US grouping commas are removed, so 1234.56 becomes "1234.56" rather than "1,234.56".
        formattedAmount = formattedAmount.replaceAll(",", "");

        Log.e("formatted Amount", formattedAmount);
        // The email and phone come from the loaded profile's client. Version "2" asks for 3-D
        // Secure 2.
        ThreeDSecureRequest threeDSecureRequest = new ThreeDSecureRequest()
                .amount(formattedAmount)
                .email(mUserProfile.getClient().getEmail())
                .mobilePhoneNumber(mUserProfile.getClient().getPhone())
                .versionRequested("2");

        ThreeDSecurePostalAddress address = new ThreeDSecurePostalAddress();
        // Commas in the given name are replaced with dots, as is also done for the street lines
        // below.
        address.givenName(mUserProfile.getClient().getName().replaceAll(",", "."));
        address.surname(mUserProfile.getClient().getLastname());

        address.phoneNumber(mUserProfile.getClient().getPhone());

        // For home delivery, use the selected address when it matches the user's city prefix
        DeliveryType deliveryType = orderCart.getDeliveryTypes().get(orderCart.getOrder().getShippingMethod());
        if (deliveryType.getAlias().equals("delivery")) {
            for (Address addressA : mUserProfile.getAddressList()) {
                if (addressA.getAdid().equals(orderCart.getOrder().getAddress())) {
                    // An address is used only if its id matches the order's address and the first
                    // two characters of its postal code pass Utils.isValidPrefix against the
                    // user's current city. The code must therefore have at least two characters.
                    if (Utils.isValidPrefix(ManzaningLocationUtils.getUserCityName(getActivity()), addressA.getCode().substring(0, 2))) {
                        this.maddress = addressA;
                        break;
                    }
                }
            }
        }

        if (maddress != null) {

            // Descriptions longer than 50 characters are split across two lines. A 70-character
            // description gives a 50-character street line and a 20-character extended line.
            // Replacing commas does not change the length, so the split positions match the raw
            // length.
            if (maddress.getDescription().length() > 50) {
                address.streetAddress(this.maddress.getDescription().replaceAll(",", ".").substring(0, 50));
                address.extendedAddress(this.maddress.getDescription().replaceAll(",", ".").substring(50, this.maddress.getDescription().length()));
            } else {
                address.streetAddress(this.maddress.getDescription().replaceAll(",", "."));

            }
            address.postalCode(this.maddress.getCode());
            address.locality(this.maddress.getCity());
            address.countryCodeAlpha2("ES");

            address.phoneNumber(mUserProfile.getClient().getPhone());


            // The same postal address object is sent as both the billing address and the shipping
            // address.
            threeDSecureRequest.billingAddress(address);

            ThreeDSecureAdditionalInformation additionalInformation = new ThreeDSecureAdditionalInformation()
                    .shippingAddress(address);

            threeDSecureRequest.additionalInformation(additionalInformation);
        }

        // PayPal and Venmo are disabled. 3-D Secure and device data collection are requested, and
        // cards are vaulted, with the vault manager enabled.
        DropInRequest dropInRequest = new DropInRequest()
                .disablePayPal()
                .disableVenmo()
                .clientToken(Utils.getBraintreeToken(getContext()))
                .requestThreeDSecureVerification(true)
                .collectDeviceData(true)
                .maskCardNumber(true)
                .maskSecurityCode(true)
                .allowVaultCardOverride(true)
                .vaultCard(true)
                .vaultManager(true)
                .cardholderNameStatus(2);
        dropInRequest.threeDSecureRequest(threeDSecureRequest);

        if (getActivity() != null) {
            // The request code 7 is not checked on return. onActivityResult recognises the Drop-in
            // by its result code.
            Intent intent = new Intent(dropInRequest.getIntent(getActivity()));
            startActivityForResult(intent, REQUEST_ADD_CC);
        }
    }
}
