/*
 * Collects what is ordered from one shop: products matched by product id and tickets matched by
 * ticket id, plus the shop, its name and a date. updateProductUnit keeps at most one entry per
 * product id and drops products whose quantity falls to zero. addTicket refuses a ticket whose
 * non-null id is already present. getShopOrderPrice prices the products and tickets currently
 * held.
 */
package mobi.jallenix.manzaning.api.model;

import java.util.ArrayList;

public class NewShopOrder {
    private String shop_order_shop_id;
    private String shop_order_shop_name;

    private ArrayList<Product> shop_order_products = new ArrayList<>();
    private ArrayList<Ticket> shop_order_tickets = new ArrayList<>();

    public String getShop_order_shop_id() {
        return shop_order_shop_id;
    }

    public void setShop_order_shop_id(String shop_order_shop_id) {
        this.shop_order_shop_id = shop_order_shop_id;
    }

    public String getShop_order_shop_name() {
        return shop_order_shop_name;
    }

    public void setShop_order_shop_name(String shop_order_shop_name) {
        this.shop_order_shop_name = shop_order_shop_name;
    }

    public ArrayList<Product> getShop_order_products() {
        return shop_order_products;
    }

    public void setShop_order_products(ArrayList<Product> shop_order_products) {
        this.shop_order_products = shop_order_products;
    }

    /**
     * Each product adds its parsed string price times its quantity, and each ticket adds its own
     * price. For example, one product at "2.50" with quantity 3 plus a ticket at 4.0 gives 7.5 +
     * 4.0 = 11.5.
     */
    public double getShopOrderPrice(){
        double total = 0;
        for(Product p:shop_order_products){
            total += Double.parseDouble(p.getPrice()) * p.getQuantity();
        }
        for(Ticket t: shop_order_tickets) {
            total += t.getPrice();
        }
        return total;
    }

    private String date;

    public String getDate() {
        return date;
    }
    public void setDate(String date) {
        this.date = date;
    }

    /**
     * Delegates to the shop, so setShop must be called first; without a shop this throws
     * NullPointerException.
     */
    public ArrayList<Timetable> getTimetable(){
        return shop.getTimetable();
    }
    public Shop getShop() {
        return shop;
    }

    public void setShop(Shop shop) {
        this.shop = shop;
    }

    private Shop shop;

    /**
     * Removes any existing entry with the same id and appends the new one at the end, so an update
     * moves the product to the last position. A quantity of 0 or less leaves the product out
     * entirely.
     */
    public void updateProductUnit(Product product){
        int productIndex = getProductIndex(product.getId());
        if(productIndex == -1) {
            if(product.getQuantity()>0) {
                shop_order_products.add(product);
            }
        }else{
            shop_order_products.remove(productIndex);
            if(product.getQuantity()>0) {
                shop_order_products.add(product);
            }
        }
    }

    public void removeProduct(Product product) {
        int productIndex = getProductIndex(product.getId());
        if(productIndex != -1) {
            shop_order_products.remove(productIndex);
        }
    }

    private int getProductIndex(String productId){
        for(int i=0; i<shop_order_products.size(); i++){
            if(shop_order_products.get(i).getId().equals(productId)){
                return i;
            }
        }
        return -1;
    }

    public ArrayList<Ticket> getShop_order_tickets() {
        return shop_order_tickets;
    }

    public void setShop_order_tickets(ArrayList<Ticket> shop_order_tickets) {
        this.shop_order_tickets = shop_order_tickets;
    }

    public void addTicket(Ticket t){
        if(isValidTicket(t.getId())) {
            shop_order_tickets.add(t);
        }
    }

    /**
     * Returns false only when a ticket with the same non-null id is already held. A null id never
     * matches, so tickets without an id are always accepted.
     */
    private boolean isValidTicket(String ticket_id) {
        for(Ticket t: shop_order_tickets) {
            if(ticket_id != null && ticket_id.equals(t.getId())) {
                return false;
            }
        }
        return true;
    }

    /**
     * Returns the inverse of isValidTicket, so a null id always reports false.
     */
    public boolean existsTicket(String ticketID) {
        return !isValidTicket(ticketID);
    }
}
