// Stand-in for the app's shop backend, which can't be had here: the /system and client-side /user
// calls (config, accounts, cities, shops, catalogue, profile, addresses, cards, notifications, invites).
package mobi.jallenix.manzaning.backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

import mobi.jallenix.manzaning.backend.Backend.Handler;
import mobi.jallenix.manzaning.backend.Backend.Http;
import mobi.jallenix.manzaning.backend.Backend.Req;

import static mobi.jallenix.manzaning.backend.State.*;

class UserApi {

    static void register(Map<String, Handler> m, State st) {
        UserApi a = new UserApi(st);
        m.put("/system/config-get.php", a::config);
        m.put("/user/login.php", a::login);
        m.put("/user/login-facebook.php", a::loginFacebook);
        m.put("/user/forgot.php", a::forgot);
        m.put("/user/register.php", a::register);
        m.put("/user/set-client-city.php", a::setCity);
        m.put("/user/add-firebase.php", a::addFirebase);
        m.put("/user/logout-firebase.php", a::logoutFirebase);
        m.put("/user/send-verification-email.php", a::sendVerification);
        m.put("/user/get-cities.php", r -> ok("cities", st.arr("cities").deepCopy()));
        m.put("/user/categories-list.php", r -> ok("category-list", st.arr("categories").deepCopy()));
        m.put("/user/new-shops-list.php", a::shopsList);
        m.put("/user/shops-list.php", a::searchShops);
        m.put("/user/get-business-products-index.php", a::index);
        m.put("/user/banner.php", a::banner);
        m.put("/user/markets-list.php", a::markets);
        m.put("/user/get-marketing-banners.php", a::marketingBanners);
        m.put("/user/shop-info.php", a::shopInfo);
        m.put("/user/shop-open.php", r -> ok("open", isOpen(st.shopOr404(r.p("sid")))));
        m.put("/user/shop-comments.php", r -> ok("comments", comments(st.shopOr404(r.p("sid")), 0)));
        m.put("/user/business-products-shop.php", r -> ok("products", a.products(st.shopOr404(r.p("sid")))));
        m.put("/user/business-products.php", a::promotedProducts);
        m.put("/user/business-products-detail.php", a::productDetail);
        m.put("/user/api-tracking-product-detail.php", a::trackProduct);
        m.put("/user/profile.php", r -> a.profile(st.user(r)));
        m.put("/user/profile-change.php", a::profileChange);
        m.put("/user/add-address.php", a::addAddress);
        m.put("/user/edit-address.php", a::editAddress);
        m.put("/user/delete-address.php", a::deleteAddress);
        m.put("/user/add-creditcard.php", a::addCard);
        m.put("/user/set-default.php", a::defaultCard);
        m.put("/user/delete-card.php", a::deleteCard);
        m.put("/user/notification-get.php", a::notifications);
        m.put("/user/notification-count.php", a::notificationCount);
        m.put("/user/get-client-ambassador-code.php", r -> ok("client_code", s(st.user(r), "ambassador_code")));
        m.put("/user/promotion-invites.php", r -> {
            st.user(r);
            return ok("promotion", st.db.getAsJsonObject("invite_promotion").deepCopy());
        });
        m.put("/user/invites.php", a::invite);
        m.put("/user/add-rating.php", a::addRating);
    }

    private final State st;

    private UserApi(State st) {
        this.st = st;
    }

    private JsonObject config(Req r) {
        JsonObject c = st.db.getAsJsonObject("config");
        return ok("config_value", s(c, r.p("config_key", "version_minima_android")),
                "invite_menu_text", s(c, "invite_menu_text"), "current_version_and", s(c, "current_version_and"));
    }

    // ---------------------------------------------------------------- accounts

    private JsonObject loginResult(JsonObject a) {
        String token = st.newToken(a);
        if (isBusiness(a)) return ok("business-data", st.businessJson(st.ownShop(a), a, token));
        return ok("client-data", st.userJson(a, token));
    }

