/*
 * Lists the user's pending order from one of two sources: the order fetched from the server by
 * getOrderList, or the local cart held in MyApplication.getMarketCarrito(). onResume first renders
 * the local cart through fillWithData(null) and, for a logged-in user, calls queryAPI; the shared
 * apiCallback then stores orderCart, re-renders and sets the checkout and back-to-market buttons.
 * EventBus events and list clicks open or delete entries, and each change posts
 * OnPendingOrderChanged with the remaining shop order count. Checkout gathers shop ids from the
 * local cart, warns when a shop is closed, then requests shipping info and opens the checkout
 * screen.
 */
package mobi.jallenix.manzaning.fragments;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.ListFragment;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.braintreepayments.api.BraintreeFragment;
import com.braintreepayments.api.dropin.DropInResult;
import com.braintreepayments.api.exceptions.InvalidArgumentException;
import com.braintreepayments.api.interfaces.BraintreeCancelListener;
import com.braintreepayments.api.interfaces.BraintreeErrorListener;
import com.braintreepayments.api.interfaces.PaymentMethodNonceCreatedListener;
import com.braintreepayments.api.models.PaymentMethodNonce;
import com.braintreepayments.api.models.ThreeDSecureAdditionalInformation;
import com.braintreepayments.api.models.ThreeDSecurePostalAddress;
import com.braintreepayments.api.models.ThreeDSecureRequest;
import com.google.gson.Gson;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

import mobi.jallenix.manzaning.MyApplication;
import mobi.jallenix.manzaning.R;
import mobi.jallenix.manzaning.adapter.NewOrderListAdapter;
import mobi.jallenix.manzaning.adapter.OrderListAdapter;
import mobi.jallenix.manzaning.api.ApiCallback;
import mobi.jallenix.manzaning.api.ApiClient;
import mobi.jallenix.manzaning.api.model.BasicResponse;
import mobi.jallenix.manzaning.api.model.Market;
import mobi.jallenix.manzaning.api.model.NewShopOrder;
import mobi.jallenix.manzaning.api.model.Order;
import mobi.jallenix.manzaning.api.model.OrderCart;
import mobi.jallenix.manzaning.api.model.Shop;
import mobi.jallenix.manzaning.api.model.ShopOrder;
import mobi.jallenix.manzaning.api.model.responses.MarketListResponse;
import mobi.jallenix.manzaning.api.model.responses.ShippingInfoResponse;
import mobi.jallenix.manzaning.events.EliminarPedidoEvent;
import mobi.jallenix.manzaning.events.EliminarPedidoMarketEvent;
import mobi.jallenix.manzaning.events.OnAbrirProductosTiendaFromMarketEvent;
import mobi.jallenix.manzaning.events.OnMarketSelectedEvent;
import mobi.jallenix.manzaning.events.OnPendingOrderChanged;
import mobi.jallenix.manzaning.interfaces.Retry;
import mobi.jallenix.manzaning.utils.ActivityUtil;
import mobi.jallenix.manzaning.utils.ManzaningLocationUtils;
import mobi.jallenix.manzaning.utils.Utils;

import retrofit.client.Response;

