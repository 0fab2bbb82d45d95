/*
 * Runs Facebook read-permission login for an activity or fragment and reports the outcome to a
 * FacebookLoginListener. Construction creates a CallbackManager and registers a callback with the
 * shared LoginManager. login() starts the flow, and the host must forward onActivityResult so that
 * the callback fires. On success the token is saved through FacebookUtils and the granted
 * permissions are checked against requestType. If any are missing, a dialog offers to retry login
 * or to cancel, which logs out and clears the stored data.
 */
package mobi.jallenix.manzaning.utils.facebook;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.util.Log;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.facebook.AccessToken;
import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.login.LoginManager;
import com.facebook.login.LoginResult;

import java.lang.ref.WeakReference;
import java.util.Arrays;
import java.util.List;

import mobi.jallenix.manzaning.R;

public class FacebookLoginManager {

    private final static String TAG = "FacebookLoginManager";
    private CallbackManager callbackManager;
    private FacebookLoginListener listener;
    /**
     * Selects which permission set is requested and checked. Only REQUEST_BASIC_INFO_AND_EMAIL is
     * recognised; any other value requests null permissions and never counts as fully granted.
     */
    private int requestType;
    /**
     * Holds the host weakly, so an activity or fragment can still be collected. The host may be a
     * FragmentActivity, a Fragment or a plain Context, but only the first two can start login or
     * show the dialog.
     */
    private WeakReference<Object> activityHolder;

    public static final int REQUEST_BASIC_INFO_AND_EMAIL = 1;

    //--------------------------------------------------------------------------------
    //Constructors

    public FacebookLoginManager(FragmentActivity activity, FacebookLoginListener listener, int requestType) {
        this.activityHolder = new WeakReference<Object>(activity);

        initialize(listener, requestType);
    }

    public FacebookLoginManager(Fragment fragment, FacebookLoginListener listener, int requestType) {
        this.activityHolder = new WeakReference<Object>(fragment);

        initialize(listener, requestType);
    }

    public FacebookLoginManager(Context context, FacebookLoginListener listener, int requestType) {
        this.activityHolder = new WeakReference<Object>(context);

        initialize(listener, requestType);
    }

    /**
     * Shared by all constructors. The listener must be stored before initializeListenerIfNeeded
     * runs, because that method substitutes a logging listener when it is null, so the callbacks
     * never call through a null listener.
     */
    private void initialize(FacebookLoginListener listener, int requestType) {
        this.requestType = requestType;
        this.listener = listener;

        initializeLoginManager();
        initializeListenerIfNeeded();
    }
    //--------------------------------------------------------------------------------

    private void initializeLoginManager() {
        this.callbackManager = CallbackManager.Factory.create();
        // The callback is tied to this instance's callbackManager, so it fires only when results
        // reach it through onActivityResult.
        LoginManager.getInstance().registerCallback(callbackManager, new FacebookCallback<LoginResult>() {
            @Override
            public void onSuccess(LoginResult loginResult) {
                Log.d(TAG, "FacebookCallback onSuccess");

                AccessToken accessToken = loginResult.getAccessToken();
                if(accessToken != null) {
                    Log.d(TAG, "AccessToken received");
                    Log.d(TAG, "FacebookUserId: " + accessToken.getUserId());

                    // Saved before the permission check, so the id and token are stored even while
                    // the retry dialog is open; choosing no clears them again through logout.
                    FacebookUtils.saveAccessTokenInfoInSharedPreferences(accessToken);

                    // A successful login can still lack a requested permission. In that case the
                    // listener is not told yet, and the dialog decides between retrying and
                    // cancelling.
                    if(allPermissionsHasBeenAccepted()) {
                        listener.facebookLoginFinished(true);
                    } else {
                        showFacebookPermissionsDialog();
                    }
                } else {
                    Log.d(TAG, "accessToken is null!");
                    listener.facebookLoginFinished(false);
                }
            }

            // Cancel and error are logged and reported to the listener as a failed login.
            @Override
            public void onCancel() {
                Log.d(TAG, "FacebookCallback onCancel");
                listener.facebookLoginFinished(false);
            }

            @Override
            public void onError(FacebookException exception) {
                Log.d(TAG, "FacebookCallback onError " + exception.getMessage());
                listener.facebookLoginFinished(false);
            }
        });
    }

