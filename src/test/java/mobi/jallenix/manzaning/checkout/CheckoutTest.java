/*
 * Robolectric tests of the client checkout against the test backend. Helpers drive the real
 * screens: fillCart goes from the home through a shop and its products into the cart, openCheckout
 * starts the CheckoutActivity, delivery or a direct pickup picks the day and hour, and
 * continueWithComment and paymentStep reach the CheckoutPaymentFragment. handDropInNonce then
 * returns a Braintree DropInResult where the Drop-in screen would, and tapping pay sends the
 * order. Robolectric does not start activities or return results by itself, so helpers take the
 * next started intent from the shadow activity, start it with start, and pass results back with
 * receiveResult. Assertions read view texts, dialogs, toasts and the backend's JSON state, namely
 * orders, mails, addresses and cards. The helpers must run in this order, and openCheckout and
 * paymentStep wait until no progress dialog is showing before returning.
 */
package mobi.jallenix.manzaning.checkout;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.braintreepayments.api.dropin.DropInResult;
import com.braintreepayments.api.models.CardNonce;
import com.braintreepayments.api.models.PaymentMethodNonce;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.lang.reflect.Method;
import java.net.URL;
import java.text.SimpleDateFormat;
import java.time.Duration;
import java.util.Calendar;

import mobi.jallenix.manzaning.AppTestCase;
import mobi.jallenix.manzaning.R;
import mobi.jallenix.manzaning.activities.CheckoutActivity;
import mobi.jallenix.manzaning.activities.ClientAddressListActivity;
import mobi.jallenix.manzaning.activities.ClientChatActivity;
import mobi.jallenix.manzaning.activities.MainClientActivity;
import mobi.jallenix.manzaning.activities.MainLoginActivity;
import mobi.jallenix.manzaning.activities.PaymentSuccessActivity;
import mobi.jallenix.manzaning.activities.ShopDetailActivity;
import mobi.jallenix.manzaning.api.model.Chat;
import mobi.jallenix.manzaning.fragments.CheckoutPaymentFragment;
import mobi.jallenix.manzaning.utils.Utils;
import mobi.jallenix.manzaning.views.CommentToTransporterDialog;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

/**
 * Checkout and payment: cart -> login -> shipping info -> address step -> payment step (the test
 * hands the app the nonce that Braintree Drop-in would return) -> order and transaction -> success.
 */
public class CheckoutTest extends AppTestCase {

    /**
     * Client account of the tests; its password "cliente123" is repeated at each sign-in.
     */
    private static final String CLIENT = "cliente@example.com";

