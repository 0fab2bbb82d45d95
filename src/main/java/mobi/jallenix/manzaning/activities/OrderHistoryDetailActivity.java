/*
 * Shows one past order: shop, date, status, item list, a price breakdown, delivery details, and
 * shop and ticket images, and lets the user rate the shop or open a chat with it. onCreate takes
 * the order summary and its detail from two intent extras, and initLayout then fills every view
 * from them once. Both extras must be present, and the order must hold at least one shop order,
 * because only the first one is read. While the screen is resumed it is registered on the event
 * bus, so a rating-sent event hides the rate button. The chat button calls the API and can retry
 * through the error dialog.
 */
package mobi.jallenix.manzaning.activities;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.core.graphics.drawable.RoundedBitmapDrawable;
import androidx.core.graphics.drawable.RoundedBitmapDrawableFactory;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.BitmapImageViewTarget;

import de.greenrobot.event.EventBus;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;

import mobi.jallenix.manzaning.R;
import mobi.jallenix.manzaning.activities.base.BaseActivity;
import mobi.jallenix.manzaning.api.ApiCallback;
import mobi.jallenix.manzaning.api.ApiClient;
import mobi.jallenix.manzaning.api.model.BasicResponse;
import mobi.jallenix.manzaning.api.model.Chat;
import mobi.jallenix.manzaning.api.model.OrderHistory;
import mobi.jallenix.manzaning.api.model.OrderHistoryDetailResponse;
import mobi.jallenix.manzaning.api.model.ShopOrderHistory;
import mobi.jallenix.manzaning.events.OnValoracionEnviadaEvent;
import mobi.jallenix.manzaning.interfaces.Retry;
import mobi.jallenix.manzaning.utils.ActivityUtil;
import mobi.jallenix.manzaning.utils.Utils;
import mobi.jallenix.manzaning.views.CommentDialog;

import retrofit.client.Response;

public class OrderHistoryDetailActivity extends BaseActivity {

    private static final String TAG = "OrderHistoryDetailActivity";

    @BindView(R.id.toolbar)
    Toolbar toolbar;
    @BindView(R.id.toolbar_logo)
    ImageView toolbarImg;

    @BindView(R.id.orderhistorydetail_shop_imageview)
    ImageView storeImg;
    @BindView(R.id.orderhistorydetail_ticket_imageview)
    ImageView ticketImg;
    @BindView(R.id.orderhistorydetail_shop_name_textview)
    TextView shopNameTextview;
    @BindView(R.id.orderhistorydetail_date_textview)
    TextView dateTextview;
    @BindView(R.id.orderhistorydetail_status_textview)
    TextView statusTextview;
    @BindView(R.id.orderhistorydetail_order_names)
    TextView orderNames;
    @BindView(R.id.orderhistorydetail_order_prices_names)
    TextView orderPricesNames;
    @BindView(R.id.orderhistorydetail_order_prices)
    TextView orderPrices;
    @BindView(R.id.orderhistorydetail_order_total)
    TextView orderTotal;
    @BindView(R.id.orderhistorydetail_entrega_title)
    TextView entregaTitle;
    @BindView(R.id.orderhistorydetail_entrega_text)
    TextView entregaTextview;
    @BindView(R.id.orderhistorydetail_button_valorar)
    RelativeLayout valorarButton;

