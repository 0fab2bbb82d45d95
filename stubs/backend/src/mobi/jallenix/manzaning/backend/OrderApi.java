// Stand-in for the app's shop backend, which can't be had here: the /order calls (shipping info,
// discount codes, cart -> order, billing, tracking, history, instant orders, the shop's order list).
package mobi.jallenix.manzaning.backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Map;

import mobi.jallenix.manzaning.backend.Backend.Handler;
import mobi.jallenix.manzaning.backend.Backend.Http;
import mobi.jallenix.manzaning.backend.Backend.Req;

import static mobi.jallenix.manzaning.backend.State.*;

class OrderApi {

    static void register(Map<String, Handler> m, State st) {
        OrderApi a = new OrderApi(st);
        m.put("/order/get-shipping-info.php", r -> a.cart(st.user(r), null));
        m.put("/order/new-check-discount-code.php", a::checkCode);
        m.put("/order/create.php", a::create);
        m.put("/order/create-transaction.php", r -> a.pay(r, r.p("oid")));
        m.put("/order/order-payment.php", r -> a.pay(r, r.p("oid")));
        m.put("/order/instant-order-pay.php", r -> a.pay(r, r.p("oid")));
        m.put("/order/order-list.php", r -> a.cart(st.user(r), a.lastPending(st.user(r))));
        m.put("/order/delete-shop-order.php", a::deleteShopOrder);
        m.put("/order/instant-order.php", a::instantOrder);
        m.put("/order/tracking.php", a::tracking);
        m.put("/order/new-historical-list.php", a::history);
        m.put("/order/historical-detail.php", a::historyDetail);
        m.put("/order/new-business-order-list.php", r -> a.businessList(st.ownShop(st.user(r))));
        m.put("/order/new-business-order-change.php", a::changeState);
        m.put("/order/business-set-ticket-image.php", a::ticketImage);
        m.put("/order/instant-order-create-ticket.php", a::instantTicket);
        m.put("/order/instant-validate-shop-order.php", a::instantTicket);
    }

    private final State st;

    private OrderApi(State st) {
        this.st = st;
    }

    // ---------------------------------------------------------------- shipping and discounts

    /** Delivery types with their days (today + 2) and hour slots; the first one is home delivery (the app takes days and hours from it). */
    private JsonArray deliveryTypes() {
        JsonObject cfg = st.db.getAsJsonObject("delivery");
        JsonArray out = new JsonArray();
        int id = 1;
        for (String alias : new String[]{"delivery", "new_shop"}) {
            JsonObject t = cfg.getAsJsonObject(alias);
            JsonArray days = new JsonArray();
            Calendar c = Calendar.getInstance();
            for (int i = 0; i < 3; i++) {
                days.add(obj("day", new SimpleDateFormat("yyyy-MM-dd").format(c.getTime()), "hours", t.get("hours").deepCopy()));
                c.add(Calendar.DAY_OF_MONTH, 1);
            }
            out.add(obj("delivery_type_id", id++, "delivery_type_alias", alias, "delivery_type_name", s(t, "name"),
                    "price", d(t, "price"), "schedules", days, "delivery_type_extra", 0.0, "delivery_type_range", null));
        }
        return out;
    }

    /** OrderCart / ShippingInfoResponse / InstantOrderCart body; order may be null. */
    private JsonObject cart(JsonObject a, JsonElement order) {
        JsonObject cfg = st.db.getAsJsonObject("delivery");
        return ok("order", order, "shipping_costs", obj("coste_envio_express", String.format(java.util.Locale.US, "%.2f",
                        d(cfg.getAsJsonObject("delivery"), "price")), "coste_envio_programado",
                        String.format(java.util.Locale.US, "%.2f", d(cfg.getAsJsonObject("delivery"), "price"))),
                "delivery_types", deliveryTypes(), "descuentos", arr(a, "promotions").deepCopy(), "checkout_timer", d(cfg, "checkout_timer"));
    }

    private JsonObject code(String code, double price) {
        JsonObject c = code == null ? null : find(st.arr("discount_codes"), "code", code.trim().toUpperCase());
        return c != null && price >= d(c, "min_price") ? c : null;
    }