    @Test
    public void payingTheCartStoresTheOrderAndShowsTheShopsToTalkTo() throws Exception {
        launch();
        Activity home = launch();
        // Two units of the first product at 2.50 each, so the products total 5.00.
        fillCart(home, 2);

        // Logged out: paying asks for the login first, which then returns to the home.
        click(home.findViewById(R.id.tab_cart));
        click(home.findViewById(R.id.btn_checkout));
        // Paying while signed out makes the home start the login screen, which the test starts by
        // hand.
        Activity login = start(next(home, MainLoginActivity.class));
        click(login.findViewById(R.id.main_btn_login));
        ((EditText) login.findViewById(R.id.edit_mail)).setText(CLIENT);
        ((EditText) login.findViewById(R.id.edit_pass)).setText("cliente123");
        click(login.findViewById(R.id.btn_login));
        waitFor(login::isFinishing);
        // After signing in, the login screen finishes without starting another client home, so the
        // existing home is used for checkout.
        assertNull(next(login, MainClientActivity.class));

        Activity checkout = openCheckout(home);
        // The address button fills only once the profile call answers; the default address appears
        // without any choice.
        waitFor(() -> text(checkout, R.id.btn_address).length() > 0);
        assertEquals("Calle Mayor 10, 3º B, Barcelona", text(checkout, R.id.btn_address));
        // Day position 1 is "Mañana" and hour position 2 is "17:00 - 20:00", as asserted below.
        delivery(checkout, 1, 2);
        assertEquals("Mañana", ((Spinner) checkout.findViewById(R.id.delivery_day_spinner)).getSelectedItem());
        assertEquals("17:00 - 20:00", ((Spinner) checkout.findViewById(R.id.delivery_hour_spinner)).getSelectedItem());
        Fragment payment = continueWithComment(checkout, "Llamar al 3º B");
        // 2 x 2.50 = 5.00 of products plus 3.50 of home delivery gives 8.50.
        assertEquals("8.50€", text(payment.getView(), R.id.txt_total_price));

        handDropInNonce(payment);
        // With billing marked paid the backend answers the payment as done, so the order ends
        // "paid"; without this call the next test sees it stay "pending".
        backend.setBillingPaid(true);
        click(payment.getView().findViewById(R.id.btn_checkout));
        Intent[] success = new Intent[1];
        // The intent is captured from inside the lambda through a one-slot array and used to start
        // the success screen.
        waitFor(() -> (success[0] = next(checkout, PaymentSuccessActivity.class)) != null);

        JsonObject order = lastOrder();
        assertEquals("paid", order.get("state").getAsString());
        assertEquals("a1", order.get("address").getAsString());
        // Tomorrow in yyyy-MM-dd, the backend's date format, matching the "Mañana" choice.
        assertEquals(day(1), order.get("delivery-date").getAsString());
        // The chosen slot is sent as its start time with seconds.
        assertEquals("17:00:00", order.get("delivery-hour").getAsString());
        assertEquals("Llamar al 3º B", order.get("comment").getAsString());
        assertEquals(8.5, order.get("total").getAsDouble(), 0);
        assertEquals(2, order.getAsJsonArray("shop_orders").get(0).getAsJsonObject()
                .getAsJsonArray("products").get(0).getAsJsonObject().get("units").getAsInt());

        // Started by hand from the captured intent, since Robolectric does not launch it.
        ActivityController<PaymentSuccessActivity> confirmation = Robolectric.buildActivity(PaymentSuccessActivity.class, success[0]).setup();
        idle();
        Activity done = confirmation.get();
        String shown = texts(done.getWindow().getDecorView());
        assertTrue(shown, shown.contains("8.50€") && shown.contains("Frutas Ana"));
        ListView chats = done.findViewById(R.id.payment_chat_list);
        // Tapping the first shop row opens that shop's chat; the Chat passed on carries sid "1".
        chats.performItemClick(chats.getChildAt(0), 0, 0);
        Intent[] chat = new Intent[1];
        waitFor(() -> (chat[0] = next(done, ClientChatActivity.class)) != null);
        assertEquals("1", ((Chat) chat[0].getParcelableExtra("args.chat")).getSid());

        // the device turns after the cart was cleared: the shops to talk to stay
        ListView turned = confirmation.recreate().get().findViewById(R.id.payment_chat_list);
        assertEquals(1, turned.getAdapter().getCount());
        assertTrue(texts(turned).contains("Frutas Ana"));
    }

