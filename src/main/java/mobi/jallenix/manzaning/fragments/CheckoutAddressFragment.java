/*
 * Runs the delivery step of checkout. It shows the subtotal, shipping, extra cost, discount and
 * total for the cart held by the hosting CheckoutActivity, and lets the user pick one of two
 * delivery methods, a day, an hour, an address and a discount code. onActivityCreated fills the
 * price rows and spinners from the activity's orderCart and starts a profile load, whose callback
 * preselects a default address. Each delivery button click sets deliverySelected and runs
 * onDeliverySelected, which resets the day and hour and recomputes totals through setupPromotion.
 * The discount button either checks a code on the server or restores the saved promotion, working
 * on orderCart's promotions list and the activity's discountCodeActive field. Checkout ends by
 * posting an OnDeliveryMethodSelectedEvent, right away or after a transporter comment dialog,
 * depending on the method.
 */
package mobi.jallenix.manzaning.fragments;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.braintreepayments.api.BraintreeFragment;
import com.braintreepayments.api.dropin.DropInRequest;
import com.braintreepayments.api.models.ThreeDSecureAdditionalInformation;
import com.braintreepayments.api.models.ThreeDSecurePostalAddress;
import com.braintreepayments.api.models.ThreeDSecureRequest;
import com.facebook.appevents.AppEventsLogger;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.google.gson.Gson;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

import mobi.jallenix.manzaning.MyApplication;
import mobi.jallenix.manzaning.R;
import mobi.jallenix.manzaning.activities.CheckoutActivity;
import mobi.jallenix.manzaning.activities.ClientAddressListActivity;
import mobi.jallenix.manzaning.api.ApiCallback;
import mobi.jallenix.manzaning.api.ApiClient;
import mobi.jallenix.manzaning.api.model.Address;
import mobi.jallenix.manzaning.api.model.BasicResponse;
import mobi.jallenix.manzaning.api.model.DeliverySchedule;
import mobi.jallenix.manzaning.api.model.DeliveryType;
import mobi.jallenix.manzaning.api.model.NewShopOrder;
import mobi.jallenix.manzaning.api.model.Order;
import mobi.jallenix.manzaning.api.model.OrderCart;
import mobi.jallenix.manzaning.api.model.Promotion;
import mobi.jallenix.manzaning.api.model.ResponseDiscountCode;
import mobi.jallenix.manzaning.api.model.UserProfile;
import mobi.jallenix.manzaning.events.OnCommentSetEvent;
import mobi.jallenix.manzaning.events.OnDeliveryMethodSelectedEvent;
import mobi.jallenix.manzaning.interfaces.Retry;
import mobi.jallenix.manzaning.utils.ActivityUtil;
import mobi.jallenix.manzaning.utils.ManzaningLocationUtils;
import mobi.jallenix.manzaning.utils.Utils;
import mobi.jallenix.manzaning.views.CommentToTransporterDialog;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

/**
 * Must be hosted by a CheckoutActivity: most methods cast getActivity() to it and read its
 * orderCart or discountCodeActive.
 */
public class CheckoutAddressFragment extends Fragment {

    /**
     * Request code matched in onActivityResult, where an OK result carries an hour of day and a
     * today flag.
     */
    private static final int REQUEST_PICKUPTIME = 4;
    /**
     * Request code for ClientAddressListActivity, started from onPickAddressClick; its OK result
     * carries the chosen Address.
     */
    private static final int REQUEST_PICKUPADDRESS = 43;

    /**
     * Request code under which dropRequest starts the payment drop-in activity.
     */
    private static final int REQUEST_CODE = -1;

    BraintreeFragment braintreeFragment;

    /**
     * Index of the chosen day in the first delivery method's schedules. It is -1 at start and
     * after each method change, and the hour listener reads day 0 while it is -1.
     */
    int deliveryDateIndex = -1;

    @BindView(R.id.select_pickuptime_cont)
    LinearLayout selectPickupTimeCont;

    @BindView(R.id.delivery_day_spinner)
    Spinner daySpinner;
    @BindView(R.id.delivery_hour_spinner)
    Spinner hourSpinner;
    /**
     * Each adapter holds one extra trailing entry used as a hint. getCount hides it, so selecting
     * position getCount() shows the hint and means nothing is chosen.
     */
    ArrayAdapter<String> daySpinnerAdapter, hourSpinnerAdapter;

    @BindView(R.id.btn_address)
    TextView btnAddress;

    @BindView(R.id.select_address_cont)
    LinearLayout selectAddressCont;

    @BindView(R.id.scroll_checkout)
    ScrollView sv;

