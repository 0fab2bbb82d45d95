/*
 * Checks how the app routes from its start: the launcher's choice of walkthrough, client home or
 * business home by first run and stored profile; deep links and pushes passed through
 * PushRedirectActivity; the optional update prompt; and choosing a city. Links are built as VIEW
 * intents aimed at that activity, and follow walks from each screen to the one it started. The
 * user location and the prompt flag are static in the app, so each test resets them afterwards,
 * letting the next test begin as a fresh process would.
 */
package mobi.jallenix.manzaning.account;

import static mobi.jallenix.manzaning.account.AccountTest.app;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.widget.Button;
import android.widget.RadioGroup;

import com.google.gson.JsonElement;

import mobi.jallenix.manzaning.AppTestCase;
import mobi.jallenix.manzaning.BuildConfig;
import mobi.jallenix.manzaning.MyApplication;
import mobi.jallenix.manzaning.R;
import mobi.jallenix.manzaning.activities.CitySelectorActivity;
import mobi.jallenix.manzaning.activities.MainBusinessActivity;
import mobi.jallenix.manzaning.activities.MainClientActivity;
import mobi.jallenix.manzaning.activities.ProductDetailActivity;
import mobi.jallenix.manzaning.activities.ShopDetailActivity;
import mobi.jallenix.manzaning.activities.WalkthroughActivity;
import mobi.jallenix.manzaning.utils.ManzaningLocationUtils;
import mobi.jallenix.manzaning.utils.Utils;

import org.junit.After;
import org.junit.Test;
import org.robolectric.util.ReflectionHelpers;

/** Routing and deep links, the optional update prompt, the city; from the app's start. */
public class RoutingTest extends AppTestCase {

    @After
    public void forgetProcessState() {
        // a new process starts with no location and the prompt still to show
        ReflectionHelpers.setStaticField(ManzaningLocationUtils.class, "userLocation", null);
        // The update-prompt test uses the prompt up by answering it; without this reset, a later
        // test would never see the prompt.
        MyApplication.updateAvailableShouldInform = true;
    }

    // ------------------------------------------------------------------ routing

    @Test
    public void theLauncherRoutesByFirstRunAndProfile() throws Exception {
        // The first launch marks the walkthrough as shown, so the second goes to the client home.
        assertEquals(WalkthroughActivity.class, launch().getClass());
        assertEquals(MainClientActivity.class, launch().getClass());

        loginAs("cliente@example.com", "cliente123");
        assertTrue(Utils.isLogged(app()) && Utils.isClientProfile(app()));
        assertEquals(MainClientActivity.class, launch().getClass());

        loginAs("tienda@example.com", "tienda123");
        // A business session is recognised by a non-client profile with a stored CIF, and that is
        // what sends the launcher to the business home.
        assertTrue(Utils.isLogged(app()) && !Utils.isClientProfile(app()) && Utils.hasCif(app()));
        Activity business = launch();
        assertEquals(MainBusinessActivity.class, business.getClass());

        // Logout empties the profile and drops the CIF but keeps the walkthrough flag, so the
        // launcher goes back to the guest client home, not the walkthrough.
        Utils.logout(app());
        assertFalse(Utils.isLogged(app()));
        assertEquals("", Utils.getProfile(app()));
        assertFalse(Utils.hasCif(app()));
        assertTrue(Utils.hasWalkthroughBeenShown(app()));
        assertEquals(MainClientActivity.class, launch().getClass());
    }

    @Test
    public void deepLinksReachTheScreenTheyName() {
        // Marking the walkthrough as shown keeps the link from being detoured into it.
        Utils.setWalkthroughBeenShown(app());
        Activity redirect = start(link("shopapp://shop/query?sid=1"));
        // the trampoline closes itself, leaving no empty screen behind
        assertTrue(redirect.isFinishing());
        // The shop detail is two starts away from the link, so follow is applied twice.
        Activity shop = follow(follow(redirect));
        assertEquals(ShopDetailActivity.class, shop.getClass());
        waitFor(() -> texts(shop.getWindow().getDecorView()).contains("Frutas Ana"));

        Activity product = follow(follow(start(link("shopapp://product?pid=1"))));
        assertEquals(ProductDetailActivity.class, product.getClass());
        waitFor(() -> texts(product.getWindow().getDecorView()).contains("Manzanas golden 1 kg"));

        // A push carries its link in the "redirect" extra instead of as intent data, and it
        // reaches the promotions after a single start; the promotions show as the products tab
        // being checked.
        Intent push = new Intent().setClassName(BuildConfig.APPLICATION_ID, PUSH).putExtra("redirect", "shopapp://promotions");
        Activity promotions = follow(start(push));
        assertEquals(R.id.tab_products, ((RadioGroup) promotions.findViewById(R.id.tabs)).getCheckedRadioButtonId());
    }

