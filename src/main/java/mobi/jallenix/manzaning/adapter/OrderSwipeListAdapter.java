/*
 * Feeds a SwipeMenuListView with business orders grouped into up to four sections: instant, paid
 * for delivery, paid for shop pickup and delivered. Each section is preceded by a title row and is
 * omitted when empty. setOrders replaces the lists and rebuilds typeArray, a per-position flag
 * marking title rows. getItemViewType checks that flag first and otherwise picks the section from
 * cumulative counts; getItem, bind, getConvertView and the swipe-menu create all branch on that
 * type. Clicking a row's views posts its order to the default EventBus, and menu item clicks go to
 * the listener given to the constructor.
 */
package mobi.jallenix.manzaning.adapter;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.Nullable;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Optional;

import com.baoyz.swipemenulistview.SwipeMenu;
import com.baoyz.swipemenulistview.SwipeMenuCreator;
import com.baoyz.swipemenulistview.SwipeMenuItem;
import com.baoyz.swipemenulistview.SwipeMenuListView;
import com.bumptech.glide.Glide;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;

import mobi.jallenix.manzaning.R;
import mobi.jallenix.manzaning.api.model.BusinessInstantOrder;
import mobi.jallenix.manzaning.api.model.BusinessOrderListResponse;
import mobi.jallenix.manzaning.api.model.BusinessShopOrder;
import mobi.jallenix.manzaning.events.OnBusinessOrderItemClick;
import mobi.jallenix.manzaning.utils.ImageUtils;
import mobi.jallenix.manzaning.utils.Utils;

public class OrderSwipeListAdapter extends BaseAdapter implements SwipeMenuCreator {


    /**
     * These values serve both as ListView view types and as SwipeMenu view types in create, so
     * they must stay within 0..5 to match getViewTypeCount.
     */
    public final static int TYPE_TITLE_MAIN = 0;
    public final static int TYPE_TITLE_SECONDARY = 1;
    public final static int TYPE_PAID_DELIVER = 3;
    public final static int TYPE_PAID_SHOP = 2;
    public final static int TYPE_DELIVERED = 4;
    public final static int TYPE_INSTANT = 5;



    Context mContext;
    private final SwipeMenuListView listview;
    /**
     * Section lists start empty so getCount is 0 before the first setOrders call.
     */
    ArrayList<BusinessShopOrder> paidOrderShopList;
    ArrayList<BusinessShopOrder> paidOrderDeliveryList;
    ArrayList<BusinessShopOrder> deliveredOrderList;
    ArrayList<BusinessInstantOrder> instantOrdersList;
    /**
     * One entry per list position, true for section title rows; its length must equal getCount
     * because getItemViewType indexes it by position.
     */
    ArrayList<Boolean> typeArray;

    /**
     * Registers this adapter as the list's swipe-menu creator, so create runs for each view type.
     */
    public OrderSwipeListAdapter(Context context, SwipeMenuListView listview,
            SwipeMenuListView.OnMenuItemClickListener listener) {
        this.mContext = context;
        this.listview = listview;
        listview.setMenuCreator(this);
        this.listview.setOnMenuItemClickListener(listener);

        paidOrderShopList = new ArrayList<>();
        paidOrderDeliveryList = new ArrayList<>();
        deliveredOrderList = new ArrayList<>();
        instantOrdersList = new ArrayList<>();
        typeArray = new ArrayList<>();
    }

    /**
     * Section size plus one title row, or 0 when the list is empty or null; for example, 3 shop
     * orders occupy 4 positions.
     */
    public int getPaidOrderShopCount() {
        if(paidOrderShopList != null && paidOrderShopList.size()>0){
            return paidOrderShopList.size()+1;
        }
        return 0;
    }

    public int getPaidOrderDeliveryCount() {
        if(paidOrderDeliveryList != null && paidOrderDeliveryList.size()>0) {
            return paidOrderDeliveryList.size()+1;
        }
        return 0;
    }

    public int getInstantOrderCount() {
        if(instantOrdersList != null && instantOrdersList.size()>0) {
            return instantOrdersList.size() + 1;
        }
        return 0;
    }

    public int getDeliveredOrderCount() {
        if(deliveredOrderList != null && deliveredOrderList.size()>0) {
            return deliveredOrderList.size()+1;
        }
        return 0;
    }

