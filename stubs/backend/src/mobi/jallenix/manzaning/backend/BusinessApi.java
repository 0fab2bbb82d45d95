// Stand-in for the app's shop backend, which can't be had here: the shop owner's /user calls
// (settings, shop profile with timetable and images, holidays, calls switch, catalogue).
package mobi.jallenix.manzaning.backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.util.Map;

import mobi.jallenix.manzaning.backend.Backend.Handler;
import mobi.jallenix.manzaning.backend.Backend.Http;
import mobi.jallenix.manzaning.backend.Backend.Req;

import static mobi.jallenix.manzaning.backend.State.*;

class BusinessApi {

    static void register(Map<String, Handler> m, State st) {
        BusinessApi b = new BusinessApi(st);
        m.put("/user/business-settings.php", r -> b.info(st.user(r)));
        m.put("/user/business-settings-change.php", b::settings);
        m.put("/user/business-profile-change.php", b::profile);
        m.put("/user/business-set-onholidays.php", r -> b.flag(r, "on_holidays", r.p("on_holidays")));
        m.put("/user/business-disable-calls.php", r -> b.flag(r, "call_disabled", r.p("call_disabled")));
        m.put("/user/business-products-list.php", b::products);
        m.put("/user/business-products-add.php", r -> b.saveProduct(r, null));
        m.put("/user/business-products-update.php", r -> b.saveProduct(r, r.p("pid")));
        m.put("/user/business-products-delete.php", b::deleteProduct);
    }

    private final State st;

    private BusinessApi(State st) {
        this.st = st;
    }

    /** BusinessProfile / Business.BusinessInfoResponse: {"business-info": Business}. */
    private JsonObject info(JsonObject a) {
        return ok("business-info", st.businessJson(st.ownShop(a), a, null));
    }

    private JsonObject settings(Req r) {
        JsonObject a = st.user(r);
        JsonObject sh = st.ownShop(a);
        for (String k : new String[]{"business_cif", "cc", "cc_address", "person"})
            if (r.p(k) != null) sh.addProperty(k, r.p(k));
        return info(a);
    }

    /** Multipart: categories, address, position, description, phone, image1..3 and business_schedule[]. */
    private JsonObject profile(Req r) {
        JsonObject a = st.user(r);
        JsonObject sh = st.ownShop(a);
        if (r.p("business_categories") != null) {
            JsonArray cats = new JsonArray();
            for (String id : r.p("business_categories").split(",")) {
                if (st.category(id.trim()) == null) throw new Http(400, "Categoría desconocida: " + id);
                cats.add(id.trim());
            }
            sh.add("categories", cats);
        }
        String[][] fields = {{"business_address_street", "address"}, {"address_postal_code", "business_postal_code"},
                {"business_city", "business_city"}, {"business_number", "business_number"},
                {"description", "description"}, {"phone", "phone"}};
        for (String[] f : fields) if (r.p(f[0]) != null) sh.addProperty(f[1], r.p(f[0]));
        if (r.p("latitude") != null) sh.addProperty("latitude", num(r.p("latitude")));
        if (r.p("longitude") != null) sh.addProperty("longitude", num(r.p("longitude")));
        JsonArray images = arr(sh, "images");
        for (int i = 1; i <= 3; i++) {
            String img = st.image(r, "image" + i);
            if (img == null) continue;
            while (images.size() < i) images.add("");
            images.set(i - 1, new com.google.gson.JsonPrimitive(img));
            if (i == 1) sh.addProperty("image", img);
        }
        if (!r.all("business_schedule[]").isEmpty()) sh.add("timetable_array", timetables(r.all("business_schedule[]")));
        if (arr(sh, "timetable_array").size() > 0 && arr(sh, "categories").size() > 0) sh.addProperty("visible", "1");
        return info(a);
    }

    private JsonObject flag(Req r, String key, String value) {
        JsonObject a = st.user(r);
        if (!"0".equals(value) && !"1".equals(value)) throw new Http(400, "Valor no válido.");
        st.ownShop(a).addProperty(key, value);
        return info(a);
    }

    private JsonObject products(Req r) {
        JsonObject sh = st.ownShop(st.user(r));
        JsonArray out = new JsonArray();
        for (JsonObject p : each(arr(sh, "products"))) out.add(st.productJson(sh, p));
        return ok("products", out);
    }

    private static final String[] PRODUCT_FIELDS = {"product_name", "product_description", "product_price",
            "product_need_car", "product_need_ref", "product_last_price", "product_shop_order", "product_active"};

    private JsonObject saveProduct(Req r, String pid) {
        JsonObject sh = st.ownShop(st.user(r));
        JsonObject p;
        if (pid == null) {
            if (r.p("product_name", "").trim().isEmpty()) throw new Http(400, "Indica el nombre del producto.");
            p = obj("product_id", st.newId(), "product_image", "", "product_instant", "0", "product_promo", "0",
                    "product_active", "1", "product_shop_order", "0", "product_need_car", "0", "product_need_ref", "0");
            arr(sh, "products").add(p);
        } else {
            p = find(arr(sh, "products"), "product_id", pid);
            if (p == null) throw new Http(404, "El producto no existe.");
        }
        for (String k : PRODUCT_FIELDS) if (r.p(k) != null) p.addProperty(k, r.p(k));
        if (r.p("product_shop_promo") != null) p.addProperty("product_promo", r.p("product_shop_promo"));
        num(s(p, "product_price"));
        String img = st.image(r, "image");
        if (img != null) p.addProperty("product_image", img);
        return ok("product", st.productJson(sh, p));
    }

    private JsonObject deleteProduct(Req r) {
        JsonObject sh = st.ownShop(st.user(r));
        JsonObject p = find(arr(sh, "products"), "product_id", r.p("pid"));
        if (p == null) throw new Http(404, "El producto no existe.");
        arr(sh, "products").remove(p);
        return ok();
    }
}
