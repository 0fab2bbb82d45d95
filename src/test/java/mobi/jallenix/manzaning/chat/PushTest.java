/*
 * Tests of the Firebase messaging service, driven through its own entry points. Each test signs
 * in, may open a screen, and may change the test backend with post. It then builds a RemoteMessage
 * from a Bundle and passes it to receive. receive cancels every posted notification, creates a
 * fresh service, runs onMessageReceived on a worker thread, waits for it and rethrows its failure.
 * Assertions read the shadow NotificationManager, the saved intent behind the notification's
 * content PendingIntent, the views of open screens, and events a Recorder collects on the default
 * EventBus. Because receive clears notifications first, an empty list or a single latest()
 * notification always belongs to the last message handed over.
 */
package mobi.jallenix.manzaning.chat;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.google.firebase.messaging.RemoteMessage;
import com.google.gson.JsonObject;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

import mobi.jallenix.manzaning.AppTestCase;
import mobi.jallenix.manzaning.R;
import mobi.jallenix.manzaning.activities.ClientChatActivity;
import mobi.jallenix.manzaning.activities.MainBusinessActivity;
import mobi.jallenix.manzaning.activities.MainClientActivity;
import mobi.jallenix.manzaning.activities.NotificationsActivity;
import mobi.jallenix.manzaning.api.model.Chat;
import mobi.jallenix.manzaning.api.model.PostPush;
import mobi.jallenix.manzaning.events.OnGenericPushReceptionEvent;
import mobi.jallenix.manzaning.events.OnShowBusinessActivatedDialogEvent;
import mobi.jallenix.manzaning.events.OnUpdateBusinessBadges;
import mobi.jallenix.manzaning.notifications.MyFirebaseMessagingService;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

/**
 * Push: the test does Firebase's part, handing the service a RemoteMessage on a worker thread
 * as the host does, and checks the notification, its intent and the events the code posts.
 */
public class PushTest extends AppTestCase {

    /**
     * Client account shared by the tests that sign in as a client; its password "cliente123" is
     * repeated at each loginAs call.
     */
    private static final String CLIENT = "cliente@example.com";

    @Test
    public void aChatMessageRefreshesTheOpenChatOrNotifiesWithTheChatToOpen() throws Exception {
        loginAs(CLIENT, "cliente123");
        ClientChatActivity chat = ChatTest.openClientChat();
        ListView messages = chat.findViewById(R.id.list);
        // Waits until the chat shows the two messages it holds before the push, so the refresh the
        // push causes can be told apart from the first load.
        waitFor(() -> messages.getAdapter().getCount() == 2);

        String business = ChatTest.token("tienda@example.com", "tienda123");
        // The shop stores the message on the backend first, so the reload the push triggers has
        // something new to fetch.
        post("/chat/message-create.php", "email", "tienda@example.com", "token", business, "cid", "c2",
                "type", "text", "text", "Te lo dejo preparado");
        // The data pairs carry the chat id, the badge count and an alert text; the chat with cid
        // "c2" is the one open on screen.
        receive(message("Te lo dejo preparado", "chatID", "c2", "badge", "1", "alert_and", "Frutas Ana: Te lo dejo preparado"));
        waitFor(() -> ChatTest.shown(messages).contains("Te lo dejo preparado"));
        // With the chat on screen the service refreshes it and posts no notification; the list
        // starts empty because receive cancelled all notifications.
        assertTrue(notifications().isEmpty());

    }

    @Test
    public void aChatMessageWithNoChatOpenNotifiesWithTheChatToOpen() throws Exception {
        loginAs(CLIENT, "cliente123");
        // No chat screen is open here, so the same kind of push must end up as a notification
        // instead of a refresh.
        receive(message("¿Lo recoges hoy?", "chatID", "c2", "badge", "2", "alert_and", "Frutas Ana: ¿Lo recoges hoy?"));
        waitFor(() -> !notifications().isEmpty());
        Notification notification = latest();
        assertEquals("Frutas Ana", notification.extras.getString(Notification.EXTRA_TITLE));
        assertEquals("Frutas Ana: ¿Lo recoges hoy?", text(notification));
        // The saved intent is what tapping the notification would start: the client chat screen,
        // with the Chat to open in the "args.chat" extra.
        Intent open = shadowOf(notification.contentIntent).getSavedIntent();
        assertEquals(ClientChatActivity.class.getName(), open.getComponent().getClassName());
        assertEquals("c2", ((Chat) open.getParcelableExtra("args.chat")).getCid());
    }