    private JsonObject checkCode(Req r) {
        st.user(r);
        JsonObject c = code(r.p("code"), num(r.p("price")));
        JsonArray out = new JsonArray();
        if (c != null) out.add(obj("name", s(c, "name"), "type", s(c, "type"), "value", s(c, "value")));
        return ok("descuentos", out);
    }

    // ---------------------------------------------------------------- cart -> order

    private static String need(Req r, String k) {
        String v = r.p(k);
        if (v == null || v.isEmpty()) throw new Http(400, "Falta el campo " + k + ".");
        return v;
    }

    /** /order/create.php: the cart JSON [{sid, price, car_required, fridge_required, prods:[{id, price, units}], tickets:[{id}]}]. */
    private JsonObject create(Req r) {
        JsonObject a = st.user(r);
        if (!"1".equals(s(a, "verified", "1"))) throw new Http(401, "Debes verificar tu email antes de hacer un pedido.");
        JsonArray cart;
        try {
            cart = JsonParser.parseString(need(r, "order")).getAsJsonArray();
        } catch (RuntimeException e) {
            throw new Http(400, "El pedido no es válido.");
        }
        if (cart.size() == 0) throw new Http(400, "El carrito está vacío.");
        String delivery = r.p("delivery", "shop");
        JsonObject address = null;
        if ("delivery".equals(delivery)) {
            address = find(st.arr("addresses"), "adid", r.p("aid"));
            if (address == null || !s(a, "email").equalsIgnoreCase(s(address, "owner")))
                throw new Http(400, "Elige una dirección de entrega.");
        }
        String oid = st.newId();
        JsonArray shopOrders = new JsonArray();
        double subtotal = 0;
        for (JsonElement e : cart) {
            JsonObject so = e.getAsJsonObject();
            JsonObject sh = st.shopOr404(s(so, "sid"));
            StringBuilder desc = new StringBuilder("Pedido de los siguientes productos:\n");
            JsonArray prods = new JsonArray(), tickets = new JsonArray();
            double price = 0;
            for (JsonObject p : each(arr(so, "prods"))) {
                JsonObject prod = find(arr(sh, "products"), "product_id", s(p, "id"));
                if (prod == null) throw new Http(400, "El producto " + s(p, "id") + " no es de " + s(sh, "name") + ".");
                int units = (int) d(p, "units");
                if (units <= 0) throw new Http(400, "Cantidad no válida.");
                price += units * d(prod, "product_price");
                prods.add(obj("id", s(prod, "product_id"), "name", s(prod, "product_name"), "price", d(prod, "product_price"), "units", units));
                desc.append(units).append(" x ").append(s(prod, "product_name")).append("\n");
            }
            for (JsonObject t : each(arr(so, "tickets"))) {
                JsonObject[] cm = ChatApi.ticket(st, s(t, "id"));
                if (cm == null || !s(sh, "sid").equals(s(cm[0], "sid")) || !s(a, "email").equalsIgnoreCase(s(cm[0], "client")))
                    throw new Http(400, "El ticket " + s(t, "id") + " no es válido.");
                if ("paid".equals(s(cm[1], "status"))) throw new Http(409, "Ese ticket ya está pagado.");
                cm[1].addProperty("status", "accepted");
                cm[1].addProperty("oid", oid);
                price += d(cm[1], "price");
                tickets.add(s(t, "id"));
                desc.append(s(cm[1], "name", "Ticket")).append(" (").append(s(cm[1], "reference")).append(")\n");
            }
            price = round2(price);
            subtotal += price;
            String shid = st.newId();
            shopOrders.add(obj("shid", shid, "sid", s(sh, "sid"), "price", price, "state", "pending",
                    "reference", "P" + shid, "description", desc.toString().trim(), "products", prods, "tickets", tickets,
                    "car_required", so.get("car_required"), "fridge_required", so.get("fridge_required"),
                    "ticket-image-url", "", "rated", "0", "date", now()));
        }
        double shipping = d(st.db.getAsJsonObject("delivery").getAsJsonObject("delivery".equals(delivery) ? "delivery" : "new_shop"), "price");
        double discount = 0;
        String promotion = null;
        JsonObject promo = code(r.p("code"), subtotal);
        boolean own = promo == null && arr(a, "promotions").size() > 0;
        if (own) promo = arr(a, "promotions").get(0).getAsJsonObject();
        if (promo != null) {
            promotion = s(promo, "name");
            String type = s(promo, "type");
            if ("primerenvio".equals(type)) discount = shipping;
            else if ("descuentovalor".equals(type)) discount = Math.min(d(promo, "value"), subtotal + shipping);
            else discount = subtotal * d(promo, "value") / 100;
        }
        double total = round2(Math.max(0, subtotal + shipping - discount));
        JsonObject o = obj("oid", oid, "number", "M" + oid, "reference", "R" + oid, "client", s(a, "email"), "date", now(),
                "state", "pending", "subtotal", round2(subtotal), "shipping_price", shipping, "discount", round2(discount),
                "promotion_name", promotion, "code", r.p("code"), "total", total, "delivery-method", "delivery".equals(delivery) ? "delivery" : "shop",
                "delivery-date", r.p("delivery_date"), "delivery-hour", r.p("delivery_time"), "address", address == null ? null : s(address, "adid"),
                "address_text", address == null ? null : s(address, "description"), "comment", r.p("comments"),
                "order_type", r.p("type"), "client_price", r.p("price"), "account_promotion", own, "shop_orders", shopOrders);
        st.arr("orders").add(o);
        return ok("order", obj("order_id", oid, "order_number", s(o, "number"), "oid", oid, "number", s(o, "number"), "total", total));
    }