    /**
     * Order detail and order summary, both set from intent extras in onCreate and then read by
     * initLayout and the click handlers.
     */
    OrderHistoryDetailResponse orderDetail;
    OrderHistory orderHistory;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_order_history_detail);

        ButterKnife.bind(this);

        // initLayout reads both values straight away, so whoever starts this screen must supply
        // both extras under these keys.
        orderDetail = getIntent().getParcelableExtra("args.order.detail.history");
        orderHistory = getIntent().getParcelableExtra("args.order.history");

        initLayout();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The up arrow enabled in initLayout behaves like the back button; every other item goes
        // to the base class.
        switch (item.getItemId()) {
            case android.R.id.home:
                onBackPressed();
                return true;
        }


        return super.onOptionsItemSelected(item);

    }

    private void initLayout() {
        // The toolbar becomes the support action bar first, so the getSupportActionBar calls below
        // configure this toolbar.
        setSupportActionBar(toolbar);
        toolbarImg.setVisibility(View.GONE);
        toolbar.setTitle(getString(R.string.orderhistorydetail_titulo));

        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setHomeButtonEnabled(true);

        setTitle(getString(R.string.orderhistorydetail_title));

        // The shop name comes from the first shop order only, and the delivery date string is
        // shown here exactly as received, while the delivery block below reformats it.
        shopNameTextview.setText(orderHistory.getShopOrders().get(0).getBusinessName());
        dateTextview.setText(orderDetail.getOrder().getOrder_delivery_date());
        statusTextview.setText(Utils.getStateName(this, orderHistory.getState()));

        // Removes a fixed heading line from the description and trims the rest, leaving only the
        // product lines.
        final String ordersDescription = orderHistory.getShopOrders().get(0).getShopOrderDescription().replaceAll("Pedido de los siguientes productos:\n", "").trim();
        orderNames.setText(ordersDescription);

        // A non-null type other than the two known ones leaves this empty, so the second label
        // line is blank while the price column still shows a delivery amount.
        String deliveryType = "";

        if (orderDetail.getOrder().getOrder_delivery_type() == null)
            deliveryType = "Recogida en tienda";
        else if (orderDetail.getOrder().getOrder_delivery_type().equalsIgnoreCase("express"))
            deliveryType = "Envío express";
        else if (orderDetail.getOrder().getOrder_delivery_type().equalsIgnoreCase("scheduled"))
            deliveryType = "Envío programado";

        // The label column and the amount column are built line by line in the same order
        // (subtotal, delivery, optional promotion), so each label sits beside its amount.
        orderPricesNames.setText(getString(R.string.orderhistorydetail_subtotal));
        orderPricesNames.append("\n" + deliveryType);

        // The subtotal is the order price minus delivery, with the discount added back when a
        // promotion applies, floored at zero. For example, with price 25.00, delivery 3.00 and
        // discount 5.00: 25.00 − 3.00 = 22.00, plus 5.00 gives 27.00, so the column reads 27.00€,
        // 3.00€, -5.00€ and the total reads 25.00€.
        double subtotal = orderHistory.getPrice() - orderDetail.getOrder().getOrder_price_deliver();
        if (orderDetail.getOrder().getPromotion_name() != null) {
            orderPricesNames.append("\n" + orderDetail.getOrder().getPromotion_name());

            subtotal += orderDetail.getOrder().getOrder_price_discount();
            if (subtotal < 0)
                subtotal = 0;
        }
        // String.format without a locale uses the device default, so the decimal separator follows
        // the device settings.
        orderPrices.setText(String.format("%.2f€", subtotal));
        orderPrices.append("\n" + String.format("%.2f€", orderDetail.getOrder().getOrder_price_deliver()));
        // The discount line goes after the delivery price, matching the order of the names column
        if (orderDetail.getOrder().getPromotion_name() != null) {
            orderPrices.append("\n-" + String.format("%.2f€", orderDetail.getOrder().getOrder_price_discount()));
        }
        orderTotal.setText(String.format("%.2f€", orderHistory.getPrice()));

        // A null delivery type is the in-store pickup case, so the delivery block is hidden;
        // INVISIBLE keeps its space in the layout, unlike GONE.
        if (orderDetail.getOrder().getOrder_delivery_type() == null) {
            entregaTitle.setVisibility(View.INVISIBLE);
            entregaTextview.setVisibility(View.INVISIBLE);
        } else {
            entregaTitle.setVisibility(View.VISIBLE);
            entregaTextview.setVisibility(View.VISIBLE);
            // The stored date is parsed with a two-digit year and then split into a date line with
            // a four-digit year and an hour line, followed by the address after a blank line.
            SimpleDateFormat simpleDateFormat = new SimpleDateFormat("dd/MM/yy HH:mm");
            SimpleDateFormat simpleFormatDate = new SimpleDateFormat("dd-MM-yyyy");
            SimpleDateFormat simpleFormatHour = new SimpleDateFormat("HH:mm");
            try {
                Calendar cal = Calendar.getInstance();
                cal.setTime(simpleDateFormat.parse(orderDetail.getOrder().getOrder_delivery_date()));

                entregaTextview.setText(simpleFormatDate.format(cal.getTime()) + "\n" + simpleFormatHour.format(cal.getTime())
                        + "\n\n" + orderDetail.getOrder().getOrder_address());
            } catch (ParseException e) {
                // When the stored date does not match the pattern, the raw string is shown
                // instead, still followed by the address.
                entregaTextview.setText(orderDetail.getOrder().getOrder_delivery_date() + "\n\n" + orderDetail.getOrder().getOrder_address());
            }
        }

        // The shop image is loaded as a bitmap and wrapped in a circular drawable before it is
        // set, so it shows as a circle; the transparent placeholder leaves the slot empty until
        // loading ends.
        Glide.with(this).load(orderHistory.getShopOrders().get(0).getBusinessImage())
                .asBitmap().centerCrop().placeholder(new ColorDrawable(Color.TRANSPARENT))
                .into(new BitmapImageViewTarget(storeImg) {
                    @Override
                    protected void setResource(Bitmap resource) {
                        RoundedBitmapDrawable circularBitmapDrawable =
                                RoundedBitmapDrawableFactory.create(getResources(), resource);
                        circularBitmapDrawable.setCircular(true);
                        storeImg.setImageDrawable(circularBitmapDrawable);
                    }
                });
        // The ticket image is shown center-cropped, with no rounding.
        Glide.with(this).load(orderDetail.getOrder().getShop_order_ticket())
                .asBitmap().centerCrop().placeholder(new ColorDrawable(Color.TRANSPARENT))
                .into(ticketImg);

        // The rate button is offered only while the order has no comment; onEvent can still hide
        // it later while the screen is open.
        if (orderDetail.getOrder().isComments()) {
            valorarButton.setVisibility(View.GONE);
        } else {
            valorarButton.setVisibility(View.VISIBLE);
        }
    }

    @Override
    protected void onPause() {
        // This pairs with the register call in onResume, so no events reach this screen while it
        // is paused.
        EventBus.getDefault().unregister(this);

        super.onPause();
    }

    @OnClick(R.id.orderhistorydetail_button_valorar)
    public void onValorarClicked() {
        // The dialog targets the first shop order, the same one whose name is shown at the top.
        CommentDialog dialog = new CommentDialog(this, orderHistory.getShopOrders().get(0).getBusinessName(), orderHistory.getShopOrders().get(0).getBusinessImage(), orderHistory.getShopOrders().get(0).getShoid());
        dialog.show();
    }

    @OnClick(R.id.orderhistorydetail_hablarconlatienda)
    public void onHablarConLaTiendaClicked() {
        // The progress dialog stays up until one of the callbacks hides it. A response that
        // reports failure shows its error with no retry, while a request error offers a retry that
        // reruns this whole method, progress dialog included.
        ActivityUtil.showProgressDialog(OrderHistoryDetailActivity.this);
        // The chat is opened by the order's store id, along with the time zone offset and the
        // stored profile, email and token.
        ApiClient.getApiClient(this).openChatByStoreId(orderDetail.getOrder().getSid(), Utils.getTZOffset(),
                Utils.getProfile(this), Utils.getEmail(this), Utils.getToken(this), new ApiCallback<Chat.ChatCreateResponse>(OrderHistoryDetailActivity.this) {
                    @Override
                    public void success(final Chat.ChatCreateResponse chatCreateResponse, final Response response) {
                        ActivityUtil.hideProgressDialog(OrderHistoryDetailActivity.this);

                        if (chatCreateResponse.success()) {
                            ActivityUtil.startChatActivity(OrderHistoryDetailActivity.this, chatCreateResponse.getChat());
                        } else {
                            ActivityUtil.showErrorDialog(OrderHistoryDetailActivity.this, chatCreateResponse.getError(), null);
                        }
                    }

                    @Override
                    public void error(final BasicResponse response) {
                        ActivityUtil.hideProgressDialog(OrderHistoryDetailActivity.this);
                        ActivityUtil.showErrorDialog(OrderHistoryDetailActivity.this, response.getError(), new Retry() {
                            @Override
                            public void retry() {
                                onHablarConLaTiendaClicked();
                            }
                        });
                    }
                });
    }

    /**
     * The event bus calls this for each posted OnValoracionEnviadaEvent while the screen is
     * registered, and it hides the rate button.
     */
    public void onEvent(OnValoracionEnviadaEvent event) {
        valorarButton.setVisibility(View.GONE);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Registration lets onEvent receive OnValoracionEnviadaEvent. The matching unregister is
        // in onPause, so each return to the screen registers again.
        EventBus.getDefault().register(this);
        // A screen view under this name is logged on every resume, not only the first.
        trackFirebaseAnalyticsScreenView("order_history_detail", TAG);
    }
}
