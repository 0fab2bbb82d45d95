/*
 * Exercises the shop owner's catalogue in MainBusinessActivity and the product form
 * AddTicketActivity against the backend replacement. Tests log in as the shop, open the billing
 * tab and act on the form. They then read what the backend stored through products() and
 * product(), which look into the first shop's live product array. The photo path is three activity
 * results chained by hand: the picker chooser, the uCrop request and the CropResultActivity
 * review, each answered with receiveResult. The grid is laid out at a fixed size because its cells
 * exist only after a layout pass. Fields are found by the hint a user reads, and text is typed key
 * by key so it goes through the input filters.
 */
package mobi.jallenix.manzaning.business;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.TextView;


import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.yalantis.ucrop.UCrop;

import java.io.File;
import java.io.FileOutputStream;

import mobi.jallenix.manzaning.AppTestCase;
import mobi.jallenix.manzaning.R;
import mobi.jallenix.manzaning.activities.AddTicketActivity;
import mobi.jallenix.manzaning.activities.CropResultActivity;
import mobi.jallenix.manzaning.activities.MainBusinessActivity;
import mobi.jallenix.manzaning.utils.Utils;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

/** The shop's catalogue (list, add with a photo cropped by uCrop, edit, delete) and the product form's rules. */
public class CatalogueTest extends AppTestCase {

    /** A test that failed mid-click leaves ButterKnife's shared click switch off: a new process has it on. */
    @Test
    public void aShopAddsAProductWithACroppedPhotoAndItJoinsTheCatalogue() throws Exception {
        MainBusinessActivity home = openCatalogue();
        // The backend's first shop starts with three products.
        assertEquals(3, grid(home).getCount());
        tap(home.findViewById(R.id.btn_add_product));
        Activity form = follow(home);
        assertEquals(AddTicketActivity.class, form.getClass());
        fill(form, R.id.edit_ticket_ordername, "Peras conferencia 1 kg");
        fill(form, R.id.edit_ticket_description, "Peras de Lleida.");
        fill(form, R.id.edit_price, "3.20");
        fill(form, R.id.edit_orden_de_tienda, "4");
        // Turning the freezer switch on is what makes product_need_ref come back as "1" below,
        // while product_need_car stays "0".
        tap(form.findViewById(R.id.switch_freezerequired));

        declareCamera();
        // The picture tap starts a chooser for a result; its wrapped EXTRA_INTENT is the camera
        // intent, which must carry a content URI.
        tap(form.findViewById(R.id.picture_label));
        ShadowActivity.IntentForResult chooser = shadowOf(form).getNextStartedActivityForResult();
        assertEquals(Intent.ACTION_CHOOSER, chooser.intent.getAction());
        assertCameraGotAContentUri(chooser.intent.getParcelableExtra(Intent.EXTRA_INTENT));
        Uri picked = picture(form, "picked.png", 1500, 1000);
        // Answers the chooser as a gallery would, with the URI of a real PNG file.
        shadowOf(form).receiveResult(chooser.intent, Activity.RESULT_OK, new Intent().setData(picked));

        // Accepting a picture makes the form start uCrop with the picked URI as input.
        ShadowActivity.IntentForResult crop = shadowOf(form).getNextStartedActivityForResult();
        assertEquals(UCrop.REQUEST_CROP, crop.requestCode);
        assertEquals(picked, crop.intent.getParcelableExtra(UCrop.EXTRA_INPUT_URI));
        Uri cropped = crop.intent.getParcelableExtra(UCrop.EXTRA_OUTPUT_URI);
        // uCrop never runs here, so the test writes the cropped file itself at the output path the
        // form chose.
        writePicture(new File(cropped.getPath()), 1200, 800);
        // The aspect ratio matches the written size: 1200 / 800 = 1.5.
        shadowOf(form).receiveResult(crop.intent, Activity.RESULT_OK, new Intent().putExtra(UCrop.EXTRA_OUTPUT_URI, cropped)
                .putExtra(UCrop.EXTRA_OUTPUT_CROP_ASPECT_RATIO, 1.5f).putExtra(UCrop.EXTRA_OUTPUT_IMAGE_WIDTH, 1200)
                .putExtra(UCrop.EXTRA_OUTPUT_IMAGE_HEIGHT, 800));

        // The form then asks for a review; that activity is started by hand so its menu can be
        // used.
        ShadowActivity.IntentForResult review = shadowOf(form).getNextStartedActivityForResult();
        Activity result = start(review.intent);
        assertEquals(CropResultActivity.class, result.getClass());
        // The crop_ok menu item keeps the photo and finishes the review with a result.
        shadowOf(result).clickMenuItem(R.id.crop_ok);
        assertTrue(result.isFinishing());
        shadowOf(form).receiveResult(review.intent, shadowOf(result).getResultCode(), shadowOf(result).getResultIntent());
        // Once a photo is kept, the label changes from taking a picture to changing it.
        assertEquals(form.getString(R.string.change_picture), ((TextView) form.findViewById(R.id.picture_label)).getText().toString());

        tap(form.findViewById(R.id.btn_send));
        waitFor(form::isFinishing);
        JsonObject product = product("Peras conferencia 1 kg");
        assertEquals("Peras de Lleida.", product.get("product_description").getAsString());
        assertEquals("3.20", product.get("product_price").getAsString());
        // A new product without a promotion stores the same value as price and previous price.
        assertEquals("3.20", product.get("product_last_price").getAsString());
        assertEquals("4", product.get("product_shop_order").getAsString());
        assertEquals("1", product.get("product_need_ref").getAsString());
        assertEquals("0", product.get("product_need_car").getAsString());
        // The uploaded image is stored under the backend's upload path.
        assertTrue(product.get("product_image").getAsString().startsWith("/img/up"));

        tap(home.findViewById(R.id.tab_billing));
        // Reopening the billing tab reloads the grid, which now holds the three products plus the
        // new one.
        waitFor(() -> grid(home).getCount() == 4);
        assertTrue(gridTexts(home).contains("Peras conferencia 1 kg"));
    }