    @Test
    public void aChatPushWhileADeleteAwaitsItsAnswerStillDeletesTheChatPressed() throws Exception {
        loginAs(CLIENT, "cliente123");
        ListView list = ChatTest.openChatsTab(launch());
        // Long-pressing row 0 opens the delete confirmation, which stays unanswered while the push
        // below changes the list.
        list.getOnItemLongClickListener().onItemLongClick(list, null, 0, 0);
        AlertDialog confirm = (AlertDialog) ShadowDialog.getLatestDialog();

        // a newer message in another chat puts that chat first
        String client = ChatTest.token(CLIENT, "cliente123");
        // Opens a new chat with the shop whose sid is "2"; the cid the backend assigns is read
        // from the answer.
        String cid = post("/chat/chat-create.php", "email", CLIENT, "token", client, "sid", "2")
                .getAsJsonObject("chat").get("cid").getAsString();
        post("/chat/message-create.php", "email", CLIENT, "token", client, "cid", cid, "type", "text", "text", "¿Tenéis pollo?");
        receive(message("¿Tenéis pollo?", "chatID", cid, "badge", "1"));
        // The push reloads the list to two rows, and the new chat now sits first, at the row that
        // was long-pressed.
        waitFor(() -> list.getAdapter().getCount() == 2);

        // Confirming only now checks that the delete targets the chat pressed before the reload,
        // not whatever row 0 holds at confirm time.
        confirm.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        waitFor(() -> list.getAdapter().getCount() == 1);
        // The single row left is the newly created chat, shown under that shop's name, so the
        // originally pressed chat was the one removed.
        assertTrue(ChatTest.shown(list).contains("Carnicería Hermanos López"));
    }

    @Test
    public void chatStatusRefreshesTheOpenChatSoTheReadMarkShows() throws Exception {
        loginAs(CLIENT, "cliente123");
        ClientChatActivity chat = ChatTest.openClientChat();
        ListView messages = chat.findViewById(R.id.list);
        waitFor(() -> messages.getAdapter().getCount() == 2);
        ((EditText) chat.findViewById(R.id.edit_chat)).setText("¿Me guardas dos?");
        chat.findViewById(R.id.btn_send).performClick();
        // Sending adds a third row at position 2, the client's own message, whose read mark starts
        // hidden.
        waitFor(() -> messages.getAdapter().getCount() == 3);
        assertEquals(View.GONE, messages.getAdapter().getView(2, null, messages).findViewById(R.id.readed).getVisibility());

        String business = ChatTest.token("tienda@example.com", "tienda123");
        // The shop fetches the chat's messages as the business profile, which is what lets the
        // read mark of the client's message turn visible after the reload.
        post("/chat/chats-messages.php", "email", "tienda@example.com", "token", business, "cid", "c2", "profile", "business");
        // Data-only message (null body) of type chatStatus: it must reload the open chat and post
        // no notification.
        receive(message(null, "mtype", "chatStatus", "chatID", "c2"));
        waitFor(() -> messages.getAdapter().getView(2, null, messages).findViewById(R.id.readed).getVisibility() == View.VISIBLE);
        assertTrue(notifications().isEmpty());
    }

    @Test
    public void aTicketPushNotifiesWithTheChatToOpen() throws Exception {
        loginAs(CLIENT, "cliente123");
        // A ticket push that carries a body must notify with that body and open the client chat
        // screen.
        receive(message("Tienes un ticket nuevo", "mtype", "ticket", "chatID", "c2"));
        waitFor(() -> notifications().size() == 1);
        assertEquals("Tienes un ticket nuevo", text(latest()));
        assertEquals(ClientChatActivity.class.getName(), shadowOf(latest().contentIntent).getSavedIntent().getComponent().getClassName());
    }

