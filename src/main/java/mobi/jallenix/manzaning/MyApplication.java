/*
 * Holds process-wide state for the app and runs start-up work. onCreate sets the static context,
 * starts empty shop and product lists and clears the cart order. It also logs an app-open
 * analytics event when the package name qualifies, and deletes a set of map-related data files
 * once per install. Screens read and replace the cart, the index lists and the login flag through
 * static accessors, which only return set values after onCreate has run. hasAnalyticsEnabled and
 * getDefaultFirebaseTracker share the same two-name package check, so a tracker is returned
 * exactly when analytics is reported enabled.
 */
package mobi.jallenix.manzaning;

import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Build;
import android.os.StrictMode;
import android.util.Log;

import com.facebook.appevents.AppEventsLogger;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.google.firebase.messaging.FirebaseMessaging;

import java.io.File;
import java.util.ArrayList;

import mobi.jallenix.manzaning.api.model.NewOrder;
import mobi.jallenix.manzaning.api.model.Product;
import mobi.jallenix.manzaning.api.model.Shop;

public class MyApplication extends Application {

    /**
     * Set to the application instance in onCreate, so getContext returns null if called before
     * that.
     */
    private static Context myContext;
    /**
     * Cart order shared across screens; each process starts with none, and setMarketCarrito
     * replaces it whole.
     */
    private static NewOrder marketCarrito;
    private static final String TAG = "MyApplication";

    public static boolean updateAvailableShouldInform = true;

    // La lista de todas las tiendas por las que buscar productos
    private static ArrayList<Shop> businessIndex;
    /**
     * Created empty in onCreate; setProductsIndex swaps the reference, so callers still holding
     * the old list do not see the new one.
     */
    private static ArrayList<Product> productsIndex;

    //Para saber si la pantalla de login está o no mostrada
    private static boolean loginShowing;


    /**
     * Last token delivered by the messaging callback; empty until the first successful fetch
     * completes.
     */
    public String mFirebaseToken = "";

    private FirebaseAnalytics mFirebaseAnalytics;


    @Override
    public void onCreate() {
        super.onCreate();
        myContext = this;
        marketCarrito = null;
        businessIndex = new ArrayList<Shop>();
        productsIndex = new ArrayList<Product>();

        AppEventsLogger.activateApp(this);
        // The cast is valid because this instance is the application; for any other package name
        // nothing is logged.
        if (((MyApplication) myContext.getApplicationContext()).hasAnalyticsEnabled()) {
            FirebaseAnalytics mTracker = ((MyApplication) myContext.getApplicationContext()).getDefaultFirebaseTracker();
            if (mTracker != null) {
                mTracker.logEvent(FirebaseAnalytics.Event.APP_OPEN, null);
            }
        }

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR2) {
            StrictMode.VmPolicy.Builder builder = new StrictMode.VmPolicy.Builder();
            StrictMode.setVmPolicy(builder.build());
            builder.detectFileUriExposure();
        }


        //Borra una sola vez los ficheros de parámetros de mapas que pueden estar corruptos
        try {
            // A private preferences file holds a single "fixed" marker, so the deletions below run
            // only on the first start after install or after app data is cleared.
            SharedPreferences prefs = getSharedPreferences("google_bug_154855417", Context.MODE_PRIVATE);
            if (!prefs.contains("fixed")) {
                File corruptedZoomTables = new File(getFilesDir(), "ZoomTables.data");
                File corruptedSavedCSPs = new File(getFilesDir(), "SavedClientParameters.data.cs");
                // These two names end with the package name, so each build variant targets its own
                // files.
                File corruptedSavedCSPs_2 = new File(getFilesDir(), "DATA_ServerControlledParametersManager.data." + getBaseContext().getPackageName());
                File corruptedSavedCSPs_3 = new File(getFilesDir(), "DATA_ServerControlledParametersManager.data.v1." + getBaseContext().getPackageName());

                // File.delete returns false instead of throwing when a file is absent, so missing
                // files do not stop the rest.
                corruptedZoomTables.delete();
                corruptedSavedCSPs.delete();
                corruptedSavedCSPs_2.delete();
                corruptedSavedCSPs_3.delete();

                // The marker is written even when some deletes returned false, so the cleanup is
                // not retried.
                prefs.edit().putBoolean("fixed", true).apply();
            }
        } catch (Exception ex) {}

    }

    /**
     * Creates the analytics instance on the first call, with synchronized keeping concurrent first
     * calls to one instance. Returns null for any package name other than the two listed, so
     * callers must check for null.
     */
    public synchronized FirebaseAnalytics getDefaultFirebaseTracker() {
        if (getPackageName().contentEquals("mobi.jallenix.manzaning") || getPackageName().contentEquals("mobi.jallenix.manzaning.dev.client")) {
            if (mFirebaseAnalytics == null) {
                mFirebaseAnalytics = FirebaseAnalytics.getInstance(this);
            }
            return mFirebaseAnalytics;
        } else {
            return null;
        }
    }

    public boolean hasAnalyticsEnabled() {
        if (getPackageName().contentEquals("mobi.jallenix.manzaning") || getPackageName().contentEquals("mobi.jallenix.manzaning.dev.client")) {
            return true;
        } else {
            return false;
        }
    }

    public static Context getContext(){
        return myContext;
    }

    public static NewOrder getMarketCarrito() {
        return marketCarrito;
    }

    public static void setMarketCarrito(NewOrder orderCarrito) {
        marketCarrito = orderCarrito;
    }

    public static ArrayList<Shop> getBusinessIndex() {
        return businessIndex;
    }

    public static ArrayList<Product> getProductsIndex() {
        return productsIndex;
    }

    public static void setBusinessIndex(ArrayList<Shop> shopBusinessIndex) {
        businessIndex = shopBusinessIndex;
    }

    public static void setProductsIndex(ArrayList<Product> listProdIndex) {
        productsIndex = listProdIndex;
    }

    public static boolean isLoginShowing() {
        return loginShowing;
    }

    public static void setLoginShowing(boolean showing) {
        loginShowing = showing;
    }


    /**
     * Starts an asynchronous token fetch and returns the cached value at once. That value comes
     * from an earlier completed fetch, or is empty on the first call, so this fetch's token is
     * seen only by later calls.
     */
    public String getFirebaseToken() {
        FirebaseMessaging.getInstance().getToken().addOnCompleteListener(new OnCompleteListener<String>() {
            @Override
            public void onComplete(Task<String> task) {
                // On failure the cached token is left unchanged and only a warning is logged.
                if (!task.isSuccessful()) {
                    Log.w(TAG, "Fetching FCM registration token failed", task.getException());
                    return;
                }

                // Get new FCM registration token
                mFirebaseToken = task.getResult();
            }
        });
        return this.mFirebaseToken;
    }

    /**
     * Overwrites the cached token; a later successful fetch replaces it again.
     */
    public void settFirebaseToken(String mFirebaseToken) {
        this.mFirebaseToken = mFirebaseToken;
    }



}