public class ClientOrderListFragment extends ListFragment implements Retry, AdapterView.OnItemLongClickListener, AdapterView.OnItemClickListener,
        PaymentMethodNonceCreatedListener, BraintreeCancelListener, BraintreeErrorListener, DropInResult.DropInResultListener {

    /**
     * Used both by queryAPI and by the deleteOrder call, so a delete response re-renders the list
     * exactly like a fetch, and a failed delete retries through queryAPI.
     */
    ApiCallback<OrderCart> apiCallback;
    @BindView(android.R.id.empty)
    TextView empty;
    @BindView(R.id.list_cont)
    RelativeLayout listviewContainer;
    @BindView(R.id.btn_back_to_market)
    Button btnBackToMarket;
    @BindView(R.id.btn_checkout)
    Button btnCheckout;

    /**
     * Set only in apiCallback's success. OrderListAdapter is installed only after that, so click
     * handlers that first check for that adapter find this non-null.
     */
    OrderCart orderCart;
    /**
     * Non-null once the subtotal footer has been inflated, so it doubles as the flag that keeps
     * the footer from being added twice.
     */
    TextView orderSubtotal;
    BraintreeFragment braintreeFragment;

    private static final int REQUEST_CODE = -1;

    /**
     * Counts consecutive failed order queries; reset on success and after the error dialog is
     * shown.
     */
    int errorCount = 0;

    /**
     * Pairs with the registration in onCreateView.
     */
    public void onDestroy() {
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // The ListFragment's own list view is nested inside listviewContainer, so getListView
        // keeps working while the custom layout supplies the buttons and the empty view.
        View view = super.onCreateView(inflater, container, savedInstanceState);
        View v = inflater.inflate(R.layout.fragment_order_list, null);
        ButterKnife.bind(this, v);
        // Registration lasts until onDestroy, which can span several view creations, so it is done
        // only when not already registered.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        listviewContainer.addView(view);
        return v;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // initListView needs the list view created in onCreateView, and the callback must exist
        // before onResume calls queryAPI.
        initListView();
        initApiCallback();
    }

    private void initApiCallback() {
        apiCallback = new ApiCallback<OrderCart>(getActivity()) {
            @Override
            public void success(final OrderCart orderCart, Response response) {
                ActivityUtil.hideProgressDialog(getActivity());
                errorCount = 0;

                // The fragment doesn't currently have a valid activity
                if (getActivity() == null)
                    return;

                ClientOrderListFragment.this.orderCart = orderCart;
                if (orderSubtotal == null) {
                    getListView().addFooterView(getSubtotalOrderView());
                }
                fillWithData(ClientOrderListFragment.this.orderCart.getOrder());
                // Example: the server returns 0 shop orders and the local cart is of type "market"
                // with 2 entries, so the second branch posts a count of 2 and shows both buttons.
                // With server orders present, only checkout is shown.
                if (orderCart.getOrder().getShopOrders().size() > 0) {
                    EventBus.getDefault().post(new OnPendingOrderChanged(ClientOrderListFragment.this.orderCart.getOrder().getShopOrders().size()));
                    btnCheckout.setVisibility(View.VISIBLE);
                    btnBackToMarket.setVisibility(View.GONE);
                } else if (MyApplication.getMarketCarrito() != null && MyApplication.getMarketCarrito().getOrder_shop_orders() != null && MyApplication.getMarketCarrito().getOrder_shop_orders().size() > 0) {
                    //Ver ShopOrders de CARRITO VIEJO
                    EventBus.getDefault().post(new OnPendingOrderChanged(MyApplication.getMarketCarrito().getOrder_shop_orders().size()));
                    btnCheckout.setVisibility(View.VISIBLE);
                    btnBackToMarket.setVisibility(MyApplication.getMarketCarrito().getOrder_type().equals("market") ? View.VISIBLE : View.GONE);
                } else {
                    EventBus.getDefault().post(new OnPendingOrderChanged(0));
                    btnCheckout.setVisibility(View.GONE);
                    btnBackToMarket.setVisibility(View.GONE);
                }
            }

            @Override
            public void error(final BasicResponse response) {
                // Counted before the activity check, so failures while detached still add up.
                errorCount++;
                // The fragment doesn't currently have a valid activity
                if (getActivity() == null)
                    return;
                // Example: failures one to four each re-run queryAPI; the fifth hides the progress
                // dialog and shows the error with this fragment as the Retry, whose retry() starts
                // a new round.
                if (errorCount >= 5) {
                    ActivityUtil.hideProgressDialog(getActivity());
                    ActivityUtil.showErrorDialog(getActivity(), response.getError(),ClientOrderListFragment.this);
                    errorCount = 0;
                } else {
                    queryAPI();
                }

            }
        };
    }

    @Override
    public void onResume() {
        super.onResume();
        // Before any server reply, the count and buttons reflect only the local cart; checkout is
        // visible whenever a cart object exists.
        EventBus.getDefault().post(new OnPendingOrderChanged(MyApplication.getMarketCarrito() != null ? MyApplication.getMarketCarrito().getOrder_shop_orders().size() : 0));
        btnCheckout.setVisibility(MyApplication.getMarketCarrito() != null ? View.VISIBLE : View.GONE);
        btnBackToMarket.setVisibility(MyApplication.getMarketCarrito() != null && MyApplication.getMarketCarrito().getOrder_type() != null && MyApplication.getMarketCarrito().getOrder_type().equals("market") ? View.VISIBLE : View.GONE);
        // Passing null skips the server branch, so the local cart is drawn or the list is emptied.
        fillWithData(null);
        // The pending order stored on the server belongs to a logged-in user.
        if (Utils.isLogged(getActivity())) {
            queryAPI();
        }
    }

    /**
     * Inflates the footer and caches its subtotal TextView in orderSubtotal.
     */
    private View getSubtotalOrderView() {
        View subtotalView = LayoutInflater.from(getActivity()).inflate(R.layout.include_order_subtotal, null);
        orderSubtotal = (TextView) subtotalView.findViewById(R.id.order_subtotal);
        return subtotalView;
    }

    private void initListView() {
        getListView().setBackgroundColor(getResources().getColor(R.color.light_gray));
        getListView().setClickable(true);
        getListView().setOnItemClickListener(this);
        getListView().setLongClickable(true);
        getListView().setOnItemLongClickListener(this);
        // Switches the ListFragment from its progress state to showing the list.
        setListShown(true);
        // Needs an attached context, which onActivityCreated guarantees.
        initBraintreeFragment();
    }

    /**
     * Picks the data source in order: a server order with shop orders, then a non-empty local
     * cart, otherwise clears the current adapter. A new adapter is created on each render, so the
     * adapter's class tells the click handlers which source is on screen.
     */
    private void fillWithData(Order order) {
        if (orderSubtotal == null) {
            getListView().addFooterView(getSubtotalOrderView());
        }

        // Without an activity no adapter can be built; the footer has still been added above.
        if (getActivity() != null) {
            if (order != null && order.getShopOrders() != null && order.getShopOrders().size() > 0) {
                //Ver ShopOrders de BASE DE DATOS
                setListAdapter(new OrderListAdapter(getActivity(), false));
                // The subtotal comes from the server order total, formatted by Utils.getPrice.
                orderSubtotal.setText(Utils.getPrice(order.getTotal()));
                getListView().setVisibility(View.VISIBLE);
                getListView().setEmptyView(empty);
                ((OrderListAdapter) getListAdapter()).setShopOrderList(order.getShopOrders());
            } else if (MyApplication.getMarketCarrito() != null && MyApplication.getMarketCarrito().getOrder_shop_orders().size() > 0) {
                //Ver ShopOrders de CARRITO
                setListAdapter(new NewOrderListAdapter(getActivity()));
                // The subtotal comes from the local cart total.
                orderSubtotal.setText(Utils.getPrice(MyApplication.getMarketCarrito().getTotal()));
                getListView().setVisibility(View.VISIBLE);
                getListView().setEmptyView(empty);
                ((NewOrderListAdapter) getListAdapter()).setShopOrderList(MyApplication.getMarketCarrito().getOrder_shop_orders());
            } else {
                // Nothing to show: clear the current adapter
                getListView().setVisibility(View.VISIBLE);
                getListView().setEmptyView(empty);
                // The existing adapter is emptied in place, so its class still reflects the last
                // source shown.
                if (getListAdapter() instanceof OrderListAdapter) {
                    ((OrderListAdapter) getListAdapter()).setShopOrderList(new ArrayList<ShopOrder>());
                } else if (getListAdapter() instanceof NewOrderListAdapter) {
                    ((NewOrderListAdapter) getListAdapter()).setShopOrderList(new ArrayList<NewShopOrder>());
                }
            }
        }

    }


    /**
     * Positions map straight to shop orders because the list has no header views.
     */
    public void onItemClick(AdapterView<?> listView, View view, int position, long id) {
        if (!(getListAdapter() instanceof OrderListAdapter)) {
            return;
        }

        // Example: with 3 shop orders the footer is at position 3, which this check ignores.
        if (position >= orderCart.getOrder().getShopOrders().size()) {
            // Footer was clicked. Ignore.
            return;
        }

        final ShopOrder order = orderCart.getOrder().getShopOrders().get(position);

        // A detail screen opens only for shop orders that carry a ticket image.
        if (order.hasTicketImage()) {
            ActivityUtil.startTicketDetailActivity(getActivity(), order);
        }

    }

    /**
     * The position from the event indexes the server order's shop orders; deletion waits for a
     * confirmation dialog.
     */
    public void onEvent(EliminarPedidoEvent event) {
        eliminarPedido(event.getPosition());
    }

    public void onEvent(EliminarPedidoMarketEvent event) {
        // Position selects the local cart's shop order and row selects a ticket within it.
        eliminarPedidoMarket(event.getPosition(), event.getRow());
    }

    public void onEvent(OnAbrirProductosTiendaFromMarketEvent event) {
        // Out-of-range positions are ignored.
        if (event.getPosition() < MyApplication.getMarketCarrito().getOrder_shop_orders().size()){
            final NewShopOrder order = MyApplication.getMarketCarrito().getOrder_shop_orders().get(event.getPosition());

            // A nonzero row always means a ticket whose detail opens if its image is non-empty.
            // For row 0 the cart type decides: "ticket" shows ticket 0, "promotion" does nothing,
            // and any other type opens the shop's products.
            if (event.getRow() != 0) {
                //MUESTRA EL DETALLE DEL TICKET
                String ticket_img = MyApplication.getMarketCarrito().getOrder_shop_orders().get(event.getPosition()).getShop_order_tickets().get(event.getRow()).getImage();
                if (ticket_img != null && !ticket_img.equals("")){
                    ActivityUtil.startTicketDetailActivityNewCart(getActivity(), MyApplication.getMarketCarrito().getOrder_shop_orders().get(event.getPosition()).getShop_order_tickets().get(event.getRow()),order.getShop_order_shop_name() );
                }
            } else {
                if (MyApplication.getMarketCarrito().getOrder_type().equals("ticket")) {
                    //MUESTRA EL DETALLE DEL TICKET
                    String ticket_img = MyApplication.getMarketCarrito().getOrder_shop_orders().get(event.getPosition()).getShop_order_tickets().get(event.getRow()).getImage();
                    if (ticket_img != null && !ticket_img.equals("")){
                        ActivityUtil.startTicketDetailActivityNewCart(getActivity(), MyApplication.getMarketCarrito().getOrder_shop_orders().get(event.getPosition()).getShop_order_tickets().get(event.getRow()), order.getShop_order_shop_name());
                    }
                } else if (MyApplication.getMarketCarrito().getOrder_type().equals("promotion")) {
                    // Promotions open nothing
                } else {
                    //MUESTRA LOS PRODUCTOS
                    openShop(event.getPosition(), order.getShop());
                }
            }
        }


    }

    private void openShop(int position, Shop shop) {
        // The market id is null when there is no cart or the cart has none, so the shop opens
        // without a market.
        String marketId = MyApplication.getMarketCarrito() != null && MyApplication.getMarketCarrito().getMarket_id() != null ? MyApplication.getMarketCarrito().getMarket_id() : null;
        ActivityUtil.startShopDetailActivity(getActivity(), shop.getSid(), marketId, null, true);
    }

    /**
     * Only server orders can be deleted this way, and only rows inside the shop order range, which
     * excludes the footer. Returning true consumes the long press, so no click follows.
     */
    public boolean onItemLongClick(AdapterView<?> adapterView, View view, int i, long l) {
        if (getListAdapter() instanceof OrderListAdapter && i < orderCart.getOrder().getShopOrders().size()) {
            eliminarPedido(i);
        }
        return true;
    }

    /**
     * Edits the local cart in place after confirmation. Ticket carts lose one ticket, and its shop
     * order is dropped once getShopOrderPrice() reaches 0. Other cart types drop the whole shop
     * order.
     */
    private void eliminarPedidoMarket(final int position, final int row) {
        ActivityUtil.showDeleteDialog(getActivity(), getString(R.string.delete_order_message), getString(R.string.yes), new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int btn) {
                if (MyApplication.getMarketCarrito().getOrder_type().equals("ticket")) {
                    MyApplication.getMarketCarrito().getOrder_shop_orders().get(position).getShop_order_tickets().remove(row);
                    if (MyApplication.getMarketCarrito().getOrder_shop_orders().get(position).getShopOrderPrice() == 0) {
                        MyApplication.getMarketCarrito().getOrder_shop_orders().remove(position);
                    }
                } else {
                    MyApplication.getMarketCarrito().getOrder_shop_orders().remove(position);
                }
                // The count is posted and the list redrawn before the cart may be cleared; with an
                // empty cart, fillWithData takes its clearing branch.
                EventBus.getDefault().post(new OnPendingOrderChanged(MyApplication.getMarketCarrito().getOrder_shop_orders().size()));
                fillWithData(null);

                if (MyApplication.getMarketCarrito().getOrder_shop_orders().size() == 0) {
                    // An empty cart becomes null, so onResume and checkout treat it as no cart.
                    MyApplication.setMarketCarrito(null);
                    btnBackToMarket.setVisibility(View.GONE);
                    btnCheckout.setVisibility(View.GONE);
                }

                ActivityUtil.hideDialog(getActivity(), dialog);
            }
        }, getString(R.string.no), new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int btn) {
                ActivityUtil.hideDialog(getActivity(), dialog);
            }
        });
    }

    private void eliminarPedido(final int position) {
        ActivityUtil.showDeleteDialog(getActivity(), getString(R.string.delete_order_message), getString(R.string.yes), new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int btn) {
                // The shid of the chosen server shop order is sent with the user's credentials;
                // the reply goes through apiCallback and redraws the list.
                ApiClient.getApiClient(getActivity()).deleteOrder(orderCart.getOrder().getShopOrders().get(position).getShid(),
                        Utils.getProfile(getActivity()),
                        Utils.getEmail(getActivity()),
                        Utils.getToken(getActivity()),
                        Utils.getTZOffset(),
                        apiCallback);
                ActivityUtil.hideDialog(getActivity(), dialog);
            }
        }, getString(R.string.no), new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int btn) {
                ActivityUtil.hideDialog(getActivity(), dialog);
            }
        });
    }

    @OnClick(R.id.btn_back_to_market)
    public void onBackToMarketClick() {
        ActivityUtil.showProgressDialog(this.getActivity());
        ApiClient.getApiClient(getActivity()).getMarkets(String.valueOf(ManzaningLocationUtils.getUserLocation(getActivity()).getLatitude()),
                String.valueOf(ManzaningLocationUtils.getUserLocation(getActivity()).getLongitude()),
                new ApiCallback<MarketListResponse>(getActivity()) {
                    @Override
                    public void error(BasicResponse response) {
                        ActivityUtil.hideProgressDialog(getActivity());
                        ActivityUtil.showErrorDialog(getActivity(), response.getError(), null);
                    }

                    @Override
                    public void success(MarketListResponse marketListResponse, Response r) {
                        ActivityUtil.hideProgressDialog(getActivity());
                        // Each matching market posts OnMarketSelectedEvent; if none matches, only
                        // the progress dialog is hidden.
                        for (Market market : marketListResponse.getMarkets()) {
                            if (market.getMid().equals(MyApplication.getMarketCarrito().getMarket_id())) {
                                EventBus.getDefault().post(new OnMarketSelectedEvent(market));
                            }
                        }
                    }
                });

    }


    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Results for other request codes are ignored. An OK result carries a DropInResult extra;
        // any code other than OK or cancel may carry an Exception extra.
        if (requestCode == REQUEST_CODE) {
            if (resultCode == Activity.RESULT_OK) {
                DropInResult result = data.getParcelableExtra("com.braintreepayments.api.dropin.EXTRA_DROP_IN_RESULT");
            } else if (resultCode == Activity.RESULT_CANCELED) {
                // the user canceled
            } else {
                // an exception may be available in the intent
                Exception error = (Exception) data.getSerializableExtra("com.braintreepayments.api.dropin.EXTRA_ERROR");
            }
        }

    }


    @Override
    public void onPaymentMethodNonceCreated(PaymentMethodNonce paymentMethodNonce) {
    }

    @Override
    public void onCancel(int requestCode) {
    }

    @Override
    public void onError(Exception error) {
    }

    private void initBraintreeFragment() {
        try {
            // On InvalidArgumentException only the stack trace is printed and braintreeFragment
            // stays null.
            braintreeFragment = BraintreeFragment.newInstance(this, Utils.getBraintreeToken(getContext()));
        } catch (InvalidArgumentException e) {
            e.printStackTrace();
        }
    }


    @OnClick(R.id.btn_checkout)
    public void onCheckoutClick() {
        // Logged-out users are sent to login with the back stack kept, and nothing else happens.
        if (!Utils.isLogged(getContext())) {
            ActivityUtil.startLoginActivityMaintainingBackStack(getContext(), true);
            return;
        }

        // Only the local cart is checked out; an empty or missing cart makes the click do nothing.
        if (MyApplication.getMarketCarrito() != null && MyApplication.getMarketCarrito().getOrder_shop_orders() != null && MyApplication.getMarketCarrito().getOrder_shop_orders().size() > 0) {
            final List<String> shop_ids_list = new ArrayList<>();
            boolean shops_open = true;

            for (NewShopOrder shopOrder : MyApplication.getMarketCarrito().getOrder_shop_orders()) {
                shop_ids_list.add(shopOrder.getShop_order_shop_id());

                // A shop order without a Shop counts as open.
                if (shopOrder.getShop() != null && !Utils.isShopOpened(shopOrder.getShop())) {
                    shops_open = false;
                }
            }

            if (!shops_open) {
                String message = "";
                // The wording depends on the number of shops in the cart, not on how many are
                // closed. Example: 3 shops with one closed gives the plural message.
                if (shop_ids_list.size() > 1) {
                    message = getString(R.string.dialog_cart_shop_closed);
                } else {
                    message = getString(R.string.dialog_cart_shop_closed_one);
                }
                ActivityUtil.showTwoButtonsDialog(getActivity(), getString(R.string.dialog_volver_atencion_title), message,
                        getString(R.string.accept),
                        new DialogInterface.OnClickListener() {
                            public void onClick(final DialogInterface dialog, int btn) {
                                // Accepting the warning still proceeds to shipping info.
                                getShippingInfo(shop_ids_list);
                            }
                        },
                        getString(R.string.cancel),
                        new DialogInterface.OnClickListener() {
                            public void onClick(final DialogInterface dialog, int id) {
                                ActivityUtil.hideDialog(getActivity(), dialog);
                            }
                        }
                );
            } else {
                getShippingInfo(shop_ids_list);
            }

        }
    }

    private void getShippingInfo(List<String> shop_ids_list) {
        // Sends the shop ids as a JSON array via Gson, e.g. ["a","b"], together with the cart
        // total through Utils.doubleToStr, the market id and two fixed "1" arguments. Success
        // opens checkout with the response; an error shows a dialog without retry.
        ApiClient.getApiClient(getActivity()).getMarketShippingInfo(Utils.getEmail(getActivity()),
                Utils.getToken(getActivity()),
                new Gson().toJson(shop_ids_list),
                "1",
                Utils.doubleToStr(MyApplication.getMarketCarrito().getTotal()),
                MyApplication.getMarketCarrito().getMarket_id(),
                "1",
                new ApiCallback<ShippingInfoResponse>(getActivity()) {
                    @Override
                    public void error(BasicResponse response) {
                        ActivityUtil.showErrorDialog(getActivity(), response.getError(), null);
                    }

                    @Override
                    public void success(ShippingInfoResponse shippingInfoResponse, Response response) {
                        ActivityUtil.startCheckoutFromMarketActivity(getActivity(), shippingInfoResponse);
                    }
                });
    }

    @Override
    public void onResult(DropInResult result) {

    }

    @Override
    public void retry() {
        // Called from the error dialog to start a new round of order queries.
        queryAPI();
    }

    private void queryAPI(){
        // The progress dialog is hidden by apiCallback on success or on the fifth failure;
        // failures in between call this again, which shows it again.
        ActivityUtil.showProgressDialog(getActivity());
        ApiClient.getApiClient(getActivity()).getOrderList(Utils.getProfile(getActivity()), Utils.getEmail(getActivity()), Utils.getToken(getActivity()), apiCallback);
    }

    /**
     * Builds a 3D Secure request from fixed literal values for amount, requested version, contact
     * details and billing address.
     */
    private ThreeDSecureRequest demoThreeDSecureRequest() {
        ThreeDSecurePostalAddress address = new ThreeDSecurePostalAddress()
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

        ThreeDSecureRequest threeDSecureRequest = new ThreeDSecureRequest()
                .amount("1.00")
                .versionRequested("2")
                .email("test@email.com")
                .mobilePhoneNumber("3125551234")
                .billingAddress(address)
                .additionalInformation(additionalInformation);

        return threeDSecureRequest;
    }

}