    @Test
    public void aTicketPushOfDataOnlyNotifiesToo() throws Exception {
        loginAs(CLIENT, "cliente123");
        // The same ticket push with no notification part still notifies, so the service builds the
        // notification from the data alone.
        receive(message(null, "mtype", "ticket", "chatID", "c2"));
        waitFor(() -> notifications().size() == 1);
        assertEquals(ClientChatActivity.class.getName(), shadowOf(latest().contentIntent).getSavedIntent().getComponent().getClassName());
    }

    @Test
    public void orderPaidAndShopValidatedPushesNotifyTheShop() throws Exception {
        loginAs("tienda@example.com", "tienda123");
        // Subscribing before the first receive lets the Recorder catch events from both messages
        // of this test in the order they were posted.
        List<Object> events = subscribe();
        receive(message("Pedido P12 pagado", "mtype", "order-paid", "order_reference", "P12"));
        Notification paid = latest();
        assertEquals("Pedido P12 pagado", text(paid));
        assertEquals(MainBusinessActivity.class.getName(), shadowOf(paid.contentIntent).getSavedIntent().getComponent().getClassName());
        // Index 0 is the paid order's badge event, asking the shop's home to show its badge.
        assertTrue(((OnUpdateBusinessBadges) events.get(0)).mustShowBadge());

        // A data-only message whose dashed keys ("business-name", "business-image") arrive as the
        // PostPush fields with underscores.
        receive(message(null, "mtype", "businessValidated", "business-name", "Frutas Ana", "business-image", "/img/shop1.png"));
        Notification validated = latest();
        // The title comes from a string resource and the text is the business name, since this
        // message has no body of its own.
        assertEquals(RuntimeEnvironment.getApplication().getString(R.string.business_activated_start),
                validated.extras.getString(Notification.EXTRA_TITLE));
        assertEquals("Frutas Ana", text(validated));
        Intent intent = shadowOf(validated.contentIntent).getSavedIntent();
        // The intent carries a flag and the parsed PostPush, so the shop's home can show the
        // activation on opening.
        assertTrue(intent.getBooleanExtra("args.shop.activated", false));
        assertEquals("Frutas Ana", ((PostPush) intent.getParcelableExtra("args.shop.activated.push")).getBusiness_name());
        // Index 1 because the event list keeps growing across messages; receive clears
        // notifications but not recorded events.
        assertEquals("/img/shop1.png", ((OnShowBusinessActivatedDialogEvent) events.get(1)).getPush().getBusiness_image());
    }

    @Test
    public void clickActionAndGenericPushesOpenTheirScreens() throws Exception {
        loginAs(CLIENT, "cliente123");
        List<Object> events = subscribe();
        // A push with click-action and redirect opens the client home with the redirect in an
        // extra and posts no event.
        receive(message("Nuevas ofertas", "click-action", "OPEN", "redirect", "shopapp://promotions"));
        Notification redirect = latest();
        Intent intent = shadowOf(redirect.contentIntent).getSavedIntent();
        assertEquals(MainClientActivity.class.getName(), intent.getComponent().getClassName());
        assertEquals("shopapp://promotions", intent.getStringExtra("redirect"));
        assertTrue(events.isEmpty());

        // A message with a body and no data at all takes the generic path: the notifications
        // screen plus a generic event, which lands at index 0 because the redirect push posted
        // none.
        receive(message("Hoy abrimos hasta tarde"));
        Notification generic = latest();
        assertEquals("Hoy abrimos hasta tarde", text(generic));
        assertEquals(NotificationsActivity.class.getName(), shadowOf(generic.contentIntent).getSavedIntent().getComponent().getClassName());
        assertEquals("Hoy abrimos hasta tarde", ((OnGenericPushReceptionEvent) events.get(0)).getPush().getAlert());
    }

    @Test
    public void aSupportPushShowsTheSupportBadgeOfTheHome() throws Exception {
        loginAs(CLIENT, "cliente123");
        // The home must be running for the badge on it to be updated by the push.
        MainClientActivity home = (MainClientActivity) launch();
        // support "1" marks the message as a support chat message; the badge count "3" is shown on
        // the home's support badge.
        receive(message("Soporte: te hemos respondido", "chatID", "c1", "support", "1", "badge", "3"));
        TextView badge = home.findViewById(R.id.support_chat_badge);
        waitFor(() -> badge.getVisibility() == View.VISIBLE);
        assertEquals("3", badge.getText().toString());
    }