    @Override
    public int getCount() {
        // Positions are laid out instant, delivery, shop, delivered. For example, 2 instant, 1
        // delivery and 2 shop orders give 3+2+3 = 8 rows: title 0, instant 1-2, title 3, delivery
        // 4, title 5, shop 6-7.
        return getInstantOrderCount() + getPaidOrderShopCount() + getPaidOrderDeliveryCount() + getDeliveredOrderCount();
    }

    /**
     * Turns a list position into an index within its section by subtracting the rows of every
     * earlier section and one for the section's own title. In the 8-row example, position 6 is
     * shop: 6 - 2 - 3 - 1 = 0.
     */
    @Override
    public Object getItem(int position) {
        if(getItemViewType(position) == TYPE_INSTANT){
            return instantOrdersList.get(position - 1);
        }
        if(getItemViewType(position) == TYPE_PAID_DELIVER){
            return paidOrderDeliveryList.get(position - getInstantOrderCount() - 1);
        }
        if(getItemViewType(position) == TYPE_PAID_SHOP){
            return paidOrderShopList.get(position - getPaidOrderDeliveryCount() - getInstantOrderCount() - 1);
        }
        if(getItemViewType(position) == TYPE_DELIVERED){
            return deliveredOrderList.get(position - getPaidOrderDeliveryCount() - getPaidOrderShopCount() - getInstantOrderCount() - 1);
        }
        // Title rows fall through the checks above, and their text is picked by matching the
        // position against each section's start offset, with delivered as the fallback. In the
        // example, position 3 equals the instant count, so it gets the delivery title.
        if(position == 0 && getInstantOrderCount() > 0){
            return mContext.getString(R.string.txt_order_instant);
        }
        if(position == getInstantOrderCount() && getPaidOrderDeliveryCount() >0){
            return mContext.getString(R.string.txt_order_delivery_method);
        }
        if(position == getInstantOrderCount() + getPaidOrderDeliveryCount() && getPaidOrderShopCount()>0){
            return mContext.getString(R.string.txt_order_pickup_method);
        }
        return mContext.getString(R.string.txt_order_delivered);
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public int getViewTypeCount() {
        // ListView only recycles a view into rows of the same type, so each layout must map to a
        // distinct id below this count.
        return 6;
    }

    @Override
    public int getItemViewType(int position) {
        // Title rows must be detected first, because a title's position also lies inside its
        // section's range. This requires setOrders to have built typeArray for the current lists.
        if(typeArray.get(position)){
            return TYPE_TITLE_MAIN;
        }
        // The first cumulative range that contains the position decides the section, following the
        // instant, delivery, shop, delivered order.
        if( position < getInstantOrderCount()){
            return TYPE_INSTANT;
        }
        else if ( position < getPaidOrderDeliveryCount() + getInstantOrderCount()){
            return TYPE_PAID_DELIVER;
        }
        else if ( position < getPaidOrderDeliveryCount() + getPaidOrderShopCount() + getInstantOrderCount()){
            return TYPE_PAID_SHOP;
        }
        else {
            return TYPE_DELIVERED;
        }
    }

    /**
     * Keeps the lists returned by the response, each of which must be non-null since size() is
     * called on it. Then it rebuilds typeArray section by section in the same order
     * getItemViewType uses.
     */
    public void setOrders(BusinessOrderListResponse response){
        this.instantOrdersList = response.getInstantOrders();
        this.paidOrderDeliveryList = response.getPaidOrdersDeliver();
        this.paidOrderShopList = response.getPaidOrdersShop();
        this.deliveredOrderList = response.getDeliveredOrders();
        typeArray = new ArrayList<>();
        // Each non-empty section contributes a title row followed by its item rows
        if (instantOrdersList.size() > 0){
            ArrayList<Boolean> aux = new ArrayList<>(getInstantOrderCount());
            for (int i = 0; i < getInstantOrderCount(); i++) {
                aux.add(false);
            }
            typeArray.addAll(aux);
            // The instant section always starts at position 0, so its title flag is at index 0.
            typeArray.set(0, true);
        }
        if(paidOrderDeliveryList.size()>0 ) {
            // Equals the current size, which is the index this section's title row takes once its
            // entries are appended. For example, after 3 instant entries the delivery title lands
            // at 3.
            int pos = typeArray.size()-1+1;
            ArrayList<Boolean> aux = new ArrayList<>();
            for (int i = 0; i < getPaidOrderDeliveryCount(); i++) {
                aux.add(false);
            }
            typeArray.addAll(aux);
            typeArray.set(pos, true);
        }
        if(paidOrderShopList.size()>0 ) {
            int pos = typeArray.size()-1+1;
            ArrayList<Boolean> aux = new ArrayList<>();
            for (int i = 0; i < getPaidOrderShopCount(); i++) {
                aux.add(false);
            }
            typeArray.addAll(aux);
            typeArray.set(pos, true);
        }
        if(deliveredOrderList.size()>0) {
            int pos = typeArray.size()-1+1;
            ArrayList<Boolean> aux = new ArrayList<>();
            for (int i = 0; i < getDeliveredOrderCount(); i++) {
                aux.add(false);
            }
            typeArray.addAll(aux);
            typeArray.set(pos, true);
        }
        // Makes the ListView query getCount and rebind visible rows.
        notifyDataSetChanged();
    }


    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        // A layout and holder are created only when no recycled view is given. Recycled views come
        // from rows of the same type, so their tagged holder fits this position.
        if (convertView == null) {
            convertView = getConvertView(position);
            ViewHolder holder = new ViewHolder();
            ButterKnife.bind(holder, convertView);
            convertView.setTag(holder);

        }
        bind(position, (ViewHolder)convertView.getTag());
        return convertView;
    }


