/*
 * Reports whether the device has an active network that is currently connected, asking
 * ConnectivityManager; having no active network counts as not connected.
 */
package mobi.jallenix.manzaning.utils;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

public class NetworkUtils {

    public static boolean isConnected(Context context) {

        ConnectivityManager connManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo activeNetwork = connManager.getActiveNetworkInfo();

        // getActiveNetworkInfo gives null when no default network is active.
        if(activeNetwork == null) {
            return false;
        }

        activeNetwork.getType();
        activeNetwork.getSubtype();

        return activeNetwork.isConnected();
    }
}
