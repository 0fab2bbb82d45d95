/*
 * Shows and edits a business's billing details: contact name, CIF, bank account and billing
 * address. On create it fills the fields at once from locally saved business data, then requests
 * the server copy and fills them again. Saving sends the four field values with the stored
 * profile, email and token; apiSuccess then saves the returned business locally, and the screen
 * closes when the response reports success. Tapping a label focuses its field and opens the
 * keyboard. The logout button clears the session and opens the main activity, and the conditions
 * button checks the contract and routes to the matching subscription or payment screen.
 */
package mobi.jallenix.manzaning.activities;

import android.content.Context;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;

import androidx.appcompat.widget.Toolbar;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import mobi.jallenix.manzaning.R;
import mobi.jallenix.manzaning.activities.base.BaseActivity;
import mobi.jallenix.manzaning.api.ApiCallback;
import mobi.jallenix.manzaning.api.ApiClient;
import mobi.jallenix.manzaning.api.model.BasicResponse;
import mobi.jallenix.manzaning.api.model.Business;
import mobi.jallenix.manzaning.api.model.BusinessContract;
import mobi.jallenix.manzaning.api.model.BusinessProfile;
import mobi.jallenix.manzaning.interfaces.Retry;
import mobi.jallenix.manzaning.utils.ActivityUtil;
import mobi.jallenix.manzaning.utils.Utils;

import retrofit.client.Response;

public class BusinessEditProfileActivity extends BaseActivity {

