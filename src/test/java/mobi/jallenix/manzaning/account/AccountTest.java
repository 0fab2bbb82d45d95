/*
 * Walks the account flows through the app's screens against a backend whose state is a JSON object
 * that the tests read and edit directly: accounts sit in an "accounts" array and session tokens in
 * a "tokens" object. Each test reaches the login or register screen from the client home through
 * the drawer helpers, fills fields with enter and taps. It then waits for the stored session
 * (Utils) or the backend state to change before following the activity that was started. The
 * Facebook test hands the SDK's login result back through reflection, and the 403 tests check the
 * dialogs that a forbidden answer brings up.
 */
package mobi.jallenix.manzaning.account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Parcelable;
import android.view.View;
import android.widget.EditText;
import android.widget.Switch;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import com.facebook.AccessToken;
import com.facebook.AccessTokenSource;
import com.facebook.FacebookActivity;
import com.facebook.FacebookSdk;
import com.google.gson.Gson;
import com.google.gson.JsonObject;

import java.lang.reflect.Method;

import java.util.Arrays;
import java.util.Collections;
import java.util.Date;

import mobi.jallenix.manzaning.AppTestCase;
import mobi.jallenix.manzaning.R;
import mobi.jallenix.manzaning.activities.ClientProfileActivity;
import mobi.jallenix.manzaning.activities.MainBusinessActivity;
import mobi.jallenix.manzaning.activities.MainClientActivity;
import mobi.jallenix.manzaning.activities.MainLoginActivity;
import mobi.jallenix.manzaning.activities.RegisterActivity;
import mobi.jallenix.manzaning.api.ApiCallback;
import mobi.jallenix.manzaning.api.model.BasicResponse;
import mobi.jallenix.manzaning.utils.Utils;
import mobi.jallenix.manzaning.utils.ValidationUtils;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.util.ReflectionHelpers;

import retrofit.RetrofitError;
import retrofit.client.Response;
import retrofit.converter.GsonConverter;
import retrofit.mime.TypedByteArray;
import retrofit.mime.TypedInput;

/** Log in (e-mail, Facebook), register, recover the password, log out; from the app's start. */
public class AccountTest extends AppTestCase {

    // ------------------------------------------------------------------ log in with e-mail

    @Test
    public void aClientLogsInWithEmailAndReachesTheClientHomeWithItsData() {
        // loginScreen and openLoginForm return the same MainLoginActivity, because the form opens
        // inside it, so the fields are looked up on that activity.
        Activity login = loginScreen(clientHome());
        Activity form = openLoginForm(login);
        enter(form, R.id.edit_mail, "cliente@example.com");
        enter(form, R.id.edit_pass, "cliente123");
        click(form.findViewById(R.id.btn_login));

        // Login is asynchronous; waiting on the stored session first means the checks below read
        // values that the login answer has already saved.
        waitFor(() -> Utils.isLogged(app()));
        assertTrue(Utils.isClientProfile(app()));
        assertEquals("Lucía", Utils.getUserData(app()).getName());
        // The token the app stored must be a key of the backend's tokens object, so the app keeps
        // the token the backend issued for this login.
        assertTrue(backend.state().getAsJsonObject("tokens").has(Utils.getToken(app())));
        // follow takes the activity the login screen started after success; the header shows the
        // name with surnames, while getName holds only the first name.
        Activity next = follow(login);
        assertEquals(MainClientActivity.class, next.getClass());
        assertEquals("Lucía García Pérez", ((TextView) next.findViewById(R.id.txt_name_profile)).getText().toString());
    }

    @Test
    public void aBusinessLogsInWithEmailAndReachesTheBusinessHome() {
        Activity login = loginScreen(clientHome());
        Activity form = openLoginForm(login);
        enter(form, R.id.edit_mail, "tienda@example.com");
        enter(form, R.id.edit_pass, "tienda123");
        click(form.findViewById(R.id.btn_login));

        waitFor(() -> Utils.isLogged(app()));
        assertFalse(Utils.isClientProfile(app()));
        // A business session stores the profile string "business" and the business data with the
        // CIF the backend returned, and it routes to the business home instead of the client one.
        assertEquals("business", Utils.getProfile(app()));
        assertEquals("B12345678", Utils.getBusinessData(app()).getCif());
        assertEquals(MainBusinessActivity.class, follow(login).getClass());
    }

