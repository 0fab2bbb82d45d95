/*
 * Shows a two-button city picker that Back cannot leave. The city list is requested when the
 * screen opens, and again on a tap if it has not arrived. A valid tap stores the chosen city,
 * marks it changed, sets the user location to the city's default coordinates, clears the market
 * cart and opens the main screen. An optional alert message from the intent is shown as an info
 * dialog at start.
 */
package mobi.jallenix.manzaning.activities;

import android.location.Location;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import androidx.core.content.ContextCompat;

import butterknife.ButterKnife;
import butterknife.OnClick;

import java.util.ArrayList;

import mobi.jallenix.manzaning.MyApplication;
import mobi.jallenix.manzaning.R;
import mobi.jallenix.manzaning.activities.base.BaseActivity;
import mobi.jallenix.manzaning.api.ApiCallback;
import mobi.jallenix.manzaning.api.ApiClient;
import mobi.jallenix.manzaning.api.model.BasicResponse;
import mobi.jallenix.manzaning.api.model.City;
import mobi.jallenix.manzaning.utils.ActivityUtil;
import mobi.jallenix.manzaning.utils.ManzaningLocationUtils;

import retrofit.client.Response;
import retrofit.mime.TypedString;

public class CitySelectorActivity extends BaseActivity {


    /**
     * Intent extra key for an optional message shown in a dialog when the screen opens.
     */
    public final static String MESSAGEALERT="extra.messagealert";
    private static final String TAG = "CitySelectorActivity";

    ArrayList<City> cities;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // On Lollipop and later, the status bar is drawn with a white background instead of a
        // translucent one.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            Window window = getWindow();
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            window.setStatusBarColor(ContextCompat.getColor(this, R.color.bt_white));
        }
        setContentView(R.layout.activity_city_selector);
        ButterKnife.bind(this);
        loadCities();
        String messageAlert=getIntent().getStringExtra(MESSAGEALERT);
        if(messageAlert!=null) {
            ActivityUtil.showInfoDialog(this, messageAlert, getString(R.string.accept), null);
        }

    }

    private void loadCities() {
        ActivityUtil.showProgressDialog(this);
        // cities stays null until this request succeeds. After a failure, which shows an error, a
        // tap requests the cities again.
        ApiClient.getApiClient(this).getCities(new TypedString(""), new ApiCallback<City.CityResponse>(this) {
            @Override
            public void success(City.CityResponse cityResponse, Response response) {
                ActivityUtil.hideProgressDialog(CitySelectorActivity.this);
                cities = cityResponse.getCitiesList();
            }

            @Override
            public void error(BasicResponse basicResponse) {
                ActivityUtil.hideProgressDialog(CitySelectorActivity.this);
                ActivityUtil.showErrorDialog(CitySelectorActivity.this, basicResponse.getError(), null);
            }
        });
    }

    @OnClick({R.id.cityselector_first_button, R.id.cityselector_second_button})
    public void onCitySelected(View v) {
        // The first button maps to index 0 and the second to 1; any other id keeps 0.
        int index = 0;
        switch (v.getId()) {
            case R.id.cityselector_second_button:
                index = 1;
                break;
        }
        // Without the cities, after a failed request, the tap requests them again.
        if (cities == null) {
            loadCities();
            return;
        }
        // Ignores the tap when fewer cities exist than buttons.
        if (index < cities.size()) {
            ManzaningLocationUtils.setUserCity(this, cities.get(index));
            ManzaningLocationUtils.setUserCityChanged();
            // The provider name only labels the location; its coordinates are the selected city's
            // defaults.
            Location location = new Location("MANZ_PROVIDER");
            location.setLatitude(cities.get(index).getCity_default_lat());
            location.setLongitude(cities.get(index).getCity_default_lon());
            ManzaningLocationUtils.setUserLocation(this, location);
            // The market cart held in MyApplication is cleared before the main screen opens for
            // the new city.
            MyApplication.setMarketCarrito(null);
            ActivityUtil.startMainActivity(this);
        }
    }

    /**
     * Back does nothing, so the only way out is choosing a city.
     */
    @Override
    public void onBackPressed() {
        //DISABLED
    }

    @Override
    protected void onResume() {
        super.onResume();
        trackFirebaseAnalyticsScreenView("city_selector", TAG);
    }

}
