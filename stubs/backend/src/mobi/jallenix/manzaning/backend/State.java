// Stand-in for the app's shop backend, which can't be had here: the in-memory store, seeded from
// backend-seed.json, with the lookups, the session check and the JSON views the handlers share.
package mobi.jallenix.manzaning.backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.text.Normalizer;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;
import java.util.UUID;

import mobi.jallenix.manzaning.backend.Backend.Http;
import mobi.jallenix.manzaning.backend.Backend.Req;

class State {

    JsonObject db;
    String root = "";
    boolean billingPaid;
    /** The uploaded images' bytes by their URL path. */
    final java.util.Map<String, byte[]> images = new java.util.concurrent.ConcurrentHashMap<>();

    State() {
        load();
    }

    /** (Re)loads the seed: the state the server starts with. */
    void load() {
        billingPaid = false;
        images.clear();
        try (InputStream in = State.class.getClassLoader().getResourceAsStream("backend-seed.json")) {
            if (in == null) throw new IllegalStateException("backend-seed.json not on the class path");
            db = JsonParser.parseReader(new InputStreamReader(in, StandardCharsets.UTF_8)).getAsJsonObject();
        } catch (java.io.IOException e) {
            throw new IllegalStateException(e);
        }
        for (String k : new String[]{"orders", "instant_orders", "invites", "cards", "addresses", "mails"})
            if (!db.has(k)) db.add(k, new JsonArray());
        if (!db.has("tokens")) db.add("tokens", new JsonObject());
        if (!db.has("seq")) db.addProperty("seq", 1000);
    }

    // ---------------------------------------------------------------- JSON helpers

    static JsonObject obj(Object... kv) {
        JsonObject o = new JsonObject();
        for (int i = 0; i < kv.length; i += 2) put(o, (String) kv[i], kv[i + 1]);
        return o;
    }

    static void put(JsonObject o, String k, Object v) {
        if (v == null) o.add(k, JsonNull.INSTANCE);
        else if (v instanceof JsonElement) o.add(k, (JsonElement) v);
        else if (v instanceof Number) o.addProperty(k, (Number) v);
        else if (v instanceof Boolean) o.addProperty(k, (Boolean) v);
        else o.addProperty(k, v.toString());
    }

    static JsonObject ok(Object... kv) {
        JsonObject o = obj(kv);
        o.addProperty("success", 1);
        return o;
    }

    static String s(JsonObject o, String k) {
        JsonElement e = o == null ? null : o.get(k);
        return e == null || e.isJsonNull() ? null : e.getAsString();
    }

    static String s(JsonObject o, String k, String def) {
        String v = s(o, k);
        return v == null ? def : v;
    }

