/*
 * Drives the chat screens end to end under Robolectric: a test signs an account in with loginAs,
 * launches the app, reaches a chat through the chats tab, drawer or toolbar menu, acts on the
 * views, then checks both the rendered texts and the backend's JSON state. When a test needs data
 * the screens cannot create, it first calls the backend endpoints through post with a token from
 * token, before signing in and launching. The helpers look up chats and messages in the shared
 * backend state by chat id, kind or client. They return the live Gson objects, so a test can also
 * edit that state in place.
 */
package mobi.jallenix.manzaning.chat;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.Switch;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import mobi.jallenix.manzaning.AppTestCase;
import mobi.jallenix.manzaning.MyApplication;
import mobi.jallenix.manzaning.R;
import mobi.jallenix.manzaning.activities.AddTicketActivity;
import mobi.jallenix.manzaning.activities.BusinessChatActivity;
import mobi.jallenix.manzaning.activities.CheckoutActivity;
import mobi.jallenix.manzaning.activities.ClientChatActivity;
import mobi.jallenix.manzaning.activities.MainBusinessActivity;
import mobi.jallenix.manzaning.activities.MainClientActivity;
import mobi.jallenix.manzaning.api.model.Chat;
import mobi.jallenix.manzaning.api.model.Message;
import mobi.jallenix.manzaning.utils.Utils;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** Client chats, business chats: from the app's start, against the backend replacement. */
public class ChatTest extends AppTestCase {

    /**
     * Account used by most tests; chatOf(kind) defaults to it, and deleting a chat must add it to
     * that chat's hidden_for list.
     */
    private static final String CLIENT = "cliente@example.com";

    // ---------------------------------------------------------------- client and business chats

