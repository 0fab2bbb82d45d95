/*
 * Lets the user pick an address on a map and hands it to the caller, either as this activity's
 * result or by forwarding to the address form. Each camera move triggers reverse geocoding, which
 * fills the label, the search box and currentLocation. Typing two or more characters fetches
 * address suggestions near the user's city into the search box, and picking one geocodes it and
 * moves the camera there. The fromQuery flag keeps the camera move caused by a picked suggestion
 * from being reverse geocoded over the pick.
 */
package mobi.jallenix.manzaning.activities;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.location.Location;
import android.os.Bundle;
import android.widget.TextView;

import androidx.appcompat.widget.SearchView;
import androidx.core.app.ActivityCompat;
import androidx.cursoradapter.widget.SimpleCursorAdapter;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.LatLng;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;

import mobi.jallenix.manzaning.R;
import mobi.jallenix.manzaning.activities.base.BaseActivity;
import mobi.jallenix.manzaning.api.model.DestinoModel;
import mobi.jallenix.manzaning.events.LocationErrorEvent;
import mobi.jallenix.manzaning.interfaces.GeocoderListener;
import mobi.jallenix.manzaning.interfaces.SuggestionListener;
import mobi.jallenix.manzaning.utils.ActivityUtil;
import mobi.jallenix.manzaning.utils.Geocoder;
import mobi.jallenix.manzaning.utils.ManzaningLocationUtils;

