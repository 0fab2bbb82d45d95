/*
 * Tests the rules that browsing rests on: whether a shop is open now from its timetable; the
 * on-device search index in ManzaningDbHelper and how its results are ranked; search suggestions
 * and category filtering on the client home; the category picker's round trip; badges; and the
 * city banners. The opening-hours test moves the default time zone so that the clock reads just
 * after noon, and restore puts the zone back after each test. Index tests build DataIndexResponse
 * objects from single-quoted JSON through index, and the screen tests drive the home through its
 * views, then read its shops list and the intents it started.
 */
package mobi.jallenix.manzaning.browse;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.os.Looper;
import android.webkit.WebView;
import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.SimpleTimeZone;
import java.util.TimeZone;

import mobi.jallenix.manzaning.AppTestCase;
import mobi.jallenix.manzaning.R;
import mobi.jallenix.manzaning.activities.CategorySelectionActivity;
import mobi.jallenix.manzaning.activities.MainClientActivity;
import mobi.jallenix.manzaning.activities.ShopDetailActivity;
import mobi.jallenix.manzaning.api.model.Category;
import mobi.jallenix.manzaning.api.model.Product;
import mobi.jallenix.manzaning.api.model.Shop;
import mobi.jallenix.manzaning.api.model.responses.DataIndexResponse;
import mobi.jallenix.manzaning.sqlite.ManzaningDbHelper;
import mobi.jallenix.manzaning.utils.Utils;

import org.junit.After;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

/** The rules that browsing shops, markets, search, a shop and promotions rest on: opening hours, the search index and its ranking, category selection, banners. */
public class BrowseRulesTest extends AppTestCase {

    /**
     * The zone in effect when the test instance is created; atNoonToday replaces the process-wide
     * default, so restore must put this one back.
     */
    private final TimeZone zone = TimeZone.getDefault();

    @After
    public void restore() {
        TimeZone.setDefault(zone);
    }

    // ---------------------------------------------------------------- opening hours

    @Test
    public void openingHoursFollowTodaysRangesWithSplitShiftsAnd24h() {
        String today = atNoonToday();
        assertEquals(Boolean.TRUE, Utils.isShopOpened(shop("[{'days':['" + today + "'],'date_ini':{'ini':'00:00:00','end':'23:59:59'},'is24h':true}]")));
        // A 24h entry whose range includes noon reads as open too.
        assertEquals(Boolean.TRUE, Utils.isShopOpened(shop("[{'days':['" + today + "'],'date_ini':{'ini':'08:00:00','end':'22:00:00'},'is24h':true}]")));
        // At 12:00:30 the first shift ends at the first placeholder and the second starts at the
        // second: 09:00–11:00 with 13:00–20:30 leaves noon in the gap, 09:00–14:00 covers noon in
        // the morning, and 12:00–20:30 covers it in the afternoon, thirty seconds after opening.
        String split = "[{'days':['" + today + "'],'date_ini':{'ini':'09:00:00','end':'%s'},'date_end':{'ini':'%s','end':'20:30:00'},'is24h':false}]";
        assertEquals("between the shifts", Boolean.FALSE, Utils.isShopOpened(shop(String.format(split, "11:00:00", "13:00:00"))));
        assertEquals("morning shift", Boolean.TRUE, Utils.isShopOpened(shop(String.format(split, "14:00:00", "17:00:00"))));
        assertEquals("afternoon shift", Boolean.TRUE, Utils.isShopOpened(shop(String.format(split, "10:00:00", "12:00:00"))));
        // A 24h entry for another day does not count today; today's only range, 17:00–20:00, has
        // not started by noon, so the shop is closed.
        String otherDays = "[{'days':['" + otherDay(today) + "'],'date_ini':{'ini':'00:00:00','end':'23:59:59'},'is24h':true},"
                + "{'days':['" + today + "'],'date_ini':{'ini':'17:00:00','end':'20:00:00'},'is24h':true}]";
        assertEquals("open other days, later today", Boolean.FALSE, Utils.isShopOpened(shop(otherDays)));
        // A shop with no timetable gives null rather than false.
        assertNull("no timetable", Utils.isShopOpened(new Shop()));
    }

