/*
 * Drives the client's order screens against the shared test backend. Orders are placed with direct
 * endpoint calls through answer(). The app is then launched, and its tracking tab, order history
 * with the rating dialog, and notification inbox are checked against both the screen text and
 * backend.state(). placeOrder sets the backend's billing flag only around the transaction call and
 * then resets it. openFirstOrder and showTracking wait for the main looper before they hand back a
 * screen.
 */
package mobi.jallenix.manzaning.client;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.app.Dialog;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.RatingBar;

import androidx.fragment.app.FragmentActivity;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;


import mobi.jallenix.manzaning.AppTestCase;
import mobi.jallenix.manzaning.R;
import mobi.jallenix.manzaning.activities.HistoryActivity;
import mobi.jallenix.manzaning.activities.NotificationDetailActivity;
import mobi.jallenix.manzaning.activities.NotificationsActivity;
import mobi.jallenix.manzaning.activities.OrderHistoryDetailActivity;
import mobi.jallenix.manzaning.fragments.ClientTrackingFragment;

import androidx.test.platform.app.InstrumentationRegistry;
import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** Tracking, history and rating, notifications: the client's orders and inbox. */
public class ClientOrdersTest extends AppTestCase {

    /** Checkout's calls: two bags of apples from Frutas Ana picked up in the shop or delivered home, then paid (or not). */
    static String placeOrder(String token, boolean paid, String delivery) throws Exception {
        // Same account the tests log in with; create.php and create-transaction.php both get it
        // together with the token.
        String email = "cliente@example.com";
        // One shop order for shop "1" with two units of product "1". The date and time given here
        // come back in the history detail as "10-01-2030\n10:00\n".
        JsonObject created = answer("/order/create.php", "email", email, "token", token, "delivery", delivery, "aid", "a1",
                "order", "[{\"sid\":\"1\",\"price\":0,\"prods\":[{\"id\":\"1\",\"units\":2}],\"tickets\":[]}]",
                "delivery_date", "2030-01-10", "delivery_time", "10:00");
        // create.php's answer carries the new order's id under order.oid, which tracking shows as
        // "M" followed by the id.
        String oid = created.getAsJsonObject("order").get("oid").getAsString();
        // The flag is set just for this transaction: with true the order later shows "Pagado",
        // with false "Pago fallido".
        backend.setBillingPaid(paid);
        answer("/order/create-transaction.php", "email", email, "token", token, "oid", oid, "nonce", "fake-valid-nonce");
        // Put back to false so the flag does not carry over into later calls in the same test.
        backend.setBillingPaid(false);
        return oid;
    }

    /**
     * Returns the live JSON of the order from the backend's state, so tests can read fields such
     * as shop_orders[0].rated. A missing id fails with an AssertionError instead of returning
     * null.
     */
    static JsonObject order(String oid) {
        for (JsonElement o : backend.state().getAsJsonArray("orders")) {
            if (oid.equals(o.getAsJsonObject().get("oid").getAsString())) return o.getAsJsonObject();
        }
        throw new AssertionError("no order " + oid);
    }

    /** Taps the history's first order and opens its detail. */
    private static Activity openFirstOrder(HistoryActivity history) {
        ListView list = history.findViewById(R.id.list);
        // The list is filled asynchronously; clicking before the adapter has a row would start
        // nothing.
        waitFor(() -> list.getAdapter() != null && list.getAdapter().getCount() > 0);
        // Position 0 is the first row; the listener gets a null view, so this only works while it
        // reads the position alone.
        list.performItemClick(null, 0, 0);
        // peekNextStartedActivity leaves the intent queued for follow() to start.
        waitFor(() -> shadowOf(history).peekNextStartedActivity() != null);
        return follow(history);
    }

    /** The client home's tracking tab. */
    private static ClientTrackingFragment showTracking(Activity home) {
        // Going through the home tab first makes the tracking tab switch in again even when it is
        // already selected. The second call in trackingLeavesOutTheCartAndShowsAFailedPayment
        // relies on this to get a fragment that loads the orders again.
        home.findViewById(R.id.tab_home).performClick();
        home.findViewById(R.id.tab_tracking).performClick();
        // Runs the pending fragment transaction so findFragmentById sees the new fragment.
        shadowOf(Looper.getMainLooper()).idle();
        return (ClientTrackingFragment) ((FragmentActivity) home).getSupportFragmentManager()
                .findFragmentById(R.id.fragment_content);
    }

