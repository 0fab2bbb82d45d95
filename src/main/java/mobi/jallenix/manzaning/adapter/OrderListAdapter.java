package mobi.jallenix.manzaning.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;

import mobi.jallenix.manzaning.R;
import mobi.jallenix.manzaning.api.model.ShopOrder;
import mobi.jallenix.manzaning.events.EliminarPedidoEvent;
import mobi.jallenix.manzaning.utils.Utils;

/**
 * One row per shop order of the pending order stored on the server: the shop and date on top and
 * one line with the order's reference and price. Unless read-only, the line's delete icon posts an
 * EliminarPedidoEvent with the row position. A tap on a row is left to the list's item click.
 */
public class OrderListAdapter extends BaseAdapter {

    private Context mContext;
    private boolean readOnly;
    private ArrayList<ShopOrder> shopOrderList = new ArrayList<>();

    public OrderListAdapter(Context context, boolean readOnly) {
        this.mContext = context;
        this.readOnly = readOnly;
    }

    public void setShopOrderList(ArrayList<ShopOrder> shopOrderList) {
        this.shopOrderList = new ArrayList<>();
        if (shopOrderList != null) this.shopOrderList.addAll(shopOrderList);
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return shopOrderList.size();
    }

    @Override
    public Object getItem(int position) {
        return shopOrderList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ShopOrder order = shopOrderList.get(position);
        View rowView = convertView;
        if (rowView == null) {
            rowView = LayoutInflater.from(mContext).inflate(R.layout.adapter_order, null);
            ((LinearLayout) rowView.findViewById(R.id.order_section_linear))
                    .addView(LayoutInflater.from(mContext).inflate(R.layout.order_row_layout, null));
        }

        ((TextView) rowView.findViewById(R.id.order_name)).setText(order.getShopName());
        ((TextView) rowView.findViewById(R.id.order_date)).setText(order.getDate());
        ((TextView) rowView.findViewById(R.id.order_row_title)).setText(order.hasTicketImage() ? "Ticket" : "Pedido");
        ((TextView) rowView.findViewById(R.id.order_row_subtitle)).setText(order.getReference());
        ((TextView) rowView.findViewById(R.id.order_row_price)).setText(Utils.getPrice(order.getPrice()));
        // The arrow marks rows whose ticket opens on tap.
        rowView.findViewById(R.id.order_row_arrow).setVisibility(order.hasTicketImage() ? View.VISIBLE : View.INVISIBLE);

        View delete = rowView.findViewById(R.id.img_delete_pedido);
        delete.setVisibility(readOnly ? View.GONE : View.VISIBLE);
        delete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                EventBus.getDefault().post(new EliminarPedidoEvent(position));
            }
        });
        return rowView;
    }
}
