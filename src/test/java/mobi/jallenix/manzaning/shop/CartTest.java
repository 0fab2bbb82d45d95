/*
 * Checks the client's cart tab and the cart model it shows. The UI tests fill the cart in one of
 * three ways: by tapping add buttons in shop catalogues, by posting an order to the backend so it
 * becomes the server's pending order, or by handing a NewOrder to MyApplication.setMarketCarrito.
 * They then read rows through row() and texts(). The model tests call NewOrder and NewShopOrder
 * directly for totals, updateProductUnit, lookups and toJson, with no screen. The helpers at the
 * end build products from JSON with Gson, shop orders and tickets, and confirm presses the
 * positive button of the last dialog.
 */
package mobi.jallenix.manzaning.shop;

import static mobi.jallenix.manzaning.shop.ShopTest.badge;
import static mobi.jallenix.manzaning.shop.ShopTest.openShop;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;



import mobi.jallenix.manzaning.AppTestCase;
import mobi.jallenix.manzaning.MyApplication;
import mobi.jallenix.manzaning.R;
import mobi.jallenix.manzaning.activities.MainClientActivity;
import mobi.jallenix.manzaning.activities.ShopDetailActivity;
import mobi.jallenix.manzaning.activities.TicketActivity;
import mobi.jallenix.manzaning.api.model.NewOrder;
import mobi.jallenix.manzaning.api.model.NewShopOrder;
import mobi.jallenix.manzaning.api.model.Product;
import mobi.jallenix.manzaning.api.model.ShopOrder;
import mobi.jallenix.manzaning.api.model.Ticket;
import mobi.jallenix.manzaning.utils.Utils;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

/** The cart tab (local cart, the server's pending order, tickets) and the cart's rules. */
public class CartTest extends AppTestCase {

    @Test
    public void cartShowsEachShopsOrderOpensItsShopDeletesItAndEndsEmpty() {
        MainClientActivity home = home();
        ShopDetailActivity fruit = openShop(home, "Frutas Ana");
        // Two taps add two units of apples at 2.50, i.e. 5.0 for this shop.
        View apples = row(fruit.findViewById(R.id.shop_catalog_list), "Manzanas golden 1 kg");
        tap(apples.findViewById(R.id.imageViewAddProduct));
        tap(apples.findViewById(R.id.imageViewAddProduct));
        // Finishing the shop brings the test back to home for the next openShop.
        fruit.finish();
        ShopDetailActivity butcher = openShop(home, "Carnicería Hermanos López");
        // One unit of beef at 8.90.
        tap(row(butcher.findViewById(R.id.shop_catalog_list), "Filete de ternera 500 g").findViewById(R.id.imageViewAddProduct));
        butcher.finish();

        tap(home.findViewById(R.id.tab_cart));
        ListView list = home.findViewById(android.R.id.list);
        String fruitRow = texts(row(list, "Frutas Ana"));
        // One distinct product ("1 producto/s") costing 2 × 2.50 = 5.0. The subtotal below is 5.0
        // + 8.9 = 13.9.
        assertTrue(fruitRow, fruitRow.contains("Productos\n1 producto/s\n" + Utils.getPrice(5.0)));
        assertTrue(texts(row(list, "Carnicería Hermanos López")).contains(Utils.getPrice(8.9)));
        assertEquals(Utils.getPrice(13.9), texts(home.findViewById(R.id.order_subtotal)).trim());
        assertEquals(View.VISIBLE, home.findViewById(R.id.btn_checkout).getVisibility());

        // Tapping a shop's row reopens that shop in cart mode, with its id "1" in the extras.
        tap(row(list, "Frutas Ana").findViewById(R.id.order_row_container));
        // getNextStartedActivity takes the intent off the queue; the shop is not actually
        // followed.
        Intent shop = shadowOf(home).getNextStartedActivity();
        assertEquals(ShopDetailActivity.class.getName(), shop.getComponent().getClassName());
        assertEquals("1", shop.getStringExtra("args.shop_id"));
        assertTrue(shop.getBooleanExtra("args.shop.cart", false));

        tap(row(list, "Carnicería Hermanos López").findViewById(R.id.img_delete_pedido));
        // Deleting asks for confirmation first.
        confirm();
        assertNull(row(list, "Carnicería Hermanos López"));
        // Only the fruit's 5.0 is left. The badge counts shop orders, not units, so it reads "1".
        assertEquals(Utils.getPrice(5.0), texts(home.findViewById(R.id.order_subtotal)).trim());
        assertEquals("1", badge(home));

        tap(row(list, "Frutas Ana").findViewById(R.id.img_delete_pedido));
        confirm();
        // Deleting the last shop order leaves no cart at all (null), not an empty NewOrder.
        assertNull(MyApplication.getMarketCarrito());
        assertEquals(View.VISIBLE, home.findViewById(android.R.id.empty).getVisibility());
        assertEquals(View.GONE, home.findViewById(R.id.btn_checkout).getVisibility());
        // badge() gives "" when the badge is hidden.
        assertEquals("", badge(home));
    }