    @Test
    public void trackingShowsThePaidOrderWithItsShopAndState() throws Exception {
        String token = loginAs("cliente@example.com", "cliente123").getClient().getToken();
        // A paid order, picked up in the shop.
        String oid = placeOrder(token, true, "shop");
        Activity home = home(launch());
        ClientTrackingFragment tracking = showTracking(home);
        // The adapter is only set once the orders have loaded.
        waitFor(() -> tracking.getListAdapter() != null);
        String shown = texts(tracking.getView());
        assertTrue(shown, shown.contains("Frutas Ana"));
        assertTrue(shown, shown.contains("Pagado"));
        assertTrue(shown, shown.contains("M" + oid));
        // With the order listed, the empty view is hidden.
        assertEquals(View.GONE, tracking.getView().findViewById(android.R.id.empty).getVisibility());
    }

    @Test
    public void trackingLeavesOutTheCartAndShowsAFailedPayment() throws Exception {
        String token = loginAs("cliente@example.com", "cliente123").getClient().getToken();
        // create.php without a transaction leaves this order as the cart, which tracking must not
        // list. It has one unit of product "2" and no date or time.
        answer("/order/create.php", "email", "cliente@example.com", "token", token, "delivery", "shop",
                "order", "[{\"sid\":\"1\",\"price\":0,\"prods\":[{\"id\":\"2\",\"units\":1}],\"tickets\":[]}]");
        Activity home = home(launch());
        ClientTrackingFragment empty = showTracking(home);
        waitFor(() -> empty.getListAdapter() != null);
        assertEquals(0, empty.getListAdapter().getCount());
        assertEquals(View.VISIBLE, empty.getView().findViewById(android.R.id.empty).getVisibility());

        // A second order whose transaction is declined, because the billing flag stays false.
        placeOrder(token, false, "shop");
        // Same home screen; showTracking brings in a tracking fragment that reloads.
        ClientTrackingFragment failed = showTracking(home);
        waitFor(() -> failed.getListAdapter() != null);
        assertTrue(texts(failed.getView()).contains("Pago fallido"));
    }

    @Test
    public void historyDetailRatesTheShopWithTitleAndComment() throws Exception {
        String token = loginAs("cliente@example.com", "cliente123").getClient().getToken();
        String oid = placeOrder(token, true, "delivery");
        Activity home = home(launch());
        // Waits until the history button is shown before tapping it.
        waitFor(() -> home.findViewById(R.id.history).getVisibility() == View.VISIBLE);
        home.findViewById(R.id.history).performClick();
        HistoryActivity history = (HistoryActivity) follow(home);
        OrderHistoryDetailActivity detail = (OrderHistoryDetailActivity) openFirstOrder(history);
        String shown = texts(detail.getWindow().getDecorView());
        assertTrue(shown, shown.contains("Frutas Ana") && shown.contains("Manzanas golden 1 kg"));
        // placeOrder's 2030-01-10 and 10:00 shown day-month-year, each on its own line.
        assertTrue(shown, shown.contains("10-01-2030\n10:00\n"));
        View rate = detail.findViewById(R.id.orderhistorydetail_button_valorar);
        assertEquals(View.VISIBLE, rate.getVisibility());
        // leaving the screen for a moment (another app, the shop's chat) and coming back
        InstrumentationRegistry.getInstrumentation().callActivityOnPause(detail);
        InstrumentationRegistry.getInstrumentation().callActivityOnResume(detail);

        // Opens the rating dialog; getLatestDialog picks the one just shown.
        rate.performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        ((RatingBar) dialog.findViewById(R.id.shop_comment_rating)).setRating(4);
        ((EditText) dialog.findViewById(R.id.shop_comment_title)).setText("Muy frescas");
        ((EditText) dialog.findViewById(R.id.shop_comment_desc)).setText("Las manzanas, de diez.");
        // On a successful send the dialog closes, which the next line waits for.
        dialog.findViewById(R.id.btn_send_comment).performClick();
        waitFor(() -> !dialog.isShowing());
        // The rate button hides once the shop order is rated.
        assertEquals(View.GONE, rate.getVisibility());
        // The only shop order of this order is now marked rated "1" on the backend.
        JsonObject so = order(oid).getAsJsonArray("shop_orders").get(0).getAsJsonObject();
        assertEquals("1", so.get("rated").getAsString());
        // The new comment is appended at the end of the first shop's comments, so the last entry
        // is read.
        com.google.gson.JsonArray comments = backend.state().getAsJsonArray("shops").get(0).getAsJsonObject().getAsJsonArray("comments");
        JsonObject last = comments.get(comments.size() - 1).getAsJsonObject();
        assertEquals("Muy frescas", last.get("rating_title").getAsString());
        assertEquals("Las manzanas, de diez.", last.get("rating_comment").getAsString());
        // Four stars arrive as the value 4.0.
        assertEquals(4.0, last.get("rating_value").getAsDouble(), 0);
    }

