package mobi.jallenix.manzaning.activities;

import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.widget.EditText;

import androidx.appcompat.widget.Toolbar;

import mobi.jallenix.manzaning.R;
import mobi.jallenix.manzaning.activities.base.BaseActivity;
import mobi.jallenix.manzaning.api.ApiCallback;
import mobi.jallenix.manzaning.api.ApiClient;
import mobi.jallenix.manzaning.api.model.Address;
import mobi.jallenix.manzaning.api.model.BasicResponse;
import mobi.jallenix.manzaning.api.model.DestinoModel;
import mobi.jallenix.manzaning.utils.ActivityUtil;
import mobi.jallenix.manzaning.utils.Constants;
import mobi.jallenix.manzaning.utils.Utils;

import retrofit.client.Response;

/**
 * Address form. With "extra.address" it edits that address; otherwise it adds a new one,
 * prefilled from the map point of "extra.location" (SelectLocationActivity starts it with
 * FLAG_ACTIVITY_FORWARD_RESULT). A saved address finishes with RESULT_OK.
 */
public class AddressFormActivity extends BaseActivity {

    public static final int REQUEST_ADDRESS = 12;
    private static final String TAG = "AddressFormActivity";

    private Address address;
    private DestinoModel location;
    private EditText editName, editStreet, editNumber, editFloor, editDoor, editCity, editPostalCode;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_address_form);

        address = getIntent().getParcelableExtra(Constants.User.EXTRA_ADDRESS);
        location = getIntent().getParcelableExtra(Constants.User.EXTRA_LOCATION);

        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        findViewById(R.id.toolbar_logo).setVisibility(View.GONE);
        getSupportActionBar().setTitle(address != null ? "Editar dirección" : "Nueva dirección");
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setHomeButtonEnabled(true);

        editName = (EditText) findViewById(R.id.edit_address_name);
        editStreet = (EditText) findViewById(R.id.edit_address_street);
        editNumber = (EditText) findViewById(R.id.edit_address_number);
        editFloor = (EditText) findViewById(R.id.edit_address_floor);
        editDoor = (EditText) findViewById(R.id.edit_address_door);
        editCity = (EditText) findViewById(R.id.edit_address_city);
        editPostalCode = (EditText) findViewById(R.id.edit_address_postal_code);

        if (address != null) {
            editName.setText(address.getName());
            editStreet.setText(address.getStreet());
            editNumber.setText(address.getNumber());
            editFloor.setText(address.getFloor());
            editDoor.setText(address.getDoor());
            editCity.setText(address.getCity());
            editPostalCode.setText(address.getCode());
        } else if (location != null) {
            editStreet.setText(location.getDireccion());
            editNumber.setText(location.getStreetNumber());
            editCity.setText(location.getCity());
            editPostalCode.setText(location.getPostalcode());
        }

        findViewById(R.id.btn_save).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onSaveClick();
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        trackFirebaseAnalyticsScreenView("address_form", TAG);
    }

    private static String text(EditText edit) {
        return edit.getText().toString().trim();
    }

    private void onSaveClick() {
        if (text(editName).isEmpty() || text(editStreet).isEmpty() || text(editCity).isEmpty() || text(editPostalCode).isEmpty()) {
            ActivityUtil.showErrorDialog(this, getString(R.string.empty_fields), null);
            return;
        }
        // Without a map point (editing) no coordinates are sent.
        String lat = location != null ? String.valueOf(location.getLat()) : null;
        String lon = location != null ? String.valueOf(location.getLng()) : null;

        ApiCallback<Address.AddressList> callback = new ApiCallback<Address.AddressList>(this) {
            @Override
            public void success(Address.AddressList addressList, Response response) {
                ActivityUtil.hideProgressDialog(AddressFormActivity.this);
                if (addressList.success()) {
                    setResult(RESULT_OK);
                    finish();
                } else {
                    ActivityUtil.showErrorDialog(AddressFormActivity.this, addressList.getError(), null);
                }
            }

            @Override
            public void error(BasicResponse error) {
                ActivityUtil.hideProgressDialog(AddressFormActivity.this);
                ActivityUtil.showErrorDialog(AddressFormActivity.this, error.getError(), null);
            }
        };

        ActivityUtil.showProgressDialog(this);
        if (address != null) {
            ApiClient.getApiClient(this).editAddress(Utils.getProfile(this), Utils.getEmail(this), Utils.getToken(this),
                    address.getAdid(), address.isDefault() ? "1" : "0", text(editName), text(editStreet), text(editNumber),
                    text(editFloor), text(editDoor), text(editCity), text(editPostalCode), lat, lon, callback);
        } else {
            ApiClient.getApiClient(this).addAddress(Utils.getProfile(this), Utils.getEmail(this), Utils.getToken(this),
                    text(editName), text(editStreet), text(editNumber), text(editFloor), text(editDoor),
                    text(editCity), text(editPostalCode), lat, lon, callback);
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }
}