    @Test
    public void unpaidBillingShowsItsErrorKeepsTheOrderPendingAndBackReturnsToTheDeliveryStep() throws Exception {
        Activity checkout = loggedInCheckout(2);
        // Pickup at the shop has no shipping cost and goes to payment without the courier comment
        // dialog.
        click(checkout.findViewById(R.id.checkout_delivery_method_shop));
        select(checkout, R.id.delivery_day_spinner, 1);
        click(checkout.findViewById(R.id.btn_checkout));
        Fragment payment = paymentStep(checkout);
        // 2 x 2.50 with no shipping gives 5.00.
        assertEquals("5.00€", text(payment.getView(), R.id.txt_total_price));

        handDropInNonce(payment);
        click(payment.getView().findViewById(R.id.btn_checkout));
        // Billing was not marked paid here, so the payment fails and this error dialog appears.
        waitFor(() -> dialog("El pago no se ha podido completar") != null);

        assertNull(next(checkout, PaymentSuccessActivity.class));
        JsonObject order = lastOrder();
        assertEquals("pending", order.get("state").getAsString());
        assertEquals("shop", order.get("delivery-method").getAsString());
        assertEquals(5.0, order.get("total").getAsDouble(), 0);
        // The order exists but its first payment record is not paid.
        assertFalse(order.getAsJsonArray("payments").get(0).getAsJsonObject().get("paid").getAsBoolean());

        dialog("El pago no se ha podido completar").dismiss();
        // Back from the payment step returns to the delivery step, whose title is
        // delivery_methods, and drops the order held by the cart.
        checkout.onBackPressed();
        idle();
        assertEquals(checkout.getString(R.string.delivery_methods), checkout.getTitle().toString());
        assertNull(((CheckoutActivity) checkout).orderCart.getOrder());
    }

    @Test
    public void aNewClientIsRefusedTheOrderUntilItOpensTheLinkOfTheVerificationMail() throws Exception {
        // A freshly registered account has not verified its email yet.
        post("/user/register.php", "email", "nuevo@example.com", "pwd", "secreta1");
        loginAs("nuevo@example.com", "secreta1");
        Activity home = launch();
        fillCart(home, 1);
        Activity checkout = openCheckout(home);
        click(checkout.findViewById(R.id.checkout_delivery_method_shop));
        select(checkout, R.id.delivery_day_spinner, 0);
        click(checkout.findViewById(R.id.btn_checkout));
        Fragment payment = paymentStep(checkout);
        handDropInNonce(payment);
        click(payment.getView().findViewById(R.id.btn_checkout));
        waitFor(() -> dialog("Debes verificar tu email") != null);
        // Payment is refused before any order is created.
        assertEquals(0, backend.state().getAsJsonArray("orders").size());

        // The negative button asks for the verification mail again, which shows the
        // resend_email_text dialog.
        click(((AlertDialog) dialog("Debes verificar tu email")).getButton(Dialog.BUTTON_NEGATIVE));
        assertNotNull(dialog(checkout.getString(R.string.resend_email_text)));
        // The mails sent on registration and on "Reenviar email": the test reads the last one and opens its link.
        JsonArray mails = backend.state().getAsJsonArray("mails");
        // One mail from registering and one from the resend; the second holds the link opened
        // below.
        waitFor(() -> mails.size() == 2);
        // Fetching the link on the backend verifies the account; the stream is only opened and
        // closed.
        new URL(mails.get(1).getAsJsonObject().get("link").getAsString()).openStream().close();
        click(payment.getView().findViewById(R.id.btn_checkout));
        // The same payment button now succeeds and creates the single order.
        waitFor(() -> backend.state().getAsJsonArray("orders").size() == 1);
    }