    private JsonObject login(Req r) {
        JsonObject a = st.account(r.p("email"));
        if (a == null || !s(a, "pwd").equals(r.p("pwd")))
            return obj("success", 0, "error", "El email o la contraseña no son correctos.");
        return loginResult(a);
    }

    /** Facebook can't be asked here: the seed's "facebook_tokens" maps access tokens to accounts. */
    private JsonObject loginFacebook(Req r) {
        String email = s(st.db.getAsJsonObject("facebook_tokens"), r.p("access_token", ""));
        JsonObject a = st.account(email);
        if (a == null) return obj("success", 0, "error", "No se ha podido iniciar sesión con Facebook.");
        return loginResult(a);
    }

    private JsonObject forgot(Req r) {
        JsonObject a = st.account(r.p("email"));
        if (a == null) throw new Http(404, "No existe ninguna cuenta con ese email.");
        a.addProperty("recovery_emails", a.has("recovery_emails") ? a.get("recovery_emails").getAsInt() + 1 : 1);
        return ok();
    }

    private JsonObject register(Req r) {
        String email = r.p("email", "").trim(), pwd = r.p("pwd", "");
        boolean business = "business".equals(r.p("profile"));
        if (st.account(email) != null) {
            if (business) throw new Http(302, "Ya existe una cuenta con este email.");
            throw new Http(409, "Ya existe una cuenta con este email.");
        }
        if (!email.matches("[^@\\s]+@[^@\\s]+\\.[^@\\s]+")) throw new Http(400, "El email no es válido.");
        if (pwd.length() < 4) throw new Http(400, "La contraseña es demasiado corta.");
        JsonObject a = obj("id", "u" + st.newId(), "email", email, "pwd", pwd, "profile", business ? "business" : "client",
                "name", "", "lastname", "", "phone", "", "verified", "0", "city_id", null);
        if (business) {
            String sid = st.newId();
            a.addProperty("sid", sid);
            a.addProperty("name", r.p("name", ""));
            JsonObject shop = obj("sid", sid, "name", r.p("name", ""), "person", r.p("person"),
                    "business_cif", r.p("business_cif"), "latitude", num(r.p("latitude")), "longitude", num(r.p("longitude")),
                    "address", r.p("business_address_street"), "business_city", r.p("business_city"),
                    "business_number", r.p("business_number"), "business_postal_code", r.p("address_postal_code"),
                    "visible", "0", "products_enabled", "1", "instant_order_enabled", "1", "on_holidays", "0",
                    "call_disabled", "0", "image", "", "city_id", cityNear(num(r.p("latitude")), num(r.p("longitude"))),
                    "contract", obj("contract_id", "k" + sid, "contract_number", "C-" + sid, "contract_date", now().substring(0, 10),
                            "contract_need_signature", "1", "contract_need_payment", "1", "contract_signature_date", null,
                            "contract_payment_date", null, "contract_subscription_fee", 29.0, "contract_transaction_fee", 5.0,
                            "contract_subscription_term", "Mensual", "contract_transaction_term", "Por pedido"));
            for (String k : new String[]{"categories", "images", "timetable_array", "products", "comments"}) shop.add(k, new JsonArray());
            st.arr("shops").add(shop);
            st.arr("accounts").add(a);
            st.mailVerification(a);
            return loginResult(a);
        }
        a.addProperty("ambassador_code", email.split("@")[0].toUpperCase().replaceAll("[^A-Z0-9]", "") + st.newId());
        String code = r.p("ambassador_code", "");
        if (!code.isEmpty()) {
            JsonObject host = find(st.arr("accounts"), "ambassador_code", code.toUpperCase());
            if (host == null) throw new Http(400, "El código promocional no es válido.");
            a.addProperty("invited_by", s(host, "email"));
            arr(a, "promotions").add(obj("name", "Primer envío gratis", "type", "primerenvio", "value", "0"));
        }
        st.arr("accounts").add(a);
        st.mailVerification(a);
        return ok("client-data", st.userJson(a, st.newToken(a)));
    }