    @Test
    public void aShopEditsAProductsNameAndPricesThenDeletesAnother() throws Exception {
        MainBusinessActivity home = openCatalogue();
        tap(cell(home, 0).findViewById(R.id.product_linear));
        Activity form = follow(home);
        // The price fields are found by the label shown to the user rather than by id. In this
        // product's edit form the regular price reads 2.90 and the promotion price 2.50.
        int price = labelled(form.getWindow().getDecorView(), "Precio (€)");
        int promotionPrice = labelled(form.getWindow().getDecorView(), "Precio con promoción (€)");
        assertEquals("2.90", text(form, price));
        assertEquals("2.50", text(form, promotionPrice));
        fill(form, R.id.edit_ticket_ordername, "Manzanas golden 2 kg");
        fill(form, price, "5.40");
        fill(form, promotionPrice, "4.90");
        tap(form.findViewById(R.id.btn_send));
        waitFor(form::isFinishing);
        JsonObject edited = product("Manzanas golden 2 kg");
        assertEquals("1", edited.get("product_id").getAsString());
        // With a promotion, clients pay the promotion price (4.90); the regular price moves to
        // product_last_price (5.40).
        assertEquals("4.90", edited.get("product_price").getAsString());
        assertEquals("5.40", edited.get("product_last_price").getAsString());
        assertEquals("1", edited.get("product_promo").getAsString());

        tap(cell(home, 1).findViewById(R.id.product_linear));
        Activity other = follow(home);
        // The delete button is shown when an existing product is being edited.
        assertEquals(View.VISIBLE, other.findViewById(R.id.btn_delete_product).getVisibility());
        tap(other.findViewById(R.id.btn_delete_product));
        waitFor(other::isFinishing);
        // Three products minus the deleted one leaves two.
        assertEquals(2, products().size());
        assertFalse(products().toString().contains("Plátanos"));
    }

    @Test
    public void withoutAPromotionTheEditedPriceIsTheOneClientsPay() throws Exception {
        MainBusinessActivity home = openCatalogue();
        tap(cell(home, 1).findViewById(R.id.product_linear));
        Activity form = follow(home);
        fill(form, R.id.edit_price, "2.45");
        tap(form.findViewById(R.id.btn_send));
        waitFor(form::isFinishing);
        assertEquals("2.45", product("Plátanos de Canarias 1 kg").get("product_price").getAsString());
        // Without a promotion, the edited price is stored as both the paid price and the previous
        // price.
        assertEquals("2.45", product("Plátanos de Canarias 1 kg").get("product_last_price").getAsString());
    }

