/*
 * Builds a new order in memory as one NewShopOrder per shop and turns it into the JSON body for
 * the API. Callers find a shop's position with getShopIndex and pass that index to addTicket or
 * isTicketInOrder, which delegate to the shop order at that position. getTotal sums each shop
 * order's price. toJson maps every shop order to private transfer classes before handing them to
 * Gson.
 */
package mobi.jallenix.manzaning.api.model;

import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.List;

public class NewOrder {

    private String market_id;
    private String order_id;
    private String order_type;

    private ArrayList<NewShopOrder> order_shop_orders = new ArrayList<>();

    public NewOrder() {

    }

    public String getMarket_id() {
        return market_id;
    }

    public void setMarket_id(String market_id) {
        this.market_id = market_id;
    }

    public String getOrder_id() {
        return order_id;
    }

    public void setOrder_id(String order_id) {
        this.order_id = order_id;
    }

    public ArrayList<NewShopOrder> getOrder_shop_orders() {
        return order_shop_orders;
    }

    public void setOrder_shop_orders(ArrayList<NewShopOrder> order_shop_orders) {
        this.order_shop_orders = order_shop_orders;
    }

    public String getOrder_type() {
        return order_type;
    }

    public void setOrder_type(String order_type) {
        this.order_type = order_type;
    }

    /**
     * Adds up getShopOrderPrice of each shop order; with no shop orders the total is 0.
     */
    public double getTotal(){
        double val = 0;
        for(NewShopOrder newShopOrder: order_shop_orders){
            val += newShopOrder.getShopOrderPrice();
        }
        return val;
    }

    /**
     * The index must be a valid list position, such as a non-negative result of getShopIndex; -1
     * or an out-of-range value makes ArrayList.get throw IndexOutOfBoundsException.
     */
    public void addTicket(int i, Ticket t){
        order_shop_orders.get(i).addTicket(t);
    }

    public boolean isTicketInOrder(int i, String id) {
        return order_shop_orders.get(i).existsTicket(id);
    }


    /**
     * Gson uses these field names as JSON keys, so renaming id, price or units changes the request
     * body.
     */
    private class ProdToAPI {

        private String id;
        private double price;
        private int units;

        public ProdToAPI (Product p) {
            this.id = p.getId();
            // The product stores its price as a string, which is parsed here. A non-numeric value
            // throws NumberFormatException out of toJson, and a null value throws
            // NullPointerException.
            this.price = Double.parseDouble(p.getPrice());
            this.units = p.getQuantity();
        }
    }

    private class TicketToAPI {

        private String id;

        public TicketToAPI (Ticket t) {
            this.id = t.getId();
        }
    }

    /**
     * Produces one element of the JSON array: the shop id, the shop order's full price, two flags
     * derived from the products, and the product and ticket lists.
     */
    private class OrderToAPI {

        private String sid;
        private double price;
        private boolean car_required;
        private boolean fridge_required;

        private List<ProdToAPI> prods;
        private List<TicketToAPI> tickets;

        public OrderToAPI(NewShopOrder sOrder) {

            this.sid = sOrder.getShop_order_shop_id();
            this.price = sOrder.getShopOrderPrice();

            this.car_required = false;
            this.fridge_required = false;

            prods = new ArrayList<>();
            tickets = new ArrayList<>();

            // Both flags start false, and a single product that needs a car or refrigeration turns
            // the matching flag on for the whole shop order.
            for (Product p : sOrder.getShop_order_products()) {
                if (p.getNeedCar()) {
                    car_required = true;
                }
                if (p.getNeedRef()) {
                    fridge_required = true;
                }
                prods.add(new ProdToAPI(p));
            }

            for (Ticket t : sOrder.getShop_order_tickets()) {
                tickets.add(new TicketToAPI(t));
            }
        }
    }

    /**
     * Serializes only the shop orders, as a JSON array with one object per shop; market_id,
     * order_id and order_type are not part of the output.
     */
    public String toJson() {

        ArrayList<OrderToAPI> ordersToAPI = new ArrayList<>();

        for (NewShopOrder sOrder : order_shop_orders) {
            ordersToAPI.add(new OrderToAPI(sOrder));
        }

        Gson gson = new Gson();
        return gson.toJson(ordersToAPI);
    }

    /**
     * Returns the position of the first shop order whose shop id equals sid, or -1 when none
     * matches, for example on an empty order.
     */
    public int getShopIndex(String sid) {
        for (int i=0; i<order_shop_orders.size(); i++) {
            if(order_shop_orders.get(i).getShop_order_shop_id().equals(sid)) {
                return i;
            }
        }
        return -1;
    }
}
