/*
 * Exercises the shop's order screen against the backend replacement. Orders are placed as a client
 * over HTTP through clientCall. The test then opens MainBusinessActivity as the shop and checks
 * its list, its stats header and its swipe menu. Finally it reads the backend's state to confirm
 * each transition. The client's token is kept in a static field and renewed whenever the backend
 * no longer knows it. Billing is marked paid only around the create-transaction call, so only
 * orders placed through placePaidOrder become paid. List helpers lay the list out at a fixed size
 * before reading rows, and they convert adapter positions past the stats header view.
 */
package mobi.jallenix.manzaning.business;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;


import com.baoyz.swipemenulistview.SwipeMenuListView;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.io.File;
import java.nio.file.Files;
import java.util.Locale;

import mobi.jallenix.manzaning.AppTestCase;
import mobi.jallenix.manzaning.R;
import mobi.jallenix.manzaning.activities.AddTicketActivity;
import mobi.jallenix.manzaning.activities.BusinessChatActivity;
import mobi.jallenix.manzaning.activities.BusinessOrderDetailActivity;
import mobi.jallenix.manzaning.activities.MainBusinessActivity;
import mobi.jallenix.manzaning.api.model.Chat;
import mobi.jallenix.manzaning.utils.Utils;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

/** The shop's incoming orders (list with stats, swipe, detail with ticket photo and chat, instant orders). */
public class OrdersTest extends AppTestCase {

    /** A test that failed mid-click leaves ButterKnife's shared click switch off: a new process has it on. */
    @Test
    public void theShopSeesPaidOrdersWithTheirStatsAndASwipeDeliversOne() throws Exception {
        String pickup = placePaidOrder("shop", "1", 2);    // 2 x 2.50
        String delivery = placePaidOrder("delivery", "3", 1); // 1 x 4.50
        placeInstantOrder();
        MainBusinessActivity home = openOrders();

        // Earnings add the two paid orders: 2 × 2.50 + 4.50 = 9.50.
        assertEquals("3", stat(home, R.id.pending_orders));
        assertEquals("9.50€", stat(home, R.id.total_earned));
        assertEquals("9.50€", stat(home, R.id.earned_week));
        assertEquals("2", stat(home, R.id.total_orders));
        String rows = rows(home);
        assertTrue(rows, rows.contains("Pedidos a domicilio") && rows.contains("Lucía García Pérez"));

        // Delivering the pickup order changes its state in the backend and moves it under the
        // delivered section; the delivery order stays paid.
        swipeAndTap(home, rowOf(home, shid(pickup)), "Entregado");
        waitFor(() -> "delivered".equals(shopOrder(shid(pickup)).get("state").getAsString()));
        waitFor(() -> rows(home).contains("Pedidos entregados"));
        assertEquals("paid", shopOrder(shid(delivery)).get("state").getAsString());

        // The client's tracking stops listing the delivered order while still listing the paid
        // one.
        JsonObject tracking = clientCall("/order/tracking.php");
        assertFalse(tracking.toString().contains("\"oid\":\"" + pickup + "\""));
        assertTrue(tracking.toString().contains("\"oid\":\"" + delivery + "\""));
    }

