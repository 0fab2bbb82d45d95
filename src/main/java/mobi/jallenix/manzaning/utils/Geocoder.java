/*
 * Turns addresses into coordinates, and coordinates into addresses, through Android's platform
 * geocoder, and fetches address suggestions from a places autocomplete web service. Both geocode
 * methods block the calling thread, copy the first match into a DestinoModel and pass it straight
 * to the GeocoderListener. On failure they show an alert dialog whose button posts
 * LocationErrorEvent on the default EventBus. getSuggestions instead runs its HTTP request in an
 * AsyncTask and, once the task finishes, hands a list of strings or null to the
 * SuggestionListener.
 */
package mobi.jallenix.manzaning.utils;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.location.Address;
import android.os.AsyncTask;

import de.greenrobot.event.EventBus;

import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import mobi.jallenix.manzaning.R;
import mobi.jallenix.manzaning.api.model.DestinoModel;
import mobi.jallenix.manzaning.events.LocationErrorEvent;
import mobi.jallenix.manzaning.interfaces.GeocoderListener;
import mobi.jallenix.manzaning.interfaces.SuggestionListener;

import org.json.JSONArray;
import org.json.JSONObject;

public class Geocoder {

    /**
     * Forward lookup, run on the calling thread because the platform call blocks. Up to five
     * matches are requested but only the first fills the model, so its street, number, postcode or
     * city may be null when the platform has none. No match and an IOException both end in the
     * error dialog, and the listener is not called.
     */
    public static void geocode(final Context context, String address, GeocoderListener listener){
        android.location.Geocoder geocoder = new android.location.Geocoder(context);
        try {
            DestinoModel destinoModel = new DestinoModel();

            List<Address> addressList = geocoder.getFromLocationName(address, 5);
            if(addressList.size() > 0) {
                Address geocodedAddress = addressList.get(0);
                destinoModel.setDireccion(geocodedAddress.getThoroughfare());
                destinoModel.setStreetNumber(geocodedAddress.getSubThoroughfare());
                destinoModel.setPostalcode(geocodedAddress.getPostalCode());
                destinoModel.setCity(geocodedAddress.getLocality());
                destinoModel.setLat(geocodedAddress.getLatitude());
                destinoModel.setLng(geocodedAddress.getLongitude());
                listener.onGeocoderResult(destinoModel);
            }else{
                showLocationError(context);
            }
        } catch (IOException e) {
            e.printStackTrace();
            showLocationError(context);
        }

    }

    /**
     * Reverse lookup. Unlike the address version, an empty result list does nothing at all, with
     * neither a listener call nor a dialog; only an IOException shows the error.
     */
    public static void geocode(Context context, double lat, double lng, GeocoderListener listener){
        android.location.Geocoder geocoder = new android.location.Geocoder(context);
        try {
            DestinoModel destinoModel = new DestinoModel();

            List<Address> addressList = geocoder.getFromLocation(lat, lng, 5);
            if(addressList.size() > 0) {
                Address geocodedAddress = addressList.get(0);
                destinoModel.setDireccion(geocodedAddress.getThoroughfare());
                destinoModel.setStreetNumber(geocodedAddress.getSubThoroughfare());
                destinoModel.setPostalcode(geocodedAddress.getPostalCode());
                destinoModel.setCity(geocodedAddress.getLocality());
                destinoModel.setLat(geocodedAddress.getLatitude());
                destinoModel.setLng(geocodedAddress.getLongitude());
                listener.onGeocoderResult(destinoModel);
            }
        } catch (IOException e) {
            e.printStackTrace();
            showLocationError(context);
        }
    }

    /** The location error; its button posts LocationErrorEvent. */
    private static void showLocationError(Context context) {
        // The dialog is built from the given context, so callers need one that can host a dialog,
        // and showing it requires the UI thread.
        new AlertDialog.Builder(context)
                .setTitle(R.string.dialog_generic_error_title)
                .setMessage(R.string.dialog_error_location)
                .setPositiveButton(R.string.continuar, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        EventBus.getDefault().post(new LocationErrorEvent());
                    }
                })
                .show();
    }

    /**
     * Fetches place predictions off the main thread. The listener gets the list of description
     * strings, an empty list when there are none, or null when anything fails.
     */
    public static void getSuggestions(final double lat, final double lng, final String nonNullValue, final SuggestionListener listener){
        try {
            AsyncTask<String, String, Boolean> async = new AsyncTask<String, String, Boolean>(){
                // This starts empty and is replaced by the built list, so a response with no
                // predictions still yields an empty list. Any exception sets it to null.
                ArrayList<String> result = new ArrayList<String>();

                @Override
                protected Boolean doInBackground(String... params) {
                    Boolean response = false;
                    try {
                        URL url = new URL(getURL(lat, lng, nonNullValue));
                        InputStream in = url.openStream();
                        JSONObject jsonObject;
                        try {
                            jsonObject = new JSONObject(Utils.convertStreamToString(in));
                        } finally {
                            // Closing in finally releases the stream even when parsing throws.
                            in.close();
                        }
                        // A missing "predictions" array, or an entry without "description",
                        // throws. That discards every prediction and reports null, not a partial
                        // list.
                        JSONArray jsonObjects = jsonObject.getJSONArray("predictions");
                        ArrayList<String> response1 = new ArrayList<String>();
                        for (int i = 0; i < jsonObjects.length(); i++) {
                            response1.add(jsonObjects.getJSONObject(i).getString("description"));
                            result = response1;

                        }
                        response = true;
                    } catch (Exception e) {
                        result = null;
                    }
                    return response;
                }

                @Override
                protected void onPostExecute(Boolean aBoolean) {
                    super.onPostExecute(aBoolean);
                    // Runs on the main thread. The success flag is ignored, and only result
                    // reaches the listener.
                    listener.onSuggestionsReceived(result);
                }

                private String getURL(double lat, double lng, String nonNullValue) {
                    String url = "";
                    try {
                        // The input is URL-encoded and offset is its length: "Calle Mayor" becomes
                        // "Calle+Mayor" with offset 11. components limits results to Spain.
                        // strictbounds with radius 12000 keeps results within 12 km of lat,lng.
                        // The service URL is the setting manzaning.places (Google's by default).
                        url = String.format(System.getProperty("manzaning.places", "https://maps.googleapis.com/maps/api/place/autocomplete/json") + "?radio=20&sensor=false&key=%s&components=country:es&input=%s&location=%s,%s&language=%s&offset=%d&radius=%s&strictbounds",
                                "YOUR_GOOGLE_API_KEY", URLEncoder.encode(nonNullValue, "UTF-8"), String.valueOf(lat), String.valueOf(lng), new Locale("es").getLanguage(), nonNullValue.length(), "12000");
                    } catch (Exception e) {
                        // An empty URL makes new URL throw in doInBackground. So a null input,
                        // which fails in URLEncoder.encode, ends as a null result.
                        url = "";
                    }
                    return url;

                }

            };
            // The task ignores its parameters. If starting it throws, the outer catch drops the
            // exception and the listener is never called.
            async.execute(new String[0]);
        } catch (Exception ex){ }
    }
}