    /**
     * Comes from the cart. Entries 0 and 1 feed the two buttons, while day and hour lists are
     * always read from entry 0, whichever method is selected.
     */
    private List<DeliveryType> deliveryMethods;
    /**
     * Null until a delivery button is clicked; checkForm returns false while it is null.
     */
    DeliveryType deliverySelected;

    @BindView(R.id.checkout_delivery_method_delivery)
    Button buttonFirstDelivery;
    @BindView(R.id.checkout_delivery_method_shop)
    Button buttonSecondDelivery;

    /**
     * Set either by the profile callback's default address or by the address picker result; its id
     * goes into the event, or null when unset.
     */
    Address address;
    /**
     * Starts true and is changed only by a pickup-time result.
     */
    boolean today;

    @BindView(R.id.txt_subtotal_price)
    TextView subtotalPrice;
    @BindView(R.id.shipping_container)
    LinearLayout shippingContainer;
    @BindView(R.id.txt_shipping_price)
    TextView shippingPrice;

    @BindView(R.id.extracost_container)
    LinearLayout extraCostContainer;

    @BindView(R.id.txt_extracost_text)
    TextView extraShippingText;

    @BindView(R.id.txt_extracost_price)
    TextView extraShippingPrice;

    @BindView(R.id.txt_total_price)
    TextView totalPrice;

    @BindView(R.id.discount_container)
    LinearLayout discountCont;

    @BindView(R.id.txt_discount_label)
    TextView discountLabel;

    @BindView(R.id.txt_discount_value)
    TextView discountValue;

    @BindView(R.id.edittet_discountcode)
    EditText edittetDiscountcode;

    @BindView(R.id.button_discountcode_apply)
    Button buttonDiscountcodeApply;

    /**
     * Visible only when the cart has an order and that order is instant.
     */
    @BindView(R.id.textviewPrecioPendienteValidar)
    TextView precioPendienteValidar;

    /**
     * The cart's first promotion as it was before a coupon replaced it; put back when the coupon
     * is removed.
     */
    Promotion originalPromotion;

    /**
     * Set true when a coupon is applied or removed and false after a delivery method is chosen.
     */
    boolean fromCoupon = false;

    /**
     * Raw start of the chosen hour slot as it appears in the schedule, or "0" for express or
     * before any hour is picked; it is sent unchanged in the event.
     */
    String shippingTime;

    /**
     * Built once in initApiCallback and reused by every loadData call, including retries.
     */
    ApiCallback<UserProfile> apiCallback;

    /**
     * Creates the fragment with an empty arguments bundle.
     */
    public static CheckoutAddressFragment getInstance() {
        CheckoutAddressFragment frag = new CheckoutAddressFragment();
        Bundle args = new Bundle();
        frag.setArguments(args);
        return frag;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflates without a parent, so the layout's root layout parameters are not resolved
        // against container.
        View view = inflater.inflate(R.layout.fragment_checkout_address, null);
        ButterKnife.bind(this, view);
        // Subscribes onEvent to OnCommentSetEvent; the matching unregister is in onDestroy, not
        // onDestroyView.
        EventBus.getDefault().register(this);
        return view;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Starting values sent if the user never picks an hour: time "0" and today true.
        shippingTime = "0";
        today = true;
        Order pedido = ((CheckoutActivity) getActivity()).orderCart.getOrder();

        // The market cart takes priority over the order. Either a market cart or an instant order
        // gets a trailing asterisk; a plain order shows its bare total, and with neither the
        // subtotal is left unchanged.
        if (MyApplication.getMarketCarrito() != null) {
            String texto;
            texto = Utils.getPrice(MyApplication.getMarketCarrito().getTotal());
            subtotalPrice.setText(texto + "*");
        } else if (pedido != null && pedido.isInstant()) {
            String texto;
            texto = Utils.getPrice(pedido.getTotal());
            subtotalPrice.setText(texto + "*");
        } else {
            if (pedido != null) {
                String texto;
                texto = Utils.getPrice(pedido.getTotal());
                subtotalPrice.setText(texto);
            }
        }

        // Before any method is chosen, the total is the cart total with zero delivery cost, and
        // the shipping and extra rows show zero.
        totalPrice.setText(Utils.getPrice(Utils.getTotalPrice(((CheckoutActivity) getActivity()).orderCart, 0.0)));
        shippingPrice.setText(Utils.getPrice(0.0));
        extraShippingPrice.setText(Utils.getPrice(0.0));

        deliveryMethods = ((CheckoutActivity) getActivity()).orderCart.getDeliveryTypes();
        // The first two delivery types label the two buttons. A button is dimmed to half opacity
        // and disabled when its type has a non-null but empty schedule list; a null list leaves it
        // enabled.
        if (deliveryMethods != null) {
            buttonFirstDelivery.setText(deliveryMethods.get(0).getDeliveryType());
            if (deliveryMethods.get(0).getSchedules() != null && deliveryMethods.get(0).getSchedules().size() == 0) {
                buttonFirstDelivery.setAlpha(0.5F);
                buttonFirstDelivery.setEnabled(false);
            }
            buttonSecondDelivery.setText(deliveryMethods.get(1).getDeliveryType());
            if (deliveryMethods.get(1).getSchedules() != null && deliveryMethods.get(1).getSchedules().size() == 0) {
                buttonSecondDelivery.setAlpha(0.5F);
                buttonSecondDelivery.setEnabled(false);
            }

            daySpinner.setPrompt("Día");
            hourSpinner.setPrompt("Hora");

            setSpinnerAdapter();
        }

        // The profile load shows a progress dialog; on success the callback preselects a default
        // address.
        initApiCallback();
        loadData();

        // Shows the apply button only when the edit inserted characters. count is the number of
        // new characters, so typing one letter (count 1) shows it, while a backspace (count 0)
        // hides it even if text remains.
        edittetDiscountcode.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if (count > 0) {
                    buttonDiscountcodeApply.setVisibility(View.VISIBLE);
                } else {
                    buttonDiscountcodeApply.setVisibility(View.GONE);
                }

            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        // Shows the pending-price note under the same instant-order condition that adds the
        // asterisk for an order.
        if (((CheckoutActivity) getActivity()).orderCart.getOrder() == null)
            precioPendienteValidar.setVisibility(View.GONE);
        else if (((CheckoutActivity) getActivity()).orderCart.getOrder().isInstant()) {
            precioPendienteValidar.setVisibility(View.VISIBLE);
        } else
            precioPendienteValidar.setVisibility(View.GONE);

        // Fills the discount row and rewrites the total while no delivery method is selected yet.
        setupPromotion();
    }

