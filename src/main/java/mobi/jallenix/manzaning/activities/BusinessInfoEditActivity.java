/*
 * Hosts the business information form in a fragment and submits the data the form hands back. The
 * form fragment is added on first creation, with the can-go-back flag copied from the launching
 * intent. A SendBusinessInfo event reaches onEvent while the activity is registered on the default
 * EventBus, from onCreate until onDestroy. onEvent packs the business fields, session credentials,
 * up to three photos and the schedule into one multipart request. On success the returned business
 * is saved locally, and the activity either returns it to its caller or opens the main activity,
 * depending on that same flag.
 */
package mobi.jallenix.manzaning.activities;

import android.content.Intent;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.appcompat.widget.Toolbar;

import butterknife.BindView;
import butterknife.ButterKnife;

import de.greenrobot.event.EventBus;

import java.io.File;
import java.util.ArrayList;

import mobi.jallenix.manzaning.R;
import mobi.jallenix.manzaning.activities.base.BaseActivity;
import mobi.jallenix.manzaning.api.ApiCallback;
import mobi.jallenix.manzaning.api.ApiClient;
import mobi.jallenix.manzaning.api.model.BasicResponse;
import mobi.jallenix.manzaning.api.model.Business;
import mobi.jallenix.manzaning.api.model.BusinessProfile;
import mobi.jallenix.manzaning.api.model.Category;
import mobi.jallenix.manzaning.events.SendBusinessInfo;
import mobi.jallenix.manzaning.fragments.BusinessInfoFormFragment;
import mobi.jallenix.manzaning.utils.ActivityUtil;
import mobi.jallenix.manzaning.utils.Utils;

import retrofit.client.Response;
import retrofit.mime.MultipartTypedOutput;
import retrofit.mime.TypedByteArray;
import retrofit.mime.TypedFile;
import retrofit.mime.TypedString;

public class BusinessInfoEditActivity extends BaseActivity {

    /**
     * When true (the default is false), the screen shows an up arrow, logs analytics and hands its
     * result back to the caller instead of opening the main activity. The value is also copied
     * into the fragment's arguments.
     */
    public static final String EXTRA_CANGOBACK = "extra.cangoback";
    private static final String TAG = BusinessInfoEditActivity.class.getSimpleName();
    @BindView(R.id.fragment_content)
    FrameLayout fragmentContent;
    @BindView(R.id.toolbar_logo)
    ImageView toolbarLogo;
    @BindView(R.id.toolbar)
    Toolbar toolbar;

