package mobi.jallenix.manzaning;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;
import android.os.Looper;
import android.provider.MediaStore;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.TextView;

import android.content.Context;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.Reader;
import java.lang.reflect.Field;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.function.BooleanSupplier;

import androidx.core.content.FileProvider;
import butterknife.internal.DebouncingOnClickListener;
import com.braintreepayments.api.dropin.DropInActivity;
import de.greenrobot.event.EventBus;
import mobi.jallenix.manzaning.activities.MainClientActivity;
import mobi.jallenix.manzaning.backend.Backend;
import mobi.jallenix.manzaning.api.model.LoginResult;
import mobi.jallenix.manzaning.utils.ActivityUtil;
import mobi.jallenix.manzaning.utils.Constants;
import mobi.jallenix.manzaning.utils.Utils;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

/**
 * Base of the app's tests: one backend replacement per JVM on 127.0.0.1 (ApiClient keeps the first
 * endpoint it reads), its state reset before each test, and the process-wide singletons of the app
 * (EventBus, ActivityUtil's shared dialogs) dropped after each test, as a new process would have them.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestCase {

    protected static Backend backend;

    @Before
    public void startBackend() throws Exception {
        if (backend == null) {
            backend = Backend.start(0);
        }
        System.setProperty("manzaning.endpoint", backend.url());
        System.setProperty("manzaning.places", backend.root() + "/maps/api/place/autocomplete/json");
        // calls an earlier test left in flight must not land in this test's state
        awaitQuiet();
        backend.reset();
        // ButterKnife turns its static click debounce back on from a posted message: a test that
        // ends right after a click would leave every bound click of the next test ignored
        setStatic(DebouncingOnClickListener.class, "enabled", true);
        if (Boolean.getBoolean("showlog")) {
            org.robolectric.shadows.ShadowLog.stream = System.out;
        }
    }

    @After
    public void dropSingletons() throws Exception {
        // answers still on their way are posted now, to the looper that Robolectric clears after
        // the test, not to the next test's
        awaitQuiet();
        setStatic(EventBus.class, "defaultInstance", null);
        for (String name : new String[] {"pd", "connectionDialog", "wrongCredentialsDialog"}) {
            setStatic(ActivityUtil.class, name, null);
        }
        MyApplication.setMarketCarrito(null);
        MainClientActivity.pendingOrder = 0;
        // each test has its own cache directory, which FileProvider would otherwise keep from the first
        setStatic(FileProvider.class, "sCache", new HashMap<>());
    }

    private static void awaitQuiet() throws InterruptedException {
        for (long end = System.currentTimeMillis() + 5000; !backend.quietFor(300) && System.currentTimeMillis() < end; ) {
            Thread.sleep(20);
        }
    }

    private static void setStatic(Class<?> type, String name, Object value) throws Exception {
        Field field = type.getDeclaredField(name);
        field.setAccessible(true);
        field.set(null, value);
    }

    /**
     * Signs in as MainLoginActivity does after a successful login: the backend's login answer is
     * stored with Utils.saveUserData / saveBusinessData. For tests that start logged in
     * (the login tests themselves go through the login screen).
     */
    protected static LoginResult loginAs(String email, String password) throws Exception {
        LoginResult result = new Gson().fromJson(post("/user/login.php", "email", email, "pwd", password), LoginResult.class);
        Context context = RuntimeEnvironment.getApplication();
        Utils.setWalkthroughBeenShown(context);
        if (result.isClient()) {
            Utils.saveUserData(context, result.getClient());
        } else {
            Utils.saveBusinessData(context, result.getBusiness());
        }
        return result;
    }

    /** A form POST to the backend replacement, as the app (or another device) makes it; fails unless it answers 200. */
    protected static JsonObject post(String path, String... params) throws Exception {
        HttpURLConnection connection = send(path, params);
        if (connection.getResponseCode() != 200) {
            throw new AssertionError(path + " answered " + connection.getResponseCode());
        }
        return json(connection.getInputStream());
    }

    /** The same POST, returning the JSON answer also for errors (4xx and 5xx). */
    protected static JsonObject answer(String path, String... params) throws Exception {
        HttpURLConnection connection = send(path, params);
        return json(connection.getResponseCode() < 400 ? connection.getInputStream() : connection.getErrorStream());
    }

    private static HttpURLConnection send(String path, String... params) throws Exception {
        StringBuilder body = new StringBuilder();
        for (int i = 0; i < params.length; i += 2) {
            body.append(i == 0 ? "" : "&").append(params[i]).append('=').append(URLEncoder.encode(params[i + 1], "UTF-8"));
        }
        HttpURLConnection connection = (HttpURLConnection) new URL(backend.url() + path).openConnection();
        connection.setDoOutput(true);
        connection.getOutputStream().write(body.toString().getBytes(StandardCharsets.UTF_8));
        return connection;
    }

    private static JsonObject json(InputStream in) throws Exception {
        try (Reader reader = new InputStreamReader(in, StandardCharsets.UTF_8)) {
            return JsonParser.parseReader(reader).getAsJsonObject();
        }
    }

    /** Runs the main looper until the condition holds (backend calls answer on other threads). */
    protected static void waitFor(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 10000;
        while (true) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) {
                return;
            }
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("condition not met in 10 s");
            }
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }

    /** Lets the backend calls in flight finish and their answers reach the app. */
    protected static void settle() {
        waitFor(() -> backend.quietFor(200));
    }

    /** Launches the app as the launcher does: SelectorActivity with MAIN/LAUNCHER. */
    protected static Activity launch() {
        Intent intent = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .setClassName(BuildConfig.APPLICATION_ID, "mobi.jallenix.manzaning.activities.SelectorActivity");
        return follow(start(intent));
    }

    /** Starts the activity the intent names, as the system would, and returns it resumed. */
    @SuppressWarnings("unchecked")
    protected static Activity start(Intent intent) {
        try {
            Class<? extends Activity> type = (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
            ActivityController<? extends Activity> controller = Robolectric.buildActivity(type, intent).setup();
            shadowOf(Looper.getMainLooper()).idle();
            return controller.get();
        } catch (ClassNotFoundException e) {
            throw new AssertionError(e);
        }
    }

    /** Starts the activity that the given one started last (next in its started queue). */
    protected static Activity follow(Activity from) {
        Intent next = shadowOf(from).getNextStartedActivity();
        if (next == null) {
            throw new AssertionError(from.getClass().getSimpleName() + " started no activity");
        }
        return start(next);
    }

    /** All texts the view tree shows, one per line. */
    protected static String texts(View view) {
        StringBuilder out = new StringBuilder();
        collect(view, out);
        return out.toString();
    }

    private static void collect(View view, StringBuilder out) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            out.append(((TextView) view).getText()).append('\n');
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                collect(group.getChildAt(i), out);
            }
        }
    }

    /** The client home, logged out, of a user who has seen the walkthrough (launch() as the host does). */
    protected static MainClientActivity clientHome() {
        Utils.setWalkthroughBeenShown(RuntimeEnvironment.getApplication());
        Activity home = launch();
        assertEquals(MainClientActivity.class, home.getClass());
        return (MainClientActivity) home;
    }

    /** The same home, once it lists the shops. */
    protected static MainClientActivity home() {
        MainClientActivity home = clientHome();
        waitFor(() -> !home.getShopsList().isEmpty());
        return home;
    }

    /** The client home as launched, with the category chooser it opens on start set aside. */
    protected static Activity home(Activity launched) {
        // Robolectric keeps one queue of started activities for all activities.
        while (shadowOf(launched).getNextStartedActivity() != null || shadowOf(launched).getNextStartedActivityForResult() != null) {
            // the chooser (CategorySelectionActivity) and whatever else the start opened
        }
        return launched;
    }

    /** The intent the activity started last for a result, which must open Drop-in's screen. */
    protected static Intent startedDropIn(Activity activity) {
        Intent intent = shadowOf(activity).getNextStartedActivityForResult().intent;
        assertEquals(DropInActivity.class.getName(), activity.getPackageManager().resolveActivity(intent, 0).activityInfo.name);
        return intent;
    }

    /** Some camera app answers ACTION_IMAGE_CAPTURE on a phone: one is declared, and the camera permission granted. */
    protected static void declareCamera() {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        IntentFilter capture = new IntentFilter(MediaStore.ACTION_IMAGE_CAPTURE);
        capture.addCategory(Intent.CATEGORY_DEFAULT);
        ComponentName cameraApp = new ComponentName("com.example.camera", "com.example.camera.Capture");
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).addActivityIfNotPresent(cameraApp);
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).addIntentFilterForActivity(cameraApp, capture);
    }

    /** The camera's intent must carry a content URI of the app's provider: another app may not get a file URI. */
    protected static void assertCameraGotAContentUri(Intent camera) {
        Uri output = camera.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        assertEquals("content://" + Constants.FILE_PROVIDER_AUTHORITY, output.getScheme() + "://" + output.getAuthority());
    }

    /** Runs what the main looper has queued. */
    protected static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** A click, then the main looper runs (ButterKnife ignores a second click until it has). */
    protected static void tap(View view) {
        view.performClick();
        idle();
    }

    /** A tap that must reach a click listener. */
    protected static void click(View view) {
        assertTrue(view.performClick());
        idle();
    }

    protected static void click(Activity activity, int id) {
        tap(activity.findViewById(id));
    }

    /** Taps the row showing the text, as the list does on a tap. */
    protected static void click(AdapterView<?> list, String text) {
        View row = row(list, text);
        assertNotNull(text, row);
        int position = list.getPositionForView(row);
        list.performItemClick(row, position, list.getItemIdAtPosition(position));
        idle();
    }

    /** The shown row (child of the list) whose texts include the given line, or null. */
    protected static View row(ViewGroup list, String text) {
        for (int i = 0; i < list.getChildCount(); i++) {
            View child = list.getChildAt(i);
            if (("\n" + texts(child)).contains("\n" + text + "\n")) {
                return child;
            }
        }
        return null;
    }

    /** Empties the field, then sets the text. */
    protected static void fill(Activity activity, int id, String value) {
        EditText field = activity.findViewById(id);
        field.setText("");
        field.setText(value);
    }

    protected static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /** The first showing dialog whose texts contain the given one, or null. */
    protected static Dialog dialog(String text) {
        for (Dialog dialog : ShadowDialog.getShownDialogs()) {
            if (dialog.isShowing() && texts(dialog.getWindow().getDecorView()).contains(text)) {
                return dialog;
            }
        }
        return null;
    }
}
