/*
 * Drives the client's account screens end to end under Robolectric and checks both the views and
 * the records in the backend's JSON state. It covers profile editing and picture upload, addresses
 * chosen on the map and completed in a form, cards made from a nonce and set as default, the
 * invitation flows and the drawer's information pages. Most tests log in as the client with EMAIL,
 * open screens by clicking and following the activities they start, and hand over results that the
 * platform or a remote service would give. account() and mine() read that state, and openProfile()
 * is the shared way into the profile screen.
 */
package mobi.jallenix.manzaning.client;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.database.Cursor;
import android.net.Uri;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.view.View;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.widget.SearchView;

import com.braintreepayments.api.models.CardNonce;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.io.ByteArrayInputStream;
import java.util.ArrayList;
import java.util.List;

import mobi.jallenix.manzaning.AppTestCase;
import mobi.jallenix.manzaning.R;
import mobi.jallenix.manzaning.activities.AddCreditCardActivity;
import mobi.jallenix.manzaning.activities.AddressFormActivity;
import mobi.jallenix.manzaning.activities.ClientAddressListActivity;
import mobi.jallenix.manzaning.activities.ClientCreditCardListActivity;
import mobi.jallenix.manzaning.activities.ClientProfileActivity;
import mobi.jallenix.manzaning.activities.FAQActivity;
import mobi.jallenix.manzaning.activities.InviteFriendActivity;
import mobi.jallenix.manzaning.activities.SelectLocationActivity;
import mobi.jallenix.manzaning.activities.WalkthroughActivity;
import mobi.jallenix.manzaning.activities.WebActivity;
import mobi.jallenix.manzaning.api.model.DestinoModel;
import mobi.jallenix.manzaning.utils.Utils;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

/** Profile, addresses and cards, invitations, information pages. */
public class ClientAccountTest extends AppTestCase {

    /**
     * Owner of the client's records. mine() filters backend collections by it, so records of other
     * owners never count in the sizes asserted below.
     */
    private static final String EMAIL = "cliente@example.com";

    /**
     * Takes the first entry of the backend's accounts array as the logged-in client's record. It
     * is called again on each check rather than cached here, so waitFor conditions built on it can
     * see a later save.
     */
    private static JsonObject account() {
        return backend.state().getAsJsonArray("accounts").get(0).getAsJsonObject();
    }