    @Test
    public void supportAndChatPushesUpdateTheBadgesOfTheShopsHome() throws Exception {
        loginAs("tienda@example.com", "tienda123");
        MainBusinessActivity home = (MainBusinessActivity) launch();
        // Waits for the options menu to exist, since the support push toggles a menu item.
        waitFor(() -> ChatTest.menu(home).findItem(R.id.ic_info) != null);
        receive(message("Soporte: te hemos respondido", "chatID", "s1", "support", "1", "badge", "1"));
        // On the shop's home a support push shows the ic_info_notif menu item rather than a badge
        // view.
        waitFor(() -> ChatTest.menu(home).findItem(R.id.ic_info_notif).isVisible());
        // A plain chat push to a shop sets the chats badge to its badge count and also notifies.
        receive(message("Nuevo mensaje", "chatID", "c2", "badge", "4"));
        TextView chats = home.findViewById(R.id.chat_badge);
        waitFor(() -> chats.getVisibility() == View.VISIBLE);
        assertEquals("4", chats.getText().toString());
        waitFor(() -> !notifications().isEmpty());
        assertEquals("Lucía García Pérez", latest().extras.getString(Notification.EXTRA_TITLE));
        // For a shop account the chat notification opens the business chat screen, not the client
        // one.
        assertEquals(mobi.jallenix.manzaning.activities.BusinessChatActivity.class.getName(),
                shadowOf(latest().contentIntent).getSavedIntent().getComponent().getClassName());
    }

    @Test
    public void aNewTokenOfASignedInClientReachesTheBackend() throws Exception {
        loginAs(CLIENT, "cliente123");
        // A new FCM token arrives outside a message, so the service is created directly and
        // onNewToken called.
        MyFirebaseMessagingService service = Robolectric.setupService(MyFirebaseMessagingService.class);
        service.onNewToken("fcm-token-42");
        // The upload runs asynchronously, so the test waits until the backend's account holds the
        // token.
        waitFor(() -> account(CLIENT).toString().contains("fcm-token-42"));
        assertTrue(account(CLIENT).toString().contains("\"platform\":\"android\""));
    }

    // ---------------------------------------------------------------- PostPush parsing

    @Test
    public void aJsonBodyIsThePushAndTheNotificationsClickActionWins() throws Exception {
        loginAs(CLIENT, "cliente123");
        List<Object> events = subscribe();
        // The body is a JSON object; its keys become the push fields, so the alert and redirect
        // come from the JSON.
        Bundle bundle = notificationBundle("{\"alert\":\"Oferta en Frutas Ana\",\"redirect\":\"shopapp://shop?sid=1\"}");
        // A click action on the notification part decides the path here, sending the push to the
        // redirect handling.
        bundle.putString("gcm.n.click_action", "OPEN_SHOP");
        receive(new RemoteMessage(bundle));
        Intent intent = shadowOf(latest().contentIntent).getSavedIntent();
        assertEquals("shopapp://shop?sid=1", intent.getStringExtra("redirect"));
        assertEquals("Oferta en Frutas Ana", text(latest()));
        // No event is posted for the redirect path, as in the click-action test.
        assertTrue(events.isEmpty());
    }

    @Test
    public void dataKeysBecomeFieldsWithUnderscoresAndUnknownKeysAreDropped() throws Exception {
        loginAs("tienda@example.com", "tienda123");
        List<Object> events = subscribe();
        // "color" is not a PostPush field and is dropped; the body becomes the alert.
        receive(message("Tu tienda está activa", "mtype", "businessValidated", "business-name", "Frutas Ana",
                "color", "verde"));
        PostPush push = ((OnShowBusinessActivatedDialogEvent) events.get(0)).getPush();
        assertEquals("Frutas Ana", push.getBusiness_name());
        assertEquals("Tu tienda está activa", push.getAlert());
        // Without a chatID pair the push reports no chat and no support flag.
        assertNull(push.getChatID());
        assertTrue(push.hasChatID() == false && push.isSupport() == false);
    }