    @Test
    public void aBusinessLinkShowsTheActivatedShop() throws Exception {
        loginAs("tienda@example.com", "tienda123");
        // The business link carries the shop name and image path as query parameters (%20 is a
        // space), and the activation dialog is found by that name.
        Activity business = follow(start(link("shopapp://business?name=Frutas%20Ana&image=/img/shop1.png")));
        assertEquals(MainBusinessActivity.class, business.getClass());
        assertNotNull(dialog("Frutas Ana"));
    }

    // ------------------------------------------------------------------ optional update prompt

    @Test
    public void aNewerPublicVersionIsOfferedOnce() {
        // The current public version is set above the app's, which offers the optional update
        // rather than forcing it.
        backend.state().getAsJsonObject("config").addProperty("current_version_and", "1.33.0");
        Activity home = clientHome();
        String prompt = app().getString(R.string.update_available);
        waitFor(() -> dialog(prompt) != null);
        // shown by the home, not used up by the launcher that closed at once
        Context owner = dialog(prompt).getContext();
        // A dialog's context may be wrapped, so base contexts are unwrapped until an Activity is
        // reached, and that Activity must be the home.
        while (!(owner instanceof Activity)) {
            owner = ((ContextWrapper) owner).getBaseContext();
        }
        assertSame(home, owner);
        // Declining with the negative button closes the prompt.
        click(((AlertDialog) dialog(prompt)).getButton(DialogInterface.BUTTON_NEGATIVE));
        assertNull(dialog(prompt));

        // the next screen checks the version again (its answer also brings a new invite text)
        backend.state().getAsJsonObject("config").addProperty("invite_menu_text", "Invita y gana");
        // Opening the city selector makes that screen check the version again; the new invite text
        // arriving from the same config proves the check completed, and the prompt must still stay
        // hidden.
        click(home.findViewById(R.id.drawer_selectcity));
        follow(home);
        waitFor(() -> "Invita y gana".equals(Utils.getInviteText(app(), "")));
        assertNull(dialog(prompt));
    }

    // ------------------------------------------------------------------ city

    @Test
    public void theChosenCityIsStoredAndTheHomeListsItsShops() {
        Activity home = clientHome();
        click(home.findViewById(R.id.drawer_selectcity));
        Activity selector = follow(home);
        assertEquals(CitySelectorActivity.class, selector.getClass());
        // cities is a private field of the selector, read by reflection; it turns non-null once
        // the city list has loaded.
        waitFor(() -> ReflectionHelpers.getField(selector, "cities") != null);
        Button madridButton = selector.findViewById(R.id.cityselector_second_button);
        assertEquals("Madrid", madridButton.getText().toString());
        // Tapping Madrid stores its id "1" and its name and empties the market cart, then returns
        // to a home that lists Madrid's single shop.
        click(madridButton);

        assertEquals("1", ManzaningLocationUtils.getUserCityId(app()));
        assertEquals("Madrid", ManzaningLocationUtils.getUserCityName(app()));
        assertNull(MyApplication.getMarketCarrito());
        MainClientActivity madrid = (MainClientActivity) follow(selector);
        waitFor(() -> !madrid.getShopsList().isEmpty());
        assertEquals("Fruites Montserrat", madrid.getShopsList().get(0).getName());
        assertEquals(1, madrid.getShopsList().size());
    }

    @Test
    public void aCityTapAfterTheCitiesFailedToLoadLoadsThemAgain() {
        Activity home = clientHome();
        settle();
        // Removing the cities from the backend state makes the selector's request fail with "Error
        // interno"; the removed element is put back unchanged afterwards.
        JsonElement cities = backend.state().remove("cities");
        click(home.findViewById(R.id.drawer_selectcity));
        Activity selector = follow(home);
        waitFor(() -> dialog("Error interno") != null);
        dialog("Error interno").dismiss();
        backend.state().add("cities", cities);
        Button madridButton = selector.findViewById(R.id.cityselector_second_button);
        // After the failure, the first tap only loads the cities again; the city is chosen by the
        // second tap, once they have loaded.
        click(madridButton);
        waitFor(() -> ReflectionHelpers.getField(selector, "cities") != null);
        click(madridButton);
        assertEquals("Madrid", ManzaningLocationUtils.getUserCityName(app()));
        assertEquals(MainClientActivity.class, follow(selector).getClass());
    }

    @Test
    public void backFromALinkedProductThatNoLongerExistsClosesIt() {
        Utils.setWalkthroughBeenShown(app());
        // pid 999 is not a product in the backend, so the detail opens with nothing to show, and
        // back must still finish it.
        Activity product = follow(follow(start(link("shopapp://product?pid=999"))));
        assertEquals(ProductDetailActivity.class, product.getClass());
        settle();
        product.onBackPressed();
        assertTrue(product.isFinishing());
    }

    // ------------------------------------------------------------------ helpers

    private static final String PUSH = "mobi.jallenix.manzaning.activities.PushRedirectActivity";

    /** A deep link as the system delivers it: VIEW with the link as data, to PushRedirectActivity. */
    private static Intent link(String uri) {
        return new Intent(Intent.ACTION_VIEW, Uri.parse(uri)).setClassName(BuildConfig.APPLICATION_ID, PUSH);
    }
}
