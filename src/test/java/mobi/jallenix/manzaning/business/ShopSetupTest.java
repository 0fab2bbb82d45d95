/*
 * Tests shop registration and setup, the registration and info form checks, how timetables are
 * encoded for the backend, and the business walkthrough and tutorial, under Robolectric against
 * the test backend. Screens are reached by starting the intents the app queues. nextOrNull drains
 * the started-activity queue up to a match, so any intent it passes over is gone; open, next and
 * awaitStart build on it, awaitStart by polling. Child screens' results go back through
 * returnResult, and time pickers are driven by setTime. account and shop look up backend JSON
 * records that the assertions read after the app has acted. ShopAccountTest reuses the
 * package-visible helpers.
 */
package mobi.jallenix.manzaning.business;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.TimePickerDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.EditText;
import android.widget.GridView;

import androidx.viewpager.widget.ViewPager;

import com.google.gson.JsonObject;

import java.io.ByteArrayInputStream;
import java.net.URL;

import mobi.jallenix.manzaning.AppTestCase;
import mobi.jallenix.manzaning.R;
import mobi.jallenix.manzaning.activities.AddTimetableActivity;
import mobi.jallenix.manzaning.activities.BusinessInfoEditActivity;
import mobi.jallenix.manzaning.activities.CategorySelectionActivity;
import mobi.jallenix.manzaning.activities.MainBusinessActivity;
import mobi.jallenix.manzaning.activities.MainClientActivity;
import mobi.jallenix.manzaning.activities.RegisterActivity;
import mobi.jallenix.manzaning.activities.SelectLocationActivity;
import mobi.jallenix.manzaning.activities.TutorialActivity;
import mobi.jallenix.manzaning.activities.WalkthroughActivity;
import mobi.jallenix.manzaning.api.model.DestinoModel;
import mobi.jallenix.manzaning.utils.Utils;
import mobi.jallenix.manzaning.views.TimetableView;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

/** Register and set up a shop, business walkthrough and tutorial; the form and timetable rules. */
public class ShopSetupTest extends AppTestCase {

    /**
     * Registration creates the account and a shop record holding the name and the street chosen in
     * fillRegistration. Grid positions 0 and 2 are stored as categories "1" and "3". Monday and
     * Friday with 09:00–14:00 and 17:00–20:30 appear as the form's label and as one timetable
     * entry with date_ini and date_end. The picked image is four bytes, and the backend must serve
     * those same bytes at the stored path.
     */
    @Test
    public void aNewShopRegistersAndSetsUpItsCategoriesTimetableAndImages() throws Exception {
        Activity register = openBusinessRegistration();
        fillRegistration(register, "nueva@example.com", "secreta1", "secreta1");
        click(register, R.id.btn_register);
        Activity edit = start(awaitStart(BusinessInfoEditActivity.class));
        assertEquals(BusinessInfoEditActivity.class, edit.getClass());
        JsonObject account = account("nueva@example.com");
        JsonObject shop = shop(account.get("sid").getAsString());
        assertEquals("Verduras Pepa", shop.get("name").getAsString());
        assertEquals("Calle Mayor", shop.get("address").getAsString());

        // Waits for the form's loading dialog to close before using the form.
        waitForProgress();
        click(edit, R.id.btn_category);
        Activity categories = open(CategorySelectionActivity.class);
        waitFor(() -> ((GridView) categories.findViewById(R.id.grid)).getChildCount() > 2);
        GridView grid = categories.findViewById(R.id.grid);
        grid.performItemClick(grid.getChildAt(0), 0, 0);
        grid.performItemClick(grid.getChildAt(2), 2, 2);
        click(categories, R.id.btn_showall);
        returnResult(edit, categories);

        click(edit, R.id.edit_schedule);
        Activity timetable = open(AddTimetableActivity.class);
        TimetableView form = (TimetableView) ((android.view.ViewGroup) timetable.findViewById(R.id.timetable_container)).getChildAt(0);
        tap(form.findViewById(R.id.ck_monday));
        tap(form.findViewById(R.id.ck_friday));
        setTime(form, R.id.first_rank_start, 9, 0);
        setTime(form, R.id.first_rank_end, 14, 0);
        // Tapped before the second range's pickers are set.
        tap(form.findViewById(R.id.ck_container));
        setTime(form, R.id.last_rank_start, 17, 0);
        setTime(form, R.id.last_rank_end, 20, 30);
        shadowOf(timetable).clickMenuItem(R.id.ic_save);
        returnResult(edit, timetable);
        assertTrue(texts(edit.findViewById(R.id.edit_schedule)).contains("09:00-14:00 17:00-20:30"));

        click(edit, R.id.add_image_1);
        // The positive answer leads to an ACTION_GET_CONTENT intent, which has no component, so it
        // is found by action.
        tap(((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE));
        Intent pick = next(i -> Intent.ACTION_GET_CONTENT.equals(i.getAction()));
        assertEquals(Intent.ACTION_GET_CONTENT, pick.getAction());
        Uri photo = Uri.parse("content://media/external/images/media/7");
        // Registering the stream lets the app read the content URI returned as the pick result.
        shadowOf(edit.getContentResolver()).registerInputStream(photo, new ByteArrayInputStream(new byte[] {1, 2, 3, 4}));
        shadowOf(edit).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(photo));
        waitForProgress();

        ((EditText) edit.findViewById(R.id.edit_phone)).setText("931234567");
        ((EditText) edit.findViewById(R.id.edit_description)).setText("Verdura ecológica");
        click(edit, R.id.btn_register);
        awaitStart(MainBusinessActivity.class);

        assertEquals("[\"1\",\"3\"]", shop.get("categories").toString());
        assertEquals("[{\"days\":[\"MON\",\"FRI\"],\"date_ini\":{\"ini\":\"09:00:00\",\"end\":\"14:00:00\"},\"is24h\":false,"
                + "\"date_end\":{\"ini\":\"17:00:00\",\"end\":\"20:30:00\"}}]", shop.get("timetable_array").toString());
        assertTrue(shop.get("image").getAsString().startsWith("/img/up"));
        assertArrayEquals(new byte[] {1, 2, 3, 4}, new URL(backend.root() + shop.get("image").getAsString()).openStream().readAllBytes());
        assertEquals("931234567", shop.get("phone").getAsString());
        assertEquals("Verdura ecológica", shop.get("description").getAsString());
        assertEquals("1", shop.get("visible").getAsString());
    }

