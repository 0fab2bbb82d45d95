/*
 * Drives the shop side of the app end to end under Robolectric against the test backend: contract
 * signing and payment, the periodic contract recheck, the profile tab with holidays, billing data
 * and logout, and the shop-activated dialog reached by push, notification and deep link. Each test
 * logs in and marks the business walkthrough as shown so it is not started first. It then starts
 * screens from the intents the app queues and checks both the views and the backend's JSON
 * records. The PostingWebView shadow captures the payment post, and post() replays it over HTTP.
 * Intent and record helpers come from ShopSetupTest.
 */
package mobi.jallenix.manzaning.business;

import static mobi.jallenix.manzaning.business.ShopSetupTest.awaitStart;
import static mobi.jallenix.manzaning.business.ShopSetupTest.shop;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.Switch;

import com.google.firebase.messaging.RemoteMessage;

import com.google.gson.JsonObject;

import java.io.InputStream;
import java.lang.reflect.Field;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.time.Duration;

import mobi.jallenix.manzaning.AppTestCase;
import mobi.jallenix.manzaning.R;
import mobi.jallenix.manzaning.activities.BusinessEditProfileActivity;
import mobi.jallenix.manzaning.activities.BusinessInfoEditActivity;
import mobi.jallenix.manzaning.activities.BusinessPaymentWebViewActivity;
import mobi.jallenix.manzaning.activities.BusinessSubscriptionActivity;
import mobi.jallenix.manzaning.activities.ClientChatActivity;
import mobi.jallenix.manzaning.activities.MainBusinessActivity;
import mobi.jallenix.manzaning.activities.MainClientActivity;
import mobi.jallenix.manzaning.activities.PushRedirectActivity;
import mobi.jallenix.manzaning.notifications.MyFirebaseMessagingService;
import mobi.jallenix.manzaning.utils.Utils;
import mobi.jallenix.manzaning.views.BusinessActivatedDialog;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowWebView;

/** Contract, shop profile, shop activated. */
@Config(shadows = ShopAccountTest.PostingWebView.class)
public class ShopAccountTest extends AppTestCase {

    /**
     * Both contract flags are set to "1" on the backend record before login, so the home starts
     * the subscription screen. The first press signs the contract: the flag becomes "0", a
     * signature date appears, and the same screen reopens as the payment step. The second press
     * opens the payment WebView. Loading must leave that activity open and the contract still
     * unpaid.
     */
    @Test
    public void theHomeAsksForTheContractWhoseSignatureIsStoredAndWhosePaymentStaysUnpaid() throws Exception {
        JsonObject contract = shop("1").getAsJsonObject("contract");
        contract.addProperty("contract_need_signature", "1");
        contract.addProperty("contract_need_payment", "1");
        loginAs("tienda@example.com", "tienda123");
        Utils.setWalkthroughBeenShownBusiness(RuntimeEnvironment.getApplication());
        Activity home = launch();
        assertEquals(MainBusinessActivity.class, home.getClass());

        Activity sign = start(awaitStart(BusinessSubscriptionActivity.class));
        String terms = texts(sign.getWindow().getDecorView());
        assertTrue(terms, terms.contains("ACTIVAR") && terms.contains("Mensual") && terms.contains("5.0%"));
        click(sign, R.id.main_btn_subscription_activity);
        Activity pay = start(awaitStart(BusinessSubscriptionActivity.class));
        assertTrue(sign.isFinishing());
        assertEquals("0", contract.get("contract_need_signature").getAsString());
        assertFalse(contract.get("contract_signature_date").isJsonNull());
        assertTrue(texts(pay.getWindow().getDecorView()).contains("PAGAR"));

        click(pay, R.id.main_btn_subscription_activity);
        Activity web = start(awaitStart(BusinessPaymentWebViewActivity.class));
        assertEquals(backend.url() + "/braintree-tpv/pomario-app-tpv.php", PostingWebView.url);
        String body = new String(PostingWebView.data, StandardCharsets.UTF_8);
        assertTrue(body, body.contains("contract_id=k1") && body.contains("amount=35.0"));
        // The shadow only records the post, so the body is sent here as the WebView would send it,
        // to read the page the backend answers with.
        String page = post(PostingWebView.url, PostingWebView.data);
        assertTrue(page, page.contains("Pago pendiente"));
        WebView view = web.findViewById(R.id.webview_payment_webview);
        // Fires the page-finished callback by hand with the posted URL, since nothing loads under
        // Robolectric. This is the point where the activity would react to the page.
        shadowOf(view).getWebViewClient().onPageFinished(view, PostingWebView.url);
        assertFalse(web.isFinishing());
        assertEquals("1", contract.get("contract_need_payment").getAsString());
    }

