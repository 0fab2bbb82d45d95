/*
 * Runs account sign-up as one screen that hosts fragments: first a profile picker, then a client
 * or business form pushed onto the back stack. Fragments and other screens talk to it through
 * EventBus events. A picked profile loads the matching form, or, in tutorial mode, is passed back
 * and the screen closes. A submitted form is sent to the API, with local storage and navigation on
 * success and an error dialog otherwise. userProfile is the state that ties these steps together;
 * it survives recreation through the saved-state bundle, as does comesFromLogin.
 */
package mobi.jallenix.manzaning.activities;

import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import butterknife.BindView;
import butterknife.ButterKnife;

import de.greenrobot.event.EventBus;

import mobi.jallenix.manzaning.R;
import mobi.jallenix.manzaning.activities.base.BaseActivity;
import mobi.jallenix.manzaning.api.ApiCallback;
import mobi.jallenix.manzaning.api.ApiClient;
import mobi.jallenix.manzaning.api.model.BasicResponse;
import mobi.jallenix.manzaning.api.model.Business;
import mobi.jallenix.manzaning.api.model.User;
import mobi.jallenix.manzaning.api.model.UserProfile;
import mobi.jallenix.manzaning.events.ProfileSelectedEvent;
import mobi.jallenix.manzaning.events.RegisterBusinessEvent;
import mobi.jallenix.manzaning.events.RegisterUserEvent;
import mobi.jallenix.manzaning.events.TutorialProfileSelectedEvent;
import mobi.jallenix.manzaning.fragments.RegisterBusinessFormFragment;
import mobi.jallenix.manzaning.fragments.RegisterClientFormFragment;
import mobi.jallenix.manzaning.fragments.RegisterProfileFragment;
import mobi.jallenix.manzaning.notifications.MyFirebaseMessagingService;
import mobi.jallenix.manzaning.utils.ActivityUtil;
import mobi.jallenix.manzaning.utils.ManzaningLocationUtils;
import mobi.jallenix.manzaning.utils.Utils;

import retrofit.client.Response;

public class RegisterActivity extends BaseActivity implements FragmentManager.OnBackStackChangedListener {

    private static final String TAG = "RegisterActivity";

    public static final String EXTRA_REGISTER_BUSSINESS_FROM_LOGIN = "extra.registerbussinessfromlogin";
    public static final String EXTRA_REGISTER_COMES_FROM_TUTORIAL = "extra.registercomesfromtutorial";
    public static final String EXTRA_EMAIL = "extra.email";
    public static final String EXTRA_PASSWORD = "extra.password";
    public static final String EXTRA_CLIENTTYPE = "extra.clienttype";

    public static final String STARTING_TUTORIAL = "startingtutorial";
    /**
     * When true, back closes the whole screen instead of popping the form to reveal the profile
     * picker, because in that case no picker was ever added.
     */
    private boolean comesFromLogin = false;
    /**
     * Holds the chosen profile string; "client" selects the client form and tutorial, and any
     * other value selects the business ones. It is also sent to the API on registration.
     */
    String userProfile;
    /**
     * Read from the intent on every create, including after recreation, unlike the two fields
     * restored from the saved state.
     */
    boolean startingTutorial;
    String email;
    String password;