    @Test
    public void eachPromotionTypeDiscountsTheTotalThatTheOrderIsChargedWith() throws Exception {
        // Four units at 2.50 give 10.00 of products.
        Activity checkout = loggedInCheckout(4);
        click(checkout.findViewById(R.id.checkout_delivery_method_delivery));
        assertEquals("3.50€", text(checkout, R.id.txt_shipping_price));
        // 10.00 of products plus 3.50 of shipping.
        assertEquals("13.50€", text(checkout, R.id.txt_total_price));

        assertEquals("No hay ningún descuento asociado a ese código", applyCode(checkout, "NOEXISTE"));
        assertEquals(View.GONE, checkout.findViewById(R.id.discount_container).getVisibility());
        // An unknown code leaves the discount area hidden and no active code.
        assertNull(((CheckoutActivity) checkout).discountCodeActive);

        // Each row is code, label, discount shown, total: free shipping takes off 3.50 (13.50 to
        // 10.00), 10 % of the 10.00 of products takes off 1.00 (12.50), and a fixed 5 € gives
        // 8.50.
        String[][] codes = {
                {"ENVIOGRATIS", "Envío gratis", "-3.50€", "10.00€"},
                {"DESCUENTO10", "10 % de descuento", "-1.00€", "12.50€"},
                {"MANZANA5", "5 € de descuento", "-5.00€", "8.50€"}};
        for (String[] code : codes) {
            assertEquals("Código de descuento aplicado!", applyCode(checkout, code[0]));
            assertEquals(code[1], text(checkout, R.id.txt_discount_label));
            assertEquals(code[2], text(checkout, R.id.txt_discount_value));
            // The code is the assertion message, so a failure names the code that gave the wrong
            // total.
            assertEquals(code[0], code[3], text(checkout, R.id.txt_total_price));
            // The same button removes an applied code, bringing back 13.50 so the next code starts
            // from the full total; the last code is kept for the order.
            if (!code[0].equals("MANZANA5")) {
                click(checkout.findViewById(R.id.button_discountcode_apply));
                assertEquals(View.GONE, checkout.findViewById(R.id.discount_container).getVisibility());
                assertEquals("13.50€", text(checkout, R.id.txt_total_price));
            }
        }

        select(checkout, R.id.delivery_day_spinner, 1);
        Fragment payment = continueWithComment(checkout, "");
        // The payment step shows the kept 5 € discount in its discount line and the discounted
        // total.
        assertEquals("-5.00€", text(payment.getView(), R.id.txt_shipping_discount));
        assertEquals("8.50€", text(payment.getView(), R.id.txt_total_price));
        handDropInNonce(payment);
        click(payment.getView().findViewById(R.id.btn_checkout));
        waitFor(() -> backend.state().getAsJsonArray("orders").size() == 1);
        JsonObject order = lastOrder();
        // The order records the code, the 5.00 discount and the 8.50 it is charged with.
        assertEquals("MANZANA5", order.get("code").getAsString());
        assertEquals(5.0, order.get("discount").getAsDouble(), 0);
        assertEquals(8.5, order.get("total").getAsDouble(), 0);
    }

    @Test
    public void theScheduleOffersTheDaysAndSlotsAndSendsTheChosenOne() throws Exception {
        // Two slots: ["express"], a slot with no times, and a 10:00 to 12:00 window.
        JsonArray hours = JsonParser.parseString("[[\"express\"], [\"10:00:00\", \"12:00:00\"]]").getAsJsonArray();
        // Replaces the hours of the backend's home delivery settings before the checkout loads
        // them.
        backend.state().getAsJsonObject("delivery").getAsJsonObject("delivery").add("hours", hours);
        Activity checkout = loggedInCheckout(1);
        click(checkout.findViewById(R.id.checkout_delivery_method_delivery));

        // Without a day the step is refused.
        click(checkout.findViewById(R.id.btn_checkout));
        // With no day chosen for home delivery, Continue shows this error and stays on the step.
        Dialog refused = dialog(checkout.getString(R.string.pickup_selected_error));
        assertNotNull(refused);
        refused.dismiss();

        Spinner days = checkout.findViewById(R.id.delivery_day_spinner);
        // Three days: "Hoy", "Mañana", then the day after tomorrow written as dd-MM-yyyy.
        assertEquals(3, days.getAdapter().getCount());
        assertEquals("Hoy", days.getAdapter().getItem(0));
        assertEquals("Mañana", days.getAdapter().getItem(1));
        assertEquals(new SimpleDateFormat("dd-MM-yyyy").format(calendar(2).getTime()), days.getAdapter().getItem(2));
        select(checkout, R.id.delivery_day_spinner, 0);
        Spinner slots = checkout.findViewById(R.id.delivery_hour_spinner);
        assertEquals(2, slots.getAdapter().getCount());
        // The express slot is labelled "Entrega 60 min"; a timed slot shows its start and end
        // without seconds.
        assertEquals("Entrega 60 min", slots.getAdapter().getItem(0));
        assertEquals("10:00 - 12:00", slots.getAdapter().getItem(1));
        select(checkout, R.id.delivery_hour_spinner, 1);
        // Choosing the timed slot and then going back checks that the last choice, express, is the
        // one sent.
        select(checkout, R.id.delivery_hour_spinner, 0);

        Fragment payment = continueWithComment(checkout, "");
        handDropInNonce(payment);
        click(payment.getView().findViewById(R.id.btn_checkout));
        waitFor(() -> backend.state().getAsJsonArray("orders").size() == 1);
        assertEquals(day(0), lastOrder().get("delivery-date").getAsString());
        // Today's date, with the express slot sent as "0" rather than a time.
        assertEquals("0", lastOrder().get("delivery-hour").getAsString());
    }

