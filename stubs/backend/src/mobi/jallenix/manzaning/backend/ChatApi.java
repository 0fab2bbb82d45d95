// Stand-in for the app's shop backend, which can't be had here: the /chat calls (client <-> shop
// chats, support and personal-shopper chats, messages, tickets) and the shop's /contracts calls.
package mobi.jallenix.manzaning.backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import mobi.jallenix.manzaning.backend.Backend.Handler;
import mobi.jallenix.manzaning.backend.Backend.Http;
import mobi.jallenix.manzaning.backend.Backend.Req;

import static mobi.jallenix.manzaning.backend.State.*;

class ChatApi {

    static final String SHOPPER_SID = "Zr9";

    static void register(Map<String, Handler> m, State st) {
        m.put("/chat/chats-list.php", r -> list(st, st.user(r)));
        m.put("/chat/chats-messages.php", r -> {
            JsonObject a = st.user(r);
            return messages(st, chat(st, a, r.p("cid")), a);
        });
        m.put("/chat/message-create.php", r -> send(st, r));
        m.put("/chat/chat-create.php", r -> {
            JsonObject a = st.user(r);
            return messages(st, chatWith(st, a, st.shopOr404(r.p("sid")).get("sid").getAsString()), a);
        });
        m.put("/chat/open-chat-support.php", r -> {
            JsonObject a = st.user(r);
            return messages(st, support(st, a), a);
        });
        m.put("/chat/open-chat-personal-shopper.php", r -> {
            JsonObject a = st.user(r);
            return messages(st, chatWith(st, a, SHOPPER_SID), a);
        });
        m.put("/chat/delete-chat.php", r -> {
            JsonObject a = st.user(r);
            arr(chat(st, a, r.p("cid")), "hidden_for").add(s(a, "email"));
            return list(st, a);
        });
        m.put("/chat/ticket-accept.php", r -> {
            JsonObject a = st.user(r);
            JsonObject c = chat(st, a, r.p("cid"));
            JsonObject t = find(arr(c, "messages"), "reference", r.p("reference"));
            if (t == null || !"ticket".equals(s(t, "type"))) throw new Http(404, "El ticket no existe.");
            if (!"draft".equals(s(t, "status"))) throw new Http(409, "Ese ticket ya no se puede aceptar.");
            t.addProperty("status", "accepted");
            add(st, c, side(st, c, a), origin(st, c, a), "accept", "Ticket " + s(t, "reference") + " aceptado");
            return ok();
        });
        m.put("/chat/business-create-chat.php", r -> {
            JsonObject a = st.user(r);
            JsonObject sh = st.ownShop(a);
            JsonObject client = find(st.arr("accounts"), "id", r.p("client_id"));
            if (client == null) throw new Http(404, "El cliente no existe.");
            return ok("cid", s(chatWith(st, client, s(sh, "sid")), "cid"));
        });
        m.put("/chat/new-create-ticket.php", r -> {
            JsonObject a = st.user(r);
            JsonObject c = chat(st, a, r.p("cid"));
            shopSide(st, c, a);
            addTicket(st, c, r, num(r.p("price")), r.p("image-url"));
            return messages(st, c, a);
        });
        m.put("/chat/message-create-ticket.php", r -> {
            JsonObject a = st.user(r);
            JsonObject c = chat(st, a, r.p("cid"));
            shopSide(st, c, a);
            addTicket(st, c, r, num(r.p("price")), st.image(r, "image"));
            return messages(st, c, a);
        });
        m.put("/user/business-products-buy.php", r -> {
            JsonObject a = st.user(r);
            JsonObject sh = null, p = null;
            for (JsonObject x : each(st.arr("shops")))
                if (p == null && (p = find(arr(x, "products"), "product_id", r.p("pid"))) != null) sh = x;
            if (p == null) throw new Http(404, "El producto no existe.");
            JsonObject c = chatWith(st, a, s(sh, "sid"));
            JsonObject msg = add(st, c, "user", s(a, "profile"), "product", "Me interesa: " + s(p, "product_name"));
            msg.addProperty("reference", s(p, "product_id"));
            return ok("cid", s(c, "cid"));
        });
        m.put("/contracts/business-check-contract.php", r -> ok("contract", st.ownShop(st.user(r)).get("contract").deepCopy()));
        m.put("/contracts/business-sign-contract.php", r -> {
            JsonObject c = st.ownShop(st.user(r)).getAsJsonObject("contract");
            if (!s(c, "contract_id").equals(r.p("contract_id"))) throw new Http(404, "El contrato no existe.");
            c.addProperty("contract_need_signature", "0");
            c.addProperty("contract_signature_date", now());
            return ok();
        });
    }