    @Test
    public void aWrongPasswordOrAnEmptyFieldIsRefused() {
        Activity login = loginScreen(clientHome());
        Activity form = openLoginForm(login);
        enter(form, R.id.edit_mail, "cliente@example.com");
        // With the password still empty, the empty-fields dialog is asserted at once with no
        // waiting, so the check runs on the device; the wrong password afterwards gets the
        // backend's own error text.
        click(form.findViewById(R.id.btn_login));
        assertNotNull(dialog(app().getString(R.string.empty_fields)));

        enter(form, R.id.edit_pass, "otra");
        click(form.findViewById(R.id.btn_login));
        waitFor(() -> dialog("El email o la contraseña no son correctos.") != null);
        // A refused login leaves no session stored.
        assertFalse(Utils.isLogged(app()));
    }

    @Test
    public void loggingInAgainAfterLoggingOutSendsOneLogin() {
        Activity first = loginScreen(clientHome());
        Activity form = openLoginForm(first);
        enter(form, R.id.edit_mail, "cliente@example.com");
        enter(form, R.id.edit_pass, "cliente123");
        click(form.findViewById(R.id.btn_login));
        waitFor(() -> Utils.isLogged(app()));
        Activity home = follow(first);
        // the home was started clearing the task: the system destroys the login screen
        ReflectionHelpers.callInstanceMethod(Activity.class, first, "performDestroy");

        // Logging out goes home, then profile, then the logout button; settle lets the profile
        // finish loading before the tap.
        click(home.findViewById(R.id.btn_profile));
        Activity profile = follow(home);
        settle();
        click(profile.findViewById(R.id.btn_logout));
        // The login is opened again from the home that logout returned to.
        Activity second = loginScreen(follow(profile));
        settle();
        // The tokens are counted only after logout and settle, so the final check isolates the
        // second login: exactly one new token must appear, and a login sent twice would make the
        // count grow by two.
        int tokens = backend.state().getAsJsonObject("tokens").size();
        form = openLoginForm(second);
        enter(form, R.id.edit_mail, "cliente@example.com");
        enter(form, R.id.edit_pass, "cliente123");
        click(form.findViewById(R.id.btn_login));
        waitFor(() -> Utils.isLogged(app()));
        assertEquals(MainClientActivity.class, follow(second).getClass());
        assertEquals(tokens + 1, backend.state().getAsJsonObject("tokens").size());
    }

    // ------------------------------------------------------------------ Facebook

    @Test
    public void aClientLogsInWithFacebook() throws Exception {
        Activity login = loginScreen(clientHome());
        // The Facebook button starts the SDK's own activity instead of logging in directly, so the
        // result has to be supplied by the test.
        click(login.findViewById(R.id.btn_login_fb));

        // The SDK's login screen can't run here: hand back what it answers for the client's account.
        Intent facebook = shadowOf(login).getNextStartedActivity();
        // The started intent must target FacebookActivity, and it carries the login request that
        // the result has to answer.
        assertEquals(FacebookActivity.class.getName(), facebook.getComponent().getClassName());
        Parcelable request = facebook.getBundleExtra("com.facebook.LoginFragment:Request").getParcelable("request");
        // The access token expires an hour from now, so it is still current when the app reads it;
        // the token string and user id are what the backend matches to the client's account, as
        // the e-mail check below shows.
        AccessToken token = new AccessToken("fb-token-cliente", FacebookSdk.getApplicationId(), "1001",
                Arrays.asList("public_profile", "email"), null, null, AccessTokenSource.FACEBOOK_APPLICATION_WEB,
                new Date(System.currentTimeMillis() + 3600000), new Date(), new Date(System.currentTimeMillis() + 3600000));
        // createTokenResult is not public, so it is looked up by name and opened with
        // setAccessible; the result it builds goes into the intent under the key the SDK's login
        // fragment reads.
        Method tokenResult = Class.forName("com.facebook.login.LoginClient$Result")
                .getDeclaredMethod("createTokenResult", request.getClass(), AccessToken.class);
        tokenResult.setAccessible(true);
        Intent data = new Intent().putExtra("com.facebook.LoginFragment:Result", (Parcelable) tokenResult.invoke(null, request, token));
        // receiveResult delivers the intent to the login screen's onActivityResult, as if the
        // SDK's screen had finished with RESULT_OK.
        shadowOf(login).receiveResult(facebook, Activity.RESULT_OK, data);

        // The finally block clears the SDK token even when waiting or an assertion fails, so later
        // tests begin without a Facebook session.
        try {
            waitFor(() -> Utils.isLogged(app()));
            assertEquals("cliente@example.com", Utils.getEmail(app()));
            assertEquals(MainClientActivity.class, follow(login).getClass());
        } finally {
            AccessToken.setCurrentAccessToken(null); // the SDK keeps it process-wide
        }
    }