    String cityNear(double lat, double lon) {
        String best = null;
        double bd = Double.MAX_VALUE;
        for (JsonObject c : each(st.arr("cities"))) {
            double dd = Math.pow(d(c, "city_default_lat") - lat, 2) + Math.pow(d(c, "city_default_lon") - lon, 2);
            if (dd < bd) {
                bd = dd;
                best = s(c, "city_id");
            }
        }
        return best;
    }

    private JsonObject setCity(Req r) {
        JsonObject a = st.user(r);
        if (find(st.arr("cities"), "city_id", r.p("city_id")) == null) throw new Http(400, "Ciudad desconocida.");
        a.addProperty("city_id", r.p("city_id"));
        return ok();
    }

    private JsonObject addFirebase(Req r) {
        JsonObject a = st.optUser(r);
        if (a == null) return ok();
        removeDevice(a, r.p("deviceid"));
        arr(a, "firebase").add(obj("firebasetoken", r.p("firebasetoken"), "platform", r.p("platform"), "deviceid", r.p("deviceid")));
        return ok();
    }

    /** Never 403: the app calls it while logging out, also after a 403 (stale token). */
    private JsonObject logoutFirebase(Req r) {
        JsonObject a = st.account(r.p("email"));
        if (a != null) removeDevice(a, r.p("deviceid"));
        return ok();
    }

    private static void removeDevice(JsonObject a, String device) {
        JsonArray fb = arr(a, "firebase");
        for (int i = fb.size() - 1; i >= 0; i--)
            if (String.valueOf(device).equals(s(fb.get(i).getAsJsonObject(), "deviceid"))) fb.remove(i);
    }

    private JsonObject sendVerification(Req r) {
        st.mailVerification(st.user(r));
        return ok();
    }

    // ---------------------------------------------------------------- shops and catalogue

    private boolean listed(JsonObject sh) {
        return !"0".equals(s(sh, "visible"));
    }

    /** new-shops-list: filtered by city (marketing_city), categories (ids, comma-separated) or market_id. */
    private JsonObject shopsList(Req r) {
        JsonObject a = st.optUser(r);
        String city = r.p("marketing_city", ""), market = r.p("market_id", "");
        List<String> cats = r.p("categories", "").isEmpty() ? null : Arrays.asList(r.p("categories").split(","));
        JsonArray list = new JsonArray();
        for (JsonObject sh : each(st.arr("shops"))) {
            if (!listed(sh) || (!city.isEmpty() && !city.equals(s(sh, "city_id")))) continue;
            if (!market.isEmpty() && !market.equals(s(sh, "market_id"))) continue;
            if (cats != null && !hasCategory(sh, cats)) continue;
            list.add(st.shopJson(sh, r.p("lat"), r.p("lon")));
        }
        JsonArray banners = new JsonArray();
        for (JsonObject b : each(st.arr("marketing_banners")))
            if ("shop".equals(s(b, "type")) && (city.isEmpty() || city.equals(s(b, "city_id")))) banners.add(b.deepCopy());
        JsonObject res = ok("shop-list", list, "shops-banners", banners, "manzaning-open", true);
        counters(res, a);
        return res;
    }

    private static boolean hasCategory(JsonObject sh, List<String> cats) {
        for (JsonElement e : arr(sh, "categories")) if (cats.contains(e.getAsString())) return true;
        return false;
    }

    /** pending-orders, support_unread and has-historical for the signed-in client. */
    private void counters(JsonObject res, JsonObject a) {
        int pending = 0, orders = 0;
        if (a != null)
            for (JsonObject o : each(st.arr("orders")))
                if (s(a, "email").equalsIgnoreCase(s(o, "client"))) {
                    orders++;
                    if (!"delivered".equals(s(o, "state")) && !"cancelled".equals(s(o, "state"))) pending++;
                }
        res.addProperty("pending-orders", pending);
        res.addProperty("support_unread", a == null ? 0 : ChatApi.supportUnread(st, a));
        res.addProperty("has-historical", orders > 0 ? 1 : 0);
    }