    /**
     * The home is built through a controller so the same instance can be paused and resumed.
     * awaitStart consumes the subscription start from setup, so only later starts are counted.
     * 4h59m and 5h01m ago are 17,940,000 and 18,060,000 ms, either side of five hours (18,000,000
     * ms).
     */
    @Test
    public void theContractIsCheckedAgainOnlyAfterFiveHours() throws Exception {
        shop("1").getAsJsonObject("contract").addProperty("contract_need_signature", "1");
        loginAs("tienda@example.com", "tienda123");
        Utils.setWalkthroughBeenShownBusiness(RuntimeEnvironment.getApplication());
        ActivityController<MainBusinessActivity> home = Robolectric.buildActivity(MainBusinessActivity.class).setup();
        awaitStart(BusinessSubscriptionActivity.class);

        seenHoursAgo(home.get(), 4, 59);
        home.pause().resume();
        settle();
        // nextOrNull drains every start queued since, so null means this resume started no
        // subscription screen.
        assertNull(ShopSetupTest.nextOrNull(i -> i.getComponent().getClassName().equals(BusinessSubscriptionActivity.class.getName())));

        seenHoursAgo(home.get(), 5, 1);
        home.pause().resume();
        awaitStart(BusinessSubscriptionActivity.class);
    }

    /** Moves the home's last contract check back in time (the clock can't be moved here). */
    private static void seenHoursAgo(MainBusinessActivity home, int hours, int minutes) throws Exception {
        // Set by reflection because the test has no other way to move it. The value must be on the
        // System.currentTimeMillis scale, as the subtraction below is; for example, 5 hours 1
        // minute stores now minus 18,060,000.
        Field lastSeen = MainBusinessActivity.class.getDeclaredField("lastSeenSubscription");
        lastSeen.setAccessible(true);
        lastSeen.set(home, System.currentTimeMillis() - Duration.ofHours(hours).plusMinutes(minutes).toMillis());
    }

