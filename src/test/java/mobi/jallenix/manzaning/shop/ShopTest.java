/*
 * Walks from the client home into a shop and its screens: image pager, info tab and comments,
 * catalogue, product detail and products screen. After each step it checks the cart held by
 * MyApplication and the orders badge. Screens started for a result are closed by hand. The test
 * peeks the request intent, follows to the screen, then passes its result code and intent back to
 * the opener with receiveResult, which is when the cart changes. openShop and badge are also
 * imported by CartTest.
 */
package mobi.jallenix.manzaning.shop;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import com.google.gson.JsonObject;

import java.time.Duration;


import mobi.jallenix.manzaning.AppTestCase;
import mobi.jallenix.manzaning.MyApplication;
import mobi.jallenix.manzaning.R;
import mobi.jallenix.manzaning.activities.AllCommentsActivity;
import mobi.jallenix.manzaning.activities.MainClientActivity;
import mobi.jallenix.manzaning.activities.ProductDetailActivity;
import mobi.jallenix.manzaning.activities.ShopDetailActivity;
import mobi.jallenix.manzaning.activities.ShopProductsActivity;
import mobi.jallenix.manzaning.api.model.NewShopOrder;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

/** A shop, its products, a product's detail and adding units to the cart: from the launcher. */
public class ShopTest extends AppTestCase {

    /** ButterKnife's click debounce is a static flag that a posted runnable sets back. */
    @Test
    public void shopInfoCommentsProductDetailUnitsToTheCartAndTheBadge() {
        MainClientActivity home = home();
        ShopDetailActivity shop = openShop(home, "Frutas Ana");
        // Frutas Ana has two images in its pager.
        assertEquals(2, ((ViewPager) shop.findViewById(R.id.vp_images)).getAdapter().getCount());

        tap(shop.findViewById(R.id.tab_shop_info));
        TextView comments = shop.findViewById(R.id.shop_detail_total_comms);
        assertEquals("Ver 2 comentarios >", comments.getText().toString());
        assertTrue(texts(shop.getWindow().getDecorView()).contains("Calle de Augusto Figueroa 24, Barcelona"));
        tap(comments);
        Activity all = follow(shop);
        assertEquals(AllCommentsActivity.class, all.getClass());
        // Comments load asynchronously, so the test waits for one of them to appear.
        waitFor(() -> texts(all.getWindow().getDecorView()).contains("Muy buena fruta"));
        assertEquals(2, ((AdapterView<?>) all.findViewById(R.id.list_comments)).getCount());
        // Comment dates appear as day/month/year.
        assertTrue(texts(all.getWindow().getDecorView()).contains("02/03/2024"));

        tap(shop.findViewById(R.id.tab_shop_catalog));
        click(shop.findViewById(R.id.shop_catalog_list), "Manzanas golden 1 kg");
        // The request intent is kept here because receiveResult needs it after the detail has run.
        Intent request = shadowOf(shop).peekNextStartedActivityForResult().intent;
        ProductDetailActivity detail = (ProductDetailActivity) follow(shop);
        String shown = texts(detail.getWindow().getDecorView());
        // The detail shows two prices, 2.50€ and 2.90€.
        assertTrue(shown.contains("Manzanas golden 1 kg") && shown.contains("2.50€") && shown.contains("2.90€"));
        // Opening the detail records a view on product "1" of shop "1" in the backend.
        waitFor(() -> product("1", "1").has("views"));
        chooseUnits(detail, 3);
        // 3 units × 2.50 = 7.5, formatted with the screen's own total string.
        assertTrue(texts(detail.getWindow().getDecorView()).contains(detail.getString(R.string.productdetail_total, 7.5)));
        tap(detail.findViewById(R.id.product_detail_tramitarpedido));
        // Hands the detail's result to the shop, which is when the units reach the cart.
        shadowOf(shop).receiveResult(request, shadowOf(detail).getResultCode(), shadowOf(detail).getResultIntent());

        NewShopOrder order = MyApplication.getMarketCarrito().getOrder_shop_orders().get(0);
        assertEquals("catalog", MyApplication.getMarketCarrito().getOrder_type());
        assertEquals("Frutas Ana", order.getShop_order_shop_name());
        assertEquals(3, order.getShop_order_products().get(0).getQuantity());
        // One shop order in the cart, whatever its units, so the badge reads "1".
        assertEquals("1", badge(home));

        // The products screen shows the units already in the cart; its button goes back home.
        tap(shop.findViewById(R.id.btn_ver_productos));
        Intent productsRequest = shadowOf(shop).peekNextStartedActivityForResult().intent;
        ShopProductsActivity products = (ShopProductsActivity) follow(shop);
        View apples = row(products.findViewById(R.id.list_products), "Manzanas golden 1 kg");
        assertEquals("3", ((TextView) apples.findViewById(R.id.textViewQuantity)).getText().toString());
        // products is read straight from the activity: three products for this shop.
        assertEquals(3, products.products.size());
        tap(products.findViewById(R.id.btn_tramitar));
        assertTrue(products.isFinishing());
        // Passing the products screen's result back makes the shop finish as well, and the cart is
        // left as it was.
        shadowOf(shop).receiveResult(productsRequest, shadowOf(products).getResultCode(), shadowOf(products).getResultIntent());
        assertTrue(shop.isFinishing());
        assertEquals("1", badge(home));
    }

