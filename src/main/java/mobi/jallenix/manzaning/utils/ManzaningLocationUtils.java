/*
 * Tracks the user's chosen city and current location. The city is stored as Gson JSON in the
 * default SharedPreferences and is parsed again on every read. Reads fall back to
 * City.getDefaultCity() when nothing is stored or the JSON cannot be parsed. The location and a
 * city-changed flag live in static fields, so they are shared process-wide and not persisted.
 * setUserLocation checks a new fix against the city's default point and radius; when the fix lies
 * outside, it reverse-geocodes it and opens the city selector.
 */
package mobi.jallenix.manzaning.utils;

import android.content.Context;
import android.content.SharedPreferences;
import android.location.Location;
import android.preference.PreferenceManager;
import android.util.Log;

import com.google.gson.Gson;

import mobi.jallenix.manzaning.R;
import mobi.jallenix.manzaning.api.model.City;
import mobi.jallenix.manzaning.api.model.DestinoModel;
import mobi.jallenix.manzaning.interfaces.GeocoderListener;

public class ManzaningLocationUtils {
    private static Location userLocation;
    private static boolean userCityChanged = false;
    private static final String PREFS_CITY = "prefs.city";

    /**
     * Passing null stores a null string, which removes the key, so later reads return the default
     * city. Returns false only if serialising or editing throws. apply writes asynchronously, so
     * true does not mean the value has reached disk.
     */
    public static boolean setUserCity(Context ctx, City city) {
        String json;

        try {
            if (city == null) {
                json = null;
            } else {
                Gson gson = new Gson();
                json = gson.toJson(city);
            }
            SharedPreferences settings = PreferenceManager.getDefaultSharedPreferences(ctx);
            settings.edit().putString(PREFS_CITY, json).apply();
        } catch (Exception ex) {
            return false;
        }

        return true;
    }

    private static City getUserCity(Context ctx) {
        SharedPreferences settings = PreferenceManager.getDefaultSharedPreferences(ctx);
        String json = settings.getString(PREFS_CITY, null);

        if (json == null) {
            return City.getDefaultCity();
        } else {
            try {
                Gson gson = new Gson();
                return gson.fromJson(json, City.class);
            } catch (Exception ex) {
                return City.getDefaultCity();
            }
        }
    }

    public static Location getUserLocation(Context ctx) {
        // A fix at exactly 0,0 counts as no fix. In that case the city's default point is returned
        // in a new Location on each call and is never stored.
        if (userLocation == null || (userLocation.getLongitude() == 0 && userLocation.getLatitude() == 0)) {
            Location ret = new Location("MANZ_PROVIDER");

            ret.setLatitude(getUserCity(ctx).getCity_default_lat());
            ret.setLongitude(getUserCity(ctx).getCity_default_lon());

            return ret;
        } else
            return userLocation;
    }

    public static void setUserLocation(final Context ctx, Location userLocation) {
        ManzaningLocationUtils.userLocation = userLocation;

        Location loc_default = new Location("MANZ_PROVIDER");

        City city = getUserCity(ctx);

        loc_default.setLatitude(city.getCity_default_lat());
        loc_default.setLongitude(city.getCity_default_lon());

        // Precondition: userLocation must be non-null, since it is stored and then measured.
        // distanceTo gives metres, so the radius in kilometres is scaled: a radius of 15 becomes
        // 15000 m, and a fix 20 km from the city point triggers the lookup.
        double dist_to_default = userLocation.distanceTo(loc_default);

        double radio_max = city.getCity_max_radius() * 1000.0;

        if (dist_to_default > radio_max) {
            // The lookup runs synchronously here. With no match, the selector is not opened.
            Geocoder.geocode(ctx, userLocation.getLatitude(), userLocation.getLongitude(), new GeocoderListener() {
                @Override
                public void onGeocoderResult(DestinoModel destinoModel) {
                    if (destinoModel.getCity() != null)
                        ActivityUtil.startCitySelectorActivity(ctx, ctx.getString(R.string.walkthrough_alert_differentcity_withname, destinoModel.getCity()));
                    else
                        ActivityUtil.startCitySelectorActivity(ctx, ctx.getString(R.string.walkthrough_alert_differentcity_withoutname));
                }
            });
        }
    }

    public static void startUserLocation(Context ctx) {
        Log.d("MANZANING", "startUserLocation");
    }

    public static String getUserCityId(Context ctx) {
        return getUserCity(ctx).getCity_id();
    }

    public static String getUserCityName(Context ctx) {
        return getUserCity(ctx).getCity_name();
    }

    public static Location getUserCityLocation(Context ctx) {
        City city = getUserCity(ctx);
        Location loc = new Location("");
        loc.setLatitude(city.getCity_default_lat());
        loc.setLongitude(city.getCity_default_lon());
        return loc;
    }

    /**
     * set always returns true and unset always returns false. The flag is a plain static field
     * with no synchronisation.
     */
    public static boolean setUserCityChanged() {
        userCityChanged = true;
        return true;
    }

    public static boolean getUserCityChanged() {
        return userCityChanged;
    }

    public static boolean unsetUserCityChanged() {
        userCityChanged = false;
        return userCityChanged;
    }
}