    String userProfile;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_fragment);
        ButterKnife.bind(this);
        initLayout();
        // Registration lasts until onDestroy, so events posted while the activity is stopped are
        // still delivered.
        EventBus.getDefault().register(this);
        // Runs only on a fresh start. After recreation the fragment manager restores the existing
        // fragment, and adding another here would stack a second form.
        if (savedInstanceState == null) {
            Bundle args = new Bundle();
            args.putBoolean(EXTRA_CANGOBACK, this.getIntent().getBooleanExtra(EXTRA_CANGOBACK, false));
            BusinessInfoFormFragment fragment = new BusinessInfoFormFragment();
            fragment.setArguments(args);
            getSupportFragmentManager().beginTransaction().add(fragmentContent.getId(), fragment).commit();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // The screen view is logged only in can-go-back mode.
        if (getIntent().getBooleanExtra(EXTRA_CANGOBACK, false)) {
            trackFirebaseAnalyticsScreenView("profile_edit_shop", TAG);
        }
    }

    private void initLayout() {
        setSupportActionBar(toolbar);
        setTitle(R.string.business_info);
        toolbarLogo.setVisibility(View.GONE);
        // Without the flag the action bar shows no up arrow.
        if (getIntent().getBooleanExtra(EXTRA_CANGOBACK, false)) {
            getSupportActionBar().setHomeButtonEnabled(true);
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        final int id = item.getItemId();
        if (id == android.R.id.home) {
            // Finishes without setResult, so the caller receives a cancelled result.
            finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }


    /**
     * EventBus finds this handler by its name and parameter type, so renaming it stops delivery
     * without any compile error.
     */
    public void onEvent(SendBusinessInfo event) {
        Business b = event.getBusiness();
        File image1 = event.getImage1();
        File image2 = event.getImage2();
        File image3 = event.getImage3();

        TypedFile photo1;
        // A photo is attached only if its file exists and is non-empty; a null, missing or
        // zero-length file leaves that slot out of the request.
        if (image1 == null || !image1.exists() || image1.length() <= 0) {
            photo1 = null;
        } else {
            // Sent as generic binary; the content type is not derived from the file.
            photo1 = new TypedFile("application/octet-stream", image1);
        }
        TypedFile photo2;
        if (image2 == null || !image2.exists() || image2.length() <= 0) {
            photo2 = null;
        } else {
            photo2 = new TypedFile("application/octet-stream", image2);
        }
        TypedFile photo3;
        if (image3 == null || !image3.exists() || image3.length() <= 0) {
            photo3 = null;
        } else {
            photo3 = new TypedFile("application/octet-stream", image3);
        }

        // Every exit below hides this dialog: the invalid-timetable return and both callbacks.
        ActivityUtil.showProgressDialog(this);
        MultipartTypedOutput output = new MultipartTypedOutput();
        output.addPart("profile", new TypedString(Utils.getProfile(this)));
        output.addPart("email", new TypedString(Utils.getEmail(this)));
        output.addPart("token", new TypedString(Utils.getToken(this)));
        // Categories are sent as one comma-joined id string. For example, ids 4 and 9 build "4,9,"
        // and the trim below turns it into "4,9".
        if (b.getCategories() != null && b.getCategories().size() > 0) {
            String categories = "";
            for (Category category : b.getCategories()) {
                categories += category.getId() + ",";
            }
            // Removes the trailing comma. The non-empty check above ensures there is at least one
            // comma to remove.
            categories = categories.substring(0, categories.length() - 1);
            output.addPart("business_categories", new TypedString(categories));
        }
        // Street, description and phone are always added, while postal code, city and number are
        // added only when they are non-null.
        output.addPart("business_address_street", new TypedString(b.getAddress()));
        if (b.getAddressPostalCode() != null) {
            output.addPart("address_postal_code", new TypedString(b.getAddressPostalCode()));
        }
        if(b.getAddressCity() != null) {
            output.addPart("business_city", new TypedString(b.getAddressCity()));
        }
        if(b.getAddressNumber() != null) {
            output.addPart("business_number", new TypedString(b.getAddressNumber()));
        }
        output.addPart("latitude", new TypedString(String.valueOf(b.getGpsLat())));
        output.addPart("longitude", new TypedString(String.valueOf(b.getGpsLon())));
        output.addPart("description", new TypedString(b.getDescription()));
        output.addPart("phone", new TypedString(b.getPhone()));

        if (photo1 != null) {
            output.addPart("image1", photo1);
        }
        if (photo2 != null) {
            output.addPart("image2", photo2);
        }
        if (photo3 != null) {
            output.addPart("image3", photo3);
        }

        // The timetable is checked after the parts are built and the dialog is shown, so this path
        // hides the dialog itself and returns without sending anything.
        if (!b.isValidTimetable()) {
            ActivityUtil.hideProgressDialog(this);
            ActivityUtil.showErrorDialog(this, "El horario indicado no es válido", null);
            return;
        }
        ArrayList<String> timetableQueryParams = b.getTimetableQueryParams();
        if (timetableQueryParams != null) {
            for (String schedule : timetableQueryParams) {
                // Each schedule string becomes its own JSON-typed part under the repeated name
                // business_schedule[]; getBytes uses the platform's default charset.
                output.addPart("business_schedule[]", new TypedByteArray("application/json", schedule.getBytes()));
            }
        }
        ApiClient.getApiClient(this).updateBusinessInfo(output, new ApiCallback<BusinessProfile>(this) {
            @Override
            public void success(BusinessProfile businessProfile, Response response) {
                ActivityUtil.hideProgressDialog(BusinessInfoEditActivity.this);
                // The returned business gets the stored profile, email and token, so the saved
                // local copy carries the session credentials.
                Business b = businessProfile.getBusiness();
                b.setProfile(Utils.getProfile(BusinessInfoEditActivity.this));
                b.setEmail(Utils.getEmail(BusinessInfoEditActivity.this));
                b.setToken(Utils.getToken(BusinessInfoEditActivity.this));
                Utils.saveBusinessData(BusinessInfoEditActivity.this, b);
                // With the flag set, the updated business is put on the launching intent under
                // args.shop and returned as RESULT_OK. Without it, the app moves on to the main
                // activity.
                if (getIntent().getBooleanExtra(EXTRA_CANGOBACK, false)) {
                    Intent intent = getIntent();
                    intent.putExtra("args.shop", b);
                    setResult(RESULT_OK, intent);
                    finish();
                } else {
                    ActivityUtil.startMainActivity(BusinessInfoEditActivity.this);
                }
            }

            @Override
            public void error(BasicResponse basic) {
                ActivityUtil.hideProgressDialog(BusinessInfoEditActivity.this);
                ActivityUtil.showErrorDialog(BusinessInfoEditActivity.this, basic.getError(), null);
            }
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

}
