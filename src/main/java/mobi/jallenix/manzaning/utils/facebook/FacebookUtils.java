/*
 * Static helpers around the Facebook SDK session and the app's default shared preferences. The
 * live session from AccessToken.getCurrentAccessToken answers whether the user is connected, which
 * permissions were granted, and what the token string is. The user id, token and expiry are also
 * copied into preferences under the three key constants; getId reads the id back and
 * clearInformation removes all three. Preferences are reached through MyApplication.getContext(),
 * so that context must be available before any preference method runs.
 */
package mobi.jallenix.manzaning.utils.facebook;

import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import com.facebook.AccessToken;

import java.util.Map;

import mobi.jallenix.manzaning.MyApplication;

public class FacebookUtils {

    public static final String FACEBOOK_APP_ID = "YOUR_FACEBOOK_APP_ID";

    public static final String FACEBOOK_ACCESS_TOKEN = "FACEBOOK_ACCESS_TOKEN";
    public static final String FACEBOOK_ACCESS_EXPIRES = "FACEBOOK_ACCESS_EXPIRES";
    public static final String FACEBOOK_ID = "FACEBOOK_ID";

    private static final String TAG = "FACEBOOK UTILS";

    private static final String FACEBOOK_PERMISSION_EMAIL = "email";
    private static final String FACEBOOK_PERMISSION_PUBLIC_PROFILE = "public_profile";

    //Facebook Permission objects
    public final static String[] FACEBOOK_PERMISSIONS_READ_BASIC_INFO_AND_EMAIL = { FACEBOOK_PERMISSION_PUBLIC_PROFILE, FACEBOOK_PERMISSION_EMAIL  };

    /**
     * Connected means a current token exists and has not passed its expiry; a token stored only in
     * preferences does not count.
     */
    public static boolean isConnected() {
        AccessToken accessToken = AccessToken.getCurrentAccessToken();
        return (accessToken != null && !accessToken.isExpired());
    }

    public static void clearInformation() {
        SharedPreferences sharedPreferences = PreferenceManager.getDefaultSharedPreferences(MyApplication.getContext());
        SharedPreferences.Editor sharedPreferencesEditor = sharedPreferences.edit();

        sharedPreferencesEditor.remove(FACEBOOK_ACCESS_TOKEN);
        sharedPreferencesEditor.remove(FACEBOOK_ACCESS_EXPIRES);
        sharedPreferencesEditor.remove(FACEBOOK_ID);

        // apply makes the removals visible in memory at once and writes them to disk
        // asynchronously.
        sharedPreferencesEditor.apply();
    }

    public static boolean hasBasicInfoAndEmailPermissions() {
        // isConnected is checked first, so isPermissionGranted is reached only with a non-null
        // current token; the short-circuit order must stay.
        return isConnected() &&
                isPermissionGranted(FACEBOOK_PERMISSION_PUBLIC_PROFILE) &&
                isPermissionGranted(FACEBOOK_PERMISSION_EMAIL);
    }

    private static boolean isPermissionGranted(String permissionName) {
        return AccessToken.getCurrentAccessToken().getPermissions().contains(permissionName);
    }

    /**
     * Returns the id saved at login, or an empty string when nothing was saved or after
     * clearInformation.
     */
    public static String getId() {
        Object value = retrieveSharedPreferencesField(FACEBOOK_ID);
        if(value != null) {
            return (String)value;
        }
        return "";
    }

    /**
     * Reads the live session, not the copy in preferences, so an expired token gives an empty
     * string even if one is stored.
     */
    public static String getAccessToken() {
        AccessToken acessToken = AccessToken.getCurrentAccessToken();
        if(acessToken != null && !acessToken.isExpired()) {
            return acessToken.getToken();
        }
        return "";
    }

    // Shared Preferences helpers
    private static Object retrieveSharedPreferencesField(String key) {

        // Loads the whole preferences map to look up one key. The result is null for a missing key
        // and otherwise has the stored type, which is String for the id.
        SharedPreferences sharedPreferences = PreferenceManager.getDefaultSharedPreferences(MyApplication.getContext());
        final Map<String,?> keys = sharedPreferences.getAll();

        return keys.get(key);
    }

    public static void saveAccessTokenInfoInSharedPreferences(AccessToken accessToken) {
        SharedPreferences sharedPreferences = PreferenceManager.getDefaultSharedPreferences(MyApplication.getContext());
        SharedPreferences.Editor sharedPreferencesEditor = sharedPreferences.edit();

        sharedPreferencesEditor.putString(FACEBOOK_ACCESS_TOKEN, accessToken.getToken());
        // The expiry is stored as epoch milliseconds through Date.getTime.
        sharedPreferencesEditor.putLong(FACEBOOK_ACCESS_EXPIRES, accessToken.getExpires().getTime());

        sharedPreferencesEditor.putString(FACEBOOK_ID, accessToken.getUserId());

        sharedPreferencesEditor.apply();
    }
}
