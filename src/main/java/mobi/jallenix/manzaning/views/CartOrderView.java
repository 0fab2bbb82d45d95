/*
 * Shows one row of the market cart: title, subtitle, formatted price, a delete icon and an arrow.
 * setInfo fills in the texts and stores position, an index into the cart's shop orders, and row,
 * an index within that order. Both indexes are carried in the events posted when the delete icon
 * or any other part of the row is tapped. Whether the arrow is visible depends on the cart's order
 * type, read from MyApplication.
 */
package mobi.jallenix.manzaning.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import de.greenrobot.event.EventBus;

import mobi.jallenix.manzaning.MyApplication;
import mobi.jallenix.manzaning.R;
import mobi.jallenix.manzaning.api.model.NewShopOrder;
import mobi.jallenix.manzaning.api.model.Ticket;
import mobi.jallenix.manzaning.events.EliminarPedidoMarketEvent;
import mobi.jallenix.manzaning.events.OnAbrirProductosTiendaFromMarketEvent;
import mobi.jallenix.manzaning.utils.Utils;

public class CartOrderView extends LinearLayout {

    @BindView(R.id.order_row_title)
    TextView titleTextView;
    @BindView(R.id.order_row_subtitle)
    TextView subtitleTextView;
    @BindView(R.id.order_row_price)
    TextView priceTextView;
    @BindView(R.id.img_delete_pedido)
    ImageView deleteImageView;
    @BindView(R.id.order_row_arrow)
    ImageView arrowImageView;

    /**
     * Both indexes stay 0 until setInfo runs, so a tap before then posts events for row 0 of order
     * 0.
     */
    private int row = 0;
    private int position = 0;

    public CartOrderView(final Context context) {
        this(context, null);
    }

    public CartOrderView(final Context context, final AttributeSet attrs) {
        super(context, attrs, 0);

        initLayout(context);
    }

    private void initLayout(Context context) {
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        inflater.inflate(R.layout.order_row_layout, this);

        ButterKnife.bind(this);
    }

    public void setInfo(String title, String subtitle, Double price, int row, int position) {
        titleTextView.setText(title);
        subtitleTextView.setText(subtitle);
        priceTextView.setText(Utils.getPrice(price));
        this.row = row;
        this.position = position;
        // The delete icon is tagged with its row index.
        deleteImageView.setTag(row);

        // A null order type would make this string switch throw NullPointerException, so the
        // cart's type must be set before any row is filled in.
        String type = MyApplication.getMarketCarrito().getOrder_type();
        switch (type) {
            case "promotion":
                arrowImageView.setVisibility(View.INVISIBLE);
                break;
            case "ticket":
                // For tickets, position and row must be valid indexes into the cart's shop orders
                // and into that order's tickets, or get throws IndexOutOfBoundsException. The
                // arrow is shown only when the ticket has a non-empty image URL.
                final NewShopOrder newShopOrder = MyApplication.getMarketCarrito().getOrder_shop_orders().get(position);
                final Ticket ticket = newShopOrder.getShop_order_tickets().get(row);
                String imgURLTicket = ticket.getImage();
                arrowImageView.setVisibility((imgURLTicket == null || imgURLTicket.equals("")) ? View.INVISIBLE : View.VISIBLE);
                break;
            // Every order type other than promotion and ticket always shows the arrow.
            default:
                arrowImageView.setVisibility(View.VISIBLE);
                break;
        }


    }

    @OnClick(R.id.img_delete_pedido)
    public void deletePedido() {
        // The subscriber receives the shop-order index first and the row second.
        EventBus.getDefault().post(new EliminarPedidoMarketEvent(position, row));
    }

    @OnClick({R.id.order_row_container, R.id.order_row_linear, R.id.order_row_price, R.id.order_row_arrow})
    public void onOrderRowClick() {
        EventBus.getDefault().post(new OnAbrirProductosTiendaFromMarketEvent(position, row));
    }
}