    @Test
    public void aPromotionWithoutAPreviousPriceShowsItsPriceInTheCatalogue() throws Exception {
        // Blanks the stored previous price before the catalogue loads, so the cell gets a
        // promotion with no former price.
        product("Manzanas golden 1 kg").addProperty("product_last_price", "");
        MainBusinessActivity home = openCatalogue();
        String shown = texts(cell(home, 0));
        assertTrue(shown, shown.contains("Manzanas golden 1 kg\n2.50€\n"));
    }

    @Test
    public void theFormRefusesAMissingNameAPriceAPromotionPriceOrAStoreOrder() throws Exception {
        Activity form = newProductForm();
        fill(form, R.id.edit_price, "3");
        tap(form.findViewById(R.id.btn_send));
        // Validation reports the first missing field: with only a price filled, the name is
        // refused first.
        assertEquals("El nombre es obligatorio", error(form, R.id.edit_ticket_ordername));

        fill(form, R.id.edit_ticket_ordername, "Kiwis");
        fill(form, R.id.edit_price, "");
        tap(form.findViewById(R.id.btn_send));
        assertEquals("El precio es obligatorio", error(form, R.id.edit_price));

        fill(form, R.id.edit_price, "3");
        // Turning the promotion switch on makes the promotion price field required.
        tap(form.findViewById(R.id.switch_promocion));
        tap(form.findViewById(R.id.btn_send));
        assertEquals("El precio con promoción es obligatorio", error(form, R.id.edit_precio_anterior));

        // With the promotion switched back off, the next missing field is the store order.
        tap(form.findViewById(R.id.switch_promocion));
        tap(form.findViewById(R.id.btn_send));
        assertEquals("El orden del producto dentro de la tienda es obligatorio", error(form, R.id.edit_orden_de_tienda));
        assertFalse(form.isFinishing());
        // Runs pending main-looper work so any request a send might have queued is processed; the
        // backend must still hold three products.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(3, products().size());
    }

    @Test
    public void thePriceFieldsTakeAtMostFiveDigitsAndTwoDecimals() throws Exception {
        Activity form = newProductForm();
        // The sixth digit is refused, leaving 12345.
        type(form, R.id.edit_price, "123456");
        assertEquals("12345", text(form, R.id.edit_price));
        fill(form, R.id.edit_price, "");
        // A third decimal is refused, leaving 1.23.
        type(form, R.id.edit_price, "1.234");
        assertEquals("1.23", text(form, R.id.edit_price));
        fill(form, R.id.edit_precio_anterior, "");
        // A leading dot gets a zero put in front of it, so ".5" reads "0.5".
        type(form, R.id.edit_precio_anterior, ".5");
        assertEquals("0.5", text(form, R.id.edit_precio_anterior));
    }

    @Test
    public void theProductFormTakesATypedOverPriceAndIgnoresAPhotoTapAfterACancelledCrop() throws Exception {
        Activity form = newProductForm();
        fill(form, R.id.edit_price, "2.90");
        EditText price = form.findViewById(R.id.edit_price);
        // Replaces the whole text in place, as typing over a selection does; the new value must be
        // accepted.
        price.getText().replace(0, price.length(), "3");
        assertEquals("3", text(form, R.id.edit_price));

        // Grants the camera permission directly, so the picture tap goes on to the chooser.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        tap(form.findViewById(R.id.picture_label));
        ShadowActivity.IntentForResult chooser = shadowOf(form).getNextStartedActivityForResult();
        shadowOf(form).receiveResult(chooser.intent, Activity.RESULT_OK, new Intent().setData(picture(form, "picked.png", 1500, 1000)));
        ShadowActivity.IntentForResult crop = shadowOf(form).getNextStartedActivityForResult();
        Uri cropped = crop.intent.getParcelableExtra(UCrop.EXTRA_OUTPUT_URI);
        writePicture(new File(cropped.getPath()), 1200, 800);
        shadowOf(form).receiveResult(crop.intent, Activity.RESULT_OK, new Intent().putExtra(UCrop.EXTRA_OUTPUT_URI, cropped));
        ShadowActivity.IntentForResult review = shadowOf(form).getNextStartedActivityForResult();
        assertEquals(CropResultActivity.class.getName(), review.intent.getComponent().getClassName());
        // The review is cancelled and returns no data.
        shadowOf(form).receiveResult(review.intent, Activity.RESULT_CANCELED, null);
        tap(form.findViewById(R.id.photo_img));
        // After a cancelled review, tapping the photo must not open a fragment in the form.
        assertNull(((AddTicketActivity) form).getSupportFragmentManager().findFragmentById(R.id.fragment));
    }