    @Test
    public void removingTheLastProductOfAShopDropsItsOrderAndAnEmptyCartIsNull() {
        MainClientActivity home = home();
        ShopDetailActivity butcher = openShop(home, "Carnicería Hermanos López");
        ViewGroup list = butcher.findViewById(R.id.shop_catalog_list);
        tap(row(list, "Filete de ternera 500 g").findViewById(R.id.imageViewAddProduct));
        butcher.finish();
        ShopDetailActivity fruit = openShop(home, "Frutas Ana");
        list = fruit.findViewById(R.id.shop_catalog_list);
        tap(row(list, "Manzanas golden 1 kg").findViewById(R.id.imageViewAddProduct));
        tap(row(list, "Manzanas golden 1 kg").findViewById(R.id.imageViewAddProduct));
        // One shop order per shop, so two orders and a badge of "2".
        assertEquals(2, MyApplication.getMarketCarrito().getOrder_shop_orders().size());
        assertEquals("2", badge(home));

        // From two units to one: the shop order stays.
        tap(row(list, "Manzanas golden 1 kg").findViewById(R.id.imageViewRemoveProduct));
        assertEquals(2, MyApplication.getMarketCarrito().getOrder_shop_orders().size());
        // From one unit to zero: the fruit order goes, leaving only shop "2".
        tap(row(list, "Manzanas golden 1 kg").findViewById(R.id.imageViewRemoveProduct));
        assertEquals(1, MyApplication.getMarketCarrito().getOrder_shop_orders().size());
        assertEquals("2", MyApplication.getMarketCarrito().getOrder_shop_orders().get(0).getShop_order_shop_id());
        assertEquals("1", badge(home));

        // Zero units chosen in a product's detail remove it too: the last one empties the cart.
        fruit.finish();
        butcher = openShop(home, "Carnicería Hermanos López");
        click(butcher.findViewById(R.id.shop_catalog_list), "Filete de ternera 500 g");
        Intent request = shadowOf(butcher).peekNextStartedActivityForResult().intent;
        ProductDetailActivity detail = (ProductDetailActivity) follow(butcher);
        // Spinner position 0 means zero units.
        chooseUnits(detail, 0);
        tap(detail.findViewById(R.id.product_detail_tramitarpedido));
        shadowOf(butcher).receiveResult(request, shadowOf(detail).getResultCode(), shadowOf(detail).getResultIntent());
        // Zero units for the cart's only product leaves no cart, and the badge hides.
        assertNull(MyApplication.getMarketCarrito());
        assertEquals(View.GONE, home.findViewById(R.id.orders_badge).getVisibility());
    }

    @Test
    public void theProductsScreenAsksForAProductBeforeGoingOn() {
        ShopDetailActivity shop = openShop(home(), "Frutas Ana");
        tap(shop.findViewById(R.id.btn_ver_productos));
        ShopProductsActivity products = (ShopProductsActivity) follow(shop);
        tap(products.findViewById(R.id.btn_tramitar));
        // With no product chosen the screen stays open and shows a dialog instead.
        assertTrue(!products.isFinishing());
        assertTrue(texts(ShadowDialog.getLatestDialog().getWindow().getDecorView())
                .contains(products.getString(R.string.ningun_producto_seleccionado)));
    }

    // ---------------------------------------------------------------- helpers

    /** Taps the shop in the home grid and waits for its catalogue. */
    static ShopDetailActivity openShop(MainClientActivity home, String name) {
        AdapterView<?> shops = home.findViewById(R.id.list);
        waitFor(() -> row(shops, name) != null);
        // click() picks the grid item whose text contains the name.
        click(shops, name);
        ShopDetailActivity shop = (ShopDetailActivity) follow(home);
        // The catalogue is ready once it has at least one child row.
        waitFor(() -> shop.findViewById(R.id.shop_catalog_list) != null
                && ((AdapterView<?>) shop.findViewById(R.id.shop_catalog_list)).getChildCount() > 0);
        return shop;
    }

    /** Picks the units in the detail's spinner, after the screen's own preselection has run. */
    static void chooseUnits(ProductDetailActivity detail, int units) {
        // Lets 200 ms of main-looper time pass so the screen's delayed preselection cannot
        // overwrite the choice made next.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
        Spinner spinner = detail.findViewById(R.id.product_detail_cantidad_spinner);
        // The spinner's position equals the number of units, as the 3 → 7.5 check in
        // shopInfoCommentsProductDetailUnitsToTheCartAndTheBadge shows.
        spinner.setSelection(units);
        // Runs the selection listener so the total and units update.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Finds a product in the backend's live state by shop id, then product id. It fails with an
     * AssertionError when either is missing.
     */
    static JsonObject product(String sid, String pid) {
        for (com.google.gson.JsonElement shop : backend.state().getAsJsonArray("shops")) {
            if (sid.equals(shop.getAsJsonObject().get("sid").getAsString())) {
                for (com.google.gson.JsonElement p : shop.getAsJsonObject().getAsJsonArray("products")) {
                    if (pid.equals(p.getAsJsonObject().get("product_id").getAsString())) return p.getAsJsonObject();
                }
            }
        }
        throw new AssertionError("no product " + pid);
    }

    static String badge(MainClientActivity home) {
        TextView badge = home.findViewById(R.id.orders_badge);
        // A hidden badge reads as "", so tests compare with "" rather than checking visibility.
        return badge.getVisibility() == View.VISIBLE ? badge.getText().toString() : "";
    }
}