    @Test
    public void theServersPendingOrderIsListedItsTicketOpensAndItsShopOrdersAreDeleted() throws Exception {
        String token = loginAs("cliente@example.com", "cliente123").getClient().getToken();
        NewOrder cart = new NewOrder();
        // Shop "1" with two units of product "1" at 2.50, and shop "2" with one unit of product
        // "4" at 8.90.
        cart.getOrder_shop_orders().add(shopOrder("1", product("1", "1", "2.50", 2)));
        cart.getOrder_shop_orders().add(shopOrder("2", product("4", "2", "8.90", 1)));
        // With no transaction the order stays pending on the server, and the cart tab lists it
        // instead of a local cart.
        post("/order/create.php", "email", "cliente@example.com", "token", token, "order", cart.toJson(), "delivery", "shop");
        JsonArray shopOrders = backend.state().getAsJsonArray("orders").get(0).getAsJsonObject().getAsJsonArray("shop_orders");
        // Edits the backend's live state, so the first shop order is shown as a ticket.
        shopOrders.get(0).getAsJsonObject().addProperty("ticket-image-url", "/img/ticket.png");

        MainClientActivity home = home();
        tap(home.findViewById(R.id.tab_cart));
        ListView list = home.findViewById(android.R.id.list);
        waitFor(() -> row(list, "Carnicería Hermanos López") != null);
        // The first shop order shows as "Ticket" and the second as "Pedido". The text after each
        // label starts with "P", as the names product() gives do.
        assertTrue(texts(row(list, "Frutas Ana")).contains("Ticket\nP"));
        assertTrue(texts(row(list, "Carnicería Hermanos López")).contains("Pedido\nP"));
        // The subtotal is the server's total for the order, not a sum made on the device.
        double total = backend.state().getAsJsonArray("orders").get(0).getAsJsonObject().get("total").getAsDouble();
        assertEquals(Utils.getPrice(total), texts(home.findViewById(R.id.order_subtotal)).trim());

        View ticketRow = row(list, "Frutas Ana");
        int position = list.getPositionForView(ticketRow);
        // The row's own view, position and id are passed so the item listener gets what a real tap
        // would give it.
        list.performItemClick(ticketRow, position, list.getItemIdAtPosition(position));
        Activity ticket = follow(home);
        assertEquals(TicketActivity.class, ticket.getClass());
        assertEquals("Frutas Ana", ticket.getTitle().toString());
        // The ticket screen gets the whole ShopOrder; only the end of the URL is compared.
        assertTrue(((ShopOrder) ticket.getIntent().getParcelableExtra("extra.order")).getTicketImageUrl().endsWith("/img/ticket.png"));

        tap(row(list, "Carnicería Hermanos López").findViewById(R.id.img_delete_pedido));
        confirm();
        waitFor(() -> row(list, "Carnicería Hermanos López") == null);
        // shopOrders is the backend's live array, so its size shows the server removed the beef
        // shop order.
        assertEquals(1, shopOrders.size());

        // With no pending order left, the tab shows the empty state.
        tap(row(list, "Frutas Ana").findViewById(R.id.img_delete_pedido));
        confirm();
        waitFor(() -> home.findViewById(android.R.id.empty).getVisibility() == View.VISIBLE);
        // Removing the last shop order cancels the whole order on the server instead of deleting
        // it.
        assertEquals("cancelled", backend.state().getAsJsonArray("orders").get(0).getAsJsonObject().get("state").getAsString());
        assertEquals(View.GONE, home.findViewById(R.id.btn_checkout).getVisibility());
    }