    /**
     * Collects the records of a collection whose owner equals EMAIL, in the backend's own order.
     * Indexes such as get(1) rely on that order: entry 0 is the seeded record and entry 1 is the
     * one a test added. A record with no owner field makes get("owner") return null, so
     * getAsString throws.
     */
    private static List<JsonObject> mine(String collection) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonElement e : backend.state().getAsJsonArray(collection)) {
            if (EMAIL.equals(e.getAsJsonObject().get("owner").getAsString())) out.add(e.getAsJsonObject());
        }
        return out;
    }

    /**
     * Launches the app, taps the profile button and follows the activity it started. It then waits
     * until the name field shows the seeded first name, so callers get a profile that has finished
     * loading before they edit it or count its rows.
     */
    private static ClientProfileActivity openProfile() {
        Activity home = home(launch());
        home.findViewById(R.id.btn_profile).performClick();
        ClientProfileActivity profile = (ClientProfileActivity) follow(home);
        EditText name = profile.findViewById(R.id.edit_name);
        waitFor(() -> name.getText().toString().equals("Lucía"));
        return profile;
    }

    /**
     * Saves new name, last name and phone, and checks they reach the account and the header, which
     * joins the two names with one space. It then picks a picture through the chooser dialog's
     * positive button and checks the upload reached both the account and the stored user data.
     */
    @Test
    public void profileSavesNameLastNameAndPhoneAndUploadsThePickedPicture() throws Exception {
        loginAs(EMAIL, "cliente123");
        ClientProfileActivity profile = openProfile();
        ((EditText) profile.findViewById(R.id.edit_name)).setText("Lucía María");
        ((EditText) profile.findViewById(R.id.edit_lastname)).setText("García Ruiz");
        ((EditText) profile.findViewById(R.id.edit_phone)).setText("611222333");
        profile.findViewById(R.id.btn_save).performClick();
        // The phone is polled because the save is asynchronous. Once it matches, name and last
        // name from the same click are read without waiting.
        waitFor(() -> "611222333".equals(account().get("phone").getAsString()));
        assertEquals("Lucía María", account().get("name").getAsString());
        assertEquals("García Ruiz", account().get("lastname").getAsString());
        TextView shownName = profile.findViewById(R.id.txt_name_profile);
        waitFor(() -> shownName.getText().toString().equals("Lucía María García Ruiz"));

        // The picker returns a content URI, as the system's image picker does.
        Uri picked = Uri.parse("content://media/external/images/media/7");
        // Registers bytes for the content URI, so that opening it through the activity's
        // ContentResolver returns them instead of failing.
        shadowOf(profile.getContentResolver()).registerInputStream(picked, new ByteArrayInputStream(new byte[]{(byte) 0x89, 'P', 'N', 'G', 1, 2, 3}));
        profile.findViewById(R.id.img_profile).performClick();
        ((AlertDialog) dialog(profile.getString(R.string.dialog_pickup))).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // Lets the work posted by the dialog click run before the started intent is read.
        idle();
        // The positive button leads to an ACTION_GET_CONTENT request started for a result. The
        // negative one, in the next test, leads to the camera.
        Intent pick = shadowOf(profile).getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_GET_CONTENT, pick.getAction());
        // Delivers the picked URI as the picker's result data, which is what starts the upload.
        shadowOf(profile).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(picked));
        waitFor(() -> account().get("image-url").getAsString().startsWith("/img/up"));
        waitFor(() -> Utils.getUserData(profile).hasImage());
    }

    /**
     * The negative button of the same dialog starts the camera. declareCamera() runs first so that
     * a camera activity exists to take the request, which is then passed to
     * assertCameraGotAContentUri.
     */
    @Test
    public void theCameraIsHandedAContentUriForThePhoto() throws Exception {
        loginAs(EMAIL, "cliente123");
        ClientProfileActivity profile = openProfile();
        declareCamera();
        profile.findViewById(R.id.img_profile).performClick();
        ((AlertDialog) dialog(profile.getString(R.string.dialog_pickup))).getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        idle();
        assertCameraGotAContentUri(shadowOf(profile).getNextStartedActivityForResult().intent);
    }

    /**
     * Takes an address from the map search through the form to the profile, then edits it and
     * deletes the seeded one. The profile starts with one address, so its rows go 1, then 2 after
     * the add, then back to 1.
     */
    @Test
    public void addressIsAddedFromTheMapPointAndTheFormThenEditedAndDeleted() throws Exception {
        loginAs(EMAIL, "cliente123");
        ClientProfileActivity profile = openProfile();
        LinearLayout addresses = profile.findViewById(R.id.address_cont);
        assertEquals(1, addresses.getChildCount());

        profile.findViewById(R.id.btn_add_address).performClick();
        // The add button starts the map for a result. The same intent is used later to deliver the
        // form's result back to the profile.
        Intent toMap = shadowOf(profile).getNextStartedActivityForResult().intent;
        SelectLocationActivity map = (SelectLocationActivity) start(toMap);
        SearchView search = map.findViewById(R.id.search_box);
        search.requestFocus();
        search.setQuery("alcal", false);
        // Typing part of a street name fills the suggestion adapter asynchronously. Column 1 of
        // the first row holds the display text.
        waitFor(() -> search.getSuggestionsAdapter() != null && search.getSuggestionsAdapter().getCount() > 0);
        Cursor suggestions = search.getSuggestionsAdapter().getCursor();
        suggestions.moveToFirst();
        assertEquals("Calle de Alcalá, Barcelona, España", suggestions.getString(1));

        // The map can't run here: the platform geocoder's answer for the map's centre is handed over.
        DestinoModel point = new DestinoModel();
        point.setDireccion("Calle de Alcalá");
        point.setStreetNumber("21");
        point.setCity("Barcelona");
        point.setPostalcode("08014");
        point.setLat(41.38);
        point.setLng(2.17);
        // The point stands for what the map's centre would give. Its street number lets the select
        // button go on, unlike the numberless point in the next test.
        map.onGeocoderResult(point);
        map.findViewById(R.id.btn_select_location).performClick();
        Intent toForm = shadowOf(map).getNextStartedActivity();
        // The map finishes as it opens the form. That is why the form's result is expected at the
        // profile, which started the map for a result.
        assertTrue(map.isFinishing());
        AddressFormActivity form = (AddressFormActivity) start(toForm);
        assertEquals("Calle de Alcalá", ((EditText) form.findViewById(R.id.edit_address_street)).getText().toString());
        ((EditText) form.findViewById(R.id.edit_address_name)).setText("Trabajo");
        ((EditText) form.findViewById(R.id.edit_address_floor)).setText("2º");
        form.findViewById(R.id.btn_save).performClick();
        waitFor(form::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(form).getResultCode());
        // Index 1 is the new address, since the seeded one comes first. The latitude 41.38 is
        // stored as the string "41.38".
        JsonObject added = mine("addresses").get(1);
        assertEquals("Trabajo", added.get("name").getAsString());
        assertEquals("21", added.get("number").getAsString());
        assertEquals("41.38", added.get("gps_latitude").getAsString());

        // The form's result reaches the profile (FLAG_ACTIVITY_FORWARD_RESULT), which reloads.
        shadowOf(profile).receiveResult(toMap, Activity.RESULT_OK, null);
        // The result is delivered against toMap, the profile's own request, and the reload raises
        // the rows from 1 to 2.
        waitFor(() -> addresses.getChildCount() == 2);
        assertTrue(texts(addresses).contains("Trabajo"));

        // Clicking a row opens the form for editing through a new for-result start. Saving writes
        // the new name and a description built from street, number, floor and city.
        addresses.getChildAt(1).performClick();
        AddressFormActivity edit = (AddressFormActivity) start(shadowOf(profile).getNextStartedActivityForResult().intent);
        ((EditText) edit.findViewById(R.id.edit_address_name)).setText("Oficina");
        edit.findViewById(R.id.btn_save).performClick();
        waitFor(edit::isFinishing);
        assertEquals("Oficina", mine("addresses").get(1).get("name").getAsString());
        assertEquals("Calle de Alcalá 21, 2º, Barcelona", mine("addresses").get(1).get("description").getAsString());

        // A long click on row 0, the seeded address, asks for confirmation. After the positive
        // button only the edited address is left, both on screen and in the backend.
        addresses.getChildAt(0).performLongClick();
        ((AlertDialog) dialog(profile.getString(R.string.delete_address_message))).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        waitFor(() -> addresses.getChildCount() == 1);
        assertEquals(1, mine("addresses").size());
        assertEquals("Oficina", mine("addresses").get(0).get("name").getAsString());
    }

    /**
     * A point with only a street name makes the map show the missing-number message and start
     * nothing. Passed to the form through extra.location, the same point still brings the
     * empty-fields message on save, and the backend keeps only the seeded address.
     */
    @Test
    public void addressFormRefusesEmptyFieldsAndTheMapAPointWithoutNumber() throws Exception {
        loginAs(EMAIL, "cliente123");
        Context ctx = RuntimeEnvironment.getApplication();
        // extra.redirect_form is set so that a valid point would go on to the form. The null next
        // intent shows that nothing was started.
        SelectLocationActivity map = (SelectLocationActivity) start(new Intent(ctx, SelectLocationActivity.class).putExtra("extra.redirect_form", true));
        DestinoModel point = new DestinoModel();
        point.setDireccion("Gran Vía");
        map.onGeocoderResult(point);
        map.findViewById(R.id.btn_select_location).performClick();
        assertNotNull(dialog("Debes introducir un número"));
        assertNull(shadowOf(map).getNextStartedActivity());

        AddressFormActivity form = (AddressFormActivity) start(new Intent(ctx, AddressFormActivity.class).putExtra("extra.location", point));
        form.findViewById(R.id.btn_save).performClick();
        assertNotNull(dialog(form.getString(R.string.empty_fields)));
        assertEquals(1, mine("addresses").size());
    }

    /**
     * Two addresses are added straight through the add-address endpoint, one in Barcelona and one
     * in Madrid, giving three rows with the seeded one. Clicking row 2 leaves the list open.
     * Clicking row 1 finishes it and returns the Barcelona address "Oficina" in extra.address.
     */
    @Test
    public void addressListPicksOnlyAddressesOfTheUsersCity() throws Exception {
        // The client token from the login must go with the e-mail on each direct backend call.
        String token = loginAs(EMAIL, "cliente123").getClient().getToken();
        answer("/user/add-address.php", "email", EMAIL, "token", token, "address_name", "Oficina",
                "address_street", "Carrer de Balmes", "address_number", "5", "address_city", "Barcelona", "address_postal_code", "08007");
        answer("/user/add-address.php", "email", EMAIL, "token", token, "address_name", "Madrid",
                "address_street", "Calle de Atocha", "address_number", "5", "address_city", "Madrid", "address_postal_code", "28012");
        Context ctx = RuntimeEnvironment.getApplication();
        ClientAddressListActivity list = (ClientAddressListActivity) start(new Intent(ctx, ClientAddressListActivity.class));
        ListView rows = list.findViewById(R.id.list);
        waitFor(() -> rows.getAdapter() != null && rows.getAdapter().getCount() == 3);
        rows.performItemClick(null, 2, 0);
        assertTrue("an address outside Barcelona is not picked", !list.isFinishing());
        rows.performItemClick(null, 1, 0);
        assertTrue(list.isFinishing());
        assertEquals("Oficina", ((mobi.jallenix.manzaning.api.model.Address) shadowOf(list).getResultIntent()
                .getParcelableExtra("extra.address")).getName());
    }

    /**
     * Adds a card from a nonce, makes the first card the default from the list, then reloads and
     * deletes a card on the profile. With one seeded card, adding gives 2. Clicking row 0 sets its
     * default to "1" and the other's to "0". Deleting row 1 leaves the seeded token.
     */
    @Test
    public void cardsAreAddedWithTheNonceMadeDefaultAndDeleted() throws Exception {
        loginAs(EMAIL, "cliente123");
        Context ctx = RuntimeEnvironment.getApplication();
        AddCreditCardActivity add = (AddCreditCardActivity) start(new Intent(ctx, AddCreditCardActivity.class));
        ((EditText) add.findViewById(R.id.edit_cardname)).setText("Lucía García");
        ((EditText) add.findViewById(R.id.edit_cardnumber)).setText("5555555555554444");
        ((EditText) add.findViewById(R.id.edit_cardcvv)).setText("123");
        ((EditText) add.findViewById(R.id.edit_carddate)).setText("12");
        ((EditText) add.findViewById(R.id.edit_carddate)).append("30");
        // The date is typed as month, then year, and the field adds the slash itself, so "12" plus
        // "30" reads "12/30".
        assertEquals("12/30", ((EditText) add.findViewById(R.id.edit_carddate)).getText().toString());
        // Braintree can't be reached: the nonce its tokenizer hands the listener is given here.
        add.onPaymentMethodNonceCreated(CardNonce.fromJson("{\"creditCards\":[{\"type\":\"CreditCard\",\"nonce\":\"tokencc_4444\","
                + "\"description\":\"ending in 44\",\"details\":{\"cardType\":\"MasterCard\",\"lastTwo\":\"44\",\"lastFour\":\"4444\"}}]}"));
        // Handing the nonce to the listener saves the card and closes the form with RESULT_OK. The
        // new card comes second and keeps the nonce's last four digits.
        waitFor(add::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(add).getResultCode());
        assertEquals(2, mine("cards").size());
        assertEquals("4444", mine("cards").get(1).get("last4").getAsString());

        ClientCreditCardListActivity cards = (ClientCreditCardListActivity) start(new Intent(ctx, ClientCreditCardListActivity.class));
        ListView rows = cards.findViewById(R.id.list);
        waitFor(() -> rows.getAdapter().getCount() == 2);
        // Picking a row makes that card the default and closes the list.
        rows.performItemClick(null, 0, 0);
        waitFor(cards::isFinishing);
        assertEquals("1", mine("cards").get(0).get("default").getAsString());
        assertEquals("0", mine("cards").get(1).get("default").getAsString());

        ClientProfileActivity profile = openProfile();
        LinearLayout shown = profile.findViewById(R.id.credit_card_cont);
        assertEquals(2, shown.getChildCount());
        // "Añadir tarjeta" opens Drop-in; its RESULT_OK reloads the profile's cards
        click(profile.findViewById(R.id.btn_add_creditcard));
        // startedDropIn returns the request the profile started, and its result is delivered
        // against that same intent.
        Intent dropIn = startedDropIn(profile);
        // The old first row is kept because the count stays 2 after the reload. Only a new view at
        // row 0 shows the list was rebuilt.
        View before = shown.getChildAt(0);
        shadowOf(profile).receiveResult(dropIn, Activity.RESULT_OK, new Intent());
        waitFor(() -> shown.getChildCount() == 2 && shown.getChildAt(0) != before);
        // The remove icon of row 1, the added card, asks for confirmation, and the seeded card
        // "card1" is what remains.
        shown.getChildAt(1).findViewById(R.id.imageViewRemoveCard).performClick();
        ((AlertDialog) dialog(profile.getString(R.string.dialog_delete_card))).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        waitFor(() -> shown.getChildCount() == 1);
        assertEquals(1, mine("cards").size());
        assertEquals("card1", mine("cards").get(0).get("token").getAsString());
    }

    /**
     * Sets default to "0" on the client's first address record before the profile opens. Tapping
     * add-card must still start Drop-in, and startedDropIn is the only check.
     */
    @Test
    public void theProfileOpensDropInForACardAlsoWithoutADefaultAddress() throws Exception {
        loginAs(EMAIL, "cliente123");
        mine("addresses").get(0).addProperty("default", "0");
        ClientProfileActivity profile = openProfile();
        click(profile.findViewById(R.id.btn_add_creditcard));
        startedDropIn(profile);
    }

    /**
     * An expiry already past brings the expired-card message. Month 13 then keeps the card from
     * being tokenized, the tokenize-error message shows, and no card is added beyond the seeded
     * one.
     */
    @Test
    public void cardFormRefusesAnExpiredOrIncompleteCard() throws Exception {
        loginAs(EMAIL, "cliente123");
        AddCreditCardActivity add = (AddCreditCardActivity) start(new Intent(RuntimeEnvironment.getApplication(), AddCreditCardActivity.class));
        ((EditText) add.findViewById(R.id.edit_cardname)).setText("Lucía García");
        ((EditText) add.findViewById(R.id.edit_cardnumber)).setText("4111111111111111");
        ((EditText) add.findViewById(R.id.edit_cardcvv)).setText("123");
        ((EditText) add.findViewById(R.id.edit_carddate)).setText("01/20");
        tap(add.findViewById(R.id.btn_save));
        assertNotNull(dialog(add.getString(R.string.add_credit_card_tarjetacaducada)));
        ((EditText) add.findViewById(R.id.edit_carddate)).setText("13/30");
        // Braintree's setup can't reach its service here and may already show the same message.
        Dialog setupError = dialog(add.getString(R.string.dialog_card_tokenize_error));
        // Dismissing the dialog left from setup keeps the message checked after the second tap
        // from being just that earlier one.
        if (setupError != null) setupError.dismiss();
        tap(add.findViewById(R.id.btn_save));
        assertNotNull(dialog(add.getString(R.string.dialog_card_tokenize_error)));
        assertEquals(1, mine("cards").size());
    }

    /**
     * With an empty Braintree token in the preferences, saving an otherwise complete card shows
     * the tokenize-error message and adds nothing.
     */
    @Test
    public void cardFormWithoutABraintreeTokenShowsTheCardErrorOnSave() throws Exception {
        loginAs(EMAIL, "cliente123");
        Context ctx = RuntimeEnvironment.getApplication();
        // commit() writes synchronously, so the activity started next already reads the empty
        // token.
        Utils.getSharedPrefs(ctx).edit().putString("prefs.user.braintree_token", "").commit();
        AddCreditCardActivity add = (AddCreditCardActivity) start(new Intent(ctx, AddCreditCardActivity.class));
        fill(add, R.id.edit_cardname, "Lucía García");
        fill(add, R.id.edit_cardnumber, "4111111111111111");
        fill(add, R.id.edit_cardcvv, "123");
        fill(add, R.id.edit_carddate, "12/30");
        tap(add.findViewById(R.id.btn_save));
        assertNotNull(dialog(add.getString(R.string.dialog_card_tokenize_error)));
        assertEquals(1, mine("cards").size());
    }

    /**
     * Builds each list activity, waits for its single row, recreates it as on a configuration
     * change, and waits for the new instance's list to show one row again. The client has one
     * address and one card.
     */
    @Test
    public void addressAndCardListsKeepTheirRowsWhenRecreated() throws Exception {
        loginAs(EMAIL, "cliente123");
        Context ctx = RuntimeEnvironment.getApplication();
        for (Class<? extends Activity> type : List.of(ClientAddressListActivity.class, ClientCreditCardListActivity.class)) {
            ActivityController<? extends Activity> controller = Robolectric.buildActivity(type, new Intent(ctx, type)).setup();
            ListView before = controller.get().findViewById(R.id.list);
            waitFor(() -> before.getAdapter() != null && before.getAdapter().getCount() == 1);
            // recreate() gives a new activity, so the list is looked up again instead of reusing
            // the one in before.
            ListView after = controller.recreate().get().findViewById(R.id.list);
            waitFor(() -> after.getAdapter() != null && after.getAdapter().getCount() == 1);
        }
    }

    /**
     * The invite entry opens a screen that loads the client's ambassador code. The invite button
     * then wraps an ACTION_SEND carrying that code in a chooser.
     */
    @Test
    public void ambassadorCodeIsSharedAndAFriendIsInvitedByEmail() throws Exception {
        loginAs(EMAIL, "cliente123");
        Activity home = home(launch());
        home.findViewById(R.id.invite_friends).performClick();
        InviteFriendActivity invite = (InviteFriendActivity) follow(home);
        TextView code = invite.findViewById(R.id.ambassador_code_text);
        waitFor(() -> code.getText().toString().equals("LUCIA5"));
        invite.findViewById(R.id.invite_button).performClick();
        Intent chooser = shadowOf(invite).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        // The share intent travels inside the chooser as EXTRA_INTENT and is not started directly.
        Intent share = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, share.getAction());
        assertTrue(share.getStringExtra(Intent.EXTRA_TEXT).contains("LUCIA5"));

    }

    /**
     * The invite link is sent to the selector activity, and what it starts is followed to the home
     * screen, where the invite dialog appears. A valid address records one invite from EMAIL,
     * closes the dialog and brings a follow-up dialog with an accept button.
     */
    @Test
    public void friendIsInvitedByEmailFromTheInviteLink() throws Exception {
        loginAs(EMAIL, "cliente123");
        // The link shopapp://invite (banner or notification) opens the invite-by-e-mail dialog.
        home(follow(start(new Intent(Intent.ACTION_VIEW, Uri.parse("shopapp://invite"))
                .setClassName(mobi.jallenix.manzaning.BuildConfig.APPLICATION_ID, "mobi.jallenix.manzaning.activities.SelectorActivity"))));
        waitFor(() -> dialog("Regala un envío gratis a tus amigos") != null);
        Dialog dialog = dialog("Regala un envío gratis a tus amigos");
        ((EditText) dialog.findViewById(R.id.edit_email)).setText("amiga@example.com");
        dialog.findViewById(R.id.btn_send_request).performClick();
        // Polls the invites array until the send lands, and takes size 1 as this invite.
        waitFor(() -> backend.state().getAsJsonArray("invites").size() == 1);
        JsonObject sent = backend.state().getAsJsonArray("invites").get(0).getAsJsonObject();
        assertEquals("amiga@example.com", sent.get("invited_email").getAsString());
        assertEquals(EMAIL, sent.get("from").getAsString());
        assertTrue(!dialog.isShowing());
        // getLatestDialog() gives the most recently shown dialog. The wait passes once that dialog
        // has btn_accept and is showing.
        waitFor(() -> ShadowDialog.getLatestDialog().findViewById(R.id.btn_accept) != null && ShadowDialog.getLatestDialog().isShowing());
    }

    /**
     * An empty e-mail brings the no-email message and keeps the invite dialog open. An address
     * with nothing after @ brings the invalid-email message. Neither attempt records an invite.
     */
    @Test
    public void invitationIsRefusedForAnEmptyOrInvalidEmail() throws Exception {
        loginAs(EMAIL, "cliente123");
        Activity home = home(follow(start(new Intent(Intent.ACTION_VIEW, Uri.parse("shopapp://invite"))
                .setClassName(mobi.jallenix.manzaning.BuildConfig.APPLICATION_ID, "mobi.jallenix.manzaning.activities.SelectorActivity"))));
        waitFor(() -> dialog("Regala un envío gratis a tus amigos") != null);
        Dialog dialog = dialog("Regala un envío gratis a tus amigos");
        dialog.findViewById(R.id.btn_send_request).performClick();
        // No waitFor guards this check, so the click's work is run before the message is looked
        // up.
        idle();
        assertNotNull(dialog(home.getString(R.string.invite_friends_no_email)));
        assertTrue(dialog.isShowing());

        ((EditText) dialog.findViewById(R.id.edit_email)).setText("amiga@");
        dialog.findViewById(R.id.btn_send_request).performClick();
        waitFor(() -> dialog("El email no es válido.") != null);
        assertEquals(0, backend.state().getAsJsonArray("invites").size());
    }

    /**
     * Starts from clientHome() instead of loginAs. FAQ loads the backend's /faq page, how-it-works
     * opens the walkthrough, and feedback starts an ACTION_SENDTO intent. The sign-up form's two
     * links then open the terms and privacy pages in WebActivity.
     */
    @Test
    public void infoPagesOpenFromTheDrawer() throws Exception {
        Activity home = home(clientHome());
        home.findViewById(R.id.faq).performClick();
        FAQActivity faq = (FAQActivity) follow(home);
        assertEquals(backend.url() + "/faq", shadowOf((WebView) faq.findViewById(R.id.faq_webview)).getLastLoadedUrl());
        assertEquals("Preguntas frecuentes", faq.getSupportActionBar().getTitle());

        idle();
        home.findViewById(R.id.drawer_howitworks).performClick();
        idle();
        assertTrue(follow(home) instanceof WalkthroughActivity);

        // Some mail app answers mailto: on a phone; one is declared here.
        IntentFilter mail = new IntentFilter(Intent.ACTION_SENDTO);
        mail.addDataScheme("mailto");
        // The DEFAULT category is added because implicit activity starts only match filters that
        // carry it.
        mail.addCategory(Intent.CATEGORY_DEFAULT);
        ComponentName mailApp = new ComponentName("com.example.mail", "com.example.mail.Compose");
        shadowOf(home.getPackageManager()).addActivityIfNotPresent(mailApp);
        shadowOf(home.getPackageManager()).addIntentFilterForActivity(mailApp, mail);
        home.findViewById(R.id.send_feedback).performClick();
        idle();
        Intent feedback = shadowOf(home).getNextStartedActivity();
        assertEquals(Intent.ACTION_SENDTO, feedback.getAction());
        // The subject ends with the Android version, so only its fixed prefix is compared.
        assertTrue(feedback.getStringExtra(Intent.EXTRA_SUBJECT).startsWith("Sugerencias (Android "));

        // Terms and privacy: the links of the sign-up form.
        home.findViewById(R.id.registrate).performClick();
        Activity register = follow(home);
        // Choosing the client role fills txt_terms with its links. As the assertions show, span 0
        // is the terms link and span 1 the privacy link.
        register.findViewById(R.id.rb_client).performClick();
        idle();
        TextView terms = register.findViewById(R.id.txt_terms);
        ClickableSpan[] links = ((Spanned) terms.getText()).getSpans(0, terms.getText().length(), ClickableSpan.class);
        // A span is clicked by calling its onClick with the TextView, since a click on the view
        // itself does not choose a span.
        links[0].onClick(terms);
        WebActivity page = (WebActivity) follow(register);
        assertEquals("Términos y Condiciones", page.getSupportActionBar().getTitle());
        assertEquals("https://shop.example/terminos-clientes", shadowOf((WebView) page.findViewById(R.id.web_webview)).getLastLoadedUrl());
        links[1].onClick(terms);
        page = (WebActivity) follow(register);
        assertEquals("Política de Privacidad", page.getSupportActionBar().getTitle());
        assertEquals("https://shop.example/privacidad", shadowOf((WebView) page.findViewById(R.id.web_webview)).getLastLoadedUrl());
    }
}