    /** Sets the default time zone so that it is now 12:00:30 there; returns that day (MON...). */
    private static String atNoonToday() {
        long day = 24 * 3600 * 1000L;
        // The offset is the zone shift that moves the current UTC time of day to 12:00:30; for
        // example, at 15:00 UTC it is 12:00:30 − 15:00 = −2h59m30s.
        long offset = 12 * 3600 * 1000L + 30000 - System.currentTimeMillis() % day;
        // The offset is folded into (−12h, +12h]: at 00:00:10 UTC the raw offset of +12h00m20s
        // becomes −11h59m40s, so the local time is 12:00:30 on the previous day.
        if (offset > day / 2) offset -= day;
        if (offset <= -day / 2) offset += day;
        TimeZone.setDefault(new SimpleTimeZone((int) offset, "test"));
        // The day is read through Calendar under the new default zone, so it matches the local
        // date even when the fold moved it; DAY_OF_WEEK runs from 1 (Sunday) to 7.
        return new String[] {"SUN", "MON", "TUE", "WED", "THU", "FRI", "SAT"}[Calendar.getInstance().get(Calendar.DAY_OF_WEEK) - 1];
    }

    private static String otherDay(String day) {
        return day.equals("MON") ? "TUE" : "MON";
    }

    private static Shop shop(String timetables) {
        // The single quotes keep the JSON readable in Java strings and are all turned into double
        // quotes before Gson reads it; sid is fixed at 9.
        return new Gson().fromJson(("{'sid':'9','timetable_array':" + timetables + "}").replace('\'', '"'), Shop.class);
    }

    // ---------------------------------------------------------------- search index

    @Test
    public void theIndexFindsNamesWithoutAccentsOrCaseAndRanksByWhereTheTermStarts() {
        ManzaningDbHelper db = new ManzaningDbHelper(RuntimeEnvironment.getApplication());
        db.insertDataToDB(index("[{'sididx':'1','name':'Carnes Ana'},{'sididx':'2','name':'Ana Frutas'},{'sididx':'3','name':'Bananas Olé'},{'sididx':'4','name':'Pan'}]",
                "[{'id':'7','name':'Plátano maduro','sid':'3','shop_name':'Bananas Olé'},{'id':'8','name':'Pan de plátano','sid':'4','shop_name':'Pan'}]"));

        // The search ignores case, and results are ordered by where the term starts in the name:
        // Ana Frutas at 0, Bananas Olé at 1, Carnes Ana at 7; Pan does not contain it.
        assertEquals(List.of("Ana Frutas", "Bananas Olé", "Carnes Ana"), names(db.findInBusiness("ANA")));
        // ole finds Olé, so accents in stored names do not block a match.
        assertEquals(List.of("Bananas Olé"), names(db.findInBusiness("ole")));
        List<Product> products = db.findInProducts("platano");
        // platano finds both names written with á, and Plátano maduro (term at 0) precedes Pan de
        // plátano (term at 7); each product keeps its shop id and shop name.
        assertEquals("Plátano maduro", products.get(0).getName());
        assertEquals("Pan de plátano", products.get(1).getName());
        assertEquals("3", products.get(0).getSid());
        assertEquals("Bananas Olé", products.get(0).getShop_name());

        db.insertDataToDB(index("[{'sididx':'5','name':\"L'Espiga\"}]", "[]"));
        // A search term with an apostrophe must still match.
        assertEquals(List.of("L'Espiga"), names(db.findInBusiness("l'esp")));
        assertTrue("the new index replaces the old one", db.findInBusiness("ana").isEmpty());
        assertTrue(db.findInProducts("platano").isEmpty());
        db.close();
    }

    @Test
    public void aRefreshThatFailsKeepsTheIndexItWasToReplace() {
        ManzaningDbHelper db = new ManzaningDbHelper(RuntimeEnvironment.getApplication());
        db.insertDataToDB(index("[{'sididx':'1','name':'Frutas Ana'}]", "[]"));
        // a product without a name makes the refresh throw
        assertThrows(NullPointerException.class, () -> db.insertDataToDB(index("[{'sididx':'2','name':'Pan'}]", "[{'id':'8','sid':'2'}]")));
        // The earlier index still answers, so the failed refresh left it in place.
        assertEquals(List.of("Frutas Ana"), names(db.findInBusiness("ana")));
        db.close();
    }