    /** shops-list: search by shop name and by product name. */
    private JsonObject searchShops(Req r) {
        JsonObject a = st.optUser(r);
        String q = plain(r.p("business_name", ""));
        List<String> cats = r.p("categories", "").isEmpty() ? null : Arrays.asList(r.p("categories").split(","));
        JsonArray all = new JsonArray(), byName = new JsonArray(), byProduct = new JsonArray();
        for (JsonObject sh : each(st.arr("shops"))) {
            if (!listed(sh) || (cats != null && !hasCategory(sh, cats))) continue;
            JsonObject j = st.shopJson(sh, r.p("lat"), r.p("lon"));
            boolean name = plain(s(sh, "name")).contains(q), prod = false;
            for (JsonObject p : each(arr(sh, "products"))) prod |= !q.isEmpty() && plain(s(p, "product_name")).contains(q);
            if (name) byName.add(j);
            if (prod) byProduct.add(j);
            if (name || prod) all.add(j);
        }
        JsonObject res = ok("shop-list", all, "shop-list-name", byName, "shop-list-product", byProduct);
        counters(res, a);
        return res;
    }

    /** The city at lat/lon (the app sends its city's position), else the signed-in client's. */
    private String cityOf(Req r) {
        if (!r.p("lat", "").isEmpty() && !r.p("lon", "").isEmpty()) return cityNear(num(r.p("lat")), num(r.p("lon")));
        JsonObject a = st.optUser(r);
        return a == null ? null : s(a, "city_id");
    }

    /** get-business-products-index: the shops of the city at lat/lon and their active products. */
    private JsonObject index(Req r) {
        JsonArray shops = new JsonArray(), products = new JsonArray();
        String city = cityOf(r);
        for (JsonObject sh : each(st.arr("shops"))) {
            if (!listed(sh) || (city != null && !city.equals(s(sh, "city_id")))) continue;
            shops.add(obj("sididx", s(sh, "sid"), "name", s(sh, "name"), "description", s(sh, "description", ""), "img", s(sh, "image", "")));
            for (JsonObject p : each(arr(sh, "products")))
                if (!"0".equals(s(p, "product_active")))
                    products.add(obj("id", s(p, "product_id"), "name", s(p, "product_name"), "desc", s(p, "product_description", ""),
                            "img", s(p, "product_image", ""), "sid", s(sh, "sid"), "shop_name", s(sh, "name")));
        }
        return ok("business_index", shops, "products_index", products);
    }

    private JsonObject banner(Req r) {
        st.optUser(r);
        JsonObject b = st.db.getAsJsonObject("user_banner");
        String city = r.p("city_id", "");
        JsonObject grid = b.getAsJsonObject("grid-banner");
        return ok("banner", b.get("banner").deepCopy(), "grid-banner", grid == null ? null : grid.deepCopy(),
                "city_id", city);
    }

    /** markets-list: the markets of the city at lat/lon (as the shop lists), nearest first. */
    private JsonObject markets(Req r) {
        JsonArray out = new JsonArray();
        List<JsonObject> ms = new ArrayList<>();
        String city = cityOf(r);
        for (JsonObject mk : each(st.arr("markets"))) if (city == null || city.equals(s(mk, "city_id"))) ms.add(mk);
        ms.sort((x, y) -> Double.compare(distanceKm(x, r.p("lat"), r.p("lon")), distanceKm(y, r.p("lat"), r.p("lon"))));
        for (JsonObject mk : ms) out.add(mk.deepCopy());
        return ok("market-list", out);
    }

    private JsonObject marketingBanners(Req r) {
        st.optUser(r);
        String type = r.p("type", ""), city = r.p("city_id", "");
        JsonArray out = new JsonArray();
        for (JsonObject b : each(st.arr("marketing_banners")))
            if ((type.isEmpty() || type.equals(s(b, "type"))) && (city.isEmpty() || city.equals(s(b, "city_id")))) out.add(b.deepCopy());
        return ok("marketing-banners", out);
    }

    JsonArray products(JsonObject sh) {
        JsonArray out = new JsonArray();
        for (JsonObject p : each(arr(sh, "products")))
            if (!"0".equals(s(p, "product_active"))) out.add(st.productJson(sh, p));
        return out;
    }