    // ------------------------------------------------------------------ register a client

    @Test
    public void aClientRegistersFromTheLoginScreen() {
        Activity login = loginScreen(clientHome());
        // The short register path stays on the login screen: after the client button, the e-mail,
        // password and terms switch are fields of that same activity, and the terms must be
        // accepted before registering.
        click(login.findViewById(R.id.main_btn_register));
        click(login.findViewById(R.id.client_button));
        enter(login, R.id.edit_mail, "nuevo@example.com");
        enter(login, R.id.edit_pass, "secreta1");
        ((Switch) login.findViewById(R.id.switch_terms)).setChecked(true);
        click(login.findViewById(R.id.btn_register));

        // The backend stores the account asynchronously; its city_id reaching "eA" marks the
        // registration as done, and the password is then checked as the backend holds it.
        waitFor(() -> "eA".equals(account("nuevo@example.com", "city_id")));
        assertEquals("secreta1", account("nuevo@example.com", "pwd"));
        assertTrue(Utils.isLogged(app()));
        assertEquals("nuevo@example.com", Utils.getEmail(app()));
        assertEquals(MainClientActivity.class, follow(login).getClass());
    }

    @Test
    public void aClientRegistersWithTheFullFormAndARegisteredEmailIsRefused() {
        Activity register = registerForm(clientHome());
        // The first try uses an e-mail already among the backend's accounts, so it is refused and
        // no session is saved; changing only the e-mail field then reuses the rest of the filled
        // form.
        fillClientForm(register, "cliente@example.com", "600111222");
        click(register.findViewById(R.id.btn_register));
        waitFor(() -> dialog("Ya existe una cuenta con este email.") != null);
        assertFalse(Utils.isLogged(app()));

        enter(register, R.id.edit_email, "marta@example.com");
        click(register.findViewById(R.id.btn_register));
        // The wait covers both city_id and name, so the surname and phone reads below find the
        // whole account.
        waitFor(() -> "eA".equals(account("marta@example.com", "city_id")) && "Marta".equals(account("marta@example.com", "name")));
        assertEquals("Ruiz", account("marta@example.com", "lastname"));
        assertEquals("600111222", account("marta@example.com", "phone"));
        assertEquals("Marta", Utils.getUserData(app()).getName());
        assertEquals(MainClientActivity.class, follow(register).getClass());
    }

    @Test
    public void thePhoneMustHaveNineDigits() {
        // Exactly nine digits are accepted and surrounding spaces are tolerated; null, empty,
        // eight or ten digits, a prefix, inner spaces and a letter are all refused, and each wrong
        // value is the assertion message, so a failure names it.
        assertTrue(ValidationUtils.isValidPhoneNumber("600111222"));
        assertTrue(ValidationUtils.isValidPhoneNumber(" 600111222 "));
        for (String wrong : new String[] {null, "", "60011122", "6001112223", "+34600111", "600 11 12", "60011122a"}) {
            assertFalse(wrong, ValidationUtils.isValidPhoneNumber(wrong));
        }
        Activity register = registerForm(clientHome());
        // An eight-digit phone is refused on the form: the dialog is asserted without waiting, and
        // the backend has no account for the e-mail.
        fillClientForm(register, "marta@example.com", "60011122");
        click(register.findViewById(R.id.btn_register));
        assertNotNull(dialog(app().getString(R.string.form_wrong_phone_format)));
        assertNull(account("marta@example.com", "email"));
    }