    private JsonObject order(String oid) {
        JsonObject o = find(st.arr("orders"), "oid", oid);
        if (o == null) o = find(st.arr("instant_orders"), "oid", oid);
        if (o == null) throw new Http(404, "El pedido no existe.");
        return o;
    }

    /** Billing: unpaid unless a test set billing paid; a paid order and its shop orders become "paid". */
    private JsonObject pay(Req r, String oid) {
        JsonObject a = st.user(r);
        JsonObject o = order(oid);
        if (!s(a, "email").equalsIgnoreCase(s(o, "client"))) throw new Http(403, "Este pedido no es tuyo.");
        if (!"pending".equals(s(o, "state"))) throw new Http(409, "Este pedido ya está pagado.");
        arr(o, "payments").add(obj("nonce", r.p("nonce"), "date", now(), "paid", st.billingPaid));
        if (!st.billingPaid) throw new Http(402, "El pago no se ha podido completar. Tu pedido sigue pendiente de pago.");
        o.addProperty("state", "paid");
        if (o.has("account_promotion") && o.get("account_promotion").getAsBoolean()) a.add("promotions", new JsonArray());
        for (JsonObject so : each(arr(o, "shop_orders"))) {
            so.addProperty("state", "paid");
            for (JsonElement t : arr(so, "tickets")) {
                JsonObject[] cm = ChatApi.ticket(st, t.getAsString());
                if (cm != null) cm[1].addProperty("status", "paid");
            }
        }
        st.arr("notifications").add(obj("to", s(a, "email"), "title", "Pedido pagado",
                "text", "Tu pedido " + s(o, "number") + " está pagado. Las tiendas ya lo están preparando.", "date", nowShort()));
        return ok();
    }

    /** The client's latest unpaid order, as the app's Order. */
    private JsonElement lastPending(JsonObject a) {
        JsonObject last = null;
        for (JsonObject o : each(st.arr("orders")))
            if (s(a, "email").equalsIgnoreCase(s(o, "client")) && "pending".equals(s(o, "state"))) last = o;
        // No pending order: an order without shop orders (the cart tab reads its shop orders).
        return last == null ? obj("shop-orders", new JsonArray()) : orderJson(last);
    }