    @Test
    public void deliveryNeedsAnAddressWhichTheAddressListCanHandBack() throws Exception {
        // Clearing the default flag of the first address leaves the checkout with no preselected
        // address.
        backend.state().getAsJsonArray("addresses").get(0).getAsJsonObject().addProperty("default", "0");
        Activity checkout = loggedInCheckout(1);
        assertEquals("", text(checkout, R.id.btn_address));
        click(checkout.findViewById(R.id.checkout_delivery_method_delivery));
        select(checkout, R.id.delivery_day_spinner, 1);
        click(checkout.findViewById(R.id.btn_checkout));
        // Home delivery with no address is refused with this error.
        Dialog refused = dialog(checkout.getString(R.string.address_selected_error));
        assertNotNull(refused);
        refused.dismiss();

        click(checkout.findViewById(R.id.btn_address));
        // The address button starts the address list for a result.
        ShadowActivity.IntentForResult forAddress = shadowOf(checkout).getNextStartedActivityForResult();
        assertEquals(ClientAddressListActivity.class.getName(), forAddress.intent.getComponent().getClassName());
        Activity list = start(forAddress.intent);
        waitFor(() -> texts(list.getWindow().getDecorView()).contains("Casa"));
        ListView addresses = list.findViewById(R.id.list);
        // Tapping the first address finishes the list with it as the result.
        addresses.performItemClick(addresses.getChildAt(0), 0, 0);
        assertTrue(list.isFinishing());
        // The result is fed back to the checkout by hand, as Robolectric doesn't deliver it.
        shadowOf(checkout).receiveResult(forAddress.intent, shadowOf(list).getResultCode(), shadowOf(list).getResultIntent());
        idle();
        assertEquals("Casa", text(checkout, R.id.btn_address));

        Fragment payment = continueWithComment(checkout, "");
        // The payment step's order uses the address chosen from the list.
        assertEquals("a1", ((CheckoutActivity) checkout).orderCart.getOrder().getAddress());
        assertNotNull(payment);
    }

    @Test
    public void theCardScreensReturnToThePaymentStepWhichShowsTheDefaultCard() throws Exception {
        // A second, non-default card for the client, ending in 4444.
        backend.state().getAsJsonArray("cards").add(JsonParser.parseString("{\"owner\": \"" + CLIENT
                + "\", \"token\": \"card2\", \"type\": \"MasterCard\", \"last4\": \"4444\", \"expiry\": \"12/30\", \"default\": \"0\"}"));
        Activity checkout = loggedInCheckout(1);
        click(checkout.findViewById(R.id.checkout_delivery_method_shop));
        select(checkout, R.id.delivery_day_spinner, 0);
        click(checkout.findViewById(R.id.btn_checkout));
        Fragment payment = paymentStep(checkout);
        click(payment.getView().findViewById(R.id.add_card_btn));
        // The add-card screen is answered RESULT_OK with no data; the step then reloads, so the
        // test waits for its progress dialog to close.
        shadowOf(checkout).receiveResult(shadowOf(checkout).getNextStartedActivityForResult().intent, Activity.RESULT_OK, null);
        waitFor(() -> !progressShowing());

        click(payment.getView().findViewById(R.id.default_card_btn));
        ShadowActivity.IntentForResult forCard = shadowOf(checkout).getNextStartedActivityForResult();
        Activity cards = start(forCard.intent);
        ListView rows = cards.findViewById(R.id.list);
        // Both cards are listed before one is picked.
        waitFor(() -> rows.getAdapter().getCount() == 2);
        // Row 1 is picked with no view, which the list accepts.
        rows.performItemClick(null, 1, 0);
        waitFor(cards::isFinishing);
        shadowOf(checkout).receiveResult(forCard.intent, shadowOf(cards).getResultCode(), shadowOf(cards).getResultIntent());
        // The payment step now shows the chosen card in the masked form Utils.getHiddenCreditCard
        // gives for "4444".
        waitFor(() -> text(payment.getView(), R.id.default_card_btn).equals(Utils.getHiddenCreditCard("4444")));
    }