    // ------------------------------------------------------------------ recover the password

    @Test
    public void theRecoveryDialogSendsTheEmailOrShowsTheError() {
        Activity form = openLoginForm(loginScreen(clientHome()));
        click(form.findViewById(R.id.txt_forgot_pass));
        // The recovery dialog is found by its title text; the second tap on the forgot link opens
        // a fresh dialog, which is why it is looked up again at the next step.
        Dialog recovery = dialog(app().getString(R.string.forgot_pass));
        ((EditText) recovery.findViewById(R.id.edit_email)).setText("nadie@example.com");
        click(recovery.findViewById(R.id.btn_send_request));
        // An unknown e-mail gets the backend's error text shown in a dialog.
        waitFor(() -> dialog("No existe ninguna cuenta con ese email.") != null);

        click(form.findViewById(R.id.txt_forgot_pass));
        recovery = dialog(app().getString(R.string.forgot_pass));
        ((EditText) recovery.findViewById(R.id.edit_email)).setText("cliente@example.com");
        click(recovery.findViewById(R.id.btn_send_request));
        waitFor(() -> dialog("Te hemos enviado un email para recuperar tu contraseña.") != null);
        // On success the recovery dialog closes, and the backend counts one recovery e-mail for
        // the account, read back as the string "1".
        assertFalse(recovery.isShowing());
        assertEquals("1", account("cliente@example.com", "recovery_emails"));
    }

    // ------------------------------------------------------------------ log out

    @Test
    public void aClientLogsOutFromTheProfile() throws Exception {
        // Signing in before clientHome means the home is created with the session already stored,
        // so its profile button leads to the client profile.
        loginAs("cliente@example.com", "cliente123");
        Activity home = clientHome();
        click(home.findViewById(R.id.btn_profile));
        Activity profile = follow(home);
        assertEquals(ClientProfileActivity.class, profile.getClass());
        // settle lets the profile screen finish its loading before logout is tapped.
        settle();
        click(profile.findViewById(R.id.btn_logout));

        // The session is cleared on the tap itself, before the next screen is followed.
        assertFalse(Utils.isLogged(app()));
        Activity next = follow(profile);
        assertEquals(MainClientActivity.class, next.getClass());
        // A signed-out home shows the guest name in the header.
        assertEquals("Invitado", ((TextView) next.findViewById(R.id.txt_name_profile)).getText().toString());
    }

    @Test
    public void anExpiredSessionAnswering403LogsOut() throws Exception {
        // Removing the token from the backend's tokens makes the session unknown there, so the
        // home's next authenticated request is answered with 403.
        String token = loginAs("cliente@example.com", "cliente123").getClient().getToken();
        backend.state().getAsJsonObject("tokens").remove(token);
        Activity home = clientHome();
        waitFor(() -> dialog("Sesión no válida. Vuelve a iniciar sesión.") != null);
        AlertDialog expired = (AlertDialog) dialog("Sesión no válida. Vuelve a iniciar sesión.");
        // The dialog cannot be cancelled by back or an outside tap; the neutral button is the way
        // out, and it logs out.
        assertFalse(shadowOf(expired).isCancelable());
        click(expired.getButton(DialogInterface.BUTTON_NEUTRAL));

        assertFalse(Utils.isLogged(app()));
        // Logout keeps the walkthrough flag, so the user is not sent through the walkthrough
        // again.
        assertTrue(Utils.hasWalkthroughBeenShown(app()));
        Activity next = follow(home);
        assertEquals(MainClientActivity.class, next.getClass());
        assertEquals("Invitado", ((TextView) next.findViewById(R.id.txt_name_profile)).getText().toString());
    }