    private JsonObject deleteShopOrder(Req r) {
        JsonObject a = st.user(r);
        JsonObject[] os = shopOrder(st, r.p("shid"));
        if (!s(a, "email").equalsIgnoreCase(s(os[0], "client"))) throw new Http(403, "Este pedido no es tuyo.");
        if (!"pending".equals(s(os[0], "state"))) throw new Http(409, "Un pedido pagado no se puede borrar.");
        arr(os[0], "shop_orders").remove(os[1]);
        double total = d(os[0], "shipping_price");
        for (JsonObject so : each(arr(os[0], "shop_orders"))) total += d(so, "price");
        os[0].addProperty("total", round2(total));
        if (arr(os[0], "shop_orders").size() == 0) os[0].addProperty("state", "cancelled");
        return cart(a, lastPending(a));
    }

    /** A client asks a shop (or the personal shopper) for an instant order, priced later by the shop. */
    private JsonObject instantOrder(Req r) {
        JsonObject a = st.user(r);
        JsonObject sh = st.shopOr404(r.p("sid"));
        JsonObject chat = ChatApi.chatWith(st, a, s(sh, "sid"));
        String oid = st.newId();
        JsonObject o = obj("oid", oid, "number", "I" + oid, "reference", "I" + oid, "client", s(a, "email"), "sid", s(sh, "sid"),
                "cid", s(chat, "cid"), "date", now(), "state", "pending", "type", r.p("type"), "total", 0.0, "price", 0.0,
                "market_id", s(sh, "market_id"));
        st.arr("instant_orders").add(o);
        return cart(a, obj("oid", oid, "number", s(o, "number"), "reference", s(o, "reference"), "date", now(),
                "state", "pending", "total", 0.0, "price", 0.0));
    }

    // ---------------------------------------------------------------- client views

    static JsonObject[] shopOrder(State st, String shid) {
        for (JsonObject o : each(st.arr("orders"))) {
            JsonObject so = find(arr(o, "shop_orders"), "shid", shid);
            if (so != null) return new JsonObject[]{o, so};
        }
        throw new Http(404, "El pedido no existe.");
    }

    /** The app's Order (tracking, order list). */
    private JsonObject orderJson(JsonObject o) {
        JsonArray sos = new JsonArray();
        for (JsonObject so : each(arr(o, "shop_orders"))) {
            JsonObject sh = st.shop(s(so, "sid"));
            sos.add(obj("shid", s(so, "shid"), "shoid", s(so, "shid"), "reference", s(so, "reference"), "price", d(so, "price"),
                    "shop-image-url", s(sh, "image", ""), "ticket-image-url", s(so, "ticket-image-url", ""),
                    "shop-name", s(sh, "name"), "date", s(o, "date"), "rating", d(so, "rating"), "sid", s(so, "sid"),
                    "shop-comment", s(so, "rated", "0")));
        }
        boolean delivery = "delivery".equals(s(o, "delivery-method"));
        return obj("oid", s(o, "oid"), "order_id", s(o, "oid"), "number", s(o, "number"), "order_number", s(o, "number"),
                "reference", s(o, "reference"), "address", s(o, "address"), "date", s(o, "date"), "state", s(o, "state"),
                "total", d(o, "total"), "price", d(o, "total"), "shippingMethod", delivery ? 0 : 1,
                "shippingTime", s(o, "delivery-hour"), "delivery-method", s(o, "delivery-method"),
                "delivery-date", s(o, "delivery-date"), "delivery-hour", s(o, "delivery-hour"), "comment", s(o, "comment"),
                "sid", sos.size() > 0 ? s(sos.get(0).getAsJsonObject(), "sid") : null, "shop-orders", sos);
    }

    private JsonObject tracking(Req r) {
        JsonObject a = st.user(r);
        JsonArray out = new JsonArray();
        for (JsonObject o : each(st.arr("orders"))) {
            String state = s(o, "state");
            if (!s(a, "email").equalsIgnoreCase(s(o, "client")) || "delivered".equals(state) || "cancelled".equals(state)) continue;
            // An unpaid order is the cart until a payment was tried; then it is tracked as failed.
            if ("pending".equals(state) && !o.has("payments")) continue;
            JsonObject j = orderJson(o);
            if ("pending".equals(state)) j.addProperty("state", "fail");
            out.add(j);
        }
        return ok("orders", out);
    }