    @Test
    public void anOrderDetailTakesTheTicketPhotoOpensTheChatAndMarksItDelivered() throws Exception {
        String oid = placePaidOrder("shop", "1", 2);
        MainBusinessActivity home = openOrders();
        int row = rowOf(home, shid(oid));
        // Clicking the order's name in its row opens the detail screen.
        click(rowView(home, row).findViewById(R.id.order_name));
        Activity detail = follow(home);
        assertEquals(BusinessOrderDetailActivity.class, detail.getClass());
        // The ticket reference is "P" followed by the shop order id, and the total is 2 × 2.50.
        assertEquals("Ticket: P" + shid(oid), text(detail, R.id.order_ref));
        assertEquals("5.00€", text(detail, R.id.txt_total_price));
        assertEquals(detail.getString(R.string.yaentregado), text(detail, R.id.btn_state));

        click(detail.findViewById(R.id.btn_cam));
        // The dialog's positive button picks a picture with ACTION_GET_CONTENT; the returned file
        // is then uploaded for the order.
        click(((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE));
        Intent pick = shadowOf(detail).getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_GET_CONTENT, pick.getAction());
        shadowOf(detail).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(photo(detail)));
        waitFor(() -> shopOrder(shid(oid)).get("ticket-image-url").getAsString().startsWith("/img/up"));
        declareCamera();
        click(detail.findViewById(R.id.btn_cam));
        // The negative button takes a photo with the camera instead.
        click(((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_NEGATIVE));
        assertCameraGotAContentUri(shadowOf(detail).getNextStartedActivityForResult().intent);

        click(detail.findViewById(R.id.startchat_button));
        // Opening the chat may start other activities first; awaitStart skips them until the chat
        // activity shows up.
        Intent chat = awaitStart(detail, BusinessChatActivity.class);
        Chat opened = chat.getParcelableExtra("args.chat");
        assertEquals("c2", opened.getCid());

        click(detail.findViewById(R.id.btn_state));
        // The state button finishes the detail at once, while the backend change is awaited
        // afterwards.
        assertTrue(detail.isFinishing());
        waitFor(() -> "delivered".equals(shopOrder(shid(oid)).get("state").getAsString()));
    }

    @Test
    public void anInstantOrderOpensTheTicketFormAndItsTicketGoesToTheClientsChat() throws Exception {
        String oid = placeInstantOrder();
        MainBusinessActivity home = openOrders();
        waitFor(() -> rows(home).contains(home.getString(R.string.txt_order_instant)));
        click(rowView(home, 1).findViewById(R.id.order_name));
        Activity ticket = follow(home);
        assertEquals(AddTicketActivity.class, ticket.getClass());
        // Closes any dialogs the ticket form showed on opening, so they do not sit over the
        // fields.
        dismissDialogs();
        fill(ticket, R.id.edit_ticket_ordername, "Cesta de fruta");
        fill(ticket, R.id.edit_ticket_description, "Manzanas y peras");
        fill(ticket, R.id.edit_price, "7.40");
        click(ticket.findViewById(R.id.btn_send));
        waitFor(ticket::isFinishing);

        JsonObject instant = find("instant_orders", "oid", oid);
        // The backend stores the ticket price as a number.
        assertEquals(7.4, instant.get("price").getAsDouble(), 0.001);
        JsonObject message = lastMessage(instant.get("cid").getAsString());
        assertEquals("ticket", message.get("type").getAsString());
        // The ticket message joins the name and the description with a colon.
        assertEquals("Cesta de fruta: Manzanas y peras", message.get("text").getAsString());
    }

    @Test
    public void anInstantOrderOfAShopOutsideAMarketIsTicketedAsANewInstantOrder() throws Exception {
        // Removes the shop's market id before the instant order is placed, so the order is for a
        // shop outside any market.
        backend.state().getAsJsonArray("shops").get(0).getAsJsonObject().remove("market_id");
        String oid = placeInstantOrder();
        MainBusinessActivity home = openOrders();
        // Waits until the adapter holds more than two items, the header included, so the instant
        // order's row has arrived.
        waitFor(() -> list(home).getAdapter().getCount() > 2);
        click(rowView(home, 1).findViewById(R.id.order_name));
        Activity ticket = follow(home);
        dismissDialogs();
        fill(ticket, R.id.edit_ticket_ordername, "Zumo");
        fill(ticket, R.id.edit_price, "3");
        click(ticket.findViewById(R.id.btn_send));
        waitFor(ticket::isFinishing);
        assertEquals(3.0, find("instant_orders", "oid", oid).get("price").getAsDouble(), 0.001);
    }