    /**
     * Waiting for the shop's address shows the profile tab has loaded. On the holidays switch,
     * cancelling the question keeps it off and "0" on the backend, confirming stores "1", and a
     * second click goes back to "0" without a dialog being answered. The edit menu then opens the
     * info form with EXTRA_CANGOBACK true.
     */
    @Test
    public void theShopProfileShowsItsSettingsStoresHolidaysAndAccountDataAndLogsOut() throws Exception {
        loginAs("tienda@example.com", "tienda123");
        Utils.setWalkthroughBeenShownBusiness(RuntimeEnvironment.getApplication());
        Activity home = launch();
        click(home, R.id.tab_user);
        waitFor(() -> texts(home.getWindow().getDecorView()).contains("Calle de Augusto Figueroa"));
        JsonObject shop = shop("1");

        // dismissing the holidays question leaves the switch off
        click(home, R.id.switch_closed_holydays);
        // cancel() rather than a button covers closing the question without an answer.
        ShadowDialog.getLatestDialog().cancel();
        idle();
        assertFalse(((Switch) home.findViewById(R.id.switch_closed_holydays)).isChecked());
        assertEquals("0", shop.get("on_holidays").getAsString());

        click(home, R.id.switch_closed_holydays);
        tap(((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE));
        waitFor(() -> "1".equals(shop.get("on_holidays").getAsString()));
        click(home, R.id.switch_closed_holydays);
        waitFor(() -> "0".equals(shop.get("on_holidays").getAsString()));

        shadowOf(home).clickMenuItem(R.id.ic_edit);
        Intent edit = awaitStart(BusinessInfoEditActivity.class);
        assertTrue(edit.getBooleanExtra(BusinessInfoEditActivity.EXTRA_CANGOBACK, false));

        click(home, R.id.btn_account_detail);
        Activity account = start(awaitStart(BusinessEditProfileActivity.class));
        // The CIF arrives from the backend after the screen starts, hence the wait. Saving must
        // reach both the backend record and the locally stored business data read by
        // Utils.getBusinessData.
        waitFor(() -> "B12345678".equals(((EditText) account.findViewById(R.id.edit_cif)).getText().toString()));
        assertEquals("Ana Martín", ((EditText) account.findViewById(R.id.edit_name)).getText().toString());
        ((EditText) account.findViewById(R.id.edit_bankaccount)).setText("ES9121000418450200051332");
        ((EditText) account.findViewById(R.id.edit_billingaddress)).setText("Carrer de Pelai 1, Barcelona");
        click(account, R.id.btn_save);
        waitFor(account::isFinishing);
        assertEquals("ES9121000418450200051332", shop.get("cc").getAsString());
        assertEquals("Carrer de Pelai 1, Barcelona", shop.get("cc_address").getAsString());
        assertEquals("ES9121000418450200051332", Utils.getBusinessData(account).getBillingAccount());

        // A fresh profile screen hosts the logout. Afterwards the user is not logged in and the
        // client home has been started.
        Activity again = start(new Intent(home, BusinessEditProfileActivity.class));
        settle();
        click(again, R.id.btn_logout);
        assertFalse(Utils.isLogged(again));
        ShopSetupTest.next(MainClientActivity.class);
    }

    /**
     * The body field carries the JSON message with mtype businessValidated and the shop name.
     * Delivery runs on its own thread and is joined, and the dialog is then awaited. Sharing to
     * Twitter keeps the dialog and shows its close button. Support chat closes it and opens a
     * support chat. The notification the push posted reopens the home with the dialog.
     */
    @Test
    public void aShopActivatedPushShowsTheDialogWhoseButtonsShareAndOpenSupport() throws Exception {
        loginAs("tienda@example.com", "tienda123");
        Utils.setWalkthroughBeenShownBusiness(RuntimeEnvironment.getApplication());
        Activity home = launch();
        Bundle payload = new Bundle();
        payload.putString("gcm.n.e", "1");
        payload.putString("gcm.n.body", "{\"mtype\":\"businessValidated\",\"business-name\":\"Frutas Ana\",\"business-image\":\"\"}");
        MyFirebaseMessagingService service = Robolectric.setupService(MyFirebaseMessagingService.class);
        Thread delivery = new Thread(() -> service.onMessageReceived(new RemoteMessage(payload)));
        delivery.start();
        delivery.join();
        waitFor(() -> activatedDialog() != null);
        Dialog dialog = activatedDialog();
        assertTrue(texts(dialog.getWindow().getDecorView()).contains("Frutas Ana"));

        tap(dialog.findViewById(R.id.share_twitter_business_activated));
        Intent tweet = ShopSetupTest.next(i -> Intent.ACTION_VIEW.equals(i.getAction()));
        assertTrue(tweet.getDataString().startsWith("https://twitter.com/intent/tweet?text="));
        assertEquals(View.VISIBLE, dialog.findViewById(R.id.business_activated_close_dialog).getVisibility());

        tap(dialog.findViewById(R.id.chat_support_business_activated));
        assertFalse(dialog.isShowing());
        Intent chat = awaitStart(ClientChatActivity.class);
        assertTrue(chat.getBooleanExtra("extra.issupport", false));

        Notification notification = shadowOf((NotificationManager) home.getSystemService(Context.NOTIFICATION_SERVICE)).getAllNotifications().get(0);
        // Starting the intent saved in the notification's PendingIntent shows what tapping it
        // opens.
        Activity opened = start(shadowOf(notification.contentIntent).getSavedIntent());
        assertEquals(MainBusinessActivity.class, opened.getClass());
        assertTrue(texts(activatedDialog().getWindow().getDecorView()).contains("Frutas Ana"));
    }

    /**
     * The deep link goes through PushRedirectActivity, which starts the business home with the
     * dialog. The no-social-network button closes it, so activatedDialog returns null.
     */
    @Test
    public void aShopActivatedLinkShowsTheDialog() throws Exception {
        loginAs("tienda@example.com", "tienda123");
        Utils.setWalkthroughBeenShownBusiness(RuntimeEnvironment.getApplication());
        start(new Intent(Intent.ACTION_VIEW, Uri.parse("shopapp://shop/activated?name=Frutas%20Ana&image=x"))
                .setClassName(RuntimeEnvironment.getApplication(), PushRedirectActivity.class.getName()));
        start(awaitStart(MainBusinessActivity.class));
        assertNotNull(activatedDialog());
        assertTrue(texts(activatedDialog().getWindow().getDecorView()).contains("Frutas Ana"));
        tap(activatedDialog().findViewById(R.id.share_no_rrss_business_activated));
        assertNull(activatedDialog());
    }

    /**
     * With no image parameter, the home is built from the redirect's intent through a controller
     * so its lifecycle can be replayed. After the dialog is closed, a stop and restart must not
     * show it again.
     */
    @Test
    public void aShopActivatedLinkWithoutImageShowsTheDialogOnlyOnce() throws Exception {
        loginAs("tienda@example.com", "tienda123");
        Utils.setWalkthroughBeenShownBusiness(RuntimeEnvironment.getApplication());
        start(new Intent(Intent.ACTION_VIEW, Uri.parse("shopapp://shop/activated?name=Frutas%20Ana"))
                .setClassName(RuntimeEnvironment.getApplication(), PushRedirectActivity.class.getName()));
        ActivityController<MainBusinessActivity> home = Robolectric.buildActivity(MainBusinessActivity.class, awaitStart(MainBusinessActivity.class)).setup();
        idle();
        assertTrue(texts(activatedDialog().getWindow().getDecorView()).contains("Frutas Ana"));
        tap(activatedDialog().findViewById(R.id.share_no_rrss_business_activated));
        // leaving the app and coming back
        home.pause().stop().restart().resume();
        idle();
        assertNull(activatedDialog());
    }

    // ---------------------------------------------------------------- helpers

    /** Records what the payment page's WebView posts (Robolectric's WebView loads nothing). */
    @Implements(WebView.class)
    public static class PostingWebView extends ShadowWebView {
        /**
         * Static because Robolectric creates shadow instances itself, so the test reads the last
         * postUrl arguments from the class; data is the raw form body.
         */
        static String url;
        static byte[] data;

        /**
         * Replaces WebView.postUrl so the call is recorded instead of loading anything.
         */
        @Implementation
        protected void postUrl(String to, byte[] body) {
            url = to;
            data = body;
        }
    }

    /** Posts as the WebView would and returns the page. */
    private static String post(String url, byte[] body) throws Exception {
        // setDoOutput makes HttpURLConnection send a POST with the given body. getInputStream
        // throws an IOException on an error status, which fails the test.
        HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
        connection.setDoOutput(true);
        connection.getOutputStream().write(body);
        try (InputStream in = connection.getInputStream()) {
            return new String(in.readAllBytes(), StandardCharsets.UTF_8);
        }
    }

    /**
     * Returns the first BusinessActivatedDialog still showing among all dialogs shown so far, or
     * null. Tests use null both to wait for the dialog and to check that it closed.
     */
    private static Dialog activatedDialog() {
        for (Dialog dialog : ShadowDialog.getShownDialogs()) {
            if (dialog instanceof BusinessActivatedDialog && dialog.isShowing()) return dialog;
        }
        return null;
    }
}