    /**
     * Because recycled views keep old text and tags, each order branch writes every field it
     * shows. Examples are blanking orderDate and orderPrice for instant orders, and blanking
     * pickupTime for non-delivery rows.
     */
    private void bind(int position, ViewHolder holder){
        if(getItemViewType(position) == TYPE_TITLE_MAIN) {
            holder.title.setText((String)getItem(position));
            holder.title.setTextSize(TypedValue.COMPLEX_UNIT_SP,11);
        } else if(getItemViewType(position) == TYPE_TITLE_SECONDARY) {
            holder.title.setText((String)getItem(position));
            holder.title.setTextSize(TypedValue.COMPLEX_UNIT_SP,9);
            holder.title.setBackgroundColor(Color.WHITE);
            holder.title.setPadding(10,10,10,10);
        } else if(getItemViewType(position) == TYPE_INSTANT) {
            BusinessInstantOrder order = (BusinessInstantOrder) getItem(position);
            // onItemClick reads the order back from this tag key on whichever view was clicked.
            holder.storeImg.setTag(R.string.tag_category, order);
            holder.orderName.setTag(R.string.tag_category, order);
            holder.pickupTime.setTag(R.string.tag_category, order);

            holder.orderName.setTag(order);
            // Instant rows get a white indicator, while shop orders get a colour from
            // getColorByState.
            holder.stateIndicator.setBackground(new ColorDrawable(Color.WHITE));
            holder.orderName.setText(order.getClientName());
            holder.pickupTime.setText(order.getOrderDeliveryDate());
            holder.orderDate.setText("");
            holder.orderPrice.setText("");
            // Shows a transparent placeholder while the shop image loads, then applies the round
            // transformation from ImageUtils.
            Glide.with(mContext).load(order.getShopImageUrl()).placeholder(new ColorDrawable(Color.TRANSPARENT)).transform(ImageUtils.getRoundTransformation(mContext)).into(holder.storeImg);
        } else {
            // Delivery, shop and delivered rows all hold BusinessShopOrder items.
            BusinessShopOrder order = (BusinessShopOrder) getItem(position);
            holder.storeImg.setTag(R.string.tag_category, order);
            holder.orderName.setTag(R.string.tag_category, order);
            holder.pickupTime.setTag(R.string.tag_category, order);

            holder.orderName.setTag(order);
            holder.stateIndicator.setBackground(new ColorDrawable(getColorByState(order.getState())));
            holder.orderName.setText(order.getClientName());
            // Only delivery rows show a delivery date; other rows clear it so recycled views do
            // not keep stale text.
            if(getItemViewType(position) == TYPE_PAID_DELIVER) {
                holder.pickupTime.setText(order.getOrderDeliveryDate());
            } else {
                holder.pickupTime.setText("");
            }
            holder.orderDate.setText(order.getDate());
            holder.orderPrice.setText(Utils.getPrice(order.getPrice()));
            Glide.with(mContext).load(order.getShopImageUrl()).placeholder(new ColorDrawable(Color.TRANSPARENT)).transform(ImageUtils.getRoundTransformation(mContext)).into(holder.storeImg);

        }
    }