    @Test
    public void aMarketCartGoesBackToItsMarketAndBackToTheCartWhereALongPressKeepsIt() {
        NewOrder cart = new NewOrder();
        // A market cart bound to market "1", set straight into MyApplication with no taps.
        cart.setOrder_type("market");
        cart.setMarket_id("1");
        NewShopOrder order = shopOrder("1", product("1", "1", "2.50", 2));
        order.setShop_order_shop_name("Frutas Ana");
        cart.getOrder_shop_orders().add(order);
        MyApplication.setMarketCarrito(cart);

        MainClientActivity home = home();
        tap(home.findViewById(R.id.tab_cart));
        // The market detail opens inside home; back returns to the cart tab.
        tap(home.findViewById(R.id.btn_back_to_market));
        waitFor(() -> home.findViewById(R.id.marketdetail_list) != null);
        home.onBackPressed();
        idle();
        ListView list = home.findViewById(android.R.id.list);
        waitFor(() -> row(list, "Frutas Ana") != null);

        // the server's delete is for the server's order only
        int dialogs = ShadowDialog.getShownDialogs().size();
        // The long-click listener is called directly, for the row at position 0.
        list.getOnItemLongClickListener().onItemLongClick(list, row(list, "Frutas Ana"), 0, 0);
        assertEquals(dialogs, ShadowDialog.getShownDialogs().size());
        // The local cart keeps its shop order.
        assertEquals(1, cart.getOrder_shop_orders().size());
    }

    @Test
    public void aTicketCartOpensEachTicketAndDropsTheShopOrderWithItsLastTicket() {
        NewOrder cart = new NewOrder();
        cart.setOrder_type("ticket");
        NewShopOrder order = new NewShopOrder();
        order.setShop_order_shop_id("1");
        order.setShop_order_shop_name("Frutas Ana");
        order.setDate("5/3/2025 9:7");
        order.addTicket(ticket("t1", "/img/t1.png", 12.0));
        order.addTicket(ticket("t2", "/img/t2.png", 3.5));
        // The same ticket id twice: the list below shows only two tickets and the subtotal is 12.0
        // + 3.5 = 15.5. The duplicate is not counted.
        order.addTicket(ticket("t2", "/img/t2.png", 3.5));
        cart.getOrder_shop_orders().add(order);
        MyApplication.setMarketCarrito(cart);

        MainClientActivity home = home();
        tap(home.findViewById(R.id.tab_cart));
        View shop = row(home.findViewById(android.R.id.list), "Frutas Ana");
        String shown = texts(shop);
        assertTrue(shown, shown.contains("Ticket 1\nAceptado\n" + Utils.getPrice(12.0) + "\nTicket 2\nAceptado\n" + Utils.getPrice(3.5)));
        assertEquals(Utils.getPrice(15.5), texts(home.findViewById(R.id.order_subtotal)).trim());

        // Tickets are rows inside the shop's section; tapping one opens it in TicketActivity.
        tap(row((android.view.ViewGroup) shop.findViewById(R.id.order_section_linear), "Ticket 2").findViewById(R.id.order_row_linear));
        Activity ticket = follow(home);
        assertEquals(TicketActivity.class, ticket.getClass());
        // The ticket travels as the extra "extra.ticket.cart", and its image is the one given to
        // ticket().
        assertEquals("/img/t2.png", ((Ticket) ticket.getIntent().getParcelableExtra("extra.ticket.cart")).getImage());
        assertEquals("Frutas Ana", ticket.getTitle().toString());

        // Deleting one ticket keeps the shop order while another ticket remains.
        tap(row((android.view.ViewGroup) shop.findViewById(R.id.order_section_linear), "Ticket 2").findViewById(R.id.img_delete_pedido));
        confirm();
        assertEquals(1, cart.getOrder_shop_orders().size());
        assertEquals("t1", order.getShop_order_tickets().get(0).getId());
        // The shop row is looked up again after the delete before its tickets are searched.
        shop = row(home.findViewById(android.R.id.list), "Frutas Ana");
        tap(row((android.view.ViewGroup) shop.findViewById(R.id.order_section_linear), "Ticket 1").findViewById(R.id.img_delete_pedido));
        confirm();
        // Deleting the shop's last ticket drops its order, and with it the whole cart.
        assertNull(MyApplication.getMarketCarrito());
        assertEquals(View.VISIBLE, home.findViewById(android.R.id.empty).getVisibility());
    }