    private JsonObject history(Req r) {
        JsonObject a = st.user(r);
        JsonArray out = new JsonArray();
        JsonArray orders = st.arr("orders");
        for (int i = orders.size() - 1; i >= 0; i--) {
            JsonObject o = orders.get(i).getAsJsonObject();
            if (!s(a, "email").equalsIgnoreCase(s(o, "client"))) continue;
            JsonArray sos = new JsonArray();
            for (JsonObject so : each(arr(o, "shop_orders"))) {
                JsonObject sh = st.shop(s(so, "sid"));
                sos.add(obj("shoid", s(so, "shid"), "shop_order_state", s(so, "state"), "shop_order_description", s(so, "description"),
                        "business_name", s(sh, "name"), "business_image", s(sh, "image", "")));
            }
            out.add(obj("date", s(o, "date"), "price", d(o, "total"), "state", s(o, "state"), "shop_orders", sos));
        }
        return ok("orders", out);
    }

    private JsonObject historyDetail(Req r) {
        JsonObject a = st.user(r);
        JsonObject[] os = shopOrder(st, r.p("shoid"));
        JsonObject o = os[0];
        if (!s(a, "email").equalsIgnoreCase(s(o, "client"))) throw new Http(403, "Este pedido no es tuyo.");
        boolean delivery = "delivery".equals(s(o, "delivery-method"));
        return ok("order", obj("order_id", s(o, "oid"), "order_price_deliver", d(o, "shipping_price"),
                "order_price_discount", d(o, "discount"), "promotion_name", s(o, "promotion_name"),
                "order_delivery", s(o, "delivery-method"), "order_address", s(o, "address_text"), "order_delivery_date", deliveryAt(o),
                "shop_order_ticket", s(os[1], "ticket-image-url", ""), "order_delivery_type", delivery ? "scheduled" : null,
                "sid", s(os[1], "sid"), "comments", "1".equals(s(os[1], "rated")) ? 1 : 0));
    }

    // ---------------------------------------------------------------- shop side

    private JsonObject businessOrder(JsonObject o, JsonObject so) {
        JsonObject c = st.account(s(o, "client"));
        return obj("shid", s(so, "shid"), "reference", s(so, "reference"), "price", d(so, "price"), "date", s(o, "date"),
                "state", s(so, "state"), "client-image-url", s(c, "image-url", ""), "ticket-image-url", s(so, "ticket-image-url", ""),
                "client-name", (s(c, "name", "") + " " + s(c, "lastname", "")).trim(), "client-id", s(c, "id"),
                "order-name", "Pedido " + s(o, "number"), "order-description", s(so, "description"),
                "order_delivery_date", deliveryAt(o));
    }

    /** The delivery as the app parses it, "yyyy-MM-dd HH:mm:ss": the day at the slot's start, express ("0") at the order's time. */
    private static String deliveryAt(JsonObject o) {
        String day = s(o, "delivery-date"), hour = s(o, "delivery-hour", "0");
        if (day == null || day.isEmpty()) return "";
        return day + " " + (hour.matches("\\d\\d:\\d\\d.*") ? hour.substring(0, 5) + ":00" : s(o, "date").substring(11));
    }