    private static final String TAG = BusinessEditProfileActivity.class.getSimpleName();
    @BindView(R.id.edit_name)
    EditText name;
    @BindView(R.id.edit_cif)
    EditText cif;
    @BindView(R.id.edit_bankaccount)
    EditText billingAccount;
    @BindView(R.id.edit_billingaddress)
    EditText billingAddress;
    @BindView(R.id.toolbar)
    Toolbar toolbar;
    @BindView(R.id.toolbar_logo)
    ImageView toolbarImg;



    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_business_edit_account);
        // This must run before initLayout and loadData, which use the bound toolbar and EditText
        // fields.
        ButterKnife.bind(this);
        initLayout();
        loadData();
    }


    private void initLayout() {
        setSupportActionBar(toolbar);
        // The logo is hidden so the toolbar shows only the title set below.
        toolbarImg.setVisibility(View.GONE);
        // getSupportActionBar returns the toolbar just installed by setSupportActionBar, so it is
        // non-null from here on.
        getSupportActionBar().setTitle(R.string.account_detail);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setHomeButtonEnabled(true);
    }

    @Override
    public void onResume() {
        super.onResume();
        trackFirebaseAnalyticsScreenView("billing_shop", TAG);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        final int id = item.getItemId();
        if (id == android.R.id.home) {
            // The up arrow acts like the back button instead of finishing with a result.
            onBackPressed();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    private void loadData() {
        // The dialog stays up until one of the two callbacks hides it.
        ActivityUtil.showProgressDialog(this);
        // The cached values are shown straight away, so the form is not empty while the request
        // runs; a successful response overwrites them.
        fillData(Utils.getBusinessData(this));
        final String profile = Utils.getProfile(this);
        final String email = Utils.getEmail(this);
        final String token = Utils.getToken(this);
        // Both callbacks run later. On error, the retry reruns this whole method, which includes
        // refilling the form from the cache.
        ApiClient.getApiClient(this).getBusinessSettings(profile, email, token, new ApiCallback<BusinessProfile>(this) {
            @Override
            public void success(BusinessProfile businessProfile, Response response) {
                ActivityUtil.hideProgressDialog(BusinessEditProfileActivity.this);
                apiSuccess(businessProfile);
            }

            @Override
            public void error(BasicResponse basic) {
                ActivityUtil.hideProgressDialog(BusinessEditProfileActivity.this);
                ActivityUtil.showErrorDialog(BusinessEditProfileActivity.this, basic.getError(), new Retry() {
                    @Override
                    public void retry() {
                        loadData();
                    }
                });
            }
        });

    }

    private void fillData(Business b) {
        name.setText(b.getContactPerson());
        cif.setText(b.getCif());
        billingAccount.setText(b.getBillingAccount());
        billingAddress.setText(b.getBillingAddress());
    }


    @OnClick(R.id.label_name)
    public void onNameLabelClick() {
        openKeyboard(name);
    }

    @OnClick(R.id.label_cif)
    public void onCifLabelClick() {
        openKeyboard(cif);
    }

    @OnClick(R.id.label_bankaccount)
    public void onBillingAccountLabelClick() {
        openKeyboard(billingAccount);
    }

    @OnClick(R.id.label_billingaddress)
    public void onBillingAddressLabelClick() {
        openKeyboard(billingAddress);
    }

    /**
     * Focus is requested first because showSoftInput targets the view that has input focus.
     */
    private void openKeyboard(EditText edit) {
        edit.requestFocus();
        InputMethodManager mgr = (InputMethodManager) this.getSystemService(Context.INPUT_METHOD_SERVICE);
        mgr.showSoftInput(edit, InputMethodManager.SHOW_IMPLICIT);
    }

    @OnClick(R.id.btn_logout)
    public void onLogoutClick() {
        Utils.logout(this);
        ActivityUtil.startMainActivity(this);
    }

    @OnClick(R.id.btn_conditions)
    public void onContractConditionsClick() {
        // Only the email and token are sent here, without the profile.
        ApiClient.getApiClient(this).callCheckBusinessContract(Utils.getEmail(this), Utils.getToken(this), new ApiCallback<BusinessContract.BusinessContractResponse>(this) {
            @Override
            public void error(BasicResponse basic) {
                ActivityUtil.hideProgressDialog(BusinessEditProfileActivity.this);
                ActivityUtil.showErrorDialog(BusinessEditProfileActivity.this, basic.getError(), null);
            }

            @Override
            public void success(BusinessContract.BusinessContractResponse businessContractResponse, Response response) {
                ActivityUtil.hideProgressDialog(BusinessEditProfileActivity.this);
                // There are three outcomes. If the contract needs a signature, the subscription
                // screen opens for signing. If it needs payment, the view-only subscription screen
                // opens and then the payment screen is started after it. Otherwise only the
                // view-only screen opens. Signature is checked first, so a contract needing both
                // goes to signing.
                if (businessContractResponse.success()) {
                    if (businessContractResponse.getContract().getContract_need_signature()) {
                        ActivityUtil.startSubscriptionActivity(BusinessEditProfileActivity.this, businessContractResponse.getContract());
                    } else if (businessContractResponse.getContract().getContract_need_payment()) {
                        ActivityUtil.startSubscriptionActivityModeView(BusinessEditProfileActivity.this, businessContractResponse.getContract());
                        ActivityUtil.startPaymentSubscriptionNonClearing(BusinessEditProfileActivity.this, businessContractResponse.getContract());
                    }
                    else {
                        ActivityUtil.startSubscriptionActivityModeView(BusinessEditProfileActivity.this, businessContractResponse.getContract());
                    }
                } else {
                    // A response that reports failure still arrives in success(), so it is handled
                    // here.
                    ActivityUtil.showErrorDialog(BusinessEditProfileActivity.this, businessContractResponse.getError(), null);

                }
            }
        });

    }

    @OnClick(R.id.btn_save)
    public void onSaveClick() {
        // Both callbacks below hide this dialog.
        ActivityUtil.showProgressDialog(this);
        // The argument order is CIF, bank account, billing address and contact name, then profile,
        // email and token. This differs from the order used in fillData, so match it against
        // ApiClient when you change it.
        ApiClient.getApiClient(this).updateBusinessSettings(cif.getText().toString(), billingAccount.getText().toString(), billingAddress.getText().toString(),
                name.getText().toString(), Utils.getProfile(this), Utils.getEmail(this), Utils.getToken(this),
                new ApiCallback<BusinessProfile>(this) {
                    @Override
                    public void success(BusinessProfile businessProfile, Response response) {
                        ActivityUtil.hideProgressDialog(BusinessEditProfileActivity.this);
                        // apiSuccess saves and refills the form before the screen may close. A
                        // response reporting failure shows an error and keeps the screen open with
                        // the user's edits.
                        apiSuccess(businessProfile);
                        if (businessProfile.success()) {
                            BusinessEditProfileActivity.this.finish();
                        }
                    }

                    @Override
                    public void error(BasicResponse basic) {
                        ActivityUtil.hideProgressDialog(BusinessEditProfileActivity.this);
                        // Retry reruns loadData, which refills the form from the cache and from
                        // the server.
                        ActivityUtil.showErrorDialog(BusinessEditProfileActivity.this, basic.getError(), new Retry() {
                            @Override
                            public void retry() {
                                loadData();
                            }
                        });
                    }
                });

    }

    /**
     * Shared by load and save. On success the returned business is given the stored profile, email
     * and token before it is saved, so the local copy keeps the session credentials next to the
     * server fields; then the form is refilled. A response that reports failure arrives through
     * the success callback, so it is reported here.
     */
    public void apiSuccess(BusinessProfile res) {
        if (res.success()) {
            Business b = res.getBusiness();
            b.setProfile(Utils.getProfile(this));
            b.setEmail(Utils.getEmail(this));
            b.setToken(Utils.getToken(this));
            Utils.saveBusinessData(this, b);
            fillData(res.getBusiness());
        } else {
            ActivityUtil.showErrorDialog(this, res.getError(), null);
        }


    }
}
