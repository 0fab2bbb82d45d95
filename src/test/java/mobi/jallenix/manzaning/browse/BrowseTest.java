/*
 * Drives the client app's browsing screens end to end under Robolectric against the backend
 * replacement that AppTestCase provides. Each test starts from home(), finds rows by the text they
 * show, and acts on them with click() and tap(). It waits with waitFor() for each asynchronous
 * load before asserting. It then checks either the extras of the intent that was started or state
 * held by the app. Activities that home starts are brought up with follow(). The category
 * chooser's result is handed back to home by hand with receiveResult, so the filter reaches the
 * shop list.
 */
package mobi.jallenix.manzaning.browse;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.TextView;

import java.time.Duration;


import mobi.jallenix.manzaning.AppTestCase;
import mobi.jallenix.manzaning.MyApplication;
import mobi.jallenix.manzaning.R;
import mobi.jallenix.manzaning.activities.CategorySelectionActivity;
import mobi.jallenix.manzaning.activities.MainClientActivity;
import mobi.jallenix.manzaning.activities.ProductDetailActivity;
import mobi.jallenix.manzaning.activities.ShopDetailActivity;
import mobi.jallenix.manzaning.api.model.Category;
import mobi.jallenix.manzaning.api.model.NewShopOrder;
import mobi.jallenix.manzaning.api.model.Shop;
import mobi.jallenix.manzaning.utils.Utils;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

/** Browse shops, markets, search, promotions: from the launcher, against the backend replacement. */
public class BrowseTest extends AppTestCase {

    /**
     * ButterKnife's click debounce is a static flag that a posted runnable sets back; a test that
     * ends before its looper runs it leaves every later @OnClick dead.
     */
    @Test
    public void categoryFilterNarrowsTheShopGridAndAShopOpens() {
        MainClientActivity home = home();
        // Peeking leaves the request queued so follow(home) can still start it, and keeps the
        // intent to pair the chooser's result with it afterwards.
        Intent request = shadowOf(home).peekNextStartedActivity();
        Activity categories = follow(home);
        assertEquals(CategorySelectionActivity.class, categories.getClass());
        AdapterView<?> grid = categories.findViewById(R.id.grid);
        // The category grid fills asynchronously, so the row is awaited before it is clicked.
        waitFor(() -> row(grid, "Carnicería") != null);
        click(grid, "Carnicería");
        tap(categories.findViewById(R.id.btn_showall));
        assertTrue(categories.isFinishing());
        // Delivers the chooser's result code and intent to home against the original request, as
        // returning from the chooser would.
        shadowOf(home).receiveResult(request, shadowOf(categories).getResultCode(), shadowOf(categories).getResultIntent());

        AdapterView<?> shops = home.findViewById(R.id.list);
        // Both conditions are needed: waiting only for the butcher's row would pass on the
        // unfiltered list, which shows it too.
        waitFor(() -> row(shops, "Carnicería Hermanos López") != null && row(shops, "Frutas Ana") == null);
        Shop shop = home.getShopsList().get(0);
        assertEquals(1, home.getShopsList().size());
        // The expected label is computed through the same Utils.isShopOpened check the screen
        // uses, so the assertion holds at whatever time the test runs.
        String label = home.getString(Utils.isShopOpened(shop) ? R.string.opened_now : R.string.closed_now);
        assertTrue(texts(row(shops, "Carnicería Hermanos López")).contains(label));

        click(shops, "Carnicería Hermanos López");
        Activity detail = follow(home);
        assertEquals(ShopDetailActivity.class, detail.getClass());
        assertEquals("2", detail.getIntent().getStringExtra("args.shop_id"));
    }