    // ---------------------------------------------------------------- lookups

    /** "user" for the client (or the business in its support chat), "shop" for the shop of the chat. */
    static String side(State st, JsonObject chat, JsonObject a) {
        if (s(a, "email").equalsIgnoreCase(s(chat, "client"))) return "user";
        if (isBusiness(a) && s(a, "sid") != null && s(a, "sid").equals(s(chat, "sid"))) return "shop";
        return null;
    }

    static String origin(State st, JsonObject chat, JsonObject a) {
        return "shop".equals(side(st, chat, a)) ? "business" : s(a, "profile");
    }

    static void shopSide(State st, JsonObject chat, JsonObject a) {
        if (!"shop".equals(side(st, chat, a))) throw new Http(403, "Solo la tienda puede enviar tickets.");
    }

    static JsonObject chat(State st, JsonObject a, String cid) {
        JsonObject c = find(st.arr("chats"), "cid", cid);
        if (c == null) throw new Http(404, "El chat no existe.");
        if (side(st, c, a) == null) throw new Http(403, "Este chat no es tuyo.");
        return c;
    }

    /** The chat of client a with shop sid, created when missing (and shown again if it was deleted). */
    static JsonObject chatWith(State st, JsonObject a, String sid) {
        for (JsonObject c : each(st.arr("chats")))
            if (!"support".equals(s(c, "kind")) && sid.equals(s(c, "sid")) && s(a, "email").equalsIgnoreCase(s(c, "client"))) {
                c.add("hidden_for", new JsonArray());
                return c;
            }
        if (st.shop(sid) == null) throw new Http(404, "La tienda no existe.");
        JsonObject c = obj("cid", st.newId(), "kind", SHOPPER_SID.equals(sid) ? "shopper" : "shop", "client", s(a, "email"),
                "sid", sid, "messages", new JsonArray());
        st.arr("chats").add(c);
        return c;
    }

    static JsonObject support(State st, JsonObject a) {
        for (JsonObject c : each(st.arr("chats")))
            if ("support".equals(s(c, "kind")) && s(a, "email").equalsIgnoreCase(s(c, "client"))) return c;
        JsonObject c = obj("cid", st.newId(), "kind", "support", "client", s(a, "email"), "messages", new JsonArray());
        st.arr("chats").add(c);
        add(st, c, "staff", "support", "text", "¡Hola! Somos el equipo de soporte. ¿En qué podemos ayudarte?");
        return c;
    }

    static int unread(JsonObject c, String side) {
        int n = 0;
        for (JsonObject msg : each(arr(c, "messages")))
            if (!side.equals(s(msg, "side")) && "0".equals(s(msg, "readed"))) n++;
        return n;
    }

    static int supportUnread(State st, JsonObject a) {
        if (a == null) return 0;
        for (JsonObject c : each(st.arr("chats")))
            if ("support".equals(s(c, "kind")) && s(a, "email").equalsIgnoreCase(s(c, "client"))) return unread(c, "user");
        return 0;
    }

    /** The ticket message with this ticket id: {chat, message}, or null. */
    static JsonObject[] ticket(State st, String ticketId) {
        for (JsonObject c : each(st.arr("chats"))) {
            JsonObject msg = find(arr(c, "messages"), "ticket-id", ticketId);
            if (msg != null && "ticket".equals(s(msg, "type"))) return new JsonObject[]{c, msg};
        }
        return null;
    }

    // ---------------------------------------------------------------- messages

    static JsonObject add(State st, JsonObject c, String side, String origin, String type, String text) {
        JsonObject msg = obj("id", st.newId(), "side", side, "origin", origin, "type", type, "text", text, "date", now(),
                "readed", "0", "price", 0.0, "image-url", "", "status", null, "reference", null, "ticket-id", null);
        arr(c, "messages").add(msg);
        c.add("hidden_for", new JsonArray());
        return msg;
    }

    /** A ticket (draft) from the shop: name, description, price, car_required, fridge_required, image. */
    static JsonObject addTicket(State st, JsonObject c, Req r, double price, String image) {
        if (price <= 0) throw new Http(400, "Indica un precio válido.");
        String name = r.p("name", "Ticket");
        JsonObject msg = add(st, c, "shop", "business", "ticket", name + (r.p("description", "").isEmpty() ? "" : ": " + r.p("description")));
        String id = s(msg, "id");
        msg.addProperty("ticket-id", id);
        msg.addProperty("reference", "T" + id);
        msg.addProperty("price", price);
        msg.addProperty("name", name);
        msg.addProperty("status", "draft");
        msg.addProperty("image-url", image == null ? "" : image);
        msg.addProperty("car_required", r.p("car_required", "0"));
        msg.addProperty("fridge_required", r.p("fridge_required", "0"));
        return msg;
    }