    /** The shop's comments, newest first; limit 0 = all. */
    static JsonArray comments(JsonObject sh, int limit) {
        JsonArray all = arr(sh, "comments"), out = new JsonArray();
        for (int i = all.size() - 1; i >= 0 && (limit == 0 || out.size() < limit); i--) {
            JsonObject c = all.get(i).getAsJsonObject();
            out.add(obj("rating_title", s(c, "rating_title"), "client_image", s(c, "client_image", ""),
                    "rating_comment", s(c, "rating_comment"), "rating_date", s(c, "rating_date"), "rating_value", d(c, "rating_value")));
        }
        return out;
    }

    private JsonObject shopInfo(Req r) {
        st.optUser(r);
        JsonObject sh = st.shopOr404(r.p("sid"));
        return ok("shop", st.shopJson(sh, r.p("lat"), r.p("lon")), "products", products(sh),
                "comments", comments(sh, 3), "total-comments", arr(sh, "comments").size());
    }

    private JsonObject promotedProducts(Req r) {
        st.optUser(r);
        String city = cityOf(r);
        JsonArray out = new JsonArray();
        for (JsonObject sh : each(st.arr("shops"))) {
            if (!listed(sh) || (city != null && !city.equals(s(sh, "city_id")))) continue;
            for (JsonObject p : each(arr(sh, "products")))
                if ("1".equals(s(p, "product_promo")) && !"0".equals(s(p, "product_active"))) out.add(st.productJson(sh, p));
        }
        return ok("products", out);
    }

    /** The shop holding product pid (sid first when given). */
    JsonObject[] product(String pid, String sid) {
        for (JsonObject sh : each(st.arr("shops"))) {
            if (sid != null && !sid.isEmpty() && !sid.equals(s(sh, "sid"))) continue;
            JsonObject p = find(arr(sh, "products"), "product_id", pid);
            if (p != null) return new JsonObject[]{sh, p};
        }
        if (sid != null && !sid.isEmpty()) return product(pid, null);
        throw new Http(404, "El producto no existe.");
    }

    private JsonObject productDetail(Req r) {
        st.optUser(r);
        JsonObject[] sp = product(r.p("pid"), r.p("sid"));
        return ok("product", st.productJson(sp[0], sp[1]));
    }

    private JsonObject trackProduct(Req r) {
        st.optUser(r);
        JsonObject p = product(r.p("pid"), r.p("sid"))[1];
        p.addProperty("views", p.has("views") ? p.get("views").getAsInt() + 1 : 1);
        return ok();
    }

    // ---------------------------------------------------------------- profile, addresses, cards

    private JsonArray mine(String collection, JsonObject a) {
        JsonArray out = new JsonArray();
        for (JsonObject x : each(st.arr(collection)))
            if (s(a, "email").equalsIgnoreCase(s(x, "owner"))) out.add(x);
        return out;
    }

    private JsonArray addresses(JsonObject a) {
        JsonArray out = new JsonArray();
        for (JsonObject x : each(mine("addresses", a)))
            out.add(obj("adid", s(x, "adid"), "name", s(x, "name"), "description", s(x, "description"),
                    "street", s(x, "street"), "number", s(x, "number"), "floor", s(x, "floor"), "door", s(x, "door"),
                    "code", s(x, "code"), "city", s(x, "city"), "default", "1".equals(s(x, "default")) ? 1 : 0));
        return out;
    }

    private JsonArray cards(JsonObject a) {
        JsonArray out = new JsonArray();
        for (JsonObject x : each(mine("cards", a)))
            out.add(obj("expiry", s(x, "expiry"), "type", s(x, "type"), "name", s(x, "name"), "last4", s(x, "last4"),
                    "default", "1".equals(s(x, "default")), "token", s(x, "token")));
        return out;
    }

    private JsonObject profile(JsonObject a) {
        return ok("client-data", st.userJson(a, null), "card-list", cards(a), "address-list", addresses(a));
    }