    static double d(JsonObject o, String k) {
        String v = s(o, k);
        try {
            return v == null || v.isEmpty() ? 0 : Double.parseDouble(v.replace(',', '.'));
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    static double num(String v) {
        try {
            return v == null || v.isEmpty() ? 0 : Double.parseDouble(v.replace(',', '.'));
        } catch (NumberFormatException e) {
            throw new Http(400, "Valor numérico no válido: " + v);
        }
    }

    static double round2(double v) {
        return Math.round(v * 100) / 100.0;
    }

    JsonArray arr(String name) {
        return db.getAsJsonArray(name);
    }

    static JsonArray arr(JsonObject o, String name) {
        if (!o.has(name) || !o.get(name).isJsonArray()) o.add(name, new JsonArray());
        return o.getAsJsonArray(name);
    }

    static JsonObject find(JsonArray a, String key, String value) {
        if (a == null || value == null) return null;
        for (JsonElement e : a)
            if (value.equals(s(e.getAsJsonObject(), key))) return e.getAsJsonObject();
        return null;
    }

    static Iterable<JsonObject> each(JsonArray a) {
        java.util.List<JsonObject> l = new java.util.ArrayList<>();
        if (a != null) for (JsonElement e : a) l.add(e.getAsJsonObject());
        return l;
    }

    static JsonArray strings(Iterable<String> values) {
        JsonArray a = new JsonArray();
        for (String v : values) a.add(v);
        return a;
    }

    String newId() {
        int n = db.get("seq").getAsInt() + 1;
        db.addProperty("seq", n);
        return String.valueOf(n);
    }

    static String now() {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
    }

    static String nowShort() {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm").format(new Date());
    }

    /** Stores an uploaded image (if any) and returns its URL path on this server: .png for PNG bytes, else .jpg (the app sends JPEG). */
    String image(Req r, String part) {
        byte[] b = r.files.get(part);
        if (b == null) return null;
        String path = "/img/up" + newId() + (b.length > 0 && (b[0] & 0xff) == 0x89 ? ".png" : ".jpg");
        images.put(path, b);
        return path;
    }

    // ---------------------------------------------------------------- accounts and sessions

    JsonObject account(String email) {
        if (email == null) return null;
        for (JsonObject a : each(arr("accounts")))
            if (email.equalsIgnoreCase(s(a, "email"))) return a;
        return null;
    }

    String newToken(JsonObject account) {
        String t = UUID.randomUUID().toString().replace("-", "");
        db.getAsJsonObject("tokens").addProperty(t, s(account, "email"));
        return t;
    }

    /** No mail leaves this machine: the verification mail (to whom, its link) is written to standard output and kept in "mails". */
    void mailVerification(JsonObject a) {
        if (!a.has("verify_code")) a.addProperty("verify_code", UUID.randomUUID().toString().replace("-", ""));
        String link = root + Backend.PREFIX + "/user/verify-email.php?code=" + s(a, "verify_code");
        arr("mails").add(obj("to", s(a, "email"), "link", link));
        System.out.println("Email a " + s(a, "email") + ": verifica tu email en " + link);
    }

    /** The account of the email+token sent (e-mail under "email" or "client_email"); 403 if wrong. */
    JsonObject user(Req r) {
        JsonObject a = optUser(r);
        if (a == null) throw new Http(403, "Sesión no válida. Vuelve a iniciar sesión.");
        return a;
    }

    /** Like user() but null when no e-mail is sent (anonymous user). */
    JsonObject optUser(Req r) {
        String email = r.p("email", r.p("client_email"));
        if (email == null || email.isEmpty()) return null;
        String token = r.p("token");
        JsonElement owner = token == null ? null : db.getAsJsonObject("tokens").get(token);
        JsonObject a = account(email);
        if (a == null || owner == null || !owner.getAsString().equalsIgnoreCase(email))
            throw new Http(403, "Sesión no válida. Vuelve a iniciar sesión.");
        return a;
    }

    static boolean isBusiness(JsonObject account) {
        return "business".equals(s(account, "profile"));
    }

    /** The shop of a business account; 403 for a client. */
    JsonObject ownShop(JsonObject account) {
        JsonObject shop = isBusiness(account) ? shop(s(account, "sid")) : null;
        if (shop == null) throw new Http(403, "Esta cuenta no es de un comercio.");
        return shop;
    }

    JsonObject shop(String sid) {
        return find(arr("shops"), "sid", sid);
    }

    JsonObject shopOr404(String sid) {
        JsonObject s = shop(sid);
        if (s == null) throw new Http(404, "La tienda no existe.");
        return s;
    }

    JsonObject category(String id) {
        return find(arr("categories"), "id", id);
    }

    // ---------------------------------------------------------------- views

    /** The client-side user ("client-data"). */
    JsonObject userJson(JsonObject a, String token) {
        // An account without its own "braintree_token" gets this fixed string. A real Braintree
        // client token is instead generated by the gateway for each request.
        return obj("email", s(a, "email"), "profile", s(a, "profile"), "token", token,
                "name", s(a, "name", ""), "lastname", s(a, "lastname", ""), "birthday", s(a, "birthday", ""),
                "phone", s(a, "phone", ""), "image-url", s(a, "image-url", ""),
                "braintree_token", s(a, "braintree_token", "sandbox_client_token"));
    }

    JsonArray categoriesOf(JsonObject shop) {
        JsonArray out = new JsonArray();
        for (JsonElement id : arr(shop, "categories")) {
            JsonObject c = category(id.getAsString());
            if (c != null) out.add(c.deepCopy());
        }
        return out;
    }

    /** The shop as the client sees it (model Shop). */
    JsonObject shopJson(JsonObject sh, String lat, String lon) {
        JsonArray tt = arr(sh, "timetable_array");
        JsonArray cats = categoriesOf(sh);
        JsonObject first = cats.size() > 0 ? cats.get(0).getAsJsonObject() : new JsonObject();
        JsonObject t0 = tt.size() > 0 ? tt.get(0).getAsJsonObject() : null;
        double dist = distanceKm(sh, lat, lon);
        return obj("sid", s(sh, "sid"), "name", s(sh, "name"), "latitude", d(sh, "latitude"),
                "longitude", d(sh, "longitude"), "rating", rating(sh), "distance",
                dist < 0 ? "" : String.format(Locale.US, "%.1f km", dist), "address", fullAddress(sh),
                "timetable_array", tt.deepCopy(), "image-url", s(sh, "image", ""), "image", s(sh, "image", ""),
                "description", s(sh, "description", ""), "tags", cats, "category_id", s(first, "id"),
                "category_name", s(first, "name"), "category_image", s(first, "image"),
                "open", isOpen(sh) ? "1" : "0", "morning_timetable", rank(t0, "date_ini"),
                "afternoon_timetable", rank(t0, "date_end"), "products_enabled", s(sh, "products_enabled", "1"),
                "on_holidays", s(sh, "on_holidays", "0"), "width", "600", "height", "400",
                "images", arr(sh, "images").deepCopy(), "market_id", s(sh, "market_id"));
    }

    /** The shop as its owner sees it (model Business). */
    JsonObject businessJson(JsonObject sh, JsonObject account, String token) {
        return obj("id", s(sh, "sid"), "images", arr(sh, "images").deepCopy(), "categories", categoriesOf(sh),
                "email", account == null ? null : s(account, "email"), "profile", "business", "token", token,
                "name", s(sh, "name"), "person", s(sh, "person"), "business_cif", s(sh, "business_cif"),
                "address", s(sh, "address"), "business_postal_code", s(sh, "business_postal_code"),
                "business_city", s(sh, "business_city"), "business_number", s(sh, "business_number"),
                "description", s(sh, "description"), "phone", s(sh, "phone"), "cc", s(sh, "cc"),
                "cc_address", s(sh, "cc_address"), "on_holidays", s(sh, "on_holidays", "0"),
                "image-url", s(sh, "image"), "call_disabled", s(sh, "call_disabled", "0"),
                "latitude", d(sh, "latitude"), "longitude", d(sh, "longitude"),
                "timetable_array", arr(sh, "timetable_array").deepCopy());
    }

    /** A product of a shop (model Product), with its shop's name and id. */
    JsonObject productJson(JsonObject sh, JsonObject p) {
        JsonObject o = p.deepCopy();
        o.addProperty("business_name", s(sh, "name"));
        o.addProperty("business_id", s(sh, "sid"));
        return o;
    }

    static String fullAddress(JsonObject sh) {
        String n = s(sh, "business_number", ""), c = s(sh, "business_city", "");
        return s(sh, "address", "") + (n.isEmpty() ? "" : " " + n) + (c.isEmpty() ? "" : ", " + c);
    }

    static String rank(JsonObject timetable, String key) {
        if (timetable == null || !timetable.has(key) || !timetable.get(key).isJsonObject()) return "";
        JsonObject r = timetable.getAsJsonObject(key);
        String ini = s(r, "ini"), end = s(r, "end");
        return ini == null || end == null ? "" : ini.substring(0, 5) + "-" + end.substring(0, 5);
    }

    static double rating(JsonObject sh) {
        double sum = 0;
        int n = 0;
        for (JsonObject c : each(arr(sh, "comments"))) {
            sum += d(c, "rating_value");
            n++;
        }
        return n == 0 ? 0 : round2(sum / n);
    }

    static double distanceKm(JsonObject sh, String lat, String lon) {
        if (lat == null || lon == null || lat.isEmpty() || lon.isEmpty()) return -1;
        try {
            double la = Double.parseDouble(lat), lo = Double.parseDouble(lon);
            double dx = (d(sh, "longitude") - lo) * 111.32 * Math.cos(Math.toRadians(la));
            double dy = (d(sh, "latitude") - la) * 110.57;
            return Math.sqrt(dx * dx + dy * dy);
        } catch (NumberFormatException e) {
            return -1;
        }
    }

    /** Open now: not on holidays and today's timetable has a range holding the current time. */
    static boolean isOpen(JsonObject sh) {
        if ("1".equals(s(sh, "on_holidays"))) return false;
        Calendar c = Calendar.getInstance();
        String today = new String[]{"SUN", "MON", "TUE", "WED", "THU", "FRI", "SAT"}[c.get(Calendar.DAY_OF_WEEK) - 1];
        String time = new SimpleDateFormat("HH:mm:ss").format(c.getTime());
        for (JsonObject t : each(arr(sh, "timetable_array"))) {
            boolean day = false;
            for (JsonElement e : arr(t, "days")) day |= today.equals(e.getAsString());
            if (!day) continue;
            for (String k : new String[]{"date_ini", "date_end"}) {
                if (!t.has(k) || !t.get(k).isJsonObject()) continue;
                String ini = s(t.getAsJsonObject(k), "ini"), end = s(t.getAsJsonObject(k), "end");
                if (ini != null && end != null && time.compareTo(ini) >= 0 && time.compareTo(end) <= 0) return true;
            }
        }
        return false;
    }

    /**
     * Timetables from "business_schedule[]" entries "MON-TUE/09:00:00-14:00:00[/17:00:00-20:00:00]"
     * (Business.getTimetableQueryParams); one entry without a second range is a 24h/one-range day.
     */
    static JsonArray timetables(java.util.List<String> entries) {
        JsonArray out = new JsonArray();
        for (String e : entries) {
            String[] parts = e.trim().split("/");
            if (parts.length < 2) throw new Http(400, "Horario no válido: " + e);
            JsonObject t = obj("days", strings(java.util.Arrays.asList(parts[0].split("-"))),
                    "date_ini", rankObj(parts[1]), "is24h", parts.length < 3);
            if (parts.length > 2 && !parts[2].startsWith("null")) t.add("date_end", rankObj(parts[2]));
            else t.addProperty("is24h", true);
            out.add(t);
        }
        return out;
    }

    private static JsonObject rankObj(String range) {
        String[] p = range.split("-");
        if (p.length != 2) throw new Http(400, "Horario no válido: " + range);
        return obj("ini", p[0], "end", p[1]);
    }

    static String plain(String text) {
        return text == null ? "" : Normalizer.normalize(text, Normalizer.Form.NFD)
                .replaceAll("\\p{M}", "").toLowerCase(Locale.ROOT);
    }

    // ---------------------------------------------------------------- non-API pages

    /** Google Places autocomplete stand-in: the seed's streets whose text contains the input. */
    JsonObject places(String input) {
        JsonArray predictions = new JsonArray();
        String q = plain(input).trim();
        for (JsonElement e : arr("streets")) {
            String street = e.getAsString();
            // Each prediction here holds only a description, found by an accent- and
            // case-insensitive substring match over the seed's "streets" list. A blank input gives
            // ZERO_RESULTS. Google's autocomplete answers also give each prediction a place_id,
            // and they rank matches by Google's own search.
            if (!q.isEmpty() && plain(street).contains(q)) predictions.add(obj("description", street));
        }
        return obj("status", predictions.size() > 0 ? "OK" : "ZERO_RESULTS", "predictions", predictions);
    }

    /** The link of the verification mail: its account becomes verified. */
    String verifyEmail(String code) {
        JsonObject a = find(arr("accounts"), "verify_code", code);
        if (a != null) a.addProperty("verified", "1");
        return "<html><body><p>" + (a == null ? "El enlace no es válido." : "Tu email está verificado.") + "</p></body></html>";
    }

    /** The contract payment page (BusinessPaymentWebViewActivity posts here): unpaid unless billing is paid. */
    String payContract(Req r) {
        JsonObject a = user(r);
        JsonObject c = ownShop(a).getAsJsonObject("contract");
        if (c == null || !s(c, "contract_id").equals(r.p("contract_id")))
            return "<html><body><p>Contrato no encontrado.</p></body></html>";
        if (!billingPaid)
            return "<html><body><p>Pago pendiente: el pago no se ha podido completar.</p></body></html>";
        c.addProperty("contract_need_payment", "0");
        c.addProperty("contract_payment_date", now());
        return "<html><head><meta http-equiv=\"refresh\" content=\"0;url=http://sites.pomario.example/pago-ok\"></head>"
                + "<body><p>Pago completado.</p></body></html>";
    }
}