    private static JsonObject send(State st, Req r) {
        JsonObject a = st.user(r);
        JsonObject c = chat(st, a, r.p("cid"));
        String type = r.p("type", "text");
        String side = side(st, c, a), origin = origin(st, c, a);
        if ("image".equals(type)) {
            String img = st.image(r, "image");
            if (img == null) throw new Http(400, "Falta la imagen.");
            add(st, c, side, origin, "image", "").addProperty("image-url", img);
        } else if ("call".equals(type)) {
            add(st, c, side, origin, "call", "Llamada");
        } else if ("text".equals(type)) {
            String text = r.p("text", "");
            if (text.trim().isEmpty()) throw new Http(400, "El mensaje está vacío.");
            add(st, c, side, origin, "text", text);
        } else {
            throw new Http(400, "Tipo de mensaje desconocido: " + type);
        }
        return messages(st, c, a);
    }

    static JsonObject chatJson(State st, JsonObject c, JsonObject viewer) {
        String side = side(st, c, viewer);
        JsonObject sh = st.shop(s(c, "sid"));
        JsonObject client = st.account(s(c, "client"));
        JsonArray msgs = arr(c, "messages");
        JsonObject last = msgs.size() == 0 ? null : msgs.get(msgs.size() - 1).getAsJsonObject();
        String name, image, phone;
        if ("support".equals(s(c, "kind"))) {
            name = "Soporte";
            image = "/img/support.png";
            phone = "";
        } else if ("shop".equals(side)) {
            name = (s(client, "name", "") + " " + s(client, "lastname", "")).trim();
            name = name.isEmpty() ? s(client, "email") : name;
            image = s(client, "image-url", "");
            phone = s(client, "phone", "");
        } else {
            name = s(sh, "name");
            image = s(sh, "image", "");
            phone = s(sh, "phone", "");
        }
        return obj("cid", s(c, "cid"), "name", name, "phone", phone, "unread", unread(c, side == null ? "user" : side),
                "image-url", image, "last-message", last == null ? "" : lastText(last),
                "last-message-date", last == null ? "" : s(last, "date"),
                "business_calldisabled", sh == null ? "1" : s(sh, "call_disabled", "0"), "sid", s(c, "sid"),
                "business_visible", sh == null ? "0" : s(sh, "visible", "1"),
                "business_instant_order_enabled", sh == null ? "0" : s(sh, "instant_order_enabled", "0"));
    }

    private static String lastText(JsonObject msg) {
        switch (s(msg, "type")) {
            case "image": return "Imagen";
            case "ticket": return "Ticket " + s(msg, "reference");
            default: return s(msg, "text", "");
        }
    }

    /** chat + message-list for the viewer; the other side's messages become read. */
    static JsonObject messages(State st, JsonObject c, JsonObject viewer) {
        String side = side(st, c, viewer);
        JsonArray out = new JsonArray();
        for (JsonObject msg : each(arr(c, "messages"))) {
            out.add(obj("origin", s(msg, "origin"), "type", s(msg, "type"), "text", s(msg, "text", ""),
                    "date", s(msg, "date"), "reference", s(msg, "reference"), "price", d(msg, "price"),
                    "image-url", s(msg, "image-url", ""), "readed", s(msg, "readed"), "ticket-id", s(msg, "ticket-id"),
                    "status", s(msg, "status")));
            if (!s(msg, "side").equals(side)) msg.addProperty("readed", "1");
        }
        return ok("chat", chatJson(st, c, viewer), "message-list", out);
    }

    static JsonObject list(State st, JsonObject a) {
        List<JsonObject> mine = new ArrayList<>();
        for (JsonObject c : each(st.arr("chats")))
            if (!"support".equals(s(c, "kind")) && side(st, c, a) != null
                    && !arr(c, "hidden_for").contains(new com.google.gson.JsonPrimitive(s(a, "email")))) mine.add(c);
        mine.sort((x, y) -> lastDate(y).compareTo(lastDate(x)));
        JsonArray out = new JsonArray();
        for (JsonObject c : mine) out.add(chatJson(st, c, a));
        return ok("chat-list", out);
    }

    private static String lastDate(JsonObject c) {
        JsonArray m = arr(c, "messages");
        return m.size() == 0 ? "" : s(m.get(m.size() - 1).getAsJsonObject(), "date");
    }
}