    /**
     * Must be called from the host's onActivityResult with the arguments unchanged; otherwise none
     * of the FacebookCallback methods run.
     */
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        Log.d(TAG, "onActivityResult");

        callbackManager.onActivityResult(requestCode, resultCode, data);
    }

    private void initializeListenerIfNeeded() {
        if(this.listener == null) {
            this.listener = new FacebookLoginListener() {
                @Override
                public void userCancelledPermissionsRequest() {
                    Log.d(TAG, "userCancelledPermissionsRequest");
                }

                @Override
                public void facebookLoginFinished(boolean isSuccess) {
                    Log.d(TAG, "facebookLoginFinished - " + isSuccess);
                }
            };
        }
    }

    /**
     * True only for REQUEST_BASIC_INFO_AND_EMAIL when an unexpired token holds both public_profile
     * and email.
     */
    private boolean allPermissionsHasBeenAccepted() {

        if(this.requestType == REQUEST_BASIC_INFO_AND_EMAIL) {
            return FacebookUtils.hasBasicInfoAndEmailPermissions();
        }

        return false;
    }

    public void login() {
        if(activityHolder != null) {
            loginWithReadPermissions();
        }
    }

    /**
     * If the referent has been collected or is a plain Context, neither branch matches and login
     * silently does nothing.
     */
    private void loginWithReadPermissions() {
        if (activityHolder.get() instanceof FragmentActivity) {
            LoginManager.getInstance().logInWithReadPermissions((FragmentActivity) activityHolder.get(), createPermissionsForLoginRequest());
        } else if (activityHolder.get() instanceof Fragment) {
            LoginManager.getInstance().logInWithReadPermissions((Fragment) activityHolder.get(), createPermissionsForLoginRequest());
        }
    }

    /**
     * Static, so it clears the stored token fields and the SDK session no matter which instance
     * started the login.
     */
    public static void logout() {
        FacebookUtils.clearInformation();
        LoginManager.getInstance().logOut();
    }

    //-----------------------------------------------------------------------------------------------
    //                               PERMISSIONS HELPERS
    //-----------------------------------------------------------------------------------------------

    private List<String> createPermissionsForLoginRequest() {

        // Any other request type yields null, which is passed straight to
        // logInWithReadPermissions.
        if(this.requestType == REQUEST_BASIC_INFO_AND_EMAIL) {
            return Arrays.asList(FacebookUtils.FACEBOOK_PERMISSIONS_READ_BASIC_INFO_AND_EMAIL);
        }

        return null;
    }

    /**
     * Choosing yes restarts login with the same requestType. Choosing no calls
     * userCancelledPermissionsRequest and then logs out; facebookLoginFinished is not called on
     * that path.
     */
    public void showFacebookPermissionsDialog() {
        DialogInterface.OnClickListener onClickListener = new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                switch (which) {
                    case DialogInterface.BUTTON_POSITIVE:
                        login();
                        break;

                    case DialogInterface.BUTTON_NEGATIVE:
                        listener.userCancelledPermissionsRequest();

                        logout();
                        break;
                }
            }
        };

        // The activity branch builds the dialog on the activity itself. The fragment branch builds
        // it on the fragment's host activity but takes its strings from the fragment.
        if (activityHolder.get() instanceof FragmentActivity) {
            FragmentActivity activity = (FragmentActivity) activityHolder.get();
            AlertDialog.Builder builder = new AlertDialog.Builder(activity);

            builder.setMessage(activity.getString(R.string.login_with_facebook_permissions_advice))
                    .setPositiveButton(activity.getString(R.string.yes), onClickListener)
                    .setNegativeButton(activity.getString(R.string.no), onClickListener).show();

        } else if (activityHolder.get() instanceof Fragment) {
            Fragment fragment = (Fragment) activityHolder.get();

            android.app.AlertDialog.Builder builder = new android.app.AlertDialog.Builder(fragment.getActivity());

            builder.setMessage(fragment.getString(R.string.login_with_facebook_permissions_advice))
                    .setPositiveButton(fragment.getString(R.string.yes), onClickListener)
                    .setNegativeButton(fragment.getString(R.string.no), onClickListener).show();
        }
    }
}