    private static DataIndexResponse index(String shops, String products) {
        String json = "{'success':1,'business_index':" + shops + ",'products_index':" + products + "}";
        // Every quote becomes a double quote, and then the apostrophe inside L'Espiga is put back,
        // so that name survives the conversion.
        return new Gson().fromJson(json.replace("'", "\"").replace("L\"Espiga", "L'Espiga"), DataIndexResponse.class);
    }

    private static List<String> names(List<Shop> shops) {
        List<String> out = new ArrayList<>();
        for (Shop shop : shops) out.add(shop.getName());
        return out;
    }

    @Test
    public void aProductSuggestionOpensItsShopAtTheProduct() {
        MainClientActivity home = home();
        // The home downloads the index by itself; a stored index timestamp above zero shows it was
        // written before the search starts.
        waitFor(() -> Utils.getLastUpdatedIndexTimestamp(home) > 0);
        ((EditText) home.findViewById(R.id.search_bar_editText)).setText("na");
        AdapterView<?> suggestions = home.findViewById(R.id.suggestions);
        waitFor(() -> row(suggestions, "Panadería La Espiga") != null);
        // ranked by where "na" starts; the Madrid shop is not in Barcelona's index
        List<String> rows = new ArrayList<>();
        // Each row's view is built from the adapter and only its first text line is kept, which
        // holds either a header or a name.
        for (int i = 0; i < suggestions.getCount(); i++) {
            rows.add(texts(((android.widget.Adapter) suggestions.getAdapter()).getView(i, null, suggestions)).split("\n")[0]);
        }
        // Two headers split the list, shops first and then products; with the header at 0 and
        // three shops at 1–3, position 5 is the first product row, Naranjas de zumo 3 kg.
        assertEquals(List.of("Tiendas que se llaman \"na\"", "Panadería La Espiga", "Frutas Ana", "Pescados Marina",
                "Tiendas que podrían tener \"na\"", "Naranjas de zumo 3 kg", "Empanada gallega", "Manzanas golden 1 kg",
                "Plátanos de Canarias 1 kg"), rows);

        suggestions.performItemClick(null, 5, 0);
        Intent next = shadowOf(home).getNextStartedActivity();
        assertEquals(ShopDetailActivity.class.getName(), next.getComponent().getClassName());
        // The product row opens its shop, id 1, with product id 3 as an extra, so the shop opens
        // at that product.
        assertEquals("1", next.getStringExtra("args.shop_id"));
        assertEquals("3", next.getStringExtra("args.shop.product_id"));
    }

    @Test
    public void nothingMatchingListsTheCategoriesAndOneFiltersTheShops() {
        MainClientActivity home = home();
        ((EditText) home.findViewById(R.id.search_bar_editText)).setText("zzz");
        AdapterView<?> suggestions = home.findViewById(R.id.suggestions);
        // With no shop or product matching zzz, the suggestions fall back to the four categories.
        waitFor(() -> row(suggestions, "Panadería") != null);
        assertEquals(4, suggestions.getCount());

        click(suggestions, "Panadería");
        // Choosing Panadería filters the home to its one bakery and hides the suggestions.
        waitFor(() -> home.getShopsList().size() == 1);
        assertEquals("Panadería La Espiga", home.getShopsList().get(0).getName());
        assertEquals(View.GONE, suggestions.getVisibility());
    }

    // ---------------------------------------------------------------- categories and banners