    @Test
    public void a403WithAnEmptyOrNonJsonBodyStillShowsTheSessionDialog() {
        Activity home = clientHome();
        // Two bodies are tried: none at all, and an HTML page that cannot be read as a
        // BasicResponse.
        for (TypedInput body : new TypedInput[] {null, new TypedByteArray("text/html", "<html>403 Forbidden</html>".getBytes())}) {
            Response forbidden = new Response(backend.url(), 403, "Forbidden", Collections.emptyList(), body);
            // A callback bound to the home, with empty success and error handlers; calling failure
            // directly with a built HTTP error tests only how the callback handles the 403 and its
            // body.
            new ApiCallback<BasicResponse>(home) {
                @Override
                public void success(BasicResponse basicResponse, Response response) {
                }

                @Override
                public void error(BasicResponse error) {
                }
            }.failure(RetrofitError.httpError(backend.url(), forbidden, new GsonConverter(new Gson()), BasicResponse.class));
            // For both bodies the generic error dialog must be showing afterwards, so a body that
            // cannot be converted still reaches the user as a dialog.
            assertNotNull(dialog(home.getString(R.string.dialog_generic_error)));
        }
    }

    // ------------------------------------------------------------------ helpers

    static Context app() {
        return RuntimeEnvironment.getApplication();
    }

    /** Drawer entry "Iniciar sesión" of the client home. */
    static Activity loginScreen(Activity home) {
        click(home.findViewById(R.id.iniciarsesion));
        Activity login = follow(home);
        // Asserting the class here makes a routing change fail in the helper, not at a later
        // findViewById that returns null.
        assertEquals(MainLoginActivity.class, login.getClass());
        return login;
    }

    static Activity openLoginForm(Activity login) {
        click(login.findViewById(R.id.main_btn_login));
        // The login form opens inside the same activity, so the e-mail field being present shows
        // it opened; the activity is returned so that callers read the form's fields from it.
        assertNotNull(login.findViewById(R.id.edit_mail));
        return login;
    }

    /** Drawer entry "Regístrate" of the client home, then the client profile: the full client form. */
    static Activity registerForm(Activity home) {
        click(home.findViewById(R.id.registrate));
        Activity register = follow(home);
        assertEquals(RegisterActivity.class, register.getClass());
        // rb_client picks the client profile, and the first-name field appearing shows the client
        // form has been added.
        click(register.findViewById(R.id.rb_client));
        assertNotNull(register.findViewById(R.id.edit_firstname));
        // added over the profile picker, which must neither show nor take taps through it
        View form = ((FragmentActivity) register).getSupportFragmentManager().findFragmentById(R.id.fragment_content).getView();
        assertTrue(form.isOpaque() && form.isClickable());
        return register;
    }

    static void fillClientForm(Activity register, String email, String phone) {
        enter(register, R.id.edit_firstname, "Marta");
        enter(register, R.id.edit_lastname, "Ruiz");
        enter(register, R.id.edit_phone, phone);
        enter(register, R.id.edit_email, email);
        enter(register, R.id.edit_password, "secreta1");
        enter(register, R.id.edit_confirm_pass, "secreta1");
    }

    /** A field of the backend's account with that e-mail (null when there is none or it lacks it). */
    static String account(String email, String field) {
        try {
            // Scans the backend's accounts array by e-mail, and the first account whose e-mail
            // matches decides the result.
            for (com.google.gson.JsonElement e : backend.state().getAsJsonArray("accounts")) {
                JsonObject a = e.getAsJsonObject();
                if (email.equals(a.get("email").getAsString())) {
                    // getAsString also turns numbers into strings, which is why callers compare
                    // the recovery count with "1".
                    return a.has(field) && !a.get(field).isJsonNull() ? a.get(field).getAsString() : null;
                }
            }
        } catch (java.util.ConcurrentModificationException changedMeanwhile) {
            // The server stored an account while this read; waitFor asks again.
        }
        return null;
    }

    /** Sets the text (without emptying the field first, unlike fill). */
    static void enter(Activity activity, int id, String text) {
        ((EditText) activity.findViewById(id)).setText(text);
    }
}