    private JsonObject profileChange(Req r) {
        JsonObject a = st.user(r);
        String img = st.image(r, "image");
        if (img != null) a.addProperty("image-url", img);
        for (String k : new String[]{"name", "lastname", "phone"})
            if (r.p(k) != null) a.addProperty(k, r.p(k));
        return profile(a);
    }

    private JsonObject fillAddress(JsonObject x, Req r) {
        String street = r.p("address_street", s(x, "street", "")), number = r.p("address_number", s(x, "number", ""));
        if (street.isEmpty()) throw new Http(400, "Indica la calle.");
        for (String k : new String[]{"name", "street", "number", "floor", "door", "city", "postal_code", "gps_latitude", "gps_longitude"})
            if (r.p("address_" + k) != null) x.addProperty(k, r.p("address_" + k));
        x.addProperty("code", s(x, "postal_code", ""));
        String fd = (s(x, "floor", "") + " " + s(x, "door", "")).trim();
        x.addProperty("description", street + " " + number + (fd.isEmpty() ? "" : ", " + fd) + (s(x, "city") == null ? "" : ", " + s(x, "city")));
        if (s(x, "name") == null || s(x, "name").isEmpty()) x.addProperty("name", street);
        return x;
    }

    private JsonObject addAddress(Req r) {
        JsonObject a = st.user(r);
        JsonObject x = fillAddress(obj("adid", st.newId(), "owner", s(a, "email")), r);
        x.addProperty("default", mine("addresses", a).size() == 0 ? "1" : "0");
        st.arr("addresses").add(x);
        return ok("address-list", addresses(a));
    }

    private JsonObject ownAddress(JsonObject a, String adid) {
        JsonObject x = find(mine("addresses", a), "adid", adid);
        if (x == null) throw new Http(404, "La dirección no existe.");
        return x;
    }

    private JsonObject editAddress(Req r) {
        JsonObject a = st.user(r);
        JsonObject x = fillAddress(ownAddress(a, r.p("address_id")), r);
        if ("1".equals(r.p("address_default")))
            for (JsonObject y : each(mine("addresses", a))) y.addProperty("default", y == x ? "1" : "0");
        return ok("address-list", addresses(a));
    }

    private JsonObject deleteAddress(Req r) {
        JsonObject a = st.user(r);
        JsonObject x = ownAddress(a, r.p("address_id"));
        st.arr("addresses").remove(x);
        JsonArray rest = mine("addresses", a);
        if ("1".equals(s(x, "default")) && rest.size() > 0) rest.get(0).getAsJsonObject().addProperty("default", "1");
        return ok("address-list", addresses(a));
    }

    /** The card behind a payment nonce can't be asked for here: a test card is stored for it. */
    private JsonObject addCard(Req r) {
        JsonObject a = st.user(r);
        String nonce = r.p("nonce", "");
        if (nonce.isEmpty()) throw new Http(400, "No se ha recibido la tarjeta.");
        // Braintree would report the vaulted card's real type, expiry and last four digits. This
        // stub always stores "Visa" and "12/30", and takes the last four digits found in the nonce
        // text. For example, "nonce1234ab" gives "1234", while a nonce with fewer than four
        // digits, such as "fake-valid-nonce", gives "1111".
        String digits = nonce.replaceAll("[^0-9]", "");
        String last4 = digits.length() >= 4 ? digits.substring(digits.length() - 4) : "1111";
        for (JsonObject c : each(mine("cards", a))) c.addProperty("default", "0");
        st.arr("cards").add(obj("owner", s(a, "email"), "token", "card" + st.newId(), "nonce", nonce, "type", "Visa",
                "name", (s(a, "name", "") + " " + s(a, "lastname", "")).trim(), "last4", last4, "expiry", "12/30", "default", "1"));
        return ok("card-list", cards(a));
    }

    private JsonObject defaultCard(Req r) {
        JsonObject a = st.user(r);
        JsonObject c = find(mine("cards", a), "token", r.p("cardid"));
        if (c == null) throw new Http(404, "La tarjeta no existe.");
        for (JsonObject x : each(mine("cards", a))) x.addProperty("default", x == c ? "1" : "0");
        return ok("card-list", cards(a));
    }