    // ---------------------------------------------------------------- helpers

    /** A notification message whose body is the alert, with the given data pairs. */
    private static RemoteMessage message(String body, String... data) {
        // A null body gives a data-only bundle with no notification keys at all.
        Bundle bundle = body == null ? new Bundle() : notificationBundle(body);
        // Data come as key, value pairs; an odd count makes data[i + 1] throw
        // ArrayIndexOutOfBoundsException.
        for (int i = 0; i < data.length; i += 2) {
            bundle.putString(data[i], data[i + 1]);
        }
        return new RemoteMessage(bundle);
    }

    private static Bundle notificationBundle(String body) {
        Bundle bundle = new Bundle();
        // These two notification keys mark the bundle as having a notification part, with the body
        // as its text.
        bundle.putString("gcm.n.e", "1");
        bundle.putString("gcm.n.body", body);
        return bundle;
    }

    /** Hands the message to the service on a worker thread, as Firebase does. */
    private static void receive(RemoteMessage message) throws Exception {
        ((NotificationManager) RuntimeEnvironment.getApplication().getSystemService(Context.NOTIFICATION_SERVICE)).cancelAll();
        // A fresh service per message, so no state carries over between receives.
        MyFirebaseMessagingService service = Robolectric.setupService(MyFirebaseMessagingService.class);
        // One-slot array so the worker's lambda can hand a failure back to the test thread.
        Throwable[] failure = new Throwable[1];
        Thread worker = new Thread(() -> {
            try {
                service.onMessageReceived(message);
            } catch (Throwable e) {
                failure[0] = e;
            }
        });
        worker.start();
        // Joining makes sure the service has finished handling the message before any check runs.
        worker.join();
        // A throw inside the service is otherwise lost on the worker thread; rethrowing fails the
        // test with it as the cause.
        if (failure[0] != null) throw new AssertionError(failure[0]);
        waitFor(() -> true);
    }

    private static List<Notification> notifications() {
        NotificationManager manager = (NotificationManager) RuntimeEnvironment.getApplication().getSystemService(Context.NOTIFICATION_SERVICE);
        // Everything posted since receive's cancelAll, read from the shadow NotificationManager.
        return shadowOf(manager).getAllNotifications();
    }

    /** The one notification shown since the last message was handed over. */
    private static Notification latest() {
        // Exactly one: a message that posts none or two fails here rather than returning the wrong
        // one.
        assertEquals(1, notifications().size());
        return notifications().get(0);
    }

    private static String text(Notification notification) {
        // EXTRA_TEXT is a CharSequence and may be absent, which gives null.
        CharSequence text = notification.extras.getCharSequence(Notification.EXTRA_TEXT);
        return text == null ? null : text.toString();
    }

    private static JsonObject account(String email) {
        // Linear search of the backend's accounts by email; an unknown email fails with an
        // AssertionError.
        for (com.google.gson.JsonElement a : backend.state().getAsJsonArray("accounts")) {
            if (email.equals(a.getAsJsonObject().get("email").getAsString())) return a.getAsJsonObject();
        }
        throw new AssertionError("no account " + email);
    }

    /** Records the push events the service posts, as the app's screens receive them. */
    private static List<Object> subscribe() {
        Recorder recorder = new Recorder();
        // Registers on the default bus; the returned list is the Recorder's own, so events posted
        // later keep appearing in it.
        EventBus.getDefault().register(recorder);
        return recorder.events;
    }

    /**
     * EventBus from greenrobot finds subscribers by public methods named onEvent, one per event
     * type, so the class and the methods are public.
     */
    public static class Recorder {
        /**
         * Events in the order the bus delivered them; tests read them by index.
         */
        final List<Object> events = new ArrayList<>();

        public void onEvent(OnUpdateBusinessBadges event) {
            events.add(event);
        }

        public void onEvent(OnShowBusinessActivatedDialogEvent event) {
            events.add(event);
        }

        public void onEvent(OnGenericPushReceptionEvent event) {
            events.add(event);
        }
    }
}