    /**
     * Builds the hint-style adapters, wires the day and hour listeners, fills days from the first
     * method's schedules, and leaves the hour spinner disabled until a day is picked.
     */
    private void setSpinnerAdapter() {
        daySpinnerAdapter = new ArrayAdapter<String>(getActivity(), android.R.layout.simple_spinner_dropdown_item) {

            @Override
            public View getView(int position, View convertView, ViewGroup parent) {

                View v = super.getView(position, convertView, parent);
                // position equals getCount() only for the hidden hint entry. Its row shows empty
                // text with the entry as hint; getItem(getCount()) still reaches it because the
                // underlying list holds it.
                if (position == getCount()) {
                    ((TextView) v.findViewById(android.R.id.text1)).setText("");
                    ((TextView) v.findViewById(android.R.id.text1)).setHint(getItem(getCount()));
                }

                return v;
            }

            @Override
            public int getCount() {
                return super.getCount() - 1; // you dont display last item. It is used as hint.
            }

        };

        hourSpinnerAdapter = new ArrayAdapter<String>(getActivity(), android.R.layout.simple_spinner_dropdown_item) {

            @Override
            public View getView(int position, View convertView, ViewGroup parent) {

                View v = super.getView(position, convertView, parent);
                // Hint row handling identical to the day adapter.
                if (position == getCount()) {
                    ((TextView) v.findViewById(android.R.id.text1)).setText("");
                    ((TextView) v.findViewById(android.R.id.text1)).setHint(getItem(getCount()));
                }

                return v;
            }

            @Override
            public int getCount() {
                return super.getCount() - 1; // you dont display last item. It is used as hint.
            }

        };

        daySpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {

                // Rebuilds the hour list for the picked day. Positions 1 to size-1 select that
                // day; position 0 and the hint position (equal to size) both use day 0, so the
                // hint still lists day 0's hours.
                ArrayList<String> schedules = new ArrayList<String>();

                int dayIndex = 0;

                if (position > 0 && position < deliveryMethods.get(0).getSchedules().size()) {
                    dayIndex = position;
                }

                for (ArrayList<String> day : deliveryMethods.get(0).getSchedules().get(dayIndex).getDeliveryScheduleHours()) {
                    // Each hour entry is a list with the start first and an optional end second. A
                    // start "10:30:00" becomes "10:30"; a start without a colon stays whole,
                    // except "express", which becomes the 60-minute label. With end "12:00:00" the
                    // row reads "10:30 - 12:00".
                    String[] hourParts = day.get(0).split("\\:");
                    String st = hourParts[0];
                    if (hourParts.length > 1)
                        st += ":" + hourParts[1];
                    else {
                        if (st.equals("express"))
                            st = "Entrega 60 min";
                    }
                    String hourSpan = "";
                    if (day.size() > 1) {
                        String[] split = day.get(1).split("\\:");
                        hourSpan = " - " + split[0] + ":" + split[1];
                    }
                    schedules.add(st + hourSpan);
                }

                hourSpinnerAdapter.clear();
                hourSpinnerAdapter.addAll(schedules);
                // The hint entry goes last, and selecting getCount() below shows it so no hour
                // appears chosen.
                hourSpinnerAdapter.add("Horario");
                hourSpinnerAdapter.notifyDataSetChanged();

                hourSpinner.setAdapter(hourSpinnerAdapter);
                hourSpinner.setSelection(hourSpinnerAdapter.getCount());
                // The hour spinner is enabled for any real day but stays as it was when the day
                // hint itself is selected.
                if (position != daySpinnerAdapter.getCount()) {
                    hourSpinner.setEnabled(true);
                    hourSpinner.setClickable(true);
                }
                // Stores the clamped index, so selecting the day hint leaves deliveryDateIndex at
                // 0, not -1.
                deliveryDateIndex = dayIndex;
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
            }

        });

        hourSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // Reads the raw start string of the picked hour in the day at deliveryDateIndex,
                // using day 0 while that is -1. Positions outside 1..size-1, including 0 and the
                // hint, take the day's first hour. If the listener fires for the hint row,
                // shippingTime is therefore set to that first hour.
                int dayIndex = 0;
                if (deliveryDateIndex >= 0)
                    dayIndex = deliveryDateIndex;
                int hourIndex = 0;

                if (position > 0 && position < deliveryMethods.get(0).getSchedules().get(dayIndex).getDeliveryScheduleHours().size())
                    hourIndex = position;

                String datos = deliveryMethods.get(0).getSchedules().get(dayIndex).getDeliveryScheduleHours().get(hourIndex).get(0);
                // Express slots are stored as "0"; other starts such as "10:30:00" are stored
                // unformatted.
                if (datos.equals("express"))
                    datos = "0";
                shippingTime = datos;
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
            }

        });

        // Days are added in schedule order, so a day's spinner position equals its schedule index;
        // the "Día" hint is added last.
        for (DeliverySchedule timeToDeliver : deliveryMethods.get(0).getSchedules())
            daySpinnerAdapter.add(timeToDeliver.getDeliveryScheduleDay());

        daySpinnerAdapter.add("Día");
        daySpinnerAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        daySpinner.setAdapter(daySpinnerAdapter);
        daySpinner.setSelection(daySpinnerAdapter.getCount());

        hourSpinnerAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);

        // The hour spinner stays disabled until the day listener enables it for a real day.
        hourSpinner.setEnabled(false);
        hourSpinner.setClickable(false);
    }

    /**
     * The same button applies or removes a code, chosen by whether the activity's
     * discountCodeActive is null, and its label switches between the two actions.
     */
    @OnClick(R.id.button_discountcode_apply)
    public void buttonDiscountcodeApplyClicked() {
        // The progress dialog is hidden in both server callbacks and at the end of the remove
        // branch.
        ActivityUtil.showProgressDialog(getActivity());
        // Hides the soft keyboard for whichever view has focus; without a focused view this step
        // is skipped.
        View view = getActivity().getCurrentFocus();
        if (view != null) {
            InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
        if (((CheckoutActivity) getActivity()).discountCodeActive == null) {
            // The market cart's shop ids are sent as a JSON array together with its total. An
            // instant order has no market cart and sends its own shop and total instead.
            List<Object> listJson = new ArrayList<>();
            Order pedido = ((CheckoutActivity) getActivity()).orderCart.getOrder();
            if (MyApplication.getMarketCarrito() != null) {
                for (NewShopOrder res : MyApplication.getMarketCarrito().getOrder_shop_orders()) {
                    listJson.add(res.getShop_order_shop_id());
                }
            } else {
                listJson.add(pedido.getSid());
            }
            // The code text is read again when the reply arrives, so discountCodeActive stores
            // what the field holds at that moment.
            ApiClient.getApiClient(getActivity()).checkDiscountCode(
                    Utils.getEmail(getActivity()),
                    Utils.getToken(getActivity()),
                    edittetDiscountcode.getEditableText().toString(),
                    new Gson().toJson(listJson),
                    Utils.doubleToStr(MyApplication.getMarketCarrito() != null ? MyApplication.getMarketCarrito().getTotal() : pedido.getTotal()),
                    "1",
                    new Callback<ResponseDiscountCode>() {
                        @Override
                        public void success(ResponseDiscountCode res, Response response) {

                            // Any exception while reading the reply, such as a null discount list,
                            // gets the same no-discount message as an empty list.
                            try{
                                if (res.getDescuentos().size() > 0) {

                                    // Only the first returned discount is used. It replaces every
                                    // cart promotion after the old first one is saved, and
                                    // setupPromotion then redraws the discount row and the total.
                                    buttonDiscountcodeApply.setText("Quitar");
                                    ((CheckoutActivity) getActivity()).discountCodeActive = edittetDiscountcode.getEditableText().toString();

                                    // With no promotions in the cart, originalPromotion keeps
                                    // whatever it held before.
                                    if (hasPromotions())
                                        originalPromotion = ((CheckoutActivity) getActivity()).orderCart.getPromotions().get(0);
                                    ((CheckoutActivity) getActivity()).orderCart.getPromotions().clear();
                                    ((CheckoutActivity) getActivity()).orderCart.getPromotions().add(res.getDescuentos().get(0));
                                    setupPromotion();

                                    fromCoupon = true;

                                    Toast.makeText(getActivity(), "Código de descuento aplicado!", Toast.LENGTH_SHORT).show();
                                } else {
                                    Toast.makeText(getActivity(), "No hay ningún descuento asociado a ese código", Toast.LENGTH_SHORT).show();
                                }
                            }catch (Exception e){
                                Toast.makeText(getActivity(), "No hay ningún descuento asociado a ese código", Toast.LENGTH_SHORT).show();
                            }

                            ActivityUtil.hideProgressDialog(getActivity());
                        }

                        // A network failure only closes the progress dialog; no code is stored and
                        // the label stays unchanged.
                        @Override
                        public void failure(RetrofitError error) {
                            ActivityUtil.hideProgressDialog(getActivity());
                        }
                    }
            );
        } else {
            // Clears the active code and all cart promotions, then puts back the saved promotion.
            // originalPromotion is not cleared, so it can be restored again after a later coupon.
            buttonDiscountcodeApply.setText("Aplicar");
            ((CheckoutActivity) getActivity()).discountCodeActive = null;
            OrderCart pedido = ((CheckoutActivity) getActivity()).orderCart;
            pedido.getPromotions().clear();
            // Without a saved promotion, the discount row is hidden and the total loses the discount.
            if (originalPromotion != null) {
                pedido.getPromotions().add(originalPromotion);
                setupPromotion();
            } else {
                setupPromotion();
            }
            fromCoupon = true;
            ActivityUtil.hideProgressDialog(getActivity());
            Toast.makeText(getActivity(), "Código de descuento quitado!", Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Analytics are sent only when enabled. The logged price is the checkout's order total,
        // or the market cart total when it holds no order (an instant order has no market cart).
        if (getActivity() != null && ((MyApplication) getActivity().getApplication()).hasAnalyticsEnabled()) {
            FirebaseAnalytics firebaseAnalytics = FirebaseAnalytics.getInstance(getContext());
            if (firebaseAnalytics != null) {
                Bundle params = new Bundle();
                params.putString("price", String.valueOf(Utils.getOrderPrice(((CheckoutActivity) getActivity()).orderCart)));
                firebaseAnalytics.logEvent("begin_checkout", params);
            }
            // Logged whenever analytics are enabled, even if the Firebase instance was null.
            AppEventsLogger eventLogger = AppEventsLogger.newLogger(getActivity());
            eventLogger.logEvent("fb_mobile_initiated_checkout");
        }
    }

    /**
     * Reads the activity's cart on every call; its promotions list must be non-null.
     */
    public boolean hasPromotions() {
        return ((CheckoutActivity) getActivity()).orderCart.getPromotions().size() > 0;
    }

    /**
     * The picked address comes back in onActivityResult under REQUEST_PICKUPADDRESS.
     */
    @OnClick(R.id.btn_address)
    public void onPickAddressClick() {
        Intent intent = new Intent(getActivity(), ClientAddressListActivity.class);
        startActivityForResult(intent, REQUEST_PICKUPADDRESS);
    }

    /**
     * The "delivery" method opens the comment dialog; its OnCommentSetEvent reaches onEvent, which
     * posts the final event with the comment. Other methods post at once with a null comment. The
     * event carries the address id, the method's index in deliveryMethods, the shipping day of the
     * chosen day in the first method's schedules, shippingTime and today.
     */
    @OnClick(R.id.btn_checkout)
    public void onCheckoutClick() {
        if (checkForm())
            if (deliverySelected.getAlias().equals("delivery"))
                new CommentToTransporterDialog(getActivity()).show();
            else {
                EventBus.getDefault().post(
                        new OnDeliveryMethodSelectedEvent(
                                address == null ? null : address.getAdid(),
                                deliveryMethods.indexOf(deliverySelected),
                                deliveryMethods.get(0).getSchedules().get(deliveryDateIndex).getShippingDay(),
                                shippingTime, today, null
                        )
                );
            }
    }

    /**
     * EventBus calls this method by its name on the posting thread. It builds the same event as
     * onCheckoutClick, with the dialog's comment added.
     */
    public void onEvent(OnCommentSetEvent event) {
        EventBus.getDefault().post(
                new OnDeliveryMethodSelectedEvent(
                        address == null ? null : address.getAdid(),
                        deliveryMethods.indexOf(deliverySelected),
                        deliveryMethods.get(0).getSchedules().get(deliveryDateIndex).getShippingDay(),
                        shippingTime, today, event.getComment()
                )
        );
    }

    /**
     * Returns true only when a method is selected, an address is set unless the alias is
     * "new_shop", and the day spinner is not on its hint. For "delivery", shippingTime must also
     * be non-null. With no method selected it returns false and shows no dialog. Example:
     * "delivery" with an address but the day still on the hint shows the pickup error.
     */
    private boolean checkForm() {
        boolean checked = false;
        if (deliverySelected != null) {
            if (!deliverySelected.getAlias().equals("new_shop") && address == null) {
                ActivityUtil.showErrorDialog(getActivity(), getString(R.string.address_selected_error), null);
            } else if (daySpinner.getSelectedItemPosition() != daySpinnerAdapter.getCount()) {
                if (deliverySelected.getAlias().equals("delivery")) {
                    if (shippingTime != null) {
                        checked = true;
                    } else {
                        ActivityUtil.showErrorDialog(getActivity(), getString(R.string.pickup_selected_error), null);
                    }
                } else {
                    checked = true;
                }
            } else {
                ActivityUtil.showErrorDialog(getActivity(), getString(R.string.pickup_selected_error), null);
            }
        }
        return checked;
    }

    /**
     * Results other than RESULT_OK are ignored. An address result without an address sets address
     * to null and clears the label, so checkForm asks for an address again.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == REQUEST_PICKUPTIME && resultCode == Activity.RESULT_OK) {
            shippingTime = data.getStringExtra("extra.hour_of_day");
            today = data.getBooleanExtra("extra.today", true);
        } else if (requestCode == REQUEST_PICKUPADDRESS && resultCode == Activity.RESULT_OK) {
            address = data.getParcelableExtra("extra.address");
            if (address != null) {
                // A picked address is shown by its name, while the profile default is shown by its
                // description.
                btnAddress.setText(address.getName());
            } else {
                btnAddress.setText("");
            }
        }
    }

    /**
     * Recomputes shipping, extra and total for deliverySelected and toggles the pickup, address,
     * hour and shipping rows. It then resets the day, hour and shippingTime so a choice made under
     * the previous method is not carried over.
     */
    private void onDeliverySelected() {
        // The base price plus the extra, which may be negative and then lowers the cost.
        double totalCost = deliverySelected.getPrice();

        shippingPrice.setText(Utils.getPrice(deliverySelected.getPrice()));
        if (deliverySelected.getDeliveryExtra() != null) {
            // The extra row shows for any non-zero extra, negative included; a zero extra hides it
            // and adds nothing.
            if (!deliverySelected.getDeliveryExtra().equals(0.0))
                extraCostContainer.setVisibility(View.VISIBLE);
            else
                extraCostContainer.setVisibility(View.GONE);
            totalCost += deliverySelected.getDeliveryExtra();
            extraShippingPrice.setText(Utils.getPrice(deliverySelected.getDeliveryExtra()));
            String rango = "";
            // The range is split on " - ". With a negative extra the first part plus "€" is shown,
            // so "30 - 65" gives "30€"; otherwise the second part, "65". A range with no " - " and
            // a non-negative extra leaves it empty.
            if (deliverySelected.getDeliveryRange() != null) {
                String[] splitRango = deliverySelected.getDeliveryRange().split(" - ");
                if (deliverySelected.getDeliveryExtra() < 0 && splitRango.length > 0) {
                    rango = splitRango[0] + "€";
                } else if (splitRango.length > 1) {
                    rango = splitRango[1];
                }
            }
            String extraText = getString(R.string.extra_shipping_cost) + " " + rango;
            // At an order price of 65 or more the label becomes the free-shipping text, while the
            // extra amount is still shown and added to totalCost. Below that, a negative extra
            // uses the discount text.
            if (Utils.getOrderPrice(((CheckoutActivity) getActivity()).orderCart) >= 65) {
                extraText = getString(R.string.extra_shipping_cost_free);
            } else if (deliverySelected.getDeliveryExtra() < 0) {
                extraText = getString(R.string.extra_shipping_cost_discount) + " " + rango;
            }
            extraShippingText.setText(extraText);
        } else {
            extraCostContainer.setVisibility(View.GONE);
        }
        // setupPromotion below writes the total again from the same price and extra.
        totalPrice.setText(Utils.getPrice(Utils.getTotalPrice(((CheckoutActivity) getActivity()).orderCart, totalCost)));

        // The pickup time row shows only for a method with at least one schedule.
        if (deliverySelected.getSchedules() != null && deliverySelected.getSchedules().size() > 0) {
            selectPickupTimeCont.setVisibility(View.VISIBLE);
        } else {
            selectPickupTimeCont.setVisibility(View.GONE);
        }

        // Only "delivery" shows the address, hour and shipping rows; any other method picks a day
        // only.
        if (deliverySelected.getAlias().equals("delivery")) {
            selectAddressCont.setVisibility(View.VISIBLE);
            hourSpinner.setVisibility(View.VISIBLE);
            shippingContainer.setVisibility(View.VISIBLE);
        } else {
            selectAddressCont.setVisibility(View.GONE);
            hourSpinner.setVisibility(View.GONE);
            shippingContainer.setVisibility(View.GONE);
        }

        setupPromotion();
        fromCoupon = false;

        // Returns both spinners to their hint rows and clears the day index and time, so a new day
        // and hour must be picked for the new method.
        daySpinner.setSelection(daySpinnerAdapter.getCount());
        deliveryDateIndex = -1;
        hourSpinner.setSelection(hourSpinnerAdapter.getCount());
        shippingTime = "0";
    }

    /**
     * Shows the cart's first promotion in the discount row and rewrites the total as the cart
     * total from Utils.getTotalPrice plus delivery price and extra. The discount amount here is
     * display text only; the total does not use it.
     */
    private void setupPromotion() {
        if (hasPromotions()) {
            // Made visible before the type checks, so a row hidden by an earlier call reappears
            // when a promotion exists.
            discountCont.setVisibility(View.VISIBLE);
            Promotion promotion = ((CheckoutActivity) getActivity()).orderCart.getPromotions().get(0);
            // This type shows the delivery cost as the discount: price 3.50 with extra 1.00 shows
            // -4.50. The row is hidden for "new_shop" or while no method is selected.
            if (promotion.getType().equals(Promotion.TYPE_PRIMERENVIO)) {

                if (deliverySelected != null && deliverySelected.getAlias().equals("new_shop")) {
                    discountCont.setVisibility(View.GONE);
                } else {
                    if (deliverySelected != null) {
                        discountValue.setText(Utils.getPrice(-(deliverySelected.getPrice() + (deliverySelected.getDeliveryExtra() != null ? deliverySelected.getDeliveryExtra() : 0.0))));
                    } else {
                        discountCont.setVisibility(View.GONE);
                    }
                }
            } else if (promotion.getType().equals(Promotion.TYPE_DESCUENTOPROPORCIONAL)) {
                if (((CheckoutActivity) getActivity()).orderCart.getOrder() != null) {
                    // The value is an integer percent string: "10" on a total of 40.00 shows
                    // -4.00. The order total is used when there is an order, else the market cart
                    // total.
                    double percentage = ((double) Integer.valueOf(promotion.getValue())) / 100;
                    double valueToDiscount = ((CheckoutActivity) getActivity()).orderCart.getOrder().getTotal() * percentage;
                    discountValue.setText(Utils.getPrice(-valueToDiscount));
                } else {
                    double percentage = ((double) Integer.valueOf(promotion.getValue())) / 100;
                    double valueToDiscount = MyApplication.getMarketCarrito().getTotal() * percentage;
                    discountValue.setText(Utils.getPrice(-valueToDiscount));
                }
            } else if (promotion.getType().equals(Promotion.TYPE_DESCUENTOVALOR)) {
                // The value is a fixed amount: "5" shows -5.00.
                discountValue.setText(Utils.getPrice(-Double.valueOf(promotion.getValue())));
            }
            // For any other type only the label changes, and discountValue keeps its previous
            // text.
            discountLabel.setText(promotion.getName());
        } else {
            discountCont.setVisibility(View.GONE);
        }
        // Null price or extra count as zero, and with no method selected the delivery cost is
        // zero.
        double totalCost = 0.0;
        if (deliverySelected != null && deliverySelected.getPrice() != null) {
            totalCost += deliverySelected.getPrice();
        }
        if (deliverySelected != null && deliverySelected.getDeliveryExtra() != null) {
            totalCost += deliverySelected.getDeliveryExtra();
        }
        totalPrice.setText(Utils.getPrice(Utils.getTotalPrice(((CheckoutActivity) getActivity()).orderCart, totalCost)));
    }

    /**
     * On success, picks the first address that is marked default and whose code's first two
     * characters pass Utils.isValidPrefix for the user's city name; if none matches, address keeps
     * its earlier value. On error, shows the message with a retry that reruns loadData.
     */
    private void initApiCallback() {
        apiCallback = new ApiCallback<UserProfile>(getActivity()) {
            @Override
            public void success(UserProfile userProfile, Response response) {
                ActivityUtil.hideProgressDialog(CheckoutAddressFragment.this.getActivity());
                for (Address addressIt : userProfile.getAddressList()) {
                    // getCode() must have at least two characters, or substring throws.
                    if (addressIt.isDefault() && Utils.isValidPrefix(ManzaningLocationUtils.getUserCityName(CheckoutAddressFragment.this.getActivity()), addressIt.getCode().substring(0, 2))) {
                        address = addressIt;
                        break;
                    }
                }
                if (address != null) {
                    btnAddress.setText(address.getDescription());
                }
            }

            @Override
            public void error(BasicResponse basicResponse) {
                ActivityUtil.hideProgressDialog(CheckoutAddressFragment.this.getActivity());
                ActivityUtil.showErrorDialog(CheckoutAddressFragment.this.getActivity(), basicResponse.getError(), new Retry() {
                    @Override
                    public void retry() {
                        loadData();
                    }
                });
            }
        };
    }

    /**
     * The progress dialog shown here is hidden by the callback's success or error branch.
     */
    private void loadData() {
        ActivityUtil.showProgressDialog(getActivity());
        ApiClient.getApiClient(getActivity()).getUserProfile(Utils.getEmail(getActivity()), Utils.getToken(getActivity()), Utils.getProfile(getActivity()), apiCallback);
    }

    /**
     * Does nothing while deliveryMethods is null. The clicked button gets the main_btn background
     * and the other secondary_btn; the button's identity selects index 0 or 1.
     */
    @OnClick({R.id.checkout_delivery_method_delivery, R.id.checkout_delivery_method_shop})
    public void onClickDeliveryMethodSelected(View button) {
        if (deliveryMethods == null)
            return;
        if (button.equals(buttonFirstDelivery)) {
            buttonFirstDelivery.setBackground(getActivity().getResources().getDrawable(R.drawable.main_btn));
            buttonSecondDelivery.setBackground(getActivity().getResources().getDrawable(R.drawable.secondary_btn));
            deliverySelected = deliveryMethods.get(0);
        } else {
            buttonFirstDelivery.setBackground(getActivity().getResources().getDrawable(R.drawable.secondary_btn));
            buttonSecondDelivery.setBackground(getActivity().getResources().getDrawable(R.drawable.main_btn));
            deliverySelected = deliveryMethods.get(1);
        }
        onDeliverySelected();
    }

    /**
     * Builds a card drop-in request with the client token from Utils, 3-D Secure verification,
     * device data collection, masked card number and security code, and card vaulting, then starts
     * its activity under REQUEST_CODE.
     */
    private void dropRequest() {
        DropInRequest dropInRequest = new DropInRequest()
                .clientToken(Utils.getBraintreeToken(getContext()))
                .requestThreeDSecureVerification(true)
                .collectDeviceData(true)
                .maskCardNumber(true)
                .maskSecurityCode(true)
                .allowVaultCardOverride(true)
                .vaultCard(true)
                .vaultManager(true)
                .cardholderNameStatus(2);
        dropInRequest.threeDSecureRequest(demoThreeDSecureRequest());

        startActivityForResult(dropInRequest.getIntent(getContext()), REQUEST_CODE);
    }

    /**
     * Returns a fixed 3-D Secure request: amount, requested version, contact data and billing
     * address are constants, not values from the cart or user profile.
     */
    private ThreeDSecureRequest demoThreeDSecureRequest() {
        ThreeDSecurePostalAddress billingAddress = new ThreeDSecurePostalAddress()
                .givenName("Jill")
                .surname("Doe")
                .phoneNumber("5551234567")
                .streetAddress("555 Smith St")
                .extendedAddress("#2")
                .locality("Chicago")
                .region("IL")
                .postalCode("12345")
                .countryCodeAlpha2("US");

        ThreeDSecureAdditionalInformation additionalInformation = new ThreeDSecureAdditionalInformation()
                .accountId("account-id");

        return new ThreeDSecureRequest()
                .amount("1.00")
                .versionRequested("2")
                .email("test@email.com")
                .mobilePhoneNumber("3125551234")
                .billingAddress(billingAddress)
                .additionalInformation(additionalInformation);
    }

}
