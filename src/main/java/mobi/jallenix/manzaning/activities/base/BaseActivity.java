/*
 * Base activity that, on every creation, asks the server for app configuration and reacts to the
 * answer. The request in checkAppVersion is asynchronous. Its success callback first stores a
 * changed invite-menu text. It then compares the installed version with a required minimum and, if
 * that passes, with the current public version. A higher minimum opens the forced-update dialog,
 * while a newer public version opens a dismissible prompt only while the shared MyApplication flag
 * is still true. The lifecycle overrides swallow IllegalArgumentException from the superclass, and
 * subclasses can log screen views to Firebase through a helper.
 */
package mobi.jallenix.manzaning.activities.base;

import android.app.AlertDialog;
import android.content.ActivityNotFoundException;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import com.google.firebase.analytics.FirebaseAnalytics;

import mobi.jallenix.manzaning.MyApplication;
import mobi.jallenix.manzaning.R;
import mobi.jallenix.manzaning.api.ApiClient;
import mobi.jallenix.manzaning.api.model.ConfigResponse;
import mobi.jallenix.manzaning.utils.ActivityUtil;
import mobi.jallenix.manzaning.utils.ComparableVersion;
import mobi.jallenix.manzaning.utils.Utils;
import mobi.jallenix.manzaning.views.ForceUpdateDialog;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

public class BaseActivity extends AppCompatActivity
{
    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);

        // Runs on every onCreate, including recreation after rotation, so each new instance of a
        // subclass sends its own request.
        checkAppVersion();
    }

    private void checkAppVersion()
    {
        // Retrofit 1 delivers this callback on the Android main thread by default, which lets it
        // build dialogs directly. Nothing happens unless the server reports success.
        final Callback<ConfigResponse> callback =  new Callback<ConfigResponse>()
        {
            @Override
            public void success(ConfigResponse configResponse, Response response)
            {
                if (configResponse.success())
                {
                    // The server text is saved only when it differs from the stored one, which is
                    // read with the invite_friends string passed as the second argument.
                    if (!configResponse.getInvite_menu_text().equals(Utils.getInviteText(BaseActivity.this, getResources().getString(R.string.invite_friends))))
                    {
                        Utils.saveInviteText(BaseActivity.this, configResponse.getInvite_menu_text());

                    }

                    //check the required version to update

                    String requiredVersion = configResponse.getConfigValue();
                    ComparableVersion rv = new ComparableVersion(requiredVersion);

                    String currentVersion = Utils.getAppVersion(BaseActivity.this);
                    ComparableVersion cv = new ComparableVersion(currentVersion);

                    // A positive result means the required version ranks above the installed one,
                    // so the update is forced; otherwise the optional update path is checked.
                    if (rv.compareTo(cv) > 0)
                    {
                        ForceUpdateDialog.showDialog(BaseActivity.this);
                    }
                    else
                    {

                        // The public version may be absent from the response; in that case no
                        // prompt is shown.
                        if (configResponse.getCurrentVersion() != null)
                        {
                            String publicVersion = configResponse.getCurrentVersion();
                            ComparableVersion cV = new ComparableVersion(publicVersion);

                            if (cV.compareTo(cv) > 0)
                            {
                                // The flag lives on MyApplication, so all activities share it.
                                // Clearing it before the dialog is shown stops other screens from
                                // prompting again while it stays false.
                                if (MyApplication.updateAvailableShouldInform)
                                {
                                    MyApplication.updateAvailableShouldInform = false;

                                    new AlertDialog.Builder(BaseActivity.this)
                                        .setTitle(BaseActivity.this.getString(R.string.update_available_title))
                                        .setMessage(BaseActivity.this.getString(R.string.update_available))
                                        .setPositiveButton(BaseActivity.this.getString(R.string.update_now), new DialogInterface.OnClickListener()
                                        {
                                            public void onClick(DialogInterface dialog, int which)
                                            {
                                                ActivityUtil.hideDialog(BaseActivity.this, dialog);

                                                final String appPackageName = BaseActivity.this.getPackageName(); // getPackageName() from Context or Activity object
                                                try
                                                {
                                                    // The market scheme opens the store app; if no
                                                    // activity handles it, the catch falls back to the
                                                    // store's web page for the same package name.
                                                    BaseActivity.this.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + appPackageName)));
                                                }
                                                catch (ActivityNotFoundException anfe)
                                                {
                                                    BaseActivity.this.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=" + appPackageName)));
                                                }

                                            }
                                        })
                                        .setNegativeButton(BaseActivity.this.getString(R.string.update_later), new DialogInterface.OnClickListener()
                                        {
                                            public void onClick(DialogInterface dialog, int which)
                                            {
                                                ActivityUtil.hideDialog(BaseActivity.this, dialog);
                                            }
                                        })
                                        .show();
                                }
                            }
                        }
                    }
                }
            }

            // Errors are ignored, so a failed request shows no dialog and leaves the stored invite
            // text unchanged.
            @Override
            public void failure(RetrofitError error)
            {
            }
        };

        // The string key is sent with the request; the response's config value is then read as the
        // required version.
        ApiClient.getApiClient(BaseActivity.this).checkAppVersion("version_minima_android", callback);
    }

    @Override
    protected void onPause()
    {
        // An IllegalArgumentException from the superclass is caught and discarded here and in
        // onStop and onDestroy, so the lifecycle goes on instead of crashing.
        try
        {
            super.onPause();
        }
        catch (IllegalArgumentException e) { }
    }

    @Override
    protected void onStop()
    {
        try
        {
            super.onStop();
        }
        catch (IllegalArgumentException e) { }
    }

    @Override
    protected void onDestroy()
    {
        try
        {
            super.onDestroy();
        }
        catch (IllegalArgumentException e) { }
    }

    protected void trackFirebaseAnalyticsScreenView(String screenName, String screenClass)
    {
        // The cast needs the app's Application class to be MyApplication. The event is logged only
        // when analytics is enabled there and a tracker exists.
        MyApplication app = ((MyApplication) getApplication());
        if (app.hasAnalyticsEnabled())
        {
            FirebaseAnalytics firebaseAnalytics = app.getDefaultFirebaseTracker();
            if (firebaseAnalytics != null)
            {
                Bundle params = new Bundle();
                params.putString(FirebaseAnalytics.Param.SCREEN_NAME, screenName);
                params.putString(FirebaseAnalytics.Param.SCREEN_CLASS, screenClass);
                firebaseAnalytics.logEvent(FirebaseAnalytics.Event.SCREEN_VIEW, params);
            }
        }
    }
}