    @Test
    public void categoryChooserKeepsItsCategoriesAndChoiceWhenRecreated() {
        // Builds the chooser directly with category mode 4 instead of going through home, so it
        // can be recreated on its own.
        ActivityController<CategorySelectionActivity> controller = Robolectric.buildActivity(CategorySelectionActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), CategorySelectionActivity.class).putExtra("extra.category_mode", 4)).setup();
        AdapterView<?> before = controller.get().findViewById(R.id.grid);
        waitFor(() -> row(before, "Carnicería") != null);
        click(before, "Carnicería");
        // recreate() destroys and rebuilds the activity as a configuration change does, so the
        // choice made on the old instance must come back from saved state.
        Activity categories = controller.recreate().get();
        AdapterView<?> grid = categories.findViewById(R.id.grid);
        waitFor(() -> row(grid, "Carnicería") != null);
        tap(categories.findViewById(R.id.btn_showall));
        // The first category in the returned list must still be the one clicked before recreation.
        assertEquals("Carnicería", ((Category) shadowOf(categories).getResultIntent()
                .getParcelableArrayListExtra("extra.category_list").get(0)).getName());
    }

    @Test
    public void marketsTabListsTheMarketsAndAMarketItsShops() {
        MainClientActivity home = home();
        assertEquals(View.VISIBLE, home.findViewById(R.id.search_bar_container).getVisibility());
        tap(home.findViewById(R.id.tab_markets));
        // Switching to the markets tab hides the search bar that the home tab shows.
        assertEquals(View.GONE, home.findViewById(R.id.search_bar_container).getVisibility());
        ViewGroup markets = home.findViewById(R.id.markets_recyclerview);
        waitFor(() -> row(markets, "Mercado de San Antón") != null);
        assertNull(row(markets, "Mercat de Santa Caterina")); // Madrid's
        tap(row(markets, "Mercado de San Antón").findViewById(R.id.rowmarket_image));

        // The market detail opens inside home, so the test waits until its list view exists and
        // has rows.
        waitFor(() -> home.findViewById(R.id.marketdetail_list) != null
                && ((AdapterView<?>) home.findViewById(R.id.marketdetail_list)).getCount() > 0);
        AdapterView<?> shops = home.findViewById(R.id.marketdetail_list);
        assertEquals(3, shops.getCount());
        String shown = texts(home.findViewById(R.id.fragment_content));
        assertTrue(shown.contains("Mercado de San Antón"));
        assertTrue(shown.contains("Frutas Ana") && shown.contains("Carnicería Hermanos López"));

        click(shops, "Carnicería Hermanos López");
        // getNextStartedActivity consumes the intent; the shop detail must get both the shop id
        // and the market it was reached from.
        Intent next = shadowOf(home).getNextStartedActivity();
        assertEquals(ShopDetailActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("2", next.getStringExtra("args.shop_id"));
        assertEquals("1", next.getStringExtra("args.market_id"));

        // Going back must restore the markets list and show it again, not leave the detail on
        // screen.
        home.onBackPressed();
        waitFor(() -> home.findViewById(R.id.markets_recyclerview) != null
                && row(home.findViewById(R.id.markets_recyclerview), "Mercado de San Antón") != null);
        assertTrue(home.findViewById(R.id.markets_recyclerview).isShown());
    }

    @Test
    public void searchSuggestsShopsAndProductsIgnoringAccentsAndOpensTheChoice() {
        MainClientActivity home = home();
        // Suggestions come from a local index, so the test waits until the index has a
        // last-updated timestamp before typing.
        waitFor(() -> Utils.getLastUpdatedIndexTimestamp(home) > 0);
        EditText search = home.findViewById(R.id.search_bar_editText);
        search.setText("panadería");
        AdapterView<?> suggestions = home.findViewById(R.id.suggestions);
        waitFor(() -> row(suggestions, "Panadería La Espiga") != null);
        assertEquals(View.VISIBLE, suggestions.getVisibility());

        click(suggestions, "Panadería La Espiga");
        Intent next = shadowOf(home).getNextStartedActivity();
        assertEquals(ShopDetailActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("3", next.getStringExtra("args.shop_id"));
        // Choosing a suggestion clears the field and hides the suggestion list.
        assertEquals("", search.getText().toString());
        assertEquals(View.GONE, suggestions.getVisibility());
    }

    @Test
    public void promotionsTabListsPromotedProductsAndLoQuieroPutsOneInTheCart() {
        MainClientActivity home = home();
        tap(home.findViewById(R.id.tab_products));
        waitFor(() -> home.findViewById(R.id.grid_products_client) != null
                && row(home.findViewById(R.id.grid_products_client), "Manzanas golden 1 kg") != null);
        ViewGroup products = home.findViewById(R.id.grid_products_client);
        String shown = texts(products);
        assertTrue(shown.contains("Pollo entero") && shown.contains("Empanada gallega"));
        // Only promoted products are listed, so products without a promotion must be absent.
        assertFalse(shown.contains("Barra de pan") || shown.contains("Tomates de Montserrat 1 kg"));

        tap(row(products, "Manzanas golden 1 kg").findViewById(R.id.product_button));
        Activity product = follow(home);
        assertEquals(ProductDetailActivity.class, product.getClass());
        waitFor(() -> texts(product.getWindow().getDecorView()).contains("Manzanas golden dulces y crujientes."));
        // Lets delayed main-looper work run before the tap, so the button's click is not swallowed
        // by a pending debounce.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
        tap(product.findViewById(R.id.product_detail_button));

        assertTrue(product.isFinishing());
        // The cart lives in MyApplication and is shared by the whole process; its first shop order
        // belongs to the product's shop.
        NewShopOrder order = MyApplication.getMarketCarrito().getOrder_shop_orders().get(0);
        assertEquals("1", order.getShop_order_shop_id());
        assertEquals("1", order.getShop_order_products().get(0).getId());
        assertEquals(1, order.getShop_order_products().get(0).getQuantity());
        // 2.5 is the promoted price that the grid shows for this product.
        assertEquals(2.5, order.getShopOrderPrice(), 0.001);
        assertEquals("1", ((TextView) home.findViewById(R.id.orders_badge)).getText().toString());
        // the count sits on the cart's own tab
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        View badge = home.findViewById(R.id.orders_badge);
        View cart = home.findViewById(R.id.tab_cart);
        int[] badgeAt = new int[2];
        int[] cartAt = new int[2];
        badge.getLocationInWindow(badgeAt);
        cart.getLocationInWindow(cartAt);
        // The badge must have a width and lie strictly inside the cart tab's horizontal span.
        assertTrue(badge.getWidth() > 0 && badgeAt[0] > cartAt[0] && badgeAt[0] + badge.getWidth() < cartAt[0] + cart.getWidth());

        tap(home.findViewById(R.id.tab_home));
        // Returning to the home tab must bring the shop list back.
        waitFor(() -> home.findViewById(R.id.list) != null && row(home.findViewById(R.id.list), "Frutas Ana") != null);
    }

    @Test
    public void aPromotionWithoutAPreviousPriceShowsItsPrice() {
        // Blanks the first product's previous price in the backend before the app loads it, so the
        // promotion arrives with no former price.
        backend.state().getAsJsonArray("shops").get(0).getAsJsonObject().getAsJsonArray("products").get(0).getAsJsonObject()
                .addProperty("product_last_price", "");
        MainClientActivity home = home();
        tap(home.findViewById(R.id.tab_products));
        waitFor(() -> home.findViewById(R.id.grid_products_client) != null
                && row(home.findViewById(R.id.grid_products_client), "Manzanas golden 1 kg") != null);
        String shown = texts(row(home.findViewById(R.id.grid_products_client), "Manzanas golden 1 kg"));
        // The name must be followed directly by the price, with no former price shown in between.
        assertTrue(shown, shown.contains("Manzanas golden 1 kg\n2.50€\n"));
    }
}