    @Test
    public void swipingADeliveredOrderUndeliversItAndTheStatsCountOnlyPaidOrders() throws Exception {
        String paid = placePaidOrder("shop", "2", 1);    // 2.20
        // This order is never paid, so it must not reach the list or the stats.
        String unpaid = placeOrder("shop", "1", 4);      // left unpaid
        MainBusinessActivity home = openOrders();
        assertEquals("1", stat(home, R.id.pending_orders));
        assertEquals("2.20€", stat(home, R.id.total_earned));
        assertFalse(rows(home).contains("P" + shid(unpaid)));

        // Delivering the only paid order drops the pending count to zero.
        swipeAndTap(home, rowOf(home, shid(paid)), "Entregado");
        waitFor(() -> rows(home).contains("Pedidos entregados"));
        assertEquals("0", stat(home, R.id.pending_orders));
        // On a delivered row the swipe menu offers "No entregado", which sets the order back to
        // paid.
        swipeAndTap(home, rowOf(home, shid(paid)), "No entregado");
        waitFor(() -> "paid".equals(shopOrder(shid(paid)).get("state").getAsString()));
        waitFor(() -> "1".equals(stat(home, R.id.pending_orders)));
        // Delivering and undelivering does not change the earned total.
        assertEquals("2.20€", stat(home, R.id.total_earned));
    }

    @Test
    public void aStateChangeTheBackendRefusesShowsItsErrorAndHidesTheProgress() throws Exception {
        String oid = placePaidOrder("shop", "1", 1);
        MainBusinessActivity home = openOrders();
        int row = rowOf(home, shid(oid));
        // Reassigns the shop order to another shop after the list has loaded, so the backend
        // refuses the state change for this shop.
        backend.state().getAsJsonArray("orders").get(0).getAsJsonObject().getAsJsonArray("shop_orders").get(0)
                .getAsJsonObject().addProperty("sid", "2");
        swipeAndTap(home, row, "Entregado");
        waitFor(() -> dialogTexts().contains("Este pedido no es de tu tienda."));
        // After the refusal, the progress indicator must be hidden again.
        assertEquals(View.GONE, home.findViewById(R.id.progress).getVisibility());
    }

    @Test
    public void pricesShowTwoDecimalsWithTheDevicesSeparators() {
        Locale before = Locale.getDefault();
        // The default locale is restored in finally so later tests keep their formatting.
        try {
            Locale.setDefault(new Locale("es", "ES"));
            // Spanish formatting groups thousands with a dot and uses a comma for decimals; in the
            // US locale 0.049 rounds to two decimals as 0.05.
            assertEquals("1.234,50€", Utils.getPrice(1234.5));
            Locale.setDefault(Locale.US);
            assertEquals("0.05€", Utils.getPrice(0.049));
        } finally {
            Locale.setDefault(before);
        }
    }

    // ---------------------------------------------------------------- the shop's screens

    private static MainBusinessActivity openOrders() throws Exception {
        loginAs("tienda@example.com", "tienda123");
        Utils.setWalkthroughBeenShownBusiness(RuntimeEnvironment.getApplication());
        MainBusinessActivity home = (MainBusinessActivity) launch();
        // Loading is done when the list is visible, the progress is gone and the header's
        // last-date figure is filled.
        waitFor(() -> list(home).getVisibility() == View.VISIBLE && home.findViewById(R.id.progress).getVisibility() == View.GONE
                && stat(home, R.id.last_date).length() > 0);
        return home;
    }

    private static SwipeMenuListView list(Activity home) {
        return home.findViewById(R.id.listView);
    }

    /** The adapter position (header not counted) of the row showing this shop order. */
    private static int rowOf(Activity home, String shid) {
        ListView list = list(home);
        // Adapter items include the header view, so positions are shifted by the header count and
        // reported without it.
        for (int i = 0; i < list.getAdapter().getCount() - list.getHeaderViewsCount(); i++) {
            Object item = list.getItemAtPosition(i + list.getHeaderViewsCount());
            if (item instanceof mobi.jallenix.manzaning.api.model.BusinessShopOrder
                    && shid.equals(((mobi.jallenix.manzaning.api.model.BusinessShopOrder) item).getShid())) {
                return i;
            }
        }
        throw new AssertionError("no row for " + shid + " in " + rows(home));
    }

