/*
 * Drives the app from its launcher and checks where it routes, and how it reacts to the backend's
 * minimum version. A first start lands on the walkthrough, and the next start lands on the client
 * home listing four shops. A minimum version above the app's blocks use with a non-cancelable
 * update dialog, while an equal one lets the home load with no dialog.
 */
package mobi.jallenix.manzaning;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;

import mobi.jallenix.manzaning.activities.MainClientActivity;
import mobi.jallenix.manzaning.activities.WalkthroughActivity;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

/** Start and routing, version check: from the launcher, against the backend replacement. */
public class StartTest extends AppTestCase {

    @Test
    public void firstRunShowsTheWalkthroughThenTheHomeListsTheShops() {
        Activity first = launch();
        assertEquals(WalkthroughActivity.class, first.getClass());

        Activity next = launch();
        assertEquals(MainClientActivity.class, next.getClass());
        waitFor(() -> texts(next.getWindow().getDecorView()).contains("Frutas Ana"));
        assertEquals(4, ((MainClientActivity) next).getShopsList().size());
    }

    @Test
    public void aMinimumVersionAboveTheAppsForcesTheUpdate() {
        // 1.32.5 is one patch above 1.32.4, the value the equal-version test treats as the app's
        // own, so this minimum must force the update.
        backend.setMinVersion("1.32.5");
        launch();
        waitFor(() -> updateDialog() != null);
        assertFalse(shadowOf(updateDialog()).isCancelable());
        // Running pending work and then counting every dialog ever shown checks that the forced
        // update dialog is not shown a second time.
        settle();
        assertEquals(1, ShadowDialog.getShownDialogs().size());
    }

    @Test
    public void anEqualMinimumVersionLetsTheAppRun() {
        backend.setMinVersion("1.32.4");
        // The first launch is the walkthrough run; only the second reaches the home, where the
        // shops load and no update dialog may appear.
        launch();
        Activity home = launch();
        waitFor(() -> texts(home.getWindow().getDecorView()).contains("Frutas Ana"));
        assertNull(updateDialog());
    }

    private static Dialog updateDialog() {
        return dialog(RuntimeEnvironment.getApplication().getString(R.string.update_now));
    }
}