    /**
     * Checked in order: with no location chosen, form_error; a three-character password, the
     * length error; differing passwords, the mismatch error. None of these creates the account. An
     * email that already exists gets as far as the backend, whose message is shown. Its neutral
     * button leads to the client home, and the existing account keeps sid "1".
     */
    @Test
    public void theRegistrationFormRefusesAMissingAddressBadPasswordsAndAUsedEmail() {
        Activity register = openBusinessRegistration();
        ((EditText) register.findViewById(R.id.edit_business_name)).setText("Sin dirección");
        ((EditText) register.findViewById(R.id.edit_email)).setText("otra@example.com");
        ((EditText) register.findViewById(R.id.edit_password)).setText("secreta1");
        ((EditText) register.findViewById(R.id.edit_confirm_pass)).setText("secreta1");
        click(register, R.id.btn_register);
        assertTrue(dialogTexts().contains(register.getString(R.string.form_error)));

        fillRegistration(register, "otra@example.com", "abc", "abc");
        click(register, R.id.btn_register);
        assertTrue(dialogTexts().contains(register.getString(R.string.form_pass_length_error)));
        fillRegistration(register, "otra@example.com", "secreta1", "secreta2");
        click(register, R.id.btn_register);
        assertTrue(dialogTexts().contains(register.getString(R.string.form_pass_diff_error)));
        assertNull(account("otra@example.com"));

        fillRegistration(register, "tienda@example.com", "secreta1", "secreta1");
        click(register, R.id.btn_register);
        // Waits because this refusal comes from a backend response, unlike the local checks above.
        waitFor(() -> dialogTexts().contains("Ya existe una cuenta con este email."));
        tap(((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_NEUTRAL));
        next(MainClientActivity.class);
        assertEquals("1", account("tienda@example.com").get("sid").getAsString());
    }

    /**
     * The phone "93 123" fails the format check, and deleting the only timetable entry gives
     * form_error. Sunday with 09:00–14:00 and 13:00–20:00 overlaps by an hour and is refused. The
     * backend timetable, captured as a string first, must stay unchanged.
     */
    @Test
    public void theInfoFormNeedsATimetableAPhoneAndValidRanges() throws Exception {
        loginAs("tienda@example.com", "tienda123");
        JsonObject shop = shop("1");
        String stored = shop.get("timetable_array").toString();
        Activity edit = start(new Intent(RuntimeEnvironment.getApplication(), BusinessInfoEditActivity.class));
        waitForProgress();

        ((EditText) edit.findViewById(R.id.edit_phone)).setText("93 123");
        click(edit, R.id.btn_register);
        assertTrue(dialogTexts().contains(edit.getString(R.string.form_wrong_phone_format)));

        ((EditText) edit.findViewById(R.id.edit_phone)).setText("931234567");
        click(edit, R.id.edit_schedule);
        Activity timetable = open(AddTimetableActivity.class);
        TimetableView form = (TimetableView) ((android.view.ViewGroup) timetable.findViewById(R.id.timetable_container)).getChildAt(0);
        tap(form.findViewById(R.id.btn_delete_timetable));
        shadowOf(timetable).clickMenuItem(R.id.ic_save);
        returnResult(edit, timetable);
        click(edit, R.id.btn_register);
        assertTrue(dialogTexts().contains(edit.getString(R.string.form_error)));

        click(edit, R.id.edit_schedule);
        Activity overlapping = open(AddTimetableActivity.class);
        form = (TimetableView) ((android.view.ViewGroup) overlapping.findViewById(R.id.timetable_container)).getChildAt(0);
        tap(form.findViewById(R.id.ck_sunday));
        setTime(form, R.id.first_rank_start, 9, 0);
        setTime(form, R.id.first_rank_end, 14, 0);
        tap(form.findViewById(R.id.ck_container));
        setTime(form, R.id.last_rank_start, 13, 0);
        setTime(form, R.id.last_rank_end, 20, 0);
        shadowOf(overlapping).clickMenuItem(R.id.ic_save);
        returnResult(edit, overlapping);
        click(edit, R.id.btn_register);
        assertTrue(dialogTexts().contains("El horario indicado no es válido"));
        assertEquals(stored, shop.get("timetable_array").toString());
    }

    /**
     * Started with EXTRA_CANGOBACK, the form finishes with RESULT_OK after saving. The first
     * entry's second range is hidden after its start was set, and a second entry is added for
     * Monday 08:00–13:00. The expected JSON pins each entry to date_ini only, with no date_end.
     */
    @Test
    public void aTimetableWithoutSecondRangeIsSentAsOneRange() throws Exception {
        loginAs("tienda@example.com", "tienda123");
        Activity edit = start(new Intent(RuntimeEnvironment.getApplication(), BusinessInfoEditActivity.class)
                .putExtra(BusinessInfoEditActivity.EXTRA_CANGOBACK, true));
        waitForProgress();
        click(edit, R.id.edit_schedule);
        Activity timetable = open(AddTimetableActivity.class);
        TimetableView form = (TimetableView) ((android.view.ViewGroup) timetable.findViewById(R.id.timetable_container)).getChildAt(0);
        tap(form.findViewById(R.id.ck_saturday));
        tap(form.findViewById(R.id.ck_container));
        setTime(form, R.id.last_rank_start, 17, 0);
        tap(form.findViewById(R.id.btn_hide_last_rank));
        tap(timetable.findViewById(R.id.btn_add_timetable));
        TimetableView second = (TimetableView) ((android.view.ViewGroup) timetable.findViewById(R.id.timetable_container)).getChildAt(1);
        tap(second.findViewById(R.id.ck_monday));
        setTime(second, R.id.first_rank_start, 8, 0);
        setTime(second, R.id.first_rank_end, 13, 0);
        shadowOf(timetable).clickMenuItem(R.id.ic_save);
        returnResult(edit, timetable);
        click(edit, R.id.btn_register);
        waitFor(edit::isFinishing);

        assertEquals(Activity.RESULT_OK, shadowOf(edit).getResultCode());
        assertEquals("[{\"days\":[\"MON\",\"TUE\",\"WED\",\"THU\",\"FRI\",\"SUN\"],\"date_ini\":{\"ini\":\"00:00:00\",\"end\":\"23:59:59\"},\"is24h\":true},"
                + "{\"days\":[\"MON\"],\"date_ini\":{\"ini\":\"08:00:00\",\"end\":\"13:00:00\"},\"is24h\":true}]",
                shop("1").get("timetable_array").toString());
    }

    /**
     * The first launch queues the walkthrough with the business extra. Skipping finishes it and
     * stores the shown flag, so a second launch queues no walkthrough.
     */
    @Test
    public void theBusinessHomeShowsTheWalkthroughOnItsFirstResumeOnly() throws Exception {
        loginAs("tienda@example.com", "tienda123");
        Activity home = launch();
        assertEquals(MainBusinessActivity.class, home.getClass());
        Intent walkthrough = next(WalkthroughActivity.class);
        assertTrue(walkthrough.getBooleanExtra("extra.walkthrough.is_business", false));
        Activity pages = start(walkthrough);
        click(pages, R.id.btn_skip);
        assertTrue(pages.isFinishing());
        assertTrue(Utils.hasWalkthroughBeenShownBusiness(home));

        Activity again = launch();
        assertEquals(MainBusinessActivity.class, again.getClass());
        assertNull(nextOrNull(i -> WalkthroughActivity.class.getName().equals(i.getComponent().getClassName())));
    }

    /**
     * Reached from the client home through register and the business option, the tutorial has five
     * pages with the left arrow hidden on the first. Each right-arrow click advances one page, 1
     * to 4, and the right arrow is hidden on the last. OK finishes it and opens registration with
     * client type "business".
     */
    @Test
    public void theBusinessTutorialPagesLeadToTheShopRegistration() {
        Activity home = clientHome();
        click(home, R.id.registrate);
        Activity register = open(RegisterActivity.class);
        click(register, R.id.rb_business);
        Activity tutorial = open(TutorialActivity.class);
        ViewPager pager = tutorial.findViewById(R.id.vp_tutorial);
        assertEquals(5, pager.getAdapter().getCount());
        assertEquals(View.GONE, tutorial.findViewById(R.id.arrow_left).getVisibility());
        for (int page = 1; page < 5; page++) {
            click(tutorial, R.id.arrow_right);
            assertEquals(page, pager.getCurrentItem());
        }
        assertTrue(texts(tutorial.getWindow().getDecorView()).contains(tutorial.getString(R.string.tutorial_business_5)));
        assertEquals(View.GONE, tutorial.findViewById(R.id.arrow_right).getVisibility());
        click(tutorial, R.id.btn_ok);
        Intent next = next(RegisterActivity.class);
        assertEquals("business", next.getStringExtra(RegisterActivity.EXTRA_CLIENTTYPE));
        assertTrue(tutorial.isFinishing());
    }

    // ---------------------------------------------------------------- helpers

    /** From the app's start: home, drawer "log in", "register", "business". */
    private static Activity openBusinessRegistration() {
        Activity home = clientHome();
        click(home, R.id.iniciarsesion);
        Activity login = open(mobi.jallenix.manzaning.activities.MainLoginActivity.class);
        click(login, R.id.main_btn_register);
        click(login, R.id.business_button);
        Activity register = open(RegisterActivity.class);
        assertEquals(RegisterActivity.class, register.getClass());
        return register;
    }

    /**
     * Fills fixed shop fields plus the given email and passwords. The address is supplied as the
     * location picker would supply it: a RESULT_OK result for the queued SelectLocationActivity
     * intent carrying a DestinoModel under "extra.location". Its street is what the shop's address
     * is later checked against.
     */
    private static void fillRegistration(Activity register, String email, String pass, String confirm) {
        ((EditText) register.findViewById(R.id.edit_business_name)).setText("Verduras Pepa");
        ((EditText) register.findViewById(R.id.edit_contact_person)).setText("Pepa Ruiz");
        ((EditText) register.findViewById(R.id.edit_nif)).setText("B87654321");
        ((EditText) register.findViewById(R.id.edit_email)).setText(email);
        ((EditText) register.findViewById(R.id.edit_password)).setText(pass);
        ((EditText) register.findViewById(R.id.edit_confirm_pass)).setText(confirm);
        click(register, R.id.btn_where);
        Intent where = next(SelectLocationActivity.class);
        DestinoModel place = new DestinoModel();
        place.setLat(41.3870);
        place.setLng(2.1690);
        place.setDireccion("Calle Mayor");
        place.setStreetNumber("3");
        place.setCity("Barcelona");
        place.setPostalcode("08002");
        shadowOf(register).receiveResult(where, Activity.RESULT_OK, new Intent(where).putExtra("extra.location", place));
    }

    /** Starts the next activity of that class the app started (skipping others started meanwhile). */
    static Activity open(Class<? extends Activity> type) {
        // Drains the queue up to the first intent for that class and starts it, or fails with
        // AssertionError.
        return start(next(type));
    }

    static Intent next(Class<? extends Activity> type) {
        // The null check skips intents with no component, such as ACTION_VIEW or
        // ACTION_GET_CONTENT.
        return next(i -> i.getComponent() != null && type.getName().equals(i.getComponent().getClassName()));
    }

    /**
     * Fails at once instead of returning null, for starts that must already have happened.
     */
    static Intent next(java.util.function.Predicate<Intent> wanted) {
        Intent found = nextOrNull(wanted);
        if (found == null) throw new AssertionError("no such activity started");
        return found;
    }

    /** Waits for the app to start an activity of that class. */
    static Intent awaitStart(Class<? extends Activity> type) {
        // A one-element array, because the lambda cannot assign a local. waitFor retries the
        // lambda, and each try drains whatever was queued since the last one, so non-matching
        // intents are dropped while waiting.
        Intent[] found = new Intent[1];
        waitFor(() -> (found[0] = nextOrNull(i -> i.getComponent() != null
                && type.getName().equals(i.getComponent().getClassName()))) != null);
        return found[0];
    }

    /**
     * getNextStartedActivity removes each intent it returns, so the loop empties the queue up to
     * the first match. With no match the queue ends empty and null is returned.
     */
    static Intent nextOrNull(java.util.function.Predicate<Intent> wanted) {
        org.robolectric.shadows.ShadowApplication app = shadowOf(RuntimeEnvironment.getApplication());
        for (Intent i = app.getNextStartedActivity(); i != null; i = app.getNextStartedActivity()) {
            if (wanted.test(i)) return i;
        }
        return null;
    }

    /**
     * Taps the field to open the picker and sets the time. Calling onClick with BUTTON_POSITIVE
     * directly hands the time to the form's listener. The dismiss closes the dialog, since no real
     * button was pressed.
     */
    private static void setTime(View form, int id, int hour, int minute) {
        tap(form.findViewById(id));
        TimePickerDialog dialog = (TimePickerDialog) ShadowDialog.getLatestDialog();
        dialog.updateTime(hour, minute);
        dialog.onClick(dialog, DialogInterface.BUTTON_POSITIVE);
        dialog.dismiss();
    }

    /** Hands the caller the result the finished activity set, as the system would. */
    private static void returnResult(Activity caller, Activity finished) {
        // The finished activity's own intent is passed so Robolectric can match it to the caller's
        // request. Idling the main looper then runs onActivityResult's work before the caller is
        // checked.
        assertTrue(finished.isFinishing());
        shadowOf(caller).receiveResult(finished.getIntent(), shadowOf(finished).getResultCode(), shadowOf(finished).getResultIntent());
        shadowOf(android.os.Looper.getMainLooper()).idle();
    }

    /**
     * Becomes true once no ProgressDialog is showing, including when none was ever shown.
     */
    private static void waitForProgress() {
        waitFor(() -> {
            for (Dialog dialog : ShadowDialog.getShownDialogs()) {
                if (dialog instanceof android.app.ProgressDialog && dialog.isShowing()) return false;
            }
            return true;
        });
    }

    /**
     * Gives an empty string when no dialog is open, so contains checks fail instead of throwing.
     */
    private static String dialogTexts() {
        Dialog dialog = ShadowDialog.getLatestDialog();
        return dialog == null || !dialog.isShowing() ? "" : texts(dialog.getWindow().getDecorView());
    }

    /**
     * Linear search of the backend's accounts by email. It returns null when none matches, which
     * the registration test uses to show no account was made.
     */
    static JsonObject account(String email) {
        for (com.google.gson.JsonElement a : backend.state().getAsJsonArray("accounts")) {
            if (email.equals(a.getAsJsonObject().get("email").getAsString())) return a.getAsJsonObject();
        }
        return null;
    }

    /**
     * Same search over shops, comparing sid as a string.
     */
    static JsonObject shop(String sid) {
        for (com.google.gson.JsonElement s : backend.state().getAsJsonArray("shops")) {
            if (sid.equals(s.getAsJsonObject().get("sid").getAsString())) return s.getAsJsonObject();
        }
        return null;
    }
}
