package mobi.jallenix.manzaning;

import android.content.ContentProvider;
import android.content.pm.ProviderInfo;

import com.facebook.FacebookSdk;
import com.facebook.internal.FacebookInitProvider;
import com.google.firebase.FirebaseApp;
import com.google.firebase.provider.FirebaseInitProvider;

import java.util.concurrent.Executors;

/**
 * MyApplication as it starts on a device: there the library init providers of the (hand-merged)
 * manifest run before Application.onCreate; Robolectric does not start manifest providers, so this
 * attaches them the way ActivityThread does. Not named Test...: robolectric.properties names it.
 */
public class MyApplicationWithInitProviders extends MyApplication {
    @Override
    public void onCreate() {
        // a new process has no FirebaseApp; Robolectric's sandbox keeps static state from earlier tests
        FirebaseApp.clearInstancesForTest();
        // The SDK's install ping waits for a Google ad service that never binds here, holding its
        // thread for good; on AsyncTask's shared pool (the default) that would starve, test after
        // test, the AsyncTasks of the app itself
        FacebookSdk.setExecutor(Executors.newCachedThreadPool());
        attach(new FacebookInitProvider(), getPackageName() + ".FacebookInitProvider");
        attach(new FirebaseInitProvider(), getPackageName() + ".firebaseinitprovider");
        super.onCreate();
    }

    private void attach(ContentProvider provider, String authority) {
        ProviderInfo info = new ProviderInfo();
        info.authority = authority;
        info.name = provider.getClass().getName();
        info.packageName = getPackageName();
        info.exported = false;
        provider.attachInfo(this, info);
    }
}