    @Test
    public void clientChatsWithTheShopSendsTextPhotoAndCallAndDeletesTheChat() throws Exception {
        // Signing in before launch matters: the cast below to MainClientActivity only holds if
        // launch opens the client home.
        loginAs(CLIENT, "cliente123");
        MainClientActivity home = (MainClientActivity) launch();
        ListView list = openChatsTab(home);
        // The chat row shows both the shop name and the text of the chat's latest message.
        assertTrue(shown(list).contains("Frutas Ana"));
        assertTrue(shown(list).contains("Sí, hoy han llegado. ¿Te preparo un kilo?"));

        // A null view with position 0 opens the first chat. The result of follow is cast to
        // ClientChatActivity, so the click must start a client chat.
        list.performItemClick(null, 0, 0);
        ClientChatActivity chat = (ClientChatActivity) follow(home);
        // waitFor repeats the check until it holds, because the messages are not in the list right
        // after the activity starts.
        waitFor(() -> shown(chat.findViewById(R.id.list)).contains("¿tenéis manzanas reineta?"));
        // Message dates are rendered as day/month/two-digit year plus hours and minutes.
        assertTrue(shown(chat.findViewById(R.id.list)).contains("05/03/24 18:25"));

        ((EditText) chat.findViewById(R.id.edit_chat)).setText("Sí, un kilo por favor");
        chat.findViewById(R.id.btn_send).performClick();
        waitFor(() -> shown(chat.findViewById(R.id.list)).contains("Sí, un kilo por favor"));
        // A successful send empties the input, unlike the failed send in the last rule test, which
        // keeps it.
        assertEquals("", ((EditText) chat.findViewById(R.id.edit_chat)).getText().toString());

        chat.findViewById(R.id.btn_attach).performClick();
        // The attach button must start an ACTION_GET_CONTENT picker; that intent is reused below
        // to deliver the result.
        Intent picker = shadowOf(chat).getNextStartedActivity();
        assertEquals(Intent.ACTION_GET_CONTENT, picker.getAction());
        Uri picked = Uri.parse("content://media/external/images/1");
        // The shadow content resolver serves generated PNG bytes for the picked Uri, so the
        // activity can read a real image.
        shadowOf(chat.getContentResolver()).registerInputStream(picked, new ByteArrayInputStream(png()));
        shadowOf(chat).receiveResult(picker, Activity.RESULT_OK, new Intent().setData(picked));
        // The upload is checked in the backend's message list for chat c2, not in the view.
        waitFor(() -> types(messages("c2")).contains("image"));
        // a later gallery photo waits for no camera file
        settle();
        // A ByteArrayInputStream is used up once read, so fresh bytes are registered for the
        // second pick.
        shadowOf(chat.getContentResolver()).registerInputStream(picked, new ByteArrayInputStream(png()));
        shadowOf(chat).receiveResult(picker, Activity.RESULT_OK, new Intent().setData(picked));
        // Chat c2 starts with two messages, the sent text is index 2, and the first photo is index
        // 3, so a second photo lands at index 4.
        waitFor(() -> types(messages("c2")).lastIndexOf("image") == 4);

        View phone = chat.findViewById(R.id.btn_phonecall);
        // A shop chat shows the call button; the support chat below hides it.
        assertEquals(View.VISIBLE, phone.getVisibility());
        phone.performClick();
        // Calling starts an intent with a tel: Uri, and it also logs a "call" message in the chat.
        assertEquals(Uri.parse("tel:910000001"), shadowOf(chat).getNextStartedActivity().getData());
        waitFor(() -> types(messages("c2")).contains("call"));
        // Full order check: two seeded texts, the sent text, two photos and the call.
        assertEquals(List.of("text", "text", "text", "image", "image", "call"), types(messages("c2")));

        // The chat screen is closed, and the deletion is done from the home list's long-click
        // confirm dialog.
        chat.finish();
        list.getOnItemLongClickListener().onItemLongClick(list, null, 0, 0);
        ((android.app.AlertDialog) latestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // The row is gone from the list.
        waitFor(() -> list.getAdapter().getCount() == 0);
        // The chat stays in the backend state, marked hidden for this client.
        assertTrue(backend.state().toString().contains("\"hidden_for\":[\"" + CLIENT + "\"]"));
    }

    /**
     * A ticket that the shop created through the backend reaches the client's chat, and accepting
     * it fills the market cart.
     */
    @Test
    public void aTicketFromTheShopOpensTheTicketDialogAndAcceptingPutsItInTheCart() throws Exception {
        // Gets a business token without signing the app in, so the ticket exists before the
        // client's screens load.
        String business = token("tienda@example.com", "tienda123");
        post("/chat/new-create-ticket.php", "email", "tienda@example.com", "token", business, "cid", "c2",
                "name", "Pedido de fruta", "description", "Manzanas y peras", "price", "7.50");
        loginAs(CLIENT, "cliente123");
        ClientChatActivity chat = openClientChat();
        ListView messages = chat.findViewById(R.id.list);
        // Three rows: the two seeded messages plus the new ticket.
        waitFor(() -> messages.getAdapter().getCount() == 3);

        // The ticket row is built straight from the adapter at position 2, so its click listener
        // can be driven without layout.
        View row = messages.getAdapter().getView(2, null, messages);
        row.findViewById(R.id.msg_parent).performClick();
        Dialog ticket = latestDialog();
        // The expected price comes from Utils.getPrice(7.5), so the check follows the app's own
        // price format and not a fixed string.
        assertTrue(texts(ticket.getWindow().getDecorView()).contains(Utils.getPrice(7.5)));
        ticket.findViewById(R.id.btn_accept_ticket).performClick();

        // Accepting marks the cart as a ticket order for shop "1" and stores the backend's ticket
        // id in shop order 0.
        assertEquals("ticket", MyApplication.getMarketCarrito().getOrder_type());
        assertEquals("1", MyApplication.getMarketCarrito().getOrder_shop_orders().get(0).getShop_order_shop_id());
        assertTrue(MyApplication.getMarketCarrito().isTicketInOrder(0, ticketId("c2")));
        // A second dialog confirms the acceptance.
        assertTrue(texts(latestDialog().getWindow().getDecorView()).contains("Ticket aceptado"));
    }

    @Test
    public void askingForATicketOpensTheCheckoutOfAnInstantOrder() throws Exception {
        loginAs(CLIENT, "cliente123");
        ClientChatActivity chat = openClientChat();
        View ask = chat.findViewById(R.id.btn_ask_for_ticket);
        // The ask-for-ticket button becomes visible only some time after the chat opens, hence the
        // wait.
        waitFor(() -> ask.getVisibility() == View.VISIBLE);

        ask.performClick();
        // The checkout starts only after the backend call completes, so the test waits for the
        // started activity before following it.
        waitFor(() -> shadowOf(chat).peekNextStartedActivity() != null);
        Activity checkout = follow(chat);
        assertEquals(CheckoutActivity.class, checkout.getClass());
        // Asking creates an instant order in the backend for shop "1".
        assertEquals("1", backend.state().getAsJsonArray("instant_orders").get(0).getAsJsonObject().get("sid").getAsString());

        // an instant order has no market cart: a discount code is checked against its shop and total
        ((EditText) checkout.findViewById(R.id.edittet_discountcode)).setText("DESCUENTO10");
        click(checkout.findViewById(R.id.button_discountcode_apply));
        // Success is reported only through a toast, read from ShadowToast.
        waitFor(() -> "Código de descuento aplicado!".equals(ShadowToast.getTextOfLatestToast()));
    }

    @Test
    public void supportAndPersonalShopperChatsOpenFromTheDrawer() throws Exception {
        loginAs(CLIENT, "cliente123");
        MainClientActivity home = (MainClientActivity) launch();
        // Clears activities started during launch, so each peek below sees only the activity
        // started by the drawer click.
        shadowOf(home).clearNextStartedActivities();

        home.findViewById(R.id.chat_support).performClick();
        waitFor(() -> shadowOf(home).peekNextStartedActivity() != null);
        ClientChatActivity support = (ClientChatActivity) follow(home);
        waitFor(() -> shown(support.findViewById(R.id.list)).contains("Somos el equipo de soporte"));
        // Unlike a shop chat, the support chat has no call button.
        assertEquals(View.GONE, support.findViewById(R.id.btn_phonecall).getVisibility());
        ((EditText) support.findViewById(R.id.edit_chat)).setText("No encuentro mi pedido");
        support.findViewById(R.id.btn_send).performClick();
        waitFor(() -> shown(support.findViewById(R.id.list)).contains("No encuentro mi pedido"));
        // Chat c1 holds the support conversation; the sent text is its last backend message.
        assertEquals("No encuentro mi pedido", last(messages("c1")).get("text").getAsString());

        home.findViewById(R.id.search_at_manzaning).performClick();
        waitFor(() -> shadowOf(home).peekNextStartedActivity() != null);
        ClientChatActivity shopper = (ClientChatActivity) follow(home);
        ((EditText) shopper.findViewById(R.id.edit_chat)).setText("Busco turrón de Jijona");
        // In the personal shopper chat the ask-for-ticket button is waited for after typing and
        // before sending.
        waitFor(() -> shopper.findViewById(R.id.btn_ask_for_ticket).getVisibility() == View.VISIBLE);
        shopper.findViewById(R.id.btn_send).performClick();
        waitFor(() -> shown(shopper.findViewById(R.id.list)).contains("Busco turrón de Jijona"));
        // Sending stores a chat of kind "shopper" for the client, with sid "Zr9".
        assertEquals("Zr9", chatOf("shopper").get("sid").getAsString());
    }

    @Test
    public void theShopChargesATicketSendsAProductAndSwitchesCallsOff() throws Exception {
        String client = token(CLIENT, "cliente123");
        // The client buys product 2 through the backend first; this puts the product row that is
        // charged later into the shop's chat.
        post("/user/business-products-buy.php", "email", CLIENT, "token", client, "pid", "2");
        loginAs("tienda@example.com", "tienda123");
        MainBusinessActivity home = (MainBusinessActivity) launch();
        shadowOf(home).clearNextStartedActivities();
        ListView list = openChatsTab(home);
        list.performItemClick(null, 0, 0);
        BusinessChatActivity chat = (BusinessChatActivity) follow(home);
        ListView messages = chat.findViewById(R.id.list);
        // Three rows: the two seeded messages and the one from the purchase.
        waitFor(() -> messages.getAdapter().getCount() == 3);
        // A tutorial overlay sits on the activity's content view; its child at index 1 dismisses
        // it when clicked.
        View tutorial = chat.findViewById(android.R.id.content);
        assertTrue(shown(tutorial).contains("Aquí verás los chats con tus clientes"));
        ((android.view.ViewGroup) tutorial).getChildAt(1).performClick();
        assertFalse(shown(tutorial).contains("Aquí verás los chats con tus clientes"));

        chat.findViewById(R.id.btn_charge_order).performClick();
        // Charging an order opens AddTicketActivity; sending finishes it, which the test uses as
        // the sign that the send completed.
        AddTicketActivity charge = (AddTicketActivity) follow(chat);
        ((EditText) charge.findViewById(R.id.edit_ticket_ordername)).setText("Fruta de la semana");
        ((EditText) charge.findViewById(R.id.edit_price)).setText("12.40");
        charge.findViewById(R.id.btn_send).performClick();
        waitFor(charge::isFinishing);
        JsonObject ticket = last(messages("c2"));
        assertEquals("ticket", ticket.get("type").getAsString());
        // The typed "12.40" is stored as the number 12.4.
        assertEquals(12.4, ticket.get("price").getAsDouble(), 0.001);

        View row = messages.getAdapter().getView(2, null, messages);
        // The product row's own charge button opens AddTicketActivity prefilled with that
        // product's name.
        row.findViewById(R.id.btn_charge_order_mess).performClick();
        waitFor(() -> shadowOf(chat).peekNextStartedActivity() != null);
        AddTicketActivity product = (AddTicketActivity) follow(chat);
        assertEquals("Plátanos de Canarias 1 kg", ((EditText) product.findViewById(R.id.edit_ticket_ordername)).getText().toString());
        product.findViewById(R.id.btn_send).performClick();
        waitFor(product::isFinishing);
        assertEquals("Plátanos de Canarias 1 kg", last(messages("c2")).get("name").getAsString());
        // Sending unchanged keeps the product's name and its price 2.2.
        assertEquals(2.2, last(messages("c2")).get("price").getAsDouble(), 0.001);

        Switch calls = chat.findViewById(R.id.switch_calldisabled);
        // The switch starts checked, and clicking it sets call_disabled to "1" on shop 1 and
        // clears the check, so checked means calls are allowed.
        assertTrue(calls.isChecked());
        calls.performClick();
        waitFor(() -> "1".equals(shop1().get("call_disabled").getAsString()));
        // The switch is polled because it is unchecked only after the backend change is seen.
        waitFor(() -> !calls.isChecked());
    }

    @Test
    public void theShopsSupportChatOpensFromTheMenuWithItsUnreadBadge() throws Exception {
        String business = token("tienda@example.com", "tienda123");
        // Opens the shop's support chat through the backend, then appends an unread staff message
        // straight into the state JSON.
        post("/chat/open-chat-support.php", "email", "tienda@example.com", "token", business, "tz_offset", "60");
        JsonObject supportChat = chatOf("support", "tienda@example.com");
        supportChat.getAsJsonArray("messages").add(new Gson().fromJson("{\"id\":\"s9\",\"side\":\"staff\",\"origin\":\"support\","
                + "\"type\":\"text\",\"text\":\"Tu tienda ya está activa\",\"date\":\"2024-03-06 09:00:00\",\"readed\":\"0\"}", JsonObject.class));
        loginAs("tienda@example.com", "tienda123");
        MainBusinessActivity home = (MainBusinessActivity) launch();
        shadowOf(home).clearNextStartedActivities();
        // With an unread support message, the toolbar shows ic_info_notif and hides ic_info.
        waitFor(() -> menu(home).findItem(R.id.ic_info_notif) != null && menu(home).findItem(R.id.ic_info_notif).isVisible());
        assertFalse(menu(home).findItem(R.id.ic_info).isVisible());

        shadowOf(home).clickMenuItem(R.id.ic_info_notif);
        waitFor(() -> shadowOf(home).peekNextStartedActivity() != null);
        // The support chat opens in ClientChatActivity even for the shop account, and the charge
        // button stays hidden there.
        ClientChatActivity support = (ClientChatActivity) follow(home);
        waitFor(() -> shown(support.findViewById(R.id.list)).contains("Tu tienda ya está activa"));
        assertEquals(View.GONE, support.findViewById(R.id.btn_charge_order).getVisibility());
        // The appended message sits at index 1 of the support chat, and opening the chat marks it
        // read.
        assertEquals("1", supportChat.getAsJsonArray("messages").get(1).getAsJsonObject().get("readed").getAsString());
    }

    // ---------------------------------------------------------------- rules

    @Test
    public void theChatListShowsTheLastMessageDateAndUnreadCount() throws Exception {
        loginAs(CLIENT, "cliente123");
        MainClientActivity home = (MainClientActivity) launch();
        ListView list = openChatsTab(home);
        // chatAt reads the adapter's private list, so the model values are checked apart from how
        // the row renders them.
        Chat chat = chatAt(list, 0);
        assertEquals(1, chat.getUnread());
        // The list uses only the date part of the last message, as day/month/two-digit year.
        assertEquals("05/03/24", chat.getLastMessageDate());
        View row = list.getAdapter().getView(0, null, list);
        // The unread count of one is shown in the row's badge.
        assertEquals("1", ((android.widget.TextView) row.findViewById(R.id.chat_badge)).getText().toString());
        assertTrue(texts(row).contains("05/03/24"));
    }

    @Test
    public void messagesKeepTheirOrderAndTheOtherSidesMessagesBecomeReadWhenOpened() throws Exception {
        // Gets the shop's token before the app signs in as the client, for the shop-side list
        // check at the end.
        String business = token("tienda@example.com", "tienda123");
        loginAs(CLIENT, "cliente123");
        ClientChatActivity chat = openClientChat();
        ListView messages = chat.findViewById(R.id.list);
        waitFor(() -> messages.getAdapter().getCount() == 2);
        Message first = (Message) messages.getAdapter().getItem(0);
        Message second = (Message) messages.getAdapter().getItem(1);
        assertEquals("client", first.getOrigin());
        // The list keeps stored order: 18:20 from the client first, then 18:25.
        assertEquals("05/03/24 18:20", first.getDate());
        assertEquals("05/03/24 18:25", second.getDate());
        // Opening the chat marks the shop's message, index 1, as read in the backend.
        assertEquals("1", messages("c2").get(1).getAsJsonObject().get("readed").getAsString());
        // The chat list endpoint then reports no unread messages, both for the client and for the
        // shop's business profile.
        assertEquals(0, post("/chat/chats-list.php", "email", CLIENT, "token", token(CLIENT, "cliente123"), "tz_offset", "60")
                .getAsJsonArray("chat-list").get(0).getAsJsonObject().get("unread").getAsInt());
        assertEquals(0, post("/chat/chats-list.php", "email", "tienda@example.com", "token", business, "profile", "business")
                .getAsJsonArray("chat-list").get(0).getAsJsonObject().get("unread").getAsInt());
    }

    @Test
    public void aTicketAlreadyAcceptedOrPaidIsNotOfferedAgain() throws Exception {
        String business = token("tienda@example.com", "tienda123");
        post("/chat/new-create-ticket.php", "email", "tienda@example.com", "token", business, "cid", "c2",
                "name", "Pedido", "price", "3");
        loginAs(CLIENT, "cliente123");
        ClientChatActivity chat = openClientChat();
        ListView messages = chat.findViewById(R.id.list);
        waitFor(() -> messages.getAdapter().getCount() == 3);
        messages.getAdapter().getView(2, null, messages).findViewById(R.id.msg_parent).performClick();
        latestDialog().findViewById(R.id.btn_accept_ticket).performClick();
        // Counts shown dialogs after accepting, so the next click can be shown to add exactly one.
        int shown = ShadowDialog.getShownDialogs().size();

        messages.getAdapter().getView(2, null, messages).findViewById(R.id.msg_parent).performClick();
        assertEquals(shown + 1, ShadowDialog.getShownDialogs().size());
        assertTrue(texts(latestDialog().getWindow().getDecorView()).contains("Ticket aceptado"));
        // Clicking an accepted ticket again only shows the notice; the cart still holds a single
        // ticket.
        assertEquals(1, MyApplication.getMarketCarrito().getOrder_shop_orders().get(0).getShop_order_tickets().size());

        // Marks the ticket paid in the backend; posting OnReadedEvent for c2 on the EventBus makes
        // the open chat reload its messages.
        last(messages("c2")).addProperty("status", "paid");
        de.greenrobot.event.EventBus.getDefault().post(new mobi.jallenix.manzaning.events.OnReadedEvent("c2"));
        // The wait ends once the reloaded item carries the PAID status, and a click then shows the
        // already-paid error.
        waitFor(() -> ((Message) messages.getAdapter().getItem(2)).getTicketStatus() == Message.TicketStatus.PAID);
        messages.getAdapter().getView(2, null, messages).findViewById(R.id.msg_parent).performClick();
        assertTrue(texts(latestDialog().getWindow().getDecorView()).contains(chat.getString(R.string.error_order_already_paid)));
    }

    @Test
    public void emptyTextsAreNotSentAndTheBackendsErrorsAreShown() throws Exception {
        loginAs(CLIENT, "cliente123");
        ClientChatActivity chat = openClientChat();
        waitFor(() -> ((ListView) chat.findViewById(R.id.list)).getAdapter().getCount() == 2);
        ((EditText) chat.findViewById(R.id.edit_chat)).setText("   ");
        // Whitespace-only text is not sent, so c2 still has its two messages.
        chat.findViewById(R.id.btn_send).performClick();
        waitFor(() -> true);
        assertEquals(2, messages("c2").size());

        // Removes the second chat from the backend state. The error dialog that follows shows that
        // the open chat is gone.
        backend.state().getAsJsonArray("chats").remove(1);
        ((EditText) chat.findViewById(R.id.edit_chat)).setText("¿Seguís ahí?");
        chat.findViewById(R.id.btn_send).performClick();
        waitFor(() -> latestDialog() != null && texts(latestDialog().getWindow().getDecorView()).contains("El chat no existe."));
        // After the failed send the typed text stays in the input.
        assertEquals("¿Seguís ahí?", ((EditText) chat.findViewById(R.id.edit_chat)).getText().toString());
    }

    // ---------------------------------------------------------------- helpers

    /** Launches the app and opens the client's first chat from the chats tab. */
    static ClientChatActivity openClientChat() {
        // Needs a client account to be signed in, or the cast fails.
        MainClientActivity home = (MainClientActivity) launch();
        openChatsTab(home).performItemClick(null, 0, 0);
        return (ClientChatActivity) follow(home);
    }

    /** Checks the chats tab as the user does and waits for the chat list. */
    static ListView openChatsTab(Activity home) {
        // Clears earlier starts so that follow returns the chat opened from this list.
        shadowOf(home).clearNextStartedActivities();
        home.findViewById(R.id.tab_chats).performClick();
        // The list view does not exist until the tab has loaded, hence the two separate waits.
        waitFor(() -> home.findViewById(android.R.id.list) != null);
        ListView list = home.findViewById(android.R.id.list);
        // Waits for at least one row, so this suits only accounts that have a chat.
        waitFor(() -> list.getAdapter() != null && list.getAdapter().getCount() > 0);
        return list;
    }

    private static Chat chatAt(ListView list, int position) throws Exception {
        // Reflection on the adapter's field chatList, used as an ArrayList<Chat>; renaming or
        // retyping that field breaks these tests.
        java.lang.reflect.Field field = list.getAdapter().getClass().getDeclaredField("chatList");
        field.setAccessible(true);
        return ((ArrayList<Chat>) field.get(list.getAdapter())).get(position);
    }

    /** The texts of a list once the next frames have laid it out. */
    static String shown(View view) {
        // Advances the main looper by 50 ms of fake time, so posted work and layout run before the
        // texts are read.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
        return texts(view);
    }

    /** The options menu of a screen, as its toolbar shows it. */
    static android.view.Menu menu(Activity activity) {
        // The menu is read from the Toolbar with id toolbar, so this works only on screens that
        // have one.
        return ((androidx.appcompat.widget.Toolbar) activity.findViewById(R.id.toolbar)).getMenu();
    }

    static Dialog latestDialog() {
        return ShadowDialog.getLatestDialog();
    }

    static JsonObject shop1() {
        // Finds the shop with sid "1" in the backend state and fails the test if there is none.
        for (JsonElement shop : backend.state().getAsJsonArray("shops")) {
            if ("1".equals(shop.getAsJsonObject().get("sid").getAsString())) return shop.getAsJsonObject();
        }
        throw new AssertionError("no shop 1");
    }

    /**
     * Client chat of the given kind for the default account.
     */
    static JsonObject chatOf(String kind) {
        return chatOf(kind, CLIENT);
    }

    static JsonObject chatOf(String kind, String client) {
        // Returns the first chat that matches both kind and client; the object is live, so edits
        // change the backend state.
        for (JsonElement chat : backend.state().getAsJsonArray("chats")) {
            JsonObject c = chat.getAsJsonObject();
            if (kind.equals(c.get("kind").getAsString()) && client.equals(c.get("client").getAsString())) return c;
        }
        throw new AssertionError("no " + kind + " chat");
    }

    static com.google.gson.JsonArray messages(String cid) {
        // The array returned is the chat's own Gson member, so adding to it or editing it changes
        // what the backend serves.
        for (JsonElement chat : backend.state().getAsJsonArray("chats")) {
            if (cid.equals(chat.getAsJsonObject().get("cid").getAsString())) return chat.getAsJsonObject().getAsJsonArray("messages");
        }
        throw new AssertionError("no chat " + cid);
    }

    static JsonObject last(com.google.gson.JsonArray messages) {
        // An empty array has no last element, so the get call throws.
        return messages.get(messages.size() - 1).getAsJsonObject();
    }

    static List<String> types(com.google.gson.JsonArray messages) {
        List<String> out = new ArrayList<>();
        // Message types in stored order, for checking the sequence of a whole conversation.
        for (JsonElement m : messages) out.add(m.getAsJsonObject().get("type").getAsString());
        return out;
    }

    private static String ticketId(String cid) {
        for (JsonElement m : messages(cid)) {
            // Returns the "ticket-id" of the first ticket message in the chat.
            if ("ticket".equals(m.getAsJsonObject().get("type").getAsString())) return m.getAsJsonObject().get("ticket-id").getAsString();
        }
        throw new AssertionError("no ticket");
    }

    static byte[] png() {
        // A 40×30 bitmap encoded as PNG; PNG is lossless, so the quality value has no effect.
        Bitmap bitmap = Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888);
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        return out.toByteArray();
    }

    /** The backend's session token of an account, without signing the app in. */
    static String token(String email, String password) throws Exception {
        // A direct login call, so the app's own session is left alone.
        JsonObject login = post("/user/login.php", "email", email, "pwd", password);
        // The login response holds its token under client-data or business-data, depending on the
        // account type.
        JsonObject result = login.has("client-data") && login.get("client-data").isJsonObject() ? login.getAsJsonObject("client-data") : login.getAsJsonObject("business-data");
        // A missing object yields null, and the assertion message then carries the whole response.
        assertNotNull(login.toString(), result);
        return result.get("token").getAsString();
    }
}