    /** The shop's paid orders: open ones by delivery method, delivered ones, and instant orders to price. */
    private JsonObject businessList(JsonObject sh) {
        JsonArray shopPick = new JsonArray(), delivery = new JsonArray(), done = new JsonArray(), instant = new JsonArray();
        double total = 0, today = 0, week = 0;
        int weekOrders = 0;
        String day = now().substring(0, 10);
        Calendar c = Calendar.getInstance();
        c.add(Calendar.DAY_OF_MONTH, -7);
        String weekAgo = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(c.getTime());
        for (JsonObject o : each(st.arr("orders"))) {
            if ("cancelled".equals(s(o, "state"))) continue;
            for (JsonObject so : each(arr(o, "shop_orders"))) {
                if (!s(sh, "sid").equals(s(so, "sid")) || "pending".equals(s(so, "state"))) continue;
                JsonObject j = businessOrder(o, so);
                if ("delivered".equals(s(so, "state"))) done.add(j);
                else if ("delivery".equals(s(o, "delivery-method"))) delivery.add(j);
                else shopPick.add(j);
                total += d(so, "price");
                if (s(o, "date").startsWith(day)) today += d(so, "price");
                if (s(o, "date").compareTo(weekAgo) >= 0) {
                    week += d(so, "price");
                    weekOrders++;
                }
            }
        }
        for (JsonObject io : each(st.arr("instant_orders"))) {
            if (!s(sh, "sid").equals(s(io, "sid")) || !"pending".equals(s(io, "state")) || io.has("ticket")) continue;
            JsonObject cl = st.account(s(io, "client"));
            instant.add(obj("oid", s(io, "oid"), "chatid", s(io, "cid"), "client-name", (s(cl, "name", "") + " " + s(cl, "lastname", "")).trim(),
                    "client-id", s(cl, "id"), "client-image-url", s(cl, "image-url", ""), "ticket-image-url", "",
                    "ticket-description", s(io, "description", ""), "ticket-price", s(io, "price"), "needs-car", "0",
                    "needs-ref", "0", "order_delivery_date", s(io, "date"), "market_id", s(io, "market_id"), "product", null));
        }
        return ok("shop-info", obj("earned-total", round2(total), "earned-today", round2(today), "earned-week", round2(week),
                        "total-orders-week", weekOrders, "rating", rating(sh), "votes", arr(sh, "comments").size()),
                "shop-orders-paid-shop", shopPick, "shop-orders-paid-delivery", delivery, "shop-orders-delivered", done,
                "shop-orders-instant", instant, "support_unread", ChatApi.supportUnread(st, st.account(ownerOf(sh))));
    }

    String ownerOf(JsonObject sh) {
        for (JsonObject a : each(st.arr("accounts")))
            if (s(sh, "sid").equals(s(a, "sid"))) return s(a, "email");
        return null;
    }

    private JsonObject[] ownShopOrder(Req r, String shid) {
        JsonObject sh = st.ownShop(st.user(r));
        JsonObject[] os = shopOrder(st, shid);
        if (!s(sh, "sid").equals(s(os[1], "sid"))) throw new Http(403, "Este pedido no es de tu tienda.");
        return os;
    }

    /** Toggles a shop order between delivered and not delivered; the order is delivered when all are. */
    private JsonObject changeState(Req r) {
        JsonObject[] os = ownShopOrder(r, r.p("shid"));
        boolean delivered = "delivered".equals(s(os[1], "state"));
        os[1].addProperty("state", delivered ? "paid" : "delivered");
        boolean all = true;
        for (JsonObject so : each(arr(os[0], "shop_orders"))) all &= "delivered".equals(s(so, "state"));
        if (all) os[0].addProperty("state", "delivered");
        else if ("delivered".equals(s(os[0], "state"))) os[0].addProperty("state", "paid");
        return businessList(st.ownShop(st.user(r)));
    }

    private JsonObject ticketImage(Req r) {
        JsonObject[] os = ownShopOrder(r, r.p("shid"));
        String img = st.image(r, "image");
        if (img == null) throw new Http(400, "Falta la imagen del ticket.");
        os[1].addProperty("ticket-image-url", img);
        return ok();
    }

    /** The shop prices an instant order: its ticket goes to the client's chat. */
    private JsonObject instantTicket(Req r) {
        JsonObject a = st.user(r);
        JsonObject sh = st.ownShop(a);
        JsonObject io = find(st.arr("instant_orders"), "oid", r.p("oid"));
        if (io == null || !s(sh, "sid").equals(s(io, "sid"))) throw new Http(404, "El pedido no existe.");
        double price = num(need(r, "price"));
        io.addProperty("price", price);
        io.addProperty("total", price);
        io.addProperty("description", r.p("description"));
        JsonObject chat = find(st.arr("chats"), "cid", s(io, "cid"));
        JsonObject msg = ChatApi.addTicket(st, chat, r, price, st.image(r, "image"));
        io.addProperty("ticket", s(msg, "ticket-id"));
        return ChatApi.messages(st, chat, a);
    }
}