    /**
     * Title rows use the platform simple_list_item_1 layout, whose text1 view becomes
     * holder.title, and all order types share adapter_business_order. Any other type leaves
     * resource at -1 and returns null.
     */
    private View getConvertView(int position) {
        int resource = -1;
        View v = null;
        switch (getItemViewType(position)) {
            case TYPE_TITLE_MAIN:
                resource = android.R.layout.simple_list_item_1;
                break;
            case TYPE_INSTANT:
            case TYPE_PAID_DELIVER:
            case TYPE_DELIVERED:
            case TYPE_PAID_SHOP:
                resource = R.layout.adapter_business_order;
                break;
            default:
                break;
        }

        if(resource != -1){
            // Inflating with a null parent means the row root's layout_ attributes are not applied
            // against the list.
            v = LayoutInflater.from(mContext).inflate(resource, null);
        }

        return v;
    }

    /**
     * Items are added only for order types, so title rows get an empty menu. Pending rows get a
     * deliver action coloured as "paid", and delivered rows get an undeliver action coloured as
     * "delivered".
     */
    @Override
    public void create(SwipeMenu menu) {

        if (menu.getViewType() == TYPE_PAID_SHOP || menu.getViewType() == TYPE_PAID_DELIVER || menu.getViewType() == TYPE_INSTANT) {
            SwipeMenuItem deliver = new SwipeMenuItem(mContext);
            deliver.setBackground(new ColorDrawable(getColorByState("paid")));
            // 90dp converted to pixels with the screen density; density 2.0 gives 180px.
            deliver.setWidth((int) (90 * mContext.getResources().getDisplayMetrics().density));
            deliver.setTitle(R.string.deliver);
            deliver.setTitleSize(15);
            deliver.setTitleColor(Color.WHITE);
            menu.addMenuItem(deliver);
        } else if (menu.getViewType() == TYPE_DELIVERED) {
            SwipeMenuItem undeliver = new SwipeMenuItem(mContext);
            undeliver.setBackground(new ColorDrawable(getColorByState("delivered")));
            undeliver.setWidth((int) (90 * mContext.getResources().getDisplayMetrics().density));
            undeliver.setTitle(R.string.undeliver);
            undeliver.setTitleSize(15);
            undeliver.setTitleColor(Color.WHITE);
            menu.addMenuItem(undeliver);
        }

    }



    /**
     * The title layout is a single text1 view, so the order fields stay null on title rows and
     * title may be null on order rows.
     */
    class ViewHolder {

        @Nullable @BindView(R.id.order_state_indicator) View stateIndicator;
        @Nullable @BindView(R.id.order_ref) TextView pickupTime; // Delivery date/time, empty for shop pickup
        @Nullable @BindView(android.R.id.text1) TextView title;
        @Nullable @BindView(R.id.img_store) ImageView storeImg;
        @Nullable @BindView(R.id.order_name) TextView orderName; // clientName
        @Nullable @BindView(R.id.order_date) TextView orderDate;
        @Nullable @BindView(R.id.order_price) TextView orderPrice;



        @Optional
        @OnClick({ R.id.img_store, R.id.order_name, R.id.order_ref})
        public void onItemClick(View view) {
            if (view.getTag(R.string.tag_category) instanceof BusinessShopOrder) {
                BusinessShopOrder order = (BusinessShopOrder) view.getTag(R.string.tag_category);
                if (order != null) {
                    EventBus.getDefault().post(new OnBusinessOrderItemClick(order));
                }
            }else{
                BusinessInstantOrder order = (BusinessInstantOrder) view.getTag(R.string.tag_category);
                if (order != null) {
                    EventBus.getDefault().post(new OnBusinessOrderItemClick(order));
                }
            }
        }
    }

    /**
     * "paid" maps to green and every other state to red, for both the row indicator and the swipe
     * menu background; a null state throws.
     */
    public int getColorByState(String state){
        if(state.contentEquals("paid")){
            return Color.GREEN;
        }
        return Color.RED;
    }


}