public class SelectLocationActivity extends BaseActivity implements OnMapReadyCallback,
        GoogleMap.OnMyLocationChangeListener, GoogleMap.OnCameraChangeListener, GeocoderListener,
        SearchView.OnQueryTextListener, SearchView.OnSuggestionListener {
    private static final String TAG = "SelectLocationActivity";
    public static final String EXTRA_FROM_ADDRESS = "extra.form_address";
    public static final String EXTRA_REDIRECT_TO_FORM = "extra.redirect_form";

    private GoogleMap mMap;
    @BindView(R.id.search_box)
    SearchView searchView;
    @BindView(R.id.txt_address_display)
    TextView textDisplay;
    /**
     * The last geocoded address; it is null until the first geocode result arrives, and it is what
     * saving returns.
     */
    DestinoModel currentLocation;
    String sourceAddress;
    protected SimpleCursorAdapter adapter;
    /**
     * Holds the suggestion strings in cursor order, so a clicked position indexes straight into
     * this list.
     */
    protected ArrayList<String> autocompleteResults;

    /**
     * True only between a picked suggestion's camera move and the next onCameraChange, which
     * clears it again.
     */
    boolean fromQuery;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_select_location);
        ButterKnife.bind(this);
        EventBus.getDefault().register(this);
        fromQuery = false;
        sourceAddress = getIntent().getStringExtra(EXTRA_FROM_ADDRESS);
        initLayout();
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (!isLocationActive()) {
            showLocationDialog();
        }
        trackFirebaseAnalyticsScreenView("select_location", TAG);
    }

    @Override
    protected void onDestroy() {
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    private void initLayout() {
        SupportMapFragment mapFragment = (SupportMapFragment) getSupportFragmentManager().findFragmentById(R.id.map);
        // The map arrives asynchronously in onMapReady; until then mMap is null.
        mapFragment.getMapAsync(this);
        searchView.setOnQueryTextListener(this);
        searchView.setOnSuggestionListener(this);
    }


    @Override
    public void onMapReady(GoogleMap googleMap) {
        mMap = googleMap;
        mMap.getUiSettings().setMyLocationButtonEnabled(true);
        // The my-location layer is enabled only when either location permission is granted and
        // location is active; otherwise the camera starts on the user's stored city at zoom 13.
        if ((ActivityCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED
                || (ActivityCompat.checkSelfPermission(this, Manifest.permission.ACCESS_COARSE_LOCATION) == PackageManager.PERMISSION_GRANTED)
        ) && isLocationActive()) {
            mMap.setMyLocationEnabled(true);
        } else {
            mMap.moveCamera(
                    CameraUpdateFactory.newLatLngZoom(new LatLng(
                            ManzaningLocationUtils.getUserCityLocation(SelectLocationActivity.this).getLatitude(),
                            ManzaningLocationUtils.getUserCityLocation(SelectLocationActivity.this).getLongitude()
                    ), 13)
            );
        }
        // A given starting address takes priority: it is geocoded and the camera jumps to it, and
        // my-location updates are not followed.
        if (sourceAddress != null) {
            Geocoder.geocode(this, sourceAddress, new GeocoderListener() {
                @Override
                public void onGeocoderResult(DestinoModel location) {
                    mMap.moveCamera(CameraUpdateFactory.newLatLngZoom(new LatLng(location.getLat(), location.getLng()), 13));
                }
            });
        } else {
            mMap.setOnMyLocationChangeListener(this);
        }
        mMap.setOnCameraChangeListener(this);
    }

    @Override
    public void onMyLocationChange(Location location) {
        // Each fix recenters the camera, but only a fix under 500 m accuracy stops the updates.
        // For example, a fix at 800 m keeps listening, while one at 120 m moves the camera and is
        // the last.
        if (location.hasAccuracy() && location.getAccuracy() < 500) {
            mMap.setOnMyLocationChangeListener(null);
        }
        mMap.moveCamera(
                CameraUpdateFactory.newLatLngZoom(new LatLng(location.getLatitude(), location.getLongitude()), 13)
        );
        mMap.setOnCameraChangeListener(this);
    }

    @Override
    public void onCameraChange(CameraPosition cameraPosition) {
        // A move caused by a picked suggestion is not reverse geocoded, so the chosen address is
        // not overwritten by a nearby one.
        if (!fromQuery) {
            Geocoder.geocode(this, cameraPosition.target.latitude, cameraPosition.target.longitude, this);
        }
        fromQuery = false;
    }

    /**
     * A location error closes the screen without setting a result.
     */
    public void onEvent(LocationErrorEvent locationErrorEvent) {
        finish();
    }

    @Override
    public void onGeocoderResult(DestinoModel location) {
        textDisplay.setText(location.getDisplayName());
        searchView.setQuery(location.getDisplayNameMap(), false);
        currentLocation = location;
    }


    private boolean isLocationActive() {
        return false;
    }

    private void showLocationDialog() {

    }

    @Override
    public boolean onQueryTextSubmit(String query) {
        return false;
    }

    @Override
    public boolean onQueryTextChange(String newText) {
        // Only text the user types into the focused box triggers a lookup; text equal to the label
        // is skipped.
        if (searchView.hasFocus() && !newText.contentEquals(textDisplay.getText())) {
            autocomplete(newText);
        }
        return true;
    }

    private void autocomplete(String query) {
        // One character or none clears the suggestions with an empty cursor. For example, "a"
        // clears the list, while "ab" asks for suggestions around the user's city.
        if (query.length() < 2) {
            setCursor(new MatrixCursor(new String[]{"_id", "name"}, 1));
        } else {
            Location location = ManzaningLocationUtils.getUserCityLocation(this);

            Geocoder.getSuggestions(location.getLatitude(), location.getLongitude(), query,
                    new SuggestionListener() {
                        @Override
                        public void onSuggestionsReceived(ArrayList<String> strings) {
                            // A null result leaves the previous suggestions and
                            // autocompleteResults as they were.
                            if (strings != null) {
                                setCursor(listToCursor(strings));
                                autocompleteResults = strings;
                            }

                        }
                    });

        }
    }


    private Cursor listToCursor(ArrayList<String> addresses) {
        // CursorAdapter requires an "_id" column; here it holds the list index, so row i matches
        // autocompleteResults.get(i).
        MatrixCursor matrixCursor = new MatrixCursor(new String[]{"_id", "name"}, 1);
        for (int i = 0; i < addresses.size(); i++) {
            matrixCursor.addRow(new String[]{String.valueOf(i), addresses.get(i)});
        }
        return matrixCursor;
    }

    private void setCursor(Cursor cursor) {
        // The adapter is created and attached once; later lists only swap its cursor through
        // changeCursor, which also closes the old one.
        if (adapter == null) {
            adapter = new SimpleCursorAdapter(this,
                    R.layout.suggestion_item,
                    cursor,
                    new String[]{"name", "_id"},
                    new int[]{android.R.id.text1},
                    SimpleCursorAdapter.FLAG_REGISTER_CONTENT_OBSERVER
            );
            searchView.setSuggestionsAdapter(adapter);
        } else {
            adapter.changeCursor(cursor);
        }
    }

    @Override
    public boolean onSuggestionSelect(int i) {
        return false;
    }

    @Override
    public boolean onSuggestionClick(int i) {
        // Clicking a suggestion returns true before the geocode completes; the box, label,
        // location and camera are updated only in the callback, at zoom 14.
        Geocoder.geocode(SelectLocationActivity.this, autocompleteResults.get(i), new GeocoderListener() {
            @Override
            public void onGeocoderResult(DestinoModel location) {
                // Set just before moveCamera so that the onCameraChange it triggers skips reverse
                // geocoding.
                fromQuery = true;
                searchView.setQuery(location.getDisplayNameMap(), false);
                textDisplay.setText(location.getDisplayName());
                currentLocation = location;
                mMap.moveCamera(CameraUpdateFactory.newLatLngZoom(new LatLng(location.getLat(), location.getLng()), 14));
                searchView.clearFocus();
            }
        });
        return true;
    }

    @OnClick(R.id.btn_select_location)
    public void onSaveLocationClick() {
        // The address must contain a digit. For example, "Calle Mayor 5" passes, while "Calle
        // Mayor" gets the error dialog and the screen stays open.
        boolean containsANumber = searchView.getQuery().toString().matches(".*\\d.*");
        if (!containsANumber) {
            ActivityUtil.showErrorDialog(this, "Debes introducir un número", null);
        } else {
            if (getIntent().getBooleanExtra(EXTRA_REDIRECT_TO_FORM, false)) {
                // FLAG_ACTIVITY_FORWARD_RESULT passes this activity's caller on to the form, so
                // the form's result goes to that caller; this activity then finishes.
                startActivity(
                        new Intent(this, AddressFormActivity.class)
                                .addFlags(Intent.FLAG_ACTIVITY_FORWARD_RESULT)
                                .putExtra("extra.location", currentLocation)
                );
            } else {
                // The location is added to the intent this activity was started with, and that
                // intent is returned as the RESULT_OK data.
                Intent i = getIntent();
                i.putExtra("extra.location", currentLocation);
                setResult(RESULT_OK, i);
            }
            finish();
        }
    }

}