    @Test
    public void totalsCountUnitsAndTicketsAndAnUpdateReplacesTheUnits() {
        NewOrder cart = new NewOrder();
        // An empty cart totals 0.
        assertEquals(0, cart.getTotal(), 0);
        NewShopOrder fruit = shopOrder("1", product("1", "1", "2.50", 3));
        fruit.addTicket(ticket("t1", null, 1.0));
        fruit.addTicket(ticket("t1", null, 1.0));
        // 3 × 2.50 + 1.0 = 8.5: the repeated "t1" is counted once.
        assertEquals(8.5, fruit.getShopOrderPrice(), 1e-9);

        // Sets product "1" to one unit instead of adding to its three, then adds product "2" with
        // two units. The result is 2.5 + 4.4 + 1.0 = 7.9.
        fruit.updateProductUnit(product("1", "1", "2.50", 1));
        fruit.updateProductUnit(product("2", "1", "2.20", 2));
        assertEquals(2, fruit.getShop_order_products().size());
        assertEquals(2.5 + 4.4 + 1.0, fruit.getShopOrderPrice(), 1e-9);
        // Zero units removes the product.
        fruit.updateProductUnit(product("1", "1", "2.50", 0));
        assertEquals(1, fruit.getShop_order_products().size());

        cart.getOrder_shop_orders().add(fruit);
        cart.getOrder_shop_orders().add(shopOrder("2", product("4", "2", "8.90", 2)));
        // 7.9 − 2.5 for the removed apples, plus 2 × 8.90: 4.4 + 1.0 + 17.8 = 23.2.
        assertEquals(4.4 + 1.0 + 17.8, cart.getTotal(), 1e-9);
        assertEquals(1, cart.getShopIndex("2"));
        // getShopIndex gives the list position for a shop id, or -1 when no shop order has it.
        assertEquals(-1, cart.getShopIndex("9"));
        // The first argument is the shop order's index, the second the ticket id.
        assertTrue(cart.isTicketInOrder(0, "t1"));
        assertFalse(cart.isTicketInOrder(0, "t2"));
    }

    @Test
    public void toJsonSendsEachShopWithItsProductsTicketsAndNeeds() {
        NewOrder cart = new NewOrder();
        cart.setOrder_type("catalog");
        cart.setMarket_id("1");
        NewShopOrder fruit = shopOrder("1", product("1", "1", "2.50", 2));
        Product cold = product("2", "1", "2.20", 1);
        // One product needing refrigeration makes its shop order send fridge_required true.
        cold.setNeed_ref(true);
        fruit.updateProductUnit(cold);
        fruit.addTicket(ticket("t9", "/img/t.png", 4.0));
        cart.getOrder_shop_orders().add(fruit);
        cart.getOrder_shop_orders().add(shopOrder("2", product("4", "2", "8.90", 1)));

        JsonArray sent = JsonParser.parseString(cart.toJson()).getAsJsonArray();
        assertEquals(2, sent.size());
        JsonObject first = sent.get(0).getAsJsonObject();
        // price is 2 × 2.5 + 2.2 + 4.0 for the ticket = 11.2. Product prices go out as numbers
        // although product() parses them from strings, and tickets are sent by id only.
        assertEquals(JsonParser.parseString("{\"sid\":\"1\",\"price\":11.2,\"car_required\":false,\"fridge_required\":true,"
                + "\"prods\":[{\"id\":\"1\",\"price\":2.5,\"units\":2},{\"id\":\"2\",\"price\":2.2,\"units\":1}],"
                + "\"tickets\":[{\"id\":\"t9\"}]}"), first);
        assertFalse(sent.get(1).getAsJsonObject().get("fridge_required").getAsBoolean());
        // The order type and market id are not part of the JSON.
        assertFalse(cart.toJson().contains("market"));
    }

    // ---------------------------------------------------------------- helpers

    /** Presses the positive button of the dialog shown last. */
    static void confirm() {
        // Makes sure the latest dialog is still open, so an already dismissed one is never
        // clicked.
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        // android.R.id.button1 is the positive button of an AlertDialog.
        tap(dialog.findViewById(android.R.id.button1));
    }

    static Product product(String id, String sid, String price, int units) {
        // Product is read from JSON named like the API's. It has no car or refrigeration needs,
        // the name "P" plus the id, and the price as a string such as "2.50".
        Product p = new Gson().fromJson("{\"product_id\":\"" + id + "\",\"business_id\":\"" + sid + "\",\"product_price\":\""
                + price + "\",\"product_need_car\":\"0\",\"product_need_ref\":\"0\",\"product_name\":\"P" + id + "\"}", Product.class);
        // Units are set after parsing.
        p.setQuantity(units);
        return p;
    }

    static NewShopOrder shopOrder(String sid, Product product) {
        NewShopOrder order = new NewShopOrder();
        order.setShop_order_shop_id(sid);
        // The product goes in with the units already set on it.
        order.updateProductUnit(product);
        return order;
    }

    static Ticket ticket(String id, String image, double price) {
        Ticket t = new Ticket();
        t.setId(id);
        t.setImage(image);
        t.setPrice(price);
        return t;
    }
}