    /** Lays the list out (rows exist only then) and returns what its rows show. */
    private static String rows(Activity home) {
        ListView list = list(home);
        // Rows are child views only after a measure and layout at a fixed size; before that,
        // texts(list) would find nothing.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 4000);
        return texts(list);
    }

    /** The row on screen at this adapter position (header not counted), after a layout pass. */
    private static View rowView(Activity home, int position) {
        ListView list = list(home);
        rows(home);
        // Converts the adapter position to a child index: add the header count, then subtract the
        // first visible position.
        View row = list.getChildAt(position + list.getHeaderViewsCount() - list.getFirstVisiblePosition());
        assertNotNull(row);
        return row;
    }

    /** Opens the row's swipe menu (as a left swipe does) and taps its item with this title. */
    private static void swipeAndTap(Activity home, int position, String title) {
        // Opens the row's menu the way a left swipe does.
        list(home).openMenu(position);
        View item = find(rowView(home, position), title);
        assertNotNull("no menu item " + title, item);
        click(item);
    }

    private static View find(View view, String text) {
        // Hidden subtrees are skipped, so titles of menus that are not open cannot match.
        if (view.getVisibility() != View.VISIBLE) {
            return null;
        }
        // Only a text view with a click listener counts, so a plain label with the same text is
        // passed over.
        if (view instanceof TextView && text.contentEquals(((TextView) view).getText()) && view.hasOnClickListeners()) {
            return view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = find(((ViewGroup) view).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** A figure of the stats header (the list's header view). */
    private static String stat(Activity home, int id) {
        // The stats header is adapter position 0; building it fresh with no view to reuse binds
        // the current figures on every call.
        return ((TextView) list(home).getAdapter().getView(0, null, list(home)).findViewById(id)).getText().toString();
    }

    /** Waits until the activity starts one of this class (other started intents are skipped). */
    private static Intent awaitStart(Activity from, Class<?> type) {
        // A one-element array lets the polling lambda hand its result out.
        Intent[] found = new Intent[1];
        waitFor(() -> {
            Intent next;
            // Each poll drains every queued intent; a later matching intent replaces an earlier
            // one.
            while ((next = shadowOf(from).getNextStartedActivity()) != null) {
                if (next.getComponent() != null && type.getName().equals(next.getComponent().getClassName())) {
                    found[0] = next;
                }
            }
            return found[0] != null;
        });
        return found[0];
    }

    private static void dismissDialogs() {
        // Dialogs that were shown once stay in the list after closing, so only those still showing
        // are dismissed.
        for (Dialog dialog : ShadowDialog.getShownDialogs()) {
            if (dialog.isShowing()) {
                dialog.dismiss();
            }
        }
    }

    private static String dialogTexts() {
        StringBuilder out = new StringBuilder();
        for (Dialog dialog : ShadowDialog.getShownDialogs()) {
            if (dialog.isShowing()) {
                // Joins the texts of every dialog still showing, so an error message can be
                // searched for.
                out.append(texts(dialog.getWindow().getDecorView()));
            }
        }
        return out.toString();
    }

    /** A picture the gallery hands back: a file URI to a real PNG. */
    private static Uri photo(Activity activity) throws Exception {
        File file = new File(activity.getCacheDir(), "ticket.png");
        android.graphics.Bitmap bitmap = android.graphics.Bitmap.createBitmap(40, 30, android.graphics.Bitmap.Config.ARGB_8888);
        try (java.io.FileOutputStream out = new java.io.FileOutputStream(file)) {
            bitmap.compress(android.graphics.Bitmap.CompressFormat.PNG, 100, out);
        }
        // If nothing was written, a few fixed bytes go in instead so the upload does not send an
        // empty file.
        if (file.length() == 0) {
            Files.write(file.toPath(), new byte[] {(byte) 0x89, 'P', 'N', 'G', 1, 2, 3});
        }
        return Uri.fromFile(file);
    }

    // ---------------------------------------------------------------- the client's side, over HTTP

    private static String clientToken;

    /** The client places a cart of one product of shop 1 (pickup or delivery to its address); returns the order id. */
    private static String placeOrder(String delivery, String productId, int units) throws Exception {
        // The cart has one shop order for shop 1 with one product and its unit count; the prices
        // sent are all "0".
        String cart = "[{\"sid\":\"1\",\"price\":\"0\",\"car_required\":\"0\",\"fridge_required\":\"0\",\"prods\":[{\"id\":\""
                + productId + "\",\"price\":\"0\",\"units\":" + units + "}],\"tickets\":[]}]";
        // Uses a fixed address id, delivery date and time, and a normal order type.
        JsonObject answer = clientCall("/order/create.php", "order", cart, "delivery", delivery, "aid", "a1",
                "delivery_date", "2030-01-15", "delivery_time", "10:00:00", "type", "normal", "price", "0");
        return answer.getAsJsonObject("order").get("oid").getAsString();
    }

    private static String placePaidOrder(String delivery, String productId, int units) throws Exception {
        String oid = placeOrder(delivery, productId, units);
        // Marks billing as paid just for this transaction and switches it back off at once.
        backend.setBillingPaid(true);
        clientCall("/order/create-transaction.php", "oid", oid, "nonce", "fake-valid-nonce");
        backend.setBillingPaid(false);
        return oid;
    }

    /** The client asks shop 1 for an instant order; returns its id. */
    private static String placeInstantOrder() throws Exception {
        clientCall("/order/instant-order.php", "sid", "1", "type", "promotion");
        // The instant order just created is the last one in the backend's array.
        JsonElement last = backend.state().getAsJsonArray("instant_orders").get(backend.state().getAsJsonArray("instant_orders").size() - 1);
        return last.getAsJsonObject().get("oid").getAsString();
    }

    private static JsonObject clientCall(String path, String... params) throws Exception {
        // Logs in again when no token is held or the backend no longer knows it, as after its
        // state was reset.
        if (clientToken == null || !backend.state().getAsJsonObject("tokens").has(clientToken)) {
            clientToken = post("/user/login.php", "email", "cliente@example.com", "pwd", "cliente123")
                    .getAsJsonObject("client-data").get("token").getAsString();
        }
        // The client's email and token are put in front as the first two key and value pairs,
        // followed by the caller's pairs.
        String[] all = new String[params.length + 4];
        all[0] = "email";
        all[1] = "cliente@example.com";
        all[2] = "token";
        all[3] = clientToken;
        System.arraycopy(params, 0, all, 4, params.length);
        return post(path, all);
    }

    // ---------------------------------------------------------------- what the backend stored

    private static String shid(String oid) {
        // Returns the id of the order's first shop order; every order placed here has a single
        // one.
        return find("orders", "oid", oid).getAsJsonArray("shop_orders").get(0).getAsJsonObject().get("shid").getAsString();
    }

    private static JsonObject shopOrder(String shid) {
        for (JsonElement o : backend.state().getAsJsonArray("orders")) {
            for (JsonElement so : o.getAsJsonObject().getAsJsonArray("shop_orders")) {
                if (shid.equals(so.getAsJsonObject().get("shid").getAsString())) {
                    return so.getAsJsonObject();
                }
            }
        }
        // Fails the test when no order holds this shop order.
        throw new AssertionError("no shop order " + shid);
    }

    private static JsonObject find(String array, String key, String value) {
        for (JsonElement e : backend.state().getAsJsonArray(array)) {
            // Compares as strings, so the key must be present on every element of the array.
            if (value.equals(e.getAsJsonObject().get(key).getAsString())) {
                return e.getAsJsonObject();
            }
        }
        throw new AssertionError("no " + key + "=" + value + " in " + array);
    }

    private static JsonObject lastMessage(String cid) {
        com.google.gson.JsonArray messages = find("chats", "cid", cid).getAsJsonArray("messages");
        // Returns the most recent message; a chat with no messages makes this call throw.
        return messages.get(messages.size() - 1).getAsJsonObject();
    }
}