    @Test
    public void theCheckoutTimerEndsTheCheckoutAfterItsMinutes() throws Exception {
        // checkout_timer is in minutes: 1.5 gives 90 seconds.
        backend.state().getAsJsonObject("delivery").addProperty("checkout_timer", 1.5);
        Activity checkout = loggedInCheckout(1);
        String timeout = checkout.getString(R.string.error_checkout_timeout);

        // After 85 of the 90 seconds no timeout dialog has shown.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(85));
        assertNull(dialog(timeout));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
        // 85 + 5 = 90 seconds: the timeout dialog shows, and the checkout has not closed yet.
        assertNotNull(dialog(timeout));
        assertFalse(checkout.isFinishing());
        click(((AlertDialog) dialog(timeout)).getButton(Dialog.BUTTON_NEUTRAL));
        // Only the neutral button closes the checkout.
        assertTrue(checkout.isFinishing());
    }

    @Test
    public void aCardIsValidUntilTheEndOfItsExpiryMonth() {
        Calendar now = Calendar.getInstance();
        // Expiry strings are "MM/yy"; the current month still counts as valid.
        assertTrue(Utils.checkTarjetaNoCaducada(expiry(now)));
        Calendar next = (Calendar) now.clone();
        next.add(Calendar.MONTH, 1);
        assertTrue(Utils.checkTarjetaNoCaducada(expiry(next)));
        Calendar last = (Calendar) now.clone();
        last.add(Calendar.MONTH, -1);
        assertFalse(Utils.checkTarjetaNoCaducada(expiry(last)));
        // January of next year is valid and December of last year is not, whatever the current
        // month.
        assertTrue(Utils.checkTarjetaNoCaducada("01/" + (now.get(Calendar.YEAR) % 100 + 1)));
        assertFalse(Utils.checkTarjetaNoCaducada("12/" + (now.get(Calendar.YEAR) % 100 - 1)));
        // A string without the slash is not accepted.
        assertFalse(Utils.checkTarjetaNoCaducada("1230"));
    }

    // ---------------------------------------------------------------- steps

    /** Logged in as the client: home -> cart with `units` x "Manzanas golden 1 kg" (2.50) -> checkout. */
    private static Activity loggedInCheckout(int units) throws Exception {
        loginAs(CLIENT, "cliente123");
        Activity home = launch();
        // Fills the cart from the home and opens the checkout from it.
        fillCart(home, units);
        return openCheckout(home);
    }