    private JsonObject deleteCard(Req r) {
        JsonObject a = st.user(r);
        JsonObject c = find(mine("cards", a), "token", r.p("card_token"));
        if (c == null) throw new Http(404, "La tarjeta no existe.");
        st.arr("cards").remove(c);
        JsonArray rest = mine("cards", a);
        if ("1".equals(s(c, "default")) && rest.size() > 0) rest.get(0).getAsJsonObject().addProperty("default", "1");
        return ok("card-list", cards(a));
    }

    // ---------------------------------------------------------------- notifications, invites, ratings

    private List<JsonObject> notificationsOf(JsonObject a) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject n : each(st.arr("notifications"))) {
            String to = s(n, "to");
            if (to == null || to.equalsIgnoreCase(s(a, "email")) || to.equals(s(a, "profile"))) out.add(n);
        }
        return out;
    }

    /** Returns the user's notifications, newest first, then marks them read. */
    private JsonObject notifications(Req r) {
        JsonObject a = st.user(r);
        JsonArray out = new JsonArray();
        List<JsonObject> ns = notificationsOf(a);
        for (int i = ns.size() - 1; i >= 0; i--) {
            JsonObject n = ns.get(i);
            JsonArray readers = arr(n, "read_by");
            out.add(obj("title", s(n, "title"), "text", s(n, "text"), "date", s(n, "date"),
                    "readed", readers.contains(new com.google.gson.JsonPrimitive(s(a, "email"))) ? 1 : 0));
            if (!readers.contains(new com.google.gson.JsonPrimitive(s(a, "email")))) readers.add(s(a, "email"));
        }
        return ok("notifications", out);
    }

    private JsonObject notificationCount(Req r) {
        JsonObject a = st.optUser(r);
        int n = 0;
        if (a != null)
            for (JsonObject x : notificationsOf(a))
                if (!arr(x, "read_by").contains(new com.google.gson.JsonPrimitive(s(a, "email")))) n++;
        return ok("count", n);
    }

    private JsonObject invite(Req r) {
        JsonObject a = st.user(r);
        String to = r.p("invited_email", "").trim();
        // Refusals answer success 0 with the reason: the app's invite callback shows it (failure() shows a generic text).
        if (!to.matches("[^@\\s]+@[^@\\s]+\\.[^@\\s]+")) return obj("success", 0, "error", "El email no es válido.");
        if (st.account(to) != null) return obj("success", 0, "error", "Esa persona ya tiene una cuenta.");
        for (JsonObject i : each(st.arr("invites")))
            if (to.equalsIgnoreCase(s(i, "invited_email")) && s(a, "email").equalsIgnoreCase(s(i, "from")))
                return obj("success", 0, "error", "Ya has invitado a esa persona.");
        st.arr("invites").add(obj("from", s(a, "email"), "invited_email", to, "code", s(a, "ambassador_code"), "date", now()));
        return ok();
    }

    /** Rates a shop order of the client: stored as a comment of the shop. */
    private JsonObject addRating(Req r) {
        JsonObject a = st.user(r);
        JsonObject[] os = OrderApi.shopOrder(st, r.p("shoid"));
        if (!s(a, "email").equalsIgnoreCase(s(os[0], "client"))) throw new Http(403, "Este pedido no es tuyo.");
        if ("1".equals(s(os[1], "rated"))) throw new Http(409, "Ya has valorado este pedido.");
        double value = num(r.p("rating"));
        if (value < 1 || value > 5) throw new Http(400, "La valoración debe estar entre 1 y 5.");
        os[1].addProperty("rated", "1");
        os[1].addProperty("rating", value);
        arr(st.shopOr404(s(os[1], "sid")), "comments").add(obj("rating_title", r.p("title", ""),
                "rating_comment", r.p("comment", ""), "rating_value", value, "rating_date", now(),
                "client_image", s(a, "image-url", ""), "client", s(a, "email"), "shoid", r.p("shoid")));
        return ok();
    }
}
