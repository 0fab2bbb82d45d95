/*
 * Re-sends the device's Firebase token to the backend whenever Firebase refreshes it.
 * onTokenRefresh delegates to registerToken, which acts only for a logged-in user. It posts the
 * stored email and session token, the current Firebase token, the platform name and ANDROID_ID
 * through addFirebase. Both callbacks are empty, so the outcome is ignored and a failed send is
 * not retried here.
 */
package mobi.jallenix.manzaning.notifications;

import android.provider.Settings;

import com.google.firebase.iid.FirebaseInstanceId;
import com.google.firebase.iid.FirebaseInstanceIdService;

import mobi.jallenix.manzaning.api.ApiCallback;
import mobi.jallenix.manzaning.api.ApiClient;
import mobi.jallenix.manzaning.api.model.BasicResponse;
import mobi.jallenix.manzaning.utils.Utils;

import retrofit.client.Response;

public class FirebaseInstanceIDService extends FirebaseInstanceIdService {

    @Override
    public void onTokenRefresh() {
        registerToken();
    }

    private void registerToken() {
        // With no logged-in user there is no email or session token to send, so the refresh is
        // skipped entirely.
        if (Utils.isLogged(this)) {
            ApiClient.getApiClient(this).addFirebase(Utils.getEmail(this), Utils.getToken(this), FirebaseInstanceId.getInstance().getToken(), "android", Settings.Secure.getString(getContentResolver(), Settings.Secure.ANDROID_ID), new ApiCallback<BasicResponse>(this) {

                @Override
                public void success(BasicResponse basicResponse, Response response) {

                }

                @Override
                public void error(BasicResponse basicResponse) {

                }
            });
        }
    }
}
