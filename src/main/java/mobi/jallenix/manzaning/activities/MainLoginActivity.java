/*
 * Runs the sign-in screen: it hosts one frame of fragments and handles the events those fragments
 * post on the default EventBus. Each event either swaps in the next fragment on the back stack or
 * starts an API call to log in, log in with Facebook, register a client or recover a password. The
 * login, registration and recovery calls show a progress dialog, hide it in both callbacks and
 * show an error dialog on failure. After a successful client login or registration, the user data
 * is saved and the screen either finishes, when the "login.dismiss" extra was true, or opens the
 * main activity.
 */
package mobi.jallenix.manzaning.activities;

import android.content.Intent;
import android.os.Bundle;
import android.widget.FrameLayout;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.facebook.appevents.AppEventsLogger;
import com.google.firebase.analytics.FirebaseAnalytics;

import de.greenrobot.event.EventBus;

import mobi.jallenix.manzaning.MyApplication;
import mobi.jallenix.manzaning.R;
import mobi.jallenix.manzaning.activities.base.BaseActivity;
import mobi.jallenix.manzaning.api.ApiCallback;
import mobi.jallenix.manzaning.api.ApiClient;
import mobi.jallenix.manzaning.api.model.BasicResponse;
import mobi.jallenix.manzaning.api.model.LoginResult;
import mobi.jallenix.manzaning.api.model.User;
import mobi.jallenix.manzaning.events.OnBusinessRegisterClickEvent;
import mobi.jallenix.manzaning.events.OnClientRegisterClickEvent;
import mobi.jallenix.manzaning.events.OnLoginClickEvent;
import mobi.jallenix.manzaning.events.OnLoginFacebookEvent;
import mobi.jallenix.manzaning.events.OnRegisterClickEvent;
import mobi.jallenix.manzaning.events.PasswordRecoveryEvent;
import mobi.jallenix.manzaning.fragments.LoginFragment;
import mobi.jallenix.manzaning.fragments.LoginMainFragment;
import mobi.jallenix.manzaning.fragments.RegisterFragment;
import mobi.jallenix.manzaning.fragments.RegisterSelectionFragment;
import mobi.jallenix.manzaning.notifications.MyFirebaseMessagingService;
import mobi.jallenix.manzaning.utils.ActivityUtil;
import mobi.jallenix.manzaning.utils.ManzaningLocationUtils;
import mobi.jallenix.manzaning.utils.Utils;
import mobi.jallenix.manzaning.utils.facebook.FacebookLoginListener;
import mobi.jallenix.manzaning.utils.facebook.FacebookLoginManager;
import mobi.jallenix.manzaning.utils.facebook.FacebookUtils;
import mobi.jallenix.manzaning.views.RecoveryPasswordSentDialog;

import retrofit.client.Response;

public class MainLoginActivity extends BaseActivity implements FacebookLoginListener {

	private static final String TAG = "MainLoginActivity";

	@BindView(R.id.fragment_login)
	FrameLayout fragmentLogin;
	private FacebookLoginManager facebookLoginManager;