    // ---------------------------------------------------------------- helpers

    private static MainBusinessActivity openCatalogue() throws Exception {
        loginAs("tienda@example.com", "tienda123");
        // Marks the business walkthrough as shown so launch() lands on the business home.
        Utils.setWalkthroughBeenShownBusiness(RuntimeEnvironment.getApplication());
        MainBusinessActivity home = (MainBusinessActivity) launch();
        tap(home.findViewById(R.id.tab_billing));
        // The grid loads asynchronously; it may not exist yet, and it has no rows until the
        // products arrive.
        waitFor(() -> grid(home) != null && grid(home).getCount() > 0);
        return home;
    }

    /** The catalogue's "add product" form. */
    private static Activity newProductForm() throws Exception {
        MainBusinessActivity home = openCatalogue();
        tap(home.findViewById(R.id.btn_add_product));
        return follow(home);
    }

    private static GridView grid(Activity home) {
        return home.findViewById(R.id.grid_products);
    }

    /** The cell on screen at this position, after a layout pass. */
    private static View cell(Activity home, int position) {
        GridView grid = grid(home);
        // Measures and lays out at an exact 1080 by 4000 so cells are created. The child index is
        // the position minus the first visible position, and getChildAt gives null when the cell
        // is not on screen.
        grid.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
        grid.layout(0, 0, 1080, 4000);
        return grid.getChildAt(position - grid.getFirstVisiblePosition());
    }

    private static String gridTexts(Activity home) {
        // Forces the layout pass first; otherwise the grid has no child views whose texts could be
        // read.
        cell(home, 0);
        return texts(grid(home));
    }

    /** Types the text key by key: each key goes through the field's input filters. */
    private static void type(Activity activity, int id, String keys) {
        EditText field = activity.findViewById(id);
        for (char key : keys.toCharArray()) {
            field.getText().append(key);
        }
    }

    /** The id of the shown field whose label (its hint, or its TextInputLayout's) is the one a user reads, or 0. */
    private static int labelled(View view, String label) {
        // Only fields that are shown count; String.valueOf turns a missing hint into the text
        // "null", which matches no real label.
        if (view instanceof EditText && view.isShown() && label.equals(String.valueOf(((EditText) view).getHint()))) {
            return view.getId();
        }
        // Searches depth-first and returns the first match; 0 means no shown field has that label.
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            int id = labelled(((ViewGroup) view).getChildAt(i), label);
            if (id != 0) {
                return id;
            }
        }
        return 0;
    }

    private static String error(Activity activity, int id) {
        CharSequence error = ((TextView) activity.findViewById(id)).getError();
        // Null when the field has no error set, so assertions can compare against the exact
        // message.
        return error == null ? null : error.toString();
    }

    private static Uri picture(Activity activity, String name, int width, int height) throws Exception {
        File file = new File(activity.getCacheDir(), name);
        writePicture(file, width, height);
        return Uri.fromFile(file);
    }

    private static void writePicture(File file, int width, int height) throws Exception {
        // Creates the parent directory, which may not exist for an output path the form chose.
        file.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(file)) {
            // A blank ARGB bitmap compressed as PNG gives a file the image code can decode.
            Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
    }

    private static com.google.gson.JsonArray products() {
        // The first shop's product array in the backend's live state; changing an entry changes
        // what the app is served next.
        return backend.state().getAsJsonArray("shops").get(0).getAsJsonObject().getAsJsonArray("products");
    }

    private static JsonObject product(String name) {
        for (JsonElement p : products()) {
            if (name.equals(p.getAsJsonObject().get("product_name").getAsString())) {
                return p.getAsJsonObject();
            }
        }
        // Fails the test, listing the current products so a mismatch is visible.
        throw new AssertionError("no product " + name + " in " + products());
    }
}