    /** Home -> "Frutas Ana" -> "Ver productos" -> `units` taps on the first product's "+" -> "Tramitar pedido". */
    private static void fillCart(Activity home, int units) {
        ListView shops = home.findViewById(R.id.list);
        // Waits for the shop list to load before searching its rows.
        waitFor(() -> texts(shops).contains("Frutas Ana"));
        // Only the rows on screen are searched; getFirstVisiblePosition turns the row index into
        // the adapter position the click needs.
        for (int i = 0; i < shops.getChildCount(); i++) {
            if (texts(shops.getChildAt(i)).contains("Frutas Ana")) {
                shops.performItemClick(shops.getChildAt(i), shops.getFirstVisiblePosition() + i, 0);
                break;
            }
        }
        // Starts the shop detail screen the home started on the click.
        Activity shop = start(next(home, ShopDetailActivity.class));
        waitFor(() -> texts(shop.getWindow().getDecorView()).contains("Manzanas golden 1 kg"));
        click(shop.findViewById(R.id.btn_ver_productos));
        // The product list is started for a result, which later goes back to the shop.
        ShadowActivity.IntentForResult forProducts = shadowOf(shop).getNextStartedActivityForResult();
        Activity products = start(forProducts.intent);
        ListView list = products.findViewById(R.id.list_products);
        for (int i = 0; i < units; i++) {
            // Each tap on the first product's add button adds one unit.
            click(list.getChildAt(0).findViewById(R.id.imageViewAddProduct));
        }
        click(products.findViewById(R.id.btn_tramitar));
        // Passes the product list's result back to the shop, and idle lets the cart update run.
        shadowOf(shop).receiveResult(forProducts.intent, shadowOf(products).getResultCode(), shadowOf(products).getResultIntent());
        idle();
    }

    /** Cart tab -> "Pagar": the shipping info call opens the checkout, whose profile call then loads. */
    private static Activity openCheckout(Activity home) {
        click(home.findViewById(R.id.tab_cart));
        click(home.findViewById(R.id.btn_checkout));
        Intent[] next = new Intent[1];
        // The checkout starts only once the shipping info call answers, so the test waits for its
        // intent.
        waitFor(() -> (next[0] = next(home, CheckoutActivity.class)) != null);
        Activity checkout = start(next[0]);
        // the home's progress dialog may still be up, so the address step shows none of its own
        settle();
        // Waits for the checkout's profile call to finish before the test touches the address
        // step.
        waitFor(() -> !progressShowing());
        return checkout;
    }

    /** Home delivery, then the day and the hour at these positions of their spinners. */
    private static void delivery(Activity checkout, int day, int hour) {
        // Chooses home delivery before the spinners, since the day and hour refer to it.
        click(checkout.findViewById(R.id.checkout_delivery_method_delivery));
        select(checkout, R.id.delivery_day_spinner, day);
        select(checkout, R.id.delivery_hour_spinner, hour);
    }