	/**
	 * Set from the intent in onResume; when true, a successful client login or registration
	 * finishes this screen instead of opening the main activity.
	 */
	private boolean dismiss = false;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_login_main);
		ButterKnife.bind(this);
		// Makes the onEvent handlers below live; the matching unregister is in onDestroy.
		EventBus.getDefault().register(this);
		// Must be built before onEvent(OnLoginFacebookEvent) or onActivityResult use the manager.
		initializeFacebookLoginManager();
		initLayout();
	}

	@Override
	protected void onResume() {
		super.onResume();
		final Intent intent = getIntent();
		// Read again on each resume; a missing extra gives false, so by default success opens the
		// main activity.
		dismiss = intent.getBooleanExtra("login.dismiss", false);

		// track the screen view
		trackFirebaseAnalyticsScreenView("login", TAG);
	}

	private void initLayout() {
		LoginMainFragment loginMainFragment = new LoginMainFragment();
		// Replaced without a back stack entry, so this first fragment is the root that Back
		// returns to.
		getSupportFragmentManager().beginTransaction()
			.replace(R.id.fragment_login, loginMainFragment).commit();
	}

	@SuppressWarnings("unused")
	public void onEvent(OnLoginFacebookEvent event) {
		facebookLoginManager.login();
	}

	@SuppressWarnings("unused")
	public void onEvent(OnLoginClickEvent event) {
		// One event serves two fragments: from the main fragment it only pushes the login form on
		// the back stack, otherwise it carries the typed credentials and starts the login call.
		if (event.isFromMainFragment()) {
			getSupportFragmentManager().beginTransaction()
				.replace(R.id.fragment_login, new LoginFragment())
				.addToBackStack(null)
				.commit();
		} else {
			login(event.getEmail(), event.getPassword());
		}
	}

	@SuppressWarnings("unused")
	public void onEvent(OnRegisterClickEvent event) {
		// From the main fragment this opens the client or business choice; from the form it
		// carries email, password and promo code for a client registration.
		if (event.isFromMainFragment()) {
			getSupportFragmentManager().beginTransaction()
				.replace(R.id.fragment_login, new RegisterSelectionFragment())
				.addToBackStack(null)
				.commit();
		} else {
			registerClient(event.getEmail(), event.getPassword(), event.getPromoCode());
		}
	}

	@SuppressWarnings("unused")
	public void onEvent(OnClientRegisterClickEvent event) {
		getSupportFragmentManager().beginTransaction()
			.replace(R.id.fragment_login, new RegisterFragment())
			.addToBackStack(null)
			.commit();
	}

    @SuppressWarnings("unused")
    public void onEvent(OnBusinessRegisterClickEvent event) {
        // Business sign-up runs in its own flow, started here with empty strings for both
        // arguments.
        ActivityUtil.startRegisterBussinessProcess(this, "", "");
    }

    @SuppressWarnings("unused")
	public void onEvent(PasswordRecoveryEvent event) {
		ActivityUtil.showProgressDialog(this);
		// On success only a confirmation dialog appears; the current fragment stays in place.
		ApiClient.getApiClient(this).recoverPass(event.getEmail(), new ApiCallback<BasicResponse>(this) {
			@Override
			public void success(BasicResponse basicResponse, Response response) {
				ActivityUtil.hideProgressDialog(MainLoginActivity.this);
				RecoveryPasswordSentDialog.showDialog(MainLoginActivity.this);
			}

			@Override
			public void error(BasicResponse basicResponse) {
				ActivityUtil.hideProgressDialog(MainLoginActivity.this);
				ActivityUtil.showErrorDialog(MainLoginActivity.this, basicResponse.getError(), null);
			}
		});
	}

	private void initializeFacebookLoginManager() {
		facebookLoginManager = new FacebookLoginManager(this, this, FacebookLoginManager.REQUEST_BASIC_INFO_AND_EMAIL);
	}

	private void login(String email, String password) {
		ActivityUtil.showProgressDialog(this);
		ApiClient.getApiClient(this).login(email, password, new ApiCallback<LoginResult>(this) {
			@Override
			public void success(LoginResult loginResult, Response response) {
				// A reply can reach success yet carry a failed result, which shows the server's
				// error instead of logging in.
				if (loginResult.success()) {
					// The "login" event is sent only when analytics is enabled and a tracker is
					// present.
					if (((MyApplication) getApplication()).hasAnalyticsEnabled()) {
						// track the login success event
                        FirebaseAnalytics tracker = ((MyApplication) getApplication()).getDefaultFirebaseTracker();
                        if (tracker != null)
                            tracker.logEvent("login", null);
					}

					MainLoginActivity.this.actionsAfterLoginSuccessful(loginResult);
				} else {
					ActivityUtil.showErrorDialog(MainLoginActivity.this, loginResult.getError(), null);
				}

				// Hidden after the follow-up work, so the dialog stays up while data is saved and
				// the next screen starts.
				ActivityUtil.hideProgressDialog(MainLoginActivity.this);
			}

			@Override
			public void error(BasicResponse basicResponse) {
				ActivityUtil.hideProgressDialog(MainLoginActivity.this);
				ActivityUtil.showErrorDialog(MainLoginActivity.this, basicResponse.getError(), null);
			}
		});
	}

	private void loginFacebook() {
		// Reads the token that is in place once facebookLoginFinished has reported success; from
		// here on the handling matches login.
		String accessToken = FacebookUtils.getAccessToken();
		ActivityUtil.showProgressDialog(this);
		ApiClient.getApiClient(this).loginFacebook(accessToken, new ApiCallback<LoginResult>(this) {
			@Override
			public void success(LoginResult loginResult, Response response) {
				if (loginResult.success()) {
					if (((MyApplication) getApplication()).hasAnalyticsEnabled()) {
						// track the login success event
                        FirebaseAnalytics tracker = ((MyApplication) getApplication()).getDefaultFirebaseTracker();
                        if (tracker != null)
                            tracker.logEvent("login", null);
					}
					MainLoginActivity.this.actionsAfterLoginSuccessful(loginResult);
				} else {
					ActivityUtil.showErrorDialog(MainLoginActivity.this, loginResult.getError(), null);
				}

				ActivityUtil.hideProgressDialog(MainLoginActivity.this);
			}

			@Override
			public void error(BasicResponse basicResponse) {
				ActivityUtil.hideProgressDialog(MainLoginActivity.this);
				ActivityUtil.showErrorDialog(MainLoginActivity.this, basicResponse.getError(), null);
			}
		});
	}

	private void registerClient(final String email, String password, String codigoPromocional) {
		ActivityUtil.showProgressDialog(this);
		ApiClient.getApiClient(this).registerClient(email, password, codigoPromocional, "client",
			new ApiCallback<User.UserResponse>(this) {
				@Override
				public void success(User.UserResponse userResponse, Response response) {
					ActivityUtil.hideProgressDialog(MainLoginActivity.this);
					if (userResponse.success()) {
						// The returned user is given the email typed in the form before it is
						// saved, so the stored data includes it.
						userResponse.getResult().setEmail(email);
						Utils.saveUserData(MainLoginActivity.this, userResponse.getResult());

						// Called after saveUserData because setUserCity sends the stored email and
						// token.
						saveUserCity();
						// Unlike login, every successful registration honours dismiss, since this
						// path always registers a "client".
						if (MainLoginActivity.this.dismiss) {
							MainLoginActivity.this.finish();
						} else {
							ActivityUtil.startMainActivityWithoutOpeningCategories(MainLoginActivity.this);
						}
						// Shown whether the screen finishes or the main activity opens.
						MyFirebaseMessagingService.showVerifyEmailNotification(MainLoginActivity.this);

						if (((MyApplication) getApplication()).hasAnalyticsEnabled()) {
							// track the sign up success event
                            FirebaseAnalytics tracker = ((MyApplication) getApplication()).getDefaultFirebaseTracker();
                            if (tracker != null)
                                tracker.logEvent("sign_up", null);

							AppEventsLogger logger = AppEventsLogger.newLogger(MainLoginActivity.this);
							logger.logEvent("fb_mobile_complete_registration");
						}
					} else {
						ActivityUtil.showErrorDialog(MainLoginActivity.this, userResponse.getError(), null);
					}
				}

				@Override
				public void error(BasicResponse basicResponse) {
					ActivityUtil.hideProgressDialog(MainLoginActivity.this);
					ActivityUtil.showErrorDialog(MainLoginActivity.this, basicResponse.getError(), null);
				}
			});
	}

	/**
	 * Sends the stored email, token and city id; both callbacks are empty, so the outcome is
	 * dropped and no progress dialog is shown.
	 */
	private void saveUserCity() {
		ApiClient.getApiClient(this)
			.setUserCity(Utils.getEmail(this), Utils.getToken(this),
				ManzaningLocationUtils.getUserCityId(this), new ApiCallback<BasicResponse>(this) {

					@Override
					public void success(BasicResponse basicResponse, Response response) {
					}

					@Override
					public void error(BasicResponse basicResponse) {
					}
				});
	}

	private void actionsAfterLoginSuccessful(LoginResult loginResult) {
		// Only client logins honour dismiss. Business data is saved separately. Otherwise the
		// main screen is opened.
		if (loginResult.isClient()) {
			Utils.saveUserData(this, loginResult.getClient());
			if (this.dismiss) {
				this.finish();
				return;
			}
		} else {
			// For example, a business login with dismiss true still falls through and opens the
			// main activity.
			Utils.saveBusinessData(this, loginResult.getBusiness());
		}

		ActivityUtil.startMainActivityWithoutOpeningCategories(this);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Every result is passed on so the login started by facebookLoginManager.login() can
		// finish and reach the listener methods below.
		facebookLoginManager.onActivityResult(requestCode, resultCode, data);
	}

	@Override
	public void userCancelledPermissionsRequest() {
	}

	@Override
	public void facebookLoginFinished(boolean succeded) {
		// A failed Facebook login stays silent; only success starts the server login.
		if (succeded) {
			loginFacebook();
		}
	}

	@Override
	protected void onStop() {
		super.onStop();
		// Clears the application-wide flag each time the screen is no longer visible.
		MyApplication.setLoginShowing(false);
	}

	@Override
	protected void onDestroy() {
		// Unregistered before super.onDestroy so the bus stops delivering to this activity.
		EventBus.getDefault().unregister(this);
		super.onDestroy();
	}
}
