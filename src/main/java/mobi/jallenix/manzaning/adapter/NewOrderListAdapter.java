/*
 * Supplies ListView rows for a list of per-shop orders, one row per NewShopOrder. setShopOrderList
 * copies the given list and triggers a redraw. getView then reuses or inflates an adapter_order
 * row, writes the shop name and either the shop's open or closed state or the order date, and
 * rebuilds the row's section lines from scratch. Which lines appear depends on the cart order type
 * read from MyApplication, so all rows drawn in one pass follow the same type.
 */
package mobi.jallenix.manzaning.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import butterknife.BindView;
import butterknife.ButterKnife;

import java.util.ArrayList;

import mobi.jallenix.manzaning.MyApplication;
import mobi.jallenix.manzaning.R;
import mobi.jallenix.manzaning.api.model.NewShopOrder;
import mobi.jallenix.manzaning.api.model.Product;
import mobi.jallenix.manzaning.api.model.Ticket;
import mobi.jallenix.manzaning.utils.Utils;
import mobi.jallenix.manzaning.views.CartOrderView;

public class NewOrderListAdapter extends BaseAdapter {

    Context mContext;
    /**
     * getCount and getView index straight into this list. It is replaced, never changed in place,
     * by setShopOrderList.
     */
    private ArrayList<NewShopOrder> shopOrderList;

    public NewOrderListAdapter(Context context) {
        shopOrderList = new ArrayList<>();
        mContext = context;
    }

    @Override
    public int getCount() {
        return shopOrderList.size();
    }

    @Override
    public Object getItem(int position) {
        return null;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    /**
     * Copies the caller's list into a new one, so later edits to the caller's list do not reach
     * the adapter until this is called again. The argument must not be null, since addAll would
     * throw.
     */
    public void setShopOrderList(ArrayList<NewShopOrder> shopOrderList) {

        this.shopOrderList = new ArrayList<>();
        this.shopOrderList.addAll(shopOrderList);
        notifyDataSetChanged();
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        NewShopOrder order = shopOrderList.get(position);

        View rowView = null;
        ViewHolder viewHolder = null;
        // Inflated rows keep their holder as the view tag, so a recycled convertView gets its
        // bound views back without another lookup.
        if (convertView == null) {
            LayoutInflater inflater = LayoutInflater.from(mContext);
            rowView = inflater.inflate(R.layout.adapter_order, null);
            viewHolder = new ViewHolder();
            ButterKnife.bind(viewHolder, rowView);
            rowView.setTag(viewHolder);
        } else {
            rowView = convertView;
            viewHolder = (ViewHolder) rowView.getTag();
        }

        viewHolder.storeName.setText(order.getShop_order_shop_name());
        if (order.getShop() != null) {
            boolean isOpen = Utils.isShopOpened(order.getShop());
            String openString = isOpen ? mContext.getString(R.string.opened_now) : mContext.getString(R.string.closed);
            int color =  isOpen ? ContextCompat.getColor(mContext, R.color.green_open) : ContextCompat.getColor(mContext, R.color.red_closed);

            viewHolder.orderDate.setText(openString);
            viewHolder.orderDate.setTextColor(color);
        } else {
            viewHolder.orderDate.setText(order.getDate());
        }

        // A recycled row still holds the previous order's lines, so they are removed before new
        // ones are added.
        viewHolder.sectionRows.removeAllViews();

        CartOrderView rowOrder = new CartOrderView(mContext);
        // For promotion orders, only the first product is shown, with its quantity and the whole
        // shop-order price, so the product list must hold at least one entry.
        if (MyApplication.getMarketCarrito().getOrder_type().equals("promotion")) {
            Product product = order.getShop_order_products().get(0);
            rowOrder.setInfo(product.getName(), String.valueOf(product.getQuantity()) + " unidad/es", order.getShopOrderPrice(), 0, position);
        } else if (MyApplication.getMarketCarrito().getOrder_type().equals("ticket")) {
            // For ticket orders, the tickets list must hold at least one entry, because the first
            // ticket is read here before the loop.
            rowOrder.setInfo("Ticket 1", "Aceptado", order.getShop_order_tickets().get(0).getPrice(), 0, position);

            // Tickets after the first are added here, and the first ticket line is then inserted
            // at the top. With three tickets the lines read Ticket 1, Ticket 2, Ticket 3. Each
            // line's tag is its ticket index.
            CartOrderView rowOrder2;
            for (int i = 1; i < order.getShop_order_tickets().size(); i++) {
                rowOrder2 = new CartOrderView(mContext);
                rowOrder2.setInfo("Ticket " + String.valueOf(i + 1), "Aceptado", order.getShop_order_tickets().get(i).getPrice(), i, position);
                rowOrder2.setTag(i);
                viewHolder.sectionRows.addView(rowOrder2);
            }
        }
        else {
            // For any other order type, the line summarises the product count, for example three
            // products give "3 producto/s", together with the shop-order total.
            rowOrder.setInfo("Productos", String.valueOf(order.getShop_order_products().size()) + " producto/s", order.getShopOrderPrice(), 0, position);
        }

        rowOrder.setTag(0);
        viewHolder.sectionRows.addView(rowOrder, 0);

        return rowView;
    }

    /**
     * Holds the views that ButterKnife.bind finds in getView through
     * NewOrderListAdapter$ViewHolder_ViewBinding.
     */
    class ViewHolder {
        @BindView(R.id.order_name)
        TextView storeName;
        @BindView(R.id.order_date)
        TextView orderDate;
        @BindView(R.id.order_section_linear)
        LinearLayout sectionRows;
        @BindView(R.id.row_container)
        LinearLayout sectionHeader;
    }
}