    @Test
    public void ratingWithoutStarsIsRefusedAndARatedOrderCannotBeRatedAgain() throws Exception {
        String token = loginAs("cliente@example.com", "cliente123").getClient().getToken();
        String oid = placeOrder(token, true, "shop");
        Activity home = home(launch());
        home.findViewById(R.id.history).performClick();
        HistoryActivity history = (HistoryActivity) follow(home);
        OrderHistoryDetailActivity detail = (OrderHistoryDetailActivity) openFirstOrder(history);
        detail.findViewById(R.id.orderhistorydetail_button_valorar).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        ((EditText) dialog.findViewById(R.id.shop_comment_title)).setText("Sin estrellas");
        // A title but zero stars.
        dialog.findViewById(R.id.btn_send_comment).performClick();
        // Runs the posted work so the toast is recorded before it is read.
        shadowOf(android.os.Looper.getMainLooper()).idle();
        assertEquals("Introduce al menos una puntuación", ShadowToast.getTextOfLatestToast());
        // The dialog stays open and nothing is stored: rated remains "0".
        assertTrue(dialog.isShowing());
        assertEquals("0", order(oid).getAsJsonArray("shop_orders").get(0).getAsJsonObject().get("rated").getAsString());

        // The shop order's shid is sent as shoid, rating the order directly on the backend instead
        // of through the dialog.
        String shoid = order(oid).getAsJsonArray("shop_orders").get(0).getAsJsonObject().get("shid").getAsString();
        answer("/user/add-rating.php", "email", "cliente@example.com", "token", token, "shoid", shoid, "rating", "5");
        // Reopening the detail from the same history reads the rated order, so the button is gone.
        Activity again = openFirstOrder(history);
        assertEquals(View.GONE, again.findViewById(R.id.orderhistorydetail_button_valorar).getVisibility());
    }

    @Test
    public void notificationOpensItsDetailAndTheBadgeDrops() throws Exception {
        // The seeded account starts with two unread notifications, shown as "2" on the badge.
        loginAs("cliente@example.com", "cliente123");
        Activity home = home(launch());
        android.widget.TextView badge = home.findViewById(R.id.notifications_badge);
        waitFor(() -> badge.getVisibility() == View.VISIBLE);
        assertEquals("2", badge.getText().toString());

        home.findViewById(R.id.notifications).performClick();
        NotificationsActivity inbox = (NotificationsActivity) follow(home);
        ListView list = inbox.findViewById(android.R.id.list);
        waitFor(() -> list.getAdapter() != null && list.getAdapter().getCount() == 2);
        String shown = texts(inbox.getWindow().getDecorView());
        assertTrue(shown, shown.contains("Ofertas de fruta") && shown.contains("¡Bienvenido!"));
        // Unlike openFirstOrder, the click passes a real row view built by the adapter.
        list.performItemClick(list.getAdapter().getView(0, null, list), 0, 0);
        NotificationDetailActivity detail = (NotificationDetailActivity) follow(inbox);
        shown = texts(detail.getWindow().getDecorView());
        assertTrue(shown, shown.contains("Esta semana, manzanas y naranjas en promoción en Frutas Ana."));

        // Resuming home makes it fetch the unread count again; after the detail was opened it
        // drops to zero and the badge hides.
        androidx.test.platform.app.InstrumentationRegistry.getInstrumentation().callActivityOnResume(home);
        waitFor(() -> badge.getVisibility() == View.GONE);
        assertNotNull(detail);
        // The server's own count agrees, using the token the app stored at login.
        assertFalse(answer("/user/notification-count.php", "email", "cliente@example.com", "token",
                mobi.jallenix.manzaning.utils.Utils.getToken(home)).get("count").getAsInt() > 0);
    }
}