    @Test
    public void theFilterReopensWithItsSelectionAndSearchShopsClearsIt() {
        MainClientActivity home = home();
        // Discards whatever the home started while being created, so the next started intent is
        // the picker's.
        shadowOf(home).getNextStartedActivity();
        // The category tiles are tagged with the category id; tag "2" filters the shops down to
        // the butcher's.
        tap(home.findViewById(R.id.list).findViewWithTag("2"));
        waitFor(() -> home.getShopsList().size() == 1 && home.getShopsList().get(0).getName().equals("Carnicería Hermanos López"));

        tap(home.findViewById(R.id.search_bar_filter_button));
        // peek leaves the request in the queue for follow, while the test holds it to deliver the
        // picker's result later.
        Intent request = shadowOf(home).peekNextStartedActivity();
        Activity picker = follow(home);
        assertEquals(CategorySelectionActivity.class, picker.getClass());
        // With a filter active, the picker's show-all button reads as show-selected.
        assertEquals(picker.getString(R.string.categoryfilter_showselected), ((Button) picker.findViewById(R.id.btn_showall)).getText().toString());
        AdapterView<?> grid = picker.findViewById(R.id.grid);
        waitFor(() -> row(grid, "Carnicería") != null);
        ArrayList<Category> shown = new ArrayList<>();
        // Each grid child carries its Category under tag_category; only the second one may come
        // back selected.
        for (int i = 0; i < grid.getChildCount(); i++) shown.add((Category) grid.getChildAt(i).getTag(R.string.tag_category));
        assertTrue(shown.get(1).isSelected());
        assertFalse(shown.get(0).isSelected() || shown.get(2).isSelected() || shown.get(3).isSelected());

        // Search-shops sets the picker's result, which is handed back to the home through the
        // saved request; the home then clears the filter back to all four shops and focuses the
        // search bar.
        tap(picker.findViewById(R.id.btn_search_business));
        shadowOf(home).receiveResult(request, shadowOf(picker).getResultCode(), shadowOf(picker).getResultIntent());
        waitFor(() -> home.getShopsList().size() == 4);
        assertTrue(home.findViewById(R.id.search_bar_editText).hasFocus());
    }

    @Test
    public void aSignedInClientsHomeBadgesCountUnreadNotificationsAndSupportMessages() throws Exception {
        loginAs("cliente@example.com", "cliente123");
        MainClientActivity home = home();
        TextView notifications = home.findViewById(R.id.notifications_badge);
        TextView support = home.findViewById(R.id.support_chat_badge);
        waitFor(() -> notifications.getVisibility() == View.VISIBLE && support.getVisibility() == View.VISIBLE);
        // Signed in, the home shows two unread notifications and one support message in its
        // badges, while the orders badge stays hidden.
        assertEquals("2", notifications.getText().toString());
        assertEquals("1", support.getText().toString());
        assertEquals(View.GONE, home.findViewById(R.id.orders_badge).getVisibility());
    }

    @Test
    public void theCitysBannerShowsOnceInADialog() throws Exception {
        home();
        waitFor(() -> bannerDialog() != null);
        Dialog banner = bannerDialog();
        WebView page = banner.findViewById(R.id.webView);
        // The banner is a WebView loading the city's user banner image, and its close button
        // dismisses it.
        assertTrue(shadowOf(page).getLastLoadedUrl().endsWith("/img/banner-user.png"));
        tap(banner.findViewById(R.id.close_btn));
        assertFalse(banner.isShowing());

        MainClientActivity again = (MainClientActivity) launch();
        waitFor(() -> !again.getShopsList().isEmpty());
        // After the second launch, the main looper is idled 25 times with 40 ms sleeps, about a
        // second, giving any delayed banner time to show before asserting that none did.
        for (int i = 0; i < 25; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(40);
        }
        assertNull(bannerDialog());
    }

    private static Dialog bannerDialog() {
        for (Dialog dialog : ShadowDialog.getShownDialogs()) {
            // Only a showing dialog with a webView counts, so the banner dismissed earlier is not
            // found.
            if (dialog.isShowing() && dialog.findViewById(R.id.webView) != null) return dialog;
        }
        return null;
    }

    @Test
    public void bannersInTheGridOpenTheShopOrThePromotionsTheyLinkTo() {
        MainClientActivity home = home();
        shadowOf(home).getNextStartedActivity();
        AdapterView<?> grid = home.findViewById(R.id.list);
        // Six items: four shops plus two banners.
        waitFor(() -> grid.getCount() == 6);
        // 4 shops: both banners go after them (ShopGridFragment.insertBanners)
        grid.performItemClick(null, 5, 0);
        // Position 5, the second banner, links to shop 3; its start may come later than the click,
        // hence the wait.
        waitFor(() -> shadowOf(home).peekNextStartedActivity() != null);
        Intent next = shadowOf(home).getNextStartedActivity();
        assertEquals(ShopDetailActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("3", next.getStringExtra("args.shop_id"));

        // Position 4, the first banner, links to the promotions, which appear inside the home as
        // its products grid rather than as a new activity.
        grid.performItemClick(null, 4, 0);
        waitFor(() -> home.findViewById(R.id.grid_products_client) != null);
    }
}