    @BindView(R.id.fragment_content)
    FrameLayout fragmentContent;
    @BindView(R.id.toolbar_logo)
    ImageView toolbarLogo;
    @BindView(R.id.toolbar)
    Toolbar toolbar;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_fragment);
        ButterKnife.bind(this);
        initLayout();
        // Registration must come before any fragment is added, so that events the fragments post
        // reach the onEvent methods; it is undone in onDestroy.
        EventBus.getDefault().register(this);
        // The listener keeps the title in step with the back stack, including when the stack is
        // restored after recreation.
        getSupportFragmentManager().addOnBackStackChangedListener(this);
        // Fragments are added only on a fresh start. After recreation the FragmentManager restores
        // them, and adding them again would stack duplicates. Only userProfile and comesFromLogin
        // are restored by hand.
        if (savedInstanceState == null) {
            Bundle bundle = getIntent().getExtras();
            if (bundle != null && bundle.getBoolean(EXTRA_REGISTER_BUSSINESS_FROM_LOGIN, false)) {
                comesFromLogin = true;
                userProfile = "business";
                // The business flag is checked first, so an intent that carries both flags takes
                // this branch; the email and password default to empty strings when absent.
                loadFragmentClientOrBussiness(bundle.getString(EXTRA_EMAIL, ""), bundle.getString(EXTRA_PASSWORD, ""));
            } else if (bundle != null && bundle.getBoolean(EXTRA_REGISTER_COMES_FROM_TUTORIAL, false)) {
                comesFromLogin = true;
                // Coming from the tutorial, the profile comes from the extra and defaults to
                // "client".
                userProfile = bundle.getString(EXTRA_CLIENTTYPE, "client");
                loadFragmentClientOrBussiness(bundle.getString(EXTRA_EMAIL, ""), bundle.getString(EXTRA_PASSWORD, ""));
            } else {
                // The picker is added without addToBackStack, so it forms the base that back
                // returns to.
                getSupportFragmentManager().beginTransaction()
                        .add(fragmentContent.getId(), new RegisterProfileFragment())
                        .commit();
            }
        } else {
            userProfile = savedInstanceState.getString("state.user.profile");
            comesFromLogin = savedInstanceState.getBoolean("state.comes.from.login", false);
        }
        startingTutorial = getIntent().getBooleanExtra(STARTING_TUTORIAL, false);
    }

    @Override
    protected void onResume() {
        super.onResume();
        trackFirebaseAnalyticsScreenView("register", TAG);
    }

    private void initLayout() {
        setSupportActionBar(toolbar);
        // Starts as the picker's title; onBackStackChanged switches it once a form is pushed.
        setTitle(R.string.select);
        toolbarLogo.setVisibility(View.GONE);
        getSupportActionBar().setHomeButtonEnabled(true);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            // Up closes the whole screen whatever the back-stack depth, unlike back without
            // comesFromLogin.
            finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onBackPressed() {
        if (comesFromLogin) {
            finish();
        } else {
            super.onBackPressed();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    public void onEvent(ProfileSelectedEvent event) {
        // In tutorial mode the picker only reports a choice: the profile is passed on as a
        // TutorialProfileSelectedEvent and no form is shown.
        if (startingTutorial) {
            EventBus.getDefault().post(new TutorialProfileSelectedEvent(event.getProfile()));
            finish();
        } else {
            userProfile = event.getProfile();
            // A form opened from the picker starts with empty email and password; the tutorial
            // activity is then started on top of it.
            loadFragmentClientOrBussiness("", "");
            showTutorialClientOrBussiness();
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putString("state.user.profile", userProfile);
        outState.putBoolean("state.comes.from.login", comesFromLogin);
    }


    /**
     * The comparison is exact: "client" gives the client form, and every other profile, such as
     * "business", gives the business form with the email and password passed in. The form goes
     * onto the back stack so that back pops it.
     */
    private void loadFragmentClientOrBussiness(String email, String password) {
        Fragment fragment;
        if (userProfile.contentEquals("client")) {
            fragment = new RegisterClientFormFragment();
        } else {
            fragment = RegisterBusinessFormFragment.newInstance(email, password);
        }

        getSupportFragmentManager().beginTransaction()
                .add(fragmentContent.getId(), fragment)
                .addToBackStack(null)
                .commit();
    }

    private void showTutorialClientOrBussiness() {
        if (userProfile.contentEquals("client")) {
            ActivityUtil.startClientTutorialActivity(this);
        } else {
            ActivityUtil.startBusinessTutorialActivity(this);
        }
    }

    public void onEvent(final RegisterBusinessEvent event) {
        // Each path through both callbacks hides this progress dialog before showing anything
        // else.
        ActivityUtil.showProgressDialog(this);
        ApiClient.getApiClient(this).registerBusiness(event.getEmail(),
                event.getPassword(), event.getBusinessName(), event.getNif(),
                event.getContactPerson(), event.getLat(), event.getLng(),
                event.getAddress(), event.getAddressCity(), event.getAddressNumber(),
                event.getPostalCode(), userProfile, new ApiCallback<Business.BusinessResponse>(this) {
                    @Override
                    public void success(Business.BusinessResponse businessResponse, Response response) {
                        ActivityUtil.hideProgressDialog(RegisterActivity.this);
                        if (businessResponse.success()) {
                            // The email from the form is set on the returned business before it is
                            // stored, so the saved record carries it.
                            businessResponse.getResult().setEmail(event.getEmail());
                            Utils.saveBusinessData(RegisterActivity.this, businessResponse.getResult());
                            // The registration screen stays open under the business edit screen;
                            // it is not finished here.
                            ActivityUtil.startBusinessEditActivity(RegisterActivity.this, false);
                        } else {
                            ActivityUtil.showErrorDialog(RegisterActivity.this,
                                    businessResponse.getError(),
                                    null);

                        }
                    }

                    @Override
                    public void error(BasicResponse basicResponse) {
                        ActivityUtil.hideProgressDialog(RegisterActivity.this);
                        // A 302 status gets its own dialog, which receives the whole response;
                        // every other failure shows only the error text.
                        if (basicResponse.getStatus() == 302) {
                            ActivityUtil.showDialogRegisterError302(RegisterActivity.this, basicResponse);
                        } else {
                            ActivityUtil.showErrorDialog(RegisterActivity.this,
                                    basicResponse.getError(),
                                    null);
                        }

                    }
                });
    }

    /**
     * The client form: registers the account, stores the names and phone in its profile and the
     * user's city, then opens the client home, as the login screen's registration does.
     */
    public void onEvent(final RegisterUserEvent event) {
        ActivityUtil.showProgressDialog(this);
        ApiClient.getApiClient(this).registerClient(event.getEmail(), event.getPassword(), "", userProfile,
                new ApiCallback<User.UserResponse>(this) {
                    @Override
                    public void success(User.UserResponse userResponse, Response response) {
                        ActivityUtil.hideProgressDialog(RegisterActivity.this);
                        if (userResponse.success()) {
                            User user = userResponse.getResult();
                            // The names and phone come from the form and are set locally, so the
                            // stored user has them even if the profile update below fails.
                            user.setEmail(event.getEmail());
                            user.setName(event.getFirstname());
                            user.setLastname(event.getLastname());
                            user.setPhone(event.getPhone());
                            // The user is saved before the follow-up calls, which read the email
                            // and token from the same object.
                            Utils.saveUserData(RegisterActivity.this, user);
                            ApiClient.ApiInterface api = ApiClient.getApiClient(RegisterActivity.this);
                            // Both follow-up calls use ignored callbacks, so navigation does not
                            // wait for them and their failures show nothing.
                            api.changeUserProfile(user.getEmail(), user.getToken(), userProfile, user.getName(),
                                    user.getLastname(), user.getPhone(), RegisterActivity.this.<UserProfile>ignored());
                            api.setUserCity(user.getEmail(), user.getToken(), ManzaningLocationUtils.getUserCityId(RegisterActivity.this),
                                    RegisterActivity.this.<BasicResponse>ignored());
                            // The verify-email notification is shown after the main screen is
                            // started; this screen itself is not finished.
                            ActivityUtil.startMainActivityWithoutOpeningCategories(RegisterActivity.this);
                            MyFirebaseMessagingService.showVerifyEmailNotification(RegisterActivity.this);
                        } else {
                            ActivityUtil.showErrorDialog(RegisterActivity.this, userResponse.getError(), null);
                        }
                    }

                    @Override
                    public void error(BasicResponse basicResponse) {
                        ActivityUtil.hideProgressDialog(RegisterActivity.this);
                        ActivityUtil.showErrorDialog(RegisterActivity.this, basicResponse.getError(), null);
                    }
                });
    }

    /** A callback for calls whose outcome nothing waits for. */
    private <T> ApiCallback<T> ignored() {
        // Both callbacks are empty, so the result and any error are dropped.
        return new ApiCallback<T>(this) {
            @Override
            public void success(T t, Response response) {
            }

            @Override
            public void error(BasicResponse basicResponse) {
            }
        };
    }

    @Override
    public void onBackStackChanged() {
        // Maps the depth to a title: at 0 only the picker is showing, giving "select"; after a
        // form is pushed the depth is 1, giving "register", and popping it returns to "select".
        int stack = getSupportFragmentManager().getBackStackEntryCount();
        setTitle(stack > 0 ? R.string.register : R.string.select
        );
    }
}