    /** "Continuar" -> the comment to the courier -> "Aceptar" -> the payment step. */
    private static Fragment continueWithComment(Activity checkout, String comment) {
        click(checkout.findViewById(R.id.btn_checkout));
        // Continue with home delivery must open the courier comment dialog; any other latest
        // dialog fails the check.
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog instanceof CommentToTransporterDialog);
        ((EditText) dialog.findViewById(R.id.comment_dialog_edittext)).setText(comment);
        click(dialog.findViewById(R.id.comment_dialog_accept_button));
        // Accepting the comment adds the payment step.
        return paymentStep(checkout);
    }

    /** The payment step once its profile call has answered. */
    private static Fragment paymentStep(Activity checkout) {
        // Finds the payment step among the activity's fragments.
        for (Fragment f : ((FragmentActivity) checkout).getSupportFragmentManager().getFragments()) {
            if (f instanceof CheckoutPaymentFragment) {
                // added over the address step, which must neither show nor take taps through it
                assertTrue(f.getView().isOpaque() && f.getView().isClickable());
                // mUserProfile is set when the step's profile call answers; both it and the closed
                // progress dialog are needed before the step is used.
                waitFor(() -> ReflectionHelpers.getField(f, "mUserProfile") != null && !progressShowing());
                return f;
            }
        }
        // No payment fragment means the step was never added.
        throw new AssertionError("no payment step");
    }

    /**
     * Taps "Añadir método de pago", takes the Drop-in intent the app starts and hands back what
     * Drop-in returns for a card (its service can't be reached here): RESULT_OK with a DropInResult
     * holding a nonce.
     */
    private static void handDropInNonce(Fragment payment) throws Exception {
        click(payment.getView().findViewById(R.id.tv_add_payment_method));
        // Takes the Drop-in intent the app started, so the result can be given back for it.
        Intent dropIn = startedDropIn(payment.getActivity());
        DropInResult result = new DropInResult();
        // DropInResult's nonce setter is not public, so reflection sets it.
        Method nonce = DropInResult.class.getDeclaredMethod("paymentMethodNonce", PaymentMethodNonce.class);
        nonce.setAccessible(true);
        // A card nonce parsed from JSON whose last four digits, 1111, are what the step shows
        // afterwards.
        nonce.invoke(result, CardNonce.fromJson("{\"creditCards\":[{\"type\":\"CreditCard\",\"nonce\":\"fake-valid-nonce\","
                + "\"description\":\"ending in 11\",\"details\":{\"cardType\":\"Visa\",\"lastTwo\":\"11\",\"lastFour\":\"1111\"}}]}"));
        // Returns the result under Drop-in's extra key, as Drop-in itself would.
        shadowOf(payment.getActivity()).receiveResult(dropIn, Activity.RESULT_OK, new Intent().putExtra(DropInResult.EXTRA_DROP_IN_RESULT, result));
        idle();
        assertEquals("Visa finalizada en 1111", text(payment.getView(), R.id.payment_method_title));
    }

    /** Types the code, taps "Aplicar" (or "Quitar") and returns the toast the app shows. */
    private static String applyCode(Activity checkout, String code) {
        // Toasts seen so far, so the wait below notices only the toast this tap causes.
        int toasts = ShadowToast.shownToastCount();
        ((EditText) checkout.findViewById(R.id.edittet_discountcode)).setText(code);
        click(checkout.findViewById(R.id.button_discountcode_apply));
        waitFor(() -> ShadowToast.shownToastCount() > toasts);
        return ShadowToast.getTextOfLatestToast();
    }

    // ---------------------------------------------------------------- helpers

    private static void select(Activity activity, int spinner, int position) {
        ((Spinner) activity.findViewById(spinner)).setSelection(position);
        // Lets the selection listener and any work it posts run before the next step.
        idle();
    }

    private static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    /** The next activity of that class that `from` started, skipping others; null if none. */
    private static Intent next(Activity from, Class<?> type) {
        // Consumes started intents until one of the wanted class; others are dropped, so a later
        // call cannot find them.
        for (Intent i; (i = shadowOf(from).getNextStartedActivity()) != null; ) {
            if (i.getComponent().getClassName().equals(type.getName())) {
                return i;
            }
        }
        return null;
    }

    private static boolean progressShowing() {
        // True while any shown ProgressDialog is still on screen.
        for (Dialog d : ShadowDialog.getShownDialogs()) {
            if (d instanceof ProgressDialog && d.isShowing()) {
                return true;
            }
        }
        return false;
    }

    private static JsonObject lastOrder() {
        JsonArray orders = backend.state().getAsJsonArray("orders");
        // The most recently added order; with no orders this get throws.
        return orders.get(orders.size() - 1).getAsJsonObject();
    }

    private static Calendar calendar(int days) {
        Calendar c = Calendar.getInstance();
        // Adding days rolls over into the next month or year as needed.
        c.add(Calendar.DAY_OF_MONTH, days);
        return c;
    }

    private static String day(int days) {
        // Formats the date the way the backend stores delivery dates.
        return new SimpleDateFormat("yyyy-MM-dd").format(calendar(days).getTime());
    }

    private static String expiry(Calendar c) {
        // Month as two digits from 01 to 12, then the last two digits of the year, in the "MM/yy"
        // form the card check reads.
        return String.format("%02d/%02d", c.get(Calendar.MONTH) + 1, c.get(Calendar.YEAR) % 100);
    }
}
